/*
 * A vertical form view that shows one record's fields (codes, location, brand, month/year dates,
 * three compound date pickers and notes) from a DatiPresidioModel and sends edits back to the
 * hosting activity. Construction inflates the layout, looks up every child view and wires the save
 * button. setContextValues then supplies the activity, activity type and initial data, which drive
 * the button label, which fields are locked and what is shown. A tap on the save button copies the
 * inputs into the activity's own model, runs that model's checks, and either shows the combined
 * errors in a popup or notifies the listener.
 */
package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiMaschereMonofaccialiListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

public class DatiMaschereMonofaccialiView extends LinearLayout {

    /**
     * Log tag shared by every Log.d call in this view.
     */
    private String TAG = "MaschereMonoView";

    /**
     * Activity type set in setContextValues; it picks the button label, the locked fields and, in
     * checkDati, whether validation runs at all.
     */
    Constant.TipoAttivita tipoAttivita;
    /**
     * Host activity, also cast to BaseAttivitaConDatiPresidioActivity and BaseActivity later, so
     * it must be one of those for saving and error display to work.
     */
    Activity activity;
    /**
     * Record shown in the form; null until setContextValues runs, and a null value makes
     * loadPresidioData clear the text fields instead of filling them.
     */
    DatiPresidioModel datiIniziali;
    /**
     * Notified only when a save passes validation; may be null, in which case a successful save
     * does nothing further.
     */
    DatiMaschereMonofaccialiListener listener;

    LinearLayout mainLl;
    Button salvaDatiButton;

    TextView maschereMonofaccialiTitleTv;

    LinearLayout numero_progressivo_ll;
    LinearLayout vecchio_codice_ll;
    LinearLayout ubicazione_ll;
    LinearLayout marca_ll;
    LinearLayout ultima_sanificazione_ll;
    LinearLayout prossima_sanificazione_ll;
    LinearLayout tipo_filtro_ll;
    LinearLayout produzione_filtro_ll;
    LinearLayout scadenza_filtro_ll;
    LinearLayout ultimo_controllo_ll;
    LinearLayout note_ll;

    TextView numero_progressivo_tv;
    TextView vecchio_codice_tv;
    TextView ubicazione_tv;
    TextView marca_tv;
    EditText ultima_sanificazione_mese_et;
    EditText ultima_sanificazione_anno_et;
    EditText prossima_sanificazione_mese_et;
    EditText prossima_sanificazione_anno_et;
    TextView tipo_filtro_tv;
    EditText produzione_filtro_mese_et;
    EditText produzione_filtro_anno_et;
    EditText scadenza_filtro_mese_et;
    EditText scadenza_filtro_anno_et;
    EditText ultimo_controllo_mese_et;
    EditText ultimo_controllo_anno_et;
    /**
     * Compound date views are filled through setDate and read back through getDate, unlike the
     * paired month/year EditTexts above.
     */
    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;
    TextView note_tv;


    /**
     * Each constructor delegates to init, so inflation and view lookup happen the same way whether
     * the view is built in code or from XML.
     */
    public DatiMaschereMonofaccialiView(Context context) {
        super(context);
        init(context);

    }

    public DatiMaschereMonofaccialiView(Context context, AttributeSet set) {
        super(context, set);
        init(context);

    }

    public DatiMaschereMonofaccialiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiMaschereMonofaccialiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; when set, loadPresidioData disables
     * every field after first setting its enabled state.
     */
    boolean readOnly = false;

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById in initUiRefs can find them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_dati_maschere_monofacciali, this, true);
        setOrientation(VERTICAL);

        initVariables();
        initUiRefs();
        // configUiRefs hides the button, but refreshUI runs right after and makes it visible
        // again, so the button ends up shown.
        configUiRefs();

        refreshUI();
        // At construction datiIniziali is still its default null, so the form is actually filled
        // later, from setContextValues.
        if (datiIniziali != null) {
            populateUI();
        }
    }

    /**
     * Must run before the user taps save: checkDati switches on tipoAttivita, and switching on a
     * null enum throws NullPointerException. The codice and classe_rischio arguments are not
     * stored.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, String codice, DatiPresidioModel datiIniziali, String classe_rischio, DatiMaschereMonofaccialiListener listener) {
        Log.d(TAG, "setContextValues");

        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        // These three types are the same ones checkDati routes to skipDatiPresidio, so a locked
        // form is never validated or copied back into the model.
        if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            readOnly = true;
        } else {
            readOnly = false;
        }
        this.activity = activity;
        // activity and datiIniziali are assigned before populateUI because it reads string
        // resources through activity and loadPresidioData reads datiIniziali.
        this.datiIniziali = datiIniziali;

        populateUI();
        // Runs here rather than in init because it needs the activity assigned above.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");

    }

    /**
     * Every lookup casts to a concrete widget type, so the layout ids must match those types or a
     * ClassCastException is thrown on construction.
     */
    private void initUiRefs() {

        mainLl = ((LinearLayout) findViewById(R.id.main_form_ll));
        salvaDatiButton = ((Button) findViewById(R.id.fine_b));

        maschereMonofaccialiTitleTv=((TextView) findViewById(R.id.maschere_monofaccial_title));

        numero_progressivo_ll = ((LinearLayout) findViewById(R.id.numero_progressivo_ll));
        vecchio_codice_ll= ((LinearLayout) findViewById(R.id.vecchio_codice_ll));
        ubicazione_ll= ((LinearLayout) findViewById(R.id.ubicazione_ll));
        marca_ll= ((LinearLayout) findViewById(R.id.marca_ll));
        ultima_sanificazione_ll= ((LinearLayout) findViewById(R.id.ultima_sanificazione_ll));
        prossima_sanificazione_ll= ((LinearLayout) findViewById(R.id.prossima_sanificazione_ll));
        tipo_filtro_ll= ((LinearLayout) findViewById(R.id.tipo_filtro_ll));
        produzione_filtro_ll= ((LinearLayout) findViewById(R.id.produzione_filtro_ll));
        scadenza_filtro_ll= ((LinearLayout) findViewById(R.id.scadenza_filtro_ll));
        ultimo_controllo_ll= ((LinearLayout) findViewById(R.id.ultimo_controllo_ll));
        note_ll= ((LinearLayout) findViewById(R.id.note_ll));

        numero_progressivo_tv = ((TextView) findViewById(R.id.numero_progressivo_value_tv));
        vecchio_codice_tv = ((TextView) findViewById(R.id.vecchio_codice_value_tv));
        ubicazione_tv = ((TextView) findViewById(R.id.ubicazione_value_tv));
        marca_tv = ((TextView) findViewById(R.id.marca_value_tv));
        ultima_sanificazione_mese_et = ((EditText) findViewById(R.id.ultima_sanificazione_mese_et));
        ultima_sanificazione_anno_et = ((EditText) findViewById(R.id.ultima_sanificazione_anno_et));
        prossima_sanificazione_mese_et = ((EditText) findViewById(R.id.prossima_sanificazione_mese_et));
        prossima_sanificazione_anno_et = ((EditText) findViewById(R.id.prossima_sanificazione_anno_et));
        tipo_filtro_tv = ((TextView) findViewById(R.id.tipo_filtro_value_tv));
        produzione_filtro_mese_et = ((EditText) findViewById(R.id.produzione_filtro_mese_et));
        produzione_filtro_anno_et = ((EditText) findViewById(R.id.produzione_filtro_anno_et));
        scadenza_filtro_mese_et = ((EditText) findViewById(R.id.scadenza_filtro_mese_et));
        scadenza_filtro_anno_et = ((EditText) findViewById(R.id.scadenza_filtro_anno_et));
        ultimo_controllo_mese_et = ((EditText) findViewById(R.id.ultimo_controllo_mese_et));
        ultimo_controllo_anno_et = ((EditText) findViewById(R.id.ultimo_controllo_anno_et));
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView = findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);
        note_tv = ((TextView) findViewById(R.id.note_value_tv));

    }

    private void configUiRefs() {

        // The only entry point for saving; all validation and notification flows from checkDati.
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDati();
            }
        });
        salvaDatiButton.setVisibility(GONE);

    }

    /**
     * Passes each month and year EditText, together with the host activity, to the shared Utils
     * helper.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_sanificazione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_sanificazione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossima_sanificazione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossima_sanificazione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, produzione_filtro_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, produzione_filtro_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_filtro_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_filtro_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    /**
     * Chooses the save button label from the activity type; any type not listed, such as
     * CENSIMENTO, gets the generic save label.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        } else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        } else if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        } else if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        } else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else {
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }
        // Continues into getDataFromDB, which refreshes the layout and fills the fields.
        getDataFromDB();
    }

    /**
     * mainLl is set visible just before the check, so the first branch is the one taken: the title
     * and button are shown and setupDateSpinners is called.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        mainLl.setVisibility(VISIBLE);
        if (mainLl.getVisibility() == VISIBLE) {

            maschereMonofaccialiTitleTv.setText(getResources().getString(R.string.maschere_monofacciali));
            salvaDatiButton.setVisibility(VISIBLE);
            setupDateSpinners();
        } else {

            salvaDatiButton.setVisibility(GONE);

        }
    }

    private void setupDateSpinners() {

    }

    /**
     * Called after the button label is set; refreshUI runs again here, then the fields are loaded
     * from datiIniziali.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");

        refreshUI();

        loadPresidioData();
    }

    /**
     * Fills the form from datiIniziali only when a record is present and Utils reports
     * connectivity; in every other case the six text fields are cleared, while the month/year
     * fields and the compound date views keep whatever they held.
     */
    public void loadPresidioData() {

        if (datiIniziali != null && Utils.isConnectivityAvailable(getContext()))
        {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());
            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            // Each field is first enabled and then disabled when readOnly is set, so calling
            // setContextValues again with a different type updates the lock state.
            numero_progressivo_tv.setEnabled(true);
            if (readOnly) {
                numero_progressivo_tv.setEnabled(false);
            }
            // Only an empty old code sets the field enabled in this branch; a filled one keeps its
            // current enabled state unless readOnly disables it.
            if (!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice())) {
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());

            } else {
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if (readOnly) {
                vecchio_codice_tv.setEnabled(false);
            }
            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly) {
                ubicazione_tv.setEnabled(false);
            }
            marca_tv.setText(datiIniziali.getMarca());
            if (readOnly) {
                marca_tv.setEnabled(false);
            }

            // Month/year pairs are split from the stored "MM/YYYY" text by
            // preSelectedValueMonthYearOf; an empty value leaves the fields as they are and only
            // enables them.
            if (!Utils.isNullOrEmpty(datiIniziali.getUltima_sanificazione())) {
                preSelectedValueMonthYearOf(ultima_sanificazione_mese_et, ultima_sanificazione_anno_et, datiIniziali.getUltima_sanificazione());
            } else {
                ultima_sanificazione_mese_et.setEnabled(true);
                ultima_sanificazione_anno_et.setEnabled(true);

            }
            if (readOnly) {
                ultima_sanificazione_mese_et.setEnabled(false);
                ultima_sanificazione_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getProssima_sanificazione())) {
                preSelectedValueMonthYearOf(prossima_sanificazione_mese_et, prossima_sanificazione_anno_et, datiIniziali.getProssima_sanificazione());
            } else {
                prossima_sanificazione_mese_et.setEnabled(true);
                prossima_sanificazione_anno_et.setEnabled(true);
            }
            if (readOnly) {
                prossima_sanificazione_mese_et.setEnabled(false);
                prossima_sanificazione_anno_et.setEnabled(false);
            }
            tipo_filtro_tv.setText(datiIniziali.getModello());
            if (readOnly) {
                tipo_filtro_tv.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getProduzione_filtro())) {
                preSelectedValueMonthYearOf(produzione_filtro_mese_et, produzione_filtro_anno_et, datiIniziali.getProduzione_filtro());
            } else {
                produzione_filtro_mese_et.setEnabled(true);
                produzione_filtro_anno_et.setEnabled(true);

            }
            if (readOnly) {
                produzione_filtro_mese_et.setEnabled(false);
                produzione_filtro_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getScadenza_filtro())) {
                preSelectedValueMonthYearOf(scadenza_filtro_mese_et, scadenza_filtro_anno_et, datiIniziali.getScadenza_filtro());
            } else {
                scadenza_filtro_mese_et.setEnabled(true);
                scadenza_filtro_anno_et.setEnabled(true);
            }
            if (readOnly) {
                scadenza_filtro_mese_et.setEnabled(false);
                scadenza_filtro_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            } else {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }
            // The last-check date is also locked during CONTROLLO, in addition to the readOnly
            // types.
            if (readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            // The last-surveillance date is locked in SORVEGLIANZA as well as in the readOnly
            // types, and the last-internal-activity date below is locked in ATTIVITA_INTERNA in
            // the same way.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);

            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            // An empty note leaves the current text of note_tv unchanged rather than clearing it.
            if (!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());

            }
            note_tv.setEnabled(true);
            if (readOnly) {
                note_tv.setEnabled(false);
            }

        } else {
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            marca_tv.setText("");
            tipo_filtro_tv.setText("");
            note_tv.setText("");
        }
    }

    /**
     * Linear search of the adapter for the first item equal to value, ignoring case; the items are
     * cast to String. If value is empty, or no item matches, index stays -1 and the current
     * selection is not changed.
     */
    private void preSelectedValueOf(Spinner spinner, String value) {
        Adapter a = spinner.getAdapter();
        int count = a.getCount();
        int index = -1;
        for (int i = 0; i < count; i++) {
            String current_value = (String) a.getItem(i);
            if (!Utils.isNullOrEmpty(value) && current_value.equalsIgnoreCase(value)) {
                index = i;
                break;
            }
        }
        if (index >= 0)
            spinner.setSelection(index);
    }

    /**
     * Splits valueYM on "/" and writes month and year only when there are exactly two parts. For
     * example, "3/2024" gives ["3","2024"], and the one-digit month is padded, so the fields show
     * "03" and "2024". "03/2024" passes through unchanged. "3/" gives a single part, because
     * String.split drops trailing empty strings, so nothing is written.
     */
    private void preSelectedValueMonthYearOf(EditText valueMonth, EditText valueYears, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);
        if (!Utils.isNullOrEmpty(valueYM)) {
            String[] valuesSplittedByString = valueYM.split("/");
            if (valuesSplittedByString.length == 2) {
                String valueMonthToPreSelect = valuesSplittedByString[0];
                // Only a single digit that does not start with "0" is padded: "0" itself and
                // two-digit months such as "11" are written as they are.
                if (!valueMonthToPreSelect.startsWith("0") && valueMonthToPreSelect.length() == 1 && Utils.isANumber(valueMonthToPreSelect)) {
                    int monthInt = Integer.valueOf(valueMonthToPreSelect);
                    if (monthInt != 0 && monthInt < 10) {
                        valueMonthToPreSelect = "0" + valueMonthToPreSelect;
                    }
                }
                String valueYearsToPreSelect = valuesSplittedByString[1];

                valueMonth.setText(valueMonthToPreSelect);
                valueYears.setText(valueYearsToPreSelect);
            }
        }
    }

    /**
     * Hides the keyboard before any popup or navigation. CENSIMENTO, CONTROLLO, SORVEGLIANZA and
     * ATTIVITA_INTERNA all validate; a value not named in these cases does nothing.
     */
    private void checkDati() {
        Utils.hideKeyboard(activity);
        switch (tipoAttivita) {
            case CENSIMENTO:
                checkDatiPresidio();
                break;
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                checkDatiPresidio();
                break;
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                skipDatiPresidio();
                break;
        }
    }

    /**
     * Passes an empty message, so validateInput goes straight to the listener without copying the
     * form into the model.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }


    /**
     * Copies the form into the activity's model first, so every check below sees the current
     * inputs. The activity is cast directly here, so it must be a
     * BaseAttivitaConDatiPresidioActivity or a ClassCastException is thrown.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();

        DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
        // Collects the messages from all checks. The first non-empty one is added alone and each
        // later one is prefixed with a newline, so errors "A" and "B" become "A\nB". The order
        // matches the order of the checks.
        String errorMessage = "";

        String checkNumeroProgressivoError = datiPresidioModel.checkNumeroProgressivo(getContext());
        if (!Utils.isNullOrEmpty(checkNumeroProgressivoError)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + checkNumeroProgressivoError);
            } else {
                errorMessage += checkNumeroProgressivoError;
            }
        }

        String check_vecchioCodice = datiPresidioModel.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(check_vecchioCodice)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_vecchioCodice);
            } else {
                errorMessage += check_vecchioCodice;
            }
        }

        String check_ubicazione = datiPresidioModel.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(check_ubicazione)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_ubicazione);
            } else {
                errorMessage += check_ubicazione;
            }
        }
        String check_ultima_sanificazione = datiPresidioModel.checkUltimaSanificazione(getContext());
        if (!Utils.isNullOrEmpty(check_ultima_sanificazione)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_ultima_sanificazione);
            } else {
                errorMessage += check_ultima_sanificazione;
            }
        }
        String check_prossima_sanificazione = datiPresidioModel.checkProssimaSanificazione(getContext());
        if (!Utils.isNullOrEmpty(check_prossima_sanificazione)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_prossima_sanificazione);
            } else {
                errorMessage += check_prossima_sanificazione;
            }
        }
        String check_produzione_filtro = datiPresidioModel.checkProduzioneFiltro(getContext());
        if (!Utils.isNullOrEmpty(check_produzione_filtro)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_produzione_filtro);
            } else {
                errorMessage += check_produzione_filtro;
            }
        }
        String check_scadenza_filtro = datiPresidioModel.checkScadenzaFiltro(getContext());
        if (!Utils.isNullOrEmpty(check_scadenza_filtro)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_scadenza_filtro);
            } else {
                errorMessage += check_scadenza_filtro;
            }
        }
        String check_ultimo_controllo = datiPresidioModel.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(check_ultimo_controllo)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_ultimo_controllo);
            } else {
                errorMessage += check_ultimo_controllo;
            }
        }
        String check_fine_vita = datiPresidioModel.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(check_fine_vita)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage += ("\n" + check_fine_vita);
            } else {
                errorMessage += check_fine_vita;
            }
        }
        // An empty result means every check passed.
        validateInput(errorMessage);
    }

    /**
     * Writes into the model owned by the activity, not into datiIniziali. If the activity is not a
     * BaseAttivitaConDatiPresidioActivity, nothing is written.
     */
    private void populateDatiPresidioModel() {
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidioModel = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();


            datiPresidioModel.setNumero_progressivo(numero_progressivo_tv.getText().toString());

            datiPresidioModel.setVecchio_codice(vecchio_codice_tv.getText().toString());
            datiPresidioModel.setUbicazione(ubicazione_tv.getText().toString());
            datiPresidioModel.setMarca(marca_tv.getText().toString());
            // A month/year pair is stored only when both parts are non-empty and numeric.
            // Otherwise the setter is skipped and the model keeps its previous value for that
            // date.
            String month = ultima_sanificazione_mese_et.getText().toString();
            String year = ultima_sanificazione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(month) && !Utils.isNullOrEmpty(year) && Utils.isANumber(month) && Utils.isANumber(year)) {
                int monthInteger = Integer.parseInt(month);
                // Pads a single digit from 1 to 9, so month "7" with year "2025" is stored as
                // "07/2025", while "07" or "12" are kept as typed. This matches the "MM/YYYY" form
                // that preSelectedValueMonthYearOf reads back.
                if (monthInteger >= 1 && monthInteger <= 9 && month.length() == 1) {
                    month = "0" + month;
                }
                datiPresidioModel.setUltima_sanificazione(month + "/" + year);
            }
            month = prossima_sanificazione_mese_et.getText().toString();
            year = prossima_sanificazione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(month) && !Utils.isNullOrEmpty(year) && Utils.isANumber(month) && Utils.isANumber(year)) {
                int monthInteger = Integer.parseInt(month);
                if (monthInteger >= 1 && monthInteger <= 9 && month.length() == 1) {
                    month = "0" + month;
                }
                datiPresidioModel.setProssima_sanificazione(month + "/" + year);
            }
            datiPresidioModel.setTipo_filtro(tipo_filtro_tv.getText().toString());
            month = produzione_filtro_mese_et.getText().toString();
            year = produzione_filtro_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(month) && !Utils.isNullOrEmpty(year) && Utils.isANumber(month) && Utils.isANumber(year)) {
                int monthInteger = Integer.parseInt(month);
                if (monthInteger >= 1 && monthInteger <= 9 && month.length() == 1) {
                    month = "0" + month;
                }
                datiPresidioModel.setProduzione_filtro(month + "/" + year);
            }
            month = scadenza_filtro_mese_et.getText().toString();
            year = scadenza_filtro_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(month) && !Utils.isNullOrEmpty(year) && Utils.isANumber(month) && Utils.isANumber(year)) {
                int monthInteger = Integer.parseInt(month);
                if (monthInteger >= 1 && monthInteger <= 9 && month.length() == 1) {
                    month = "0" + month;
                }
                datiPresidioModel.setScadenza_filtro(month + "/" + year);
            }
            month = ultimo_controllo_mese_et.getText().toString();
            year = ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(month) && !Utils.isNullOrEmpty(year) && Utils.isANumber(month) && Utils.isANumber(year)) {
                int monthInteger = Integer.parseInt(month);
                if (monthInteger >= 1 && monthInteger <= 9 && month.length() == 1) {
                    month = "0" + month;
                }
                datiPresidioModel.setUltimo_controllo(month + "/" + year);
            }
            // The compound date views are copied as returned by getDate, with no emptiness check,
            // unlike the month/year pairs above.
            datiPresidioModel.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());
            datiPresidioModel.setDataFineVita(dataFineVitaView.getDate());
            datiPresidioModel.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());
            datiPresidioModel.setNote(note_tv.getText().toString());
        }
    }

    /**
     * The one branch point for both save paths. An empty message notifies the listener, and any
     * other message is shown through the activity, which must then be a BaseActivity.
     */
    private void validateInput(String errorMessage) {
        if (Utils.isNullOrEmpty(errorMessage)) {
            goNext();
        } else {
            ((BaseActivity) activity).showErrorPopup(errorMessage);
        }
    }

    /**
     * The listener call carries no data; the saved values are already in the activity's model,
     * written by populateDatiPresidioModel.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiMaschereMonofaccialiListenerInserted();
        }
    }
}
