/*
 * Form view for editing a GRUPPI_MOBILI_SCHIUMA presidio record. It inflates its layout, fills
 * three spinners with options from the local database and shows the existing record's values, then
 * copies edits into the host activity's DatiPresidioModel and validates them. Control runs from
 * setContextValues to populateUI to getDataFromDB, whose background task builds the option lists
 * and posts back to the main thread. There the lists are swapped in, refreshUI rebinds the
 * adapters and loadPresidioData fills the fields. The save button runs checkDati, which picks full
 * checks or a direct pass-through by tipoAttivita and, on success, notifies the listener.
 */
package srl.m3s.faro.app.ui.activity.common.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.ScadenzePresidiManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.RischioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiGruppiMobiliSchiumaListener;
import srl.m3s.faro.app.ui.shared.CustomDatePickerDialog;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * Apart from UI state the view keeps no data of its own: edits go into the model returned by the
 * host activity's getDatiPresidio, while datiIniziali only seeds the fields.
 */
public class GruppiMobiliSchiumaView extends LinearLayout {
    /**
     * Gets the success callback from goNext; if it is left null, passing validation has no visible
     * effect.
     */
    DatiGruppiMobiliSchiumaListener listener;
    /**
     * Host activity: populateUI reads string resources from it, checkDatiPresidio casts it to
     * BaseAttivitaConDatiPresidioActivity and validateInput casts it to BaseActivity, so it must
     * be set, and be of those types, before those paths run.
     */
    Activity activity;

    private String TAG="GSchiumaView";

    LinearLayout mainLl;
    Button salvaDatiButton; //button to go next / save edit
    TextView gsTitleTv;//0
    LinearLayout numero_progressivo_ll;
    LinearLayout vecchio_codice_ll;
    LinearLayout ubicazione_ll;
    LinearLayout capacita_ll;
    LinearLayout estinguente_ll;
    LinearLayout tipo_ll;
    LinearLayout scadenza_analisi_schiuma_ll;
    LinearLayout anno_fabbricazione_ll;
    LinearLayout ultimo_controllo_ll;
    LinearLayout controllo_miscelatore_ll;
    LinearLayout note_ll;
    EditText numero_progressivo_tv;//1
    EditText vecchio_codice_tv;//2
    EditText ubicazione_tv;//3
    Spinner capacita_spinner;//4
    TextView capacita_title_tv;//4.)
    Spinner estinguente_spinner;//5
    TextView estinguente_title_tv;//5.)
    Spinner tipo_spinner;//6
    TextView tipo_title_tv;//6.)
    EditText scadenza_analisi_schiuma_mese_et;//7
    EditText scadenza_analisi_schiuma_anno_et;//7
    EditText anno_fabbricazione_anno_et;//8
    EditText ultimo_controllo_mese_et;//9
    EditText ultimo_controllo_anno_et;//9
    private CompoundDialogDateView dataUltimaSorveglianzaView;
    TextView controllo_miscelatore_value_tv;//10
    ImageButton controllo_miscelatore_icon_calendar;//10
    /**
     * Non-null only while a picker opened by showOrHide_controllo_miscelatore_Calendar is showing;
     * the toggle uses it to choose between opening a picker and dismissing the current one.
     */
    CustomDatePickerDialog controllo_miscelatoreDatePickerDialog;//10
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;
    EditText note_tv;//11


    //DATA MANAGEMENT
    DatiPresidioModel datiIniziali;
    /**
     * Each DatiPresidi list is paired with the label list below it at the same indexes, and index
     * 0 of both is an empty placeholder, so a spinner position also indexes the matching
     * DatiPresidi; each pair is replaced together on the main thread.
     */
    ArrayList<DatiPresidi> tipi;
    ArrayList<String> tipiArray;
    ArrayList<DatiPresidi> estinguenti;
    ArrayList<String> estinguentiArray;
    ArrayList<DatiPresidi> capacita;
    ArrayList<String> capacitaArray;
    /**
     * Lookup result for this presidio sigla and the site's risk class, set in setContextValues.
     */
    RischioModel rischioModel;

    Constant.TipoAttivita tipoAttivita;
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; loadPresidioData then disables the
     * inputs it fills, and checkDati skips the field checks for those same types.
     */
    boolean readOnly =false;



