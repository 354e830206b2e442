/*
 * A LinearLayout row for one above-ground hydrant entry: it inflates its sub-layout, shows a
 * DatiIdrantiSopraSuoloModel in text fields and an outlet-count spinner, and writes edits back
 * into that same model object. After construction, callers must call setContextValues to supply
 * the activity, activity type, model, row index and listener; that call schedules the field load
 * on the main thread. checkDati and getUpdateModel both copy the current UI values into the model
 * first, then validate or return it. The remove button hands the row index to the listener so the
 * owning list can drop this row.
 */
package srl.m3s.faro.app.ui.activity.common.view.impianto_idrico;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiSopraSuoloModel;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiDinamiciImpiantoIdricoListener;

/**
 * Holds no data of its own beyond the fields below; every value shown or read lives in
 * datiIniziali.
 */
class DatiSezioneIdrantiSopraSuoloItemView extends LinearLayout {

    private String TAG = "IdrantiSopraSuoloiew";

    /**
     * Stays -1 until setContextValues runs; the remove click ignores negative values, and the
     * error header prints rowIndex+1.
     */
    int rowIndex = -1;

    Activity activity;
    Constant.TipoAttivita tipoAttivita;
    /**
     * Set by setContextValues; loadPresidioData uses it to disable every field after enabling it.
     */
    boolean readOnly = false;
    DatiDinamiciImpiantoIdricoListener listener;

    /**
     * Shared, mutable model: populateDatiPresidioModel overwrites its fields in place, so callers
     * holding the same reference see the edits. It must be non-null before checkDati or
     * getUpdateModel reach it.
     */
    DatiIdrantiSopraSuoloModel datiIniziali;
    TextView numero_progressivo_tv;
    TextView vecchio_codice_tb;
    TextView altezza_tv;
    Spinner uscite_spinner;
    TextView dn_tv;
    TextView note_tv;
    ImageButton removeButton;

    public DatiSezioneIdrantiSopraSuoloItemView(Context context) {
        super(context);
        init(context);
    }

