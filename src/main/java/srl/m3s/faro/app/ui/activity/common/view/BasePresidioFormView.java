/*
 * Shows an editable or locked form for one presidio's registry data inside a scroll view, for use
 * by an activity that runs a given kind of work on it. The host calls setContextValues, which
 * fills the title, button label and fields from the initial data. Pressing save copies the form
 * values into the activity's shared DatiPresidioModel. Depending on the activity type, the form
 * then either checks that model or skips the checks. If there are no errors the listener is
 * notified; otherwise the errors are shown in a popup.
 */
package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnBasePresidioDataInsertedListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundFormTextView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundYearDateView;

/**
 * Only the two-argument constructor exists, so the view is built from layout XML or with an
 * explicit AttributeSet.
 */
public class BasePresidioFormView extends NestedScrollView {
    private static final String TAG = "BasePresidioFormView";

    private final TextView titleTv;
    private final LinearLayout mainFormLl;
    private final CompoundFormTextView numeroProgressivoTv;
    private final CompoundFormTextView matricolaTv;
    private final CompoundFormTextView ubicazioneTv;
    private final CompoundFormTextView descrizioneTv;
    private final CompoundFormTextView produttoreTv;
    private final CompoundFormTextView marcaModelloTv;
    private final CompoundYearDateView annoFabbricazioneDv;
    private final CompoundMonthYearDateView dataUltimoControlloDv;
    private final CompoundMonthYearDateView dataUltimoCollaudoDv;
    private final CompoundMonthYearDateView dataUltimaRevisioneDv;
    private final CompoundMonthYearDateView dataFineVitaDv;
    private final CompoundDialogDateView dataUltimaSorveglianzaDv;
    private final CompoundDialogDateView dataUltimaAttivitaInternaDv;
    private final Button saveBtn;

    /**
     * Host activity; later steps cast it to BaseAttivitaConDatiPresidioActivity or BaseActivity
     * and skip their work when the cast does not apply.
     */
    private Activity activity;
    private Constant.TipoAttivita tipoAttivita;
    private TipoPresidio tipoPresidio;
    private String qrCode;
    /**
     * Source of the initial field values and of the activity and site ids copied on save, so
     * saving needs it to be non-null.
     */
    private DatiPresidioModel initialData;
    private OnBasePresidioDataInsertedListener listener;

    /**
     * Recomputed on each setContextValues call; stays false until then.
     */
    private boolean isReadOnly = false;

