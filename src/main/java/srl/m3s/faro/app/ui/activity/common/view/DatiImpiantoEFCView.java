/*
 * Builds an Android form for one EFC installation record. It loads five dropdown option lists from
 * the local database off the main thread, fills the fields from a DatiPresidioModel and, on save,
 * copies them into the host activity's model. setContextValues supplies the activity, activity
 * type, initial data and listener; populateUI then starts getDataFromDB, whose background work
 * posts refreshUIRespectTipoManiglioni and loadPresidioData back to the main thread. Each option
 * list is a pair of index-aligned lists with a blank first entry, shared by loading, preselection
 * and save. checkDati validates through the model's check methods and shows the joined errors or
 * notifies the listener.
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
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantoEFCListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * As a LinearLayout it becomes the direct parent of the inflated layout and is set to vertical
 * orientation in init, so the form's children stack top to bottom inside this view.
 */
public class DatiImpiantoEFCView extends LinearLayout {
    private String TAG = "ImpiantoEFCView";
    /**
     * Host activity, assigned only by setContextValues. It supplies resource strings and keyboard
     * handling, and on save it is cast to BaseAttivitaConDatiPresidioActivity and BaseActivity. It
     * stays null until that call.
     */
    Activity activity;
    /**
     * Chooses the save button label, which branch checkDati takes and which date fields are
     * locked. It is null until setContextValues, and checkDati switches on it.
     */
    Constant.TipoAttivita tipoAttivita;
    /**
     * Values shown in the form; loadPresidioData reads from it, while saving writes to the model
     * returned by the activity's getDatiPresidio rather than through this reference.
     */
    DatiPresidioModel datiIniziali;
    /**
     * Notified through onDatiImpiantoEFCInserted only after validation yields no error text; when
     * null, a successful save does nothing further.
     */
    DatiImpiantoEFCListener listener;

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. For these three types loadPresidioData,
     * in its loaded branch, disables every input, and checkDati skips both the copy into the model
     * and the checks.
     */
    boolean readOnly = false;

    /**
     * VIEWS
     */
    LinearLayout mainLl;

    /**
     * Hidden while option lists reload and shown again by refreshUIRespectTipoManiglioni; its
     * label is chosen from tipoAttivita in populateUI and every click goes to checkDati.
     */
    Button salvaDatiButton;

    TextView impantoEFCTitleTv;
    TextView numero_progressivo_tv;
    TextView vecchio_codice_tv;
    TextView ubicazione_tv;
    TextView marca_tv;
    TextView codice_prodotto_tv;
    TextView quantita_tv;
    /**
     * Position i of this spinner maps to ante.get(i), because its adapter is built over anteArray,
     * which is filled in the same order as ante.
     */
    Spinner ante_spinner;
    TextView ante_title_tv;
    /**
     * Installation month and year live in two EditTexts. populateDatiPresidioModel joins them as
     * month/year text, and preSelectedValueMonthYearOf splits stored text back into them.
     */
    EditText anno_installazione_mese_et;
    EditText anno_installazione_anno_et;
    TextView altezza_tv;
    TextView pressione_tv;
    /**
     * Yes/no spinners like this one list the yes_no_entries resource; the selection is saved as Y
     * when its text equals SI ignoring case, otherwise as N.
     */
    Spinner anticaduta_presenti_spinner;
    TextView anticaduta_presenti_title_tv;
    Spinner anticaduta_necessari_spinner;
    TextView anticaduta_necessari_title_tv;
    Spinner tipo_protezioni_spinner;
    TextView tipo_protezioni_title_tv;
    Spinner apertura_spinner;
    TextView apertura_title_tv;
    Spinner marcato_ce_spinner;
    TextView marcato_ce_title_tv;
    Spinner funzionamento_spinner;
    TextView funzionamento_title_tv;
    Spinner colore_spinner;
    TextView colore_title_tv;
    TextView bombolina_marca_tv;
    TextView bombolina_peso_tv;
    TextView bombolina_dimensione_tv;
    TextView tempo_apertura_tv;
    Spinner prova_apertura_spinner;
    TextView prova_apertura_title_tv;
    Spinner integrita_struttura_spinner;
    TextView integrita_struttura_title_tv;
    Spinner progetto_spinner;
    TextView progetto_title_tv;
    Spinner manuale_spinner;
    TextView manuale_title_tv;
    Spinner collegamento_spinner;
    TextView collegamento_title_tv;
    Spinner registro_spinner;
    TextView registro_title_tv;
    /**
     * Same split month/year pattern as the installation date, here for last maintenance and last
     * check, with the same padding and splitting rules.
     */
    EditText ultima_manutenzione_mese_et;
    EditText ultima_manutenzione_anno_et;
    EditText ultimo_controllo_mese_et;
    EditText ultimo_controllo_anno_et;
    /**
     * The three date views take the stored value through setDate and return it through getDate;
     * each can be locked by setReadOnly in loadPresidioData.
     */
    private CompoundDialogDateView dataUltimaSorveglianzaView;
    /**
     * End of life uses the month/year view type, unlike the two CompoundDialogDateView fields
     * beside it.
     */
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;
    TextView note_tv;

    /**
     * SPINNERS ARRAY
     */
    ArrayList<DatiPresidi> ante;
    /**
     * anteArray holds the display strings for ante: index 0 is an empty string paired with an
     * empty DatiPresidi, and index i+1 holds the valore of the i-th sorted record. The four pairs
     * below follow the same pairing, and spinner positions taken from one list are used to index
     * the other.
     */
    ArrayList<String> anteArray;
    ArrayList<DatiPresidi> tipo_protezioni;
    ArrayList<String> tipo_protezioniArray;
    ArrayList<DatiPresidi> aperture;
    ArrayList<String> apertureArray;
    ArrayList<DatiPresidi> funzionamenti;
    ArrayList<String> funzionamentoArray;
    ArrayList<DatiPresidi> colori;
    ArrayList<String> coloreArray;

    /**
     * All four constructors pass their arguments to the superclass and then run init, so the
     * layout and every view reference exist before setContextValues is called.
     */
    public DatiImpiantoEFCView(Context context) {
        super(context);
        init(context);
    }

    public DatiImpiantoEFCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiImpiantoEFCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiImpiantoEFCView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true adds the inflated tree under this view, which is why findViewById in
        // initUiRefs can be called on this view directly.
        LayoutInflater.from(context).inflate(R.layout.component_dat_impianto_efc, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // The lists must exist before refreshUIRespectTipoManiglioni builds adapters over them, so
        // the adapters created during construction start from empty, non-null lists.
        initVariables();
        initUiRefs();
        configUiRefs();
        // Running it during construction gives every spinner an adapter at once: the five
        // database-backed spinners start empty and the yes/no spinners already list their entries.
        refreshUIRespectTipoManiglioni();
        // No earlier step of construction assigns datiIniziali, so this branch is skipped when
        // called from a constructor and populateUI runs from setContextValues instead.
        if(datiIniziali!=null) {
            populateUI();
        }
    }

