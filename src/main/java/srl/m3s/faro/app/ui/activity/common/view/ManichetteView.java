/*
 * Shows and edits the data of a fire hose presidio as a vertical form inflated from a layout, then
 * checks the input and notifies a listener. The host calls setContextValues with the activity, the
 * activity type and the initial data. That call sets read-only mode, looks up the risk model and
 * starts populateUI, which loads the option rows from the local database on a background thread
 * and posts back to the main thread to rebuild the four spinners and fill the fields. The save
 * button copies the form into the activity's shared DatiPresidioModel, collects the check messages
 * and either shows them or calls the listener.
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
import android.widget.Adapter;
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
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.RischioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiManichetteListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * Holds the form state between setContextValues and the save click. The option lists are rebuilt
 * on a worker thread and are read on the main thread only after the handler post in getDataFromDB.
 */
public class ManichetteView extends LinearLayout {

    /**
     * Tag used for every Log.d call of this view except the type-matching trace in
     * loadPresidioData.
     */
    private String TAG = "DatiManichetteView";

    Activity activity;

    LinearLayout mainLl;
    LinearLayout vecchio_codice_ll;
    LinearLayout ubicazione_ll;
    LinearLayout anno_fabbricazione_ll;
    LinearLayout scadenza_collaudo_ll;
    LinearLayout ultimo_controllo_ll;
    LinearLayout note_ll;
    LinearLayout numero_progressivo_ll;

    TextView vecchio_codice_tv;
    TextView ubicazione_tv;
    TextView marca_tv;
    TextView note_tv;
    TextView numero_progressivo_tv;

    TextView tipo_title_tv;
    Spinner tipo_spinner;
    TextView diametro_title_tv;
    Spinner diametro_spinner;
    TextView raccordo_title_tv;
    Spinner raccordo_spinner;
    TextView lunghezza_mt_title_tv;
    Spinner lunghezza_mt_spinner;

    EditText anno_fabbricazione_anno_et;

    EditText scadenza_collaudo_mese_et;
    EditText scadenza_collaudo_anno_et;

    EditText ultimo_controllo_mese_et;
    EditText ultimo_controllo_anno_et;

    CheckBox safe_crash_cb;
    CheckBox lancia_cb;
    CheckBox sella_cb;
    CheckBox chiave_cb;
    CheckBox cartello_cb;

    TextView tipoManichetteTitleTv;

    Button salvaDatiButton;

    /**
     * Each DatiPresidi list runs parallel to the String list declared after it. Spinner position i
     * shows label i and maps back to row i, and after a load position 0 is a blank placeholder row
     * with an empty label.
     */
    ArrayList<DatiPresidi> tipi;
    ArrayList<String> tipiArray;
    ArrayList<DatiPresidi> diametri;
    ArrayList<String> diametriArray;
    ArrayList<DatiPresidi> raccordi;
    ArrayList<String> raccordiArray;
    ArrayList<DatiPresidi> lunghezze;
    ArrayList<String> lunghezzeArray;

    Constant.TipoAttivita tipoAttivita;
    /**
     * Data of the presidio being edited, as given to setContextValues. When it is null, or no
     * connectivity is reported, loadPresidioData clears the text fields instead of filling them.
     */
    DatiPresidioModel datiIniziali;

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE. Those same three types make checkDati
     * skip validation, so a locked form is never checked.
     */
    boolean readOnly = false;

    /**
     * Expiry rules for hoses under the site risk class. The manufacturing-year watcher reads its
     * collaudo month count, so setContextValues must have set it before any four-digit year
     * reaches that field.
     */
    RischioModel rischioModel;

    /**
     * Receives onDatiManichetteInserted once validation passes. It may be null, in which case a
     * successful save does nothing visible.
     */
    DatiManichetteListener listener;

    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    /**
     * Every constructor ends in init, so the layout and the view references exist whichever
     * inflation path builds the view.
     */
    public ManichetteView(Context context) {
        super(context);
        init(context);
    }

    public ManichetteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ManichetteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ManichetteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: the children must be inflated before initUiRefs looks them up, and the
     * lists must exist before refreshUIRespectTipoManichette wraps them in adapters.
     */
    private void init(Context context) {

        // Attaching to this LinearLayout makes the layout's views children of this view, which is
        // why the plain findViewById calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.component_dati_manichette, this, true);

        setOrientation(LinearLayout.VERTICAL);

        // These lists start empty, so the spinners built here have no items until getDataFromDB
        // replaces the lists and rebuilds the adapters.
        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUIRespectTipoManichette();

        if (datiIniziali != null) {
            populateUI();
        }
    }

