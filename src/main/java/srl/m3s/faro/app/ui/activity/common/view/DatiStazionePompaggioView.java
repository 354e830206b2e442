/*
 * Shows and edits the data of a pumping-station asset as a form inflated into a vertical
 * LinearLayout, and writes the user's input back into the hosting activity's model. After
 * construction the host must call setContextValues, which sets the activity type and the read-only
 * flag. It then calls populateUI, which relabels the save button and has getDataFromDB load the
 * tipo and adescante option lists on a background thread. When the lists are ready, the main
 * thread rebinds the spinners in refreshUI and fills the fields from the initial model in
 * loadPresidioData. Pressing the save button runs checkDati, which copies the form into the
 * activity's model and validates it, or skips validation, and then shows an error popup or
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
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiStazionePompaggioListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

public class DatiStazionePompaggioView extends LinearLayout {

    LinearLayout mainLl, numero_progressivo_ll, vecchio_codice_ll, ubicazione_ll, tipo_ll, adescante_ll, marca_ll, potenza_motore_ll,
            portata_ll, pressione_ll, a_servizo_ll, misuratore_portata_ll, ultima_manutenzione_ll,
            ultimo_controllo_ll, note_ll;

    EditText numero_progressivo_tv, vecchio_codice_tv, ubicazione_tv, marca_tv, potenza_motore_tv, portata_tv, pressione_tv, note_tv;

    Spinner tipo_spinner, adescante_spinner, misuratore_portata_spinner;

    CheckBox idranti_cb, splinkler_cb;

    EditText ultima_manutenzione_mese_et, ultima_manutenzione_anno_et;

    EditText ultimo_controllo_mese_et, ultimo_controllo_anno_et;

    private CompoundDialogDateView dataUltimaSorveglianzaView;

    private CompoundMonthYearDateView dataFineVitaView;

    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    TextView stazionePompaggioTitleTv, tipo_title_tv, adescante_title_tv, misuratore_portata_title_tv;

    Button salvaDatiButton;

    /**
     * tipi and tipiArray are parallel lists, and so are adescanti and adescantiArray. Spinner
     * position i shows tipiArray.get(i), and saving reads the key of tipi.get(i), so an entry must
     * always be added to both lists together or the saved key will not match the shown label.
     */
    ArrayList<DatiPresidi> tipi, adescanti;
    ArrayList<String> tipiArray, adescantiArray;

    Activity activity;
    private String TAG = "StazPompaggioView";

    DatiStazionePompaggioListener listener;

    /**
     * Model passed to setContextValues and used only to fill the form; saving writes into the
     * model returned by the activity's getDatiPresidio, not into this field.
     */
    DatiPresidioModel datiIniziali;

    /**
     * Decides the save button label, which fields lock and whether validation runs; it stays null
     * until setContextValues is called.
     */
    Constant.TipoAttivita tipoAttivita;

    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; loadPresidioData then disables every
     * input it fills.
     */
    boolean readOnly = false;

    public DatiStazionePompaggioView(Context context) {
        super(context);
        init(context);
    }

    public DatiStazionePompaggioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiStazionePompaggioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiStazionePompaggioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * initUiRefs must run before configUiRefs and refreshUI, because both dereference the
     * looked-up views; at this point refreshUI binds the spinners to the empty lists made by
     * initVariables.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_dati_stazione_pompaggio, this, true);
        setOrientation(VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();
        refreshUI();

        // No model has been set during construction, so in practice the form is filled only after
        // setContextValues supplies one.
        if (datiIniziali != null) {
            populateUI();
        }
    }

    /**
     * Entry point the host activity must call; codiceQR and classe_rischio_sede are accepted but
     * not stored. The activity is kept for resources, keyboard handling and the later casts in
     * checkDati.
     */
    public void setContextValues(Activity activity, Constant.TipoAttivita tipoAttivita,
                                 String codiceQR, DatiPresidioModel datiPresidioModel, String classe_rischio_sede, DatiStazionePompaggioListener listener) {
        Log.d(TAG, "setContextValues");
        this.listener = listener;
        this.tipoAttivita = tipoAttivita;
        this.readOnly = tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE;
        this.activity = activity;
        this.datiIniziali = datiPresidioModel;
        // activity must be assigned before this call, because populateUI reads the button labels
        // through activity.getResources().
        populateUI();

        // hide the keyboard when the spinners and date fields are opened
        addCloseKeyboardOnShowSpinners();
    }

    /**
     * Starts with empty, non-null lists so the first refreshUI can build adapters before any
     * database data exists.
     */
    private void initVariables() {
        Log.d(TAG, "initVariables");
        tipi = new ArrayList<>();
        tipiArray = new ArrayList<>();
        adescanti = new ArrayList<>();
        adescantiArray = new ArrayList<>();
    }

    private void initUiRefs() {
        mainLl = findViewById(R.id.main_form_ll);
        salvaDatiButton = findViewById(R.id.fine_b);

        stazionePompaggioTitleTv = findViewById(R.id.stazione_pompaggio_title);

        numero_progressivo_ll = findViewById(R.id.numero_progressivo_ll);
        vecchio_codice_ll = findViewById(R.id.vecchio_codice_ll);
        ubicazione_ll = findViewById(R.id.ubicazione_ll);
        tipo_ll = findViewById(R.id.tipo_ll);
        adescante_ll = findViewById(R.id.adescante_ll);
        marca_ll = findViewById(R.id.marca_ll);
        potenza_motore_ll = findViewById(R.id.potenza_motore_ll);
        portata_ll = findViewById(R.id.portata_ll);
        pressione_ll = findViewById(R.id.pressione_ll);
        a_servizo_ll = findViewById(R.id.a_servizio_ll);
        misuratore_portata_ll = findViewById(R.id.misuratore_portata_ll);
        ultima_manutenzione_ll = findViewById(R.id.ultima_manutenzione_ll);
        ultimo_controllo_ll = findViewById(R.id.ultimo_controllo_ll);
        note_ll = findViewById(R.id.note_ll);

        numero_progressivo_tv = findViewById(R.id.numero_progressivo_value_tv);
        vecchio_codice_tv = findViewById(R.id.vecchio_codice_value_tv);
        ubicazione_tv = findViewById(R.id.ubicazione_value_tv);
        tipo_spinner = findViewById(R.id.tipo_spinner);
        tipo_title_tv = findViewById(R.id.tipo_title_tv);
        adescante_spinner = findViewById(R.id.adescante_spinner);
        adescante_title_tv = findViewById(R.id.adescante_title_tv);
        marca_tv = findViewById(R.id.marca_value_tv);
        potenza_motore_tv = findViewById(R.id.potenza_motore_value_tv);
        portata_tv = findViewById(R.id.portata_value_tv);
        pressione_tv = findViewById(R.id.pressione_value_tv);

        idranti_cb = findViewById(R.id.idranti_cb);
        splinkler_cb = findViewById(R.id.splinkler_cb);
        misuratore_portata_spinner = findViewById(R.id.misuratore_portata_spinner);
        misuratore_portata_title_tv = findViewById(R.id.misuratore_portata_title_tv);

        ultima_manutenzione_mese_et = findViewById(R.id.ultima_manutenzione_mese_et);
        ultima_manutenzione_anno_et = findViewById(R.id.ultima_manutenzione_anno_et);
        ultimo_controllo_mese_et = findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = findViewById(R.id.ultimo_controllo_anno_et);

        dataUltimaSorveglianzaView = findViewById(R.id.data_ultima_sorveglianza_view);

        dataFineVitaView = findViewById(R.id.data_fine_vita_view);

        dataUltimaAttivitaInternaView = findViewById(R.id.data_ultima_attivita_interna_view);
        note_tv = findViewById(R.id.note_value_tv);
    }

    /**
     * The button stays hidden here, and refreshUI makes it visible once the spinners are bound.
     */
    private void configUiRefs() {
        salvaDatiButton.setOnClickListener(v -> {
            checkDati();
        });
        salvaDatiButton.setVisibility(GONE);
    }

    private void setupDateSpinners() {
    }

    /**
     * Needs the activity, which is why it is called from setContextValues and not from init; it is
     * applied to the month and year EditTexts as well as the two spinners.
     */
    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipo_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, adescante_spinner);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_anno_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultima_manutenzione_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    /**
     * Picks the button label from tipoAttivita, for example CONTROLLO gives effettua_controllo and
     * ISPEZIONE gives fine; any type not listed, including CENSIMENTO, falls through to
     * salva_dati.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");

        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO)
            salvaDatiButton.setText((activity.getResources().getString(R.string.effettua_controllo)));
        else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA)
            salvaDatiButton.setText((activity.getResources().getString(R.string.effettua_sorveglianza)));
        else if (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            salvaDatiButton.setText((activity.getResources().getString(R.string.effettua_sostituzione)));
        } else if (tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            salvaDatiButton.setText((activity.getResources().getString(R.string.fine)));
        } else if (tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            salvaDatiButton.setText((activity.getResources().getString(R.string.effettua_cambio_qr)));
        } else {
            salvaDatiButton.setText((activity.getResources().getString(R.string.salva_dati)));
        }
        // Hidden while the lists are reloaded. refreshUI shows it again on the main thread.
        salvaDatiButton.setVisibility(GONE);
        getDataFromDB();
    }

    /**
     * Each call builds new adapters over whatever lists the fields hold now, so it has to run
     * after getDataFromDB swaps in the loaded lists; loadPresidioData runs afterwards so its
     * selections apply to these adapters.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        mainLl.setVisibility(View.VISIBLE);
        if (mainLl.getVisibility() != View.VISIBLE) {
            salvaDatiButton.setVisibility(GONE);
            return;
        }

        stazionePompaggioTitleTv.setText(getResources().getString(R.string.impianto_stazione_di_pompaggio));
        salvaDatiButton.setVisibility(View.VISIBLE);

        setupDateSpinners();

        tipo_spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tipiArray);
        tipo_spinner.setAdapter(adapter);

        adescante_spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, adescantiArray);
        adescante_spinner.setAdapter(adapter1);


        // Unlike tipo and adescante, the misuratore options come from a fixed resource array, not
        // from the database.
        misuratore_portata_spinner.setVisibility(VISIBLE);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.misuratore_portata_entries));
        misuratore_portata_spinner.setAdapter(adapter2);
    }

    /**
     * Runs the database query off the main thread, splits the rows by property, sorts them, and
     * builds new option lists with a blank first entry. It then posts back to the main looper to
     * rebind the spinners and fill the form.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DatiPresidi> listaTipo = new ArrayList<>();
                ArrayList<DatiPresidi> listaAdescante = new ArrayList<>();
                List<DatiPresidi> datiPresidi = AppDatabase.getInstance(getContext())
                        .datiPresidiDao()
                        .loadDatiPresidio(TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO.getSigla());

                Log.d(TAG, "#datiPresidi:" + datiPresidi.size());
                if (datiPresidi != null) {

                    for (DatiPresidi datiPresidio : datiPresidi) {

                        // Property names are compared ignoring case, so "Tipo" and "TIPO" both
                        // count; rows with any other property are dropped.
                        if (datiPresidio.getProprieta().equalsIgnoreCase("tipo")) {
                            listaTipo.add(datiPresidio);
                        } else if (datiPresidio.getProprieta().equalsIgnoreCase("adescante")) {
                            listaAdescante.add(datiPresidio);
                        }
                    }
                }

                // Replaces the lists instead of clearing them, so adapters bound earlier keep
                // their old lists until refreshUI rebinds the spinners.
                tipi = new ArrayList<>();
                tipiArray = new ArrayList<>();

                adescanti = new ArrayList<>();
                adescantiArray = new ArrayList<>();

                // Tipi
                Collections.sort(listaTipo, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        // Keys are compared as strings, so the order is lexicographic: keys "1",
                        // "10" and "2" end up in that order, not numerically.
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                // The blank entry at index 0 keeps both lists aligned and gives the spinner an
                // empty first choice; every loaded item therefore sits at its sorted index plus
                // one.
                tipi.add(new DatiPresidi());
                tipiArray.add("");
                for (DatiPresidi datiPresidio : listaTipo) {
                    tipi.add(datiPresidio);
                    tipiArray.add(datiPresidio.valore);
                }

                // Adescante
                Collections.sort(listaAdescante, new Comparator<DatiPresidi>() {
                    @Override
                    public int compare(DatiPresidi o1, DatiPresidi o2) {
                        return o1.getChiave().compareTo(o2.getChiave());
                    }
                });
                adescanti.add(new DatiPresidi());
                adescantiArray.add("");
                for (DatiPresidi datiPresidio : listaAdescante) {
                    adescanti.add(datiPresidio);
                    adescantiArray.add(datiPresidio.valore);
                }

                // View updates must happen on the main thread; refreshUI must come first so that
                // loadPresidioData selects positions in the newly bound adapters.
                new Handler(getContext().getMainLooper()).post(new Runnable() {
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
     * With no initial model or no connectivity, only the text fields are cleared, and spinners,
     * checkboxes and date views keep their current state. Otherwise each field is filled from
     * datiIniziali and then disabled when readOnly.
     */
    public void loadPresidioData() {
        if (datiIniziali == null || !Utils.isConnectivityAvailable(this.getContext())) {
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            vecchio_codice_tv.setText("");
            ubicazione_tv.setText("");
            marca_tv.setText("");
            potenza_motore_tv.setText("");
            portata_tv.setText("");
            pressione_tv.setText("");
            note_tv.setText("");
            return;
        } else {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->" + datiIniziali.getNumero_progressivo());
            if (!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else
                numero_progressivo_tv.setText("");

            // Each field is enabled first and then disabled if readOnly, so its final state
            // depends only on the current readOnly value.
            numero_progressivo_tv.setEnabled(true);
            if (readOnly)
                numero_progressivo_tv.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getVecchio_codice())) {
                vecchio_codice_tv.setText(datiIniziali.getVecchio_codice());
            } else {
                vecchio_codice_tv.setText("");
                vecchio_codice_tv.setEnabled(true);
            }
            if (readOnly)
                vecchio_codice_tv.setEnabled(false);

            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly)
                ubicazione_tv.setEnabled(false);

            // Finds the spinner position whose numeric key equals the stored tipo. For example,
            // with tipi as blank, "1", "3" and getTipo() returning 3, the loop selects position 2;
            // non-numeric keys and keys of 0 or less are never matched.
            if (datiIniziali.getTipo() != null) {
                int i = 0;
                for (DatiPresidi datiPresidio : tipi) {
                    Integer keyI = null;
                    if (Utils.isANumber(datiPresidio.chiave))
                        keyI = Integer.parseInt(datiPresidio.chiave);

                    if (keyI != null && keyI > 0 && keyI.intValue() == datiIniziali.getTipo().intValue()) {
                        tipo_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            if (readOnly) {
                tipo_spinner.setEnabled(false);
            }

            if (datiIniziali.getAdescante() != null) {
                int i = 0;
                for (DatiPresidi datiPresidio : adescanti) {
                    Integer keyI = null;
                    if (Utils.isANumber(datiPresidio.chiave))
                        keyI = Integer.parseInt(datiPresidio.chiave);

                    // The adescante spinner is preselected from getAdescante(), the same field
                    // that save writes through setAdescante.
                    if (keyI != null && keyI > 0 && keyI.intValue() == datiIniziali.getAdescante().intValue()) {
                        adescante_spinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            if (readOnly) {
                adescante_spinner.setEnabled(false);
            }
            marca_tv.setText(datiIniziali.getMarca());
            marca_tv.setEnabled(true);
            if (readOnly)
                marca_tv.setEnabled(false);
            potenza_motore_tv.setText(datiIniziali.getPotenza_motore());
            potenza_motore_tv.setEnabled(true);
            if (readOnly)
                potenza_motore_tv.setEnabled(false);
            portata_tv.setText(datiIniziali.getPortata());
            portata_tv.setEnabled(true);
            if (readOnly)
                portata_tv.setEnabled(false);
            pressione_tv.setText(datiIniziali.getPressione());
            pressione_tv.setEnabled(true);
            if (readOnly)
                pressione_tv.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getIdranti()))
                preselectCheckBox(idranti_cb, datiIniziali.getIdranti());
            if (readOnly)
                idranti_cb.setEnabled(false);

            if (!Utils.isNullOrEmpty(datiIniziali.getSprinkler()))
                preselectCheckBox(splinkler_cb, datiIniziali.getSprinkler());
            if (readOnly)
                splinkler_cb.setEnabled(false);

            // Maps the stored code to a label: "Y" selects the entry reading "SI" and "N" selects
            // "NO", both compared ignoring case. The loop does not break, so if several entries
            // match, the last one wins; any other code leaves the selection unchanged.
            if (datiIniziali.getMisuratore_portata() != null) {
                int i = 0;
                String[] misuratore_portataV = getResources().getStringArray(R.array.misuratore_portata_entries);
                for (String misuratorePortata : misuratore_portataV) {
                    if (misuratorePortata.equalsIgnoreCase("SI") && datiIniziali.getMisuratore_portata().equalsIgnoreCase("Y")) {
                        misuratore_portata_spinner.setSelection(i);
                    }
                    if (misuratorePortata.equalsIgnoreCase("NO") && datiIniziali.getMisuratore_portata().equalsIgnoreCase("N")) {
                        misuratore_portata_spinner.setSelection(i);
                    }
                    i++;
                }
            }
            if (readOnly) {
                misuratore_portata_spinner.setEnabled(false);
            }

            // A stored month/year such as "7/2021" is split into the two EditTexts; when the value
            // is empty the fields are only enabled and keep their current text.
            if (!Utils.isNullOrEmpty(datiIniziali.getUltima_manutenzione())) {
                preSelectedValueMonthYearOf(ultima_manutenzione_mese_et, ultima_manutenzione_anno_et, datiIniziali.getUltima_manutenzione());
            } else {
                ultima_manutenzione_mese_et.setEnabled(true);
                ultima_manutenzione_anno_et.setEnabled(true);
            }
            if (readOnly) {
                ultima_manutenzione_mese_et.setEnabled(false);
                ultima_manutenzione_anno_et.setEnabled(false);
            }

            if (!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            } else {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }
            // Besides readOnly, the last-check fields are also locked during a CONTROLLO activity.
            if (readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            // The last-surveillance date is also read-only during a SORVEGLIANZA activity.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);

            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            // The last internal-activity date is also read-only during an ATTIVITA_INTERNA
            // activity.
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            // The note is written only when non-empty, so an empty stored note keeps whatever text
            // the field already shows.
            if (!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if (readOnly)
                note_tv.setEnabled(false);
        }
    }

    private void preSelectedValueOf(Spinner spinner, String value) {
        int index = -1;
        Adapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            String item = (String) adapter.getItem(i);
            if (!Utils.isNullOrEmpty(value) && item.equalsIgnoreCase(value)) {
                index = i;
                break;
            }
        }
        if (index >= 0)
            spinner.setSelection(index);
    }

    /**
     * Splits on "/" and acts only when there are exactly two parts: "7/2021" becomes month "07"
     * and year "2021", and "11/2021" is kept as is. Values such as "2021" or "1/2/2021" leave both
     * fields untouched.
     */
    private void preSelectedValueMonthYearOf(EditText monthEt, EditText yearEt, String valueYM) {
        Log.d(TAG, "valueYM:" + valueYM);
        if (!Utils.isNullOrEmpty(valueYM)) {
            String[] parts = valueYM.split("/");
            if (parts.length == 2) {
                String month = parts[0];

                // padding zeros (only for months of 1 numbers - 07, 08, ecc)
                if (!month.startsWith("0") && month.length() == 1 && Utils.isANumber(month)) {
                    int monthI = Integer.valueOf(month);
                    if (monthI != 0 && monthI < 10)
                        month = "0" + month;
                }
                String year = parts[1];
                monthEt.setText(month);
                yearEt.setText(year);
            }
        }
    }

    /**
     * Only "Y" in any case checks the box, and any other non-empty value unchecks it. The callers
     * pass only non-empty values, so an empty stored value leaves the box as it was.
     */
    private void preselectCheckBox(CheckBox checkBox, String value) {
        if (Utils.isNullOrEmpty(value)) {
            checkBox.setChecked(false);
        } else {
            if (value.equalsIgnoreCase("Y"))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        }
    }

    /**
     * CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA copy and validate the form, while
     * the three read-only types go straight on. Any other type does nothing on press.
     */
    private void checkDati() {
        Utils.hideKeyboard(this.activity);

        switch (tipoAttivita) {
            case CENSIMENTO:
                checkDatiPresidio();
                break;
            case CONTROLLO:
                checkDatiPresidio();
                break;
            case SORVEGLIANZA:
                checkDatiPresidio();
                break;
            case SOSTITUZIONE:
            case CAMBIO_QRCODE:
            case ISPEZIONE:
                skipDatiPresidio();
                break;
            case ATTIVITA_INTERNA:
                checkDatiPresidio();
                break;
        }
    }

    /**
     * Passing an empty message makes validateInput continue at once, without copying the form into
     * the model.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * The form is copied into the activity's model first, so each check method validates what the
     * user just entered.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();

        DatiPresidioModel currModel = ((BaseAttivitaConDatiPresidioActivity) this.activity).getDatiPresidio();

        String numeroProgressivoErr = currModel.checkNumeroProgressivo(getContext());
        String vecchioCodiceErr = currModel.checkVecchioCodice(getContext());
        String ubicazioneErr = currModel.checkUbicazione(getContext());
        String tipoErr = currModel.checkTipo(getContext());
        String estinguenteErr = currModel.checkAdescante(getContext());
        String mispuratorePortataErr = currModel.checkMisuratorePortata(getContext());
        String ultimaManutenzioneErr = currModel.checkUltimaManutenzione(getContext());
        String dataUltimoControlloErr = currModel.checkDataUltimoControllo(getContext());
        String dataFineVitaErr = currModel.checkDataFineVita(getContext());

        // Joins the non-empty messages in a fixed order, separated by newlines. For example, a
        // tipo error and a fine-vita error give "tipoErr\ndataFineVitaErr", and with no errors the
        // result stays empty.
        String value = "";
        if (!Utils.isNullOrEmpty(numeroProgressivoErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += numeroProgressivoErr;
        }
        if (!Utils.isNullOrEmpty(vecchioCodiceErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += vecchioCodiceErr;
        }
        if (!Utils.isNullOrEmpty(ubicazioneErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += ubicazioneErr;
        }
        if (!Utils.isNullOrEmpty(tipoErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += tipoErr;
        }
        if (!Utils.isNullOrEmpty(estinguenteErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += estinguenteErr;
        }
        if (!Utils.isNullOrEmpty(mispuratorePortataErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += mispuratorePortataErr;
        }
        if (!Utils.isNullOrEmpty(ultimaManutenzioneErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += ultimaManutenzioneErr;
        }
        if (!Utils.isNullOrEmpty(dataUltimoControlloErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += dataUltimoControlloErr;
        }
        if (!Utils.isNullOrEmpty(dataFineVitaErr)) {
            if (!Utils.isNullOrEmpty(value))
                value += "\n";
            value += dataFineVitaErr;
        }

        validateInput(value);
    }

    /**
     * Writes the form into the model owned by the activity, and does nothing if the activity is
     * not a BaseAttivitaConDatiPresidioActivity. Fields whose input is not numeric keep their
     * previous model values.
     */
    private void populateDatiPresidioModel() {
        if (this.activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel currModel = ((BaseAttivitaConDatiPresidioActivity) this.activity).getDatiPresidio();

            currModel.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            currModel.setVecchio_codice(vecchio_codice_tv.getText().toString());

            currModel.setUbicazione(ubicazione_tv.getText().toString());

            // The spinner position indexes adescanti directly, which works because of the blank
            // entry kept at index 0 of both parallel lists.
            String adescanteKey = adescanti.get(adescante_spinner.getSelectedItemPosition()).chiave;
            if (Utils.isANumber(adescanteKey))
                currModel.setAdescante(Utils.fromStringToInt(adescanteKey));

            String tipiKey = tipi.get(tipo_spinner.getSelectedItemPosition()).chiave;
            Log.d(TAG, "SONO QUI tipiKey:" + tipiKey);
            if (Utils.isANumber(tipiKey)) {
                Log.d(TAG, "SONO QUI 2:" + Utils.fromStringToInt(tipiKey));
                currModel.setTipo(Utils.fromStringToInt(tipiKey));
            }
            currModel.setMarca(marca_tv.getText().toString());
            currModel.setPotenza_motore(potenza_motore_tv.getText().toString());
            currModel.setPortata(portata_tv.getText().toString());
            currModel.setPressione(pressione_tv.getText().toString());

            // Checkboxes are always stored as "Y" or "N", the same codes preselectCheckBox reads
            // back.
            if (idranti_cb.isChecked())
                currModel.setIdranti("Y");
            else
                currModel.setIdranti("N");

            if (splinkler_cb.isChecked())
                currModel.setSprinkler("Y");
            else
                currModel.setSprinkler("N");

            // Any label other than "SI", ignoring case, is stored as "N".
            String misuratorePortataSel = (String) misuratore_portata_spinner.getSelectedItem();

            if (misuratorePortataSel.equalsIgnoreCase("SI"))
                currModel.setMisuratore_portata("Y");
            else
                currModel.setMisuratore_portata("N");

            // Both parts must be non-empty and numeric. A single-digit month from 1 to 9 is
            // zero-padded, so "7" and "2021" become "07/2021", while "07" or "12" are kept as
            // typed; the result uses the same form that preSelectedValueMonthYearOf splits.
            String ultimaManutenzioneMese = ultima_manutenzione_mese_et.getText().toString();
            String ultimaManutenzioneAnno = ultima_manutenzione_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(ultimaManutenzioneMese) && !Utils.isNullOrEmpty(ultimaManutenzioneAnno) &&
                    Utils.isANumber(ultimaManutenzioneMese) && Utils.isANumber(ultimaManutenzioneAnno)) {
                int ultimaManutenzioneMeseI = Integer.parseInt(ultimaManutenzioneMese);
                if (ultimaManutenzioneMeseI >= 1 && ultimaManutenzioneMeseI <= 9 && ultimaManutenzioneMese.length() == 1)
                    ultimaManutenzioneMese = "0" + ultimaManutenzioneMese;

                currModel.setUltima_manutenzione(ultimaManutenzioneMese + "/" + ultimaManutenzioneAnno);
            }

            String ultimoControlloMese = ultimo_controllo_mese_et.getText().toString();
            String ultimoControlloAnno = ultimo_controllo_anno_et.getText().toString();
            if (!Utils.isNullOrEmpty(ultimoControlloMese) && !Utils.isNullOrEmpty(ultimoControlloAnno) &&
                    Utils.isANumber(ultimoControlloMese) && Utils.isANumber(ultimoControlloAnno)) {
                int ultimoControlloMeseI = Integer.parseInt(ultimoControlloMese);
                if (ultimoControlloMeseI >= 1 && ultimoControlloMeseI <= 9 && ultimoControlloMese.length() == 1)
                    ultimoControlloMese = "0" + ultimoControlloMese;

                currModel.setUltimo_controllo(ultimoControlloMese + "/" + ultimoControlloAnno);
            }

            // Dates come from the compound views as they hold them, and no padding or format check
            // is done here.
            currModel.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());

            currModel.setDataFineVita(dataFineVitaView.getDate());
            currModel.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());

            currModel.setNote(note_tv.getText().toString());
        }
    }

    /**
     * An empty message means success and moves on through goNext; otherwise the combined text is
     * shown in the base activity's error popup.
     */
    private void validateInput(String errorMessage) {
        if (Utils.isNullOrEmpty(errorMessage))
            goNext();
        else
            ((BaseActivity) this.activity).showErrorPopup(errorMessage);
    }

    /**
     * With no listener registered, a successful save ends silently.
     */
    private void goNext() {
        if (listener != null) {
            listener.onDatiStazionePompaggioInserted();
        }
    }
}