    public DatiSezioneIdrantiSopraSuoloItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DatiSezioneIdrantiSopraSuoloItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public DatiSezioneIdrantiSopraSuoloItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(context);
    }

    private void init(Context context) {
        Log.d(TAG, "init");

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this view; initUiRefs
        // must run after this for findViewById to find them.
        inflater.inflate(R.layout.subcomponent_ii_idranti_sopra_suolo, this, true);

        setOrientation(VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUI();

        // During construction the fields above have not been set yet, so this branch depends on
        // datiIniziali already holding a value.
        if (this.datiIniziali != null) {
            populateUI();
        }
    }

    public void setContextValues(Activity activity,
                                 Constant.TipoAttivita tipoAttivita,
                                 DatiIdrantiSopraSuoloModel datiPresidioModel,
                                 int rowIndex,
                                 DatiDinamiciImpiantoIdricoListener listener) {
        Log.d(TAG, "setContextValues");

        this.tipoAttivita = tipoAttivita;
        // SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE make the row read-only; every other type
        // leaves it editable.
        this.readOnly = tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = activity;
        this.datiIniziali = datiPresidioModel;
        this.listener = listener;
        this.rowIndex = rowIndex;

        // The model and activity are assigned first, because populateUI reads the model and the
        // spinner hook below needs the activity.
        populateUI();

        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
    }

    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");

        numero_progressivo_tv = findViewById(R.id.idranti_sopra_suolo_numero_progressivo_value_tv);
        vecchio_codice_tb = findViewById(R.id.idranti_sopra_suolo_vecchio_codice_value_tv);
        altezza_tv = findViewById(R.id.idranti_sopra_suolo_altezza_base_value_tv);
        uscite_spinner = findViewById(R.id.idranti_sopra_suolo_uscite_spinner);
        dn_tv = findViewById(R.id.idranti_sopra_suolo_dn_value_tv);
        note_tv = findViewById(R.id.idranti_sopra_suolo_note_value_tv);
        removeButton = findViewById(R.id.ii_row_idranti_sopra_suolo_remove_b);
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips clicks before setContextValues has set a listener and a real row index.
                if(listener != null && rowIndex >= 0) {
                    listener.removeIdranteSopraSuolo(rowIndex);
                }
            }
        });
    }

    private void addCloseKeyboardOnShowSpinners() {

        Utils.hideKeyboardWhenSpinnerIsShown(activity, uscite_spinner);
    }

    private void populateUI() {
        Log.d(TAG, "populateUI");
        getDataFromDB();
    }

    private void refreshUI() {
        Log.d(TAG, "refreshUI");

        setupDateSpinners();
    }

    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        // Reads nothing itself: the background runnable only posts back to the main looper, so
        // refreshUI and loadPresidioData run on the UI thread after the current pass, when views
        // can be touched.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Handler uiHandler = new Handler(DatiSezioneIdrantiSopraSuoloItemView.this.getContext().getMainLooper());
                uiHandler.post(new Runnable() {  //code to be executed in UI thread
                    @Override
                    public void run() {
                        refreshUI();
                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**
     * Fills the fields only when a model exists and connectivity is available; otherwise it clears
     * the five text fields but leaves the spinner selection and enabled states as they were. Each
     * field is enabled first and then disabled again if readOnly.
     */
    public void loadPresidioData() {
        if (datiIniziali != null && Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());
            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            numero_progressivo_tv.setEnabled(true);

            if (readOnly) {
                numero_progressivo_tv.setEnabled(false);
            }

            vecchio_codice_tb.setText(datiIniziali.getVecchio_codice());
            vecchio_codice_tb.setEnabled(true);

            if (readOnly) {
                vecchio_codice_tb.setEnabled(false);
            }

            altezza_tv.setText(datiIniziali.getAltezza());
            altezza_tv.setEnabled(true);

            if (readOnly) {
                altezza_tv.setEnabled(false);
            }

            if (datiIniziali.getUscite() != null) {
                // Matches the spinner entries against the outlet count as text, ignoring case; for
                // example uscite 2 selects the entry "2". The loop has no break, so the last match
                // wins, and with no match the selection stays unchanged.
                String[] valuesList = getResources().getStringArray(R.array.idranti_sopra_suolo_uscite_entries);
                int i = 0;
                for (String valueIterator : valuesList) {
                    if (valueIterator.equalsIgnoreCase("" + datiIniziali.getUscite())) {
                        uscite_spinner.setSelection(i);
                    }
                    i++;
                }
            }

            if (readOnly) {
                uscite_spinner.setEnabled(false);
            }

            dn_tv.setText(datiIniziali.getDn());
            dn_tv.setEnabled(true);

            if (readOnly) {
                dn_tv.setEnabled(false);
            }

            // An empty note leaves any earlier text in note_tv in place instead of clearing it.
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
            vecchio_codice_tb.setText("");
            altezza_tv.setText("");
            dn_tv.setText("");
            note_tv.setText("");
        }
    }

    private void setupDateSpinners() {

    }

    /**
     * Scans the adapter items, cast to String, and selects the first case-insensitive match; a
     * null or empty value never matches, so the spinner keeps its current selection.
     */
    private void preSelectedValueOf(Spinner spinnerM, String valueM) {
        Adapter adapterM = spinnerM.getAdapter();

        int positionM = -1;
        for(int k = 0, kCount = adapterM.getCount(); k < kCount; k++) {
            String elementM = (String) adapterM.getItem(k);
            if(!Utils.isNullOrEmpty(valueM) && elementM.equalsIgnoreCase(valueM)) {
                positionM = k;
                break;
            }
        }

        if(positionM>=0) {
            spinnerM.setSelection(positionM);
        }
    }

    /**
     * Expects "month/year": "3/2021" becomes month "03" and year "2021", and "12/2021" passes
     * through unchanged. Any string that does not split into exactly two parts is ignored.
     */
    private void preSelectedValueMonthYearOf(Spinner spinnerM, Spinner spinnerY, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);
        if(!Utils.isNullOrEmpty(valueYM)) {
            String[] split = valueYM.split("/");
            if(split.length == 2) {
                String valueM = split[0];//i mesi devono avere lo zero davanti
                // Only a single non-zero digit gets the leading zero, so "0" and multi-digit
                // months are passed on as they are.
                if(!valueM.startsWith("0") && valueM.length() == 1 && Utils.isANumber(valueM)) {
                    int valueM_int = Integer.valueOf(valueM);
                    if(valueM_int != 0 && valueM_int < 10) {
                        valueM = "0" + valueM;
                    }
                }
                String valueY = split[1];

                preSelectedValueOf(spinnerM, valueM);
                preSelectedValueOf(spinnerY, valueY);
            }
        }
    }

    /**
     * Checks the box only for "Y" in either case; null, empty or any other value unchecks it.
     */
    private void preselectCheckBox(CheckBox checkbox, String value) {
        if(Utils.isNullOrEmpty(value)) {
            checkbox.setChecked(false);
        } else {
            if (value.equalsIgnoreCase("Y")) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
        }
    }

    /**
     * Returns an empty string when there is nothing to report: the read-only types skip validation
     * entirely, and types not listed fall through to the final return. tipoAttivita must be set by
     * setContextValues, since switching on a null enum throws.
     */
    public String checkDati() {
        Utils.hideKeyboard(activity);

        switch (tipoAttivita) {
            case CENSIMENTO:
                return checkDatiPresidio();
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                return checkDatiPresidio();
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                return skipDatiPresidio();
        }
        return "";
    }

    private String skipDatiPresidio() {
        return "";
    }

    /**
     * Copies the UI into the model, then runs three model checks in order, joining the non-empty
     * messages with newlines. If any fail, the block gets a header; e.g. rowIndex 0 with only a
     * height error gives "\n#1 <TITLE>:\n<error>\n\n", where the title is upper-cased.
     */
    private String checkDatiPresidio() {
        populateDatiPresidioModel();
        String totalString = "";

        // The separator stays empty because totalString is still empty at this point, so the first
        // message has no leading newline.
        String numero_progressivoErrorResult = datiIniziali.checkNumeroProgressivo(getContext());
        if(!Utils.isNullOrEmpty(numero_progressivoErrorResult)) {
            String separator = "";
            if(!Utils.isNullOrEmpty(totalString)) {
                separator = "\n";
            }
            totalString = totalString + separator + numero_progressivoErrorResult;
        }

        String altezzaErrorResult = datiIniziali.check_altezza(getContext());
        if(!Utils.isNullOrEmpty(altezzaErrorResult)) {
            if(!Utils.isNullOrEmpty(totalString)) {
                totalString = totalString + "\n" + altezzaErrorResult;
            } else {
                totalString = altezzaErrorResult;
            }
        }

        String usciteErrorResult = datiIniziali.check_uscite(getContext());
        if(!Utils.isNullOrEmpty(usciteErrorResult)) {
            if(!Utils.isNullOrEmpty(totalString)) {
                totalString = totalString + "\n" + usciteErrorResult;
            } else {
                totalString = usciteErrorResult;
            }
        }

        if(!Utils.isNullOrEmpty(totalString)) {
            String rowtText = "" + (rowIndex+1);
            totalString = "\n#" + rowtText + " " + getResources().getString(R.string.sezione_idranti_sopra_suolo_title).toUpperCase() + ":\n" + totalString + "\n\n";
        }
        return totalString;
    }

    /**
     * Returns the same instance held in datiIniziali, not a copy, after refreshing it from the UI.
     */
    public DatiIdrantiSopraSuoloModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel() {
        datiIniziali.setNumero_progressivo(numero_progressivo_tv.getText().toString());
        datiIniziali.setVecchio_codice(vecchio_codice_tb.getText().toString());
        datiIniziali.setAltezza(altezza_tv.getText().toString());

        // The selected position indexes the same string array that loadPresidioData matches
        // against, so the spinner entries must line up with that array and have a selection.
        int usciteSpinnerPosition = uscite_spinner.getSelectedItemPosition();
        String usciteSpinnerValue = getResources().getStringArray(R.array.idranti_sopra_suolo_uscite_entries)[usciteSpinnerPosition];
        // An empty entry leaves the previous uscite value; a non-empty entry must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        if(!Utils.isNullOrEmpty(usciteSpinnerValue)) {
            datiIniziali.setUscite(Integer.valueOf(usciteSpinnerValue));
        }

        datiIniziali.setDn(dn_tv.getText().toString());
        datiIniziali.setNote(note_tv.getText().toString());
    }
}
