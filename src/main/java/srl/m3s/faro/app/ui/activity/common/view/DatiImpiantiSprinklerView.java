/*
 * A vertical form view that shows and edits the data of a sprinkler installation, fills its choice
 * lists from the local database and writes the input into the DatiPresidioModel held by the
 * hosting activity. Construction inflates the layout and binds the widgets. setContextValues then
 * supplies the activity, the activity type and the stored record, which starts a background reload
 * of every list. When the reload ends, refreshUI rebuilds the spinner adapters on the main thread
 * and loadPresidioData fills the fields. The save button either validates the form through the
 * model's check methods or skips validation, and then notifies the listener if no error text was
 * collected.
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
import android.widget.CheckBox;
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
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantiSprinklerListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

/**
 * All four constructors run the same init, so the view behaves the same whether it is inflated
 * from XML or built in code. Until setContextValues is called, the activity, tipoAttivita and
 * datiIniziali fields stay null and every list holds nothing.
 */
public class DatiImpiantiSprinklerView extends LinearLayout {
    /**
     * Tag passed to every Log.d call in this view.
     */
    private String TAG = "ImpSprinklerView";

    /**
     * Set by setContextValues to true for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE, and to false
     * for every other activity type. loadPresidioData reads it to disable each field after filling
     * it. The save button is not affected by it.
     */
    boolean readOnly = false;

    /**
     * Root container of the inflated form. refreshUI makes it visible before binding the spinners.
     */
    LinearLayout mainLl;
    TextView impantoSprinklerTitleTv;
    /**
     * Its label is chosen per activity type in populateUI. Its click runs checkDati.
     */
    Button salvaDatiButton;

    TextView numero_progressivo_tv, ubicazione_tv;
    CheckBox norma_uni12845_cb, norma_uni9489_cb, norma_ulfm_cb, norma_nfpa13_cb, norma_nfra15_cb;
    Spinner tipo_impianto_spinner, valvola_diametro_spinner, valvola_attacco_spinner, valvola_pn_spinner;
    Spinner flussostati_presenti_spinner, pressostati_tipo_spinner, diluvio_attivazione_spinner, sprinkler_attacco_spinner;
    Spinner sprinkler_tipo_1_spinner, sprinkler_tipo_2_spinner, sprinkler_tipo_3_spinner, sprinkler_tipo_4_spinner, sprinkler_tipo_5_spinner,
            sprinkler_tipo_6_spinner, sprinkler_tipo_7_spinner, colore_spinner;
    TextView tipo_impianto_title_tv, valvola_modello_tv, valvola_diametro_title_tv, valvola_produttore_tv, valvola_attacco_title_tv, valvola_pn_title_tv;
    TextView flussostati_presenti_title_tv, flussostati_quantita_tv, flussostati_modello_tv, flussostati_diametro_tv;
    TextView pressostati_tipo_title_tv, pressostati_marca_tv, pressostati_modello_tv, diluvio_attivazione_title_tv;
    TextView sprinkler_produttore_tv, sprinkler_erogatori_tv, sprinkler_attacco_title_tv;
    TextView sprinkler_tipo_1_title_tv, sprinkler_tipo_2_title_tv, sprinkler_tipo_3_title_tv, sprinkler_tipo_4_title_tv, sprinkler_tipo_5_title_tv,
            sprinkler_tipo_6_title_tv, sprinkler_tipo_7_title_tv, colore_title_tv;
    TextView altezza_erogatore_tv, bar_rilevati_tv;
    TextView note_tv;

    CheckBox alimentazioni_acquedotti_cb, alimentazioni_serbatoio_gravita_cb, alimentazioni_pompe_cb, alimentazioni_serbatoio_vasca_cb, alimentazioni_motopompe_cb;
    Spinner ricambi_spinner;
    TextView ricambi_title_tv;
    /**
     * The month and year of the last maintenance, kept in two separate fields. On save they are
     * joined as month/year, for example "03/2024".
     */
    EditText ultima_manutenzione_mese_et, ultima_manutenzione_anno_et;
    /**
     * Date view for the end-of-life date. It is copied to and from the model with setDate and
     * getDate.
     */
    private CompoundMonthYearDateView dataFineVitaView;
    /**
     * Date view for the last internal activity. It is forced read-only when the activity type is
     * ATTIVITA_INTERNA.
     */
    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    /**
     * Callback told by goNext that the form was accepted. If it is null, a successful save has no
     * visible effect.
     */
    DatiImpiantiSprinklerListener listener;

    /**
     * Each coded spinner is backed by two lists that stay aligned index for index. The DatiPresidi
     * list holds the record whose chiave is stored in the model. The String list holds the text
     * shown. Index 0 of both is a placeholder, so spinner position i always names entry i of the
     * DatiPresidi list.
     */
    ArrayList<DatiPresidi> tipo_impianti;
    ArrayList<String> tipo_impianto_Array;
    ArrayList<DatiPresidi> valvola_diametri;
    ArrayList<String> valvola_diametro_Array;
    ArrayList<DatiPresidi> valvola_attacchi;
    ArrayList<String> valvola_attacco_Array;
    ArrayList<DatiPresidi> valvola_pns;
    ArrayList<String> valvola_pn_Array;
    ArrayList<DatiPresidi> pressostati_tipi;
    ArrayList<String> pressostati_tipo_Array;
    ArrayList<DatiPresidi> diluvio_attivazioni;
    ArrayList<String> diluvio_attivazione_Array;
    ArrayList<DatiPresidi> sprinkler_attacchi;
    ArrayList<String> sprinkler_attacco_Array;
    /**
     * The seven sprinkler type spinners each get their own pair of lists, filled from the
     * proprieta values sprinkler_tipo_1 to sprinkler_tipo_7.
     */
    ArrayList<DatiPresidi> sprinkler_tipi_1, sprinkler_tipi_2, sprinkler_tipi_3, sprinkler_tipi_4, sprinkler_tipi_5, sprinkler_tipi_6, sprinkler_tipi_7;
    ArrayList<String> sprinkler_tipo_1_Array, sprinkler_tipo_2_Array, sprinkler_tipo_3_Array, sprinkler_tipo_4_Array, sprinkler_tipo_5_Array,
            sprinkler_tipo_6_Array, sprinkler_tipo_7_Array;
    ArrayList<DatiPresidi> colori;
    ArrayList<String> colore_Array;

    /**
     * Selects the button label, the read-only rule and the branch taken in checkDati. It must be
     * set through setContextValues before the button is pressed, because a Java switch on a null
     * enum value throws NullPointerException.
     */
    Constant.TipoAttivita tipoAttivita;

    /**
     * Used for string resources, for keyboard handling and, through casts, to reach the activity's
     * shared DatiPresidioModel and its error popup.
     */
    Activity activity;

    public DatiImpiantiSprinklerView(Context context) {
        super(context);
        init(context);
    }

    public DatiImpiantiSprinklerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiImpiantiSprinklerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiImpiantiSprinklerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // INIT & SETUP
    DatiPresidioModel datiIniziali;

