/*
 * Shows one removable row for editing a single record of the DatiIdrantiAttaccoVvfModel type,
 * fills it from that model and writes the edits back into it. The constructor only inflates the
 * layout and wires the remove button, because the model is still null then. setContextValues must
 * be called before checkDati or getUpdateModel: it stores the model, row index, listener and
 * activity type, then starts a background load of the "alimentazione" options. When the options
 * arrive, a main-thread step rebuilds the spinner and copies the model into the fields. checkDati
 * and getUpdateModel both copy the fields back into the same model instance before reading it.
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiAttaccoVvfModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiDinamiciImpiantoIdricoListener;

/**
 * Each row is identified to its listener only by rowIndex, so the parent must keep that index in
 * step with the row's position.
 */
class DatiSezioneIdrantiAttacchiVVFItemView extends LinearLayout {
    private String TAG = "AttacchiVVFItemView";

    /**
     * Holds the values shown in the fields and receives the edits in populateDatiPresidioModel; it
     * stays null until setContextValues runs.
     */
    DatiIdrantiAttaccoVvfModel datiIniziali;
    Constant.TipoAttivita tipoAttivita;
    Activity activity;
    /**
     * alimentazioni and alimentazioni_Array are parallel: spinner position i shows
     * alimentazioni_Array.get(i) and maps back to alimentazioni.get(i). Position 0 is an empty
     * placeholder.
     */
    ArrayList<DatiPresidi> alimentazioni;
    ArrayList<String> alimentazioni_Array;
    DatiDinamiciImpiantoIdricoListener listener;
    /**
     * -1 until setContextValues assigns a real index; the remove button ignores clicks while it is
     * negative. The error header shows it one-based.
     */
    int rowIndex = -1;
    boolean readOnly = false;

    TextView numero_progressivo_tv;
    TextView vecchio_codice_tb;
    TextView altezza_tv;
    TextView attacco_tv;
    TextView uscita_tv;
    TextView dn_tv;
    Spinner alimentazione_spinner;
    TextView note_tv;

    ImageButton removeButton;

    public DatiSezioneIdrantiAttacchiVVFItemView(Context context) {
        super(context);
        init(context);
    }