    /**
     * Entry point for the host; call it once the view is inflated. It stores the context, derives
     * readOnly, fetches the risk model and then starts the asynchronous load through populateUI.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, String codiceQR, DatiPresidioModel datiPresidio, String classe_rischio_sede, DatiManichetteListener listener) {
        Log.d(TAG, "setContextValues");

        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        // Each of these three types both locks the fields in loadPresidioData and routes the save
        // through skipDatiPresidio.
        this.readOnly =
                this.tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE ||
                        this.tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE ||
                        this.tipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = activity;
        this.datiIniziali = datiPresidio;

        // The risk model is chosen by the hose type code and the site risk class. It has to be set
        // before the year watcher can run its suggestion.
        this.rischioModel = ScadenzePresidiManager.getInstance(getContext()).getScadenzaPresidioPer(TipoPresidioGenerico.MANICHETTE_IDRANTI.getSigla(), classe_rischio_sede);

        // Both calls use the activity: populateUI reads button labels from its resources and the
        // keyboard helpers are bound to it, so the fields above must be assigned first.
        populateUI();
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * Gives every option list a non-null empty value so adapters can be created before the
     * database load finishes.
     */
    private void initVariables() {
        Log.d(TAG, "initVariables");
        this.tipi = new ArrayList<>();
        this.tipiArray = new ArrayList<>();
        this.diametri = new ArrayList<>();
        this.diametriArray = new ArrayList<>();
        this.raccordi = new ArrayList<>();
        this.raccordiArray = new ArrayList<>();
        this.lunghezze = new ArrayList<>();
        this.lunghezzeArray = new ArrayList<>();
    }

    /**
     * Resolves all child views once. The three date components are cast to their compound types
     * because their setDate, getDate and setReadOnly methods are used later.
     */
    private void initUiRefs() {

        this.mainLl = findViewById(R.id.main_form_ll);

        this.salvaDatiButton = findViewById(R.id.fine_b);

        this.tipoManichetteTitleTv = findViewById(R.id.manichette_title);

        this.numero_progressivo_ll = findViewById(R.id.numero_progressivo_ll);

        this.vecchio_codice_ll = findViewById(R.id.vecchio_codice_ll);

        this.ubicazione_ll = findViewById(R.id.ubicazione_ll);

        this.anno_fabbricazione_ll = findViewById(R.id.anno_fabbricazione_ll);

        this.scadenza_collaudo_ll = findViewById(R.id.scadenza_collaudo_ll);

        this.ultimo_controllo_ll = findViewById(R.id.ultimo_controllo_ll);

        this.note_ll = findViewById(R.id.note_ll);

        this.numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);