    /**
     * The order matters. initVariables creates the empty lists that refreshUI binds to the
     * adapters. initUiRefs must look up the widgets before configUiRefs and refreshUI touch them.
     * datiIniziali has not been assigned yet when a constructor runs this, so the populateUI
     * branch is skipped here, and populateUI first runs from setContextValues once the activity is
     * known.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's widgets its children, so the findViewById
        // calls in initUiRefs resolve against them.
        inflater.inflate(R.layout.component_dati_impianto_sprinkler, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initVariables();
        initUiRefs();
        configUiRefs();
        // At this point the spinners get adapters over empty lists, and the save button is made
        // visible.
        refreshUI();
        if (datiIniziali != null) {
            populateUI();
        }
    }

    /**
     * Stores the listener, the activity type, the activity and the record, then derives readOnly.
     * populateUI starts the asynchronous list reload, so the fields are filled only after that
     * reload ends, not when this method returns. The keyboard hooks are registered last because
     * they need the activity set just above.
     */
    public void setContextValues(Activity aActivity, Constant.TipoAttivita aTipoAttivita, String aqrcode, DatiPresidioModel recuperato, String aclasse_di_rischio, DatiImpiantiSprinklerListener listener) {
        Log.d(TAG, "setContextValues");
        this.listener = listener;
        this.tipoAttivita = aTipoAttivita;
        // Example: ISPEZIONE gives readOnly true, while CONTROLLO or CENSIMENTO give false.
        this.readOnly = aTipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || aTipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || aTipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = aActivity;
        datiIniziali = recuperato;
        populateUI();
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * Gives every list field an empty ArrayList, so that refreshUI can build adapters before any
     * database data exists.
     */
    private void initVariables() {
        Log.d(TAG, "initVariables");
        tipo_impianti = new ArrayList<>();
        tipo_impianto_Array = new ArrayList<>();
        valvola_diametri = new ArrayList<>();
        valvola_diametro_Array = new ArrayList<>();
        valvola_attacchi = new ArrayList<>();
        valvola_attacco_Array = new ArrayList<>();
        valvola_pns = new ArrayList<>();
        valvola_pn_Array = new ArrayList<>();
        pressostati_tipi = new ArrayList<>();
        pressostati_tipo_Array = new ArrayList<>();
        diluvio_attivazioni = new ArrayList<>();
        diluvio_attivazione_Array = new ArrayList<>();
        sprinkler_attacchi = new ArrayList<>();
        sprinkler_attacco_Array = new ArrayList<>();
        sprinkler_tipi_1 = new ArrayList<>();
        sprinkler_tipo_1_Array = new ArrayList<>();
        sprinkler_tipi_2 = new ArrayList<>();
        sprinkler_tipo_2_Array = new ArrayList<>();
        sprinkler_tipi_3 = new ArrayList<>();
        sprinkler_tipo_3_Array = new ArrayList<>();
        sprinkler_tipi_4 = new ArrayList<>();
        sprinkler_tipo_4_Array = new ArrayList<>();
        sprinkler_tipi_5 = new ArrayList<>();
        sprinkler_tipo_5_Array = new ArrayList<>();
        sprinkler_tipi_6 = new ArrayList<>();
        sprinkler_tipo_6_Array = new ArrayList<>();
        sprinkler_tipi_7 = new ArrayList<>();
        sprinkler_tipo_7_Array = new ArrayList<>();
        colori = new ArrayList<>();
        colore_Array = new ArrayList<>();
    }

    /**
     * Binds each field to its widget in the inflated layout. The casts rely on the widget types
     * declared there, and a missing id would make the later calls on that field fail.
     */
    private void initUiRefs() {
        mainLl = (LinearLayout) findViewById(R.id.main_form_ll);
        salvaDatiButton = (Button) findViewById(R.id.fine_b);
        impantoSprinklerTitleTv = (TextView) findViewById(R.id.impianto_sprinkler_title);

        numero_progressivo_tv = (TextView) findViewById(R.id.numero_progressivo_value_tv);
        ubicazione_tv = (TextView) findViewById(R.id.ubicazione_value_tv);
        norma_nfpa13_cb = (CheckBox) findViewById(R.id.norma_nfpa13_cb);
        norma_nfra15_cb = (CheckBox) findViewById(R.id.norma_nfra15_cb);
        norma_ulfm_cb = (CheckBox) findViewById(R.id.norma_ulfm_cb);
        norma_uni9489_cb = (CheckBox) findViewById(R.id.norma_uni9489_cb);
        norma_uni12845_cb = (CheckBox) findViewById(R.id.norma_uni12845_cb);

        tipo_impianto_spinner = (Spinner) findViewById(R.id.tipo_impianto_spinner);
        tipo_impianto_title_tv = (TextView) findViewById(R.id.tipo_impianto_title_tv);
        valvola_modello_tv = (TextView) findViewById(R.id.valvola_modello_value_tv);
        valvola_diametro_spinner = (Spinner) findViewById(R.id.valvola_diametro_spinner);
        valvola_diametro_title_tv = (TextView) findViewById(R.id.valvola_diametro_title_tv);
        valvola_attacco_spinner = (Spinner) findViewById(R.id.valvola_attacco_spinner);
        valvola_attacco_title_tv = (TextView) findViewById(R.id.valvola_attacco_title_tv);
        valvola_produttore_tv = (TextView) findViewById(R.id.valvola_produttore_value_tv);
        // valvola_attacco_spinner and its title are looked up a second time here, and the lookup
        // returns the same widgets as the lines above.
        valvola_attacco_spinner = (Spinner) findViewById(R.id.valvola_attacco_spinner);
        valvola_attacco_title_tv = (TextView) findViewById(R.id.valvola_attacco_title_tv);
        valvola_pn_spinner = (Spinner) findViewById(R.id.valvola_pn_spinner);
        valvola_pn_title_tv = (TextView) findViewById(R.id.valvola_pn_title_tv);
        flussostati_presenti_spinner = (Spinner) findViewById(R.id.flussostati_presenti_spinner);
        flussostati_presenti_title_tv = (TextView) findViewById(R.id.flussostati_presenti_title_tv);
        flussostati_quantita_tv = (TextView) findViewById(R.id.flussostati_quantita_value_tv);
        flussostati_modello_tv = (TextView) findViewById(R.id.flussostati_modello_value_tv);
        flussostati_diametro_tv = (TextView) findViewById(R.id.flussostati_diametro_value_tv);
        pressostati_tipo_spinner = (Spinner) findViewById(R.id.pressostati_tipo_spinner);
        pressostati_tipo_title_tv = (TextView) findViewById(R.id.pressostati_tipo_title_tv);
        pressostati_marca_tv = (TextView) findViewById(R.id.pressostati_marca_value_tv);
        pressostati_modello_tv = (TextView) findViewById(R.id.pressostati_modello_value_tv);
        diluvio_attivazione_spinner = (Spinner) findViewById(R.id.diluvio_attivazione_spinner);
        diluvio_attivazione_title_tv = (TextView) findViewById(R.id.diluvio_attivazione_title_tv);
        sprinkler_produttore_tv = (TextView) findViewById(R.id.sprinkler_produttore_value_tv);
        sprinkler_erogatori_tv = (TextView) findViewById(R.id.sprinkler_n_erogatori_value_tv);
        sprinkler_attacco_spinner = (Spinner) findViewById(R.id.sprinkler_attacco_spinner);
        sprinkler_attacco_title_tv = (TextView) findViewById(R.id.sprinkler_attacco_title_tv);
        sprinkler_tipo_1_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_1_spinner);
        sprinkler_tipo_1_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_1_title_tv);
        sprinkler_tipo_2_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_2_spinner);
        sprinkler_tipo_2_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_2_title_tv);
        sprinkler_tipo_3_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_3_spinner);
        sprinkler_tipo_3_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_3_title_tv);
        sprinkler_tipo_4_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_4_spinner);
        sprinkler_tipo_4_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_4_title_tv);
        sprinkler_tipo_5_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_5_spinner);
        sprinkler_tipo_5_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_5_title_tv);
        sprinkler_tipo_6_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_6_spinner);
        sprinkler_tipo_6_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_6_title_tv);
        sprinkler_tipo_7_spinner = (Spinner) findViewById(R.id.sprinkler_tipo_7_spinner);
        sprinkler_tipo_7_title_tv = (TextView) findViewById(R.id.sprinkler_tipo_7_title_tv);

        colore_spinner = (Spinner) findViewById(R.id.sprinkler_colore_spinner);
        colore_title_tv = (TextView) findViewById(R.id.sprinkler_colore_title_tv);
        altezza_erogatore_tv = (TextView) findViewById(R.id.sprinkler_altezza_value_tv);

        alimentazioni_acquedotti_cb = (CheckBox) findViewById(R.id.acquedotto_cb);
        alimentazioni_serbatoio_gravita_cb = (CheckBox) findViewById(R.id.serbatorio_a_gravita_cb);
        alimentazioni_pompe_cb = (CheckBox) findViewById(R.id.pompe_elettriche_cb);
        alimentazioni_serbatoio_vasca_cb = (CheckBox) findViewById(R.id.serbatoio_vasca_cb);
        alimentazioni_motopompe_cb = (CheckBox) findViewById(R.id.motopompe_cb);

        ricambi_spinner = (Spinner) findViewById(R.id.ricambi_spinner);
        ricambi_title_tv = (TextView) findViewById(R.id.ricambi_title_tv);
        bar_rilevati_tv = (TextView) findViewById(R.id.bar_rilevati_value_tv);
        ultima_manutenzione_mese_et = (EditText) findViewById(R.id.ultima_manutenzione_mese_et);
        ultima_manutenzione_anno_et = (EditText) findViewById(R.id.ultima_manutenzione_anno_et);
        // The date views use the generic findViewById, so their types come from the field
        // declarations without an explicit cast.
        dataFineVitaView = findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);

        note_tv = (TextView) findViewById(R.id.note_value_tv);
    }

    /**
     * Routes the save button to checkDati and hides it. refreshUI, which init calls next, makes
     * the button visible again.
     */
    private void configUiRefs() {
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDati();
            }
        });
        salvaDatiButton.setVisibility(View.GONE);
    }

    /**
     * Asks Utils to hide the soft keyboard when each of these widgets is used. The month and year
     * EditTexts are registered through the same helper as the spinners. It is called from
     * setContextValues because the helper receives the activity, which is null before that.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipo_impianto_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvola_diametro_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvola_attacco_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvola_pn_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, flussostati_presenti_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, pressostati_tipo_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, diluvio_attivazione_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_attacco_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_1_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_2_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_3_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_4_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_5_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_6_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinkler_tipo_7_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, colore_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricambi_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_anno_et);
    }

    /**
     * Picks the button label for the activity type, hides the button and starts the database load.
     * getDataFromDB returns at once. The lists, the button and the field values are updated later
     * from the main-thread callback it posts.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");

        // Example: CONTROLLO shows the effettua_controllo text. CENSIMENTO, ATTIVITA_INTERNA and
        // any type not listed fall to the last branch and show salva_dati.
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

        // Hidden while the lists are reloaded. refreshUI shows it again on the main thread.
        salvaDatiButton.setVisibility(View.GONE);
        // Runs last so that the hidden button and its label are already set when the reload
        // finishes and refreshUI shows the button again.
        getDataFromDB();
    }

    /**
     * Rebuilds every spinner adapter from the current list fields. getDataFromDB replaces those
     * fields with new ArrayList objects, so an adapter created earlier would still point at the
     * old list. Creating new adapters is what makes reloaded values appear. Resetting an adapter
     * also drops the previous selection, which is why loadPresidioData runs after this method.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUIRespectTipoManiglioni");

        mainLl.setVisibility(VISIBLE);
        if (mainLl.getVisibility() == View.VISIBLE) {
            impantoSprinklerTitleTv.setText(getResources().getString(R.string.impianto_sprinkler));
            // Shows the save button that populateUI hid during the reload.
            salvaDatiButton.setVisibility(View.VISIBLE);

            setupDateSpinners();

            tipo_impianto_spinner.setVisibility(View.VISIBLE);
            // The adapter shows tipo_impianto_Array. The same position is later used to index
            // tipo_impianti, so the two lists must stay aligned.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tipo_impianto_Array);
            tipo_impianto_spinner.setAdapter(adapter);
            valvola_diametro_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, valvola_diametro_Array);
            valvola_diametro_spinner.setAdapter(adapter1);
            valvola_attacco_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, valvola_attacco_Array);
            valvola_attacco_spinner.setAdapter(adapter2);
            valvola_pn_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, valvola_pn_Array);
            valvola_pn_spinner.setAdapter(adapter3);
            flussostati_presenti_spinner.setVisibility(View.VISIBLE);
            // The flussostati spinner is not database-driven. It uses the yes_no_entries resource,
            // whose entries are compared with "SI" and "NO" when reading and writing the Y/N flag.
            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            flussostati_presenti_spinner.setAdapter(adapter4);
            pressostati_tipo_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, pressostati_tipo_Array);
            pressostati_tipo_spinner.setAdapter(adapter5);
            diluvio_attivazione_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, diluvio_attivazione_Array);
            diluvio_attivazione_spinner.setAdapter(adapter6);
            sprinkler_attacco_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_attacco_Array);
            sprinkler_attacco_spinner.setAdapter(adapter7);
            sprinkler_tipo_1_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_1_Array);
            sprinkler_tipo_1_spinner.setAdapter(adapter8);
            sprinkler_tipo_2_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_2_Array);
            sprinkler_tipo_2_spinner.setAdapter(adapter9);
            sprinkler_tipo_3_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter10 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_3_Array);
            sprinkler_tipo_3_spinner.setAdapter(adapter10);
            sprinkler_tipo_4_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter11 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_4_Array);
            sprinkler_tipo_4_spinner.setAdapter(adapter11);
            sprinkler_tipo_5_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_5_Array);
            sprinkler_tipo_5_spinner.setAdapter(adapter12);
            sprinkler_tipo_6_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter13 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_6_Array);
            sprinkler_tipo_6_spinner.setAdapter(adapter13);
            sprinkler_tipo_7_spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter14 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, sprinkler_tipo_7_Array);
            sprinkler_tipo_7_spinner.setAdapter(adapter14);
            colore_spinner.setVisibility(View.VISIBLE);
            // The colour list follows the same placeholder-first pattern as the other coded
            // spinners.
            ArrayAdapter<String> adapter15 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, colore_Array);
            colore_spinner.setAdapter(adapter15);

            ricambi_spinner.setVisibility(View.VISIBLE);
            // Ricambi also uses the yes_no_entries resource and is mapped to Y/N in the same way
            // as the flussostati spinner.
            ArrayAdapter<String> adapter16 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.yes_no_entries));
            ricambi_spinner.setAdapter(adapter16);
        } else {
            salvaDatiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every choice list for the sprinkler installation type on a background thread through
     * AsyncTask.execute, so that the database query does not block the UI thread. Each list is
     * built the same way: filter the query result by its proprieta value, sort the matches by
     * chiave, then prepend a placeholder. The new lists are stored in the fields, and the UI is
     * refreshed on the main thread.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Temporary holders for the filtered rows, one per spinner. They are sorted before
                // being copied into the fields.
                ArrayList<DatiPresidi> tipo_impianti_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> valvola_diametri_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> valvola_attacchi_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> valvola_pns_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> pressostati_tipi_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> diluvio_attivazioni_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_attacchi_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_1_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_2_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_3_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_4_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_5_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_6_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> sprinkler_tipi_7_localDBArrayList = new ArrayList<>();
                ArrayList<DatiPresidi> colori_localDBArrayList = new ArrayList<>();
                // query su db
                List<DatiPresidi> fulllist_radioterapia_tipi = AppDatabase.getInstance(getContext()).datiPresidiDao().loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_SPRINKLER.getSigla());
                Log.d(TAG, "#datiPresidi:" + fulllist_radioterapia_tipi.size());
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // The match ignores case, so a row with proprieta "TIPO_IMPIANTO" is also
                        // kept for this spinner.
                        if (elem.getProprieta().equalsIgnoreCase("tipo_impianto")) {
                            tipo_impianti_localDBArrayList.add(elem);
                        }
                    }
                }
                // New lists are created instead of clearing the old ones, because the old ones are
                // still held by the adapters currently on screen. refreshUI then builds adapters
                // over these new objects.
                tipo_impianti = new ArrayList<>();
                tipo_impianto_Array = new ArrayList<>();
                // chiave is compared as a String, so the order is lexicographic. For example, keys
                // "1", "10" and "2" come out as "1", "10", "2", and the spinner shows them in that
                // order.
                Collections.sort(tipo_impianti_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                // The placeholder at index 0 is a DatiPresidi built with its no-argument
                // constructor and shown as an empty string. When it is selected on save, the
                // setter runs only if that chiave passes Utils.isANumber.
                tipo_impianti.add(new DatiPresidi());
                tipo_impianto_Array.add("");
                for (DatiPresidi elem : tipo_impianti_localDBArrayList) {
                    tipo_impianti.add(elem);
                    // The row goes to index i+1 of both lists, after the placeholder, so the shown
                    // text and its record keep the same index.
                    tipo_impianto_Array.add(elem.valore);
                }
                // The count includes the placeholder. With three matching rows, this logs 4.
                Log.d(TAG, "#tipo_impianto_Array:" + tipo_impianto_Array.size());
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the valvola_diametro spinner. They are built into
                        // valvola_diametri and valvola_diametro_Array by the same steps.
                        if (elem.getProprieta().equalsIgnoreCase("valvola_diametro")) {
                            valvola_diametri_localDBArrayList.add(elem);
                        }
                    }
                }
                valvola_diametri = new ArrayList<>();
                valvola_diametro_Array = new ArrayList<>();
                Collections.sort(valvola_diametri_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                valvola_diametri.add(new DatiPresidi());
                valvola_diametro_Array.add("");
                for (DatiPresidi elem : valvola_diametri_localDBArrayList) {
                    valvola_diametri.add(elem);
                    valvola_diametro_Array.add(elem.valore);
                }
                Log.d(TAG, "#valvola_diametro_Array:" + valvola_diametro_Array.size());
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the valvola_attacco spinner, which follow the same filter, sort
                        // and placeholder pattern.
                        if (elem.getProprieta().equalsIgnoreCase("valvola_attacco")) {
                            valvola_attacchi_localDBArrayList.add(elem);
                        }
                    }
                }
                valvola_attacchi = new ArrayList<>();
                valvola_attacco_Array = new ArrayList<>();
                Collections.sort(valvola_attacchi_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                valvola_attacchi.add(new DatiPresidi());
                valvola_attacco_Array.add("");
                for (DatiPresidi elem : valvola_attacchi_localDBArrayList) {
                    valvola_attacchi.add(elem);
                    valvola_attacco_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the valvola_pn spinner.
                        if (elem.getProprieta().equalsIgnoreCase("valvola_pn")) {
                            valvola_pns_localDBArrayList.add(elem);
                        }
                    }
                }
                valvola_pns = new ArrayList<>();
                valvola_pn_Array = new ArrayList<>();
                Collections.sort(valvola_pns_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                valvola_pns.add(new DatiPresidi());
                valvola_pn_Array.add("");
                for (DatiPresidi elem : valvola_pns_localDBArrayList) {
                    valvola_pns.add(elem);
                    valvola_pn_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the pressostati_tipo spinner.
                        if (elem.getProprieta().equalsIgnoreCase("pressostati_tipo")) {
                            pressostati_tipi_localDBArrayList.add(elem);
                        }
                    }
                }
                pressostati_tipi = new ArrayList<>();
                pressostati_tipo_Array = new ArrayList<>();
                Collections.sort(pressostati_tipi_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                pressostati_tipi.add(new DatiPresidi());
                pressostati_tipo_Array.add("");
                for (DatiPresidi elem : pressostati_tipi_localDBArrayList) {
                    pressostati_tipi.add(elem);
                    pressostati_tipo_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the diluvio_attivazione spinner.
                        if (elem.getProprieta().equalsIgnoreCase("diluvio_attivazione")) {
                            diluvio_attivazioni_localDBArrayList.add(elem);
                        }
                    }
                }
                diluvio_attivazioni = new ArrayList<>();
                diluvio_attivazione_Array = new ArrayList<>();
                Collections.sort(diluvio_attivazioni_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                diluvio_attivazioni.add(new DatiPresidi());
                diluvio_attivazione_Array.add("");
                for (DatiPresidi elem : diluvio_attivazioni_localDBArrayList) {
                    diluvio_attivazioni.add(elem);
                    diluvio_attivazione_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the sprinkler_attacco spinner.
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_attacco")) {
                            sprinkler_attacchi_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_attacchi = new ArrayList<>();
                sprinkler_attacco_Array = new ArrayList<>();
                Collections.sort(sprinkler_attacchi_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_attacchi.add(new DatiPresidi());
                sprinkler_attacco_Array.add("");
                for (DatiPresidi elem : sprinkler_attacchi_localDBArrayList) {
                    sprinkler_attacchi.add(elem);
                    sprinkler_attacco_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // The seven sprinkler type sections differ only in the proprieta suffix
                        // and in the pair of fields they fill.
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_1")) {
                            sprinkler_tipi_1_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_1 = new ArrayList<>();
                sprinkler_tipo_1_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_1_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_1.add(new DatiPresidi());
                sprinkler_tipo_1_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_1_localDBArrayList) {
                    sprinkler_tipi_1.add(elem);
                    sprinkler_tipo_1_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_2")) {
                            sprinkler_tipi_2_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_2 = new ArrayList<>();
                sprinkler_tipo_2_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_2_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_2.add(new DatiPresidi());
                sprinkler_tipo_2_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_2_localDBArrayList) {
                    sprinkler_tipi_2.add(elem);
                    sprinkler_tipo_2_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_3")) {
                            sprinkler_tipi_3_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_3 = new ArrayList<>();
                sprinkler_tipo_3_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_3_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_3.add(new DatiPresidi());
                sprinkler_tipo_3_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_3_localDBArrayList) {
                    sprinkler_tipi_3.add(elem);
                    sprinkler_tipo_3_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_4")) {
                            sprinkler_tipi_4_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_4 = new ArrayList<>();
                sprinkler_tipo_4_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_4_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_4.add(new DatiPresidi());
                sprinkler_tipo_4_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_4_localDBArrayList) {
                    sprinkler_tipi_4.add(elem);
                    sprinkler_tipo_4_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_5")) {
                            sprinkler_tipi_5_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_5 = new ArrayList<>();
                sprinkler_tipo_5_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_5_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_5.add(new DatiPresidi());
                sprinkler_tipo_5_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_5_localDBArrayList) {
                    sprinkler_tipi_5.add(elem);
                    sprinkler_tipo_5_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_6")) {
                            sprinkler_tipi_6_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_6 = new ArrayList<>();
                sprinkler_tipo_6_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_6_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_6.add(new DatiPresidi());
                sprinkler_tipo_6_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_6_localDBArrayList) {
                    sprinkler_tipi_6.add(elem);
                    sprinkler_tipo_6_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        if (elem.getProprieta().equalsIgnoreCase("sprinkler_tipo_7")) {
                            sprinkler_tipi_7_localDBArrayList.add(elem);
                        }
                    }
                }
                sprinkler_tipi_7 = new ArrayList<>();
                sprinkler_tipo_7_Array = new ArrayList<>();
                Collections.sort(sprinkler_tipi_7_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                sprinkler_tipi_7.add(new DatiPresidi());
                sprinkler_tipo_7_Array.add("");
                for (DatiPresidi elem : sprinkler_tipi_7_localDBArrayList) {
                    sprinkler_tipi_7.add(elem);
                    sprinkler_tipo_7_Array.add(elem.valore);
                }
                if (fulllist_radioterapia_tipi != null) {
                    for (DatiPresidi elem : fulllist_radioterapia_tipi) {
                        // Rows for the colore spinner, the last list built before the UI is
                        // refreshed.
                        if (elem.getProprieta().equalsIgnoreCase("colore")) {
                            colori_localDBArrayList.add(elem);
                        }
                    }
                }
                colori = new ArrayList<>();
                colore_Array = new ArrayList<>();
                Collections.sort(colori_localDBArrayList, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                colori.add(new DatiPresidi());
                colore_Array.add("");
                for (DatiPresidi elem : colori_localDBArrayList) {
                    colori.add(elem);
                    colore_Array.add(elem.valore);
                }
                // View methods must run on the UI thread, so the refresh is posted to the main
                // looper. refreshUI runs first so that the adapters exist over the new lists.
                // loadPresidioData then chooses positions by indexing those same lists.
                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {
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
     * Fills the form from datiIniziali, or clears the text fields when there is no record or Utils
     * reports no connectivity. In the clearing branch, checkboxes, spinners and date views keep
     * whatever state they had. In the filling branch, each field is given its value and is then
     * disabled when readOnly is true. Spinners are positioned by searching their DatiPresidi list
     * for the stored numeric code.
     */
    public void loadPresidioData() {
        if (datiIniziali == null || !Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-EMPTY");
            // Only the free-text fields are reset here. A spinner keeps its current position,
            // which after refreshUI is the position set by the new adapter.
            numero_progressivo_tv.setText("");
            ubicazione_tv.setText("");
            valvola_modello_tv.setText("");
            valvola_produttore_tv.setText("");
            flussostati_quantita_tv.setText("");
            flussostati_modello_tv.setText("");
            flussostati_diametro_tv.setText("");
            pressostati_marca_tv.setText("");
            pressostati_modello_tv.setText("");
            sprinkler_produttore_tv.setText("");
            sprinkler_erogatori_tv.setText("");
            altezza_erogatore_tv.setText("");
            bar_rilevati_tv.setText("");
            note_tv.setText("");
        } else {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());
            // An empty or null progressive number is shown as an empty field rather than passed to
            // setText.
            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo()))
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            else numero_progressivo_tv.setText("");
            // Enabling first and then disabling when readOnly is set leaves the field enabled
            // exactly when readOnly is false, whatever an earlier call left behind. The other text
            // fields below repeat this pair.
            numero_progressivo_tv.setEnabled(true);
            if (readOnly) numero_progressivo_tv.setEnabled(false);

            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly) ubicazione_tv.setEnabled(false);

            // The checkbox is set only when the stored flag is non-empty. Otherwise it keeps its
            // current checked state.
            if (!Utils.isNullOrEmpty(datiIniziali.getNorma_nfpa13()))
                preselectCheckBox(norma_nfpa13_cb, datiIniziali.getNorma_nfpa13());
            // Checkboxes and spinners are disabled in read-only mode but are not re-enabled by
            // this method.
            if (readOnly) norma_nfpa13_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getNorma_nfra15()))
                preselectCheckBox(norma_nfra15_cb, datiIniziali.getNorma_nfra15());
            if (readOnly) norma_nfra15_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getNorma_ulfm()))
                preselectCheckBox(norma_ulfm_cb, datiIniziali.getNorma_ulfm());
            if (readOnly) norma_ulfm_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getNorma_uni9489()))
                preselectCheckBox(norma_uni9489_cb, datiIniziali.getNorma_uni9489());
            if (readOnly) norma_uni9489_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getNorma_uni12845()))
                preselectCheckBox(norma_uni12845_cb, datiIniziali.getNorma_uni12845());
            if (readOnly) norma_uni12845_cb.setEnabled(false);

            // Walks tipo_impianti, parses each numeric chiave and selects the first entry equal to
            // the stored code. The val > 0 test passes over the placeholder and any zero or
            // negative key. Example: with list [placeholder, "1", "3"] and a stored 3, the loop
            // reaches index 2 and selects it. If no entry matches, the selection is left as it
            // was.
            if (datiIniziali.getTipo_impianto() != null) {
                int index = 0;
                for (DatiPresidi elem : tipo_impianti) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getTipo_impianto().intValue()) {
                        tipo_impianto_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) tipo_impianto_spinner.setEnabled(false);

            valvola_modello_tv.setText(datiIniziali.getValvola_modello());
            valvola_modello_tv.setEnabled(true);
            if (readOnly) valvola_modello_tv.setEnabled(false);

            // The same search by numeric chiave, here over valvola_diametri.
            if (datiIniziali.getValvola_diametro() != null) {
                int index = 0;
                for (DatiPresidi elem : valvola_diametri) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getValvola_diametro().intValue()) {
                        valvola_diametro_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) valvola_diametro_spinner.setEnabled(false);

            valvola_produttore_tv.setText(datiIniziali.getValvola_produttore());
            valvola_produttore_tv.setEnabled(true);
            if (readOnly) valvola_produttore_tv.setEnabled(false);

            // The same search over valvola_attacchi for the stored valvola attacco code.
            if (datiIniziali.getValvola_attacco() != null) {
                int index = 0;
                for (DatiPresidi elem : valvola_attacchi) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getValvola_attacco().intValue()) {
                        valvola_attacco_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) valvola_attacco_spinner.setEnabled(false);

            // The same search over valvola_pns.
            if (datiIniziali.getValvola_pn() != null) {
                int index = 0;
                for (DatiPresidi elem : valvola_pns) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getValvola_pn().intValue()) {
                        valvola_pn_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) valvola_pn_spinner.setEnabled(false);

            // Maps the stored flag to the yes/no resource entries. "Y" selects the entry equal to
            // "SI", and "N" selects the one equal to "NO", both ignoring case. Any other value
            // leaves the spinner unchanged. There is no break, so the whole array is scanned, and
            // the last match would win if two entries were equal.
            if (datiIniziali.getFlussostati_presenti() != null) {
                int index = 0;
                String[] allvalues = getResources().getStringArray(R.array.yes_no_entries);
                for (String elem : allvalues) {
                    if (elem.equalsIgnoreCase("SI") && datiIniziali.getFlussostati_presenti().equalsIgnoreCase("Y")) {
                        flussostati_presenti_spinner.setSelection(index);
                    }
                    if (elem.equalsIgnoreCase("NO") && datiIniziali.getFlussostati_presenti().equalsIgnoreCase("N")) {
                        flussostati_presenti_spinner.setSelection(index);
                    }
                    index += 1;
                }
            }
            if (readOnly) flussostati_presenti_spinner.setEnabled(false);

            flussostati_quantita_tv.setText(datiIniziali.getFlussostati_quantita());
            flussostati_quantita_tv.setEnabled(true);
            if (readOnly) flussostati_quantita_tv.setEnabled(false);

            flussostati_modello_tv.setText(datiIniziali.getFlussostati_modello());
            flussostati_modello_tv.setEnabled(true);
            if (readOnly) flussostati_modello_tv.setEnabled(false);

            flussostati_diametro_tv.setText(datiIniziali.getFlussostati_diametro());
            flussostati_diametro_tv.setEnabled(true);
            if (readOnly) flussostati_diametro_tv.setEnabled(false);

            // The same numeric-code search over pressostati_tipi.
            if (datiIniziali.getPressostati_tipo() != null) {
                int index = 0;
                for (DatiPresidi elem : pressostati_tipi) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getPressostati_tipo().intValue()) {
                        pressostati_tipo_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) pressostati_tipo_spinner.setEnabled(false);

            pressostati_marca_tv.setText(datiIniziali.getPressostati_marca());
            pressostati_marca_tv.setEnabled(true);
            if (readOnly) pressostati_marca_tv.setEnabled(false);

            pressostati_modello_tv.setText(datiIniziali.getPressostati_modello());
            pressostati_modello_tv.setEnabled(true);
            if (readOnly) pressostati_modello_tv.setEnabled(false);

            // The same numeric-code search over diluvio_attivazioni.
            if (datiIniziali.getDiluvio_attivazione() != null) {
                int index = 0;
                for (DatiPresidi elem : diluvio_attivazioni) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getDiluvio_attivazione().intValue()) {
                        diluvio_attivazione_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) diluvio_attivazione_spinner.setEnabled(false);

            sprinkler_produttore_tv.setText(datiIniziali.getSprinkler_produttore());
            sprinkler_produttore_tv.setEnabled(true);
            if (readOnly) sprinkler_produttore_tv.setEnabled(false);

            sprinkler_erogatori_tv.setText(datiIniziali.getSprinkler_erogatori());
            sprinkler_erogatori_tv.setEnabled(true);
            if (readOnly) sprinkler_erogatori_tv.setEnabled(false);

            // The same numeric-code search over sprinkler_attacchi.
            if (datiIniziali.getSprinkler_attacco() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_attacchi) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_attacco().intValue()) {
                        sprinkler_attacco_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_attacco_spinner.setEnabled(false);

            // The seven sprinkler type spinners each search their own list with the matching model
            // getter. A null code skips the search.
            if (datiIniziali.getSprinkler_tipo_1() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_1) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_1().intValue()) {
                        sprinkler_tipo_1_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_1_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_2() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_2) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_2().intValue()) {
                        sprinkler_tipo_2_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_2_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_3() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_3) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_3().intValue()) {
                        sprinkler_tipo_3_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_3_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_4() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_4) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_4().intValue()) {
                        sprinkler_tipo_4_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_4_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_5() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_5) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_5().intValue()) {
                        sprinkler_tipo_5_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_5_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_6() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_6) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_6().intValue()) {
                        sprinkler_tipo_6_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_6_spinner.setEnabled(false);

            if (datiIniziali.getSprinkler_tipo_7() != null) {
                int index = 0;
                for (DatiPresidi elem : sprinkler_tipi_7) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getSprinkler_tipo_7().intValue()) {
                        sprinkler_tipo_7_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) sprinkler_tipo_7_spinner.setEnabled(false);

            // The same search over colori for the stored colour code.
            if (datiIniziali.getColore() != null) {
                int index = 0;
                for (DatiPresidi elem : colori) {
                    Integer val = Utils.isANumber(elem.getChiave()) ? Integer.parseInt(elem.getChiave()) : null;
                    if (val != null && val > 0 && val.intValue() == datiIniziali.getColore().intValue()) {
                        colore_spinner.setSelection(index);
                        break;
                    }
                    index += 1;
                }
            }
            if (readOnly) colore_spinner.setEnabled(false);

            altezza_erogatore_tv.setText(datiIniziali.getAltezza_erogatore());
            altezza_erogatore_tv.setEnabled(true);
            if (readOnly) altezza_erogatore_tv.setEnabled(false);

            // The water supply checkboxes follow the same rule as the norm checkboxes: "Y" checks,
            // any other non-empty value unchecks, and an empty value leaves the box as it is.
            if (!Utils.isNullOrEmpty(datiIniziali.getAlimentazioni_acquedotti()))
                preselectCheckBox(alimentazioni_acquedotti_cb, datiIniziali.getAlimentazioni_acquedotti());
            if (readOnly) alimentazioni_acquedotti_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getAlimentazioni_serbatoio_vasca()))
                preselectCheckBox(alimentazioni_serbatoio_vasca_cb, datiIniziali.getAlimentazioni_serbatoio_vasca());
            if (readOnly) alimentazioni_serbatoio_vasca_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getAlimentazioni_serbatoio_gravita()))
                preselectCheckBox(alimentazioni_serbatoio_gravita_cb, datiIniziali.getAlimentazioni_serbatoio_gravita());
            if (readOnly) alimentazioni_serbatoio_gravita_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getAlimentazioni_pompe()))
                preselectCheckBox(alimentazioni_pompe_cb, datiIniziali.getAlimentazioni_pompe());
            if (readOnly) alimentazioni_pompe_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getAlimentazioni_motopompe()))
                preselectCheckBox(alimentazioni_motopompe_cb, datiIniziali.getAlimentazioni_motopompe());
            if (readOnly) alimentazioni_motopompe_cb.setEnabled(false);

            // Ricambi uses the same Y/N to "SI"/"NO" mapping as the flussostati spinner.
            if (datiIniziali.getRicambi() != null) {
                int index = 0;
                String[] allvalues = getResources().getStringArray(R.array.yes_no_entries);
                for (String elem : allvalues) {
                    if (elem.equalsIgnoreCase("SI") && datiIniziali.getRicambi().equalsIgnoreCase("Y")) {
                        ricambi_spinner.setSelection(index);
                    }
                    if (elem.equalsIgnoreCase("NO") && datiIniziali.getRicambi().equalsIgnoreCase("N")) {
                        ricambi_spinner.setSelection(index);
                    }
                    index += 1;
                }
            }
            if (readOnly) ricambi_spinner.setEnabled(false);

            bar_rilevati_tv.setText(datiIniziali.getBar_rilevati());
            bar_rilevati_tv.setEnabled(true);
            if (readOnly) bar_rilevati_tv.setEnabled(false);

            // A stored month/year string is split into the two EditTexts. When nothing is stored,
            // the two fields are explicitly enabled so they can be typed into.
            if (!Utils.isNullOrEmpty(datiIniziali.getUltima_manutenzione())) {
                preSelectedValueMonthYearOf(ultima_manutenzione_mese_et, ultima_manutenzione_anno_et, datiIniziali.getUltima_manutenzione());
            }else{
                ultima_manutenzione_mese_et.setEnabled(true);
                ultima_manutenzione_anno_et.setEnabled(true);
            }
            if (readOnly) {
                ultima_manutenzione_mese_et.setEnabled(false);
                ultima_manutenzione_anno_et.setEnabled(false);
            }

            // The date views receive the stored dates as they are, and their editability is
            // controlled through setReadOnly instead of setEnabled.
            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);
            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            // The internal activity date is also locked when the form is used for
            // ATTIVITA_INTERNA, even though readOnly is false for that type.
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            // A null or empty note leaves the field's current text in place.
            if (!Utils.isNullOrEmpty(datiIniziali.getNote()))
                note_tv.setText(datiIniziali.getNote());
            note_tv.setEnabled(true);
            if (readOnly) note_tv.setEnabled(false);
        }
    }

    private void setupDateSpinners() {

    }

    private void preSelectedValueOf(Spinner spinner, String aSelected) {
        Adapter spAd = spinner.getAdapter();
        int i, spinnerCount = spAd.getCount();
        int selectedSpinnerID = -1;
        for (i = 0; i < spinnerCount; i++) {
            String spinnervalue = (String) spAd.getItem(i);
            if (!Utils.isNullOrEmpty(aSelected) && spinnervalue.equalsIgnoreCase(aSelected)) {
                selectedSpinnerID = i;
                break;
            }
        }
        if (selectedSpinnerID >= 0)
            spinner.setSelection(selectedSpinnerID);
    }

    /**
     * Splits a stored "month/year" value and pads a one-digit month with a zero. Examples:
     * "2/2022" gives "02" and "2022". "02/2022" and "12/2022" are shown unchanged. "0/2022" keeps
     * "0" because it starts with a zero. A value that does not split into exactly two parts, such
     * as "2022", leaves both fields untouched.
     */
    private void preSelectedValueMonthYearOf(EditText etm, EditText ety, String valueMY) {
        Log.d(TAG, "valueYM:" + valueMY);
        if (!Utils.isNullOrEmpty(valueMY)) {
            // 02/2022
            String[] my = valueMY.split("/");
            if (my.length == 2) {
                String mValue = my[0];
                if (!mValue.startsWith("0")) {
                    if (mValue.length() == 1 && Utils.isANumber(mValue)) {
                        int m = Integer.valueOf(mValue);
                        // For a one-digit number, this condition is true exactly for 1 to 9, which
                        // are the months that get the leading zero.
                        if (!(m == 0 || m >= 10)) {
                            mValue = "0" + mValue;
                        }
                    }
                }
                String yValue = my[1];

                etm.setText(mValue);
                ety.setText(yValue);

            }
        }
    }

    /**
     * Checks the box only for "Y" in any case. Any other value, including "N", "yes" or an empty
     * string, unchecks it. Example: "y" checks it, and "N" unchecks it.
     */
    private void preselectCheckBox(CheckBox cb, String value) {
        if (!Utils.isNullOrEmpty(value)) {
            if (value.equalsIgnoreCase("Y")) {
                cb.setChecked(true);
                return;
            }
        }
        cb.setChecked(false);
    }


    // NEXT

    private void checkDati() {
        // The keyboard is hidden before any dispatch. CENSIMENTO, CONTROLLO, SORVEGLIANZA and
        // ATTIVITA_INTERNA copy the form into the model and validate it. SOSTITUZIONE,
        // CAMBIO_QRCODE and ISPEZIONE go straight to the listener without touching the model. A
        // constant not listed here matches no case, so the button does nothing.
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
     * An empty message makes validateInput call goNext, so the read-only activity types continue
     * without writing the form into the model.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * Copies the form into the activity's model first, so that every check method sees the current
     * input. Each check returns an error text or an empty value. The texts are joined one per
     * line, and the combined message decides between continuing and showing a popup. This path
     * requires the activity to be a BaseAttivitaConDatiPresidioActivity, because the cast below is
     * made without an instanceof test.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();
        // check obbligatorietà
        DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
        // Example of the accumulation: if only the ubicazione and colore checks fail with texts A
        // and B, errorMessage ends as "A\nB". The first error gets no leading newline.
        String error;
        String errorMessage = "";
        // Numero Progressivo
        error = datiPresidio.checkNumeroProgressivo(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // UBICAZIONE
        error = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // TIPO IMPIANTO
        error = datiPresidio.check_tipo_impianto(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // DIAMETRO VALVOLA
        error = datiPresidio.check_Valvola_diametro(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // ATTACCO VALVOLA
        error = datiPresidio.check_Valvola_attacco(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // PN VALVOLA
        error = datiPresidio.check_Valvola_pn(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // FLUSSOSTATI QUANTITA
        error = datiPresidio.check_flussostati_quantita(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER EROGATORI QUANTITA
        error = datiPresidio.check_num_erogatori(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER ATTACCO
        error = datiPresidio.check_Sprinkler_attacco(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 1
        error = datiPresidio.check_Sprinkler_tipo_1(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 2
        error = datiPresidio.check_Sprinkler_tipo_2(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 3
        error = datiPresidio.check_Sprinkler_tipo_3(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 4
        error = datiPresidio.check_Sprinkler_tipo_4(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 5
        error = datiPresidio.check_Sprinkler_tipo_5(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 6
        error = datiPresidio.check_Sprinkler_tipo_6(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER TIPO 7
        error = datiPresidio.check_Sprinkler_tipo_7(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER COLORE
        error = datiPresidio.check_colore(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER ALTEZZA
        error = datiPresidio.check_altezza_erogatore(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // SPRINKLER RICAMBI
        error = datiPresidio.check_Ricambi(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // BAR RILEVATI
        error = datiPresidio.check_bar_rilevati(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // DATA FINE VITA
        error = datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(error)) {
            if (!Utils.isNullOrEmpty(errorMessage))
                errorMessage += "\n" + error;
            else errorMessage = error;
        }

        // An empty message after all the checks means every check passed.
        validateInput(errorMessage);
    }

    /**
     * Writes every widget value into the DatiPresidioModel instance returned by the activity,
     * changing it in place so later steps see the input. With an activity of any other type it
     * does nothing. Checkboxes and yes/no spinners always overwrite their field with "Y" or "N".
     * Coded spinners, the height and the maintenance date write only when their input is usable,
     * otherwise the model keeps its previous value.
     */
    private void populateDatiPresidioModel() {
        if (activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();
            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());

            // An unchecked box writes "N" rather than clearing the field, so the model always
            // holds one of the two flags after a save.
            if (norma_uni12845_cb.isChecked()) {
                datiPresidio.setNorma_uni12845("Y");
            } else {
                datiPresidio.setNorma_uni12845("N");
            }
            if (norma_uni9489_cb.isChecked()) {
                datiPresidio.setNorma_uni9489("Y");
            } else {
                datiPresidio.setNorma_uni9489("N");
            }
            if (norma_ulfm_cb.isChecked()) {
                datiPresidio.setNorma_ulfm("Y");
            } else {
                datiPresidio.setNorma_ulfm("N");
            }
            if (norma_nfpa13_cb.isChecked()) {
                datiPresidio.setNorma_nfpa13("Y");
            } else {
                datiPresidio.setNorma_nfpa13("N");
            }
            if (norma_nfra15_cb.isChecked()) {
                datiPresidio.setNorma_nfra15("Y");
            } else {
                datiPresidio.setNorma_nfra15("N");
            }

            // The spinner position indexes the DatiPresidi list, which relies on the index
            // alignment built in getDataFromDB. When the placeholder is selected and its chiave is
            // not numeric, no setter runs and the stored code is kept.
            String selTipoImp = tipo_impianti.get(tipo_impianto_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipoImp))
                datiPresidio.setTipo_impianto(Utils.fromStringToInt(selTipoImp));

            datiPresidio.setValvola_modello(valvola_modello_tv.getText().toString());

            String selValvolaDiametro = valvola_diametri.get(valvola_diametro_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selValvolaDiametro))
                datiPresidio.setValvola_diametro(Utils.fromStringToInt(selValvolaDiametro));

            datiPresidio.setValvola_produttore(valvola_produttore_tv.getText().toString());

            String selValvolaAttacco = valvola_attacchi.get(valvola_attacco_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selValvolaAttacco))
                datiPresidio.setValvola_attacco(Utils.fromStringToInt(selValvolaAttacco));

            String selValvolaPn = valvola_pns.get(valvola_pn_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selValvolaPn))
                datiPresidio.setValvola_pn(Utils.fromStringToInt(selValvolaPn));

            // Every selection other than "SI" writes "N", including the other yes/no entry.
            String selFlussostatiPresenti = (String) flussostati_presenti_spinner.getSelectedItem();
            if (selFlussostatiPresenti.equalsIgnoreCase("SI")) {
                datiPresidio.setFlussostati_presenti("Y");
            } else {
                datiPresidio.setFlussostati_presenti("N");
            }

            datiPresidio.setFlussostati_quantita(flussostati_quantita_tv.getText().toString());
            datiPresidio.setFlussostati_modello(flussostati_modello_tv.getText().toString());
            datiPresidio.setFlussostati_diametro(flussostati_diametro_tv.getText().toString());

            String selPressostatiTipo = pressostati_tipi.get(pressostati_tipo_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selPressostatiTipo))
                datiPresidio.setPressostati_tipo(Utils.fromStringToInt(selPressostatiTipo));

            datiPresidio.setPressostati_marca(pressostati_marca_tv.getText().toString());
            datiPresidio.setPressostati_modello(pressostati_modello_tv.getText().toString());

            // Like the other coded spinners, the diluvio activation is saved only when the
            // selected chiave is numeric.
            String selAttivazioneDiluvio = diluvio_attivazioni.get(diluvio_attivazione_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selAttivazioneDiluvio))
                datiPresidio.setDiluvio_attivazione(Utils.fromStringToInt(selAttivazioneDiluvio));

            datiPresidio.setSprinkler_produttore(sprinkler_produttore_tv.getText().toString());
            datiPresidio.setSprinkler_erogatori(sprinkler_erogatori_tv.getText().toString());

            String selAttaccoSprinkler = sprinkler_attacchi.get(sprinkler_attacco_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selAttaccoSprinkler))
                datiPresidio.setSprinkler_attacco(Utils.fromStringToInt(selAttaccoSprinkler));

            // The seven sprinkler type codes are read in the same way, each from its own list and
            // spinner.
            String selTipo1Sprinkler = sprinkler_tipi_1.get(sprinkler_tipo_1_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo1Sprinkler))
                datiPresidio.setSprinkler_tipo_1(Utils.fromStringToInt(selTipo1Sprinkler));

            String selTipo2Sprinkler = sprinkler_tipi_2.get(sprinkler_tipo_2_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo2Sprinkler))
                datiPresidio.setSprinkler_tipo_2(Utils.fromStringToInt(selTipo2Sprinkler));

            String selTipo3Sprinkler = sprinkler_tipi_3.get(sprinkler_tipo_3_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo3Sprinkler))
                datiPresidio.setSprinkler_tipo_3(Utils.fromStringToInt(selTipo3Sprinkler));

            String selTipo4Sprinkler = sprinkler_tipi_4.get(sprinkler_tipo_4_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo4Sprinkler))
                datiPresidio.setSprinkler_tipo_4(Utils.fromStringToInt(selTipo4Sprinkler));

            String selTipo5Sprinkler = sprinkler_tipi_5.get(sprinkler_tipo_5_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo5Sprinkler))
                datiPresidio.setSprinkler_tipo_5(Utils.fromStringToInt(selTipo5Sprinkler));

            String selTipo6Sprinkler = sprinkler_tipi_6.get(sprinkler_tipo_6_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo6Sprinkler))
                datiPresidio.setSprinkler_tipo_6(Utils.fromStringToInt(selTipo6Sprinkler));

            String selTipo7Sprinkler = sprinkler_tipi_7.get(sprinkler_tipo_7_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selTipo7Sprinkler))
                datiPresidio.setSprinkler_tipo_7(Utils.fromStringToInt(selTipo7Sprinkler));


            String selColoreSprinkler = colori.get(colore_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(selColoreSprinkler))
                datiPresidio.setColore(Utils.fromStringToInt(selColoreSprinkler));

            // A decimal comma becomes a dot, so "2,5" is saved as "2.5". An empty field leaves the
            // model value unchanged.
            if (!Utils.isNullOrEmpty(altezza_erogatore_tv.getText().toString()))
                datiPresidio.setAltezza_erogatore(altezza_erogatore_tv.getText().toString().replace(",", "."));

            if (alimentazioni_acquedotti_cb.isChecked()) {
                datiPresidio.setAlimentazioni_acquedotti("Y");
            } else {
                datiPresidio.setAlimentazioni_acquedotti("N");
            }
            if (alimentazioni_serbatoio_gravita_cb.isChecked()) {
                datiPresidio.setAlimentazioni_serbatoio_gravita("Y");
            } else {
                datiPresidio.setAlimentazioni_serbatoio_gravita("N");
            }
            if (alimentazioni_pompe_cb.isChecked()) {
                datiPresidio.setAlimentazioni_pompe("Y");
            } else {
                datiPresidio.setAlimentazioni_pompe("N");
            }
            if (alimentazioni_serbatoio_vasca_cb.isChecked()) {
                datiPresidio.setAlimentazioni_serbatoio_vasca("Y");
            } else {
                datiPresidio.setAlimentazioni_serbatoio_vasca("N");
            }
            if (alimentazioni_motopompe_cb.isChecked()) {
                datiPresidio.setAlimentazioni_motopompe("Y");
            } else {
                datiPresidio.setAlimentazioni_motopompe("N");
            }

            // Ricambi is mapped in the same way as the flussostati spinner: "SI" gives "Y",
            // anything else gives "N".
            String selRicambiSprinkler = (String) ricambi_spinner.getSelectedItem();
            if (selRicambiSprinkler.equalsIgnoreCase("SI")) {
                datiPresidio.setRicambi("Y");
            } else {
                datiPresidio.setRicambi("N");
            }

            datiPresidio.setBar_rilevati(bar_rilevati_tv.getText().toString());


            String um_mese = ultima_manutenzione_mese_et.getText().toString();
            String um_anno = ultima_manutenzione_anno_et.getText().toString();

            // The date is written only when both parts are non-empty and numeric. Otherwise the
            // model keeps its previous ultima manutenzione.
            if (!Utils.isNullOrEmpty(um_mese) && !Utils.isNullOrEmpty(um_anno) && Utils.isANumber(um_mese) && Utils.isANumber(um_anno)) {
                String mValue = um_mese;
                int m = Integer.parseInt(mValue);
                // single-digit months get a leading zero
                if (m >= 1 && m <= 9 && mValue.length() == 1) {
                    mValue = "0" + mValue;
                }
                datiPresidio.setUltima_manutenzione(mValue + "/" + um_anno);
            }

            // Both dates are copied unconditionally, so the model takes whatever the views
            // currently return.
            datiPresidio.setDataFineVita(dataFineVitaView.getDate());
            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());

            datiPresidio.setNote(note_tv.getText().toString());
        }
    }

    /**
     * An empty message continues to goNext. Otherwise the joined error text is shown through the
     * activity's error popup, which requires the activity to be a BaseActivity.
     */
    private void validateInput(String errorMessage) {
        if (Utils.isNullOrEmpty(errorMessage)) {
            goNext();
        } else {
            ((BaseActivity) activity).showErrorPopup(errorMessage);
        }
    }

    /**
     * The listener is the only path out of the form. With no listener set, a valid save ends here.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiImpiantiSprinklerInserted();
        }
    }
}