    /**
     * Inflates with attachToRoot true so the layout's children belong to this view, which lets the
     * findViewById calls that follow resolve them before the final fields are assigned.
     */
    public BasePresidioFormView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_presidio_form_view, this, true);

        // Collect UI references
        titleTv = findViewById(R.id.title_tv);
        mainFormLl = findViewById(R.id.main_form_ll);
        numeroProgressivoTv = findViewById(R.id.numero_progressivo_tv);
        matricolaTv = findViewById(R.id.matricola_tv);
        ubicazioneTv = findViewById(R.id.ubicazione_tv);
        descrizioneTv = findViewById(R.id.descrizione_tv);
        produttoreTv = findViewById(R.id.produttore_tv);
        marcaModelloTv = findViewById(R.id.marca_modello_tv);
        annoFabbricazioneDv = findViewById(R.id.anno_fabbricazione_dv);
        dataUltimoControlloDv = findViewById(R.id.data_ultimo_controllo_dv);
        dataUltimoCollaudoDv = findViewById(R.id.data_ultimo_collaudo_dv);
        dataUltimaRevisioneDv = findViewById(R.id.data_ultima_revisione_dv);
        dataFineVitaDv = findViewById(R.id.data_fine_vita_dv);
        dataUltimaSorveglianzaDv = findViewById(R.id.data_ultima_sorveglianza_dv);
        dataUltimaAttivitaInternaDv = findViewById(R.id.data_ultima_attivita_interna_dv);
        saveBtn = findViewById(R.id.save_btn);

        // Configure UI references
        saveBtn.setOnClickListener(v -> {
            // Save runs through checkData, which reads tipoAttivita and the other context values,
            // so setContextValues must have been called before the button is pressed.
            this.checkData();
        });
    }

    /**
     * Stores the context and then populates the UI at once, so every argument must be ready when
     * this is called; calling it again refreshes the form with the new values.
     */
    public void setContextValues(
            Activity activity,
            Constant.TipoAttivita tipoAttivita,
            TipoPresidio tipoPresidio,
            String qrCode,
            DatiPresidioModel initialData,
            OnBasePresidioDataInsertedListener listener
    ) {
        Log.d(TAG, "setContextValues");

        this.activity = activity;
        this.tipoAttivita = tipoAttivita;
        this.tipoPresidio = tipoPresidio;
        this.qrCode = qrCode;
        this.initialData = initialData;
        this.listener = listener;

        // Replacement, QR code change and inspection show the data without letting it be edited;
        // census, control, surveillance and internal activity leave fields editable.
        this.isReadOnly =
                this.tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE ||
                        this.tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE ||
                        this.tipoAttivita == Constant.TipoAttivita.ISPEZIONE;

        // Populating last ensures the read-only flag and activity type are already set when fields
        // are filled.
        this.populateUI();
    }

    /**
     * Sets the title from the registry name of the presidio type and picks the save label from the
     * activity type, then fills the fields and reveals the form container.
     */
    private void populateUI() {
        this.titleTv.setText(
                TipoPresidioRegistry.getInstance().getName(this.tipoPresidio)
        );

        // For example, CONTROLLO labels the button as performing a control, while ISPEZIONE uses
        // the plain finish label because inspection saves nothing editable.
        switch (this.tipoAttivita) {
            case CONTROLLO:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.effettua_controllo));
                break;
            case SORVEGLIANZA:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.effettua_sorveglianza));
                break;
            case SOSTITUZIONE:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.effettua_sostituzione));
                break;
            case ISPEZIONE:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.fine));
                break;
            case CAMBIO_QRCODE:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.effettua_cambio_qr));
                break;
            // Covers CENSIMENTO, ATTIVITA_INTERNA and any other value.
            default:
                this.saveBtn.setText(this.getContext().getResources().getString(R.string.salva_dati));
                break;
        }

        // Load initial data
        this.loadPresidioData();

        // Show form
        this.mainFormLl.setVisibility(VISIBLE);
    }

    /**
     * Fills the fields only when initial data exists and the device reports connectivity; in any
     * other case the fields keep the values and editability from the layout.
     */
    private void loadPresidioData() {
        // Check if data should be obtained here
        boolean isConnectivityAvailable = Utils.isConnectivityAvailable(this.getContext());

        // Check if there is a presidio to retrieve data for
        if (this.initialData != null &&
                isConnectivityAvailable) {
            Log.d(TAG, "loadPresidioData: loading retrieved data");

            // Retrieve data
            this.numeroProgressivoTv.setText(this.initialData.getNumero_progressivo());
            // Each field is locked when the form is read-only as a whole.
            this.numeroProgressivoTv.setReadOnly(this.isReadOnly);
            this.matricolaTv.setText(this.initialData.getVecchio_codice());
            this.matricolaTv.setReadOnly(this.isReadOnly);
            this.ubicazioneTv.setText(this.initialData.getUbicazione());
            this.ubicazioneTv.setReadOnly(this.isReadOnly);
            this.descrizioneTv.setText(this.initialData.getDescrizione());
            this.descrizioneTv.setReadOnly(this.isReadOnly);
            this.produttoreTv.setText(this.initialData.getProduttore());
            this.produttoreTv.setReadOnly(this.isReadOnly);
            this.marcaModelloTv.setText(this.initialData.getMarca());
            this.marcaModelloTv.setReadOnly(this.isReadOnly);
            this.annoFabbricazioneDv.setYear(this.initialData.getAnno_fabbricazione());
            this.annoFabbricazioneDv.setReadOnly(this.isReadOnly);
            this.dataUltimoControlloDv.setDate(this.initialData.getUltimo_controllo());
            // A control records a new control date, so during CONTROLLO the previous one is shown
            // but locked; the surveillance and internal activity dates below follow the same rule
            // for their own activity types.
            this.dataUltimoControlloDv.setReadOnly(this.isReadOnly || this.tipoAttivita == Constant.TipoAttivita.CONTROLLO);
            this.dataUltimoCollaudoDv.setDate(this.initialData.getUltimo_collaudo());
            this.dataUltimoCollaudoDv.setReadOnly(this.isReadOnly);
            this.dataUltimaRevisioneDv.setDate(this.initialData.getUltima_revisione());
            this.dataUltimaRevisioneDv.setReadOnly(this.isReadOnly);
            this.dataFineVitaDv.setDate(this.initialData.getDataFineVita());
            this.dataFineVitaDv.setReadOnly(this.isReadOnly);
            this.dataUltimaSorveglianzaDv.setDate(this.initialData.getUltima_sorveglianza());
            this.dataUltimaSorveglianzaDv.setReadOnly(this.isReadOnly || this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);
            this.dataUltimaAttivitaInternaDv.setDate(this.initialData.getDataUltimaAttivitaInterna());
            this.dataUltimaAttivitaInternaDv.setReadOnly(this.isReadOnly || this.tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);
        } else {
            // The first flag logs true when initial data is missing, not the data itself.
            Log.w(TAG, "loadPresidioData: could not load initial data [" +
                    "initialData: " + (this.initialData == null) + "; " +
                    "isConnectivityAvailable: " + isConnectivityAvailable + "]");
        }
    }

    /**
     * Writes into the model object owned by the activity, not into a copy held here, so the later
     * validity checks and the listener see the same values. Nothing is written when the activity
     * is of another class.
     */
    private void populateDatiPresidioModel() {
        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {
            BaseAttivitaConDatiPresidioActivity attivita = (BaseAttivitaConDatiPresidioActivity) this.activity;
            DatiPresidioModel datiPresidioModel = attivita.getDatiPresidio();

            // Copy initial non-editable values
            datiPresidioModel.setTipologia(this.tipoPresidio.getSigla());
            // The ids come from the initial data rather than the form, so the user cannot change
            // them.
            datiPresidioModel.setId_attivita(this.initialData.getId_attivita());
            datiPresidioModel.setId_sede(this.initialData.getId_sede());
            datiPresidioModel.setCodice_qr(this.qrCode);
            // Retrieve and copy form values
            datiPresidioModel.setNumero_progressivo(this.numeroProgressivoTv.getText());
            datiPresidioModel.setVecchio_codice(this.matricolaTv.getText());
            datiPresidioModel.setUbicazione(this.ubicazioneTv.getText());
            datiPresidioModel.setDescrizione(this.descrizioneTv.getText());
            datiPresidioModel.setProduttore(this.produttoreTv.getText());
            datiPresidioModel.setMarca(this.marcaModelloTv.getText());
            // The year-only view yields its value through getDate, the same getter the month-year
            // views use.
            datiPresidioModel.setAnno_fabbricazione(this.annoFabbricazioneDv.getDate());
            datiPresidioModel.setUltimo_controllo(this.dataUltimoControlloDv.getDate());
            datiPresidioModel.setUltimo_collaudo(this.dataUltimoCollaudoDv.getDate());
            datiPresidioModel.setUltima_revisione(this.dataUltimaRevisioneDv.getDate());
            datiPresidioModel.setDataFineVita(this.dataFineVitaDv.getDate());
            datiPresidioModel.setUltima_sorveglianza(this.dataUltimaSorveglianzaDv.getDate());
            datiPresidioModel.setDataUltimaAttivitaInterna(this.dataUltimaAttivitaInternaDv.getDate());
        }
    }

    /**
     * The model must be filled before validation, because the checks read the activity's model and
     * not the form widgets.
     */
    private void checkData() {
        this.populateDatiPresidioModel();

        // Check data validity, if needed
        switch (this.tipoAttivita) {
            // These four types run the field checks before the listener is told.
            case CONTROLLO:
            case SORVEGLIANZA:
            case CENSIMENTO:
            case ATTIVITA_INTERNA:
                // Perform normal validation checks
                this.checkDataValidity();
                break;
            // These three types lock the form, so they go straight to success with an empty error
            // string.
            case SOSTITUZIONE:
            case ISPEZIONE:
            case CAMBIO_QRCODE:
                // No need to validate input, return
                this.skipDataValidityCheck();
            // Any other activity type fills the model but neither validates nor notifies the
            // listener.
            default:
                break;
        }
    }

    /**
     * An empty string counts as no errors in validateInput, so this always reaches the listener.
     */
    private void skipDataValidityCheck() {
        // Validation passed successfully
        this.validateInput("");
    }

    /**
     * Gathers the message from each model check and joins the non-empty ones with newlines. When
     * the activity is of another class, nothing happens: no listener call and no popup.
     */
    private void checkDataValidity() {
        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {
            BaseAttivitaConDatiPresidioActivity attivita = (BaseAttivitaConDatiPresidioActivity) this.activity;
            DatiPresidioModel datiPresidioModel = attivita.getDatiPresidio();

            // Keep track of errors found
            String errori = "";

            // Check all required fields
            String checkNumeroProgressivo = datiPresidioModel.checkNumeroProgressivo(this.getContext());
            // The newline goes in only once errori is non-empty. For example, messages "A" then
            // "B" give "A\nB" with no leading newline.
            if (!Utils.isNullOrEmpty(checkNumeroProgressivo)) {
                errori += (!Utils.isNullOrEmpty(errori)) ? "\n" + checkNumeroProgressivo : checkNumeroProgressivo;
            }
            String checkVecchioCodice = datiPresidioModel.checkVecchioCodice(this.getContext());
            if (!Utils.isNullOrEmpty(checkVecchioCodice)) {
                errori += (!Utils.isNullOrEmpty(errori)) ? "\n" + checkVecchioCodice : checkVecchioCodice;
            }
            String checkUbicazione = datiPresidioModel.checkUbicazione(this.getContext());
            if (!Utils.isNullOrEmpty(checkUbicazione)) {
                errori += (!Utils.isNullOrEmpty(errori)) ? "\n" + checkUbicazione : checkUbicazione;
            }
            String checkAnnoDiFabbricazione = datiPresidioModel.checkAnnoDiFabbricazione(this.getContext());
            if (!Utils.isNullOrEmpty(checkAnnoDiFabbricazione)) {
                errori += (!Utils.isNullOrEmpty(errori)) ? "\n" + checkAnnoDiFabbricazione : checkAnnoDiFabbricazione;
            }
            String checkDataFineVita = datiPresidioModel.checkDataFineVita(this.getContext());
            if (!Utils.isNullOrEmpty(checkDataFineVita)) {
                errori += (!Utils.isNullOrEmpty(errori)) ? "\n" + checkDataFineVita : checkDataFineVita;
            }

            // A result of "" means that all five checks returned null or empty.
            this.validateInput(errori);
        }
    }

    /**
     * Routes the outcome: null or empty errors notify the listener; anything else goes to the
     * activity's error popup when it is a BaseActivity.
     */
    private void validateInput(String errors) {
        // If there are no errors, proceed; otherwise, return them
        if (Utils.isNullOrEmpty(errors)) {
            // A missing listener makes a successful save a silent no-op.
            if (this.listener != null) {
                this.listener.onBasePresidioDataInserted();
            }
        } else if (this.activity instanceof BaseActivity) {
            ((BaseActivity) this.activity).showErrorPopup(errors);
        }
    }
}