        this.vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);

        this.ubicazione_tv = findViewById(R.id.ubicazione_value_tv);

        this.marca_tv = findViewById(R.id.marca_value_tv);

        this.tipo_spinner = findViewById(R.id.tipo_spinner);

        this.tipo_title_tv = this.findViewById(R.id.tipo_title_tv);

        this.diametro_spinner = findViewById(R.id.diametro_spinner);

        this.diametro_title_tv = this.findViewById(R.id.diametro_title_tv);

        this.raccordo_spinner = findViewById(R.id.raccordo_spinner);

        this.raccordo_title_tv = this.findViewById(R.id.raccordo_title_tv);

        this.lunghezza_mt_spinner = findViewById(R.id.lunghezza_mt_spinner);

        this.lunghezza_mt_title_tv = this.findViewById(R.id.lunghezza_mt_title_tv);

        this.anno_fabbricazione_anno_et = findViewById(R.id.anno_fabbricazione_anno_et);

        this.safe_crash_cb = findViewById(R.id.safe_crash_cb);

        this.lancia_cb = findViewById(R.id.lancia_cb);

        this.sella_cb = findViewById(R.id.sella_cb);

        this.chiave_cb = findViewById(R.id.chiave_cb);

        this.cartello_cb = findViewById(R.id.cartello_cb);

        this.ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);
        this.ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);
        this.dataUltimaSorveglianzaView = (CompoundDialogDateView) findViewById(R.id.data_ultima_sorveglianza_view);

        this.scadenza_collaudo_mese_et = findViewById(R.id.scadenza_collaudo_mese_et);
        this.scadenza_collaudo_anno_et = findViewById(R.id.scadenza_collaudo_anno_et);
        this.dataFineVitaView = (CompoundMonthYearDateView) findViewById(R.id.data_fine_vita_view);
        this.dataUltimaAttivitaInternaView =  (CompoundDialogDateView) findViewById(R.id.data_ultima_attivita_interna_view);

        this.note_tv = findViewById(R.id.note_value_tv);
    }

    private void configUiRefs() {

        // Watches the manufacturing year and proposes a test expiry from the risk model's collaudo
        // months.
        this.anno_fabbricazione_anno_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The watcher also fires when loadPresidioData sets the stored year, because both
            // expiry fields are still empty at that moment. The stored expiry, when present, then
            // overwrites the suggestion, and when it is absent the suggestion stays.
            @Override
            public void afterTextChanged(Editable s) {

                String annoStr = s.toString();

                // Only a full four-digit numeric year triggers the suggestion, so typing "20" does
                // nothing until the fourth digit arrives.
                if (annoStr.length() == 4 && Utils.isANumber(annoStr)) {

                    int anno = Utils.fromStringToInt(annoStr);
                    int collaudo = rischioModel.getCollaudoInt();
                    rischioModel.getRevisioneInt();

                    // Suggest the test expiry from the manufacturing year only when it is still empty
                    if (collaudo >= 0 && scadenza_collaudo_anno_et.getText().toString().isEmpty() && scadenza_collaudo_mese_et.getText().toString().isEmpty()) {

                        // The suggestion is the date DateUtils.getFirstDateOf returns for the
                        // typed year moved forward by collaudo months. For example, a collaudo of
                        // 60 months puts it five years later, and its year and month are written
                        // into the two expiry fields.
                        Date dataScadenza = DateUtils.addMonths(DateUtils.getFirstDateOf(anno), collaudo);

                        String scadenzaAnnoStr = "" + DateUtils.getYearOf(dataScadenza);
                        String scadenzaMeseStr = "" + DateUtils.getMonthOf(dataScadenza);

                        scadenza_collaudo_anno_et.setText(scadenzaAnnoStr);
                        scadenza_collaudo_mese_et.setText(scadenzaMeseStr);

                    }
                }
            }
        });

        // Every save click goes through checkDati, which hides the keyboard and then validates or
        // skips according to the activity type.
        this.salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDati();
            }
        });

        // Hidden here, but refreshUIRespectTipoManichette runs right after in init and shows the
        // button again.
        this.salvaDatiButton.setVisibility(GONE);
    }

    /**
     * Binds the keyboard-hiding helper to the spinners, the text fields and the checkboxes. It
     * needs the activity, so it runs only from setContextValues.
     */
    private void addCloseKeyboardOnShowSpinners() {

        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.tipo_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.anno_fabbricazione_anno_et);


        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.diametro_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.raccordo_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.lunghezza_mt_spinner);

        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.scadenza_collaudo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.scadenza_collaudo_anno_et);

        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.ultimo_controllo_anno_et);

        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.safe_crash_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.lancia_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.sella_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.chiave_cb);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.cartello_cb);
    }

    /**
     * Sets the save button label from the activity type, with SALVA_DATI text for any type not
     * listed, and then starts the database load.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");
        if (this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        } else if (this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        } else if (this.tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        } else if (this.tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        } else if (this.tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }

        // Returns at once; the fields are filled later on the main thread when the worker posts
        // back.
        getDataFromDB();
    }

    /**
     * Rebuilds the spinner adapters from whatever lists the fields hold now. It runs once in init
     * with empty lists and again after each database load.
     */
    private void refreshUIRespectTipoManichette() {
        Log.d(TAG, "refreshUIRespectTipoManichette");

        this.mainLl.setVisibility(VISIBLE);
        // The brand field is always hidden, yet populateDatiPresidioModel still copies its text
        // into the model.
        marca_tv.setVisibility(GONE);


        if (this.mainLl.getVisibility() == VISIBLE) {

            this.tipoManichetteTitleTv.setText(getResources().getString(R.string.manichette_idranti));

            this.salvaDatiButton.setVisibility(VISIBLE);


            setupDateSpinners();

            this.tipo_spinner.setVisibility(VISIBLE);
            // An ArrayAdapter keeps the list instance it receives. Because getDataFromDB assigns
            // new list objects rather than refilling these, the adapters must be recreated here
            // for the spinners to show the loaded options.
            ArrayAdapter<String> dataAdapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tipiArray);
            this.tipo_spinner.setAdapter(dataAdapterSpinner);

            this.diametro_spinner.setVisibility(VISIBLE);
            dataAdapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, diametriArray);
            this.diametro_spinner.setAdapter(dataAdapterSpinner);

            this.raccordo_spinner.setVisibility(VISIBLE);
            dataAdapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, raccordiArray);
            this.raccordo_spinner.setAdapter(dataAdapterSpinner);

            this.lunghezza_mt_spinner.setVisibility(VISIBLE);
            dataAdapterSpinner = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, lunghezzeArray);
            this.lunghezza_mt_spinner.setAdapter(dataAdapterSpinner);

        } else {
            this.salvaDatiButton.setVisibility(GONE);
        }
    }

    private void setupDateSpinners() {
    }

    /**
     * Loads the hose option rows on a background thread, splits them by property, sorts them,
     * rebuilds the parallel lists and posts the UI refresh to the main looper.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> tmpTipi = new ArrayList<>();
                ArrayList<DatiPresidi> tmpDiametri = new ArrayList<>();
                ArrayList<DatiPresidi> tmpRaccordi = new ArrayList<>();
                ArrayList<DatiPresidi> tmpLunghezze = new ArrayList<>();

                // Runs on the worker thread, so the database query never blocks the UI.
                List<DatiPresidi> datiPresidi = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.MANICHETTE_IDRANTI.getSigla());

                Log.d(TAG, "#datiPresidi:" + datiPresidi.size());

                if (datiPresidi != null) {

                    for (DatiPresidi dp : datiPresidi) {
                        // Properties are matched without regard to case; rows with any other
                        // property are dropped.
                        if (dp.getProprieta().equalsIgnoreCase("tipo")) {
                            tmpTipi.add(dp);
                        } else if (dp.getProprieta().equalsIgnoreCase("diametro")) {
                            tmpDiametri.add(dp);
                        } else if (dp.getProprieta().equalsIgnoreCase("raccordo")) {
                            tmpRaccordi.add(dp);
                        } else if (dp.getProprieta().equalsIgnoreCase("lunghezza")) {
                            tmpLunghezze.add(dp);
                        }
                    }
                }

                // New lists are assigned instead of clearing the old ones, so the adapters created
                // earlier keep their old lists until refreshUIRespectTipoManichette runs on the
                // main thread.
                tipi = new ArrayList<>();
                tipiArray = new ArrayList<>();

                diametri = new ArrayList<>();
                diametriArray = new ArrayList<>();

                raccordi = new ArrayList<>();
                raccordiArray = new ArrayList<>();

                lunghezze = new ArrayList<>();
                lunghezzeArray = new ArrayList<>();

                // Rows are ordered by their key string, compared character by character. For
                // example, a key "10" sorts before "9".
                Collections.sort(tmpTipi, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                // The placeholder at position 0 gives each spinner a blank first entry, which is
                // what a form with no stored value shows.
                tipi.add(new DatiPresidi());
                tipiArray.add("");
                for (DatiPresidi dp : tmpTipi) {
                    tipi.add(dp);
                    tipiArray.add(dp.valore);
                }

                Collections.sort(tmpDiametri, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                diametri.add(new DatiPresidi());
                diametriArray.add("");
                for (DatiPresidi dp : tmpDiametri) {
                    diametri.add(dp);
                    diametriArray.add(dp.valore);
                }

                Collections.sort(tmpRaccordi, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                raccordi.add(new DatiPresidi());
                raccordiArray.add("");
                for (DatiPresidi dp : tmpRaccordi) {
                    raccordi.add(dp);
                    raccordiArray.add(dp.valore);
                }

                Collections.sort(tmpLunghezze, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                lunghezze.add(new DatiPresidi());
                lunghezzeArray.add("");
                for (DatiPresidi dp : tmpLunghezze) {
                    lunghezze.add(dp);
                    lunghezzeArray.add(dp.valore);
                }

                // The adapter rebuild must run before loadPresidioData, because the selection
                // indexes it computes refer to the new lists.
                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUIRespectTipoManichette();
                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**
     * Copies datiIniziali into the form and applies the read-only rules. Each field is first
     * enabled or filled and then disabled when readOnly is set.
     */
    public void loadPresidioData() {

        // Both conditions are required; with no initial data, or no connectivity reported, only
        // the four text fields are cleared in the else branch.
        if (this.datiIniziali != null && Utils.isConnectivityAvailable(getContext())) {

            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + this.datiIniziali.getNumero_progressivo());

            if (!Utils.isNullOrEmpty(this.datiIniziali.getNumero_progressivo())) {
                this.numero_progressivo_tv.setText(this.datiIniziali.getNumero_progressivo());
            } else {
                this.numero_progressivo_tv.setText("");
            }

            this.numero_progressivo_tv.setEnabled(true);

            if (readOnly) {
                this.numero_progressivo_tv.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getVecchio_codice())) {
                this.vecchio_codice_tv.setText(this.datiIniziali.getVecchio_codice());
            } else {
                this.vecchio_codice_tv.setText("");
                this.vecchio_codice_tv.setEnabled(true);
            }

            if (readOnly) {
                this.vecchio_codice_tv.setEnabled(false);
            }

            this.ubicazione_tv.setText(this.datiIniziali.getUbicazione());
            this.ubicazione_tv.setEnabled(true);

            if (readOnly) {
                this.ubicazione_tv.setEnabled(false);
            }

            this.marca_tv.setText(this.datiIniziali.getMarca());

            if (readOnly) {
                this.marca_tv.setEnabled(false);
            }

            Integer tipoInt;

            Log.d("TIPOO", "datiIniziali.getTipo()-->" + this.datiIniziali.getTipo());
            // The index counts every row, placeholder included, so it matches the spinner
            // position. For example, with rows [placeholder, key "1", key "2"] and a stored tipo
            // of 2, position 2 is selected. Rows whose key is not a number or is not above zero
            // are passed over but still counted, and when no row matches the selection stays as it
            // was.
            if (this.datiIniziali.getTipo() != null) {
                int selectedIdx = 0;
                for (DatiPresidi tipoDP : this.tipi) {

                    tipoInt = null;

                    if (Utils.isANumber(tipoDP.chiave)) {
                        tipoInt = Integer.parseInt(tipoDP.chiave);
                    }
                    Log.d("TIPOO", "tipiInt" + tipoInt);
                    if (tipoInt != null && tipoInt > 0 && tipoInt.intValue() == this.datiIniziali.getTipo().intValue()) {
                        this.tipo_spinner.setSelection(selectedIdx);
                        break;
                    }
                    selectedIdx++;
                }
            }

            if (readOnly) {
                this.tipo_spinner.setEnabled(false);
            }

            Integer diametroInt;

            if (this.datiIniziali.getDiametro() != null) {
                int selectedIdx = 0;
                for (DatiPresidi diametroDP : this.diametri) {

                    diametroInt = null;

                    if (Utils.isANumber(diametroDP.chiave)) {
                        diametroInt = Integer.parseInt(diametroDP.chiave);
                    }

                    if (diametroInt != null && diametroInt > 0 && diametroInt.intValue() == this.datiIniziali.getDiametro().intValue()) {
                        this.diametro_spinner.setSelection(selectedIdx);
                        break;
                    }
                    selectedIdx++;
                }
            }

            if (readOnly) {
                this.diametro_spinner.setEnabled(false);
            }

            Integer raccordoInt;

            if (this.datiIniziali.getRaccordo() != null) {
                int selectedIdx = 0;
                for (DatiPresidi raccordoDP : this.raccordi) {

                    raccordoInt = null;

                    if (Utils.isANumber(raccordoDP.chiave)) {
                        raccordoInt = Integer.parseInt(raccordoDP.chiave);
                    }

                    if (raccordoInt != null && raccordoInt > 0 && raccordoInt.intValue() == this.datiIniziali.getRaccordo().intValue()) {
                        this.raccordo_spinner.setSelection(selectedIdx);
                        break;
                    }
                    selectedIdx++;
                }
            }

            if (readOnly) {
                this.raccordo_spinner.setEnabled(false);
            }

            Integer lunghezzaInt;

            if (this.datiIniziali.getLunghezza() != null) {
                int selectedIdx = 0;
                for (DatiPresidi lunghezzaDP : this.lunghezze) {

                    lunghezzaInt = null;

                    if (Utils.isANumber(lunghezzaDP.chiave)) {
                        lunghezzaInt = Integer.parseInt(lunghezzaDP.chiave);
                    }

                    if (lunghezzaInt != null && lunghezzaInt > 0 && lunghezzaInt.intValue() == this.datiIniziali.getLunghezza().intValue()) {
                        this.lunghezza_mt_spinner.setSelection(selectedIdx);
                        break;
                    }
                    selectedIdx++;
                }
            }

            if (readOnly) {
                this.lunghezza_mt_spinner.setEnabled(false);
            }

            // Setting the stored year triggers the year watcher, which may pre-fill the expiry
            // fields before they are read below.
            if (!Utils.isNullOrEmpty(this.datiIniziali.getAnno_fabbricazione())) {
                this.anno_fabbricazione_anno_et.setText(this.datiIniziali.getAnno_fabbricazione());
            } else {
                this.anno_fabbricazione_anno_et.setEnabled(true);
            }

            if (readOnly) {
                this.anno_fabbricazione_anno_et.setEnabled(false);
            }

            // A checkbox is touched only when a stored value exists; otherwise it keeps its
            // current state.
            if (!Utils.isNullOrEmpty(this.datiIniziali.getSafe_crash())) {
                preselectCheckBox(this.safe_crash_cb, this.datiIniziali.getSafe_crash());
            }

            if (readOnly) {
                this.safe_crash_cb.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getLancia())) {
                preselectCheckBox(this.lancia_cb, this.datiIniziali.getLancia());
            }

            if (readOnly) {
                this.lancia_cb.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getSella())) {
                preselectCheckBox(this.sella_cb, this.datiIniziali.getSella());
            }

            if (readOnly) {
                this.sella_cb.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getChiave())) {
                preselectCheckBox(this.chiave_cb, this.datiIniziali.getChiave());
            }

            if (readOnly) {
                this.chiave_cb.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getCartello())) {
                preselectCheckBox(this.cartello_cb, this.datiIniziali.getCartello());
            }

            if (readOnly) {
                this.cartello_cb.setEnabled(false);
            }

            // The stored value is expected as month/year; the helper fills both fields or leaves
            // them as they were.
            if (!Utils.isNullOrEmpty(this.datiIniziali.getScadenza_collaudo())) {
                preSelectedValueMonthYearOf(this.scadenza_collaudo_mese_et, this.scadenza_collaudo_anno_et, this.datiIniziali.getScadenza_collaudo());
            } else {
                this.scadenza_collaudo_mese_et.setEnabled(true);
                this.scadenza_collaudo_anno_et.setEnabled(true);
            }

            if (readOnly) {
                this.scadenza_collaudo_mese_et.setEnabled(false);
                this.scadenza_collaudo_anno_et.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(this.datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et, this.datiIniziali.getUltimo_controllo());
            } else {
                this.ultimo_controllo_mese_et.setEnabled(true);
                this.ultimo_controllo_anno_et.setEnabled(true);
            }

            // The last check date is also locked during a CONTROLLO, in addition to the read-only
            // types.
            if (readOnly || this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                this.ultimo_controllo_mese_et.setEnabled(false);
                this.ultimo_controllo_anno_et.setEnabled(false);
            }

            // Each date component is locked by readOnly and, for the last surveillance and last
            // internal activity dates, also when the current activity is the one that date
            // records.
            this.dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            this.dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);
            this.dataFineVitaView.setDate(this.datiIniziali.getDataFineVita());
            this.dataFineVitaView.setReadOnly(readOnly);
            this.dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            this.dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            if (!Utils.isNullOrEmpty(this.datiIniziali.getNote())) {
                this.note_tv.setText(this.datiIniziali.getNote());
            }

            this.note_tv.setEnabled(true);

            if (readOnly) {
                this.note_tv.setEnabled(false);
            }
        } else {
            // The else branch clears only these four text fields. Spinners, checkboxes, year and
            // date fields keep whatever they show.
            Log.d(TAG, "loadPresidioData-EMPTY");

            this.numero_progressivo_tv.setText("");
            this.vecchio_codice_tv.setText("");
            this.ubicazione_tv.setText("");
            this.note_tv.setText("");
        }
    }

    /**
     * Selects the first adapter item equal to the value, ignoring case. An empty value or no match
     * leaves the selection unchanged, and the adapter items must be Strings for the cast.
     */
    private void preSelectedValueOf(Spinner spinner, String valueToPreSelect) {

        Adapter adapter = spinner.getAdapter();

        int n = adapter.getCount();

        int i;
        int selectedItem = -1;
        String tmpS;

        for (i = 0; i < n; i++) {

            tmpS = (String) adapter.getItem(i);
            if (!Utils.isNullOrEmpty(valueToPreSelect) && tmpS.equalsIgnoreCase(valueToPreSelect)) {
                selectedItem = i;
                break;
            }
        }

        if (selectedItem >= 0) {
            spinner.setSelection(selectedItem);
        }
    }

    // Splits a "MM/YYYY" value into the month and year fields, padding a single-digit month
    private void preSelectedValueMonthYearOf(EditText meseEt, EditText annoEt, String valueToPreSelect) {
        Log.d(TAG, "valueYM:" + valueToPreSelect);
        if (!Utils.isNullOrEmpty(valueToPreSelect)) {
            String[] valueToPreSelects = valueToPreSelect.split("/");
            // Only a value with exactly one slash is used. A value with no slash, or more than
            // one, leaves both fields untouched.
            if (valueToPreSelects.length == 2) {

                String valueOfM = valueToPreSelects[0];
                // A single digit from 1 to 9 gets a leading zero, so "3" becomes "03", while "03",
                // "0" and "12" pass through unchanged. The year part is copied as it is.
                if (!valueOfM.startsWith("0") && valueOfM.length() == 1 && Utils.isANumber(valueOfM)) {

                    int valueOfMInt = Integer.valueOf(valueOfM);

                    if (valueOfMInt != 0 && valueOfMInt < 10) {
                        valueOfM = "0" + valueOfM;
                    }
                }

                String valueOfY = valueToPreSelects[1];

                meseEt.setText(valueOfM);
                annoEt.setText(valueOfY);
            }
        }
    }

    /**
     * Only "Y", in either case, checks the box; null, empty or any other text unchecks it. This
     * mirrors the "Y"/"N" values that populateDatiPresidioModel writes.
     */
    private void preselectCheckBox(CheckBox checkBox, String selectedValue) {
        if (Utils.isNullOrEmpty(selectedValue)) {
            checkBox.setChecked(false);
        } else {
            if (selectedValue.equalsIgnoreCase("Y")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA validate the form. The three
     * read-only types skip validation, and any other type does nothing, so the listener is not
     * called.
     */
    private void checkDati() {

        Utils.hideKeyboard(this.activity);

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
     * An empty error list makes validateInput go straight to the listener without copying the form
     * into the model.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * The form is copied into the activity's model first, so every check sees the values on
     * screen.
     */
    private void checkDatiPresidio() {

        populateDatiPresidioModel();

        DatiPresidioModel dm = ((BaseAttivitaConDatiPresidioActivity) this.activity).getDatiPresidio();

        String message = dm.checkNumeroProgressivo(getContext());

        String messageTmp = dm.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            // Messages are joined with a newline only between non-empty parts. For example, if
            // only the location and type checks fail, the result is the location message, a
            // newline, then the type message, with no leading newline.
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkTipo(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkDiametro(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkRaccordo(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkLunghezza(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkAnnoDiFabbricazione(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkScadenzaCollaudo(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }
        messageTmp = dm.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(messageTmp)) {
            message = Utils.isNullOrEmpty(message) ? "" : message + "\n";
            message += messageTmp;
        }

        // An empty result means every check passed and the listener is notified; otherwise the
        // joined text is shown as an error popup.
        validateInput(message);
    }

    /**
     * Writes the form into the activity's own DatiPresidioModel, so the activity sees the changes
     * without any return value. When the activity is of another type nothing is written.
     */
    private void populateDatiPresidioModel() {

        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {

            DatiPresidioModel dm = ((BaseAttivitaConDatiPresidioActivity) this.activity).getDatiPresidio();

            dm.setNumero_progressivo(numero_progressivo_tv.getText().toString());

            dm.setUbicazione(ubicazione_tv.getText().toString());
            dm.setVecchio_codice(vecchio_codice_tv.getText().toString());
            dm.setNote(note_tv.getText().toString());
            dm.setMarca(marca_tv.getText().toString());

            String tmpTipoStr;

            // The spinner position is mapped back through the parallel list to get the row key.
            tmpTipoStr = chiaveAt(this.tipi, this.tipo_spinner.getSelectedItemPosition());

            // When the key is not a number the setter is skipped, so the model keeps whatever type
            // it had before.
            if (Utils.isANumber(tmpTipoStr)) {
                dm.setTipo(Utils.fromStringToInt(tmpTipoStr));
            }

            String tmpDiametroStr;

            tmpDiametroStr = chiaveAt(this.diametri, this.diametro_spinner.getSelectedItemPosition());

            if (Utils.isANumber(tmpDiametroStr)) {
                dm.setDiametro(Utils.fromStringToInt(tmpDiametroStr));
            }

            String tmpRaccordoStr;

            tmpRaccordoStr = chiaveAt(this.raccordi, this.raccordo_spinner.getSelectedItemPosition());

            if (Utils.isANumber(tmpRaccordoStr)) {
                dm.setRaccordo(Utils.fromStringToInt(tmpRaccordoStr));
            }

            String tmpLunghezzaStr;

            tmpLunghezzaStr = chiaveAt(this.lunghezze, this.lunghezza_mt_spinner.getSelectedItemPosition());

            if (Utils.isANumber(tmpLunghezzaStr)) {
                dm.setLunghezza(Utils.fromStringToInt(tmpLunghezzaStr));
            }

            dm.setAnno_fabbricazione(this.anno_fabbricazione_anno_et.getText().toString());

            // Checkboxes are always written as "Y" or "N", the values preselectCheckBox reads
            // back.
            if (this.safe_crash_cb.isChecked()) {
                dm.setSafe_crash("Y");
            } else {
                dm.setSafe_crash("N");
            }

            if (this.lancia_cb.isChecked()) {
                dm.setLancia("Y");
            } else {
                dm.setLancia("N");
            }

            if (this.sella_cb.isChecked()) {
                dm.setSella("Y");
            } else {
                dm.setSella("N");
            }

            if (this.chiave_cb.isChecked()) {
                dm.setChiave("Y");
            } else {
                dm.setChiave("N");
            }

            if (this.cartello_cb.isChecked()) {
                dm.setCartello("Y");
            } else {
                dm.setCartello("N");
            }

            String tmpAnno;
            String tmpMese;
            int tmpIntMonthOrDay;

            tmpMese = this.scadenza_collaudo_mese_et.getText().toString();
            tmpAnno = this.scadenza_collaudo_anno_et.getText().toString();

            // The expiry is written only when both fields are numeric; otherwise the model keeps
            // its previous value. A month of "7" is padded to "07", giving "07/" followed by the
            // year, while "07" or "11" is used as typed.
            if (!Utils.isNullOrEmpty(tmpMese) && !Utils.isNullOrEmpty(tmpAnno) && Utils.isANumber(tmpMese) && Utils.isANumber(tmpAnno)) {

                tmpIntMonthOrDay = Integer.parseInt(tmpMese);
                if (tmpIntMonthOrDay >= 1 && tmpIntMonthOrDay <= 9 && tmpMese.length() == 1) {
                    tmpMese = "0" + tmpMese;
                }

                dm.setScadenza_collaudo(tmpMese + "/" + tmpAnno);
            }

            tmpMese = this.ultimo_controllo_mese_et.getText().toString();
            tmpAnno = this.ultimo_controllo_anno_et.getText().toString();

            if (!Utils.isNullOrEmpty(tmpMese) && !Utils.isNullOrEmpty(tmpAnno) && Utils.isANumber(tmpMese) && Utils.isANumber(tmpAnno)) {

                tmpIntMonthOrDay = Integer.parseInt(tmpMese);
                if (tmpIntMonthOrDay >= 1 && tmpIntMonthOrDay <= 9 && tmpMese.length() == 1) {
                    tmpMese = "0" + tmpMese;
                }

                dm.setUltimo_controllo(tmpMese + "/" + tmpAnno);
            }

            // The three dates are taken from their components as they are, with no format check
            // here.
            dm.setUltima_sorveglianza(this.dataUltimaSorveglianzaView.getDate());
            dm.setDataFineVita(this.dataFineVitaView.getDate());
            dm.setDataUltimaAttivitaInterna(this.dataUltimaAttivitaInternaView.getDate());
        }
    }

    /**
     * Guards against a position outside the list, such as the -1 a spinner reports with nothing
     * selected, by returning null instead of throwing.
     */
    private String chiaveAt(ArrayList<DatiPresidi> lista, int posizione) {
        return posizione >= 0 && posizione < lista.size() ? lista.get(posizione).chiave : null;
    }

    /**
     * Any non-empty text counts as a failure and is shown through the hosting BaseActivity.
     */
    private void validateInput(String listaErroriValidazione) {

        if (Utils.isNullOrEmpty(listaErroriValidazione)) {
            goNext();
        } else {
            ((BaseActivity) this.activity).showErrorPopup(listaErroriValidazione);
        }
    }

    /**
     * The null check lets the view be used before setContextValues has given it a listener.
     */
    private void goNext() {
        if(this.listener != null) {
            this.listener.onDatiManichetteInserted();
        }
    }
}
