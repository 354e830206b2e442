package srl.m3s.faro.app.ui.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.checklist.ChecklistAttivitaFragment;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * Fragment che mostra i dati relativi ad un presidio e offre la possibilita di modificarli
 */
public class ShowPresidioDataOfflineFragment extends Fragment {

    // gli elementi del form che hanno bisogno di referenziamento
    private TextView titleTv;
    private LinearLayout mainFormLl;
    private CompoundMonthYearDateView ultimoControlloDv;
    private CompoundDialogDateView ultimaSorveglianzaDv;
    private CompoundDialogDateView ultimaAttivitaInternaDv;

    private OnFragmentInteractionListener fragmentInteractionListener;

    private Constant.TipoAttivita tipoAttivita;
    private TipoPresidio tipoPresidio;
    // informazioni extra relative al presidio scannerizzato
    private String qrCode;

    /**
     * The presidio type is stored by its sigla and resolved again through TipoPresidioRegistry.
     * qrCode may be null; it becomes the title text.
     */
    public static ShowPresidioDataOfflineFragment newInstance(Context context, Constant.TipoAttivita tipoAttivita, TipoPresidio tipoPresidio, String qrCode) {
        Bundle args = new Bundle();

        // tipo attivita
        final String fromEnumToString = tipoAttivita.fromEnumToString(context);
        args.putString("TIPO_ATTIVITA_KEY", fromEnumToString);

        // tipo presidio
        args.putString("TIPO_PRESIDIO_KEY", tipoPresidio.getSigla());

        // codice qr
        args.putString("CODICE_QR_KEY", qrCode);

        ShowPresidioDataOfflineFragment fragment = new ShowPresidioDataOfflineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_show_presidio_data_offline, container, false);

        // initVariables must run first: it rejects missing or unsupported arguments, and
        // initUIRefs and populateUI switch on tipoAttivita.
        initVariables();
        initUIRefs(root);
        populateUI();

