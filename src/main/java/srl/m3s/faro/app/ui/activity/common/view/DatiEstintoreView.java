/*
 * Drives the data-entry form for one fire extinguisher: weight, one or two capacity and fire-class
 * pairs, manufacture year, month/year deadlines, date pickers, location, old code and notes. After
 * inflation the form stays hidden until setContextValues supplies the activity kind, extinguisher
 * type and initial model. That call loads option lists and custom fire classes from the local
 * database on a background thread, then on the main thread rebuilds the spinners for the type and
 * fills the inputs. The save button copies inputs into the host activity's DatiPresidioModel, runs
 * its checks where the activity kind needs them, and shows the joined errors or notifies the
 * listener.
 */
package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.util.DateUtils;
import srl.m3s.faro.app.helper.ScadenzePresidiManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioEstintore;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.classi_incendio.ClassiIncendio;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.RischioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiEstintoriListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * The view keeps no record of its own: stored values come from datiIniziali and the local database
 * and are written into the host activity's DatiPresidioModel, while the fields below hold the
 * option lists and selection state that tie spinner positions back to those records.
 */
public class DatiEstintoreView extends LinearLayout {
    private String TAG = "DatiEstintoreView";
    LinearLayout mainLl, classe_fuoco_ll,  capacita_e_classe_fuoco_2_ll,
                 capacita_ll,
                 scadenza_revisione_ll, scadenza_collaudo_ll, scadenza_analisi_schiuma_ll,
                 classiIncendioCustomLl, classiIncendioManualeLl, anno_fabbricazione_ll,
                 ubicazione_ll, vecchio_codice_ll, numero_progressivo_ll, ultimo_controllo_ll,
                 ultima_analisi_schiuma_ll, note_ll;
    TextView tipoEstintoreTitleTv, peso_title_tv,
             numero_progressivo_tv, vecchio_codice_tv, ubicazione_tv, note_tv;
    /**
     * spinnerPesiArrayAdapter is created on first use; setPesiStandard refills it, while
     * refreshUIRespectTipoEstintore replaces it with a new one. The custom class adapter is
     * created once in setClassiIncendioForActualPeso and only refilled after that.
     */
    ArrayAdapter<String> spinnerPesiArrayAdapter, spinnerClassiIncendioCustomArrayAdapter;
    EditText scadenza_analisi_schiuma_mese_et, scadenza_analisi_schiuma_anno_et,
             ultima_analisi_schiuma_mese_et, ultima_analisi_schiuma_anno_et,
             peso_value_et, capacita_1_value_et, capacita_2_value_et,
             anno_fabbricazione_anno_et,
             scadenza_revisione_mese_et, scadenza_revisione_anno_et,
             scadenza_collaudo_mese_et, scadenza_collaudo_anno_et,
             ultimo_controllo_mese_et, ultimo_controllo_anno_et;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaSorveglianzaView, dataUltimaAttivitaInternaView;

    CheckBox classe_fuoco_a_cb, classe_fuoco_bc_cb, classe_fuoco_d_cb, classe_fuoco_f_cb, classe_fuoco_b_cb,
             classe_fuoco_2_a_cb, classe_fuoco_2_bc_cb, classe_fuoco_2_d_cb, classe_fuoco_2_f_cb, classe_fuoco_2_b_cb;
    Spinner peso_spinner, capacita_spinner, capacita_2_spinner, classi_incendio_customer_spinner;
    /**
     * Each DatiPresidi list runs parallel to the String list with the same name plus an Array
     * suffix. Index 0 of both is a blank placeholder and index n+1 holds the n-th sorted record,
     * so a spinner position can index the DatiPresidi list directly when keys and values are read
     * back. The weight lists stay null until getDataFromDB creates them.
     */
    ArrayList<DatiPresidi> capacitaCarrelati, capacitaPortatili, pesiCarrelati, pesiPortatili;
    ArrayList<String> capacitaCarrelatiArray, capacitaPortatiliArray, pesiCarrelatiArray,
                      pesiPortatiliArray, classiIncendioCustom;
    /**
     * Parallel to classiIncendioCustom: position i of the custom spinner shows
     * classiIncendioCustom.get(i) and stands for classiIncendioCustomArray.get(i), whose
     * classe_incendio is what gets saved.
     */
    ArrayList<ClassiIncendio> classiIncendioCustomArray;
    TipoPresidioEstintore tipoEstintore;
    Constant.TipoAttivita tipoAttivita;
    RischioModel rischioModel;
    DatiPresidioModel datiIniziali;
    Button salvaDatiButton;
    Activity activity;
    DatiEstintoriListener listener;

    /**
     * -1 means no usable custom class is chosen, either because nothing was picked yet or because
     * the 'altro' entry was picked. 0 is the blank first entry. Only values above 0 make
     * populateDatiPresidioModel take the class from classiIncendioCustomArray instead of the
     * checkboxes.
     */
    int classiIncendioCustomIndexSelected = -1;
    /**
     * Text of the current weight spinner item, used to filter toOrderClassiIncendioCustom. When it
     * is empty, as for the blank first weight, the custom list holds only the blank and 'altro'
     * entries.
     */
    String pesoForIncendioCustomIndexSelected = "";
    /**
     * Every custom fire class loaded for the extinguisher's sigla. getDataFromDB replaces it on
     * the background thread, and code posted to the main thread reads it afterwards.
     */
    List<ClassiIncendio> toOrderClassiIncendioCustom = new ArrayList<>();

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. loadPresidioData and
     * initClasseDiIncendio fill the inputs first and then use this flag to disable them.
     */
    boolean readOnly = false;
    /**
     * Set once the stored fire class has been matched against a non-empty custom list, or right
     * away when there is no initial data. Later weight changes then no longer reselect the stored
     * class over the user's choice.
     */
    Boolean initialCustomClasseIncendioLoaded = false;

    /**
     * All four constructors end in init, so the view gets the same inflated layout, references and
     * listeners whether it is built from code or inflated from XML.
     */
    public DatiEstintoreView(Context context) {
        super(context);
        init(context);
    }

