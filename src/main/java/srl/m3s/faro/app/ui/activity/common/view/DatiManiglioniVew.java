/*
 * Builds a vertical form for one maniglioni device: progressive number, old code, location, brand,
 * leaf, latch, CE mark, model, last check month and year, three dates and notes. The constructors
 * inflate the layout and build empty spinner adapters. The host then calls setContextValues, which
 * labels the button and loads the leaf options from the local database on a background thread. On
 * the main thread the adapters are rebuilt and the fields are filled from the initial data.
 * Pressing the button copies the fields into the host activity's DatiPresidioModel, validates
 * them, and either shows the joined errors or notifies the listener.
 */
package srl.m3s.faro.app.ui.activity.common.view;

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
import android.widget.Button;
import android.widget.EditText;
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
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiManiglioniListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

public class DatiManiglioniVew extends LinearLayout {

    /**
     * Log tag shared by every Log call in this view.
     */
    private String TAG = "ManiglioniVew";

    /**
     * Notified by goNext once the input passes validation; it may be null, in which case a
     * successful save does nothing more.
     */
    DatiManiglioniListener listener;

    LinearLayout mainLl;

    Button salvaDatiButton;

    TextView tipoManiglioniTitleTv;

    TextView numero_progressivo_tv,vecchio_codice_tv, ubicazione_tv,marca_tv,modello_tv, note_tv,scrocchi_title_tv,marchio_ce_title_tv,anta_title_tv;

    LinearLayout numero_progressivo_ll, vecchio_codice_ll, ubicazione_ll,marca_ll,anta_ll,scrocchi_ll,marchio_ce_ll,modello_ll,ultimo_controllo_ll, note_ll;

    Spinner anta_spinner,scrocchi_spinner,marchio_ce_spinner;

    EditText ultimo_controllo_mese_et, ultimo_controllo_anno_et;

    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    Activity activity;

    Constant.TipoAttivita tipoAttivita;

    /**
     * Labels shown by the leaf spinner. Index i always matches ante.get(i), and both lists start
     * with a blank entry at index 0.
     */
    ArrayList<String> anteArray;

    /**
     * Leaf records in the same order as anteArray, so a spinner position can be turned back into a
     * record key in both directions.
     */
    ArrayList<DatiPresidi> ante;

    /**
     * Values used to fill the form. This is null until setContextValues runs; loadPresidioData
     * then reads it to fill and lock fields.
     */
    DatiPresidioModel datiIniziali;

    public DatiManiglioniVew(Context context) {
        super(context);
        init(context);
    }

