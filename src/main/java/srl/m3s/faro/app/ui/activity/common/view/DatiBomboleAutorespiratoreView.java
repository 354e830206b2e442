/*
 * Provides a vertical form, inflated from component_dati_bombole_autorespiratore, that shows one
 * DatiPresidioModel record for editing and hands the edited values back to its host activity.
 * Construction inflates the layout, looks up the widgets and fills the two-option spinner. The
 * host must then call setContextValues, which stores the activity, activity type, model and
 * listener, labels the save button, and copies the model into the widgets, locking them for
 * read-only types. Pressing the save button either skips straight to the listener or writes the
 * widgets into the activity's own model, runs its checks, and then shows an error popup or calls
 * the listener. setContextValues must run before the button is pressed, because checkDati switches
 * on tipoAttivita and later steps dereference activity.
 */
package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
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
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiBomboleAutorespiratoreListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

public class DatiBomboleAutorespiratoreView extends LinearLayout {

    private String TAG = "BomboleAutorespView";

    LinearLayout mainLl;
    Button salvaDatiButton;
    TextView bomboleAutorespiratoreTitleTv;

    LinearLayout numero_progressivo_ll, vecchio_codice_ll,
            ubicazione_ll, marca_ll, modello_ll,
            doppio_operatore_ll,
            ultima_revisione_ll, prossima_revisione_ll,
            ultimo_collaudo_ll, prossimo_collaudo_ll,
            ricarica_ll, ultimo_controllo_ll,
            note_ll;

    /**
     * Text views holding the record's plain text values. populateDatiPresidioModel reads their
     * current text back into the model, so whatever they display at save time is what gets stored.
     */
    TextView
            numero_progressivo_tv, vecchio_codice_tv, ubicazione_tv, marca_tv, modello_tv,
            doppio_operatore_title_tv, note_tv;

    /**
     * Month and year halves of six dates. On load a stored "month/year" string is split into a
     * pair; on save a pair is joined back into "MM/year" form.
     */
    EditText
            ultima_revisione_mese_et, ultima_revisione_anno_et,
            prossima_revisione_mese_et, prossima_revisione_anno_et,
            ultimo_collaudo_mese_et, ultimo_collaudo_anno_et,
            prossimo_collaudo_mese_et, prossimo_collaudo_anno_et,
            ricarica_mese_et, ricarica_anno_et,
            ultimo_controllo_mese_et, ultimo_controllo_anno_et;


    /**
     * Two-option choice whose entries come from R.array.doppio_operatore_entries. An entry
     * matching "SI" maps to the model value "Y", and any other entry maps to "N".
     */
    Spinner doppio_operatore_spinner;

    /**
     * Compound date pickers. Their values move between the model and the view unchanged through
     * setDate and getDate, with no reformatting in this class.
     */
    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    /**
     * Host activity, set by setContextValues. Validation casts it to
     * BaseAttivitaConDatiPresidioActivity, and error display casts it to BaseActivity.
     */
    Activity activity;
    /**
     * Record displayed by loadPresidioData. While it is null, the text fields are cleared instead
     * of filled.
     */
    DatiPresidioModel datiIniziali;
    Constant.TipoAttivita tipoAttivita;
    /**
     * True only for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. These are the same three types for
     * which checkDati skips validation.
     */
    boolean readOnly = false;
    /**
     * Receives the success callback from goNext. It may be null, in which case a successful save
     * produces no callback.
     */
    DatiBomboleAutorespiratoreListener listener;

    /**
     * All four constructors only pass their arguments to the matching LinearLayout constructor and
     * then run the same init.
     */
    public DatiBomboleAutorespiratoreView(Context context) {
        super(context);
        init(context);
    }

    public DatiBomboleAutorespiratoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiBomboleAutorespiratoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiBomboleAutorespiratoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout into this view and then resolves the widgets. initUiRefs has to run
     * before configUiRefs and refreshUI, because both dereference the fields it assigns.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_dati_bombole_autorespiratore, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUI();
        if (datiIniziali != null) {
            populateUI();
        }
    }

    /**
     * Entry point the host calls after construction. codiceQR and classe_rischio_sede are accepted
     * but not read by the shown code.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita,
                                 String codiceQR,
                                 DatiPresidioModel datiPresidioModel,
                                 String classe_rischio_sede,
                                 DatiBomboleAutorespiratoreListener listener) {
        Log.d(TAG, "setContextValues");
        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        // Example: ISPEZIONE gives readOnly true, while CONTROLLO or CENSIMENTO give false.
        // loadPresidioData then disables every edit widget when the value is true.
        this.readOnly = (this.tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || this.tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || this.tipoAttivita == Constant.TipoAttivita.ISPEZIONE);
        // Must be assigned before populateUI, which reads button labels through
        // activity.getResources().
        this.activity = activity;
        this.datiIniziali = datiPresidioModel;
        this.populateUI();
        // Runs after activity is set, because each helper call receives the activity.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
    }

    private void initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll);
        salvaDatiButton = findViewById(R.id.fine_b);

        bomboleAutorespiratoreTitleTv = findViewById(R.id.bombole_autorespiratori_title);
        numero_progressivo_ll = findViewById(R.id.numero_progressivo_ll);
        vecchio_codice_ll = findViewById(R.id.vecchio_codice_ll);
        ubicazione_ll = findViewById(R.id.ubicazione_ll);
        marca_ll = findViewById(R.id.marca_ll);
        modello_ll = findViewById(R.id.modello_ll);
        doppio_operatore_ll = findViewById(R.id.doppio_operatore_ll);
        ultima_revisione_ll = findViewById(R.id.ultima_revisione_ll);
        prossima_revisione_ll = findViewById(R.id.prossima_revisione_ll);
        ultimo_collaudo_ll = findViewById(R.id.ultimo_collaudo_ll);
        prossimo_collaudo_ll = findViewById(R.id.prossimo_collaudo_ll);
        ricarica_ll = findViewById(R.id.ricarica_ll);
        ultimo_controllo_ll = findViewById(R.id.ultimo_controllo_ll);
        note_ll = findViewById(R.id.note_ll);

        numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);
        vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);
        ubicazione_tv = findViewById(R.id.ubicazione_value_tv);
        marca_tv = findViewById(R.id.marca_value_tv);
        modello_tv = findViewById(R.id.modello_value_tv);

        doppio_operatore_spinner = findViewById(R.id.doppio_operatore_spinner);
        doppio_operatore_title_tv = findViewById(R.id.doppio_operatore_title_tv);

        ultima_revisione_mese_et = findViewById(R.id.ultima_revisione_mese_et);
        ultima_revisione_anno_et = findViewById(R.id.ultima_revisione_anno_et);
        prossima_revisione_mese_et = findViewById(R.id.prossima_revisione_mese_et);
        prossima_revisione_anno_et = findViewById(R.id.prossima_revisione_anno_et);
        ultimo_collaudo_mese_et = findViewById(R.id.ultimo_collaudo_mese_et);
        ultimo_collaudo_anno_et = findViewById(R.id.ultimo_collaudo_anno_et);
        prossimo_collaudo_mese_et = findViewById(R.id.prossimo_collaudo_mese_et);
        prossimo_collaudo_anno_et = findViewById(R.id.prossimo_collaudo_anno_et);
        ricarica_mese_et = findViewById(R.id.ricarica_mese_et);
        ricarica_anno_et = findViewById(R.id.ricarica_anno_et);
        ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);

        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView = findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);

        note_tv = findViewById(R.id.note_value_tv);
    }

    private void configUiRefs() {

        // Each press of the save button starts the validation and submit flow in checkDati.
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDati();
            }
        });

        // Starts hidden, but refreshUI, which init calls right after this method, sets the button
        // to VISIBLE again.
        salvaDatiButton.setVisibility(GONE);
    }

    /**
     * Passes the activity and each of the thirteen input widgets (the spinner plus twelve month
     * and year fields) to Utils.hideKeyboardWhenSpinnerIsShown. It repeats the registration on
     * every setContextValues call.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, doppio_operatore_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_revisione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_revisione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossima_revisione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossima_revisione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_collaudo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_collaudo_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimo_collaudo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prossimo_collaudo_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricarica_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricarica_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    /**
     * Chooses the save-button label from the activity type and then reloads the widgets. Example:
     * SORVEGLIANZA shows effettua_sorveglianza. Any type without its own branch, such as
     * CENSIMENTO or ATTIVITA_INTERNA, falls through to salva_dati.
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
        // Despite its name, getDataFromDB only refreshes the layout and reads the in-memory
        // datiIniziali.
        getDataFromDB();
    }

    /**
     * Shows the form, sets the title, and installs a new adapter on the two-option spinner each
     * time it is called.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        mainLl.setVisibility(VISIBLE);
        if (mainLl.getVisibility() == VISIBLE) {
            bomboleAutorespiratoreTitleTv.setText(getResources().getString(R.string.autorespiratori));

            salvaDatiButton.setVisibility(VISIBLE);
            setupDateSpinners();

            // Doppio Operatore
            doppio_operatore_spinner.setVisibility(VISIBLE);
            // A new adapter is built on every call. For that reason, loadPresidioData must run
            // after this method so that the stored choice is selected against the current adapter.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.doppio_operatore_entries));
            doppio_operatore_spinner.setAdapter(adapter);

        } else {
            salvaDatiButton.setVisibility(GONE);

        }
    }

    private void setupDateSpinners() {
    }

    /**
     * The order matters: refreshUI installs the spinner adapter before loadPresidioData selects an
     * entry in it.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        refreshUI();

        loadPresidioData();
    }

    /**
     * Copies datiIniziali into the widgets and applies the enable and disable rules. It can be
     * called again from outside to refresh the form.
     */
    public void loadPresidioData() {

        // Without connectivity the record is not shown even when it exists. Only the five text
        // fields and the notes are cleared; the month and year fields, the spinner and the date
        // views keep their current contents.
        if (datiIniziali == null || !Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            marca_tv.setText("");
            modello_tv.setText("");

            note_tv.setText("");

        } else {
            // Each field below follows the same pattern: set the value, enable the widget, then
            // disable it again when readOnly. A previous read-only load therefore does not leave a
            // field locked.
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());

            // Numero Progressivo
            if (!Utils.isNullOrEmpty(this.datiIniziali.getNumero_progressivo())) {
                this.numero_progressivo_tv.setText(this.datiIniziali.getNumero_progressivo());
            } else {
                this.numero_progressivo_tv.setText("");
            }
            this.numero_progressivo_tv.setEnabled(true);
            if (this.readOnly)
                this.numero_progressivo_tv.setEnabled(false);

            // Vecchio Codice
            if (!Utils.isNullOrEmpty(this.datiIniziali.getVecchio_codice())) {
                this.vecchio_codice_tv.setText(this.datiIniziali.getVecchio_codice());
            } else {
                this.vecchio_codice_tv.setText("");
                this.vecchio_codice_tv.setEnabled(true);
            }
            this.vecchio_codice_tv.setEnabled(true);
            if (this.readOnly)
                this.vecchio_codice_tv.setEnabled(false);

            // Ubicazione
            this.ubicazione_tv.setText(this.datiIniziali.getUbicazione());
            this.ubicazione_tv.setEnabled(true);
            if (this.readOnly)
                this.ubicazione_tv.setEnabled(false);

            // Marca
            this.marca_tv.setText(this.datiIniziali.getMarca());
            if (this.readOnly)
                this.marca_tv.setEnabled(false);

            // Modello
            this.modello_tv.setText(this.datiIniziali.getModello());
            if (this.readOnly)
                this.modello_tv.setEnabled(false);

            // Doppio Operatore
            if (this.datiIniziali.getDoppio_operatore() != null) {
                String[] arr = getResources().getStringArray(R.array.doppio_operatore_entries);
                int i = 0;
                for (String tmpOpt : arr) {
                    // The loop checks every entry. Example: a model value of "n" with "NO" at
                    // index 1 selects index 1. A value other than Y or N selects nothing.
                    if (tmpOpt.equalsIgnoreCase("SI") && this.datiIniziali.getDoppio_operatore().equalsIgnoreCase("Y")) {
                        this.doppio_operatore_spinner.setSelection(i);
                    }
                    if (tmpOpt.equalsIgnoreCase("NO") && this.datiIniziali.getDoppio_operatore().equalsIgnoreCase("N")) {
                        this.doppio_operatore_spinner.setSelection(i);
                    }
                    i++;
                }
            }
            if (this.readOnly)
                this.doppio_operatore_spinner.setEnabled(false);

            // Ultima Revisione
            if (!Utils.isNullOrEmpty(this.datiIniziali.getUltima_revisione())) {
                this.preSelectedValueMonthYearOf(this.ultima_revisione_mese_et,
                        this.ultima_revisione_anno_et, datiIniziali.getUltima_revisione());
            } else {
                this.ultima_revisione_mese_et.setEnabled(true);
                this.ultima_revisione_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.ultima_revisione_mese_et.setEnabled(false);
                this.ultima_revisione_anno_et.setEnabled(false);
            }

            // Prossima Revisione
            if (!Utils.isNullOrEmpty(this.datiIniziali.getProssima_revisione())) {
                this.preSelectedValueMonthYearOf(this.prossima_revisione_mese_et,
                        this.prossima_revisione_anno_et, datiIniziali.getProssima_revisione());
            } else {
                this.prossima_revisione_mese_et.setEnabled(true);
                this.prossima_revisione_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.prossima_revisione_mese_et.setEnabled(false);
                this.prossima_revisione_anno_et.setEnabled(false);
            }

            // Ultimo Collaudo
            if (!Utils.isNullOrEmpty(this.datiIniziali.getUltimo_collaudo())) {
                this.preSelectedValueMonthYearOf(this.ultimo_collaudo_mese_et,
                        this.ultimo_collaudo_anno_et, datiIniziali.getUltimo_collaudo());
            } else {
                this.ultimo_collaudo_mese_et.setEnabled(true);
                this.ultimo_collaudo_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.ultimo_collaudo_mese_et.setEnabled(false);
                this.ultimo_collaudo_anno_et.setEnabled(false);
            }

            // Prossimo Collaudo
            if (!Utils.isNullOrEmpty(this.datiIniziali.getProssimo_collaudo())) {
                this.preSelectedValueMonthYearOf(this.prossimo_collaudo_mese_et,
                        this.prossimo_collaudo_anno_et, datiIniziali.getProssimo_collaudo());
            } else {
                this.prossimo_collaudo_mese_et.setEnabled(true);
                this.prossimo_collaudo_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.prossimo_collaudo_mese_et.setEnabled(false);
                this.prossimo_collaudo_anno_et.setEnabled(false);
            }

            // Ricarica
            if (!Utils.isNullOrEmpty(this.datiIniziali.getRicarica())) {
                this.preSelectedValueMonthYearOf(this.ricarica_mese_et,
                        this.ricarica_anno_et, datiIniziali.getRicarica());
            } else {
                this.ricarica_mese_et.setEnabled(true);
                this.ricarica_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.ricarica_mese_et.setEnabled(false);
                this.ricarica_anno_et.setEnabled(false);
            }

            // Ultimo Controllo
            if (!Utils.isNullOrEmpty(this.datiIniziali.getUltimo_controllo())) {
                this.preSelectedValueMonthYearOf(this.ultimo_controllo_mese_et,
                        this.ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            } else {
                this.ultimo_controllo_mese_et.setEnabled(true);
                this.ultimo_controllo_anno_et.setEnabled(true);
            }
            // During a CONTROLLO this date is locked even when the form is not read-only.
            if (this.readOnly || this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                this.ultimo_controllo_mese_et.setEnabled(false);
                this.ultimo_controllo_anno_et.setEnabled(false);
            }

            // Ultima Sorveglianza
            this.dataUltimaSorveglianzaView.setDate(this.datiIniziali.getUltima_sorveglianza());
            // The same rule applies to each activity type's own date: SORVEGLIANZA locks this
            // picker, and ATTIVITA_INTERNA locks the internal-activity picker further below.
            this.dataUltimaSorveglianzaView.setReadOnly(this.readOnly || this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            // Data Fine Vita
            this.dataFineVitaView.setDate(this.datiIniziali.getDataFineVita());
            this.dataFineVitaView.setReadOnly(this.readOnly);

            // Data Ultima Attività Interna
            this.dataUltimaAttivitaInternaView.setDate(this.datiIniziali.getDataUltimaAttivitaInterna());
            this.dataUltimaAttivitaInternaView.setReadOnly(this.readOnly || this.tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            // Note
            if (!Utils.isNullOrEmpty(this.datiIniziali.getNote())) {
                this.note_tv.setText(this.datiIniziali.getNote());
            }
            this.note_tv.setEnabled(true);
            if (this.readOnly)
                this.note_tv.setEnabled(false);

        }
    }

    /**
     * Returns without changing anything when no item matches. Otherwise it selects the first
     * adapter item equal to the value, ignoring case. An empty or null value never matches, and
     * every item is cast to String.
     */
    private void preSelectedValueOf(Spinner spinnerToPreselect, String valueToPreselect) {
        int index = -1;
        Adapter adapter = spinnerToPreselect.getAdapter();
        int n = adapter.getCount();
        String str = null;
        for (int i = 0; i < n; i++) {
            str = (String) adapter.getItem(i);
            if (!Utils.isNullOrEmpty(valueToPreselect) && str.equalsIgnoreCase(valueToPreselect)) {
                index = i;
                break; // terminate loop
            }
        }
        // index stays -1 when nothing matched, so the spinner keeps its current selection.
        if (index >= 0)
            spinnerToPreselect.setSelection(index);
    }

    /**
     * Splits a "month/year" string and writes the two halves into the given fields. A string that
     * does not split into exactly two parts, such as "2021" or "1/2/2021", leaves both fields
     * untouched.
     */
    private void preSelectedValueMonthYearOf(EditText valueMonthToPreSelect, EditText valueYearToPreSelect, String workingDate) {
        Log.d(TAG, "valueYM:" + workingDate);

        if (!Utils.isNullOrEmpty(workingDate)) {
            String arrValueYM[] = workingDate.split("/");
            if (arrValueYM.length == 2) {
                String month = arrValueYM[0];
                // Only a single non-zero digit is padded. Example: "3/2021" gives month "03" and
                // year "2021", while "12/2020" and "0/2020" keep their months as they are.
                if (!month.startsWith("0") && month.length() == 1 && Utils.isANumber(month)) {
                    Integer intMonth = Integer.valueOf(month);
                    if (intMonth != 0 && intMonth < 10)
                        month = "0" + month;
                }
                String year = arrValueYM[1];

                valueMonthToPreSelect.setText(month);
                valueYearToPreSelect.setText(year);
            }
        }
    }

    /**
     * Hides the keyboard and then picks a path by activity type. An activity type not named in any
     * case does nothing when the button is pressed.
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

            // These are exactly the read-only types, whose widgets are disabled, so the form
            // values are neither copied into the model nor checked.
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                skipDatiPresidio();
                break;

            default:
                break;
        }

    }

    /**
     * An empty message makes validateInput go straight to goNext.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * Copies the widgets into the activity's model first, so the checks below run against what the
     * user entered, not against the loaded record.
     */
    private void checkDatiPresidio() {
        //-- check dati --------------------------------------------------------------------------------------
        String tmpMSG = "";
        String tmpError = "";

        this.populateDatiPresidioModel();

        // The cast is unconditional, so here the activity must be a
        // BaseAttivitaConDatiPresidioActivity. populateDatiPresidioModel, by contrast, silently
        // does nothing for other activities.
        DatiPresidioModel datiPresidioModelFromAttivitaActivity = ((BaseAttivitaConDatiPresidioActivity) this.activity).getDatiPresidio();

        tmpError = datiPresidioModelFromAttivitaActivity.checkNumeroProgressivo(getContext());
        // Non-empty results are joined with newlines. Example: errors "A" and "B" give "A\nB",
        // without a leading separator.
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkDoppioOperatore(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkUltimaRevisione(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkProssimaRevisione(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkUltimoCollaudo(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkProssimoCollaudo(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkRicarica(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        tmpError = datiPresidioModelFromAttivitaActivity.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(tmpError))
            tmpMSG += (Utils.isNullOrEmpty(tmpMSG)) ? tmpError : "\n" + tmpError;

        // An empty tmpMSG after all eleven checks means success; anything else goes to the error
        // popup.
        this.validateInput(tmpMSG);

    }

    /**
     * Writes every widget into the object returned by getDatiPresidio. Date pairs that are
     * incomplete or non-numeric are skipped, so the model keeps its previous value for that date
     * instead of being cleared.
     */
    private void populateDatiPresidioModel() {
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidioModelFromAttivitaActivity = ((BaseAttivitaConDatiPresidioActivity) this.activity)
                    .getDatiPresidio();

            datiPresidioModelFromAttivitaActivity.setNumero_progressivo(this.numero_progressivo_tv.getText().toString());
            datiPresidioModelFromAttivitaActivity.setVecchio_codice(this.vecchio_codice_tv.getText().toString());
            datiPresidioModelFromAttivitaActivity.setUbicazione(this.ubicazione_tv.getText().toString());
            datiPresidioModelFromAttivitaActivity.setMarca(this.marca_tv.getText().toString());
            datiPresidioModelFromAttivitaActivity.setModello(this.modello_tv.getText().toString());
            // Any selection other than "SI" (ignoring case) is stored as "N".
            if (((String) this.doppio_operatore_spinner.getSelectedItem()).equalsIgnoreCase("SI"))
                datiPresidioModelFromAttivitaActivity.setDoppio_operatore("Y");
            else
                datiPresidioModelFromAttivitaActivity.setDoppio_operatore("N");


            String valMonth, valYear;
            valMonth = ultima_revisione_mese_et.getText().toString();
            valYear = ultima_revisione_anno_et.getText().toString();
            // Both halves must be non-empty and numeric before the date is written. Example: month
            // "7" with an empty year leaves ultima_revisione as it was.
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                // Example: "7" and "2024" give "07/2024". "07" is already two characters, and "12"
                // is outside 1 to 9, so both are kept as typed.
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String ultima_revisione = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setUltima_revisione(ultima_revisione);
            }

            valMonth = prossima_revisione_mese_et.getText().toString();
            valYear = prossima_revisione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String prossima_revisione = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setProssima_revisione(prossima_revisione);
            }

            valMonth = ultimo_collaudo_mese_et.getText().toString();
            valYear = ultimo_collaudo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String ultimo_collaudo = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setUltimo_collaudo(ultimo_collaudo);
            }

            valMonth = prossimo_collaudo_mese_et.getText().toString();
            valYear = prossimo_collaudo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String prossimo_collaudo = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setProssimo_collaudo(prossimo_collaudo);
            }

            valMonth = ricarica_mese_et.getText().toString();
            valYear = ricarica_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String ricarica = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setRicarica(ricarica);
            }

            valMonth = ultimo_controllo_mese_et.getText().toString();
            valYear = ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(valMonth) && !Utils.isNullOrEmpty(valYear)
                    && Utils.isANumber(valMonth) && Utils.isANumber(valYear)) {
                int month = Integer.parseInt(valMonth);
                if (month >= 1 && month <= 9 && valMonth.length() == 1)
                    valMonth = "0" + valMonth;
                String ultimo_controllo = valMonth + "/" + valYear;
                datiPresidioModelFromAttivitaActivity.setUltimo_controllo(ultimo_controllo);
            }

            // The three picker dates and the note are copied as-is, with no emptiness or format
            // check.
            datiPresidioModelFromAttivitaActivity.setUltima_sorveglianza(this.dataUltimaSorveglianzaView.getDate());
            datiPresidioModelFromAttivitaActivity.setDataFineVita(this.dataFineVitaView.getDate());
            datiPresidioModelFromAttivitaActivity.setDataUltimaAttivitaInterna(this.dataUltimaAttivitaInternaView.getDate());

            datiPresidioModelFromAttivitaActivity.setNote(this.note_tv.getText().toString());
        }
    }

    /**
     * An empty or null message means the input passed. Otherwise the message is shown through the
     * activity, which must be a BaseActivity for the cast to work.
     */
    private void validateInput(String tmpMSG) {
        if (Utils.isNullOrEmpty(tmpMSG)) {
            goNext();
        } else {
            ((BaseActivity) activity).showErrorPopup(tmpMSG);
        }
    }

    /**
     * Does nothing when no listener was given to setContextValues.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiBomboleAutorespiratoreInserted();
        }
    }
}