    public DatiEstintoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiEstintoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiEstintoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters. The layout must be inflated before initUiRefs can find children.
     * initVariables sets tipoEstintore to null, so the last call hides the main layout and the
     * save button until setContextValues provides a type.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_dati_estintori, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUIRespectTipoEstintore();
    }

    /**
     * Must be called once the view is attached to its activity and before the user can act.
     * tipoEstintore must be non-null because its sigla is read at once. readOnly is derived here
     * from the activity kind. populateUI then starts the asynchronous database load. The keyboard
     * helpers are installed last because they need the activity reference stored above.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAtt, String qrCode, TipoPresidioEstintore tipoEstintore, 
                                 DatiPresidioModel datiIniziali, final String classe_rischio_sede,
                                 DatiEstintoriListener listener) {
        this.listener = listener;
        this.tipoAttivita = tipoAtt;
        this.readOnly = (tipoAtt == Constant.TipoAttivita.SOSTITUZIONE || tipoAtt == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAtt == Constant.TipoAttivita.ISPEZIONE);
        this.activity = activity;
        this.datiIniziali = datiIniziali;
        this.tipoEstintore = tipoEstintore;
        android.util.Log.d(TAG, "XX--classe_rischio_sede-->" + classe_rischio_sede);
        // Looks up the deadline data for this type's sigla together with the site's risk class
        // string that the caller passed in.
        this.rischioModel = ScadenzePresidiManager.getInstance(getContext())
                                                  .getScadenzaPresidioPer(tipoEstintore.getSigla(), classe_rischio_sede);
        Log.d(TAG, "XX--tipoEstintore-->" + tipoEstintore);
        populateUI();
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * Only the capacity lists and the custom class list are created here. The weight lists are
     * created later in getDataFromDB, which also replaces the capacity lists.
     */
    private void initVariables() {
        Log.d(TAG, "initVariables");
        this.tipoEstintore = null;
        capacitaCarrelati = new ArrayList<>();
        capacitaPortatili = new ArrayList<>();
        capacitaCarrelatiArray = new ArrayList<>();
        capacitaPortatiliArray = new ArrayList<>();
        classiIncendioCustomArray = new ArrayList<>();
    }

    /**
     * Binds every child of component_dati_estintori by id. The three date widgets are compound
     * views whose getDate and setDate carry values to and from the model.
     */
    private void initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll);
        salvaDatiButton = findViewById(R.id.fine_b);
        tipoEstintoreTitleTv = findViewById(R.id.estintori_title);
        numero_progressivo_ll = findViewById(R.id.numero_progressivo_ll);
        vecchio_codice_ll = findViewById(R.id.vecchio_codice_ll);
        ubicazione_ll = findViewById(R.id.ubicazione_ll);
        capacita_ll = findViewById(R.id.capacita_ll);
        classe_fuoco_ll = findViewById(R.id.classe_fuoco_ll);
        scadenza_analisi_schiuma_ll = findViewById(R.id.scadenza_analisi_schiuma_ll);
        ultima_analisi_schiuma_ll = findViewById(R.id.ultima_analisi_schiuma_ll);

        anno_fabbricazione_ll = findViewById(R.id.anno_fabbricazione_ll);
        scadenza_revisione_ll = findViewById(R.id.scadenza_revisione_ll);
        scadenza_collaudo_ll = findViewById(R.id.scadenza_collaudo_ll);
        ultimo_controllo_ll = findViewById(R.id.ultimo_controllo_ll);
        note_ll = findViewById(R.id.note_ll);
        numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);
        vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);
        ubicazione_tv = findViewById(R.id.ubicazione_value_tv);
        classiIncendioCustomLl = findViewById(R.id.classi_incendio_custom_ll);
        classi_incendio_customer_spinner = findViewById(R.id.classi_incendio_custom_spinner);
        classiIncendioManualeLl = findViewById(R.id.classi_incendio_manuale_ll);
        peso_spinner = findViewById(R.id.peso_spinner);
        peso_title_tv = findViewById(R.id.peso_title_tv);
        peso_value_et = findViewById(R.id.peso_value_et);
        capacita_spinner = findViewById(R.id.capacita_spinner);
        capacita_1_value_et = findViewById(R.id.capacita_value_et);
        capacita_2_spinner = findViewById(R.id.capacita_2_spinner);
        capacita_2_value_et = findViewById(R.id.capacita_2_value_et);
        classe_fuoco_a_cb = findViewById(R.id.classe_fuoco_a_cb);
        classe_fuoco_bc_cb = findViewById(R.id.classe_fuoco_bc_cb);
        classe_fuoco_d_cb = findViewById(R.id.classe_fuoco_d_cb);
        classe_fuoco_f_cb = findViewById(R.id.classe_fuoco_f_cb);
        classe_fuoco_b_cb = findViewById(R.id.classe_fuoco_b_cb);
        classe_fuoco_2_a_cb = findViewById(R.id.classe_fuoco_2_a_cb);
        classe_fuoco_2_bc_cb = findViewById(R.id.classe_fuoco_2_bc_cb);
        classe_fuoco_2_d_cb = findViewById(R.id.classe_fuoco_2_d_cb);
        classe_fuoco_2_f_cb = findViewById(R.id.classe_fuoco_2_f_cb);
        classe_fuoco_2_b_cb = findViewById(R.id.classe_fuoco_2_b_cb);
        capacita_e_classe_fuoco_2_ll = findViewById(R.id.capacita_e_classe_fuoco_2_ll);
        scadenza_analisi_schiuma_mese_et = findViewById(R.id.scadenza_analisi_schiuma_mese_et);
        scadenza_analisi_schiuma_anno_et = findViewById(R.id.scadenza_analisi_schiuma_anno_et);
        ultima_analisi_schiuma_mese_et = findViewById(R.id.ultima_analisi_schiuma_mese_et);
        ultima_analisi_schiuma_anno_et = findViewById(R.id.ultima_analisi_schiuma_anno_et);
        anno_fabbricazione_anno_et = findViewById(R.id.anno_fabbricazione_anno_et);
        scadenza_revisione_mese_et = findViewById(R.id.scadenza_revisione_mese_et);
        scadenza_revisione_anno_et = findViewById(R.id.scadenza_revisione_anno_et);
        scadenza_collaudo_mese_et = findViewById(R.id.scadenza_collaudo_mese_et);
        scadenza_collaudo_anno_et = findViewById(R.id.scadenza_collaudo_anno_et);
        ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);
        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView = findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);
        note_tv = findViewById(R.id.note_value_tv);

        setupDateSpinners();
    } //end initUiRefs

    /**
     * Installs the listeners that cross-link inputs: the manufacture year fills in deadlines, the
     * weight filters the custom fire classes, and the custom class spinner can switch to manual
     * checkboxes.
     */
    private void configUiRefs() {
        anno_fabbricazione_anno_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String fieldValue = s.toString();
                // Acts only on a complete four-character numeric year, so partial typing such as
                // "20" changes nothing. It also fires when loadPresidioData writes the stored
                // year. In that case stored revision and test deadlines written later in
                // loadPresidioData replace the computed ones, while empty stored deadlines keep
                // the computed values.
                if (fieldValue.length() == 4 && Utils.isANumber(fieldValue)) {
                    int dateYear = Utils.fromStringToInt(fieldValue);
                    TipoPresidioEstintore.Scadenze scadenze = tipoEstintore.calculateScadenze(dateYear);
                    // The alert appears whenever calculateScadenze sets showWarning2024, including
                    // when a stored year is loaded into the field.
                    if(scadenze.showWarning2024){
                        Utils.showAlert(getContext(), "Attenzione",
                                "Verificare mese di produzione dell'estintore e modificare le date di scadenza come previsto dalla normativa UNI 9994-1:2024 per i prodotti dal 09/2024");
                    }
                    
                    String dateYearStrTemp;
                    // A negative month count leaves that deadline as it is. Otherwise the date
                    // that getFirstDateOf returns for the year is moved forward by the count and
                    // split into year and month text. For example, with collaudoMonths 60 and year
                    // 2020, any date in 2020 plus 60 months lies in 2025. The month is written
                    // without padding; populateDatiPresidioModel adds the leading zero on save.
                    if (scadenze.collaudoMonths >= 0) {
                        Date paramDate = DateUtils.addMonths(DateUtils.getFirstDateOf(dateYear), scadenze.collaudoMonths);
                        dateYearStrTemp = "" + DateUtils.getYearOf(paramDate);
                        String dateMonthStrTemp = "" + DateUtils.getMonthOf(paramDate);
                        scadenza_collaudo_anno_et.setText(dateYearStrTemp);
                        scadenza_collaudo_mese_et.setText(dateMonthStrTemp);
                    }
                    if (scadenze.revisioneMonths >= 0) {
                        Date paramDate = DateUtils.addMonths(DateUtils.getFirstDateOf(dateYear), scadenze.revisioneMonths);
                        dateYearStrTemp = "" + DateUtils.getYearOf(paramDate);
                        String dateMonthStrTemp = "" + DateUtils.getMonthOf(paramDate);
                        scadenza_revisione_anno_et.setText(dateYearStrTemp);
                        scadenza_revisione_mese_et.setText(dateMonthStrTemp);
                    }
                }
            }
        });
        // The button stays hidden here and is shown by refreshUIRespectTipoEstintore only when a
        // type is known, so checkDati never runs without tipoEstintore.
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDati();
            }
        });
        salvaDatiButton.setVisibility(View.GONE);
        peso_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reset first so that, when the custom spinner is hidden, no stale weight filter
                // remains.
                pesoForIncendioCustomIndexSelected = "";
                // Only when custom classes exist does the weight matter. The class list is rebuilt
                // for the chosen weight, then initCustomClasseDiIncendio gets its one chance to
                // preselect the stored class in the new list.
                if (classi_incendio_customer_spinner.getVisibility() == View.VISIBLE) {
                    pesoForIncendioCustomIndexSelected = adapterView.getItemAtPosition(i).toString();
                    setClassiIncendioForActualPeso();
                    Log.d(TAG, "classiIncendioCustom--->peso selected");
                    initCustomClasseDiIncendio();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        classi_incendio_customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (classi_incendio_customer_spinner.getVisibility() == View.VISIBLE) {
                    // Picking the 'altro' sentinel swaps the custom block for the manual checkbox
                    // block and clears the index, so saving falls back to getClasseDiFuoco. The
                    // swap is not undone here; only setClassiIncendioForActualPeso shows the
                    // custom block again.
                    if (classiIncendioCustom.get(i)
                            .equalsIgnoreCase(getResources().getString(R.string.classe_incendio_altro))) {
                        classiIncendioCustomLl.setVisibility(View.GONE);
                        classiIncendioManualeLl.setVisibility(View.VISIBLE);
                        classiIncendioCustomIndexSelected = -1;
                    } else {
                        classiIncendioCustomIndexSelected = i;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    } //end configUiRefs

    /**
     * Applies the same keyboard-hiding helper to the spinners, the month/year text fields and all
     * ten fire-class checkboxes, using the activity stored by setContextValues.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, peso_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacita_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacita_2_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_analisi_schiuma_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_analisi_schiuma_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, anno_fabbricazione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_revisione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_revisione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_collaudo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenza_collaudo_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_a_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_bc_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_d_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_f_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_b_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_2_a_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_2_bc_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_2_d_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_2_f_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classe_fuoco_2_b_cb);
    }

    /**
     * The button label follows the activity kind, with salva_dati for every other kind such as
     * CENSIMENTO. The database load then runs asynchronously, so this method returns before the
     * form is filled.
     */
    private void populateUI() {
        if (this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        } else if (this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        } else if (this.tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        } else if (this.tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else if (this.tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        }
        else {
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }
        getDataFromDB();
    }

    /**
     * Collects the distinct weights of the loaded custom classes in first-seen order. For example,
     * weights 6, 6, 9 give [6, 9]. A null or empty source gives an empty list.
     */
    private ArrayList<String> getPesiFromClassiIncendioCustom() {
        Log.d(TAG, "getPesiFromClassiIncendioCustom");
        ArrayList<String> pesiCustom = new ArrayList<>();
        if (toOrderClassiIncendioCustom != null && !toOrderClassiIncendioCustom.isEmpty()) {
            for (ClassiIncendio clIncendio : toOrderClassiIncendioCustom) {
                if (!pesiCustom.contains(clIncendio.peso)) {
                    pesiCustom.add(clIncendio.peso);
                }
            }
        }
        Log.d(TAG, "getPesiFromClassiIncendioCustom:list:" + pesiCustom);
        return pesiCustom;
    }

    /**
     * Chooses the weight options by type: trolley and portable types use their spinner lists, and
     * any other type hides the spinner and shows the free-text weight field with an empty option
     * list. The first call creates the adapter; later calls clear and refill it.
     */
    private void setPesiStandard() {
        ArrayList<String> pesiStandard = new ArrayList<>();
        if (tipoEstintore.isCarrelato()) {
            pesiStandard = pesiCarrelatiArray;
            peso_spinner.setVisibility(View.VISIBLE);
            peso_value_et.setVisibility(View.GONE);
        } else if (tipoEstintore.isPortatile()) {
            pesiStandard = pesiPortatiliArray;
            peso_spinner.setVisibility(View.VISIBLE);
            peso_value_et.setVisibility(View.GONE);
        } else {
            peso_spinner.setVisibility(View.GONE);
            peso_value_et.setVisibility(View.VISIBLE);
        }
        if (spinnerPesiArrayAdapter == null) {
            spinnerPesiArrayAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, pesiStandard);
            peso_spinner.setAdapter(spinnerPesiArrayAdapter);
        } else {
            spinnerPesiArrayAdapter.clear();
            spinnerPesiArrayAdapter.addAll(pesiStandard);
            spinnerPesiArrayAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Rebuilds the type-dependent parts of the form and must run after getDataFromDB has filled
     * the option lists, which is why it is posted from there. With no type, the main layout and
     * the save button are hidden and nothing else is touched.
     */
    private void refreshUIRespectTipoEstintore() {
        Log.d(TAG, "XX--refreshUIRespectTipoEstintore-->" + tipoEstintore);
        mainLl.setVisibility(tipoEstintore != null ? View.VISIBLE : View.GONE);
        if (mainLl.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "XX--refreshUIRespectTipoEstintore:tipoEstintore:" + tipoEstintore);
            tipoEstintoreTitleTv.setText(TipoPresidioRegistry.getInstance().getName(tipoEstintore));
            salvaDatiButton.setVisibility(View.VISIBLE);
            classiIncendioCustomArray.isEmpty();
            peso_spinner.setVisibility(View.VISIBLE);
            // The weight title is formatted with the type's capacity unit, the same unit that
            // populateDatiPresidioModel saves with the record.
            peso_title_tv.setText(getResources().getString(R.string.peso, tipoEstintore.getCapacityUnit()));
            ArrayList<String> pesiStandard = new ArrayList<>();
            if (tipoEstintore.isCarrelato()) {
                pesiStandard = pesiCarrelatiArray;
                peso_spinner.setVisibility(View.VISIBLE);
                peso_value_et.setVisibility(View.GONE);
            } else if (tipoEstintore.isPortatile()) {
                pesiStandard = pesiPortatiliArray;
                peso_spinner.setVisibility(View.VISIBLE);
                peso_value_et.setVisibility(View.GONE);
            } else {
                peso_spinner.setVisibility(View.GONE);
                peso_value_et.setVisibility(View.VISIBLE);
            }
            // A fresh adapter is bound to the list chosen above. For types other than trolley and
            // portable, the list is empty and the free-text field is used instead.
            spinnerPesiArrayAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, pesiStandard);
            peso_spinner.setAdapter(spinnerPesiArrayAdapter);
            if (tipoEstintore.isCarrelato()) {
                capacita_spinner.setVisibility(View.VISIBLE);
                capacita_1_value_et.setVisibility(View.GONE);
                // The capacity adapters are built from array copies, so later replacement of
                // capacitaCarrelatiArray or capacitaPortatiliArray does not change what these
                // spinners show until this method runs again.
                String[] items = capacitaCarrelatiArray.toArray(new String[0]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, items);
                capacita_spinner.setAdapter(adapter);
            } else if (tipoEstintore.isPortatile()) {
                capacita_spinner.setVisibility(View.VISIBLE);
                capacita_1_value_et.setVisibility(View.GONE);
                String[] items = capacitaPortatiliArray.toArray(new String[0]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, items);
                capacita_spinner.setAdapter(adapter);
            } else {
                capacita_spinner.setVisibility(View.GONE);
                capacita_1_value_et.setVisibility(View.VISIBLE);
            }
            // CO2 types use only the first capacity and class pair, matching getClasseDiFuoco,
            // which then builds the code from the first pair alone.
            if(tipoEstintore.isCO2()){
                capacita_e_classe_fuoco_2_ll.setVisibility(View.GONE);
            } else {
                capacita_e_classe_fuoco_2_ll.setVisibility(View.VISIBLE);
            }
            if (tipoEstintore.isCarrelato()) {
                capacita_2_spinner.setVisibility(View.VISIBLE);
                capacita_2_value_et.setVisibility(View.GONE);
                String[] items = capacitaCarrelatiArray.toArray(new String[0]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, items);
                capacita_2_spinner.setAdapter(adapter);
            } else if (tipoEstintore.isPortatile()) {
                capacita_2_spinner.setVisibility(View.VISIBLE);
                capacita_2_value_et.setVisibility(View.GONE);
                String[] items = capacitaPortatiliArray.toArray(new String[0]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, items);
                capacita_2_spinner.setAdapter(adapter);
            } else {
                capacita_2_spinner.setVisibility(View.GONE);
                capacita_2_value_et.setVisibility(View.VISIBLE);
            }
            // The foam analysis rows are shown only for the idrico type, and only for that type
            // are they saved and checked.
            if(tipoEstintore.isIdrico()){
                scadenza_analisi_schiuma_ll.setVisibility(View.VISIBLE);
                ultima_analisi_schiuma_ll.setVisibility(View.VISIBLE);
            } else {
                scadenza_analisi_schiuma_ll.setVisibility(View.GONE);
                ultima_analisi_schiuma_ll.setVisibility(View.GONE);
            }
        } else {
            salvaDatiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the custom class spinner for the current weight. The list is a blank entry, then
     * every loaded class whose weight equals the selected weight ignoring case, then the 'altro'
     * sentinel. For example, three classes for weight 6 give five positions: 0 blank, 1 to 3 the
     * classes, 4 'altro'. With no loaded classes at all, the manual checkboxes are shown instead.
     */
    private void setClassiIncendioForActualPeso() {
        if (!toOrderClassiIncendioCustom.isEmpty()) {
            String alt = getResources().getString(R.string.classe_incendio_altro);
            classiIncendioCustomArray = new ArrayList<>();
            classiIncendioCustom = new ArrayList<>();
            classiIncendioCustomArray.add(new ClassiIncendio("", "", ""));
            if (!pesoForIncendioCustomIndexSelected.isEmpty()) {
                for (ClassiIncendio clIncendio : toOrderClassiIncendioCustom) {
                    if (clIncendio.peso.equalsIgnoreCase(pesoForIncendioCustomIndexSelected)) {
                        classiIncendioCustomArray.add(clIncendio);
                    }
                }
            }
            classiIncendioCustomArray.add(new ClassiIncendio(alt, alt, alt));
            // Display strings are derived per entry: an empty tipo_estintore marks the blank
            // entry, one equal to the 'altro' text marks the sentinel, and every other entry shows
            // its classe_incendio. Both lists therefore keep the same length and order.
            for (ClassiIncendio clIncendio : classiIncendioCustomArray) {
                if (clIncendio.tipo_estintore.isEmpty()) {
                    classiIncendioCustom.add("");
                } else if (clIncendio.tipo_estintore.equalsIgnoreCase(alt)) {
                    classiIncendioCustom.add(alt);
                } else {
                    classiIncendioCustom.add(clIncendio.classe_incendio);
                }
            }
            if (spinnerClassiIncendioCustomArrayAdapter == null) {
                spinnerClassiIncendioCustomArrayAdapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, classiIncendioCustom);
                classi_incendio_customer_spinner.setAdapter(spinnerClassiIncendioCustomArrayAdapter);
            } else {
                spinnerClassiIncendioCustomArrayAdapter.clear();
                spinnerClassiIncendioCustomArrayAdapter.addAll(classiIncendioCustom);
                spinnerClassiIncendioCustomArrayAdapter.notifyDataSetChanged();
            }
            // Rebuilding always returns to the custom block, even if 'altro' had switched to
            // manual entry before.
            classiIncendioCustomLl.setVisibility(View.VISIBLE);
            classiIncendioManualeLl.setVisibility(View.GONE);

        } else {
            classiIncendioCustomLl.setVisibility(View.GONE);
            classiIncendioManualeLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads option data off the main thread with AsyncTask.execute, then posts the UI work to the
     * main looper, since views may only be touched there. tipoEstintore must already be set
     * because both queries use it.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DatiPresidi> capacita_carrelati = new ArrayList<>();
                final ArrayList<DatiPresidi> capacita_portatili = new ArrayList<>();
                final ArrayList<DatiPresidi> peso_carrelati = new ArrayList<>();
                final ArrayList<DatiPresidi> peso_portatili = new ArrayList<>();
                final AppDatabase db = AppDatabase.getInstance(getContext());
                List<DatiPresidi> datiPresidi = db.datiPresidiDao().loadDatiPresidio(TipoPresidioRegistry.getCategory(tipoEstintore));
                android.util.Log.d(TAG, "#datiPresidi:" + datiPresidi.size());
                // Splits the records by their proprieta name, compared ignoring case. Records with
                // any other name are dropped.
                for (DatiPresidi dp : datiPresidi) {
                    if (dp.getProprieta().equalsIgnoreCase("capacita_carrelati")) {
                        capacita_carrelati.add(dp);
                    } else if (dp.getProprieta().equalsIgnoreCase("capacita_portatili")) {
                        capacita_portatili.add(dp);
                    } else if (dp.getProprieta().equalsIgnoreCase("peso_carrellati")) {
                        peso_carrelati.add(dp);
                    } else if (dp.getProprieta().equalsIgnoreCase("peso_portatili")) {
                        peso_portatili.add(dp);
                    }
                }
                // The fields are replaced with new lists rather than cleared, so an adapter
                // already built over an old string list keeps its old contents until
                // refreshUIRespectTipoEstintore builds new adapters.
                capacitaCarrelati = new ArrayList<>();
                capacitaCarrelatiArray = new ArrayList<>();
                capacitaPortatili = new ArrayList<>();
                capacitaPortatiliArray = new ArrayList<>();
                pesiCarrelati = new ArrayList<>();
                pesiCarrelatiArray = new ArrayList<>();
                pesiPortatili = new ArrayList<>();
                pesiPortatiliArray = new ArrayList<>();
                // All four sorts order records by the number formed from the digits of their key.
                // For example, keys "k3" and "k12" give 3 and 12, so "k3" comes first, where
                // string order would put "k12" first. All digits are joined, so "a1b2" reads as
                // 12. A key with more digits than an int can hold makes parseInt throw
                // NumberFormatException inside the background task.
                Collections.sort(capacita_carrelati, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return extractInt(o1.getChiave()) - extractInt(o2.getChiave());
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");
                        // return 0 if no digits found
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }
                });
                // The placeholder at index 0, added in step with the blank string, keeps spinner
                // positions aligned with DatiPresidi indexes for every lookup by
                // getSelectedItemPosition.
                capacitaCarrelati.add(new DatiPresidi());
                capacitaCarrelatiArray.add("");
                for (DatiPresidi dp : capacita_carrelati) {
                    capacitaCarrelati.add(dp);
                    capacitaCarrelatiArray.add(dp.valore);
                }
                Collections.sort(capacita_portatili, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return extractInt(o1.getChiave()) - extractInt(o2.getChiave());
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");
                        // return 0 if no digits found
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }
                });
                capacitaPortatili.add(new DatiPresidi());
                capacitaPortatiliArray.add("");
                for (DatiPresidi dp : capacita_portatili) {
                    capacitaPortatili.add(dp);
                    capacitaPortatiliArray.add(dp.valore);
                }
                Collections.sort(peso_carrelati, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return extractInt(o1.getChiave()) - extractInt(o2.getChiave());
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");
                        // return 0 if no digits found
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }
                });
                pesiCarrelati.add(new DatiPresidi());
                pesiCarrelatiArray.add("");
                for (DatiPresidi dp : peso_carrelati) {
                    pesiCarrelati.add(dp);
                    pesiCarrelatiArray.add(dp.valore);
                }
                Collections.sort(peso_portatili, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return extractInt(o1.getChiave()) - extractInt(o2.getChiave());
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");
                        // return 0 if no digits found
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }
                });
                pesiPortatili.add(new DatiPresidi());
                pesiPortatiliArray.add("");
                for (DatiPresidi dp : peso_portatili) {
                    pesiPortatili.add(dp);
                    pesiPortatiliArray.add(dp.valore);
                }
                // Custom classes are loaded by the extinguisher's sigla, not by the category used
                // above.
                toOrderClassiIncendioCustom = db.classiIncendioDao().loadClassiIncendio(tipoEstintore.getSigla());
                // The order of the posted steps matters. The custom class list is built first,
                // refreshUIRespectTipoEstintore then creates the spinner adapters from the new
                // lists, and loadPresidioData runs last because it selects positions in those
                // adapters.
                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setClassiIncendioForActualPeso();
                        refreshUIRespectTipoEstintore();
                        loadPresidioData();
                    }
                });
            } //end run
        });
    } //end getDataFromDB

    /**
     * Fills the inputs from datiIniziali and then applies readOnly. Without initial data or
     * without connectivity, only the four text fields are cleared; spinners, checkboxes and dates
     * keep what they show.
     */
    public void loadPresidioData() {
        if (datiIniziali == null || !Utils.isConnectivityAvailable(getContext())) {
            android.util.Log.d(TAG, "loadPresidioData-EMPTY-CENSIMENTO");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            note_tv.setText("");
        } else {
            android.util.Log.d(TAG, "loadPresidioData-LOAD EXISTS");
            if(!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())){
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            // Each field is first enabled and then disabled again when readOnly, so the final
            // state depends only on readOnly whatever an earlier call left.
            numero_progressivo_tv.setEnabled(true);
            if (readOnly){
                numero_progressivo_tv.setEnabled(false);
            }
            if(!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice())){
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());
                Log.d(TAG, "vecchio_codice_tv disabled!");
            } else {
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if (readOnly){
                Log.d(TAG, "vecchio_codice_tv disabled 2");
                vecchio_codice_tv.setEnabled(false);
            }
            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly){
                ubicazione_tv.setEnabled(false);
            }
            peso_spinner.setEnabled(true);
            // A stored weight of zero or less selects nothing. Otherwise the weight list for the
            // type is scanned for a numeric key equal to the stored weight. The counter includes
            // the placeholder, so the index is the spinner position. For example, the list [blank,
            // key 6, key 9] with weight 9 selects position 2. Weights are matched on the key,
            // while capacities in initClasseDiIncendio are matched on the displayed value.
            if (datiIniziali.getPeso().intValue() > 0) {
                ArrayList<DatiPresidi> pesiArray = new ArrayList<>();
                if (tipoEstintore.isCarrelato()) {
                    pesiArray = pesiCarrelati;
                } else if (tipoEstintore.isPortatile()) {
                    pesiArray = pesiPortatili;
                }
                Integer tempDatoValore;
                if (pesiArray != null && pesiArray.size() > 0) {
                    int foundIndex = 0;
                    for (DatiPresidi pc : pesiArray) {
                        tempDatoValore = null;
                        if (Utils.isANumber(pc.getChiave())) {
                            tempDatoValore = Integer.parseInt(pc.getChiave());
                        }
                        if (tempDatoValore != null) {
                            if (tempDatoValore > 0 && tempDatoValore.intValue() == datiIniziali.getPeso().intValue()) {
                                peso_spinner.setSelection(foundIndex);
                                break;
                            }
                        }
                        foundIndex++;
                    }
                } else {
                    // For types other than trolley and portable the chosen list is empty, so the
                    // stored weight goes into the free-text field instead.
                    peso_value_et.setText("" + datiIniziali.getPeso());
                }
            }
            if (readOnly){
                 peso_spinner.setEnabled(false);
                 peso_value_et.setEnabled(false);
            }
            // Parses the stored class code into the capacity spinners, edit fields and checkboxes;
            // this runs before the year and deadlines are filled.
            initClasseDiIncendio(datiIniziali.getClasse_incendio());
            // Writing the year triggers the year watcher, which may overwrite the revision and
            // test deadlines before the stored ones below are applied.
            if (!Utils.isNullOrEmpty(datiIniziali.getAnno_fabbricazione())) {
                anno_fabbricazione_anno_et.setText(datiIniziali.getAnno_fabbricazione());
            } else {
                anno_fabbricazione_anno_et.setEnabled(true);
            }
            if (readOnly){
                anno_fabbricazione_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getScadenza_revisione())) {
                preSelectedValueMonthYearOf(scadenza_revisione_mese_et, scadenza_revisione_anno_et,
                        datiIniziali.getScadenza_revisione());
            } else {
                scadenza_revisione_mese_et.setEnabled(true);
                scadenza_revisione_anno_et.setEnabled(true);
            }
            if (readOnly){
                scadenza_revisione_mese_et.setEnabled(false);
                scadenza_revisione_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getScadenza_collaudo())) {
                preSelectedValueMonthYearOf(scadenza_collaudo_mese_et, scadenza_collaudo_anno_et,
                        datiIniziali.getScadenza_collaudo());
            } else {
                scadenza_collaudo_mese_et.setEnabled(true);
                scadenza_collaudo_anno_et.setEnabled(true);
            }
            if (readOnly){
                scadenza_collaudo_mese_et.setEnabled(false);
                scadenza_collaudo_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et,
                        datiIniziali.getUltimo_controllo());
            } else {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }
            // The last check date is also locked during CONTROLLO, the date picker below during
            // SORVEGLIANZA, and the internal activity date during ATTIVITA_INTERNA, each in
            // addition to readOnly.
            if (readOnly || this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }
            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            dataUltimaSorveglianzaView.setReadOnly(readOnly || this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);
            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);
            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || this.tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);
            if (!Utils.isNullOrEmpty(datiIniziali.getScadenza_analisi_schiuma())) {
                preSelectedValueMonthYearOf(scadenza_analisi_schiuma_mese_et, scadenza_analisi_schiuma_anno_et,
                        datiIniziali.getScadenza_analisi_schiuma());
            } else {
                scadenza_analisi_schiuma_mese_et.setEnabled(true);
                scadenza_analisi_schiuma_anno_et.setEnabled(true);
            }
            if (readOnly){
                scadenza_analisi_schiuma_mese_et.setEnabled(false);
                scadenza_analisi_schiuma_anno_et.setEnabled(false);
            }
            if (!Utils.isNullOrEmpty(datiIniziali.getUltima_analisi_schiuma())) {
                preSelectedValueMonthYearOf(ultima_analisi_schiuma_mese_et, ultima_analisi_schiuma_anno_et,
                        datiIniziali.getUltima_analisi_schiuma());
            } else {
                ultima_analisi_schiuma_mese_et.setEnabled(true);
                ultima_analisi_schiuma_anno_et.setEnabled(true);
            }
            if (readOnly){
                ultima_analisi_schiuma_mese_et.setEnabled(false);
                ultima_analisi_schiuma_anno_et.setEnabled(false);
            }
            // Notes are only written when non-empty, so an empty stored note leaves the field's
            // current text.
            if(!Utils.isNullOrEmpty(datiIniziali.getNote())){
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if (readOnly){
                note_tv.setEnabled(false);
            }
        }
    } //end loadPresidioData

    /**
     * Splits a "month/year" string into the two fields and pads a one-digit month from 1 to 9 with
     * a leading zero. For example, "3/2025" gives "03" and "2025", "12/2025" is unchanged,
     * "0/2025" keeps "0", and any text without exactly one slash changes nothing.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);
        if (!Utils.isNullOrEmpty(valueYM)) {
            String[] mAndY = valueYM.split("/");
            if (mAndY.length == 2) {
                String dateMonthStr = mAndY[0];
                if (!dateMonthStr.startsWith("0")) {
                    if (dateMonthStr.length() == 1 && Utils.isANumber(dateMonthStr)) {
                        int value = Integer.valueOf(dateMonthStr);
                        if (value != 0 && value < 10) {
                            dateMonthStr = "0" + dateMonthStr;
                        }
                    }
                }
                String dateYearStr = mAndY[1];
                etM.setText(dateMonthStr);
                etY.setText(dateYearStr);
            }
        }
    } //end preSelectedValueMonthYearOf

    /**
     * Preselects the stored class in the custom spinner at most once. The flag is set only when
     * both the stored class and the custom list are non-empty, so an empty list leaves the attempt
     * open for a later weight selection. Every entry is compared ignoring case without stopping,
     * so the last match wins.
     */
    private void initCustomClasseDiIncendio() {
        if (datiIniziali != null) {
            String classeIncendio = datiIniziali.getClasse_incendio();
            if (!initialCustomClasseIncendioLoaded && !Utils.isNullOrEmpty(classeIncendio)) {
                if (classiIncendioCustom != null && classiIncendioCustom.size() > 0) {
                    initialCustomClasseIncendioLoaded = true;
                    Log.d(TAG, "classiIncendioCustom--->" + classiIncendioCustom.size());
                    int indexValue = -1;
                    for (String value : classiIncendioCustom) {
                        indexValue++;
                        Log.d(TAG, "classiIncendioCustom--->value:" + value);
                        Log.d(TAG, "classiIncendioCustom--->classeIncendio:" + classeIncendio);
                        if (classeIncendio.equalsIgnoreCase(value)) {
                            Log.d(TAG, "classiIncendioCustom--->PRESAAA:classeIncendio:" + classeIncendio);
                            classi_incendio_customer_spinner.setSelection(indexValue);
                            if (classiIncendioCustom.get(indexValue)
                                    .equalsIgnoreCase(getResources().getString(R.string.classe_incendio_altro))) {
                                classiIncendioCustomLl.setVisibility(View.GONE);
                                classiIncendioManualeLl.setVisibility(View.VISIBLE);
                                classiIncendioCustomIndexSelected = -1;
                            } else {
                                classiIncendioCustomIndexSelected = indexValue;
                            }
                        }
                    }
                }
            }
        } else {
            // Without initial data there is nothing to restore, so the one-time attempt is closed
            // at once.
            initialCustomClasseIncendioLoaded = true;
        }
    }

    /**
     * Reverses getClasseDiFuoco: a code of capacity, classes, capacity, classes is read one
     * character at a time using the four states in rilevazione. For example, "34A233BC" gives
     * capacita1 "34", classe1 "A", capacita2 "233", classe2 "BC". A code that starts with a
     * non-numeric character stops at once with every part empty, and a numeric character after the
     * second classes stops the scan. Checkboxes are only ever checked here, never cleared.
     */
    private void initClasseDiIncendio(String classeIncendio) {
        Log.d(TAG, "classeIncendio--->" + classeIncendio);
        if (!Utils.isNullOrEmpty(classeIncendio)) {
            //-- separate c1 & c2 e class for each one
            int rilevazione = 0; //0:capacita1, 1:classe1, 2:capacita2, 3:classe2
            String capacita1 = "", classe1 = "", capacita2 = "", classe2 = "";
            char[] charArray = classeIncendio.toCharArray();
            for (char currentChar : charArray) {
                String currentCharStr = Character.toString(currentChar);
                if (rilevazione == 0) {
                    //-> leggo capacita1
                    if (Utils.isANumber(currentCharStr)) {
                        capacita1 += currentCharStr;
                    } else {
                        if (capacita1.isEmpty()) {
                            break;
                        } else {
                            rilevazione = 1; //vado a cercare la classe di fuoco di capacita1
                            classe1 += currentCharStr;
                        }
                    }
                }
                else if (rilevazione == 1) {
                    //-> leggo classe fuoco di capacita1
                    if (Utils.isANumber(currentCharStr)) {
                        capacita2 += currentCharStr;
                        rilevazione = 2;
                    } else {
                        classe1 += currentCharStr;
                    }
                }
                else if (rilevazione == 2) {
                    //-> leggo capacita2
                    if (Utils.isANumber(currentCharStr)) {
                        capacita2 += currentCharStr;
                    } else {
                        rilevazione = 3;
                        classe2 += currentCharStr;
                    }
                }
                else if (rilevazione == 3) {
                    //-> leggo classe di fuoco di capacita2
                    if (Utils.isANumber(currentCharStr)) {
                        break;
                    } else {
                        classe2 += currentCharStr;
                    }
                }
            }
            // A capacity of zero or less selects nothing. Otherwise the capacity list for the type
            // is scanned for an entry whose displayed value equals it. The placeholder is counted,
            // so the index is the spinner position. For example, values [blank, 2, 34] with
            // capacity 34 select position 2.
            if (!Utils.isNullOrEmpty(capacita1) && Utils.isANumber(capacita1)) {
                int valueToSelect = Integer.parseInt(capacita1);
                Integer tempDatoValore;
                if (valueToSelect > 0) {
                    ArrayList<DatiPresidi> capacitaArray = new ArrayList<>();
                    if (tipoEstintore.isCarrelato()) {
                        capacitaArray = capacitaCarrelati;
                    } else if (tipoEstintore.isPortatile()) {
                        capacitaArray = capacitaPortatili;
                    }
                    if (!capacitaArray.isEmpty()) {
                        int foundIndex = 0;
                        for (DatiPresidi pc : capacitaArray) {
                            tempDatoValore = null;
                            if (Utils.isANumber(pc.valore)) {
                                tempDatoValore = Integer.parseInt(pc.valore);
                            }
                            if (tempDatoValore != null) {
                                if (tempDatoValore > 0 && tempDatoValore == valueToSelect) {
                                    capacita_spinner.setSelection(foundIndex);
                                    break;
                                }
                            }
                            foundIndex++;
                        }
                    } else {
                        capacita_1_value_et.setText("" + valueToSelect);
                    }
                }
            }
            // Letters are tested by containment in the lower-cased text, so "AF" checks A and F.
            // BC needs the two letters next to each other.
            if (!Utils.isNullOrEmpty(classe1)) {
                if (classe1.toLowerCase().contains("a")) {
                    classe_fuoco_a_cb.setChecked(true);
                }
                if (classe1.toLowerCase().contains("d")) {
                    classe_fuoco_d_cb.setChecked(true);
                }
                if (classe1.toLowerCase().contains("f")) {
                    classe_fuoco_f_cb.setChecked(true);
                }
                if (classe1.toLowerCase().contains("bc")) {
                    classe_fuoco_bc_cb.setChecked(true);
                }
                // The lone B box is set only when a 'b' remains after removing "bc". Example: "bc"
                // checks only the BC box, "ab" checks A and B.
                char[] charArray2 = classe1.toCharArray();
                boolean bCheked = false;
                for (char currentChar2 : charArray2) {
                    String currentChar2Str = Character.toString(currentChar2);
                    if (currentChar2Str.toLowerCase().equalsIgnoreCase("b")) {
                        // A class consisting of a single B checks the lone B box directly. For
                        // longer text, the "bc" pairs are removed before looking for a remaining
                        // b.
                        if (classe1.length() - 1 == 0) {
                            classe_fuoco_b_cb.setChecked(true);
                            bCheked = true;
                        } else {
                            String lastStringOfClasse1 = classe1.toLowerCase().replace("bc", "");
                            if (lastStringOfClasse1.contains("b")) {
                                classe_fuoco_b_cb.setChecked(true);
                                bCheked = true;
                            }
                        }
                    }
                    if (bCheked) {
                        break;
                    }
                }
            }
            // Same lookup for the second pair. Here the free-text field is filled when the list is
            // empty, and the loop then finds nothing to scan.
            if (!Utils.isNullOrEmpty(capacita2) && Utils.isANumber(capacita2)) {
                int valueToSelect = Integer.parseInt(capacita2);
                Integer tempDatoValore;
                if (valueToSelect > 0) {
                    ArrayList<DatiPresidi> capacitaArray = new ArrayList<>();
                    if (tipoEstintore.isCarrelato()) {
                        capacitaArray = capacitaCarrelati;
                    } else if (tipoEstintore.isPortatile()) {
                        capacitaArray = capacitaPortatili;
                    }
                    if (capacitaArray.isEmpty()) {
                        capacita_2_value_et.setText("" + valueToSelect);
                    }
                    int foundIndex = 0;
                    for (DatiPresidi pc : capacitaArray) {
                        tempDatoValore = null;
                        if (Utils.isANumber(pc.valore)) {
                            tempDatoValore = Integer.parseInt(pc.valore);
                        }
                        if (tempDatoValore != null) {
                            if (tempDatoValore > 0 && tempDatoValore == valueToSelect) {
                                capacita_2_spinner.setSelection(foundIndex);
                                break;
                            }
                        }
                        foundIndex++;
                    }
                }
            }
            // The second pair's checkboxes follow exactly the same letter rules as the first pair.
            if (!Utils.isNullOrEmpty(classe2)) {
                if (classe2.toLowerCase().contains("a")) {
                    classe_fuoco_2_a_cb.setChecked(true);
                }
                if (classe2.toLowerCase().contains("d")) {
                    classe_fuoco_2_d_cb.setChecked(true);
                }
                if (classe2.toLowerCase().contains("f")) {
                    classe_fuoco_2_f_cb.setChecked(true);
                }
                if (classe2.toLowerCase().contains("bc")) {
                    classe_fuoco_2_bc_cb.setChecked(true);
                }
                char[] charArray2 = classe2.toCharArray();
                boolean bCheked = false;
                for (char currentChar2 : charArray2) {
                    String currentChar2Str = Character.toString(currentChar2);
                    if (currentChar2Str.toLowerCase().equalsIgnoreCase("b")) {
                        if (classe2.length() - 1 == 0) {
                            classe_fuoco_2_b_cb.setChecked(true);
                            bCheked = true;
                        } else {
                            String lastStringOfClasse2 = classe2.toLowerCase().replace("bc", "");
                            if (lastStringOfClasse2.contains("b")) {
                                classe_fuoco_2_b_cb.setChecked(true);
                                bCheked = true;
                            }
                        }
                    }
                    if (bCheked) {
                        break;
                    }
                }
            }
        }
            // Runs whether or not a class code was present, so in read-only kinds the capacity and
            // class inputs are always locked once initial data exists.
            if (readOnly){
                capacita_spinner.setEnabled(false);
                capacita_1_value_et.setEnabled(false);
                classi_incendio_customer_spinner.setEnabled(false);
                classe_fuoco_a_cb.setEnabled(false);
                classe_fuoco_d_cb.setEnabled(false);
                classe_fuoco_f_cb.setEnabled(false);
                classe_fuoco_bc_cb.setEnabled(false);
                classe_fuoco_b_cb.setEnabled(false);
                capacita_2_spinner.setEnabled(false);
                capacita_2_value_et.setEnabled(false);
                classe_fuoco_2_a_cb.setEnabled(false);
                classe_fuoco_2_d_cb.setEnabled(false);
                classe_fuoco_2_f_cb.setEnabled(false);
                classe_fuoco_2_bc_cb.setEnabled(false);
                classe_fuoco_2_b_cb.setEnabled(false);
            }
    }

    /**
     * The keyboard is hidden before validation so the error popup or the next screen is not
     * covered. CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA copy and check the data;
     * SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE continue without copying it. Any other kind does
     * nothing.
     */
    private void checkDati() {
        Utils.hideKeyboard(activity);
        switch (this.tipoAttivita) {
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
            default:
                break;
        }
    }

    /**
     * Passes an empty error, so the listener is notified at once and the host's model is left as
     * it was.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * Copies the inputs into the host's model first, then runs each model check in a fixed order
     * and joins the non-empty messages with line breaks. For example, messages "X" and "Y" give
     * "X\nY". Unlike populateDatiPresidioModel, the activity is cast without an instanceof test,
     * so a host of any other class throws ClassCastException here.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();
        DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
        String retError = datiPresidio.checkNumeroProgressivo(getContext());
        String mainError = "";
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkClasseDiFuoco(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkAnnoDiFabbricazione(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        retError = datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(retError)) {
            mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
        }
        // The foam analysis checks run only for the idrico type, the only type whose foam rows are
        // shown and saved.
        if (tipoEstintore.isIdrico()) {
            retError = datiPresidio.checkScadenzaAnalisiSchiuma(getContext());
            if (!Utils.isNullOrEmpty(retError)) {
                mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
            }
            retError = datiPresidio.checkUltimqAnalisiSchiuma(getContext());
            if (!Utils.isNullOrEmpty(retError)) {
                mainError += (Utils.isNullOrEmpty(mainError) ? "" : "\n") + retError;
            }
        }
        validateInput(mainError);
    }

    /**
     * Writes into the model instance owned by the host activity, so the values travel with the
     * activity rather than this view. Hosts of any other class are skipped silently. Dates and
     * numbers are written only when they parse, so invalid input leaves the model's previous value
     * in place.
     */
    private void populateDatiPresidioModel() {
        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {
            BaseAttivitaConDatiPresidioActivity baseActivityWithDatiPresidio = (BaseAttivitaConDatiPresidioActivity) activity;
            DatiPresidioModel datiPresidio = baseActivityWithDatiPresidio.getDatiPresidio();
            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());
            datiPresidio.setVecchio_codice(vecchio_codice_tv.getText().toString());
            datiPresidio.setNote(note_tv.getText().toString());
            datiPresidio.setTipologia(tipoEstintore.getSigla());
            // A custom class counts only while the custom block is visible and a real entry above
            // the blank one is chosen; every other case builds the code from the spinners and
            // checkboxes.
            if (classiIncendioCustomLl.getVisibility() == View.VISIBLE && classiIncendioCustomIndexSelected > 0) {
                datiPresidio.setClasse_incendio(classiIncendioCustomArray.get(classiIncendioCustomIndexSelected).classe_incendio);
                if (tipoEstintore.isCarrelato()) {
                    // The weight comes from the key, not the displayed value, of the record at the
                    // spinner position. It is saved only when that key is numeric, so an entry
                    // with a non-numeric key such as the placeholder leaves the previous weight.
                    String tempPeso = pesiCarrelati.get(peso_spinner
                                    .getSelectedItemPosition())
                            .getChiave();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                } else if (tipoEstintore.isPortatile()) {
                    String tempPeso = pesiPortatili.get(peso_spinner
                                    .getSelectedItemPosition())
                            .getChiave();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                } else {
                    String tempPeso = peso_value_et.getText().toString();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                }
            } else {
                datiPresidio.setClasse_incendio(getClasseDiFuoco());
                if (tipoEstintore.isCarrelato()) {
                    String tempPeso = pesiCarrelati.get(peso_spinner
                                    .getSelectedItemPosition())
                            .getChiave();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                } else if (tipoEstintore.isPortatile()) {
                    String tempPeso = pesiPortatili.get(peso_spinner
                                    .getSelectedItemPosition())
                            .getChiave();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                } else {
                    String tempPeso = peso_value_et.getText().toString();
                    if (Utils.isANumber(tempPeso)) {
                        datiPresidio.setPeso(Utils.fromStringToInt(tempPeso));
                    }
                }
            }
            // The unit is always taken from the type, whichever weight source was used.
            datiPresidio.setUnita(tipoEstintore.getCapacityUnit());
            datiPresidio.setAnno_fabbricazione(anno_fabbricazione_anno_et.getText().toString());
            String dateMonthStr = scadenza_collaudo_mese_et.getText().toString();
            String dateYearStr = scadenza_collaudo_anno_et.getText().toString();
            // Month and year are saved as "MM/YYYY" only when both parse as numbers. A month from
            // 1 to 9 typed as one digit gets a leading zero, so "3" and "2025" become "03/2025",
            // while "03" and "12" are kept as typed.
            if (!Utils.isNullOrEmpty(dateMonthStr) && !Utils.isNullOrEmpty(dateYearStr) && Utils.isANumber(dateMonthStr) && Utils.isANumber(dateYearStr)) {
                int value = Integer.parseInt(dateMonthStr);
                if (value >= 1 && value <= 9) {
                    if (dateMonthStr.length() == 1) {
                        dateMonthStr = "0" + dateMonthStr;
                    }
                }
                datiPresidio.setScadenza_collaudo(dateMonthStr + "/" + dateYearStr);
            }
            dateMonthStr = scadenza_revisione_mese_et.getText().toString();
            dateYearStr = scadenza_revisione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(dateMonthStr) && !Utils.isNullOrEmpty(dateYearStr) && Utils.isANumber(dateMonthStr) && Utils.isANumber(dateYearStr)) {
                int value = Integer.parseInt(dateMonthStr);
                if (value >= 1 && value <= 9) {
                    if (dateMonthStr.length() == 1) {
                        dateMonthStr = "0" + dateMonthStr;
                    }
                }
                datiPresidio.setScadenza_revisione(dateMonthStr + "/" + dateYearStr);
            }
            dateMonthStr = ultimo_controllo_mese_et.getText().toString();
            dateYearStr = ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(dateMonthStr) && !Utils.isNullOrEmpty(dateYearStr) && Utils.isANumber(dateMonthStr) && Utils.isANumber(dateYearStr)) {
                int value = Integer.parseInt(dateMonthStr);
                if (value >= 1 && value <= 9) {
                    if (dateMonthStr.length() == 1) {
                        dateMonthStr = "0" + dateMonthStr;
                    }
                }
                datiPresidio.setUltimo_controllo(dateMonthStr + "/" + dateYearStr);
            }
            // The compound date views are copied as they return them, without any parsing here.
            datiPresidio.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());
            datiPresidio.setDataFineVita(dataFineVitaView.getDate());
            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());
            if (tipoEstintore.isIdrico()) {
                dateMonthStr = scadenza_analisi_schiuma_mese_et.getText().toString();
                dateYearStr = scadenza_analisi_schiuma_anno_et.getText().toString();
                if (!Utils.isNullOrEmpty(dateMonthStr) && !Utils.isNullOrEmpty(dateYearStr) && Utils.isANumber(dateMonthStr) && Utils.isANumber(dateYearStr)) {
                    int value = Integer.parseInt(dateMonthStr);
                    if (value >= 1 && value <= 9) {
                        if (dateMonthStr.length() == 1) {
                            dateMonthStr = "0" + dateMonthStr;
                        }
                    }
                    datiPresidio.setScadenza_analisi_schiuma(dateMonthStr + "/" + dateYearStr);
                }
                dateMonthStr = ultima_analisi_schiuma_mese_et.getText().toString();
                dateYearStr = ultima_analisi_schiuma_anno_et.getText().toString();
                if (!Utils.isNullOrEmpty(dateMonthStr) && !Utils.isNullOrEmpty(dateYearStr) && Utils.isANumber(dateMonthStr) && Utils.isANumber(dateYearStr)) {

                    int value = Integer.parseInt(dateMonthStr);
                    if (value >= 1 && value <= 9) {
                        if (dateMonthStr.length() == 1) {
                            dateMonthStr = "0" + dateMonthStr;
                        }
                    }
                    datiPresidio.setUltima_analisi_schiuma(dateMonthStr + "/" + dateYearStr);
                }
            }
        }
    } //end populateDatiPresidioModel

    /**
     * Builds the class code that initClasseDiIncendio parses: capacity followed by the letters of
     * the checked boxes in the fixed order a, bc, d, f, b. For example, 34 with A checked and 233
     * with BC checked gives "34a233bc". The result is empty when any part it needs is missing.
     */
    private String getClasseDiFuoco() {
        String capacita1 = "", capacita2 = "";
        // The edit field is hidden exactly when refreshUIRespectTipoEstintore shows the capacity
        // spinner, so its visibility tells which input holds the capacity. The spinner position
        // indexes the DatiPresidi list because both start with the placeholder.
        if (capacita_1_value_et.getVisibility() == View.GONE) {
            if (tipoEstintore.isCarrelato()) {
                capacita1 = capacitaCarrelati.get(capacita_spinner
                        .getSelectedItemPosition())
                        .valore;
            } else if (tipoEstintore.isPortatile()) {
                capacita1 = capacitaPortatili.get(capacita_spinner
                        .getSelectedItemPosition())
                        .valore;
            }
        } else {
            capacita1 = capacita_1_value_et.getText().toString();
        }
        String classe1 = "";
        if (classe_fuoco_a_cb.isChecked()) classe1 += "a";
        if (classe_fuoco_bc_cb.isChecked()) classe1 += "bc";
        if (classe_fuoco_d_cb.isChecked()) classe1 += "d";
        if (classe_fuoco_f_cb.isChecked()) classe1 += "f";
        if (classe_fuoco_b_cb.isChecked()) classe1 += "b";
        if (capacita_2_value_et.getVisibility() == View.GONE) {
            if (tipoEstintore.isCarrelato()) {
                capacita2 = capacitaCarrelati.get(capacita_2_spinner
                        .getSelectedItemPosition())
                        .valore;
            } else if (tipoEstintore.isPortatile()) {
                capacita2 = capacitaPortatili.get(capacita_2_spinner
                        .getSelectedItemPosition())
                        .valore;
            }
        } else {
            capacita2 = capacita_2_value_et.getText().toString();
        }
        String classe2 = "";
        if (classe_fuoco_2_a_cb.isChecked()) classe2 += "a";
        if (classe_fuoco_2_bc_cb.isChecked()) classe2 += "bc";
        if (classe_fuoco_2_d_cb.isChecked()) classe2 += "d";
        if (classe_fuoco_2_f_cb.isChecked()) classe2 += "f";
        if (classe_fuoco_2_b_cb.isChecked()) classe2 += "b";
        // CO2 types need only the first pair. All other types need both pairs complete, so one
        // empty capacity or class without any checked box yields "" for the whole code.
        if(tipoEstintore.isCO2()){
            if(!Utils.isNullOrEmpty(capacita1) && !Utils.isNullOrEmpty(classe1)){
                return capacita1 + classe1;
            } else {
                return "";
            }
        } else {
            if (!Utils.isNullOrEmpty(capacita1) && !Utils.isNullOrEmpty(classe1) && !Utils.isNullOrEmpty(capacita2) && !Utils.isNullOrEmpty(classe2)) {
                return capacita1 + classe1 + capacita2 + classe2;
            } else {
                return "";
            }
        }
    } //end getClasseDiFuoco

    private void validateInput(String error) {
        // An empty message means success and notifies the listener. Otherwise the host is cast to
        // BaseActivity to show the errors, and the listener is not called.
        if (Utils.isNullOrEmpty(error)) {
            goNext();
        } else {
            ((BaseActivity) activity).showErrorPopup(error);
        }
    }

    /**
     * With no listener registered, a successful save has no further effect.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiEstintoriInserted();
        }
    }

    private void setupDateSpinners() {
    }
} //end DatiEstintoreView