    public DatiManiglioniVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiManiglioniVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiManiglioniVew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Fields have no initial data while the constructor runs, so init only builds the empty form.
     * Filling the form waits for setContextValues.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.component_dati_maniglioni,this,true);
        setOrientation(LinearLayout.VERTICAL);

        initVariables();

        initUiRefs();

        configUiRefs();

        // Attaches adapters straight away so the spinners are usable before the database load
        // finishes; at this point the leaf adapter wraps an empty list.
        refreshUIRespectTipoManiglioni();

        if(datiIniziali!=null){
            populateUI();
        }
    }

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. loadPresidioData uses it to disable each
     * editable field and spinner, and to put the date views in read-only mode.
     */
    boolean readOnly = false;

    /**
     * Must be called before the button is pressed, because populateUI, checkDati and the keyboard
     * helpers all use activity and tipoAttivita. Calling it again reloads the leaf list and
     * refills the form.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita,String QRCodeRead, final DatiPresidioModel datiIniziali, String questionarioClasseEER, DatiManiglioniListener listener){
        Log.d(TAG, "setContextValues");

        this.listener = listener;

        this.tipoAttivita = tipoAttivita;

        this.readOnly = (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE);

        this.activity = activity;

        this.datiIniziali = datiIniziali;

        populateUI();

        // Runs after activity is set, because the keyboard helper needs the activity.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables(){
        Log.d(TAG,"initVariables");
        ante = new ArrayList<>();
        anteArray = new ArrayList<>();
    }

    private void initUiRefs(){
        mainLl = this.findViewById(R.id.main_form_ll);
        salvaDatiButton = this.findViewById(R.id.fine_b);

        tipoManiglioniTitleTv = this.findViewById(R.id.maniglioni_title);

        numero_progressivo_ll = this.findViewById(R.id.numero_progressivo_ll);
        vecchio_codice_ll = this.findViewById(R.id.vecchio_codice_ll);
        ubicazione_ll = this.findViewById(R.id.ubicazione_ll);
        marca_ll = this.findViewById(R.id.marca_ll);
        anta_ll = this.findViewById(R.id.anta_ll);
        scrocchi_ll = this.findViewById(R.id.scrocchi_ll);
        marchio_ce_ll = this.findViewById(R.id.marchio_ce_ll);
        modello_ll = this.findViewById(R.id.modello_ll);
        ultimo_controllo_ll = this.findViewById(R.id.ultimo_controllo_ll);
        note_ll = this.findViewById(R.id.note_ll);

        numero_progressivo_tv = this.findViewById(R.id.numero_progressivo_value_tv);
        vecchio_codice_tv = this.findViewById(R.id.vecchio_codice_value_tv);
        ubicazione_tv = this.findViewById(R.id.ubicazione_value_tv);
        marca_tv = this.findViewById(R.id.marca_value_tv);

        anta_spinner = this.findViewById(R.id.anta_spinner);
        anta_title_tv = this.findViewById(R.id.anta_title_tv);

        scrocchi_spinner = this.findViewById(R.id.scrocchi_spinner);
        scrocchi_title_tv = this.findViewById(R.id.scrocchi_title_tv);

        marchio_ce_spinner = this.findViewById(R.id.marchio_ce_spinner);
        marchio_ce_title_tv = this.findViewById(R.id.marchio_ce_title_tv);

        modello_tv = this.findViewById(R.id.modello_value_tv);

        ultimo_controllo_mese_et = this.findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = this.findViewById(R.id.ultimo_controllo_anno_et);

        dataUltimaSorveglianzaView = this.findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView = this.findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = this.findViewById(R.id.data_ultima_attivita_interna_view);

        note_tv = this.findViewById(R.id.note_value_tv);
    }

    /**
     * The button starts hidden and only becomes visible when refreshUIRespectTipoManiglioni runs.
     */
    private void configUiRefs(){
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDati();
            }
        });

        salvaDatiButton.setVisibility(GONE);
    }

    /**
     * Hides the soft keyboard when the user opens any of the three spinners or the month and year
     * fields.
     */
    private void addCloseKeyboardOnShowSpinners(){
        Utils.hideKeyboardWhenSpinnerIsShown(activity,anta_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity,scrocchi_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity,marchio_ce_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity,ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity,ultimo_controllo_anno_et);
    }

    /**
     * Chooses the button label from the activity type; any type not listed, such as CENSIMENTO,
     * gets the generic save label. It then starts the asynchronous load, which fills the fields
     * once it finishes.
     */
    private void populateUI(){
        Log.d(TAG,"populateUI");

        if(tipoAttivita==Constant.TipoAttivita.CONTROLLO) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        }else if(tipoAttivita==Constant.TipoAttivita.SORVEGLIANZA) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        }else if(tipoAttivita==Constant.TipoAttivita.SOSTITUZIONE){
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        }else if(tipoAttivita==Constant.TipoAttivita.ISPEZIONE){
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        }else if(tipoAttivita==Constant.TipoAttivita.CAMBIO_QRCODE){
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        }else{
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }

        //carica dati da db
        getDataFromDB();
    }

    /**
     * Runs once from init and again after every database load. getDataFromDB replaces anteArray
     * with a new list, so the leaf adapter has to be built again for the spinner to show the
     * loaded entries.
     */
    private void refreshUIRespectTipoManiglioni(){
        Log.d(TAG,"refreshUIRespectTipoManiglioni");

        // The panel is forced visible just before the check, so the check below always takes its
        // first branch.
        mainLl.setVisibility(VISIBLE);


        //mostra o nascondi campi
        if(mainLl.getVisibility() == VISIBLE) {

            tipoManiglioniTitleTv.setText(getResources().getString(R.string.maniglioni));

            salvaDatiButton.setVisibility(VISIBLE);

            setupDateSpinners();

            anta_spinner.setVisibility(VISIBLE);
            // The leaf adapter wraps whatever anteArray holds at this moment, so it only shows
            // options after the load has replaced that list.
            ArrayAdapter<String> adapterAnte = new ArrayAdapter<String>(this.getContext(),
                    android.R.layout.simple_spinner_item, anteArray);
            anta_spinner.setAdapter(adapterAnte);

            scrocchi_spinner.setVisibility(VISIBLE);
            ArrayAdapter<String> adapterScrocchi = new ArrayAdapter<String>(this.getContext(),
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.scrocchi_entries));
            scrocchi_spinner.setAdapter(adapterScrocchi);

            marchio_ce_spinner.setVisibility(VISIBLE);
            ArrayAdapter<String> adapterMarchioCE = new ArrayAdapter<String>(this.getContext(),
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.marchio_ce_entries));
            marchio_ce_spinner.setAdapter(adapterMarchioCE);
        }else{
            salvaDatiButton.setVisibility(GONE);
        }
    }

    /**
     * Reads the leaf options off the main thread, then hands the UI work back to the main looper.
     * Spinner positions depend on the rebuilt adapter, so the form is filled only after the
     * refresh.
     */
    private void getDataFromDB(){
        Log.d(TAG,"getDataFromDB");

        // recupera lista da db host
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ArrayList<DatiPresidi> anteTemp = new ArrayList<>();

                // Fetches every data row for the maniglioni device type; only rows whose property
                // is "anta" are kept, in any letter case.
                List<DatiPresidi> listForma = AppDatabase.getInstance(getContext())
                        .datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.MANIGLIONI.getSigla());

                Log.d(TAG,"#datiPresidi:"+listForma.size());

                if(listForma!=null){
                    for (DatiPresidi tt: listForma) {
                        if(tt.getProprieta().equalsIgnoreCase("anta")){
                            anteTemp.add(tt);
                        }
                    }
                }
                // New lists are built rather than clearing the old ones, because the adapters made
                // earlier still hold references to the previous lists.
                ante = new ArrayList<DatiPresidi>();
                anteArray = new ArrayList<String>();
                // Keys are compared as strings, not numbers. For example, keys "2", "10" and "1"
                // sort to "1", "10", "2", and the spinner shows them in that order.
                Collections.sort(anteTemp, new Comparator<DatiPresidi>() {
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                // A blank record and label at index 0 give the spinner an empty first choice and
                // keep both lists aligned one-to-one.
                ante.add(new DatiPresidi());
                anteArray.add("");

                for (DatiPresidi temp : anteTemp) {
                    ante.add(temp);
                    anteArray.add(temp.valore);
                }

                // riferimento alla UI da un Looper adatto al context
                Handler hMain = new Handler(getContext().getMainLooper());

                // esegui nel thread UI
                hMain.post( new Runnable() {
                    @Override
                    public void run() {

                        // aggiorna la UI con i dati
                        refreshUIRespectTipoManiglioni();

                        // Must come after the refresh: the positions chosen in loadPresidioData
                        // index into the adapter that was just rebuilt.
                        loadPresidioData();
                    }
                });
            }});
    }

    /**
     * Fills every field from datiIniziali only when that data exists and a network connection is
     * reported. Otherwise it clears just the text fields and leaves the spinners, month and year,
     * and dates as they were.
     */
    public void loadPresidioData(){
        if(datiIniziali != null && Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());

            if(!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            }else{
                numero_progressivo_tv.setText("");
            }
            // The field is enabled first and then disabled for read-only types, so an earlier
            // read-only state does not carry over when the form is filled again.
            numero_progressivo_tv.setEnabled(true);
            if(readOnly)numero_progressivo_tv.setEnabled(false);

            // The field is re-enabled only when it has no stored value; when a value exists, its
            // enabled state is left as it was.
            if(!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice())) {
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());
            }else{
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if(readOnly) vecchio_codice_tv.setEnabled(false);

            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if(readOnly) ubicazione_tv.setEnabled(false);

            marca_tv.setText(datiIniziali.getMarca());
            if(readOnly) marca_tv.setEnabled(false);

            //spinner value
            if(datiIniziali.getAnta() !=null){
                // i counts every entry in ante, including ones whose key is not a positive number.
                // This keeps i equal to the spinner position. Example: ante = [blank, key "1", key
                // "2"] and getAnta() = 2 selects position 2.
                int i = 0;
                for (DatiPresidi temp:ante) {
                    Integer chiaveInteger = null;
                    if(Utils.isANumber(temp.chiave)){
                        chiaveInteger = Integer.parseInt(temp.chiave);
                    }
                    if(chiaveInteger!=null && chiaveInteger >  0) {
                        if (datiIniziali != null && datiIniziali.getAnta()!= null && chiaveInteger.intValue() == datiIniziali.getAnta().intValue()) {
                            anta_spinner.setSelection(i);
                            break;
                        }
                    }
                    i++;
                }
            }
            if(readOnly) anta_spinner.setEnabled(false);

            //SCROCCHI
            if(datiIniziali.getScrocchi() !=null) {
                // The latch options come from the same string array that backs the latch adapter,
                // so the loop index is a valid spinner position. Only entries that parse to a
                // positive integer equal to the stored count are selected.
                String[] scrocchiEntries = getResources().getStringArray(R.array.scrocchi_entries);
                int i = 0;
                for (String temp : scrocchiEntries) {
                    Integer chiaveInteger = null;
                    if(Utils.isANumber(temp)){
                        chiaveInteger = Integer.parseInt(temp);
                    }
                    if(chiaveInteger!=null && chiaveInteger >  0) {
                        if (chiaveInteger.intValue() == datiIniziali.getScrocchi().intValue()) {
                            scrocchi_spinner.setSelection(i);
                            break;
                        }
                    }
                    i++;
                }
            }
            if(readOnly) scrocchi_spinner.setEnabled(false);

            //MARCHIO_CE
            if(datiIniziali.getMarchio_ce() !=null) {
                // The stored value is "Y" or "N" while the options read "SI" and "NO". The loop
                // does not break, so the last matching entry sets the selection.
                String[] marchio_ceEntries = getResources().getStringArray(R.array.marchio_ce_entries);
                int i = 0;
                for (String marchio_ce : marchio_ceEntries) {
                    if (marchio_ce.equalsIgnoreCase("SI") && datiIniziali.getMarchio_ce().equalsIgnoreCase("Y")) {
                        marchio_ce_spinner.setSelection(i);
                    }
                    if (marchio_ce.equalsIgnoreCase("NO") && datiIniziali.getMarchio_ce().equalsIgnoreCase("N")) {
                        marchio_ce_spinner.setSelection(i);
                    }
                    i++;
                }
            }
            if(readOnly) marchio_ce_spinner.setEnabled(false);

            if(!Utils.isNullOrEmpty(datiIniziali.getModello())) {
                modello_tv.setText(datiIniziali.getModello());
            }
            modello_tv.setEnabled(true);
            if(readOnly) modello_tv.setEnabled(false);

            if(!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et,ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            }else{
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }

            // Last check month and year stay editable unless the form is read-only or the activity
            // is CONTROLLO.
            if(readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            // Each date view is locked when the form is read-only, or when the current activity is
            // the one that sets that date: sorveglianza for SORVEGLIANZA, internal activity for
            // ATTIVITA_INTERNA.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);

            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            if(!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if(readOnly) note_tv.setEnabled(false);

        }else{
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            modello_tv.setText("");
            note_tv.setText("");
        }
    }

    private void setupDateSpinners() {
    }

    /**
     * Selects the first adapter item equal to value, ignoring case. If value is null or empty, or
     * nothing matches, pos stays -1 and the selection is left unchanged.
     */
    private void preSelectedValueOf(Spinner sp, String value){
        Adapter adapter = sp.getAdapter();
        int pos = -1;
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            String temp = (String)adapter.getItem(i);
            if(!Utils.isNullOrEmpty(value)) {
                if (temp.equalsIgnoreCase(value)) {
                    pos = i;
                    break;
                }
            }
        }
        if(pos >= 0)sp.setSelection(pos);
    }

    /**
     * Splits a "month/year" string into the two fields and pads a one-digit month from 1 to 9 with
     * a zero. Example: "3/2021" gives "03" and "2021", while "12/2021" passes through as it is.
     * Any string without exactly one slash leaves both fields untouched.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String valueYM){

        Log.d(TAG,"valueYM:"+valueYM);

        if(!Utils.isNullOrEmpty(valueYM)) {
            String[] date = valueYM.split("/");

            if(date.length==2) {

                String valueM = date[0];
                if(!valueM.startsWith("0") && valueM.length()==1 && Utils.isANumber(valueM)){
                    int i = Integer.valueOf(valueM);
                    if(i!=0 && i < 10)
                    valueM = "0"+valueM;
                }

                String valueY = date[1];

                etM.setText(valueM);
                etY.setText(valueY);
            }
        }
    }

    /**
     * Types that edit data are validated against the model; the read-only types skip validation
     * and go straight on. Types not listed do nothing, so the button has no effect for them.
     */
    private void checkDati(){
        Utils.hideKeyboard(activity);

        switch (tipoAttivita){
            case CENSIMENTO:
                checkDatiPresidio();
                break;
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                checkDatiPresidio();
                break;
            case ISPEZIONE:
            case CAMBIO_QRCODE:
            case SOSTITUZIONE:
                skipDatiPresidio();
                break;
            default:break;
        }
    }

    /**
     * Passing an empty message makes validateInput treat the input as valid and move on.
     */
    private void skipDatiPresidio(){
        validateInput(""); //continue
    }

    /**
     * Copies the UI into the host's model first, so every check reads the values currently on
     * screen. Each non-empty error is appended on a new line, in a fixed order. Example: errors
     * from the location and latch checks give "errUbicazione\nerrScrocchi". This method casts
     * activity to BaseAttivitaConDatiPresidioActivity.
     */
    private void checkDatiPresidio(){


        populateDatiPresidioModel();

        DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity)activity).getDatiPresidio();
        String errorMessage = "";

        String errNumeroProgressivo = datiPresidio.checkNumeroProgressivo(getContext());
        if(!Utils.isNullOrEmpty(errNumeroProgressivo)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errNumeroProgressivo;
            } else {
                errorMessage = errNumeroProgressivo;
            }
        }

        String errVecchioCodice  = datiPresidio.checkVecchioCodice(getContext());
        if(!Utils.isNullOrEmpty(errVecchioCodice)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errVecchioCodice;
            } else {
                errorMessage = errVecchioCodice;
            }
        }

        //Ubicazione
        String errUbicazione  = datiPresidio.checkUbicazione(getContext());
        if(!Utils.isNullOrEmpty(errUbicazione)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errUbicazione;
            } else {
                errorMessage = errUbicazione;
            }
        }

        String errAnta  = datiPresidio.checkAnta(getContext());
        if(!Utils.isNullOrEmpty(errAnta)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errAnta;
            } else {
                errorMessage = errAnta;
            }
        }

        String errScrocchi  = datiPresidio.checkScrocchi(getContext());
        if(!Utils.isNullOrEmpty(errScrocchi)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errScrocchi;
            } else {
                errorMessage = errScrocchi;
            }
        }

        String errMarchioCE = datiPresidio.checkMarchioCE(getContext());
        if(!Utils.isNullOrEmpty(errMarchioCE)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errMarchioCE;
            } else {
                errorMessage = errMarchioCE;
            }
        }

        String errDataUltimoControllo = datiPresidio.checkDataUltimoControllo(getContext());
        if(!Utils.isNullOrEmpty(errDataUltimoControllo)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errDataUltimoControllo;
            } else {
                errorMessage = errDataUltimoControllo;
            }
        }

        String errDataFineVita = datiPresidio.checkDataFineVita(getContext());
        if(!Utils.isNullOrEmpty(errDataFineVita)) {
            if (!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage = errorMessage + "\n" + errDataFineVita;
            } else {
                errorMessage = errDataFineVita;
            }
        }

        // An empty accumulated message means every check passed.
        validateInput(errorMessage);
    }

    /**
     * Writes into the model held by the host activity. If the activity is of another type, nothing
     * is written.
     */
    private void populateDatiPresidioModel(){

        if(activity instanceof  BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            datiPresidio.setVecchio_codice(vecchio_codice_tv.getText().toString());
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());
            datiPresidio.setMarca(marca_tv.getText().toString());

            // The selected position indexes ante directly because ante and anteArray are parallel.
            // The blank first entry sets the leaf only if its key is numeric, so the model's
            // previous leaf value is otherwise kept.
            int anta_pos = anta_spinner.getSelectedItemPosition();
            if(anta_pos >= 0 && anta_pos < ante.size()) {
                String anta_chiave = ante.get(anta_pos).chiave;
                if(Utils.isANumber(anta_chiave)) {
                    datiPresidio.setAnta(Utils.fromStringToInt(anta_chiave));
                }
            }

            // A latch entry that is not numeric leaves the model's previous value in place.
            String scrocchi_spinner_selected = (String) scrocchi_spinner.getSelectedItem();
            if(Utils.isANumber(scrocchi_spinner_selected)) {
                datiPresidio.setScrocchi(Utils.fromStringToInt(scrocchi_spinner_selected));
            }
            String marchio_ce_spinner_selected = (String) marchio_ce_spinner.getSelectedItem();
            // Any selection other than "SI", in any letter case, is stored as "N".
            if (marchio_ce_spinner_selected.equalsIgnoreCase("SI")) {
                datiPresidio.setMarchio_ce("Y");
            } else {
                datiPresidio.setMarchio_ce("N");
            }

            datiPresidio.setModello(modello_tv.getText().toString());

            //Ultima verifica
            String mese = ultimo_controllo_mese_et.getText().toString();
            String anno = ultimo_controllo_anno_et.getText().toString();
            // The last check is written only when month and year are both numeric; otherwise the
            // model keeps its previous value. A one-digit month is padded. Example: "3" and "2021"
            // are stored as "03/2021".
            if(!Utils.isNullOrEmpty(mese) && !Utils.isNullOrEmpty(anno)
                    && Utils.isANumber(mese) && Utils.isANumber(anno)) {
                int m = Integer.parseInt(mese);
                if(m>=1 && m<=9 && mese.length()==1){
                    mese = "0"+mese;
                }
                datiPresidio.setUltimo_controllo(mese + "/" + anno);
            }

            datiPresidio.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());
            datiPresidio.setDataFineVita(dataFineVitaView.getDate());
            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());

            datiPresidio.setNote(note_tv.getText().toString());
        }
    }

    /**
     * Shows all errors in one popup through BaseActivity, which the host activity must be; an
     * empty message moves on instead.
     */
    private void validateInput(String message){
        if(Utils.isNullOrEmpty(message)) {
            goNext();
        }else{
            ((BaseActivity)activity).showErrorPopup(message);
        }
    }

    /**
     * Tells the listener the data was accepted. The view itself does not save anything.
     */
    private void goNext() {
        if(listener != null) {
            this.listener.onDatiManiglioniInserted();
        }
    }

}