        return root;
    }

    private void initVariables() {
        // inizializza le variabili del bundle
        Bundle args = getArguments();
        // Missing arguments fail here, at view creation, instead of later in the switches on
        // tipoAttivita.
        if (args == null) throw new IllegalStateException("Bundle cannot be null");

        // tipo attivita
        final String tipoAttivitaKey = args.getString("TIPO_ATTIVITA_KEY");
        if (tipoAttivitaKey == null)
            throw new IllegalStateException("Tipo attivita cannot be null");
        tipoAttivita = Constant.TipoAttivita.fromStringToEnum(requireContext(), tipoAttivitaKey);

        // Only these three types have a date field and a save label here; any other type is
        // rejected.
        if (tipoAttivita != Constant.TipoAttivita.CONTROLLO && tipoAttivita != Constant.TipoAttivita.SORVEGLIANZA && tipoAttivita != Constant.TipoAttivita.ATTIVITA_INTERNA)
            throw new IllegalArgumentException("This fragment does not support the " + tipoAttivita + " mode");

        // tipo presidio
        final String tipoPresidioKey = args.getString("TIPO_PRESIDIO_KEY");
        if (tipoPresidioKey == null)
            throw new IllegalStateException("Tipo presidio cannot be null");
        tipoPresidio = TipoPresidioRegistry.getInstance().find(tipoPresidioKey);

        // codice qr
        qrCode = args.getString("CODICE_QR_KEY");
    }

    private void initUIRefs(View root) {
        // header
        Button annullaBtn = root.findViewById(R.id.annulla_btn);

        // view con il presidio scannerizzato da mostrare
        titleTv = root.findViewById(R.id.title_tv);
        // form container
        mainFormLl = root.findViewById(R.id.main_form_ll);

        // dati del presidio da mostrare
        ultimoControlloDv = root.findViewById(R.id.data_ultimo_controllo_dv);
        ultimaSorveglianzaDv = root.findViewById(R.id.data_ultima_sorveglianza_dv);
        ultimaAttivitaInternaDv = root.findViewById(R.id.data_ultima_attivita_interna_dv);

        // bottom
        Button saveBtn = root.findViewById(R.id.save_btn);

        annullaBtn.setOnClickListener(view -> {
            // chiama il metodo che chiude la fragment
            if (null != fragmentInteractionListener) {
                fragmentInteractionListener.popBackStack();
            }
        });


		// imposta il testo del bottone salva in base al tipo di attivita
        switch (tipoAttivita) {
            case CONTROLLO:
                saveBtn.setText(requireContext().getResources().getString(R.string.effettua_controllo));
                break;
            case SORVEGLIANZA:
                saveBtn.setText(requireContext().getResources().getString(R.string.effettua_sorveglianza));
                break;
            // ATTIVITA_INTERNA uses the same generic save label as any unexpected type.
            case ATTIVITA_INTERNA:
            default:
                saveBtn.setText(requireContext().getResources().getString(R.string.salva_dati));
        }

        // imposta il comportamento del bottone salva dati
        saveBtn.setOnClickListener(view -> {
            checkData();
        });
    }

    private void populateUI() {
        // The form stays hidden unless the host is a BaseAttivitaConDatiPresidioActivity whose
        // DatiPresidioModel is not null.
        mainFormLl.setVisibility(View.GONE);
        // fa il bind dei dati del presidio da mostrare a schermo
        // ottieni l'activity di riferimento
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            final DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
            if (datiPresidioModel != null) {
                titleTv.setText(qrCode);

                // mostra solo i campi pertinenti al tipo di attivita
                updateFormFieldsVisibilityBasedOnActivityType();

                mainFormLl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateFormFieldsVisibilityBasedOnActivityType() {
        // inizializza la visibilità a gone
        ultimoControlloDv.setVisibility(View.GONE);
        ultimaSorveglianzaDv.setVisibility(View.GONE);
        ultimaAttivitaInternaDv.setVisibility(View.GONE);

        // mostra solo i campi pertinenti al tipo di attivita
        switch (tipoAttivita) {
            case CONTROLLO:
                // mostra solo il campo del mese del controllo
                ultimoControlloDv.setVisibility(View.VISIBLE);
                break;
            case SORVEGLIANZA:
                // mostra solo il campo della data dell'ultima sorveglianza
                ultimaSorveglianzaDv.setVisibility(View.VISIBLE);
                break;
            case ATTIVITA_INTERNA:
                // mostra solo il campo della data dell'ultima attivita interna
                ultimaAttivitaInternaDv.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Writing must come before validation, because the check methods read the values from the
     * model, not from the views. The model therefore keeps the entered date even when validation
     * fails.
     */
    private void checkData() {
        // salva i dati del presidio nell'oggetto datiPresidio della main activity
        populateDatiPresidioModel();
        // controlla i dati inseriti nell'oggetto datiPresidio della main activity
        checkDataValidity();
    }

    /**
     * Inserisce i valori scelti dall'utente nell'attributo datiPresidio della main activity
     */
    private void populateDatiPresidioModel() {
        // ottiene il model dei dati del presidio dall'activity di riferimento
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            final DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
            // aggiorna le informazioni comuni
            datiPresidioModel.setTipologia(tipoPresidio.getSigla());
            datiPresidioModel.setCodice_qr(qrCode);

            // aggiorna i valori dei soli campi pertinenti al tipo di attivita
            switch (tipoAttivita) {
                case CONTROLLO:
                    datiPresidioModel.setUltimo_controllo(ultimoControlloDv.getDate());
                    break;
                case SORVEGLIANZA:
                    datiPresidioModel.setUltima_sorveglianza(ultimaSorveglianzaDv.getDate());
                    break;
                case ATTIVITA_INTERNA:
                    datiPresidioModel.setDataUltimaAttivitaInterna(ultimaAttivitaInternaDv.getDate());
                    break;
            }
        }
    }

    /**
     * Controlla che i campi siano stati inseriti correttamente e chiama al passo successivo se corretti
     */
    private void checkDataValidity() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            final DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
            // An empty string means no error. Only the check for the current type runs, so at most
            // one message is collected.
            String errorMessage = "";
            // aggiorna i valori dei soli campi pertinenti al tipo di attivita
            switch (tipoAttivita) {
                case CONTROLLO:
                    final String errorMessageUltimoControllo = datiPresidioModel.checkDataUltimoControllo(getContext());
                    if (!Utils.isNullOrEmpty(errorMessageUltimoControllo)) {
                        errorMessage = Utils.isNullOrEmpty(errorMessage) ? errorMessageUltimoControllo : "\n" + errorMessageUltimoControllo;
                    }
                    break;
                case SORVEGLIANZA:
                    final String errorMessageUltimaSorveglianza = datiPresidioModel.checkDataUltimaSorveglianza(getContext());
                    if (!Utils.isNullOrEmpty(errorMessageUltimaSorveglianza)) {
                        errorMessage = Utils.isNullOrEmpty(errorMessage) ? errorMessageUltimaSorveglianza : "\n" + errorMessageUltimaSorveglianza;
                    }
                    break;
                case ATTIVITA_INTERNA:
                    final String errorMessageUltimaAttivitaInterna = datiPresidioModel.checkDataUltimaAttivitaInterna(getContext());
                    if (!Utils.isNullOrEmpty(errorMessageUltimaAttivitaInterna)) {
                        errorMessage = Utils.isNullOrEmpty(errorMessage) ? errorMessageUltimaAttivitaInterna : "\n" + errorMessageUltimaAttivitaInterna;
                    }
                    break;
            }
            // controlla i valori
            validateInput(errorMessage);
        }
    }

    /**
     * Controlla la validita dell'input utente
     */
    private void validateInput(String errorMessage) {
        // Any non-empty message stops the flow. It is shown only when the host is a BaseActivity;
        // otherwise saving has no visible effect.
        if (!Utils.isNullOrEmpty(errorMessage)) {
            // se ci sono dei campi non corretti
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                // mostra un pop-up con il messaggio di errore
                ((BaseActivity) activity).showErrorPopup(errorMessage);
            }
        } else {
            onDataInserted();
        }
    }

    private void onDataInserted() {
        // Without a host listener the validated data is not forwarded anywhere.
        if (fragmentInteractionListener != null) {
            // fa riferimento all'activity di partenza
            final FragmentActivity activity = getActivity();
            // estrai la checklist e le note dall'oggetto datiPresidio, se presenti
            HashMap<Integer, String> checklist = null;
            String note = "";
            if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
                // ottiene le informazioni sui dati del presidio modificati
                final DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
                if (datiPresidioModel != null) {
                    if (datiPresidioModel.getChecklist() != null)
                        checklist = datiPresidioModel.getChecklist();
                    if (datiPresidioModel.getNote() != null)
                        note = datiPresidioModel.getNote();
                }
            }
            // istanzia la fragment della checklist delle attivita, con la categoria estratta dalla tipologia
            final ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, TipoPresidioRegistry.getCategory(tipoPresidio), checklist, note);
            fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
        }
    }
}
