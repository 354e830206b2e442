/*
 * Shows one data-entry form for a single presidio inside a host activity and decides what happens
 * once that form is confirmed. newInstance packs the activity type, QR code, site risk class and
 * the presidio type's sigla into the fragment arguments. onCreateView unpacks them, looks up every
 * form view, wires the cancel button and reveals only the form that matches the presidio type,
 * handing it the DatiPresidioModel held by the host activity and this fragment as its listener.
 * When that form reports its data as inserted, the matching callback branches on the activity
 * type: it confirms the data to a replacement or QR-change activity, closes an inspection
 * activity, or opens a ChecklistAttivitaFragment through the host's OnFragmentInteractionListener.
 * The host activity is the shared state: it supplies the model, the navigation listener and the
 * confirmation methods.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.custom.TipoPresidioCustom;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioEstintore;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioPortaPortone;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.cambio_qrcode.CambioQRCodeActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiBomboleAutorespiratoreListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiEstintoriListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiGruppiMobiliSchiumaListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantiSprinklerListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantoEFCListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantoIdricoListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiManichetteListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiManiglioniListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiMaschereMonofaccialiListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiPortePortoniListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiStazionePompaggioListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnBasePresidioDataInsertedListener;
import srl.m3s.faro.app.ui.activity.common.checklist.ChecklistAttivitaFragment;
import srl.m3s.faro.app.ui.activity.common.view.BasePresidioFormView;
import srl.m3s.faro.app.ui.activity.common.view.DatiBomboleAutorespiratoreView;
import srl.m3s.faro.app.ui.activity.common.view.DatiEstintoreView;
import srl.m3s.faro.app.ui.activity.common.view.DatiImpiantiSprinklerView;
import srl.m3s.faro.app.ui.activity.common.view.DatiImpiantoEFCView;
import srl.m3s.faro.app.ui.activity.common.view.DatiManiglioniVew;
import srl.m3s.faro.app.ui.activity.common.view.DatiMaschereMonofaccialiView;
import srl.m3s.faro.app.ui.activity.common.view.DatiStazionePompaggioView;
import srl.m3s.faro.app.ui.activity.common.view.GruppiMobiliSchiumaView;
import srl.m3s.faro.app.ui.activity.common.view.ManichetteView;
import srl.m3s.faro.app.ui.activity.common.view.PortePortoniView;
import srl.m3s.faro.app.ui.activity.common.view.impianto_idrico.DatiImpiantoIdricoView;
import srl.m3s.faro.app.ui.activity.ispezione.IspezioneActivity;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;
import srl.m3s.faro.app.ui.activity.sostituzione.SostituzioneActivity;

/**
 * La classe si occupa di inizializzare il fragment che permette di visualizzare i dati del presidio, a seconda della tipologia di presidio da inserire.
 * <p>
 * Tutte le views del layout {@link R.layout#fragment_visualizza_dati_presidio} vengono inizialmente impostate a GONE.
 * La View da visualizzare è gestita in base al tipo di presidio per la quale l'attività è stata aperta.
 * <p>
 * La classe implementa le interfaccie degli eventi che vengono raccolti nel momento in cui vengono confermati i dati inseriti nelle views del presidio.
 */
