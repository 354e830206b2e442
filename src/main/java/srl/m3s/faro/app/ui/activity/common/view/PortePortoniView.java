/*
 * A compound form that shows and edits the general data of a door or gate fire-safety item and
 * hands the result to a listener. The constructors inflate the layout and hide the form. The
 * caller must then call setContextValues, which stores the activity, activity type, type and saved
 * data, and starts a background read of the dropdown options. When that read finishes, the main
 * thread shows the form, binds the dropdown that fits the type and fills the fields. Pressing the
 * save button either validates the fields through the activity's shared DatiPresidioModel or skips
 * validation, then shows an error popup or notifies the listener.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioPortaPortone;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiPortePortoniListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundYearDateView;

/**
 * UI class dedicata ai dati "Tipo" Presidio
 * */
public class PortePortoniView extends LinearLayout
{

    /**#########################GUI */
    LinearLayout mainLl;

    /**fine e salva dati*/
    Button salvaDatiButton;

    //seleziona tipo portoni
    TextView tipoPortePortoniTitleTv;

    //DYNAMIC VIEWS
    LinearLayout numero_progressivo_ll;
    /**
     * Holds the saved progressive number; it is filled by loadPresidioData and read back by
     * populateDatiPresidioModel, as are the other value views below.
     */
    TextView numero_progressivo_tv;
    LinearLayout vecchio_codice_ll;
    TextView vecchio_codice_tv;
    LinearLayout ubicazione_ll;
    TextView ubicazione_tv;
    TextView produttore_tv;
    /**
     * Its entries come from the ante_porte_portoni string array, so spinner positions are indexes
     * into that same array.
     */
    private Spinner ante_spinner;
    TextView rei_tv;
    LinearLayout dotazione_ll;
    Spinner dotazione_spinner;
    LinearLayout apertura_ll;
    Spinner apertura_spinner;
    /**
     * Year-only picker; its value goes to the model through getDate() and is locked by
     * setReadOnly.
     */
    private CompoundYearDateView annoFabbricazioneDv;

    /**
     * The last check is typed as two separate fields, month and year, and is joined into "MM/YYYY"
     * only when both are numeric.
     */
    LinearLayout ultimo_controllo_ll;
    EditText ultimo_controllo_mese_et;
    EditText ultimo_controllo_anno_et;
    /**
     * Only the last-surveillance and internal-activity dates also lock for their own activity
     * type; the end-of-life date locks only when readOnly is set.
     */
    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;
    LinearLayout note_ll;
    TextView note_tv;









    /**#########################DATA */
    //TODO si potrebbe usare il TipoPresidioPorteRegistry
    TipoPresidioPortaPortone tipoPortePortoni;

    /**#########################INTERFACE */
    DatiPortePortoniListener listener;

    /**
     * Log tag shared by every Log.d call in this view.
     */
    private String TAG = "PortePortoniView";

    //DATA
    ArrayList<DatiPresidi> dotazioni;
    /**
     * Spinner labels, parallel to dotazioni: label i shows the record at dotazioni index i, and
     * index 0 is the blank entry.
     */
    ArrayList<String> dotazioniArray;
    /**
     * Gate opening options in the same layout as dotazioni: index 0 is a blank DatiPresidi,
     * followed by the database rows sorted by chiave.
     */
    ArrayList<DatiPresidi> apertura;
    /**
     * Spinner labels parallel to apertura, starting with an empty string.
     */
    ArrayList<String> aperturaArray;
    /**Valori precedentemente salvati*/
    DatiPresidioModel datiIniziali;

    /**Se true, i dati sono in sola lettura*/
    boolean readOnly = false;

    /**
     * Chooses the button label, which fields lock, and whether saving validates or skips;
     * checkDati switches on it, so it must be set before the button is pressed.
     */
    Constant.TipoAttivita tipoAttivita;
    /**
     * Needed for resources, for hiding the keyboard and for the casts to BaseActivity and
     * BaseAttivitaConDatiPresidioActivity used when saving.
     */
    Activity activity;

    /**
     * Each of the four constructors passes its arguments to the matching LinearLayout constructor
     * and then runs the same init, so inflating from XML and creating in code give the same state.
     */
    public PortePortoniView(Context context)
    {
        super(context);
        init(context);
    }