    /**
     * All four constructors run the same init, so the view is set up the same way whether built in
     * code or inflated from XML.
     */
    public GruppiMobiliSchiumaView(Context context) {
        super(context);
        init(context);
    }

    public GruppiMobiliSchiumaView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }

    public GruppiMobiliSchiumaView(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
        init(context);
    }

    public GruppiMobiliSchiumaView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes){
        super(context, attributeSet, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Attaches the layout's children to this view; it must run before initUiRefs, whose
        // findViewById calls search those children.
        LayoutInflater.from(context).inflate(R.layout.component_dati_gruppi_mobili_schiuma, this, true);
        setOrientation(VERTICAL);

        // The lists must exist before refreshUI binds adapters to them; here they are still empty,
        // so the spinners start with no entries.
        initVariables();
        initUiRefs();
        configUiRefs();
        // configUiRefs has just hidden the save button and refreshUI shows it again, so it is
        // visible even before setContextValues is called.
        refreshUI();
        if (this.datiIniziali != null)
            populateUI();
    }

    /**
     * Makes the view usable: stores listener, activity type and host activity, derives readOnly,
     * looks up rischioModel and starts the load chain through populateUI. Calling it again repeats
     * the database load and refills the fields from the new datiPresidio.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita, String qrcode, DatiPresidioModel datiPresidio, String classe_rischio_sede, DatiGruppiMobiliSchiumaListener listener){
        Log.d(TAG, "setContextValues");
        this.listener=listener;
        this.tipoAttivita=tipoAttivita;
        readOnly = (tipoAttivita== Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita== Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita== Constant.TipoAttivita.ISPEZIONE);
        this.activity =activity;
        this.datiIniziali=datiPresidio;
        // Risk lookup keyed by the presidio sigla and the site's risk class passed in by the
        // caller.
        this.rischioModel= ScadenzePresidiManager.getInstance(getContext()).getScadenzaPresidioPer(TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA.getSigla(), classe_rischio_sede);

        populateUI();

        // Runs after activity is stored, because the helper is handed the activity.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
        this.tipi =new ArrayList<>();
        this.tipiArray = new ArrayList<>();
        this.estinguenti =new ArrayList<>();
        this.estinguentiArray = new ArrayList<>();
        this.capacita =new ArrayList<>();
        this.capacitaArray = new ArrayList<>();
    }

    /**
     * Each id must exist in component_dati_gruppi_mobili_schiuma; findViewById returns null for a
     * missing id, and the field would fail on first use.
     */
    private void initUiRefs() {
        this.mainLl =this.findViewById(R.id.main_form_ll);
        this.salvaDatiButton=this.findViewById(R.id.fine_b);
        this.gsTitleTv=this.findViewById(R.id.gs_title);
        this.numero_progressivo_ll =this.findViewById(R.id.numero_progressivo_ll);
        this.vecchio_codice_ll =this.findViewById(R.id.vecchio_codice_ll);
        this.ubicazione_ll =this.findViewById(R.id.ubicazione_ll);
        this.capacita_ll =this.findViewById(R.id.capacita_ll);
        this.estinguente_ll =this.findViewById(R.id.estinguente_ll);
        this.tipo_ll =this.findViewById(R.id.tipo_ll);
        this.scadenza_analisi_schiuma_ll =this.findViewById(R.id.scadenza_analisi_schiuma_ll);
        this.anno_fabbricazione_ll =this.findViewById(R.id.anno_fabbricazione_ll);
        this.ultimo_controllo_ll =this.findViewById(R.id.ultimo_controllo_ll);
        this.controllo_miscelatore_ll =this.findViewById(R.id.controllo_miscelatore_ll);
        this.note_ll =this.findViewById(R.id.note_ll);
        this.numero_progressivo_tv =this.findViewById(R.id.numero_progressivo_value_tv);
        this.vecchio_codice_tv =this.findViewById(R.id.vecchio_codice_value_tv);
        this.ubicazione_tv =this.findViewById(R.id.ubicazione_value_tv);
        this.capacita_spinner =this.findViewById(R.id.capacita_spinner);
        this.capacita_title_tv=this.findViewById(R.id.capacita_title_tv);
        this.estinguente_spinner =this.findViewById(R.id.estinguente_spinner);
        this.estinguente_title_tv=this.findViewById(R.id.estinguente_title_tv);
        this.tipo_spinner =this.findViewById(R.id.tipo_spinner);
        this.tipo_title_tv=this.findViewById(R.id.tipo_title_tv);
        this.scadenza_analisi_schiuma_mese_et =this.findViewById(R.id.scadenza_analisi_schiuma_mese_et);
        this.scadenza_analisi_schiuma_anno_et =this.findViewById(R.id.scadenza_analisi_schiuma_anno_et);
        this.anno_fabbricazione_anno_et =this.findViewById(R.id.anno_fabbricazione_anno_et);
        this.ultimo_controllo_mese_et =this.findViewById(R.id.ultimo_controllo_mese_et);
        this.ultimo_controllo_anno_et =this.findViewById(R.id.ultimo_controllo_anno_et);
        this.dataUltimaSorveglianzaView =this.findViewById(R.id.data_ultima_sorveglianza_view);
        this.controllo_miscelatore_value_tv=this.findViewById(R.id.controllo_miscelatore_value_tv);
        this.controllo_miscelatore_icon_calendar=this.findViewById(R.id.controllo_miscelatore_icon_calendar);
        this.dataFineVitaView =this.findViewById(R.id.data_fine_vita_view);
        this.dataUltimaAttivitaInternaView =this.findViewById(R.id.data_ultima_attivita_interna_view);
        this.note_tv =this.findViewById(R.id.note_value_tv);
    }

    /**
     * The save button starts hidden, and a tap on the controllo miscelatore row opens or closes a
     * date picker.
     */
    private void configUiRefs() {
        this.salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the listener callback are started only from this click.
                checkDati();
            }
        });
        this.salvaDatiButton.setVisibility(GONE);
        this.controllo_miscelatore_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHide_controllo_miscelatore_Calendar();
            }
        });

    }

    /**
     * The same keyboard-hiding helper is attached to the three spinners and to the year and
     * month/year EditTexts, so opening any of them hides the soft keyboard.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.capacita_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.tipo_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.anno_fabbricazione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.estinguente_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.scadenza_analisi_schiuma_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.scadenza_analisi_schiuma_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(this.activity, this.ultimo_controllo_anno_et);
    }

    /**
     * Picks the button label from tipoAttivita, with any type not matched, such as CENSIMENTO,
     * falling back to salva_dati; then starts the asynchronous reload that ends in
     * loadPresidioData.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");
        if (this.tipoAttivita== Constant.TipoAttivita.CONTROLLO) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        }else if (this.tipoAttivita== Constant.TipoAttivita.SORVEGLIANZA) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        }else if (this.tipoAttivita== Constant.TipoAttivita.SOSTITUZIONE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        }else if (this.tipoAttivita== Constant.TipoAttivita.ISPEZIONE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        }else if (this.tipoAttivita== Constant.TipoAttivita.CAMBIO_QRCODE) {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else {
            this.salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }
        // Hidden while the lists are reloaded. refreshUI shows it again on the main thread.
        this.salvaDatiButton.setVisibility(GONE);
        // Returns at once; the option lists and field values arrive later on the main thread, not
        // before this method returns.
        getDataFromDB();
    }

    /**
     * Toggles a date picker for the controllo miscelatore value; the chosen date is written to the
     * value TextView as dd/MM/yyyy text.
     */
    private void showOrHide_controllo_miscelatore_Calendar() {
        Utils.hideKeyboard(activity);
        // A second tap while the picker is showing closes it instead of stacking another dialog on
        // top.
        if (controllo_miscelatoreDatePickerDialog != null){
            controllo_miscelatoreDatePickerDialog.dismiss();
            controllo_miscelatoreDatePickerDialog =null;
            return;
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker gives a zero-based month, the same as GregorianCalendar, so day 5
                // with monthOfYear 2 formats as "05/03/" followed by the year.
                GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                String formattedDate = Utils.fromDateToFormattedString(cal.getTime(),"dd/MM/yyyy");
                controllo_miscelatore_value_tv.setText(formattedDate);
            }
        };

        // The picker is seeded with the current text of the value field, so it opens on the last
        // chosen or stored date.
        controllo_miscelatoreDatePickerDialog = CustomDatePickerDialog.Companion.newInstance(activity, controllo_miscelatore_value_tv.getText().toString(), onDateSetListener);
        controllo_miscelatoreDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismissal of an older dialog from clearing the
                // reference to a newer one.
                if (controllo_miscelatoreDatePickerDialog == dialog)
                    controllo_miscelatoreDatePickerDialog = null;
            }
        });

        controllo_miscelatoreDatePickerDialog.show();
    }

    /**
     * Makes the form visible, sets the title and shows the save button, then gives each spinner a
     * new ArrayAdapter over the current label list. Setting an adapter resets the spinner's
     * selection, so stored values must be restored after this call, which is why loadPresidioData
     * runs after it.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        this.mainLl.setVisibility(VISIBLE);
        if (this.mainLl.getVisibility() == View.VISIBLE) {
            this.gsTitleTv.setText(getResources().getString(R.string.gruppi_mobili_schiuma));
            this.salvaDatiButton.setVisibility(VISIBLE);

            setupDateSpinners();

            this.capacita_spinner.setVisibility(VISIBLE);
            // ArrayAdapter keeps a reference to the list object it is given; when getDataFromDB
            // later swaps in a new capacitaArray, the next refreshUI supplies a new adapter over
            // it.
            ArrayAdapter<String> capacita_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, capacitaArray);
            this.capacita_spinner.setAdapter(capacita_adapter);

            this.tipo_spinner.setVisibility(VISIBLE);
            ArrayAdapter<String> tipo_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipiArray);
            this.tipo_spinner.setAdapter(tipo_adapter);

            this.estinguente_spinner.setVisibility(VISIBLE);
            ArrayAdapter<String> estinguente_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, estinguentiArray);
            this.estinguente_spinner.setAdapter(estinguente_adapter);


        } else
            this.salvaDatiButton.setVisibility(GONE);
    }
    private void setupDateSpinners() {
    }

    /**
     * Loads the option rows for the three spinners off the main thread, sorts each group, prepends
     * an empty placeholder and hands the finished lists to the main thread.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        // Database access runs on AsyncTask's executor; nothing in this Runnable touches views.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> tips = new ArrayList<>();
                ArrayList<DatiPresidi> ecap = new ArrayList<>();
                ArrayList<DatiPresidi> eest = new ArrayList<>();
                // Reads every row for this presidio sigla; the rows are told apart below by their
                // getProprieta value.
                List<DatiPresidi> datas = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA.getSigla());

                Log.d(TAG,"#datiPresidi:"+datas.size());
                if (datas !=null) {
                    // Routes rows case-insensitively into three groups: "tipo",
                    // "capacita_portatili" and "estinguente"; rows with any other property are
                    // left out.
                    for (DatiPresidi data : datas){
                        if (data.getProprieta().equalsIgnoreCase("tipo"))
                            tips.add(data);
                        else if (data.getProprieta().equalsIgnoreCase("capacita_portatili"))
                            ecap.add(data);
                        else if (data.getProprieta().equalsIgnoreCase("estinguente"))
                            eest.add(data);
                    }
                }
                Log.d(TAG,"#Capacita:"+datas.size());


                // New lists are built here rather than the old ones being cleared. They replace
                // the fields only on the main thread, just before refreshUI rebinds the adapters.
                final ArrayList<DatiPresidi> tipi = new ArrayList<>();
                final ArrayList<String> tipiArray = new ArrayList<>();
                final ArrayList<DatiPresidi> capacita = new ArrayList<>();
                final ArrayList<String> capacitaArray = new ArrayList<>();
                final ArrayList<DatiPresidi> estinguenti = new ArrayList<>();
                final ArrayList<String> estinguentiArray = new ArrayList<>();

                // Plain String order on chiave, so numeric keys sort lexically: "10" comes before
                // "2".
                Collections.sort(tips, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi lhs, DatiPresidi rhs) {
                        return  lhs.getChiave().compareTo(rhs.getChiave());
                    }
                });
                // The placeholder keeps DatiPresidi indexes aligned with label indexes and spinner
                // positions and gives the spinner an empty first choice; its chiave is whatever
                // the default constructor leaves.
                DatiPresidi void_obj = new DatiPresidi();
                tipi.add( void_obj);
                tipiArray.add("");
                for (DatiPresidi datiPresidi:  tips) {
                    tipi.add(datiPresidi);
                    tipiArray.add(datiPresidi.valore);
                }


                /*CAPACITA PORTATILI NUM MINORE */
                Collections.sort(ecap, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi lhs, DatiPresidi rhs) {
                        int lnVal;
                        int rnVal;
                        String l= lhs.getChiave();
                        String r= rhs.getChiave();

                        // Compares numerically when both keys parse as numbers, so keys 6, 12 and
                        // 25 sort as 6, 12, 25 rather than the lexical 12, 25, 6; if either key is
                        // not a number, it falls back to String order.
                        if (Utils.isANumber(lhs.getChiave()) && Utils.isANumber(rhs.getChiave())) {
                            lnVal = Integer.parseInt(l);
                            rnVal = Integer.parseInt(r);
                            if (lnVal > rnVal)
                                return +1;
                            else  if (lnVal == rnVal)
                                return 0;
                            else return -1;
                        }else
                            return lhs.getChiave().compareTo(rhs.getChiave());

                    }
                });
                capacita.clear();
                // Same empty placeholder at index 0 as for the tipi lists.
                capacita.add (new DatiPresidi());
                capacitaArray.add("");
                for (DatiPresidi datiPresidi:  ecap ) {
                    capacita.add(datiPresidi);
                    capacitaArray.add(datiPresidi.valore);
                }


                // Estinguente options use plain String order on chiave, like tipo.
                Collections.sort(eest, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi lhs, DatiPresidi rhs) {
                        return  lhs.getChiave().compareTo(rhs.getChiave());
                    }
                });
                DatiPresidi void_obj3 = new DatiPresidi();
                estinguenti.add( void_obj3);
                estinguentiArray.add("");
                for (DatiPresidi datiPresidi:  eest) {
                    estinguenti.add(datiPresidi);
                    estinguentiArray.add(datiPresidi.valore);
                }

                // Views may only be changed on the main thread, so the results are posted to a
                // Handler on the main looper.
                Handler mHandler = new Handler(getContext().getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All six fields are swapped in one main-thread step, so a spinner
                        // position never indexes a list from a different load than its labels.
                        GruppiMobiliSchiumaView.this.tipi = tipi;
                        GruppiMobiliSchiumaView.this.tipiArray = tipiArray;
                        GruppiMobiliSchiumaView.this.capacita = capacita;
                        GruppiMobiliSchiumaView.this.capacitaArray = capacitaArray;
                        GruppiMobiliSchiumaView.this.estinguenti = estinguenti;
                        GruppiMobiliSchiumaView.this.estinguentiArray = estinguentiArray;
                        // refreshUI rebinds the adapters, which resets their selections, and
                        // loadPresidioData then restores the stored selections on those new
                        // adapters.
                        refreshUI();

                        loadPresidioData();
                    }
                });
            }
        });
    }

    /**
     * Fills the form only when datiIniziali is non-null and Utils.isConnectivityAvailable reports
     * true; otherwise it clears the five text fields and leaves spinners, month/year fields and
     * date views as they are. After each field is filled, readOnly and some activity types disable
     * editing of it.
     */
    public void loadPresidioData() {
        if (this.datiIniziali != null && Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());

            if (!Utils.isNullOrEmpty(this.datiIniziali.getNumero_progressivo())) {
                this.numero_progressivo_tv.setText(this.datiIniziali.getNumero_progressivo());
            }else this.numero_progressivo_tv.setText("");
            this.numero_progressivo_tv.setEnabled(true);
            if (this.readOnly)
                this.numero_progressivo_tv.setEnabled(false);


            if (!Utils.isNullOrEmpty(this.datiIniziali.getVecchio_codice())) {
                this.vecchio_codice_tv.setText(this.datiIniziali.getVecchio_codice());
            } else {
                this.vecchio_codice_tv.setText("");
                this.vecchio_codice_tv.setEnabled(true);
            }
            if (this.readOnly)
                this.vecchio_codice_tv.setEnabled(false);


            this.ubicazione_tv.setText(this.datiIniziali.getUbicazione());
            this.ubicazione_tv.setEnabled(true);
            if (this.readOnly)
                this.ubicazione_tv.setEnabled(false);

            // i counts positions in the DatiPresidi list, which match spinner positions because
            // both lists start with the placeholder. With sorted keys 6, 12, 25 the list is
            // placeholder, 6, 12, 25, so a stored capacita of 12 selects position 2.
            int i=0;
            Integer chiaveInt;
            if (this.datiIniziali.getCapacita()!= null)
                for (DatiPresidi data: this.capacita) {
                    chiaveInt=null;
                    if (Utils.isANumber(data.chiave)) {
                        chiaveInt = Integer.parseInt(data.chiave);
                    }
                    // Only keys that parse to a positive number can match, so non-numeric keys and
                    // keys of zero or less are passed over; with no match the spinner keeps
                    // position 0 from the adapter rebinding.
                    if (chiaveInt != null && chiaveInt>0 && chiaveInt.intValue() == this.datiIniziali.getCapacita().intValue()) {
                        this.capacita_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            if (this.readOnly)
                this.capacita_spinner.setEnabled(false);


            // Same search over the tipi list for the stored tipo value.
            i=0;
            if (this.datiIniziali.getTipo()!= null)
                for (DatiPresidi data: this.tipi) {
                    chiaveInt=null;
                    if (Utils.isANumber(data.chiave)) {
                        chiaveInt = Integer.parseInt(data.chiave);
                    }
                    if (chiaveInt != null && chiaveInt>0 && chiaveInt.intValue() == this.datiIniziali.getTipo().intValue()) {
                        this.tipo_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            if (this.readOnly)
                this.tipo_spinner.setEnabled(false);


            i=0;
            if (this.datiIniziali.getEstinguente()!= null)
                for (DatiPresidi data: this.estinguenti) {
                    chiaveInt=null;
                    if (Utils.isANumber(data.chiave)) {
                        chiaveInt = Integer.parseInt(data.chiave);
                    }
                    if (chiaveInt != null && chiaveInt>0 && chiaveInt.intValue() == this.datiIniziali.getEstinguente().intValue()) {
                        this.estinguente_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            if (this.readOnly)
                this.estinguente_spinner.setEnabled(false);


            // Stored as month/year text; preSelectedValueMonthYearOf splits it into the two
            // fields.
            if (!Utils.isNullOrEmpty(this.datiIniziali.getScadenza_analisi_schiuma())) {
                preSelectedValueMonthYearOf(this.scadenza_analisi_schiuma_mese_et, this.scadenza_analisi_schiuma_anno_et,  this.datiIniziali.getScadenza_analisi_schiuma());
            }else {
                this.scadenza_analisi_schiuma_mese_et.setEnabled(true);
                this.scadenza_analisi_schiuma_anno_et.setEnabled(true);
            }
            if (this.readOnly) {
                this.scadenza_analisi_schiuma_mese_et.setEnabled(false);
                this.scadenza_analisi_schiuma_anno_et.setEnabled(false);
            }


            // Only the year is stored, and it is copied as text without reformatting.
            if (!Utils.isNullOrEmpty(this.datiIniziali.getAnno_fabbricazione())) {
                this.anno_fabbricazione_anno_et.setText(this.datiIniziali.getAnno_fabbricazione());
            } else
                this.anno_fabbricazione_anno_et.setEnabled(true);
            if (this.readOnly)
                this.anno_fabbricazione_anno_et.setEnabled(false);

            if (!Utils.isNullOrEmpty(this.datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(this.ultimo_controllo_mese_et, this.ultimo_controllo_anno_et,  this.datiIniziali.getUltimo_controllo());
            } else {
                this.ultimo_controllo_mese_et.setEnabled(true);
                this.ultimo_controllo_anno_et.setEnabled(true);
            }
            // The last-check month and year are also locked during a CONTROLLO, not only in
            // read-only mode.
            if (this.readOnly || this.tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                this.ultimo_controllo_mese_et.setEnabled(false);
                this.ultimo_controllo_anno_et.setEnabled(false);
            }

            this.dataUltimaSorveglianzaView.setDate(this.datiIniziali.getUltima_sorveglianza());
            // Locked during a SORVEGLIANZA as well as in read-only mode.
            this.dataUltimaSorveglianzaView.setReadOnly(this.readOnly || this.tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA );

            if (!Utils.isNullOrEmpty(this.datiIniziali.getControllo_miscelatore())) {
                this.controllo_miscelatore_value_tv.setText(this.datiIniziali.getControllo_miscelatore());
            } else {
                this.controllo_miscelatore_value_tv.setEnabled(true);
                this.controllo_miscelatore_ll.setEnabled(true);
            }
            // In read-only mode the row is disabled, and a disabled view does not call its click
            // listener, so the picker can no longer be opened.
            if (this.readOnly) {
                this.controllo_miscelatore_ll.setEnabled(false);
                this.controllo_miscelatore_ll.setEnabled(false);
            }

            // The end-of-life date is locked only in read-only mode.
            this.dataFineVitaView.setDate(this.datiIniziali.getDataFineVita());
            this.dataFineVitaView.setReadOnly(this.readOnly);

            this.dataUltimaAttivitaInternaView.setDate(this.datiIniziali.getDataUltimaAttivitaInterna());
            // Locked during an ATTIVITA_INTERNA as well as in read-only mode.
            this.dataUltimaAttivitaInternaView.setReadOnly(this.readOnly || this.tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            if (!Utils.isNullOrEmpty(this.datiIniziali.getNote())) {
                this.note_tv.setText(this.datiIniziali.getNote());
            }
            // Notes stay editable unless readOnly, whether or not a stored note exists.
            this.note_tv.setEnabled(true);
            if (this.readOnly)
                this.note_tv.setEnabled(false);

        } else {
            // Only these five text fields are cleared; spinners, month/year fields and the date
            // views keep their current content.
            Log.d(TAG, "loadPresidioData-EMPTY");
            this.numero_progressivo_tv.setText("");
            this.vecchio_codice_tv.setText("");
            this.ubicazione_tv.setText("");
            this.controllo_miscelatore_value_tv.setText("");
            this.note_tv.setText("");
        }
    }

    private void preSelectedValueOf(Spinner spinner, String presidioValue) {
        int position=-1,i,size;
        Adapter adapter = spinner.getAdapter();
        size=adapter.getCount();
        String opValue;
        for (i=0; i < size; i++) {
            opValue = (String) adapter.getItem(i);
            if (!Utils.isNullOrEmpty(presidioValue) && opValue.equalsIgnoreCase(presidioValue)) {
                position = i;
                break;
            }
        }
        if (position >=0 )
            spinner.setSelection(position);
    }

    /**
     * Splits the value on "/" and fills the fields only when there are exactly two parts;
     * otherwise both fields are left unchanged. A one-digit month from 1 to 9 gets a leading zero,
     * so "3" shows as "03", while "0" or non-numeric text is copied as is, and the year part is
     * copied without checks.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String presidioValueYM) {
        Log.d(TAG, "valueYM:"+presidioValueYM);
        if (!Utils.isNullOrEmpty(presidioValueYM)) {
            String[] formattedMY=presidioValueYM.split("/");
            if (formattedMY.length==2) {
                String month = formattedMY[0];
                if (month.startsWith("0") == false  && month.length()==1 && Utils.isANumber(month)) {
                    int i_month = Integer.valueOf(month);
                    if (i_month != 0 && i_month <10)
                        month="0"+month;
                }
                String year = formattedMY[1];
                etM.setText(month);
                etY.setText(year);
            }
        }
    }

    /**
     * Routes by tipoAttivita: CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA run the
     * field checks, while SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE go straight on. Other values
     * do nothing, and tipoAttivita must have been set by setContextValues, since a switch on a
     * null enum throws NullPointerException.
     */
    private void checkDati() {
        Utils.hideKeyboard(activity);
        switch(this.tipoAttivita) {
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
     * Passes an empty message, so validateInput always moves on to goNext for these types.
     */
    private void skipDatiPresidio() {
        String message="";
        validateInput(message);
    }

    /**
     * Copies the form into the activity's model first, then runs each check on that model and
     * joins the non-empty messages with newlines in check order; two failing checks with messages
     * A and B give "A\nB". The activity is cast here without a type test, so it must be a
     * BaseAttivitaConDatiPresidioActivity.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();//update the model with current values
        DatiPresidioModel datiPresidio= ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
        String fullmessage="";
        String message="";
        message = datiPresidio.checkNumeroProgressivo(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            // A newline is added only when fullmessage already holds text, so the joined message
            // has no leading separator.
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkVecchioCodice(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkCapacita(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkEstinguente(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkTipo(getContext());
        if (!Utils.isNullOrEmpty(message) ) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkScadenzaAnalisiSchiuma(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkAnnoDiFabbricazione(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }

        message = datiPresidio.checkControlloMiscelatore(getContext());
        if (!Utils.isNullOrEmpty(message)) {
            fullmessage+= (!Utils.isNullOrEmpty(fullmessage)) ?  "\n"+message  :  message;
        }


        validateInput(fullmessage);
    }

    /**
     * Writes the current input into the model returned by the activity, and only when the activity
     * is a BaseAttivitaConDatiPresidioActivity; otherwise nothing is written. Text fields are
     * copied every time, even when empty.
     */
    private void populateDatiPresidioModel() {
        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio= ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
            //update the model with current values
            datiPresidio.setNumero_progressivo(this.numero_progressivo_tv.getText().toString());
            datiPresidio.setVecchio_codice(this.vecchio_codice_tv.getText().toString());
            datiPresidio.setUbicazione(this.ubicazione_tv.getText().toString());
            // The spinner position indexes the DatiPresidi list directly; if the selected chiave,
            // such as the placeholder's, is not a number, the setter is skipped and the model
            // keeps its previous value.
            String tValue=this.capacita.get(this.capacita_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(tValue))
                datiPresidio.setCapacita( Utils.fromStringToInt(tValue));
            tValue=this.estinguenti.get(this.estinguente_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(tValue))
                datiPresidio.setEstinguente(Utils.fromStringToInt(tValue));
            tValue=this.tipi.get(this.tipo_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(tValue))
                datiPresidio.setTipo(Utils.fromStringToInt(tValue));

            String tMonthValue = this.scadenza_analisi_schiuma_mese_et.getText().toString();
            String tYearValue = this.scadenza_analisi_schiuma_anno_et.getText().toString();
            // Both parts must be non-empty numbers, otherwise the model keeps its earlier value. A
            // month of "7" with any year is stored as "07/" plus the year, while "07" or "12" are
            // kept as typed.
            if (!Utils.isNullOrEmpty(tMonthValue) && !Utils.isNullOrEmpty(tYearValue) && Utils.isANumber(tMonthValue) && Utils.isANumber(tYearValue)) {
                int i_month = Integer.parseInt(tMonthValue);
                if (i_month >= 1 && i_month <= 9 && tMonthValue.length() == 1)    tMonthValue = "0"+tMonthValue;
                datiPresidio.setScadenza_analisi_schiuma(tMonthValue+"/"+tYearValue);
            }
            tValue=this.anno_fabbricazione_anno_et.getText().toString();
            // Stored as raw text with no numeric check, even when empty.
            datiPresidio.setAnno_fabbricazione(tValue);

            tMonthValue = this.ultimo_controllo_mese_et.getText().toString();
            tYearValue = this.ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(tMonthValue) && !Utils.isNullOrEmpty(tYearValue) && Utils.isANumber(tMonthValue) && Utils.isANumber(tYearValue)) {
                int i_month = Integer.parseInt(tMonthValue);
                if (i_month >= 1 && i_month <= 9 && tMonthValue.length() == 1)    tMonthValue = "0"+tMonthValue;
                datiPresidio.setUltimo_controllo(tMonthValue+"/"+tYearValue);
            }
            // The compound date views supply their values through getDate, with no reformatting
            // here.
            datiPresidio.setUltima_sorveglianza(this.dataUltimaSorveglianzaView.getDate());
            datiPresidio.setDataFineVita(this.dataFineVitaView.getDate());
            datiPresidio.setDataUltimaAttivitaInterna(this.dataUltimaAttivitaInternaView.getDate());
            datiPresidio.setControllo_miscelatore(this.controllo_miscelatore_value_tv.getText().toString());
            datiPresidio.setNote(this.note_tv.getText().toString());
        }
    }

    /**
     * An empty or null message means every check passed and the flow continues to goNext;
     * otherwise the joined messages go to the activity's showErrorPopup and the listener is not
     * called, which needs the activity to be a BaseActivity.
     */
    private void validateInput(String fullMessage) {
        if (Utils.isNullOrEmpty(fullMessage)) {
            goNext();
        } else ((BaseActivity) activity).showErrorPopup(fullMessage);
    }

    private void goNext() {
        if (listener != null) {
            this.listener.onDatiDatiGruppiMobiliSchiumaInserted();
        }
    }
}
