/*
 * A vertical compound form that shows a record's text fields, a month/year pair, three date views
 * and four repeatable sections of item rows, and copies them into the host activity's shared
 * DatiPresidioModel on save. The constructor inflates and wires the layout; setContextValues then
 * supplies the activity, the activity type and the existing record, and populateUI labels the save
 * button and, via a main-thread post, fills the fields and item rows from that record. Each
 * section keeps an ArrayList of row views in step with a container LinearLayout, and each row view
 * calls back the matching removeIdrante method with its rowIndex. Pressing save validates the
 * form, skips validation or does nothing, depending on the activity type; errors are joined into
 * one popup, and success notifies the DatiImpiantoIdricoListener.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiAttaccoVvfModel;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiRubinettiModel;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiSopraSuoloModel;
import srl.m3s.faro.app.local_db.model.common.DatiIdrantiSottoSuoloModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiDinamiciImpiantoIdricoListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.DatiImpiantoIdricoListener;
import srl.m3s.faro.app.ui.activity.common.view.compound.CompoundDialogDateView;
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView;

public class DatiImpiantoIdricoView extends LinearLayout implements DatiDinamiciImpiantoIdricoListener {
    private String TAG = "ImpiantoIdricoView";
    /**
     * Host activity, set only by setContextValues; populateUI reads string resources from it and
     * the save path casts it to BaseAttivitaConDatiPresidioActivity and BaseActivity, so it must
     * be set before either runs.
     */
    Activity activity;

    TextView impantoIdricoTitleTv;
    LinearLayout mainLl;

    TextView numero_progressivo_tv, ubicazione_tv, note_tv;
    EditText ultimo_controllo_mese_et, ultimo_controllo_anno_et;

    private CompoundDialogDateView dataUltimaSorveglianzaView;
    private CompoundMonthYearDateView dataFineVitaView;
    private CompoundDialogDateView dataUltimaAttivitaInternaView;

    ImageButton addIdranteSopraSuoloButton, addIdranteSottoSuoloButton, addIdranteRubinettiButton, addIdranteAttaccoVvfButton;
    LinearLayout idranteSopraSuoloLl, idranteSottoSuoloLl, idranteRubinettiLl, idranteAttaccoVvfLl;

    Button salvaDatiButton;

    /**
     * Existing record passed to setContextValues and only read here; edits are written to the
     * model returned by the activity's getDatiPresidio instead.
     */
    DatiPresidioModel datiIniziali;
    Constant.TipoAttivita tipoAttivita;
    /**
     * True for SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE; it disables the text fields and date
     * views in loadPresidioData, and the same three types skip validation in checkDati.
     */
    boolean readOnly = false;

    /**
     * Receives the success callback from goNext; set by setContextValues.
     */
    DatiImpiantoIdricoListener listener;

    /**
     * Row views per section, kept in the same order as the children of the matching container, so
     * a list index is also a child index for removeViewAt.
     */
    ArrayList<DatiSezioneIdrantiSopraSuoloItemView> idrantiSopraSuoloViews;
    ArrayList<DatiSezioneIdrantiSottoSuoloItemView> idrantiSottoSuoloViews;
    ArrayList<DatiSezioneIdrantiRubinettiItemView> idrantiRubinettiViews;
    ArrayList<DatiSezioneIdrantiAttacchiVVFItemView> idrantiAttaccoVvfViews;

    public DatiImpiantoIdricoView(Context context) {
        super(context);
        init(context);

    }
    public DatiImpiantoIdricoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatiImpiantoIdricoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DatiImpiantoIdricoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the view in a fixed order: the layout must be inflated before initUiRefs looks up
     * child views, and those refs must exist before configUiRefs attaches listeners and refreshUI
     * shows the form.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_dati_impianto_idrico_view, this, true);
        setOrientation(LinearLayout.VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();

        refreshUI();

        if(datiIniziali!=null){
            populateUI();
        }
    }

    /**
     * Must be called after construction and before the user saves, since checkDati switches on
     * tipoAttivita and the save path casts activity. activity is assigned before populateUI
     * because populateUI reads resources from it. Example: ISPEZIONE gives readOnly true,
     * CONTROLLO gives false.
     */
    public void setContextValues(Activity act, Constant.TipoAttivita tipoAtt, String codiceQR, DatiPresidioModel exixtingDatiPresidio, String classe_riscio_sede, DatiImpiantoIdricoListener lstr) {
        Log.d(TAG, "setContextValues");
        this.listener = lstr;
        this.tipoAttivita = tipoAtt;
        this.readOnly = (tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE || tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE || tipoAttivita == Constant.TipoAttivita.ISPEZIONE);
        this.activity = act;
        this.datiIniziali = exixtingDatiPresidio;
        populateUI();

        // Needs activity, which is assigned just above, so this stays after that assignment.
        addCloseKeyboardOnShowSpinners();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
        idrantiSopraSuoloViews = new ArrayList<>();
        idrantiSottoSuoloViews = new ArrayList<>();
        idrantiRubinettiViews = new ArrayList<>();
        idrantiAttaccoVvfViews = new ArrayList<>();
    }

    private void initUiRefs() {
        mainLl =  (LinearLayout) findViewById(R.id.main_form_ll);

        salvaDatiButton = (Button) findViewById(R.id.fine_b);

        impantoIdricoTitleTv = (TextView) findViewById(R.id.impianto_idrico_title);

        numero_progressivo_tv = (TextView) findViewById(R.id.numero_progressivo_value_tv);
        ubicazione_tv = (TextView) findViewById(R.id.ubicazione_value_tv);

        ultimo_controllo_mese_et = (EditText) findViewById(R.id.ultimo_controllo_mese_et);
        ultimo_controllo_anno_et = (EditText) findViewById(R.id.ultimo_controllo_anno_et);

        dataUltimaSorveglianzaView = (CompoundDialogDateView) findViewById(R.id.data_ultima_sorveglianza_view);
        dataFineVitaView  = (CompoundMonthYearDateView) findViewById(R.id.data_fine_vita_view);
        dataUltimaAttivitaInternaView = (CompoundDialogDateView) findViewById(R.id.data_ultima_attivita_interna_view);

        note_tv = (TextView) findViewById(R.id.note_value_tv);


        addIdranteSopraSuoloButton = (ImageButton) findViewById(R.id.ii_sezione_idranti_sopra_suolo_add_b);
        idranteSopraSuoloLl = (LinearLayout) findViewById(R.id.ii_sezione_idranti_sopra_suolo_ll);

        addIdranteSottoSuoloButton = (ImageButton) findViewById(R.id.ii_sezione_idranti_sotto_suolo_add_b);
        idranteSottoSuoloLl = (LinearLayout) findViewById(R.id.ii_sezione_idranti_sotto_suolo_ll);

        addIdranteRubinettiButton = (ImageButton) findViewById(R.id.ii_sezione_rubinetti_add_b);
        idranteRubinettiLl = (LinearLayout) findViewById(R.id.ii_sezione_rubinetti_ll);

        addIdranteAttaccoVvfButton = (ImageButton) findViewById(R.id.ii_sezione_attacchi_vvf_add_b);
        idranteAttaccoVvfLl = (LinearLayout) findViewById(R.id.ii_sezione_attacchi_vvf_ll);

    }

    private void configUiRefs() {
        salvaDatiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDati();
            }
        });
        // Hidden here, but refreshUI runs right after configUiRefs in init and shows it again.
        salvaDatiButton.setVisibility(GONE);

        // sopra suolo
        addIdranteSopraSuoloButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addIdranteEmptySopraSuoloItem();
            }
        });
        // sotto suolo
        addIdranteSottoSuoloButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addIdranteEmptySottoSuoloItem();
            }
        });
        // rubinetti
        addIdranteRubinettiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addIdranteEmptyRubinettiItem();
            }
        });
        // attachi vvf
        addIdranteAttaccoVvfButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addIdranteEmptyAttaccoVvfItem();
            }
        });
    }

    private void addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_mese_et);
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimo_controllo_anno_et);
    }

    /**
     * Picks the save button label from the activity type, falling back to the generic save label
     * for any other type, including null, and then schedules the data load.
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");
        if(tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_controllo));
        } else if(tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sorveglianza));
        } else if(tipoAttivita == Constant.TipoAttivita.SOSTITUZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_sostituzione));
        } else if(tipoAttivita == Constant.TipoAttivita.ISPEZIONE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.fine));
        } else if(tipoAttivita == Constant.TipoAttivita.CAMBIO_QRCODE) {
            salvaDatiButton.setText(activity.getResources().getString(R.string.effettua_cambio_qr));
        } else {
            salvaDatiButton.setText(activity.getResources().getString(R.string.salva_dati));
        }
        getDataFromDB();
    }

    /**
     * Makes the main form visible, sets the title and shows the save button; it runs from init and
     * again before each load posted by getDataFromDB.
     */
    private void refreshUI() {
        Log.d(TAG, "refreshUI");
        mainLl.setVisibility(VISIBLE);
        if(mainLl.getVisibility()==VISIBLE) {
            impantoIdricoTitleTv.setText(getResources().getString(R.string.impianto_idrico));
            salvaDatiButton.setVisibility(VISIBLE);
            setupDateSpinners();
        } else {
            salvaDatiButton.setVisibility(GONE);
        }
    }
    private void setupDateSpinners() {

    }

    /**
     * The Runnable runs on AsyncTask's background executor but only posts back to the main looper,
     * so refreshUI and loadPresidioData run on the UI thread, after the current call has returned;
     * view changes must stay on that thread.
     */
    private void getDataFromDB() {
        Log.d(TAG, "getDataFromDB");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Handler mHandler = new Handler(getContext().getMainLooper());
                mHandler.post(new Runnable() {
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
     * Fills the form from datiIniziali. With no record or no network connection it only clears the
     * three text fields, leaving the month/year fields, date views and row views as they are.
     * Otherwise each field is first enabled and then disabled by readOnly, so its state matches
     * the current activity type whatever it was before.
     */
    public void loadPresidioData() {
        if(datiIniziali==null || !Utils.isConnectivityAvailable(getContext())) {
            Log.d(TAG, "loadPresidioData-EMPTY");
            numero_progressivo_tv.setText("");
            ubicazione_tv.setText("");
            note_tv.setText("");
        } else {
            Log.d(TAG, "loadPresidioData-LOAD EXISTS->"+datiIniziali.getNumero_progressivo());
            if(!Utils.isNullOrEmpty(datiIniziali.getNumero_progressivo())) {
                numero_progressivo_tv.setText(datiIniziali.getNumero_progressivo());
            } else {
                numero_progressivo_tv.setText("");
            }
            numero_progressivo_tv.setEnabled(true);
            if (readOnly) {
                numero_progressivo_tv.setEnabled(false);
            }
            ubicazione_tv.setText(datiIniziali.getUbicazione());
            ubicazione_tv.setEnabled(true);
            if (readOnly) {
                ubicazione_tv.setEnabled(false);
            }

            // A stored last-control value is split into the two fields; their enabled state is
            // settled by the check that follows.
            if(!Utils.isNullOrEmpty(datiIniziali.getUltimo_controllo())) {
                preSelectedValueMonthYearOf(ultimo_controllo_mese_et, ultimo_controllo_anno_et, datiIniziali.getUltimo_controllo());
            } else {
                ultimo_controllo_mese_et.setEnabled(true);
                ultimo_controllo_anno_et.setEnabled(true);
            }

            // CONTROLLO also locks the last-control month and year, on top of the read-only types.
            if(readOnly || tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                ultimo_controllo_mese_et.setEnabled(false);
                ultimo_controllo_anno_et.setEnabled(false);
            }

            dataUltimaSorveglianzaView.setDate(datiIniziali.getUltima_sorveglianza());
            // Besides the read-only types, SORVEGLIANZA locks this date, and ATTIVITA_INTERNA
            // locks the internal-activity date below.
            dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA);

            dataFineVitaView.setDate(datiIniziali.getDataFineVita());
            dataFineVitaView.setReadOnly(readOnly);

            dataUltimaAttivitaInternaView.setDate(datiIniziali.getDataUltimaAttivitaInterna());
            dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA);

            // An empty stored note leaves whatever text the field already holds.
            if(!Utils.isNullOrEmpty(datiIniziali.getNote())) {
                note_tv.setText(datiIniziali.getNote());
            }
            note_tv.setEnabled(true);
            if(readOnly) {
                note_tv.setEnabled(false);
            }

            // Each stored item becomes a row appended after any rows already in the section,
            // indexed by the list size at that moment.
            if(datiIniziali.getIdranti_sopra_suolo().size()>0) {
                for(DatiIdrantiSopraSuoloModel model: datiIniziali.getIdranti_sopra_suolo()) {
                    addIdranteSopraSuoloItem(model);
                }
            }

            if(datiIniziali.getIdranti_sotto_suolo().size()>0) {
                for(DatiIdrantiSottoSuoloModel model: datiIniziali.getIdranti_sotto_suolo()) {
                    addIdranteSottoSuoloItem(model);
                }
            }

            if(datiIniziali.getIdranti_rubinetti().size()>0) {
                for(DatiIdrantiRubinettiModel model: datiIniziali.getIdranti_rubinetti()) {
                    addIdranteRubinettiItem(model);
                }
            }

            if(datiIniziali.getIdranti_attacco_vvf().size()>0) {
                for(DatiIdrantiAttaccoVvfModel model: datiIniziali.getIdranti_attacco_vvf()) {
                    addIdranteAttaccoVvfItem(model);
                }
            }
        }
    }

    /**
     * Linear search of the adapter for the first item equal to value ignoring case; items are cast
     * to String. A null or empty value matches nothing, and with no match the selection is left
     * unchanged. Example: items SI and NO with value "no" select index 1.
     */
    private void preSelectedValueOf(Spinner spinner, String value) {
        Adapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        int selectedIndex = -1;
        for (int i = 0; i < n; i++) {
            String s = (String) adapter.getItem(i);
            if(Utils.isNullOrEmpty(value) || !s.equalsIgnoreCase(value)){

            } else {
                selectedIndex = i;
                break;
            }
        }
        if( selectedIndex >= 0) {
            spinner.setSelection(selectedIndex);
        }
    }
    /**
     * Expects "month/year" with exactly two parts; any other shape leaves both fields untouched. A
     * one-digit month from 1 to 9 gets a leading zero: "3/2021" gives "03" and "2021", while
     * "03/2021" and "12/2021" pass through and "0/2021" keeps "0". String.split drops trailing
     * empty parts, so "3/" yields one part and is ignored.
     */
    private void preSelectedValueMonthYearOf(EditText etM, EditText etY, String valueYM) {
        // mese/anno
        Log.d(TAG, "valueYM:"+valueYM);
        if(!Utils.isNullOrEmpty(valueYM)) {
            String[] elements = valueYM.split("/");
            if(elements.length==2) {
                // mese
                String m = elements[0];
                if(!m.startsWith("0") && m.length()==1 && Utils.isANumber(m)){
                    int mint = Integer.valueOf(m);
                    if(mint!=0 && mint<10) {
                        m = "0"+m;
                    }
                }
                // anno
                String a = elements[1];
                etM.setText(m);
                etY.setText(a);
            }
        }
    }
    /**
     * Only "Y" in any case checks the box; null, empty and every other value uncheck it, so the
     * box never keeps a previous state.
     */
    private void preselectCheckBox(CheckBox cb, String value) {
        if(Utils.isNullOrEmpty(value)) {
            cb.setChecked(false);
        } else {
            if (value.equalsIgnoreCase("Y")) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }


    /**
     * CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA copy and validate the form, while
     * SOSTITUZIONE, CAMBIO_QRCODE and ISPEZIONE go straight on. Any other type does nothing, and a
     * null tipoAttivita throws a NullPointerException at the switch.
     */
    private void checkDati() {
        Utils.hideKeyboard(activity);
        switch(tipoAttivita) {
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
                skipDatiPresidio();
                break;
            case ISPEZIONE:
                skipDatiPresidio();
                break;

        }
    }

    /**
     * An empty message makes validateInput call goNext without copying or checking any field.
     */
    private void skipDatiPresidio() {
        validateInput("");
    }

    /**
     * Copies the form into the activity's model first, so the checks see current values; the
     * activity must be a BaseAttivitaConDatiPresidioActivity here, since the cast below is not
     * guarded by instanceof.
     */
    private void checkDatiPresidio() {
        populateDatiPresidioModel();

        DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity)activity).getDatiPresidio();

        // numero progressivo
        String numProgErr = datiPresidio.checkNumeroProgressivo(getContext());
        // Messages are joined with newlines in a fixed order: number, location, last control, end
        // of life. With only a location error U and an end-of-life error F, the result is U, a
        // newline, then F; with no errors it stays empty and saving proceeds.
        String errorMessage = "";
        if (!Utils.isNullOrEmpty(numProgErr)) {
            if(!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage+="\n";
            }
            errorMessage += numProgErr;
        }
        // ubicazione
        String ubErr = datiPresidio.checkUbicazione(getContext());
        if (!Utils.isNullOrEmpty(ubErr)) {
            if(!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage+="\n";
            }
            errorMessage += ubErr;
        }
        // dataUltimoControllo
        String dataUltimoControlloErr = datiPresidio.checkDataUltimoControllo(getContext());
        if (!Utils.isNullOrEmpty(dataUltimoControlloErr)) {
            if(!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage+="\n";
            }
            errorMessage += dataUltimoControlloErr;
        }
        // dataFineVita
        String dataFineVitaErr = datiPresidio.checkDataFineVita(getContext());
        if (!Utils.isNullOrEmpty(dataFineVitaErr)) {
            if(!Utils.isNullOrEmpty(errorMessage)) {
                errorMessage+="\n";
            }
            errorMessage += dataFineVitaErr;
        }

        validateInput(errorMessage);
    }
    /**
     * Writes every form field into the shared model returned by the activity, so the checks and
     * the listener's receiver see the edits; for any other activity class nothing is written.
     */
    private void populateDatiPresidioModel(){
        if(activity instanceof BaseAttivitaConDatiPresidioActivity) {
            DatiPresidioModel datiPresidio = ((BaseAttivitaConDatiPresidioActivity) activity).getDatiPresidio();

            // progressivo
            datiPresidio.setNumero_progressivo(numero_progressivo_tv.getText().toString());
            // ubicazione
            datiPresidio.setUbicazione(ubicazione_tv.getText().toString());
            // dataUltimoControllo
            String dataUltimoControlloMonth = ultimo_controllo_mese_et.getText().toString();
            String dataUltimoControlloYear = ultimo_controllo_anno_et.getText().toString();
            // Stored only when both fields are non-empty numbers, otherwise the model keeps its
            // previous value. Example: month "7" and year "2023" store "07/2023", while "07" or
            // "12" are kept as typed.
            if (!Utils.isNullOrEmpty(dataUltimoControlloMonth) && !Utils.isNullOrEmpty(dataUltimoControlloYear)
                    && Utils.isANumber(dataUltimoControlloMonth) && Utils.isANumber(dataUltimoControlloYear)) {
                // mese
                int m = Integer.parseInt(dataUltimoControlloMonth);
                if(m>=1 && m<=9 && dataUltimoControlloMonth.length()==1){
                    dataUltimoControlloMonth = "0"+dataUltimoControlloMonth;
                }
                datiPresidio.setUltimo_controllo(dataUltimoControlloMonth + "/" + dataUltimoControlloYear);
            }
            // dataUltimaSorveglianza
            datiPresidio.setUltima_sorveglianza(dataUltimaSorveglianzaView.getDate());
            // dataFineVita
            datiPresidio.setDataFineVita(dataFineVitaView.getDate());
            // dataUltimaAttivitaInterna
            datiPresidio.setDataUltimaAttivitaInterna(dataUltimaAttivitaInternaView.getDate());
            // note
            datiPresidio.setNote(note_tv.getText().toString());

            // The rows on screen replace the stored items, so a second save does not add them again.
            datiPresidio.setIdranti_sopra_suolo(new ArrayList<>());
            datiPresidio.setIdranti_sotto_suolo(new ArrayList<>());
            datiPresidio.setIdranti_rubinetti(new ArrayList<>());
            datiPresidio.setIdranti_attacco_vvf(new ArrayList<>());
            // DatiIdrantiSopraSuoloModel
            if (idrantiSopraSuoloViews != null && idrantiSopraSuoloViews.size() > 0) {
                for (DatiSezioneIdrantiSopraSuoloItemView view : idrantiSopraSuoloViews) {
                    datiPresidio.addIdranti_sopra_suolo(view.getUpdateModel());
                }
            }
            // DatiIdrantiSottoSuoloModel
            if (idrantiSottoSuoloViews != null && idrantiSottoSuoloViews.size() > 0) {
                for (DatiSezioneIdrantiSottoSuoloItemView view : idrantiSottoSuoloViews) {
                    datiPresidio.addIdranti_sotto_suolo(view.getUpdateModel());
                }
            }
            // DatiIdrantiRubinettiModel
            if (idrantiRubinettiViews != null && idrantiRubinettiViews.size() > 0) {
                for (DatiSezioneIdrantiRubinettiItemView view : idrantiRubinettiViews) {
                    datiPresidio.addIdranti_rubinetti(view.getUpdateModel());
                }
            }
            // DatiIdrantiAttaccoVvfModel
            if (idrantiAttaccoVvfViews != null && idrantiAttaccoVvfViews.size() > 0) {
                for (DatiSezioneIdrantiAttacchiVVFItemView view : idrantiAttaccoVvfViews) {
                    datiPresidio.addIdranti_attacco_vvf(view.getUpdateModel());
                }
            }
        }
    }

    /**
     * A null or empty message means success; otherwise the host, which must be a BaseActivity,
     * shows the message and the listener is not called.
     */
    private void validateInput(String errorMessage) {
        if (Utils.isNullOrEmpty(errorMessage)) {
            goNext();
        } else {
            ((BaseActivity)activity).showErrorPopup(errorMessage);
        }
    }

    /**
     * With no listener set, a successful save has no further effect.
     */
    private void goNext() {
        if(listener != null) {
            listener.onDatiImpiantoIdricoInserted();
        }
    }

    /**
     * Called by a row view with its rowIndex. The list and the container are trimmed at the same
     * index, which holds because addIdranteSopraSuoloItem appends to both; an index outside the
     * list throws IndexOutOfBoundsException from ArrayList.remove. Example: with rows 0, 1 and 2,
     * removing 1 leaves two rows and the former row 2 gets rowIndex 1.
     */
    @Override
    public void removeIdranteSopraSuolo(int idx) {
        idrantiSopraSuoloViews.remove(idx);
        idranteSopraSuoloLl.removeViewAt(idx);
        // The items after the removed one move up by one, so their indexes follow.
        for (int i = idx; i < idrantiSopraSuoloViews.size(); i++) idrantiSopraSuoloViews.get(i).rowIndex = i;
    }

    private void addIdranteSopraSuoloItem(DatiIdrantiSopraSuoloModel model) {
        // idx is the item's position in idrantiSopraSuoloViews at the time of the call.
        int idx = idrantiSopraSuoloViews.size();
        DatiSezioneIdrantiSopraSuoloItemView it = new DatiSezioneIdrantiSopraSuoloItemView(getContext());
        // Passes this as the callback target, so the row can later call removeIdranteSopraSuolo
        // with its own rowIndex.
        it.setContextValues(activity, tipoAttivita, model, idx, this);
        // list
        idrantiSopraSuoloViews.add(it);
        idranteSopraSuoloLl.addView(it);
    }
    /**
     * Called by the section's add button: a new row on a blank model.
     */
    private void addIdranteEmptySopraSuoloItem() {
        addIdranteSopraSuoloItem(new DatiIdrantiSopraSuoloModel());
    }

    /**
     * Same bookkeeping as removeIdranteSopraSuolo, on this section's own list and container.
     */
    @Override
    public void removeIdranteSottoSuolo(int idx) {
        idrantiSottoSuoloViews.remove(idx);
        idranteSottoSuoloLl.removeViewAt(idx);
        for (int i = idx; i < idrantiSottoSuoloViews.size(); i++) idrantiSottoSuoloViews.get(i).rowIndex = i;
    }

    private void addIdranteSottoSuoloItem(DatiIdrantiSottoSuoloModel model) {
        // Same rule as the above-ground section: idx is the item's position in
        // idrantiSottoSuoloViews.
        int idx = idrantiSottoSuoloViews.size();
        DatiSezioneIdrantiSottoSuoloItemView it = new DatiSezioneIdrantiSottoSuoloItemView(getContext());
        it.setContextValues(activity, tipoAttivita, model, idx, this);
        // list
        idrantiSottoSuoloViews.add(it);
        idranteSottoSuoloLl.addView(it);
    }
    private void addIdranteEmptySottoSuoloItem() {
        addIdranteSottoSuoloItem(new DatiIdrantiSottoSuoloModel());
    }

    /**
     * Same index bookkeeping as the other sections, so rowIndex keeps matching the list position
     * after a removal.
     */
    @Override
    public void removeIdranteRubinetti(int idx) {
        idrantiRubinettiViews.remove(idx);
        idranteRubinettiLl.removeViewAt(idx);
        for (int i = idx; i < idrantiRubinettiViews.size(); i++) idrantiRubinettiViews.get(i).rowIndex = i;
    }

    private void addIdranteRubinettiItem(DatiIdrantiRubinettiModel model) {
        // Same rule: idx is the item's position in idrantiRubinettiViews.
        int idx = idrantiRubinettiViews.size();
        DatiSezioneIdrantiRubinettiItemView it = new DatiSezioneIdrantiRubinettiItemView(getContext());
        it.setContextValues(activity, tipoAttivita, model, idx, this);
        // list
        idrantiRubinettiViews.add(it);
        idranteRubinettiLl.addView(it);
    }
    private void addIdranteEmptyRubinettiItem() {
        addIdranteRubinettiItem(new DatiIdrantiRubinettiModel());
    }

    /**
     * Same index bookkeeping, applied to the attacchi list and its container.
     */
    @Override
    public void removeIdranteAttaccoVvf(int idx) {
        idrantiAttaccoVvfViews.remove(idx);
        idranteAttaccoVvfLl.removeViewAt(idx);
        for (int i = idx; i < idrantiAttaccoVvfViews.size(); i++) idrantiAttaccoVvfViews.get(i).rowIndex = i;
    }

    private void addIdranteAttaccoVvfItem(DatiIdrantiAttaccoVvfModel model) {
        // Same rule: idx is the item's position in idrantiAttaccoVvfViews.
        int idx = idrantiAttaccoVvfViews.size();
        DatiSezioneIdrantiAttacchiVVFItemView it = new DatiSezioneIdrantiAttacchiVVFItemView(getContext());
        it.setContextValues(activity, tipoAttivita, model, idx, this);
        // list
        idrantiAttaccoVvfViews.add(it);
        idranteAttaccoVvfLl.addView(it);
    }
    /**
     * A blank model, so the new row starts empty; wired to its add button in configUiRefs.
     */
    private void addIdranteEmptyAttaccoVvfItem() {
        addIdranteAttaccoVvfItem(new DatiIdrantiAttaccoVvfModel());
    }
}