    /******* METHODS FOR INFOS **************/

    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, String codiceQR, DatiPresidioModel datiPresidioModel, String classe_rischio_sede, DatiImpiantoEFCListener listener) {
        Log.d(TAG, "setContextValues");
        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        // The same three types are routed past validation in checkDati, so the form they show is
        // only displayed, never written back.
        this.readOnly = (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE);
        this.activity = activity;
        // Stored before populateUI because loadPresidioData, reached later through the posted
        // main-thread task, reads it.
        this.datiIniziali = datiPresidioModel;
        // populateUI reads resources through activity, so activity must be assigned first; it ends
        // by starting the asynchronous reload.
        populateUI();
        // Called last because the keyboard helper receives activity, which is only non-null from
        // this point on.
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * INIT UI - COMMON
     **/

    private void initVariables() {
        Log.d(TAG, "initVariables");

        // Each pair starts empty here; getDataFromDB later assigns new instances instead of
        // filling these ones.
        ante = new ArrayList<>();
        anteArray = new ArrayList<>();
        tipo_protezioni = new ArrayList<>();
        tipo_protezioniArray = new ArrayList<>();
        aperture = new ArrayList<>();
        apertureArray = new ArrayList<>();
        funzionamenti = new ArrayList<>();
        funzionamentoArray = new ArrayList<>();
        colori = new ArrayList<>();
        coloreArray = new ArrayList<>();
    }

    /**
     * Must run after inflation in init, since every id looked up here belongs to the inflated
     * component_dat_impianto_efc layout.
     */
    private void initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll);
        salvaDatiButton = findViewById(R.id.fine_b);
        impantoEFCTitleTv = findViewById(R.id.impianto_efc_title);
        numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);
        vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);
        ubicazione_tv = findViewById(R.id.ubicazione_value_tv);
        marca_tv = findViewById(R.id.marca_value_tv);
        codice_prodotto_tv = findViewById(R.id.codice_prodotto_value_tv);
        quantita_tv = findViewById(R.id.quantita_value_tv);
        ante_spinner = findViewById(R.id.ante_spinner);
        ante_title_tv = findViewById(R.id.ante_title_tv);
        anno_installazione_mese_et = findViewById(R.id.anno_installazione_mese_et);
        anno_installazione_anno_et = findViewById(R.id.anno_installazione_anno_et);
        altezza_tv = findViewById(R.id.altezza_value_tv);
        pressione_tv = findViewById(R.id.pressione_value_tv);
        anticaduta_presenti_spinner = findViewById(R.id.anticaduta_presenti_spinner);
        anticaduta_presenti_title_tv = findViewById(R.id.anticaduta_presenti_title_tv);
        anticaduta_necessari_spinner = findViewById(R.id.anticaduta_necessari_spinner);
        anticaduta_necessari_title_tv = findViewById(R.id.anticaduta_necessari_title_tv);
        tipo_protezioni_spinner = findViewById(R.id.tipo_protezioni_spinner);
        tipo_protezioni_title_tv = findViewById(R.id.tipo_protezioni_title_tv);
        apertura_spinner = findViewById(R.id.apertura_spinner);
        apertura_title_tv = findViewById(R.id.apertura_title_tv);
        marcato_ce_spinner = findViewById(R.id.marcato_ce_spinner);
        marcato_ce_title_tv = findViewById(R.id.marcato_ce_title_tv);
        funzionamento_spinner = findViewById(R.id.funzionamento_spinner);
        funzionamento_title_tv = findViewById(R.id.funzionamento_title_tv);
        colore_spinner = findViewById(R.id.colore_spinner);
        colore_title_tv = findViewById(R.id.colore_title_tv);
        bombolina_marca_tv = findViewById(R.id.bombolina_marca_value_tv);
        bombolina_peso_tv = findViewById(R.id.bombolina_peso_value_tv);
        bombolina_dimensione_tv = findViewById(R.id.bombolina_dimensione_value_tv);
        tempo_apertura_tv = findViewById(R.id.tempo_apertura_value_tv);
        prova_apertura_spinner = findViewById(R.id.prova_apertura_spinner);
        prova_apertura_title_tv = findViewById(R.id.prova_apertura_title_tv);
        integrita_struttura_spinner = findViewById(R.id.integrita_struttura_spinner);
        integrita_struttura_title_tv = findViewById(R.id.integrita_struttura_title_tv);
        progetto_spinner = findViewById(R.id.progetto_spinner);
        progetto_title_tv = findViewById(R.id.progetto_title_tv);
        manuale_spinner = findViewById(R.id.manuale_spinner);
        manuale_title_tv = findViewById(R.id.manuale_title_tv);
        collegamento_spinner = findViewById(R.id.collegamento_spinner);
        collegamento_title_tv = findViewById(R.id.collegamento_title_tv);
        registro_spinner = findViewById(R.id.registro_spinner);
        registro_title_tv = findViewById(R.id.registro_title_tv);
        ultima_manutenzione_mese_et = findViewById(R.id.ultima_manutenzione_mese_et);
        ultima_manutenzione_anno_et = findViewById(R.id.ultima_manutenzione_anno_et);
        ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView = findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);
        note_tv = findViewById(R.id.note_value_tv);
    }

    private void configUiRefs() {
        salvaDatiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save goes through checkDati, which chooses between full validation and the
                // direct path to the listener.
                DatiImpiantoEFCView.this.checkDati();
            }
        });
        // During construction this is undone at once: init calls refreshUIRespectTipoManiglioni
        // next, and that makes the button visible.
        salvaDatiButton.setVisibility(View.GONE);
    }

    /**
     * Passes the host activity and each of fourteen spinners and six month/year EditTexts to
     * Utils.hideKeyboardWhenSpinnerIsShown. The activity must already be set, which is why
     * setContextValues calls this after assigning it.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ante_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipo_protezioni_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, apertura_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, funzionamento_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, colore_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anticaduta_necessari_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anticaduta_presenti_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, marcato_ce_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, prova_apertura_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, integrita_struttura_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, progetto_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, manuale_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, collegamento_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, registro_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anno_installazione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anno_installazione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    private void populateUI() {
        Log.d(TAG, "populateUI");
        // Five activity types get their own label; any other value, including CENSIMENTO,
        // ATTIVITA_INTERNA or null, falls back to salva_dati. Every branch needs activity to be
        // non-null for getResources.
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        } else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        } else if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        } else if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        }else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else {
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }
        // Hidden while the lists are reloaded. refreshUIRespectTipoManiglioni shows it again on
        // the main thread.
        salvaDatiButton.setVisibility(View.GONE);
        // Returns immediately; the form is filled only when the task posted back to the main
        // thread by getDataFromDB runs.
        getDataFromDB();
    }

    /*******************************/
    /******* GESTIONE DATI PRESIDIO*****/
    /*******************************/

    private void refreshUIRespectTipoManiglioni() {
        Log.d(TAG, "refreshUIRespectTipoManiglioni");
        mainLl.setVisibility(View.VISIBLE);
        if (mainLl.getVisibility() == View.VISIBLE) {
            impantoEFCTitleTv.setText(getResources().getString(R.string.impianto_efc));
            // Shows the save button after the lists are ready; during construction this also
            // overrides the GONE set in configUiRefs.
            salvaDatiButton.setVisibility(View.VISIBLE);

            //SETUP SPINNERS OPTIONS
            setupDateSpinners();

            ante_spinner.setVisibility(View.VISIBLE);
            // A new adapter is built on every call because getDataFromDB assigns anteArray a new
            // list, and an adapter made earlier would still show the old one.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, anteArray);
            ante_spinner.setAdapter(spinnerArrayAdapter);

            anticaduta_presenti_spinner.setVisibility(View.VISIBLE);
            // Yes/no spinners read the yes_no_entries resource directly, so their positions line
            // up with the loops in loadPresidioData that walk the same array to choose a
            // selection.
            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            anticaduta_presenti_spinner.setAdapter(spinnerArrayAdapter2);

            anticaduta_necessari_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            anticaduta_necessari_spinner.setAdapter(spinnerArrayAdapter3);

            tipo_protezioni_spinner.setVisibility(View.VISIBLE);
            // Same rebuilding as for ante, over the current tipo_protezioniArray; apertura,
            // funzionamento and colore below follow the same pattern with their own lists.
            ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipo_protezioniArray);//questi li prendo da DB
            tipo_protezioni_spinner.setAdapter(spinnerArrayAdapter4);

            apertura_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> undefinedAperturaAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, apertureArray);//questi li prendo da DB
            apertura_spinner.setAdapter(undefinedAperturaAdapter);

            funzionamento_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> funzionamentoAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, funzionamentoArray);//questi li prendo da DB
            funzionamento_spinner.setAdapter(funzionamentoAdapter);

            colore_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> coloreAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, coloreArray);//questi li prendo da DB
            colore_spinner.setAdapter(coloreAdapter);

            prova_apertura_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> prova_apertura_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            prova_apertura_spinner.setAdapter(prova_apertura_spinnerAdapter);

            integrita_struttura_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> integrita_struttura_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            integrita_struttura_spinner.setAdapter(integrita_struttura_spinnerAdapter);

            progetto_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> progetto_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            progetto_spinner.setAdapter(progetto_spinnerAdapter);

            manuale_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> manuale_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            manuale_spinner.setAdapter(manuale_spinnerAdapter);

            collegamento_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> collegamento_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            collegamento_spinner.setAdapter(collegamento_spinnerAdapter);

            registro_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> registro_spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            registro_spinner.setAdapter(registro_spinnerAdapter);

        } else {
            salvaDatiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every option row for the IMPIANTO_EFC sigla in one query. Then, for each of five
     * properties, it filters rows by proprieta ignoring case, sorts them by chiave and rebuilds
     * the matching list pair with a blank first entry. The database work runs through
     * AsyncTask.execute, off the main thread, and the UI update is posted back to the main looper
     * because Android views may only be touched there.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> anteList = new ArrayList<>();
                ArrayList<DatiPresidi> tipo_protezioniList = new ArrayList<>();
                ArrayList<DatiPresidi> aperturaList = new ArrayList<>();
                ArrayList<DatiPresidi> funzionamentoList = new ArrayList<>();
                ArrayList<DatiPresidi> coloreList = new ArrayList<>();

                // One query serves all five lists; each later loop rescans this whole result for
                // its own proprieta value.
                List<DatiPresidi> datiPresidi = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_EFC.getSigla());

                Log.d(TAG, "#datiPresidi:" + datiPresidi.size());

                if (datiPresidi != null) {
                    for (DatiPresidi pp : datiPresidi) {
                        // proprieta is compared ignoring case, so a row stored as ANTE also lands
                        // here; rows with other properties are picked up by one of the later loops
                        // or by none.
                        if (pp.getProprieta().equalsIgnoreCase("ante")) {
                            anteList.add(pp);
                        }
                    }
                }

                // New instances are assigned rather than clearing the old ones, so an adapter
                // still bound to the old list keeps its old options until
                // refreshUIRespectTipoManiglioni builds a new adapter.
                ante = new ArrayList<>();
                anteArray = new ArrayList<>();

                // Keys compare as strings, so order is lexicographic: keys 1, 2 and 10 sort as 1,
                // 10, 2, and the spinner shows the values in that order.
                Collections.sort(anteList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                // The placeholder pair at index 0 keeps both lists index-aligned and gives the
                // spinner an empty first choice.
                ante.add(new DatiPresidi());
                anteArray.add("");

                // Example: rows with chiave 1 and 2 and valore A and B give ante as blank, row 1,
                // row 2 and anteArray as "", "A", "B", so spinner position 2 maps back to chiave
                // 2.
                for (DatiPresidi pp : anteList) {
                    ante.add(pp);
                    anteArray.add(pp.valore);
                }

                if (datiPresidi != null) {
                    for (DatiPresidi pp : datiPresidi) {
                        // Same filter, sort and placeholder steps as for ante, here collecting
                        // rows whose proprieta is tipo_protezioni.
                        if (pp.getProprieta().equalsIgnoreCase("tipo_protezioni")) {
                            tipo_protezioniList.add(pp);
                        }
                    }
                }

                tipo_protezioni = new ArrayList<>();
                tipo_protezioniArray = new ArrayList<>();

                Collections.sort(tipo_protezioniList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                tipo_protezioni.add(new DatiPresidi());
                tipo_protezioniArray.add("");

                for (DatiPresidi pp : tipo_protezioniList) {
                    tipo_protezioni.add(pp);
                    tipo_protezioniArray.add(pp.valore);
                }

                if (datiPresidi != null) {
                    for (DatiPresidi pp : datiPresidi) {
                        // Apertura rows go through the same steps, so apertura positions also
                        // carry the placeholder offset of one.
                        if (pp.getProprieta().equalsIgnoreCase("apertura")) {
                            aperturaList.add(pp);
                        }
                    }
                }

                aperture = new ArrayList<>();
                apertureArray = new ArrayList<>();

                // Sorted by chiave as text, like every list built here.
                Collections.sort(aperturaList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                aperture.add(new DatiPresidi());
                apertureArray.add("");

                for (DatiPresidi pp : aperturaList) {
                    aperture.add(pp);
                    apertureArray.add(pp.valore);
                }

                if (datiPresidi != null) {
                    for (DatiPresidi pp : datiPresidi) {
                        // Funzionamento rows follow the identical pattern into funzionamenti and
                        // funzionamentoArray.
                        if (pp.getProprieta().equalsIgnoreCase("funzionamento")) {
                            funzionamentoList.add(pp);
                        }
                    }
                }

                funzionamenti = new ArrayList<>();
                funzionamentoArray = new ArrayList<>();

                Collections.sort(funzionamentoList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                funzionamenti.add(new DatiPresidi());
                funzionamentoArray.add("");

                for (DatiPresidi pp : funzionamentoList) {
                    funzionamenti.add(pp);
                    funzionamentoArray.add(pp.valore);
                }

                if (datiPresidi != null) {
                    for (DatiPresidi pp : datiPresidi) {
                        // Colore rows are the last of the five; only after this pair is built is
                        // the main-thread task posted.
                        if (pp.getProprieta().equalsIgnoreCase("colore")) {
                            coloreList.add(pp);
                        }
                    }
                }

                colori = new ArrayList<>();
                coloreArray = new ArrayList<>();

                Collections.sort(coloreList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });

                colori.add(new DatiPresidi());
                coloreArray.add("");

                for (DatiPresidi pp : coloreList) {
                    colori.add(pp);
                    coloreArray.add(pp.valore);
                }

                // The Handler on the context's main looper queues the task on the UI thread, after
                // all five list pairs have been assigned by this background run.
                new Handler(getContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Adapters are rebuilt first so that loadPresidioData selects positions in
                        // adapters built over the new lists; in the other order the selections
                        // would be applied to adapters that are then replaced.
                        refreshUIRespectTipoManiglioni();
                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**
     * Fills the form from datiIniziali only when it exists and Utils.isConnectivityAvailable
     * reports a connection; otherwise the else branch blanks the plain text fields. Spinner
     * selections depend on the list pairs, so this runs after getDataFromDB has rebuilt them.
     */
    public void loadPresidioData() {
        if (datiIniziali != null && Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());

            //DATI PRESIDIO
            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            // Enabled is reset to true before the readOnly test, so a call made with a
            // non-readOnly type re-enables the view after an earlier readOnly call disabled it.
            numero_progressivo_tv.setEnabled(true);
            if (readOnly) {
                numero_progressivo_tv.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice())) {
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());
            } else {
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if (this.readOnly) {
                vecchio_codice_tv.setEnabled(false);
            }

            // Ubicazione is written even when null or empty, unlike the fields guarded by
            // isNullOrEmpty.
            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly) {
                ubicazione_tv.setEnabled(false);
            }

            marca_tv.setText(datiIniziali.getMarca());
            if (readOnly) {
                marca_tv.setEnabled(false);
            }

            codice_prodotto_tv.setText(datiIniziali.getCodice_prodotto());
            if (readOnly) {
                codice_prodotto_tv.setEnabled(false);
            }

            quantita_tv.setText(datiIniziali.getQuantita());
            if (readOnly) {
                quantita_tv.setEnabled(false);
            }

            // Finds the entry whose numeric chiave equals the stored ante and selects the same
            // position; the index counts every entry, placeholder included, so it matches the
            // spinner position. Example: ante as blank, 1, 2, 3 with getAnte() 3 selects position
            // 3. A non-numeric key, a key of 0 or below, or no match leaves the selection
            // unchanged.
            if (datiIniziali.getAnte() != null) {
                int anteITEM = 0;
                for (DatiPresidi pp : ante) {
                    Integer anteInt = null;
                    // isANumber is checked before parseInt, so keys that fail that check are
                    // skipped instead of parsed.
                    if (Utils.isANumber(pp.getChiave())) {
                        anteInt = Integer.parseInt(pp.getChiave());
                    }
                    if (anteInt != null && anteInt.intValue() > 0 && anteInt.intValue() == datiIniziali.getAnte().intValue()) {
                        ante_spinner.setSelection(anteITEM);
                        break;
                    }
                    anteITEM++;
                }
            }
            if (readOnly) {
                ante_spinner.setEnabled(false);
            }

            // A stored month/year is split back into the two EditTexts; with no stored value the
            // fields keep their text and are only re-enabled.
            if (!Utils.isNullOrEmpty(datiIniziali.getAnno_installazione())) {
                preSelectedValueMonthYearOf(anno_installazione_mese_et,anno_installazione_anno_et, datiIniziali.getAnno_installazione());
            } else {
                anno_installazione_mese_et.setEnabled(true);
                anno_installazione_anno_et.setEnabled(true);
            }
            if (readOnly) {
                anno_installazione_mese_et.setEnabled(false);
                anno_installazione_anno_et.setEnabled(false);
            }

            altezza_tv.setText(datiIniziali.getAltezza());
            if (readOnly) {
                altezza_tv.setEnabled(false);
            }

            pressione_tv.setText(datiIniziali.getPressione());
            if (readOnly) {
                pressione_tv.setEnabled(false);
            }

            // Walks yes_no_entries and selects the index of SI when the stored value is Y, or of
            // NO when it is N, ignoring case. Any other stored value leaves the selection
            // unchanged; with no break, a later matching entry would win.
            if (datiIniziali.getAnticaduta_presenti() != null) {
                int anticadutaPresentIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getAnticaduta_presenti().equalsIgnoreCase("Y")) {
                        anticaduta_presenti_spinner.setSelection(anticadutaPresentIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getAnticaduta_presenti().equalsIgnoreCase("N")) {
                        anticaduta_presenti_spinner.setSelection(anticadutaPresentIDX);
                    }
                    anticadutaPresentIDX++;
                }
            }
            if (readOnly) {
                anticaduta_presenti_spinner.setEnabled(false);
            }

            // Same Y/N to SI/NO mapping as for anticaduta presenti, applied to anticaduta
            // necessari.
            if (datiIniziali.getAnticaduta_necessari() != null) {
                int anticadutaNecessariIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getAnticaduta_necessari().equalsIgnoreCase("Y")) {
                        anticaduta_necessari_spinner.setSelection(anticadutaNecessariIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getAnticaduta_necessari().equalsIgnoreCase("N")) {
                        anticaduta_necessari_spinner.setSelection(anticadutaNecessariIDX);
                    }
                    anticadutaNecessariIDX++;
                }
            }
            if (readOnly) {
                anticaduta_necessari_spinner.setEnabled(false);
            }

            // Same numeric key lookup as for ante, against the tipo_protezioni list and its
            // placeholder offset.
            if (datiIniziali.getTipo_protezioni() != null) {
                int tipo_protezioniITEM = 0;
                for (DatiPresidi pp : tipo_protezioni) {
                    Integer tipo_protezioniInt = null;
                    if (Utils.isANumber(pp.getChiave())) {
                        tipo_protezioniInt = Integer.parseInt(pp.getChiave());
                    }
                    if (tipo_protezioniInt != null && tipo_protezioniInt.intValue() > 0 && tipo_protezioniInt.intValue() == datiIniziali.getTipo_protezioni().intValue()) {
                        tipo_protezioni_spinner.setSelection(tipo_protezioniITEM);
                        break;
                    }
                    tipo_protezioniITEM++;
                }
            }
            if (readOnly) {
                tipo_protezioni_spinner.setEnabled(false);
            }

            // Apertura uses the same lookup; a stored value with no matching key keeps the current
            // selection.
            if (datiIniziali.getApertura() != null) {
                int aperturaITEM = 0;
                for (DatiPresidi pp : aperture) {
                    Integer aperturaInt = null;
                    if (Utils.isANumber(pp.getChiave())) {
                        aperturaInt = Integer.parseInt(pp.getChiave());
                    }
                    if (aperturaInt != null && aperturaInt.intValue() > 0 && aperturaInt.intValue() == datiIniziali.getApertura().intValue()) {
                        apertura_spinner.setSelection(aperturaITEM);
                        break;
                    }
                    aperturaITEM++;
                }
            }
            if (readOnly) {
                apertura_spinner.setEnabled(false);
            }

            if (datiIniziali.getMarcato_ce() != null) {
                int marcato_ceIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getMarcato_ce().equalsIgnoreCase("Y")) {
                        marcato_ce_spinner.setSelection(marcato_ceIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getMarcato_ce().equalsIgnoreCase("N")) {
                        marcato_ce_spinner.setSelection(marcato_ceIDX);
                    }
                    marcato_ceIDX++;
                }
            }
            if (readOnly) {
                marcato_ce_spinner.setEnabled(false);
            }

            if (datiIniziali.getFunzionamento() != null) {
                int funzionamentoITEM = 0;
                for (DatiPresidi pp : funzionamenti) {
                    Integer funzionamentoInt = null;
                    if (Utils.isANumber(pp.getChiave())) {
                        funzionamentoInt = Integer.parseInt(pp.getChiave());
                    }
                    if (funzionamentoInt != null && funzionamentoInt.intValue() > 0 && funzionamentoInt.intValue() == datiIniziali.getFunzionamento().intValue()) {
                        funzionamento_spinner.setSelection(funzionamentoITEM);
                        break;
                    }
                    funzionamentoITEM++;
                }
            }
            if (readOnly) {
                funzionamento_spinner.setEnabled(false);
            }

            if (datiIniziali.getColore() != null) {
                int coloreITEM = 0;
                for (DatiPresidi pp : colori) {
                    Integer coloreInt = null;
                    if (Utils.isANumber(pp.getChiave())) {
                        coloreInt = Integer.parseInt(pp.getChiave());
                    }
                    if (coloreInt != null && coloreInt.intValue() > 0 && coloreInt.intValue() == datiIniziali.getColore().intValue()) {
                        colore_spinner.setSelection(coloreITEM);
                        break;
                    }
                    coloreITEM++;
                }
            }
            if (readOnly) {
                colore_spinner.setEnabled(false);
            }

            // An empty stored value leaves the current text in place instead of clearing it; only
            // the outer else branch blanks these fields.
            if (!Utils.isNullOrEmpty(datiIniziali.getBombolina_marca())) {
                bombolina_marca_tv.setText(datiIniziali.getBombolina_marca());
            }
            bombolina_marca_tv.setEnabled(true);
            if (readOnly) {
                bombolina_marca_tv.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getBombolina_peso())) {
                bombolina_peso_tv.setText(datiIniziali.getBombolina_peso());
            }
            bombolina_peso_tv.setEnabled(true);
            if (readOnly) {
                bombolina_peso_tv.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getBombolina_dimensione())) {
                bombolina_dimensione_tv.setText(datiIniziali.getBombolina_dimensione());
            }
            bombolina_dimensione_tv.setEnabled(true);
            if (readOnly) {
                bombolina_dimensione_tv.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getTempo_apertura())) {
                tempo_apertura_tv.setText(datiIniziali.getTempo_apertura());
            }
            tempo_apertura_tv.setEnabled(true);
            if (readOnly) {
                tempo_apertura_tv.setEnabled(false);
            }

            if (datiIniziali.getProva_apertura() != null) {
                int prova_aperturaIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getProva_apertura().equalsIgnoreCase("Y")) {
                        prova_apertura_spinner.setSelection(prova_aperturaIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getProva_apertura().equalsIgnoreCase("N")) {
                        prova_apertura_spinner.setSelection(prova_aperturaIDX);
                    }
                    prova_aperturaIDX++;
                }
            }
            if (readOnly) {
                prova_apertura_spinner.setEnabled(false);
            }

            if (datiIniziali.getIntegrita_struttura() != null) {
                int integrita_strutturaIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getIntegrita_struttura().equalsIgnoreCase("Y")) {
                        integrita_struttura_spinner.setSelection(integrita_strutturaIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getIntegrita_struttura().equalsIgnoreCase("N")) {
                        integrita_struttura_spinner.setSelection(integrita_strutturaIDX);
                    }
                    integrita_strutturaIDX++;
                }
            }
            if (readOnly) {
                integrita_struttura_spinner.setEnabled(false);
            }

            if (datiIniziali.getProgetto() != null) {
                int progettoIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getProgetto().equalsIgnoreCase("Y")) {
                        progetto_spinner.setSelection(progettoIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getProgetto().equalsIgnoreCase("N")) {
                        progetto_spinner.setSelection(progettoIDX);
                    }
                    progettoIDX++;
                }
            }
            if (readOnly) {
                progetto_spinner.setEnabled(false);
            }

            if (datiIniziali.getManuale() != null) {
                int manualeIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getManuale().equalsIgnoreCase("Y")) {
                        manuale_spinner.setSelection(manualeIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getManuale().equalsIgnoreCase("N")) {
                        manuale_spinner.setSelection(manualeIDX);
                    }
                    manualeIDX++;
                }
            }
            if (readOnly) {
                manuale_spinner.setEnabled(false);
            }

            if (datiIniziali.getCollegamento() != null) {
                int collegamentoIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getCollegamento().equalsIgnoreCase("Y")) {
                        collegamento_spinner.setSelection(collegamentoIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getCollegamento().equalsIgnoreCase("N")) {
                        collegamento_spinner.setSelection(collegamentoIDX);
                    }
                    collegamentoIDX++;
                }
            }
            if (readOnly) {
                collegamento_spinner.setEnabled(false);
            }

            if (datiIniziali.getRegistro() != null) {
                int registroIDX = 0;
                for (String pp : getResources().getStringArray(R.array.yes_no_entries)) {
                    if (pp.equalsIgnoreCase("SI") && datiIniziali.getRegistro().equalsIgnoreCase("Y")) {
                        registro_spinner.setSelection(registroIDX);
                    }
                    if (pp.equalsIgnoreCase("NO") && datiIniziali.getRegistro().equalsIgnoreCase("N")) {
                        registro_spinner.setSelection(registroIDX);
                    }
                    registroIDX++;
                }
            }
            if (readOnly) {
                registro_spinner.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getUltima_manutenzione())) {
                preSelectedValueMonthYearOf(ultima_manutenzione_mese_et,ultima_manutenzione_anno_et, datiIniziali.getUltima_manutenzione());
            } else {
                ultima_manutenzione_mese_et.setEnabled(true);
                ultima_manutenzione_anno_et.setEnabled(true);
            }
            if (readOnly) {
                ultima_manutenzione_mese_et.setEnabled(false);
                ultima_manutenzione_anno_et.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et,ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            } else {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }
            // Besides readOnly, the last-check month/year is locked during CONTROLLO; the date
            // views below follow the same pattern, locked during SORVEGLIANZA and ATTIVITA_INTERNA
            // respectively.
            if (readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);

            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            // The internal activity date is read-only during ATTIVITA_INTERNA as well as for the
            // readOnly types.
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            if (!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if (readOnly) {
                note_tv.setEnabled(false);
            }

        } else { //dati iniziali non presenti o nessuna connessione
            // Reached with no datiIniziali or no connection: only these text views are blanked,
            // while spinners, month/year EditTexts, date views and other text views keep what they
            // show.
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            codice_prodotto_tv.setText("");
            quantita_tv.setText("");
            altezza_tv.setText("");
            pressione_tv.setText("");
            bombolina_dimensione_tv.setText("");
            bombolina_peso_tv.setText("");
            bombolina_marca_tv.setText("");
            tempo_apertura_tv.setText("");
            note_tv.setText("");
        }
    }

    private void preSelectedValueOf(Spinner spinner, String value) {
        Adapter adapter = spinner.getAdapter();
        int position = -1;
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            if (!Utils.isNullOrEmpty(value) && ((String) adapter.getItem(i)).equalsIgnoreCase(value)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    /**
     * Splits a value such as 3/2015 on the slash into month 3 and year 2015, pads a single nonzero
     * digit month to 03, then writes both EditTexts. Values that do not split into exactly two
     * parts, such as 2015 or 03/2015/1, leave both fields untouched; a month of 0 or with two
     * digits such as 12 is written unchanged.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);

        if (!Utils.isNullOrEmpty(valueYM)) {
            String[] oo = valueYM.split("/");
            if (oo.length == 2) {
                String ss = oo[0];
                if (!ss.startsWith("0") && ss.length() == 1 && Utils.isANumber(ss)) {
                    Integer ii = Integer.valueOf(ss);
                    if (ii != 0 && ii < 10) {
                        ss = "0" + ss;
                    }
                }
                String sa = oo[1];
                etM.setText(ss);
                etY.setText(sa);
            }
        }
    }

    /**
     * Hides the keyboard, then routes by tipoAttivita: CENSIMENTO, CONTROLLO, SORVEGLIANZA and
     * ATTIVITA_INTERNA copy the form into the model and run the checks, while the three readOnly
     * types go straight to the listener. Any other value does nothing, and a null tipoAttivita
     * makes the switch throw NullPointerException, so setContextValues must run before the button
     * is pressed.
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
     * CHECK DATI PRESIDIO
     * */

    private void skipDatiPresidio() {
        // An empty error string makes validateInput call goNext, so these types reach the listener
        // without writing the model.
        validateInput("");
    }

    /**
     * Copies the form into the activity's model, then asks that model for one message per field in
     * a fixed order and joins the non-empty ones with newlines. Example: if only the ubicazione
     * and colore checks return messages A and B, errori becomes A, a newline, then B. Each check
     * receives getContext().
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();

        // This cast has no instanceof guard, unlike the one in populateDatiPresidioModel, so the
        // host activity must be a BaseAttivitaConDatiPresidioActivity.
        DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

        String errori = "";

        String checkNumeroProgressivo = datiPresidio.checkNumeroProgressivo(getContext());
        if (!Utils.isNullOrEmpty(checkNumeroProgressivo)) {
            // The first message is taken as is and later ones get a newline prefix, so the joined
            // text never starts with a blank line.
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkNumeroProgressivo;
            } else {
                errori = checkNumeroProgressivo;
            }
        }

        String checkVecchioCodice = datiPresidio.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(checkVecchioCodice)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkVecchioCodice;
            } else {
                errori = checkVecchioCodice;
            }
        }

        String checkUbicazione = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(checkUbicazione)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkUbicazione;
            } else {
                errori = checkUbicazione;
            }
        }

        String checkCodiceProdotto = datiPresidio.check_codice_prodotto(getContext());
        if (!Utils.isNullOrEmpty(checkCodiceProdotto)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkCodiceProdotto;
            } else {
                errori = checkCodiceProdotto;
            }
        }

        String checkQuantita = datiPresidio.check_quantita(getContext());
        if (!Utils.isNullOrEmpty(checkQuantita)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkQuantita;
            } else {
                errori = checkQuantita;
            }
        }

        String checkAnte = datiPresidio.checkAnte(getContext());
        if (!Utils.isNullOrEmpty(checkAnte)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkAnte;
            } else {
                errori = checkAnte;
            }
        }

        String checkAnnoInstallazione = datiPresidio.check_anno_installazione(getContext());
        if (!Utils.isNullOrEmpty(checkAnnoInstallazione)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkAnnoInstallazione;
            } else {
                errori = checkAnnoInstallazione;
            }
        }

        String checkAltezza = datiPresidio.check_altezza(getContext());
        if (!Utils.isNullOrEmpty(checkAltezza)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkAltezza;
            } else {
                errori = checkAltezza;
            }
        }

        String checkPressione = datiPresidio.check_pressione(getContext());
        if (!Utils.isNullOrEmpty(checkPressione)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkPressione;
            } else {
                errori = checkPressione;
            }
        }

        String checkAnticadutaPresenti = datiPresidio.check_anticaduta_presenti(getContext());
        if (!Utils.isNullOrEmpty(checkAnticadutaPresenti)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkAnticadutaPresenti;
            } else {
                errori = checkAnticadutaPresenti;
            }
        }

        String checkAnticadutaNecessari = datiPresidio.check_anticaduta_necessari(getContext());
        if (!Utils.isNullOrEmpty(checkAnticadutaNecessari)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkAnticadutaNecessari;
            } else {
                errori = checkAnticadutaNecessari;
            }
        }

        String checkTipoProtezioni = datiPresidio.check_tipo_protezioni(getContext());
        if (!Utils.isNullOrEmpty(checkTipoProtezioni)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkTipoProtezioni;
            } else {
                errori = checkTipoProtezioni;
            }
        }

        String checkApertura = datiPresidio.check_apertura(getContext());
        if (!Utils.isNullOrEmpty(checkApertura)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkApertura;
            } else {
                errori = checkApertura;
            }
        }

        String checkMarcatoCe = datiPresidio.check_marcato_ce(getContext());
        if (!Utils.isNullOrEmpty(checkMarcatoCe)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkMarcatoCe;
            } else {
                errori = checkMarcatoCe;
            }
        }

        String checkFunzionamento = datiPresidio.check_funzionamento(getContext());
        if (!Utils.isNullOrEmpty(checkFunzionamento)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkFunzionamento;
            } else {
                errori = checkFunzionamento;
            }
        }

        String checkColore = datiPresidio.check_colore(getContext());
        if (!Utils.isNullOrEmpty(checkColore)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkColore;
            } else {
                errori = checkColore;
            }
        }

        String checkBombolinaMarca = datiPresidio.check_bombolina_marca(getContext());
        if (!Utils.isNullOrEmpty(checkBombolinaMarca)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkBombolinaMarca;
            } else {
                errori = checkBombolinaMarca;
            }
        }

        String checkBombolinaPeso = datiPresidio.check_bombolina_peso(getContext());
        if (!Utils.isNullOrEmpty(checkBombolinaPeso)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkBombolinaPeso;
            } else {
                errori = checkBombolinaPeso;
            }
        }

        String checkBombolinaDimensione = datiPresidio.check_bombolina_dimensione(getContext());
        if (!Utils.isNullOrEmpty(checkBombolinaDimensione)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkBombolinaDimensione;
            } else {
                errori = checkBombolinaDimensione;
            }
        }

        String checkTempoApertura = datiPresidio.check_tempo_apertura(getContext());
        if (!Utils.isNullOrEmpty(checkTempoApertura)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkTempoApertura;
            } else {
                errori = checkTempoApertura;
            }
        }

        String checkProvaApertura = datiPresidio.check_prova_apertura(getContext());
        if (!Utils.isNullOrEmpty(checkProvaApertura)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkProvaApertura;
            } else {
                errori = checkProvaApertura;
            }
        }

        String checkIntegritaStruttura = datiPresidio.check_integrita_struttura(getContext());
        if (!Utils.isNullOrEmpty(checkIntegritaStruttura)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkIntegritaStruttura;
            } else {
                errori = checkIntegritaStruttura;
            }
        }

        String checkProgetto = datiPresidio.check_progetto(getContext());
        if (!Utils.isNullOrEmpty(checkProgetto)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkProgetto;
            } else {
                errori = checkProgetto;
            }
        }

        String checkManuale = datiPresidio.check_manuale(getContext());
        if (!Utils.isNullOrEmpty(checkManuale)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkManuale;
            } else {
                errori = checkManuale;
            }
        }

        String checkCollegamento = datiPresidio.check_collegamento(getContext());
        if (!Utils.isNullOrEmpty(checkCollegamento)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkCollegamento;
            } else {
                errori = checkCollegamento;
            }
        }

        String checkRegistro = datiPresidio.check_registro(getContext());
        if (!Utils.isNullOrEmpty(checkRegistro)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkRegistro;
            } else {
                errori = checkRegistro;
            }
        }

        String checkUltimaManutenzione = datiPresidio.check_ultima_manutenzione(getContext());
        if (!Utils.isNullOrEmpty(checkUltimaManutenzione)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkUltimaManutenzione;
            } else {
                errori = checkUltimaManutenzione;
            }
        }

        // The last-check and end-of-life checks come last in the chain, so their messages appear
        // at the bottom of the popup.
        String checkUltimoControllo = datiPresidio.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(checkUltimoControllo)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkUltimoControllo;
            } else {
                errori = checkUltimoControllo;
            }
        }

        String checkDataFineVita = datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(checkDataFineVita)) {
            if (!Utils.isNullOrEmpty(errori)) {
                errori = errori + "\n" + checkDataFineVita;
            } else {
                errori = checkDataFineVita;
            }
        }

        // Empty errori means every check returned nothing, and validateInput then notifies the
        // listener.
        validateInput(errori);
    }

    /**
     * Writes every view value into the model held by the activity and does nothing when the
     * activity is of another type. Spinner positions index the parallel DatiPresidi lists to
     * recover keys, and yes/no spinners are stored as Y or N.
     */
    private void populateDatiPresidioModel() {
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            datiPresidio.setVecchio_codice(vecchio_codice_tv.getText().toString());
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());
            datiPresidio.setMarca(marca_tv.getText().toString());
            datiPresidio.setCodice_prodotto(codice_prodotto_tv.getText().toString());
            datiPresidio.setQuantita(quantita_tv.getText().toString());

            // getSelectedItemPosition indexes ante directly, relying on the adapter having been
            // built over anteArray in the same order. When the chiave is not a number, setAnte is
            // not called and the model keeps its earlier value.
            String anteSTR = ante.get(ante_spinner.getSelectedItemPosition()).getChiave();
            if (Utils.isANumber(anteSTR)) {
                datiPresidio.setAnte(Utils.fromStringToInt(anteSTR));
            }

            // Both parts must be non-empty and numeric, otherwise the model's installation date
            // stays as before. Example: month 7 and year 2019 are stored as 07/2019, the shape
            // preSelectedValueMonthYearOf splits back.
            String mese = anno_installazione_mese_et.getText().toString();
            String anno = anno_installazione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(mese) && !Utils.isNullOrEmpty(anno) && Utils.isANumber(mese) && Utils.isANumber(anno)) {
                int mm = Integer.parseInt(mese);
                // The length check keeps an already padded 07 from becoming 007; 10 to 12 and 0
                // pass through unchanged.
                if (mm >= 1 && mm <= 9 && mese.length() == 1) {
                    mese = "0" + mese;
                }
                datiPresidio.setAnno_installazione(mese + "/" + anno);
            }

            datiPresidio.setAltezza(altezza_tv.getText().toString());
            datiPresidio.setPressione(pressione_tv.getText().toString());

            // Stored as Y only when the selected text equals SI ignoring case; NO or any other
            // entry is stored as N.
            String anticaduta_presenti = (String) anticaduta_presenti_spinner.getSelectedItem();
            if (anticaduta_presenti.equalsIgnoreCase("SI")) {
                datiPresidio.setAnticaduta_presenti("Y");
            } else {
                datiPresidio.setAnticaduta_presenti("N");
            }

            String anticaduta_necessari = (String) anticaduta_necessari_spinner.getSelectedItem();
            if (anticaduta_necessari.equalsIgnoreCase("SI")) {
                datiPresidio.setAnticaduta_necessari("Y");
            } else {
                datiPresidio.setAnticaduta_necessari("N");
            }

            // Same key recovery as for ante; a non-numeric key leaves the model's previous
            // tipo_protezioni.
            String tipo_protezioniSTR = tipo_protezioni.get(tipo_protezioni_spinner.getSelectedItemPosition()).getChiave();
            if (Utils.isANumber(tipo_protezioniSTR)) {
                datiPresidio.setTipo_protezioni(Utils.fromStringToInt(tipo_protezioniSTR));
            }

            String aperturaSTR = aperture.get(apertura_spinner.getSelectedItemPosition()).getChiave();
            if (Utils.isANumber(aperturaSTR)) {
                datiPresidio.setApertura(Utils.fromStringToInt(aperturaSTR));
            }

            String marcato_ce_str = (String) marcato_ce_spinner.getSelectedItem();
            if (marcato_ce_str.equalsIgnoreCase("SI")) {
                datiPresidio.setMarcato_ce("Y");
            } else {
                datiPresidio.setMarcato_ce("N");
            }

            // Funzionamento and colore keys are recovered the same way, indexing funzionamenti and
            // colori by spinner position.
            String funzionamentoStr = funzionamenti.get(funzionamento_spinner.getSelectedItemPosition()).getChiave();
            if (Utils.isANumber(funzionamentoStr)) {
                datiPresidio.setFunzionamento(Utils.fromStringToInt(funzionamentoStr));
            }

            String coloreStr = colori.get(colore_spinner.getSelectedItemPosition()).getChiave();
            if (Utils.isANumber(coloreStr)) {
                datiPresidio.setColore(Utils.fromStringToInt(coloreStr));
            }

            datiPresidio.setBombolina_marca(bombolina_marca_tv.getText().toString());
            datiPresidio.setBombolina_peso(bombolina_peso_tv.getText().toString());
            datiPresidio.setBombolina_dimensione(bombolina_dimensione_tv.getText().toString());
            datiPresidio.setTempo_apertura(tempo_apertura_tv.getText().toString());

            String prova_apertura_str = (String) prova_apertura_spinner.getSelectedItem();
            if (prova_apertura_str.equalsIgnoreCase("SI")) {
                datiPresidio.setProva_apertura("Y");
            } else {
                datiPresidio.setProva_apertura("N");
            }

            String integrita_struttura_str = (String) integrita_struttura_spinner.getSelectedItem();
            if (integrita_struttura_str.equalsIgnoreCase("SI")) {
                datiPresidio.setIntegrita_struttura("Y");
            } else {
                datiPresidio.setIntegrita_struttura("N");
            }

            String progetto_str = (String) progetto_spinner.getSelectedItem();
            if (progetto_str.equalsIgnoreCase("SI")) {
                datiPresidio.setProgetto("Y");
            } else {
                datiPresidio.setProgetto("N");
            }

            String manuale_str = (String) manuale_spinner.getSelectedItem();
            if (manuale_str.equalsIgnoreCase("SI")) {
                datiPresidio.setManuale("Y");
            } else {
                datiPresidio.setManuale("N");
            }

            String collegamento_str = (String) collegamento_spinner.getSelectedItem();
            if (collegamento_str.equalsIgnoreCase("SI")) {
                datiPresidio.setCollegamento("Y");
            } else {
                datiPresidio.setCollegamento("N");
            }

            String registro_str = (String) registro_spinner.getSelectedItem();
            if (registro_str.equalsIgnoreCase("SI")) {
                datiPresidio.setRegistro("Y");
            } else {
                datiPresidio.setRegistro("N");
            }

            // Same month/year rules as the installation date: both parts numeric, single-digit
            // month padded, otherwise left unchanged.
            String ultimaManutenzioneMese = ultima_manutenzione_mese_et.getText().toString();
            String ultimaManutenzioneAnno = ultima_manutenzione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(ultimaManutenzioneMese) && !Utils.isNullOrEmpty(ultimaManutenzioneAnno) && Utils.isANumber(ultimaManutenzioneMese) && Utils.isANumber(ultimaManutenzioneAnno)) {
                int mm = Integer.parseInt(ultimaManutenzioneMese);
                if (mm >= 1 && mm <= 9 && ultimaManutenzioneMese.length() == 1) {
                    ultimaManutenzioneMese = "0" + ultimaManutenzioneMese;
                }
                datiPresidio.setUltima_manutenzione(ultimaManutenzioneMese + "/" + ultimaManutenzioneAnno);
            }

            String ultimoControlloMese = ultimo_controllo_mese_et.getText().toString();
            String ultimoControlloAnno = ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(ultimoControlloMese) && !Utils.isNullOrEmpty(ultimoControlloAnno) && Utils.isANumber(ultimoControlloMese) && Utils.isANumber(ultimoControlloAnno)) {
                int mm = Integer.parseInt(ultimoControlloMese);
                if (mm >= 1 && mm <= 9 && ultimoControlloMese.length() == 1) {
                    ultimoControlloMese = "0" + ultimoControlloMese;
                }
                datiPresidio.setUltimo_controllo(ultimoControlloMese + "/" + ultimoControlloAnno);
            }

            // The three date views pass their values through as getDate returns them, with no
            // formatting here.
            datiPresidio.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());

            datiPresidio.setDataFineVita(dataFineVitaView.getDate());

            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());

            datiPresidio.setNote(note_tv.getText().toString());
        }
    }

    /**
     * Null or empty error text goes on to goNext; otherwise the text is shown through
     * showErrorPopup, which requires the activity to be a BaseActivity, and the listener is not
     * notified.
     */
    private void validateInput(String error) {
        if (Utils.isNullOrEmpty(error)) {
            goNext();
        } else {
            ((BaseActivity) activity).showErrorPopup(error);
        }
    }

    /**
     * With a null listener a successful save ends here without any further effect.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiImpiantoEFCInserted();
        }
    }

    private void setupDateSpinners() {
    }

    /******* END METHODS FOR INFOS **************/
}