public class ShowDatiPresidioFragment extends Fragment implements ChooseCustomerListener,
        DatiEstintoriListener,
        DatiPortePortoniListener,
        DatiManichetteListener,
        DatiGruppiMobiliSchiumaListener,
        DatiManiglioniListener,
        DatiBomboleAutorespiratoreListener,
        DatiMaschereMonofaccialiListener,
        DatiStazionePompaggioListener,
        DatiImpiantoEFCListener,
        DatiImpiantiSprinklerListener,
        DatiImpiantoIdricoListener,
        OnBasePresidioDataInsertedListener {

    /**
     * Log tag used by initVariables and by the per-form debug lines in populateUI.
     */
    private static final String TAG = "ShowDatiPresidioFragment";

    /**
     * Inflated layout, assigned in onCreateView and returned from it; no other method in this
     * class reads it.
     */
    private View root;

    /**
     * Cancel button; configUIRefs gives it a click handler that pops the back stack through
     * fragmentInteractionListener.
     */
    Button annullaButton;
    /**
     * The eleven typed form views from here to datiImpiantoIdricoView each have their own
     * setContextValues signature, which takes the site risk class; all of them are found once in
     * initUIRefs and hidden in populateUI before at most one is shown.
     */
    DatiEstintoreView datiEstintoreView;
    PortePortoniView datiPortePortoniView;
    ManichetteView datiManichetteView;
    GruppiMobiliSchiumaView datiGruppiMobiliSchiumaView;
    DatiManiglioniVew datiManiglioniVew;
    DatiBomboleAutorespiratoreView datiBomboleAutorespiratoreView;
    DatiMaschereMonofaccialiView datiMaschereMonofaccialiView;
    DatiStazionePompaggioView datiStazionePompaggioView;
    DatiImpiantoEFCView datiImpiantoEFCView;
    DatiImpiantiSprinklerView datiImpiantiSprinklerView;
    DatiImpiantoIdricoView datiImpiantoIdricoView;
    /**
     * The six BasePresidioFormView fields share one generic setContextValues signature that takes
     * tipoPresidio itself but no risk class; the first five serve TipoPresidioGenerico constants
     * with no typed view, and datiPresidioCustomView serves every TipoPresidioCustom.
     */
    BasePresidioFormView datiCassettaProntoSoccorsoView;
    BasePresidioFormView datiIlluminazioneEmergenzaView;
    BasePresidioFormView datiImpiantoSpegnimentoGasView;
    BasePresidioFormView datiImpiantiSchiumaView;
    BasePresidioFormView datiImpiantoRivelazioneView;
    BasePresidioFormView datiPresidioCustomView;

    /**
     * Resolved from the sigla in the arguments; its runtime class selects the form in populateUI,
     * and the callbacks read its sigla or category for the checklist fragment.
     */
    TipoPresidio tipoPresidio;
    /**
     * Every "inserted" callback switches on this value, so it has to be set by initVariables
     * before any form can report its data.
     */
    Constant.TipoAttivita tipoAttivita;
    /**
     * Passed unchanged to whichever form is shown and written into the debug log lines.
     */
    String codiceQR;
    /**
     * Starts as an empty string and is replaced in initVariables only when arguments exist; it
     * reaches only the eleven typed forms, never the BasePresidioFormView ones.
     */
    String classe_rischio_sede = "";


    /**
     * Set in onAttach only when the host implements the interface; while it is null the cancel
     * button and the checklist branch of every callback do nothing.
     */
    private OnFragmentInteractionListener fragmentInteractionListener;

    /**
     * Factory that stores every input as a string so the bundle can carry it: the enum goes
     * through fromEnumToString with the given context and the presidio type through its sigla, and
     * initVariables later reverses both, so the registry must be able to find that sigla again.
     */
    public static ShowDatiPresidioFragment newInstance(Context context,
                                                       Constant.TipoAttivita tipoAttivita,
                                                       TipoPresidio tipoPresidio,
                                                       String codiceQR,
                                                       String classe_rischio
    ) {
        // These key literals are repeated in initVariables; changing one side without the other
        // makes the reader get null, or the empty default for CLASSE_RISCHIO.
        Bundle args = new Bundle();
        args.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(context));
        args.putString("CODICE_QR_KEY", codiceQR);
        args.putString("CLASSE_RISCHIO", classe_rischio);
        // tipoAttivita and tipoPresidio are both dereferenced while building the bundle, so
        // neither may be null when the factory is called.
        args.putString("TIPO_PRESIDIO_KEY", tipoPresidio.getSigla());

        // Inputs travel as fragment arguments rather than constructor parameters, so the framework
        // can restore them when it recreates the fragment.
        ShowDatiPresidioFragment fragment = new ShowDatiPresidioFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Captures the navigation listener from the host as soon as the fragment is attached, before
     * onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // An instanceof test rather than a plain cast: a host that does not implement the
        // interface attaches without an exception, but the fragment then has no back navigation
        // and cannot open the checklist.
        if (context instanceof OnFragmentInteractionListener)
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
    }


    /**
     * Builds the screen in a fixed order of four steps and returns the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_visualizza_dati_presidio, container, false);

        // initVariables must run before populateUI, which reads tipoPresidio, tipoAttivita,
        // codiceQR and the risk class; initUIRefs must run before configUIRefs and populateUI,
        // both of which dereference the view fields it fills.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        populateUI();

        return root;
    }

    /**
     * Only delegates to the superclass, so nothing is refreshed on resume; the form is configured
     * once per view creation in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restores the four inputs written by newInstance, turning the stored strings back into an
     * enum value and a presidio type.
     */
    private void initVariables() {
        Bundle bundle = this.getArguments();

        // Without arguments every field keeps its initial value: tipoAttivita, tipoPresidio and
        // codiceQR stay null and the risk class stays empty, so populateUI then shows no form.
        if (bundle != null) {
            String tipoAttivitaValue = bundle.getString("TIPO_ATTIVITA_KEY");
            // Mirror of fromEnumToString in newInstance; both need a Context, so the same
            // context-dependent text has to map back to the same constant.
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(), tipoAttivitaValue);

            String tipoPresidioSigla = bundle.getString("TIPO_PRESIDIO_KEY");
            // If the registry returns null, or a type outside the four classes tested in
            // populateUI, no branch there matches and every form stays hidden.
            tipoPresidio = TipoPresidioRegistry.getInstance().find(tipoPresidioSigla);

            codiceQR = bundle.getString("CODICE_QR_KEY");
            // The two-argument getString returns the default both when the key is missing and when
            // a null was stored, so newInstance(..., null) yields an empty string here rather than
            // null.
            classe_rischio_sede = bundle.getString("CLASSE_RISCHIO", "");
            // Debug trace of the risk class actually received.
            Log.d(TAG, "XX--classe_rischio_sede-->" + classe_rischio_sede);
        }
    }

    /**
     * Resolves every form view from the inflated layout; any id missing from that layout leaves
     * its field null, and populateUI would then throw on setVisibility.
     */
    private void initUIRefs(View rootView) {
        annullaButton = rootView.findViewById(R.id.annulla_b);
        datiEstintoreView = rootView.findViewById(R.id.dati_estintori_view);
        datiPortePortoniView = rootView.findViewById(R.id.dati_porte_portoni_view);
        datiManichetteView = rootView.findViewById(R.id.dati_manichette_view);
        datiGruppiMobiliSchiumaView = rootView.findViewById(R.id.dati_gruppi_mobili_schiuma_view);
        datiManiglioniVew = rootView.findViewById(R.id.dati_maniglioni_view);
        datiBomboleAutorespiratoreView = rootView.findViewById(R.id.dati_bombole_autorespiratore_view);
        datiMaschereMonofaccialiView = rootView.findViewById(R.id.dati_maschere_monofacciali_view);
        datiStazionePompaggioView = rootView.findViewById(R.id.dati_stazione_pompaggio_view);
        datiImpiantoEFCView = rootView.findViewById(R.id.dati_impianto_efc_view);
        datiImpiantiSprinklerView = rootView.findViewById(R.id.dati_impianto_sprinkler_view);
        // The water-system view's id does not follow the "_view" suffix used by the other ids, so
        // it must be matched exactly as written in the layout.
        datiImpiantoIdricoView = rootView.findViewById(R.id.dati_impianto_impianto_idrico);
        datiCassettaProntoSoccorsoView = rootView.findViewById(R.id.dati_cassetta_pronto_soccorso_view);
        datiIlluminazioneEmergenzaView = rootView.findViewById(R.id.dati_illuminazione_emergenza_view);
        datiImpiantoSpegnimentoGasView = rootView.findViewById(R.id.dati_impianto_spegnimento_gas_view);
        datiImpiantiSchiumaView = rootView.findViewById(R.id.dati_impianti_schiuma_view);
        datiImpiantoRivelazioneView = rootView.findViewById(R.id.dati_impianto_rivelazione_view);
        // The custom-type form is a plain BasePresidioFormView like the five generic ones above
        // it.
        datiPresidioCustomView = rootView.findViewById(R.id.dati_presidio_custom_view);
    }

    /**
     * Wires the only control this fragment owns directly; the forms' own confirm actions come back
     * through the listener callbacks below.
     */
    private void configUIRefs() {
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so the button becomes a no-op when the host did not
                // supply a listener.
                if (fragmentInteractionListener != null)
                    fragmentInteractionListener.popBackStack();
            }
        });
    }

    /**
     * Viene eseguita la configurazione iniziale della UI a seconda del tipo di presidio che si sta visualizzando.
     */
    void populateUI() {
        // Inizialmente, impostiamo a GONE tutte le View.
        datiEstintoreView.setVisibility(View.GONE);
        // Hiding happens before the type test so that at most one form is visible; when no branch
        // below matches, only the cancel button remains on screen.
        datiPortePortoniView.setVisibility(View.GONE);
        datiManichetteView.setVisibility(View.GONE);
        datiGruppiMobiliSchiumaView.setVisibility(View.GONE);
        datiManiglioniVew.setVisibility(View.GONE);
        datiBomboleAutorespiratoreView.setVisibility(View.GONE);
        datiMaschereMonofaccialiView.setVisibility(View.GONE);
        datiStazionePompaggioView.setVisibility(View.GONE);
        datiImpiantoEFCView.setVisibility(View.GONE);
        datiImpiantiSprinklerView.setVisibility(View.GONE);
        datiImpiantoIdricoView.setVisibility(View.GONE);
        datiCassettaProntoSoccorsoView.setVisibility(View.GONE);
        datiIlluminazioneEmergenzaView.setVisibility(View.GONE);
        datiImpiantoSpegnimentoGasView.setVisibility(View.GONE);
        datiImpiantiSchiumaView.setVisibility(View.GONE);
        datiImpiantoRivelazioneView.setVisibility(View.GONE);
        datiPresidioCustomView.setVisibility(View.GONE);

        // Branches are tested in the order Estintore, PortaPortone, Generico, Custom, and each
        // ends the method; the casts are what let the typed views receive their own subtype.
        if (tipoPresidio instanceof TipoPresidioEstintore) {
            TipoPresidioEstintore tipoPresidioEstintore = (TipoPresidioEstintore) tipoPresidio;
            // Visibility is set before the host and model checks, so the form appears even when
            // setContextValues is later skipped and the form stays unconfigured.
            datiEstintoreView.setVisibility(View.VISIBLE);

            // The model comes from the host activity, not from the arguments; under any other
            // activity type no model is fetched and the form is left empty.
            if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                if (datiPresidioModel != null) {
                    // Typed signature: it takes the cast extinguisher type plus the risk class,
                    // and `this` as listener, so confirmation arrives at onDatiEstintoriInserted.
                    datiEstintoreView.setContextValues(getActivity(), tipoAttivita, codiceQR, tipoPresidioEstintore, datiPresidioModel, classe_rischio_sede, this);
                    return;
                }
            }

            // Reached when there is no compatible host or no model; either way the method stops
            // here, so the return and the inner return behave the same.
            return;
        } else if (tipoPresidio instanceof TipoPresidioPortaPortone) {
            // Same pattern as the extinguisher branch, with the door type cast for the typed
            // PortePortoniView signature.
            TipoPresidioPortaPortone tipoPresidioPortaPortone = (TipoPresidioPortaPortone) tipoPresidio;
            datiPortePortoniView.setVisibility(View.VISIBLE);

            if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                if (datiPresidioModel != null) {
                    // Passes `this` so that confirming this form calls onDatiPortePortoniInserted.
                    datiPortePortoniView.setContextValues(getActivity(), tipoAttivita, codiceQR, tipoPresidioPortaPortone, datiPresidioModel, classe_rischio_sede, this);
                    return;
                }
            }

            return;
        } else if (tipoPresidio instanceof TipoPresidioGenerico) {
            TipoPresidioGenerico tipoPresidioGenerico = (TipoPresidioGenerico) tipoPresidio;
            // One case per generic constant that has a form here; any TipoPresidioGenerico
            // constant not listed leaves every form hidden.
            switch (tipoPresidioGenerico) {
                case MANICHETTE_IDRANTI:
                    // Shown before the model check, as in every case, so a missing model leaves a
                    // visible but unconfigured form.
                    datiManichetteView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiManichetteView:" + codiceQR);
                            // Generic-type typed views take six arguments: no presidio type, but
                            // the risk class and this fragment as listener.
                            datiManichetteView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }

                    }
                    // break and the inner return both end populateUI, since nothing follows the if
                    // chain.
                    break;

                case GRUPPI_MOBILI_SCHIUMA:
                    // Confirmation from this form arrives at
                    // onDatiDatiGruppiMobiliSchiumaInserted.
                    datiGruppiMobiliSchiumaView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiGruppiMobiliSchiumaView:" + codiceQR);
                            datiGruppiMobiliSchiumaView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case MANIGLIONI:
                    // The field and class keep the spelling "Vew"; this view reports back through
                    // onDatiManiglioniInserted.
                    datiManiglioniVew.setVisibility(View.VISIBLE);
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiManiglioniVew:" + codiceQR);
                            datiManiglioniVew.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case AUTORESPIRATORI:
                    // Bottles form; its confirmation is routed by
                    // onDatiBomboleAutorespiratoreInserted.
                    datiBomboleAutorespiratoreView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiBomboleAutorespiratoreView:" + codiceQR);
                            datiBomboleAutorespiratoreView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case MASCHERE_MONOFACCIALI:
                    // Confirmation from this form arrives at
                    // onDatiMaschereMonofaccialiListenerInserted.
                    datiMaschereMonofaccialiView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiMaschereMonofaccialiView:" + codiceQR);
                            datiMaschereMonofaccialiView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case IMPIANTO_IDRICO:
                    // Water-system form, found through the id dati_impianto_impianto_idrico; it
                    // reports back through onDatiImpiantoIdricoInserted.
                    datiImpiantoIdricoView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantoIdricoView:" + codiceQR);
                            datiImpiantoIdricoView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                 case IMPIANTO_STAZIONE_DI_POMPAGGIO:
                    // Pumping-station form, confirmed through onDatiStazionePompaggioInserted.
                    datiStazionePompaggioView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiStazionePompaggioView:" + codiceQR);
                            datiStazionePompaggioView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;


                case IMPIANTO_SPRINKLER:
                    // Sprinkler form, confirmed through onDatiImpiantiSprinklerInserted.
                    datiImpiantiSprinklerView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantiSprinklerView:" + codiceQR);
                            datiImpiantiSprinklerView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case IMPIANTO_EFC:
                    // EFC form, confirmed through onDatiImpiantoEFCInserted.
                    datiImpiantoEFCView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantoEFCView:" + codiceQR);
                            datiImpiantoEFCView.setContextValues(getActivity(), tipoAttivita, codiceQR, datiPresidioModel,classe_rischio_sede, this);
                            return;
                        }
                    }
                    break;

                case CASSETTA_PRONTO_SOCCORSO:
                    // From here on the cases use BasePresidioFormView, whose confirmation always
                    // goes to onBasePresidioDataInserted whatever the constant.
                    datiCassettaProntoSoccorsoView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiCassettaProntoSoccorsoView: " + codiceQR);
                            // Generic signature: tipoPresidio comes before codiceQR and the risk
                            // class is not passed, so these forms never see classe_rischio_sede.
                            datiCassettaProntoSoccorsoView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                            return;
                        }
                    }
                    break;

                case ILLUMINAZIONE_EMERGENZA:
                    // Same generic form class as the first-aid case; only tipoPresidio tells the
                    // two instances' data apart.
                    datiIlluminazioneEmergenzaView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiIlluminazioneEmergenzaView: " + codiceQR);
                            datiIlluminazioneEmergenzaView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                            return;
                        }
                    }
                    break;

                case IMPIANTO_SPEGNIMENTO_GAS:
                    // Generic form configured with the same six arguments as the other
                    // BasePresidioFormView cases.
                    datiImpiantoSpegnimentoGasView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantoSpegnimentoGasView: " + codiceQR);
                            datiImpiantoSpegnimentoGasView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                            return;
                        }
                    }
                    break;

                case IMPIANTI_SCHIUMA:
                    // Generic form; like the other BasePresidioFormView cases it confirms through
                    // onBasePresidioDataInserted.
                    datiImpiantiSchiumaView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantiSchiumaView: " + codiceQR);
                            datiImpiantiSchiumaView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                            return;
                        }
                    }
                    break;

                case IMPIANTO_RIVELAZIONE:
                    // Last listed constant; nothing after this case handles further generic
                    // values.
                    datiImpiantoRivelazioneView.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                        if (datiPresidioModel != null) {
                            Log.d(TAG, "datiImpiantoRivelazioneView: " + codiceQR);
                            datiImpiantoRivelazioneView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                            return;
                        }
                    }
                    break;
            }
        } else if (tipoPresidio instanceof TipoPresidioCustom) {
            // Every TipoPresidioCustom shares this single view; it is given tipoPresidio itself so
            // the form receives the concrete custom type.
            datiPresidioCustomView.setVisibility(View.VISIBLE);

            if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();

                if (datiPresidioModel != null) {
                    Log.d(TAG, "datiPresidioCustomView: " + codiceQR);
                    // Confirmation from the custom form also lands in onBasePresidioDataInserted.
                    datiPresidioCustomView.setContextValues(getActivity(), tipoAttivita, tipoPresidio, codiceQR, datiPresidioModel, this);
                    return;
                }
            }
        }
    }

    /**
     * Implementazione interfaccia che rappresenta l'operazione finale che avviene quando dei dati di un presidio di tipo Estintore vengono inseriti:
     * - se e' un'attivita' di sostituzione o di cambio QR code, i dati del presidio vengono confermati all'activity
     * - se e' un'attivita' di ispezione, l'activity viene chiusa
     * - se qualsiasi altra attivita', si apre il fragment con checklist e note.
     */
    @Override
    public void onDatiEstintoriInserted() {
        // tipoAttivita must be non-null here, since a switch on a null enum throws
        // NullPointerException before any case is tested.
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                // Acts only when the host really is a SostituzioneActivity; under any other host
                // this case does nothing and the form simply stays on screen.
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                // The QR-change host receives the same onConfirmedDatiPresidio call as the
                // replacement host.
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                // Inspection does not go on to the checklist; the host activity is closed instead.
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            // Every activity type other than the three above ends here, and only this branch needs
            // the navigation listener.
            default:
                if (fragmentInteractionListener != null) {
                    // Defaults used when no model can be read: a null checklist and an empty note
                    // reach ChecklistAttivitaFragment.newInstance.
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    // Unlike the other callbacks, the model is read only when the presidio is an
                    // extinguisher type as well as the host providing the model.
                    if (tipoPresidio instanceof TipoPresidioEstintore
                            && getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        // Each field is copied separately, so a model with a null checklist and
                        // note "x" yields newInstance(..., null, "x").
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();
                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }
                    // Passes TipoPresidioRegistry.getCategory(tipoPresidio) as the type argument,
                    // whereas every other callback in this class passes tipoPresidio.getSigla().
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(
                            getContext(),
                            tipoAttivita,
                            TipoPresidioRegistry.getCategory(tipoPresidio),
                            checklist,
                            note);

                    // The host decides how the checklist fragment is displayed; this fragment only
                    // builds it.
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }


    /**
     * Same routing as onDatiEstintoriInserted, except that the model is read for any presidio type
     * and the checklist receives the sigla instead of the category.
     */
    @Override
    public void onDatiPortePortoniInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    // Only a BaseAttivitaConDatiPresidioActivity host supplies the model; under
                    // any other host the checklist opens with null and an empty note.
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // tipoPresidio.getSigla() requires tipoPresidio to be non-null, which holds
                    // when populateUI found a form for it.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Callback of the hose form; the routing is identical to onDatiPortePortoniInserted, case by
     * case.
     */
    @Override
    public void onDatiManichetteInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                if (fragmentInteractionListener != null) {
                    // checklist stays null and note stays empty unless the model provides non-null
                    // values.
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Example: with tipoAttivita outside the three handled cases and a model
                    // holding only a note, the checklist fragment is created with the sigla, a
                    // null map and that note.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Callback of the mobile foam unit form, named with a doubled "DatiDati"; the body matches
     * onDatiPortePortoniInserted.
     */
    @Override
    public void onDatiDatiGruppiMobiliSchiumaInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Without a navigation listener this branch skips the checklist entirely and the
                // call returns with no visible effect.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // The checklist fragment is keyed by the sigla, so it gets the same value that
                    // newInstance stored in the arguments.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Callback of the MANIGLIONI form, with the same four-way routing on tipoAttivita.
     */
    @Override
    public void onDatiManiglioniInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                // Inspection closes the host through finishActivity even before any checklist is
                // shown.
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    // Model access is gated on the host type, as in the other non-extinguisher
                    // callbacks.
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // The checklist and note read from the model are handed over as they are;
                    // nothing is merged or validated here.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Callback of the breathing-apparatus bottles form; routing is the same as in the other typed
     * callbacks.
     */
    @Override
    public void onDatiBomboleAutorespiratoreInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Guard first on the listener, so no model is read when the checklist could not be
                // opened anyway.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Builds the checklist for the sigla of the current presidio type.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Callback of the single-face masks form; the interface method name carries "Listener", and
     * the body matches the other typed callbacks.
     */
    @Override
    public void onDatiMaschereMonofaccialiListenerInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        // A null model leaves the defaults, so the checklist still opens, just
                        // with no prior answers or note.
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Same checklist construction as in the other non-extinguisher callbacks.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Stazione di pompaggio
     */

    @Override
    public void onDatiStazionePompaggioInserted() {
        // Routes confirmation from the pumping-station form by activity type.
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Checklist path for activity types other than replacement, QR change and
                // inspection.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // The sigla of tipoPresidio, not its category, identifies the checklist here.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Impianto efc
     */

    @Override
    public void onDatiImpiantoEFCInserted() {
        // Routes confirmation from the EFC form by activity type.
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Checklist path; prefilled from the host's model when one is available.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Same construction as in the other callbacks that use the sigla.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Impianto sprinkler
     */

    @Override
    public void onDatiImpiantiSprinklerInserted() {
        // Routes confirmation from the sprinkler form by activity type.
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Checklist path; prefilled from the host's model when one is available.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Same construction as in the other callbacks that use the sigla.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Implementazione listener di impianto idrico
     */

    @Override
    public void onDatiImpiantoIdricoInserted() {
        // Routes confirmation from the water-system form by activity type.
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                // Checklist path; prefilled from the host's model when one is available.
                if (fragmentInteractionListener != null) {
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // Same construction as in the other callbacks that use the sigla.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * Shared callback of all six BasePresidioFormView forms, generic and custom alike, so its
     * routing cannot depend on which form called it except through tipoPresidio.
     */
    @Override
    public void onBasePresidioDataInserted() {
        switch (tipoAttivita) {
            case SOSTITUZIONE:
                if (getActivity() instanceof SostituzioneActivity)
                    ((SostituzioneActivity) getActivity()).onConfirmedDatiPresidio();

                break;
            case CAMBIO_QRCODE:
                if (getActivity() instanceof CambioQRCodeActivity) {
                    ((CambioQRCodeActivity) getActivity()).onConfirmedDatiPresidio();
                }
                break;
            case ISPEZIONE:
                if (getActivity() instanceof IspezioneActivity) {
                    ((IspezioneActivity) getActivity()).finishActivity();
                }
                break;
            default:
                if (fragmentInteractionListener != null) {
                    // For a custom type the sigla comes from the TipoPresidioCustom instance
                    // resolved by the registry in initVariables.
                    HashMap<Integer, String> checklist = null;
                    String note = "";
                    if (getActivity() instanceof BaseAttivitaConDatiPresidioActivity) {
                        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) getActivity()).getDatiPresidio();
                        if (datiPresidioModel != null) {
                            if (datiPresidioModel.getChecklist() != null)
                                checklist = datiPresidioModel.getChecklist();

                            if (datiPresidioModel.getNote() != null)
                                note = datiPresidioModel.getNote();
                        }
                    }

                    // One checklist entry point for all base forms, distinguished only by the
                    // sigla.
                    ChecklistAttivitaFragment checklistAttivitaFragment = ChecklistAttivitaFragment.newInstance(getContext(), tipoAttivita, tipoPresidio.getSigla(), checklist, note);
                    fragmentInteractionListener.onOpenDetailFragment(checklistAttivitaFragment);
                }
                break;
        }
    }

    /**
     * ChooseCustomerListener callback: shows the customer's name as the title and the model's
     * toString text as the body; cliente and its getCliente() result must be non-null.
     */
    @Override
    public void onInfoPressed(ClienteSedeModel cliente) {
        // The dialog is tied to the host activity, so it requires the fragment to be attached when
        // the callback arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(cliente.getCliente().nome_cliente);
        builder.setMessage(cliente.toString());

        // The click handler is empty because an AlertDialog button already dismisses the dialog,
        // so "chiudi" only closes it.
        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        // show() both creates and displays the dialog; no reference is kept, so this fragment
        // never dismisses it itself.
        builder.show();
    }
}