    public PortePortoniView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PortePortoniView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public PortePortoniView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the view hierarchy in a fixed order: the layout must be inflated before the
     * findViewById lookups, and the lookups must finish before configUiRefs attaches listeners and
     * adapters.
     */
    private void init(Context context)
    {
        LayoutInflater li = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated rows become children of this LinearLayout,
        // which is why findViewById on this works afterwards.
        li.inflate(R.layout.component_dati_porte_portoni, this, true);

        this.setOrientation(VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();

        //primo giro vuoto, il tipo dei portoni non e' ancora settato
        refreshUIRespectTipoPortePortoni();
    }

    /**
     * Entry point that the hosting activity must call after construction; without it the form
     * stays hidden, and the activity and listener stay null.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, String codiceQR,
                                 TipoPresidioPortaPortone tipoPresidio, DatiPresidioModel datiPresidioModel,
                                 String classe_rischio_sede,
                                 DatiPortePortoniListener listener)
    {
        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        //assumo che in questi modalita' non siano disponibili funzionalita' di editing
        this.readOnly = tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE
                || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE
                || tipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = activity;
        this.datiIniziali = datiPresidioModel;
        Log.d(TAG, "setContextValues:codiceQR:" + codiceQR);

        //da effettuare subito poiche' il TipoPresidioPorta e' utilizzato successivamente
        this.tipoPortePortoni = tipoPresidio;

        populateUI();

        // Runs last because it needs the activity reference stored a few lines above.
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * Clears the door type so that the first refresh in init treats the form as having no type
     * selected.
     */
    private void initVariables()
    {
        Log.d(TAG, "initVariables");
        tipoPortePortoni = null;
    }

    /**
     * Looks up every child view by id in the inflated layout; a missing id leaves the field null
     * and the first later use throws.
     */
    private void initUiRefs()
    {
        mainLl = findViewById(R.id.main_form_ll);

        salvaDatiButton = findViewById(R.id.fine_b);

        tipoPortePortoniTitleTv = findViewById(R.id.porte_portoni_title);

        numero_progressivo_ll = findViewById(R.id.numero_progressivo_ll);

        vecchio_codice_ll = findViewById(R.id.vecchio_codice_ll);

        ubicazione_ll = findViewById(R.id.ubicazione_ll);

        ultimo_controllo_ll = findViewById(R.id.ultimo_controllo_ll);

        note_ll = findViewById(R.id.note_ll);

        numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);

        vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);

        ubicazione_tv = findViewById(R.id.ubicazione_value_tv);

        produttore_tv = findViewById(R.id.produttore_value_tv);

        ante_spinner = findViewById(R.id.ante_spinner);

        rei_tv = findViewById(R.id.rei_value_tv);

        apertura_ll = findViewById(R.id.apertura_ll);

        apertura_spinner = findViewById(R.id.apertura_spinner);

        dotazione_ll = findViewById(R.id.dotazione_ll);

        dotazione_spinner = findViewById(R.id.dotazione_spinner);

