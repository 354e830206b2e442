/*
 * Shows and edits one row of underground-hydrant data: progressive number, old code, material and
 * type dropdowns, DN and notes. After construction the host calls setContextValues, which stores
 * the activity, mode, model, row index and listener. It then starts a background database load of
 * the hydrant-system choice values; on the main thread these replace the list fields, the spinner
 * adapters are rebuilt and the widgets are filled from the model. Before saving, the host calls
 * checkDati for validation text and getUpdateModel, which copies widget values back into the same
 * model object. The remove button reports this row's index to the listener.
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
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiSottoSuoloModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiDinamiciImpiantoIdricoListener;

public class DatiSezioneIdrantiSottoSuoloItemView extends LinearLayout{

    private String TAG="IdrantiSottoSuoloiew";
    Activity activity;
    /**
     * Model handed in by the host; populateDatiPresidioModel writes widget values straight into
     * this instance, so the caller's object is the one that changes.
     */
    DatiIdrantiSottoSuoloModel datiIniziali;
    DatiDinamiciImpiantoIdricoListener listener;

    /**
     * Parallel to materiali_Array: spinner position p shows materiali_Array.get(p) and maps back
     * to materiali.get(p), so both lists must be rebuilt together with the same order and length.
     */
    ArrayList<DatiPresidi> materiali;
    ArrayList<DatiPresidi> tipi;

    Constant.TipoAttivita tipoAttivita;

    ArrayList<String> materiali_Array;
    ArrayList<String> tipi_Array;


    TextView numero_progressivo_tv, vecchio_codice_tb;

    Spinner materiale_spinner, tipo_spinner;

    TextView dn_tv, note_tv;

    ImageButton removeButton;

    /**
     * Stays -1 until setContextValues supplies the row position; remove clicks are ignored while
     * it is negative, and rowIndex+1 is the row number shown in validation messages.
     */
    int rowIndex=-1;

    /**
     * Set from the activity mode; in replacement, QR-code change and inspection modes the fields
     * are disabled and checkDati skips validation.
     */
    boolean readOnly=false;

    public DatiSezioneIdrantiSottoSuoloItemView(Context context) {
        super(context);
        init(context);
    }

    public DatiSezioneIdrantiSottoSuoloItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiSezioneIdrantiSottoSuoloItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiSezioneIdrantiSottoSuoloItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * The layout is inflated into this view before any findViewById call. The lists and adapters
     * start empty so the spinners work before data arrives. datiIniziali is still null when a
     * constructor runs this, so populateUI is not reached from here.
     */
    private void init(Context context) {
        Log.d(TAG,"init");
        LayoutInflater.from(context).inflate(R.layout.subcomponent_ii_idranti_sotto_suolo, this, true);
        setOrientation(VERTICAL);
        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUI();
        if(datiIniziali!=null) {
            populateUI();
        }
    }

    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, DatiIdrantiSottoSuoloModel datiPresidioModel, int rowIndex, DatiDinamiciImpiantoIdricoListener listener){
        Log.d(TAG,"setContextValues");
        this.tipoAttivita=tipoAttivita;
        // Only these three modes are read-only; all other modes leave the row editable.
        this.readOnly = tipoAttivita== Constant.TipoAttivita.SOSTITUZIONE
                || tipoAttivita== Constant.TipoAttivita.CAMBIO_QRCODE
                || tipoAttivita== Constant.TipoAttivita.ISPEZIONE;
        this.activity=activity;
        this.datiIniziali=datiPresidioModel;
        this.listener=listener;
        this.rowIndex=rowIndex;
        // populateUI starts the asynchronous load, so widgets are filled later on the main thread,
        // not before this method returns.
        populateUI();
        // The keyboard hook needs activity, which is assigned just above, so this call has to stay
        // after that assignment.
        addCloseKeyboardOnShowSpinners();
    }


    private void initVariables(){
        Log.d(TAG,"initVariables");
        tipi = new ArrayList<>();
        tipi_Array = new ArrayList<>();
        materiali = new ArrayList<>();
        materiali_Array = new ArrayList<>();
    }



    private void initUiRefs(){
        Log.d(TAG,"initUiRefs");
        numero_progressivo_tv = findViewById(R.id.idranti_sotto_suolo_numero_progressivo_value_tv);
        vecchio_codice_tb = findViewById(R.id.idranti_sotto_suolo_vecchio_codice_value_tv);

        materiale_spinner  = findViewById(R.id.idranti_sotto_suolo_materiale_spinner);
        tipo_spinner  = findViewById(R.id.idranti_sotto_suolo_tipo_spinner);

        dn_tv = findViewById(R.id.idranti_sotto_suolo_dn_value_tv);
        note_tv = findViewById(R.id.idranti_sotto_suolo_note_value_tv);

        removeButton = findViewById(R.id.ii_row_idranti_sotto_suolo_remove_b);

    }

    private void configUiRefs(){
        Log.d(TAG,"configUiRefs");




        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener or an unassigned row index makes the click do nothing.
                if(listener!=null && rowIndex>=0){
                    listener.removeIdranteSottoSuolo(rowIndex);
                }
            }
        });
    }


    /**
     * Il teso di qualsiasi edit test e' coperto dal comportamento di tappando fuori nascondiamo al tastiera
     * Sui spinner e altre cose senza la possibilita' di editare il testo abbiamo l'interazione...nascondiamo la tastiera
     */
    private void addCloseKeyboardOnShowSpinners() {
        // Passes the host activity so its keyboard can be closed when a spinner's dropdown opens.
        Utils.hideKeyboardWhenSpinnerIsShown(activity, materiale_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipo_spinner);
    }

    private void populateUI() {
        Log.d(TAG,"populateUI");
        //riceviamo la listas aggiornata
        getDataFromDB();
    }



    /**
     * getDataFromDB swaps in new list objects rather than filling the old ones, so fresh adapters
     * are needed each time for the spinners to show the new entries.
     */
    private void refreshUI(){
        Log.d(TAG,"refreshUI");
        setupDateSpinners();

        tipo_spinner.setVisibility(VISIBLE);
        ArrayAdapter<String> tipo_adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,tipi_Array);
        tipo_spinner.setAdapter(tipo_adapter);

        materiale_spinner.setVisibility(VISIBLE);
        ArrayAdapter<String> materiale_adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,materiali_Array);
        materiale_spinner.setAdapter(materiale_adapter);
    }



    private void getDataFromDB() {
        Log.d(TAG,"getDataFromDB");
        // recuperiamo l'elenco delle scelte per materiali, tipologie.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DatiPresidi> materialiP = new ArrayList<DatiPresidi>();
                final ArrayList<DatiPresidi> tipiP = new ArrayList<DatiPresidi>();
                // Loads every choice row for the hydrant-system sigla, then splits it by property,
                // keeping only "materiale" and "tipo" rows (case-insensitive); other properties
                // are dropped.
                List<DatiPresidi> datiPresidiPresentiInDB = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_IDRICO.getSigla());
                Log.d(TAG,"#datiPresidi:"+datiPresidiPresentiInDB.size());
                if(datiPresidiPresentiInDB !=null) {
                    for (DatiPresidi p : datiPresidiPresentiInDB) {
                        if (p.getProprieta().equalsIgnoreCase("materiale")) {
                            materialiP.add(p);
                        }
                    }
                }
                // New lists are built here and only swapped into the fields on the main thread,
                // just before refreshUI rebuilds the spinner adapters from them.
                final ArrayList<DatiPresidi> materiali = new ArrayList<DatiPresidi>();
                final ArrayList<String> materiali_Array = new ArrayList<String>();
                // eseguiamo l'ordinamento in base alla chiave
                Collections.sort(materialiP, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi arg0, DatiPresidi arg1) {
                        // Ascending
                        return arg0.getChiave().compareTo(arg1.getChiave());
                    }
                });
                // aggiungiamo un valore "pulito" perche' inizialmente non facciamo vedere niente, ma dobbiamo ancora interpretare i vecchi dati se esistono
                materiali.add(new DatiPresidi());
                materiali_Array.add("");
                for (DatiPresidi t : materialiP) {
                    materiali.add(t);
                    materiali_Array.add(t.valore);
                }
                Log.d(TAG,"#materiali:"+materiali.size());
                if(datiPresidiPresentiInDB !=null) {
                    for (DatiPresidi p : datiPresidiPresentiInDB) {
                        if (p.getProprieta().equalsIgnoreCase("tipo")) {
                            tipiP.add(p);
                        }
                    }
                }
                final ArrayList<DatiPresidi> tipi = new ArrayList<DatiPresidi>();
                final ArrayList<String> tipi_Array = new ArrayList<String>();
                // eseguiamo l'ordinamento in base alla chiave
                Collections.sort(tipiP, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi arg0, DatiPresidi arg1) {
                        // Ascending
                        return arg0.getChiave().compareTo(arg1.getChiave());
                    }
                });
                // aggiungiamo un valore "pulito" perche' inizialmente non facciamo vedere niente, ma dobbiamo ancora interpretare i vecchi dati se esistono
                tipi.add(new DatiPresidi());
                tipi_Array.add("");
                for (DatiPresidi t : tipiP) {
                    tipi.add(t);
                    tipi_Array.add(t.valore);
                }
                Log.d(TAG,"#tipi:"+tipi.size());

                // Views may only be changed on the main looper, so the field swap and UI refresh
                // are posted there.
                Handler mainHandler = new Handler(getContext().getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DatiSezioneIdrantiSottoSuoloItemView.this.materiali = materiali;
                        DatiSezioneIdrantiSottoSuoloItemView.this.materiali_Array = materiali_Array;
                        DatiSezioneIdrantiSottoSuoloItemView.this.tipi = tipi;
                        DatiSezioneIdrantiSottoSuoloItemView.this.tipi_Array = tipi_Array;
                        refreshUI();
                        // Runs after refreshUI so the selections it sets apply to the newly
                        // created adapters.
                        loadPresidioData();
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
    }

    public void loadPresidioData(){
        // Se e' vuoto svuotiamo i campi
        if(datiIniziali!= null && Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG,"loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());
            if(!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            numero_progressivo_tv.setEnabled(true);
            // Enabling first and then disabling in read-only mode resets the state each time the
            // data is reloaded.
            if(readOnly) numero_progressivo_tv.setEnabled(false);
            vecchio_codice_tb.setText(datiIniziali.getVecchio_codice());
            vecchio_codice_tb.setEnabled(true);
            if(readOnly) vecchio_codice_tb.setEnabled(false);
            if(datiIniziali.getMateriale()!=null) {
                // Scans materiali for the entry whose numeric key equals the model's material.
                // Entries whose key is not a positive number are skipped but still counted.
                // Example: keys [placeholder, "1", "3"] with material 3 gives position 2. With no
                // match the selection is left unchanged.
                int pos_materiale = 0;
                Integer materiale_interno = null;
                for (DatiPresidi d : materiali) {
                    if (Utils.isANumber(d.getChiave())) {
                        materiale_interno = Integer.parseInt(d.getChiave());
                    } else {
                        materiale_interno = null;
                    }
                    if(materiale_interno!=null && materiale_interno.intValue() > 0){
                        if (materiale_interno.intValue()==datiIniziali.getMateriale().intValue()) {
                            materiale_spinner.setSelection(pos_materiale);
                            break;
                        }
                    }
                    pos_materiale++;
                }
            }
            materiale_spinner.setEnabled(!readOnly);
            if(datiIniziali.getTipo()!=null) {
                // Same lookup as for material, over the tipi list and the type spinner.
                int pos_tipo = 0;
                Integer tipo_interno = null;
                for (DatiPresidi d : tipi) {
                    if (Utils.isANumber(d.getChiave())) {
                        tipo_interno = Integer.parseInt(d.getChiave());
                    } else {
                        tipo_interno = null;
                    }
                    if(tipo_interno!=null && tipo_interno.intValue() > 0){
                        if (tipo_interno.intValue()==datiIniziali.getTipo().intValue()) {
                            tipo_spinner.setSelection(pos_tipo);
                            break;
                        }
                    }
                    pos_tipo++;
                }
            }
            tipo_spinner.setEnabled(!readOnly);
            dn_tv.setText(datiIniziali.getDn());
            dn_tv.setEnabled(true);
            if(readOnly) dn_tv.setEnabled(false);
            // Empty notes leave the field's current text in place instead of overwriting it.
            if(!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if(readOnly) note_tv.setEnabled(false);

        } else {
            Log.d(TAG,"loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tb.setText("");
            dn_tv.setText("");
            note_tv.setText("");
        }
    }


    /**
     * Selects the first adapter item equal to chiave_mese, ignoring case. An empty key or no match
     * leaves the selection alone. Items are cast to String, which holds for the string adapters
     * built here.
     */
    private void preSelectedValueOf(Spinner spn, String chiave_mese){
        Adapter adapter = spn.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            String o = (String) adapter.getItem(i);
            if(!Utils.isNullOrEmpty(chiave_mese) && o.equalsIgnoreCase(chiave_mese)) {
                position = i;
                break;
            }
        }
        if(position>=0) {
            spn.setSelection(position);
        }
    }

    /**
     * Expects "month/year". A one-digit month from 1 to 9 is padded, so "3/2021" selects "03" and
     * "2021". Input with no slash, or with more than one, changes nothing.
     */
    private void preSelectedValueMonthYearOf(Spinner spnMese, Spinner spnAnno, String chiave){
        Log.d(TAG,"valueYM:"+chiave);
        if(!Utils.isNullOrEmpty(chiave)) {
            String[] v_ = chiave.split("/");
            if(v_.length==2) {
                String m = v_[0];
                if(!m.startsWith("0") && m.length()==1 && Utils.isANumber(m)){
                    int m_int = Integer.valueOf(m);
                    if(m_int!=0 && m_int<10) m = "0" + m_int;
                }
                String y = v_[1];
                preSelectedValueOf(spnMese, m );
                preSelectedValueOf(spnAnno, y);
            }
        }
    }

   /**
    * Only "Y" or "y" checks the box; null, empty or any other value unchecks it.
    */
   private void preselectCheckBox(CheckBox cb, String valore){
        if(Utils.isNullOrEmpty(valore))
            cb.setChecked(false);
        else {
            if (valore.equalsIgnoreCase("Y")) cb.setChecked(true);
            else cb.setChecked(false);
        }
    }

    /**
     * Returns an empty string when the row is valid or validation is skipped; otherwise it returns
     * a block of hints ready to be appended to other rows' messages. Modes not listed in the
     * switch also return an empty string.
     */
    public String checkDati(){
        // per nascondere tastiera se ricomparira' tapppando sullo status bar
        Utils.hideKeyboard(activity);
        String message = "";
        switch (tipoAttivita){
            case CENSIMENTO:{
                message = checkDatiPresidio();
                break;
            }
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:{
                message = checkDatiPresidio();
                break;
            }
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:{
                message = skipDatiPresidio();
                break;
            }
        }
        return message;
    }

    /**
     * Read-only modes do not validate, so no hint is returned.
     */
    private String skipDatiPresidio(){
        String message = "";
        return message;
    }

    private String checkDatiPresidio(){
        // Widget values are copied into the model first so the checks below see the user's current
        // input, not the values that were loaded.
        populateDatiPresidioModel();
        String message = "";
        // ad ogni controllo per errore sui valori (check_XXXX), viene ritornato un suggerimento
        // se il suggerimento, ossia message e' vuoto, significa che i dati sono corretti e validi
        String messageNP = datiIniziali.checkNumeroProgressivo(getContext());
        if(!Utils.isNullOrEmpty(messageNP)) {
            if(!Utils.isNullOrEmpty(message)) message+="\n";
            message+=messageNP;
        }
        String messageMT = datiIniziali.check_materiale(getContext());
        if(!Utils.isNullOrEmpty(messageMT)) {
            if(!Utils.isNullOrEmpty(message)) message+="\n";
            message+=messageMT;
        }
        String messageTP = datiIniziali.check_tipo(getContext());
        if(!Utils.isNullOrEmpty(messageTP)) {
            if(!Utils.isNullOrEmpty(message)) message+="\n";
            message+=messageTP;
        }
        String messageDN = datiIniziali.check_dn(getContext());
        if(!Utils.isNullOrEmpty(messageDN)) {
            if(!Utils.isNullOrEmpty(message)) message+="\n";
            message+=messageDN;
        }
        if(!Utils.isNullOrEmpty(message)) {
            // rowIndex+1 is added as integers before string concatenation, so row 0 is labelled
            // "#1" under the upper-cased section title, followed by the hints and two newlines.
            String title = rowIndex+1+"";
            return "\n#"+title+" "+getResources().getString(R.string.sezione_idranti_sotto_suolo_title).toUpperCase()+":\n" + message + "\n" + "\n";
        } else {
            return "";
        }
    }

    /**
     * Returns the same instance passed to setContextValues after writing the current widget values
     * into it; there is no separate copy.
     */
    public DatiIdrantiSottoSuoloModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel(){
        datiIniziali.setNumero_progressivo(numero_progressivo_tv.getText().toString());
        datiIniziali.setVecchio_codice(vecchio_codice_tb.getText().toString());
        int materiale_selected_position = materiale_spinner.getSelectedItemPosition();
        // Position -1 (no selection) falls back to an empty DatiPresidi; any other position
        // indexes the parallel list built in getDataFromDB.
        DatiPresidi materiale_item = materiale_selected_position >= 0 ? materiali.get(materiale_selected_position) : new DatiPresidi();
        // The material is written only when the selected key is numeric, so a non-numeric key
        // leaves the model's previous material unchanged.
        if(Utils.isANumber(materiale_item.getChiave())){
            datiIniziali.setMateriale(Utils.fromStringToInt(materiale_item.getChiave()));
        }
        int tipo_selected_position = tipo_spinner.getSelectedItemPosition();
        // Same position-to-entry mapping as for material, over tipi; a non-numeric key keeps the
        // previous type.
        DatiPresidi tipo_item = tipo_selected_position >= 0 ? tipi.get(tipo_selected_position) : new DatiPresidi();
        if(Utils.isANumber(tipo_item.getChiave())){
            datiIniziali.setTipo(Utils.fromStringToInt(tipo_item.getChiave()));
        }
        datiIniziali.setDn(dn_tv.getText().toString());
        datiIniziali.setNote(note_tv.getText().toString());

    }

    private void setupDateSpinners(){

    }



}