    public DatiSezioneIdrantiAttacchiVVFItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiSezioneIdrantiAttacchiVVFItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DatiSezioneIdrantiAttacchiVVFItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        Log.d(TAG, "init");
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.subcomponent_ii_attacco_vvf, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUI();
        // At construction datiIniziali has not been assigned yet, so this branch is skipped and
        // the fields are filled only after setContextValues.
        if (datiIniziali != null)
            populateUI();
    }

    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, DatiIdrantiAttaccoVvfModel m, int rowIndex, DatiDinamiciImpiantoIdricoListener listener) {
        Log.d(TAG, "setContextValues");
        this.tipoAttivita = tipoAttivita;
        // For example ISPEZIONE gives true and CENSIMENTO gives false; loadPresidioData uses the
        // flag to disable every field.
        readOnly = tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = activity;
        this.datiIniziali = m;
        this.listener = listener;
        this.rowIndex = rowIndex;
        // Returns at once: the fields are filled later, on the main thread, once the database read
        // has finished.
        populateUI();
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
        alimentazioni = new ArrayList<>();
        alimentazioni_Array = new ArrayList<>();
    }

    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");
        numero_progressivo_tv = findViewById(R.id.idranti_attacco_vvf_numero_progressivo_value_tv);
        vecchio_codice_tb = findViewById(R.id.idranti_attacco_vvf_vecchio_codice_value_tv);
        altezza_tv = findViewById(R.id.idranti_attacco_vvf_altezza_base_value_tv);
        attacco_tv = findViewById(R.id.idranti_attacco_vvf_attacco_value_tv);
        uscita_tv = findViewById(R.id.idranti_uscita_vvf_uscita_value_tv);
        dn_tv = findViewById(R.id.idranti_attacco_vvf_dn_value_tv);
        alimentazione_spinner = findViewById(R.id.idranti_attacco_vvf_alimentazione_spinner);
        note_tv = findViewById(R.id.idranti_attacco_vvf_note_value_tv);
        removeButton = findViewById(R.id.ii_row_idranti_attacco_vvf_remove_b);
    }

    private void configUiRefs(){
        Log.d(TAG, "configUiRefs");
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && rowIndex >= 0)
                    listener.removeIdranteAttaccoVvf(rowIndex);
            }
        });
    }

    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, alimentazione_spinner);
    }

    private void populateUI() {
        Log.d(TAG, "populateUI");
        getDataFromDB();
    }

    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        setupDateSpinners();
        alimentazione_spinner.setVisibility(VISIBLE);
        // The adapter wraps the list object current at this call. getDataFromDB replaces the list
        // instead of changing it, so this method has to run again to show the new options.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, alimentazioni_Array);
        alimentazione_spinner.setAdapter(adapter);
    }

    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> attacchi = new ArrayList<>();

                // Runs on an AsyncTask worker thread so the database query does not block the UI
                // thread.
                List<DatiPresidi> datiPresidi = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_IDRICO.getSigla());
                Log.d(TAG, "#datiPresidi:" + datiPresidi.size());
                if (datiPresidi != null) {
                    for (DatiPresidi d : datiPresidi) {
                        // Keeps only the entries whose property is "alimentazione", with case
                        // ignored.
                        if (d.getProprieta().equalsIgnoreCase("alimentazione")) {
                            attacchi.add(d);
                        }
                    }
                }

                final ArrayList<DatiPresidi> nuoveAlimentazioni = new ArrayList<>();
                final ArrayList<String> nuoveAlimentazioni_Array = new ArrayList<>();

                // Sorts by key using String.compareTo, which is lexicographic, so key "10" comes
                // before key "2".
                Collections.sort(attacchi, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                // empty first choice: no alimentazione selected
                DatiPresidi dummy = new DatiPresidi();
                // The placeholder shifts the real options by one: attacchi.get(0) ends up at
                // spinner position 1.
                nuoveAlimentazioni.add(dummy);
                nuoveAlimentazioni_Array.add("");
                for (DatiPresidi obj : attacchi) {
                    nuoveAlimentazioni.add(obj);
                    nuoveAlimentazioni_Array.add(obj.valore);
                }
                Log.d(TAG, "#attacchi:" + nuoveAlimentazioni.size());
                // Views may only be touched on the main thread, so the results are handed to a
                // Handler on the main looper. The fields are assigned there too, which keeps every
                // write to them on the main thread.
                Handler mHandler = new Handler(getContext().getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        alimentazioni = nuoveAlimentazioni;
                        alimentazioni_Array = nuoveAlimentazioni_Array;
                        refreshUI();
                        // Must run after refreshUI so that setSelection acts on the adapter that
                        // holds the new options.
                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**
     * Clears numero progressivo, vecchio codice, altezza and note when there is no model or
     * Utils.isConnectivityAvailable reports no connection. Otherwise it copies each model value
     * into its field and disables the fields when readOnly is set.
     */
    public void loadPresidioData() {
        if (datiIniziali == null || Utils.isConnectivityAvailable(getContext()) == false) {
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tb.setText("");
            altezza_tv.setText("");
            note_tv.setText("");
        } else {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());
            if(!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo()))
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            else
                numero_progressivo_tv.setText("");
            // Each field is enabled first and then disabled only when readOnly, so a later call
            // always leaves it in the state that matches the current flag.
            numero_progressivo_tv.setEnabled(true);
            if(readOnly) numero_progressivo_tv.setEnabled(false);

            vecchio_codice_tb.setText(datiIniziali.getVecchio_codice());
            vecchio_codice_tb.setEnabled(true);
            if (readOnly) vecchio_codice_tb.setEnabled(false);

            altezza_tv.setText(datiIniziali.getAltezza_base());
            altezza_tv.setEnabled(true);
            if (readOnly) altezza_tv.setEnabled(false);

            attacco_tv.setText(datiIniziali.getAttacco());
            attacco_tv.setEnabled(true);
            if (readOnly) attacco_tv.setEnabled(false);

            uscita_tv.setText(datiIniziali.getUscita());
            uscita_tv.setEnabled(true);
            if (readOnly) uscita_tv.setEnabled(false);

            dn_tv.setText(datiIniziali.getDn());
            dn_tv.setEnabled(true);
            if (readOnly) dn_tv.setEnabled(false);

            // Selects the first option whose key parses to a positive integer equal to the model's
            // alimentazione. For example, with options (placeholder, "1", "3") and alimentazione
            // 3, the loop selects position 2. If nothing matches, the spinner keeps its current
            // selection.
            if(datiIniziali.getAlimentazione() != null){
                int index = 0;
                for(DatiPresidi d: alimentazioni){
                    Integer val = null;
                    if(Utils.isANumber(d.chiave)){
                        val = Integer.parseInt(d.chiave);
                    }
                    if(val != null && val > 0){
                        int valAlim = datiIniziali.getAlimentazione().intValue();
                        if(val == valAlim){
                            alimentazione_spinner.setSelection(index);
                            break;
                        }
                    }
                    index++;
                }
            }
            if (readOnly) alimentazione_spinner.setEnabled(false);

            if(!Utils.isNullOrEmpty(datiIniziali.getNote())) note_tv.setText(datiIniziali.getNote());
            note_tv.setEnabled(true);
            if (readOnly) note_tv.setEnabled(false);

        }
    }

    private void setupDateSpinners() {
    }

    /**
     * Selects the first adapter item equal to s with case ignored. A null or empty s, or no match,
     * leaves the selection as it is. Every adapter item is cast to String.
     */
    private void preSelectedValueOf(Spinner spinner, String s) {
        Adapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        int position = -1;
        for (int i = 0; i < n; i++) {
            String item = (String) adapter.getItem(i);
            if (Utils.isNullOrEmpty(s)) {
                continue;
            }
            if (item.equalsIgnoreCase(s)) {
                position = i;
                break;
            }
        }
        if (position >= 0)
            spinner.setSelection(position);
    }

    /**
     * Splits "month/year" on the slash and pads a one-digit month, so "7" becomes "07", before
     * matching both parts in their spinners. Input without exactly one slash is ignored.
     */
    private void preSelectedValueMonthYearOf(Spinner spinnerM, Spinner spinnerY, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);
        if (!Utils.isNullOrEmpty(valueYM)) {
            String[] parts = valueYM.split("/");
            if (parts.length == 2) {
                String valueM = parts[0];
                if (!valueM.startsWith("0") && valueM.length() == 1 && Utils.isANumber(valueM)) {
                    int m = Integer.valueOf(valueM);
                    if (m != 0 && m < 10) {
                        valueM = "0" + valueM;
                    }
                }
                String valueY = parts[1];
                preSelectedValueOf(spinnerM, valueM);
                preSelectedValueOf(spinnerY, valueY);
            }
        }
    }

    /**
     * Checks the box only for "Y" or "y"; null, empty or any other value unchecks it.
     */
    private void preselectCheckBox(CheckBox checkBox, String value) {
        if (Utils.isNullOrEmpty(value)) {
            checkBox.setChecked(false);
        } else if (value.equalsIgnoreCase("Y")) {
            checkBox.setChecked(true);
        } else
            checkBox.setChecked(false);
    }

    /**
     * Returns an empty string when the row is valid or when the activity type skips validation.
     * Otherwise it returns a block of error text ready to be joined with the other rows' errors.
     */
    public String checkDati() {
        Utils.hideKeyboard(activity);
        String errori = "";
        switch(tipoAttivita){
            case CENSIMENTO: errori = checkDatiPresidio();
                                    break;
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA: errori = checkDatiPresidio();
                                    break;
            case SOSTITUZIONE: errori = skipDatiPresidio(); break;
            case CAMBIO_QRCODE: errori = skipDatiPresidio(); break;
            case ISPEZIONE: errori = skipDatiPresidio(); break;
        }
        return errori;
    }

    private String skipDatiPresidio(){
        String ret = "";
        return ret;
    }

    /**
     * Copies the fields into the model first, so every check sees the current input. The messages
     * are joined with newlines and, if any exist, wrapped in a header; for example rowIndex 0
     * gives "\n#1 <section title in upper case>:\n" followed by the messages and a blank line.
     */
    private String checkDatiPresidio(){
        String ret = "";
        populateDatiPresidioModel();
        ret = datiIniziali.checkNumeroProgressivo(getContext());
        if(!Utils.isNullOrEmpty(ret)){
            if(!Utils.isNullOrEmpty(""))
                ret = "\n" + ret;
        }else
            ret = "";
        String altezza = datiIniziali.check_altezza_base(getContext());
        if (!Utils.isNullOrEmpty(altezza)) {
            if(Utils.isNullOrEmpty(ret)){
                ret = altezza;
            }else
                ret += "\n" + altezza;
        }
        String attacco = datiIniziali.check_attacco(getContext());
        if (!Utils.isNullOrEmpty(attacco)) {
            if (Utils.isNullOrEmpty(ret)) {
                ret = attacco;
            } else
                ret += "\n" + attacco;
        }
        String uscita = datiIniziali.check_uscita(getContext());
        if (!Utils.isNullOrEmpty(uscita)) {
            if (Utils.isNullOrEmpty(ret)) {
                ret = uscita;
            } else
                ret += "\n" + uscita;
        }
        String dn = datiIniziali.check_dn(getContext());
        if (!Utils.isNullOrEmpty(dn)) {
            if (Utils.isNullOrEmpty(ret)) {
                ret = dn;
            } else
                ret += "\n" + dn;
        }
        String erroreAlim = datiIniziali.check_alimentazione(getContext());
        if (!Utils.isNullOrEmpty(erroreAlim)) {
            if (Utils.isNullOrEmpty(ret)) {
                ret = erroreAlim;
            } else
                ret += "\n" + erroreAlim;
        }
        if (!Utils.isNullOrEmpty(ret)) {
            String dummy = "" + (rowIndex + 1);
            ret = "\n#" + dummy + " " + getResources().getString(R.string.sezione_attacchi_vvf_title).toUpperCase() + ":\n" + ret + "\n\n";
        }else
            ret = "";
        return ret;
    }

    /**
     * Returns the same instance passed to setContextValues, now updated from the fields, not a
     * copy.
     */
    public DatiIdrantiAttaccoVvfModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel(){
        datiIniziali.setNumero_progressivo(numero_progressivo_tv.getText().toString());
        datiIniziali.setVecchio_codice(vecchio_codice_tb.getText().toString());
        datiIniziali.setAltezza_base(altezza_tv.getText().toString());
        datiIniziali.setAttacco(attacco_tv.getText().toString());
        datiIniziali.setUscita(uscita_tv.getText().toString());
        datiIniziali.setDn(dn_tv.getText().toString());
        int alimentazione_position = alimentazione_spinner.getSelectedItemPosition();
        // Position -1 means nothing is selected; a new DatiPresidi is used in that case, so
        // alimentazioni is never indexed with -1.
        DatiPresidi d = alimentazione_position >= 0 ? alimentazioni.get(alimentazione_position) : new DatiPresidi();
        String strIdAlimentazione = d.chiave;
        // The alimentazione is overwritten only when the chosen key is numeric; otherwise the
        // model keeps its previous value.
        if(Utils.isANumber(strIdAlimentazione)){
            datiIniziali.setAlimentazione(Utils.fromStringToInt(strIdAlimentazione));
        }
        datiIniziali.setNote(note_tv.getText().toString());
    }

}