        annoFabbricazioneDv = findViewById(R.id.anno_fabbricazione_dv);

        ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);

        ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);

        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);

        dataFineVitaView = findViewById(R.id.data_fine_vita_view);

        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);

        note_tv = findViewById(R.id.note_value_tv);
    }

    /**
     * Wires the save button to checkDati and fills the leaf-count spinner; the door and gate
     * spinners get their adapters only later, after the database read.
     */
    private void configUiRefs()
    {
        /*##########################################*/

        /**fine e salva dati*/
        salvaDatiButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                checkDati();
            }
        });

        // Starts hidden; refreshUIRespectTipoPortePortoni shows it only once a type is set, and
        // that refresh runs after the option lists have been built, so a click always finds them
        // ready.
        salvaDatiButton.setVisibility(View.GONE);


        // Same resource array that getSelectedAntaIndexByValue and getSelectedAntaValue read,
        // which keeps spinner positions and array indexes aligned.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.ante_porte_portoni));
        ante_spinner.setAdapter(adapter);
    }

    /**Se ci sono degli Spinner, aggiunge la logica per chiudere la tastiera quando ci si interagisce*/
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ante_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, apertura_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, dotazione_spinner);
        // The month and year EditTexts are passed to the same helper as the spinners.
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    /*##########################################*/

    private void populateUI() {
        // Picks the button caption from the activity type; any type not listed, such as CENSIMENTO
        // or ATTIVITA_INTERNA, falls to the generic save label.
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO)
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        }
        else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA)
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        }
        else if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE)
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        }
        else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE)
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        }
        else if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE)
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        }
        else
        {
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }

        /**leggo il registro*/
        getDataFromDB();
    }

    /**
     * Shows the form only when a type is set, shows the title and save button with it, and for a
     * door shows the equipment spinner while hiding the opening row; for a gate it does the
     * reverse.
     */
    private void refreshUIRespectTipoPortePortoni()
    {
        Log.d(TAG, "refreshUIRespectTipoPortePortoni:" + this.tipoPortePortoni);
        mainLl.setVisibility(tipoPortePortoni == null ? View.GONE : View.VISIBLE);

        //nel caso in cui non sia stato selezionata alcuna scelta
        if (mainLl.getVisibility() == View.VISIBLE) {
            // The title text comes from the shared type registry rather than from a fixed string.
            tipoPortePortoniTitleTv.setText(TipoPresidioRegistry.getInstance().getName(tipoPortePortoni));
            salvaDatiButton.setVisibility(View.VISIBLE);
        }
        else {
            salvaDatiButton.setVisibility(View.GONE);
        }

        if (tipoPortePortoni != null && tipoPortePortoni.isPorta())
        {
            dotazione_ll.setVisibility(View.VISIBLE);
            apertura_ll.setVisibility(View.GONE);

            /**spinner*/
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getContext(), android.R.layout.simple_spinner_item,
                    this.dotazioniArray);
            dotazione_spinner.setAdapter(adapter);
        }
        else if(tipoPortePortoni != null && tipoPortePortoni.isPortone())
        {
            dotazione_ll.setVisibility(View.GONE);
            apertura_ll.setVisibility(View.VISIBLE);

            /**spinner*/
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getContext(), android.R.layout.simple_spinner_item,
                    this.aperturaArray
            );
            apertura_spinner.setAdapter(adapter);
        }
    }

    /**###########################DATA*/

    private void getDataFromDB()
    {
        // Reads from the database off the main thread, then switches back to the main thread with
        // a Handler on the main looper, because views may only be touched there.
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<DatiPresidi> toOrderApertura = new ArrayList<>();
                ArrayList<DatiPresidi> toOrderDotazione = new ArrayList<>();
                // Loads every option row for this type's sigla; tipoPortePortoni must therefore be
                // non-null when this runs.
                List<DatiPresidi> elemList = AppDatabase
                        .getInstance(getContext())
                        .datiPresidiDao()
                        .loadDatiPresidio(tipoPortePortoni.getSigla());
                if (elemList != null) {
                    for (DatiPresidi elem : elemList) {
                        // Rows are split by property name, ignoring case; a row whose property is
                        // neither "dotazione" nor "apertura" is dropped.
                        if(elem.getProprieta().equalsIgnoreCase("dotazione")){
                            toOrderDotazione.add(elem);
                        }
                        if(elem.getProprieta().equalsIgnoreCase("apertura")){
                            toOrderApertura.add(elem);
                        }
                    }
                }
                Log.d(TAG, "#toOrderApertura:" + toOrderApertura.size());
                Log.d(TAG, "#toOrderDotazione:" + toOrderDotazione.size());
                //**Il primo elemento e' vuoto, per poter avere uno "spinner" con nessun valore selezionato
                //oltre ad una lista popolata dal db
                dotazioni = new ArrayList<>();
                dotazioniArray = new ArrayList<>();
                apertura = new ArrayList<>();
                aperturaArray = new ArrayList<>();
                //##D
                Collections.sort(toOrderDotazione, new Comparator<DatiPresidi>() {
                    public int compare(DatiPresidi emp1, DatiPresidi emp2) {
                        // ordine crescente per chiave
                        int comparison = emp1.getChiave().compareTo(emp2.getChiave());
                        return comparison;
                    }
                });
                // A placeholder record at index 0 matches the empty label at index 0, so both
                // lists share one index for each entry.
                dotazioni.add(new DatiPresidi());
                dotazioniArray.add("");
                for (DatiPresidi datiPresidi : toOrderDotazione) {
                    dotazioni.add(datiPresidi);
                    dotazioniArray.add(datiPresidi.valore);
                }
                //##A
                Collections.sort(toOrderApertura, new Comparator<DatiPresidi>() {
                    public int compare(DatiPresidi emp1, DatiPresidi emp2) {
                        // ordine crescente per chiave
                        int comparison = emp1.getChiave().compareTo(emp2.getChiave());
                        return comparison;
                    }
                });
                //altrimenti in ogni caso nella seconda tab avremmo un valore preselezionato
                apertura.add(new DatiPresidi());
                aperturaArray.add("");
                for (DatiPresidi datiPresidi : toOrderApertura) {
                    apertura.add(datiPresidi);
                    aperturaArray.add(datiPresidi.valore);
                }

                /**delego l'aggiornamento della UI al thread principale*/
                new Handler(getContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUIRespectTipoPortePortoni();
                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**TODO MANCA gestire sede di lavoro*/
    public void loadPresidioData()
    {
        // Fills the fields only when saved data exists and Utils.isConnectivityAvailable returns
        // true; otherwise the else branch clears the text fields and resets the leaf count.
        if (datiIniziali != null && Utils.isConnectivityAvailable(getContext()))
        {

            /**#################POPOLO I DATI PRECEDENTEMENTE SALVATI*/

            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo()))
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            else
                numero_progressivo_tv.setText("");

            //TODO si potrebbe impostare la modalita' di sola lettura anche negli altri casi??
            numero_progressivo_tv.setEnabled(true);
            if (readOnly)
                numero_progressivo_tv.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice()))
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());
            else
            {
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if (readOnly)
                vecchio_codice_tv.setEnabled(false);

            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly)
                ubicazione_tv.setEnabled(false);

            produttore_tv.setText(datiIniziali.getProduttore());
            if (readOnly)
                produttore_tv.setEnabled(false);

            if (datiIniziali.getAnte() != null)
            {
                // Turns the stored leaf count into a spinner position; if no entry matches, the
                // spinner gets position 0.
                int index = getSelectedAntaIndexByValue(datiIniziali.getAnte());
                ante_spinner.setSelection(index);
            }
            else
            {
                ante_spinner.setSelection(0);
                ante_spinner.setEnabled(true);
            }
            if (readOnly)
                ante_spinner.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getRei()))
                rei_tv.setText(datiIniziali.getRei());
            else
            {
                rei_tv.setText("");
                rei_tv.setEnabled(true);
            }
            if (readOnly)
                rei_tv.setEnabled(false);

            // Only doors use equipment; the loop index equals the spinner position because
            // dotazioni and dotazioniArray are built in the same order.
            if (tipoPortePortoni != null && tipoPortePortoni.isPorta()) {
                if (this.dotazioni != null && !this.dotazioni.isEmpty()) {
                    if (datiIniziali.getDotazione() != null) {
                        int index = 0;
                        for (DatiPresidi datoPresidi : this.dotazioni) {
                            Integer valore = null;
                            // Only keys that parse as an integer above zero can match, so the
                            // blank record at index 0 is never chosen here. For example, with
                            // records [blank, "1", "2"] and a stored value of 2, index 2 is
                            // selected.
                            if(Utils.isANumber(datoPresidi.chiave)) {
                                valore = Integer.parseInt(datoPresidi.chiave);
                            }
                            if (valore != null && valore > 0) {
                                if (valore.intValue() == datiIniziali.getDotazione().intValue()) {
                                    dotazione_spinner.setSelection(index);
                                    break;
                                }
                            }
                            index++;
                        }
                    }
                }
            }
            if (readOnly)
                dotazione_spinner.setEnabled(false);


            // Same matching for gates against the opening options; the first key equal to the
            // stored value wins.
            if (tipoPortePortoni != null && tipoPortePortoni.isPortone()) {
                if (this.apertura != null && this.apertura.size() > 0) {
                    if (datiIniziali.getApertura() != null) {
                        int index = 0;
                        // The loop variable shadows the apertura field inside this loop only.
                        for (DatiPresidi apertura : this.apertura) {
                            Integer valore = null;
                            if(Utils.isANumber(apertura.chiave)) {
                                valore = Integer.parseInt(apertura.chiave);
                            }
                            if (valore != null && valore > 0) {
                                if (valore.intValue() == datiIniziali.getApertura().intValue()) {
                                    apertura_spinner.setSelection(index);
                                    break;
                                }
                            }
                            index++;
                        }
                    }
                }
            }
            if (readOnly)
                apertura_spinner.setEnabled(false);

            annoFabbricazioneDv.setYear(datiIniziali.getAnno_fabbricazione());
            annoFabbricazioneDv.setReadOnly(readOnly);

            // The stored value is split back into the month and year fields; when it is empty the
            // two fields stay as they are and are only enabled.
            if (!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            }
            else
            {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }
            // The last-check date is also locked during a CONTROLLO, whatever readOnly says.
            if (readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            // The last-surveillance date is locked during a SORVEGLIANZA, in the same way as the
            // last-check date during a CONTROLLO.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita ==
                    Constant.TipoAttivita.SORVEGLIANZA);
            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);
            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            // The internal-activity date follows the same rule for ATTIVITA_INTERNA.
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita ==
                    Constant.TipoAttivita.ATTIVITA_INTERNA);

            /*#####################################*/

            if (!Utils.isNullOrEmpty(datiIniziali.getNote()))
                note_tv.setText(datiIniziali.getNote());

            note_tv.setEnabled(true);
            if (readOnly)
                note_tv.setEnabled(false);
        }
        else
        {
            // The empty branch resets only the text fields and the leaf count; the equipment and
            // opening spinners and the date views keep their current state.
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            note_tv.setText("");
            produttore_tv.setText("");
            ante_spinner.setSelection(0);
        }
    }

    /**Questa funzione serve per ottenere l'index dello spinner nel caso di selezione
     * salvata nella bozza*/
    private int getSelectedAntaIndexByValue(int anta)
    {
        // Returns the position of the first entry in the leaf-count array that parses to anta. For
        // an array such as {"", "1", "2"} and anta 2, the result is 2; with no match the default 0
        // is returned.
        int selectedAntaIndex = 0;
        String[] antaList = getResources().getStringArray(R.array.ante_porte_portoni);
        for (String anta_String : antaList)
        {
            Integer value;
            // Entries that are empty or not numeric are skipped, so a blank first entry can only
            // be reached through the default index.
            if (!Utils.isNullOrEmpty(anta_String) && Utils.isANumber(anta_String))
            {
                value = Integer.parseInt(anta_String);
                if (value == anta)
                {
                    // indexOf returns the first position holding this string, which is the current
                    // loop position because the loop stops at the first match.
                    selectedAntaIndex = Arrays.asList(antaList).indexOf(anta_String);
                    break;
                }
            }
        }
        return selectedAntaIndex;
    }

    /**Al contrario, questa ritorna il valore selezionato dallo spinner
     * dato in input il suo index*/
    private Integer getSelectedAntaValue(int spinnerIndex)
    {
        // Reverse of getSelectedAntaIndexByValue: reads the array entry at the spinner position
        // and converts it with Utils.fromStringToInt.
        String[] antaList = getResources().getStringArray(R.array.ante_porte_portoni);
        return Utils.fromStringToInt(antaList[spinnerIndex]);
    }

    /**
     * Selects the first adapter item equal to the text, ignoring case; -1 means no match, and the
     * selection is then left unchanged.
     */
    private void preSelectedValueOf(Spinner spinner, String elementToSearch)
    {
        Adapter adapter = spinner.getAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            String item = (String) adapter.getItem(i);
            // With an empty search text no item can match, so nothing gets selected.
            if (!Utils.isNullOrEmpty(elementToSearch) && item.equalsIgnoreCase(elementToSearch))
            {
                index = i;
                break;
            }
        }
        if (index >= 0)
        {
            spinner.setSelection(index);
        }
    }

    /**
     * Splits a stored "month/year" value into the two EditTexts; a value that does not split into
     * exactly two parts leaves both fields untouched.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String valueYM)
    {
        Log.d(TAG, "valueYM:" + valueYM);
        if (!Utils.isNullOrEmpty(valueYM))
        {
            String[] parts = valueYM.split("/");
            if (parts.length == 2) {
                String mese = parts[0];
                //agiungi zero se <10
                if (!mese.startsWith("0") && mese.length() == 1 && Utils.isANumber(mese)) {
                    int value = Integer.valueOf(mese);
                    if (value != 0 && value < 10) {
                        mese = ("0" + mese);
                    }
                }
                String anno = parts[1];
                etM.setText(mese);
                etY.setText(anno);
            }
        }
    }

    //##########################################

    /**la validazione dati e' delegata al modello, ma i campi sono comuni
     * con gli altri presidi*/
    private void checkDati()
    {
        //nascondo la tastiera
        Utils.hideKeyboard(this.activity);

        // CENSIMENTO and the three activities that may still edit general data validate the form;
        // the three read-only activities skip it; any other type does nothing on click.
        switch (tipoAttivita)
        {
            case CENSIMENTO:
                checkDatiPresidio();
                break;
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                /**in questi 3 casi si lascia la possibilita' di modificare l'informazione dei dati generali*/
                checkDatiPresidio();
                break;
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                /**in questi 3 casi i dati sono in sola lettura*/
                skipDatiPresidio();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty error text to validateInput, which goes straight to the listener without
     * copying the form into the model.
     */
    private void skipDatiPresidio() {
        String error_input = "";
        validateInput(error_input);
    }

    /**
     * Copies the form into the activity's model first, then runs the model's checks and joins
     * every error message with newlines. For example, an ubicazione error and a REI error give
     * "ubicazione message\nREI message".
     */
    private void checkDatiPresidio() {
        /**dati iniziali*/
        populateDatiPresidioModel();

        // Casts without an instanceof check, so the hosting activity must be a
        // BaseAttivitaConDatiPresidioActivity on this path.
        DatiPresidioModel datiPresidio =
                ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

        //NUMERO PROGRESSIVO
        String numeroProgressivoError = datiPresidio.checkNumeroProgressivo(getContext());
        String error_input = "";
        if (!Utils.isNullOrEmpty(numeroProgressivoError)) {
            if (!Utils.isNullOrEmpty("")) {
                error_input = ("\n" + numeroProgressivoError);
            } else {
                error_input = numeroProgressivoError;
            }
        }
        //VECCHIO CODICE
        String vecchioCodiceError = datiPresidio.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(vecchioCodiceError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + vecchioCodiceError);
            } else {
                error_input = vecchioCodiceError;
            }
        }
        //UBICAZIONE
        String ubicazioneError = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(ubicazioneError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + ubicazioneError);
            } else {
                error_input = ubicazioneError;
            }
        }

        //ANTE
        String anteError = datiPresidio.checkAnte(getContext());
        if (!Utils.isNullOrEmpty(anteError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + anteError);
            } else {
                error_input = anteError;
            }
        }

        //REI
        String reiError = datiPresidio.checkREI(getContext());
        if (!Utils.isNullOrEmpty(reiError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + reiError);
            } else {
                error_input = reiError;
            }
        }

        /**TIPO PORTA*/
        if (tipoPortePortoni != null && tipoPortePortoni.isPorta()) {
            //DOTAZIONE
            String dotazioneError = datiPresidio.checkDotazione(getContext());
            if (!Utils.isNullOrEmpty(dotazioneError)) {
                if (!Utils.isNullOrEmpty(error_input)) {
                    error_input += ("\n" + dotazioneError);
                } else {
                    error_input = dotazioneError;
                }
            }
        }

        //ANNO_FABBRICAZIONE
        String annoError = datiPresidio.checkAnnoDiFabbricazione(getContext());
        if (!Utils.isNullOrEmpty(annoError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + annoError);
            } else {
                error_input = annoError;
            }
        }
        String ultimoControlloError = datiPresidio.checkDataUltimoControllo(getContext());
        //UltimoControllo
        if (!Utils.isNullOrEmpty(ultimoControlloError)) {
            if (!Utils.isNullOrEmpty(error_input)) {
                error_input += ("\n" + ultimoControlloError);
            } else {
                error_input = ultimoControlloError;
            }
        }

        String dataFineVitaError =
                datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(dataFineVitaError))
        {
            if (!Utils.isNullOrEmpty(error_input))
            {
                error_input += ("\n" + dataFineVitaError);
            }
            else
            {
                error_input = dataFineVitaError;
            }
        }

        // One combined message means the user sees every failing field in a single popup.
        validateInput(error_input);
    }

    /**
     * Writes each form value into the activity's shared model; if the activity is not a
     * BaseAttivitaConDatiPresidioActivity, nothing is written.
     */
    private void populateDatiPresidioModel() {
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio =
                    ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

            //NUMERO_PROGRESSIVO
            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());

            //VECCHIO CODICE
            datiPresidio.setVecchio_codice(vecchio_codice_tv.getText().toString());
            //UBICAZIONE
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());
            //PRODUTTORE
            datiPresidio.setProduttore(produttore_tv.getText().toString());
            //ANTA
            datiPresidio.setAnte(getSelectedAntaValue(ante_spinner.getSelectedItemPosition()));
            //REI
            datiPresidio.setRei(rei_tv.getText().toString());

            /**TIPO PORTA*/
            if (tipoPortePortoni != null && tipoPortePortoni.isPorta()) {
                //DOTAZIONE
                String valore = dotazioni.get(dotazione_spinner.getSelectedItemPosition()).chiave;
                if (!Utils.isNullOrEmpty(valore) && Utils.isANumber(valore)) {
                    datiPresidio.setDotazione(Integer.parseInt(valore));
                }
            }

            if (tipoPortePortoni != null && tipoPortePortoni.isPortone())
            {
                //APERTURA
                String valore = apertura.get(apertura_spinner.getSelectedItemPosition()).chiave;
                if (!Utils.isNullOrEmpty(valore) && Utils.isANumber(valore))
                {
                    datiPresidio.setApertura(Integer.parseInt(valore));
                }
            }

            //ANNO_FABBRICAZIONE
            datiPresidio.setAnno_fabbricazione(annoFabbricazioneDv.getDate());

            //ULTIMO CONTROLLO
            String vMese = ultimo_controllo_mese_et.getText().toString();
            // The last-check value is written only when both parts are numeric; otherwise the
            // model keeps its previous value.
            String vAnno = ultimo_controllo_anno_et.getText().toString();
            //data ultimo controllo
            if (!Utils.isNullOrEmpty(vMese) && !Utils.isNullOrEmpty(vAnno)
                    && Utils.isANumber(vMese) && Utils.isANumber(vAnno)
            ) {
                //agiungi zero se <10
                int value = Integer.parseInt(vMese);
                // Pads the month, so "7" and "2023" become "07/2023", the form that
                // preSelectedValueMonthYearOf splits again.
                if (value >= 1 && value <= 9 && vMese.length() == 1) {
                    vMese = ("0" + vMese);
                }
                String vu = vMese + "/" + vAnno;
                datiPresidio.setUltimo_controllo(vu);
            }

            // The three date views hand over their own values, with no checks here apart from the
            // end-of-life check above.
            datiPresidio.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());
            datiPresidio.setDataFineVita(dataFineVitaView.getDate());
            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());

            //NOTE
            datiPresidio.setNote(note_tv.getText().toString());
        }
    }

    /**
     * An empty text means success and moves on; any other text is shown in the activity's error
     * popup, which needs the activity to be a BaseActivity.
     */
    private void validateInput(String error_input) {
        if (Utils.isNullOrEmpty(error_input)) {
            goNext();
        } else {
            ((BaseActivity) this.activity).showErrorPopup(error_input);
        }
    }

    /**
     * Final step of a successful save; with no listener set, the press has no further effect.
     */
    private void goNext() {
        if (this.listener != null) {
            this.listener.onDatiPortePortoniInserted();
        }
    }
}
