/*
 * Runs a free census: the user picks a customer and site, scans QR codes, fills in data for each
 * item and sends it to the server. The chooser fragment reports its pick to
 * setInfoClienteAttivita, which loads the items already censused for the site and opens their
 * list. Each scanned code goes through setQRCode, a local database lookup and onDbTaskCompleted,
 * which sends it to server data, the type chooser or the entry form. The finished checklist is
 * sent by sendCensimento, or saved offline. The flow then either starts a humidity measurement or
 * returns to the list. codiceQR, tipoPresidio and datiPresidioModel hold the current item, and
 * cleanPresidioData resets all three.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.CodiciXXManager;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.cliente.SedeLightSerializableModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_attivita.api.PresidiAttivitaResponseObject;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiSedeDaCensireResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoAPI;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoAPIListener;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoLiberoAPI;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoLiberoAPIListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoLiberoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.ChooseCustomerForCensimentoLiberoFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.common.view.ChoosePresidioTypeView;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;
import srl.m3s.faro.app.ui.activity.listener.ChoosePresidioTypeListener;
import srl.m3s.faro.app.ui.activity.rapporto.RapportoActivity;
import srl.m3s.faro.app.ui.activity.rilevazione_umidita.RilevazioneStartActivity;

/**
 * The activity is its own listener for every API, database and type-chooser callback it starts, so
 * all results come back to methods of this class.
 */
public class CensimentoLiberoActivity extends BaseAttivitaConDatiPresidioActivity implements OnCensimentoLiberoFragmentInteractionListener,AsyncDbResponseListener, DatiPresidioListener, CensimentoAPIListener, CensimentoLiberoAPIListener,
        ChoosePresidioTypeListener {

    private static final String TAG = "CensimentoLiberoActivity";

    /**
     * Set only by setInfoClienteAttivita. Its id seeds each fresh DatiPresidioModel, and its risk
     * class is passed to the entry form.
     */
    private SedeLightSerializableModel sede;
    private Cliente cliente;
    // Dati del presidio corrente.
    private DatiPresidioModel datiPresidioModel;
    private ProgressBar progressBar;
    /**
     * True only after a database lookup found no record for the scanned code. The server error
     * dialog reads it to decide whether to restart the scan.
     */
    private boolean trovatoNullInDatabase=false;
    /**
     * Resolved from the QR prefix, the per-code XX mapping, the server's tipologia or the user's
     * choice. It decides whether the humidity step follows a send.
     */
    private TipoPresidio tipoPresidio;
    /**
     * Kept apart from the model's own code, because the database callback and the XX mapping read
     * it after the model may have been updated.
     */
    private String codiceQR;
    private ChoosePresidioTypeView choosePresidioTypeView;
    private OnPresidioCensitoListener onPresidioCensitoListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_censimento);
        initVariables();
        initUIRefs();
        configUIRefs();
        configFragments();
        populateUI();
    }


    private void initVariables() {
        // Runs on every back-stack change. It hides any spinner left by a pending request. When
        // the QR reader is back in front, it discards the previous item so the next scan starts
        // from an empty model.
        FragmentManager.OnBackStackChangedListener backstackListener = () -> {
            onHideProgress();
            Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
            if (mainFragment instanceof ReadQRCodeFragment){
                cleanPresidioData();
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(backstackListener );
    }

    @Override
    public void initUIRefs() {
        super.initUIRefs();
        progressBar = findViewById(R.id.censimento_progress);
        choosePresidioTypeView=findViewById(R.id.choose_presidio_read_view);
    }

    @Override
    public void configUIRefs() {
        super.configUIRefs();
    }

    private void populateUI() {
        updateOfflineBoxView();
        updateIntestazioneAttivita(getResources().getString(R.string.censimento_libero));
    }

    @Override
    public DatiPresidioModel getDatiPresidio() {
        return datiPresidioModel;
    }

    private void configFragments() {
        // After the activity is recreated, the FragmentManager restores the existing fragment, and
        // adding the chooser again would stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.mainFragment, ChooseCustomerForCensimentoLiberoFragment.newInstance(this)).commit();
    }

    @Override
    public void onOpenDetailFragment(Fragment fragmentTarget) {
        // The back-stack entry is named after the fragment class, which backToListaPresidiCensiti
        // and restartFromNewQRScan use to find the list.
        String name = fragmentTarget.getClass().getName();
        getSupportFragmentManager().beginTransaction().addToBackStack(name).replace(R.id.mainFragment, fragmentTarget).commit();
    }

    private void onOpenDetailFragmentInAddMode(Fragment fragmentTarget) {
        // Adds instead of replacing, so the current fragment stays underneath. Popping this entry
        // shows it again.
        String name = fragmentTarget.getClass().getName();
        getSupportFragmentManager().beginTransaction().addToBackStack(name).add(R.id.mainFragment, fragmentTarget).commit();
    }

    @Override
    public void goNextActivity() {
        finish();
    }

    @Override
    public void popBackStack() {
        FragmentManager fManager = getSupportFragmentManager();
        if (fManager.getBackStackEntryCount()>0){
            fManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setInfoClienteAttivita(ClienteSedeModel info) {
        this.cliente=info.getCliente();
        this.sede=info.getSuccursale();
        requestPresidiCensiti(sede.id);
    }

    @Override
    public void setQRCode(String qrCode) {
        codiceQR=qrCode;
        datiPresidioModel.setCodice_qr(qrCode);
        String sigla = QrCodeManager.extractSigla(qrCode);
        if (sigla == null){
            Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
            return;
        }
        // The registry is tried first. An unknown prefix other than XX is rejected, and an XX code
        // takes the type remembered for that exact code, which may still be null.
        tipoPresidio=TipoPresidioRegistry.getInstance().find(sigla);
        if (tipoPresidio == null){
            if (!sigla.equalsIgnoreCase("XX")) {
                Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
                return;
            }
            tipoPresidio=CodiciXXManager.getInstance(this).getTipoPresidioPer(qrCode);
        }
        // The lookup result arrives in onDbTaskCompleted, which handles a still-null type.
        AppDatabase.getInstance(getContext()).checkCensimentoQRCode(getContext(), qrCode, this);
    }


    //####################################################
    // Web Service
    //####################################################
    private void requestPresidiCensiti(String idSede) {
        // The catch covers both building the API and posting. Without a connection the activity
        // ends, since the list cannot be built without the server. A missing token only shows a
        // toast and no spinner.
        String token = getAntincendioApp().getActualToken();
        try {
            CensimentoLiberoAPI censimentoLiberoAPI = new CensimentoLiberoAPI(this, this );
            if (token != null) {
                showProgress();
                censimentoLiberoAPI.postPresidiAttivita(token, idSede);
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            Log.e(TAG, "requestPresidiCensiti: ",e );
            onHideProgress();
            Utils.notifyAndFinish(this,getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    private void requestDatiPresidio() {
        // Sends the code held in the model, not the field. Offline, it goes straight to the entry
        // form, so the census can go on without server data.
        String token = getAntincendioApp().getActualToken();
        try {
            DatiPresidioAPI datiPresidioAPI = new DatiPresidioAPI(this, this );
            if (token != null) {
                showProgress();
                datiPresidioAPI.postDatiPresidio(token, getQRCode());
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            Log.e(TAG, "requestDatiPresidio: ",e );
            onHideProgress();
            showInsertDatiPresidio();

        }
    }

    @Override
    public void onHideProgress() {
        hideProgress();
    }

    @Override
    public void onPresidiAttivitaResult(PresidiAttivitaResponseObject response) {
        // The response goes to the list as JSON. The list is added above the customer chooser.
        onOpenDetailFragmentInAddMode(ListaPresidiSedeCensitiFragment.newInstance(response.serializeToJson()));
    }
    @Override
    public void onPresidiAttivitaErrorResult(String message) {
        Utils.notifyAndFinish(this,message);
    }
    @Override
    public void onDatiPresidioResult(DatiPresidioResponse response) {
        onHideProgress();
        Log.d(TAG, "onDatiPresidioResult:"+response);
        if (response!=null && response.getPresidio()!=null) {
            Log.d(TAG, "onDatiPresidioResult:"+response.getPresidio());
            datiPresidioModel.initFrom(response.getPresidio());
            if (!Utils.isNullOrEmpty(datiPresidioModel.getTipologia())){
                tipoPresidio=TipoPresidioRegistry.getInstance().find(datiPresidioModel.getTipologia());
                CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(this.codiceQR,datiPresidioModel.getTipologia());
            }
        }
        showInsertDatiPresidio();
    }
    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject response) {
        // The error goes to a dialog whose close button may restart the scan.
        onHideProgress();
        showErrorOnDatiPresidioErrorResult(response.message);

    }

    private void showErrorOnDatiPresidioErrorResult(String message) {
        // Closing restarts the scan only when the error followed a not-found lookup. The flag is
        // cleared first so a later error does not restart it again.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.attenzione));
        alert.setMessage(message);
        alert.setPositiveButton(getResources().getString(R.string.chiudi), (dialog, which) -> {
            // Codice non trovato in database: si riavvia la scansione
            if (trovatoNullInDatabase) {
                trovatoNullInDatabase=false;
                restartQRScan();
            }
        });
        alert.show();
    }

    private void showInsertDatiPresidio() {
        //TODO: inserire recupero corretto classe rischio se abbiamo lista delle sedi da censire
        String classeRischio = "";
        if (sede != null) {
            classeRischio = sede.getClasse_rischio();
        }
        this.onOpenDetailFragment(ShowDatiPresidioFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO, tipoPresidio, codiceQR,classeRischio));
    }



    /**
     * Stores the form's checklist, keyed by Integer, and its note in the current model, then sends
     * it. A failed send keeps them for a retry.
     */
    public void onCheckListDone(HashMap<Integer,String> checklist, String note) {
        datiPresidioModel.setChecklist(checklist);
        datiPresidioModel.setNote(note);
        sendCensimento();
    }

    private void sendCensimento() {
        // Also called by the retry button with the same model. A missing token only shows a toast
        // and leaves the form open.
        String token = getAntincendioApp().getActualToken();
        try {
            CensimentoAPI censimentoAPI = new CensimentoAPI(this, this );
            if (token != null) {
                showProgress();
                censimentoAPI.postCensimento(token, getDatiPresidio());
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            Log.e(TAG, "sendCensimento: ",e );
            onHideProgress();
            // Offline, the request is saved on the device and the flow continues as after a
            // successful send. It shows the connection message, then returns to the list or
            // starts the humidity measurement when the type requires it.
            CensimentoAPI.serializeCensimentoRequest(getContext(),getDatiPresidio().getPresidioRequestFrom(Constant.TipoAttivita.CENSIMENTO));
            checkRilevazioneUmidita(getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    @Override
    public void onCensimentoSentResult(BaseResponseObject response) {
        Log.d(TAG, "onCensimentoSentResult-->"+response.success);
        if (response.success) {
            AppDatabase db = AppDatabase.getInstance(this);
            db.incrementPresidiInviati();
            db.deleteCodiceBiancoIfExists(this,null,datiPresidioModel.getCodice_qr());
            CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(this.codiceQR,datiPresidioModel.getTipologia());
            // setOnPresidioCensitoListener must have been called before a successful send, because
            // the listener is used here without a null check. The list is told before
            // checkRilevazioneUmidita, which may replace datiPresidioModel with an empty one.
            onPresidioCensitoListener.onPresidioCensito(datiPresidioModel);
            checkRilevazioneUmidita(response.message);
        } else {
            onCensimentoSentErrorResult(response.message);
        }
    }

    private void checkRilevazioneUmidita(String serverMessage) {

        Toast.makeText(this,serverMessage,Toast.LENGTH_LONG).show();
        if (TipoPresidioRegistry.isHumidityDetectionRequired( tipoPresidio )) {
            startRilevazioneStartActivity();
        } else {
            backToListaPresidiCensiti();
        }
    }

    private void backToListaPresidiCensiti() {
        // popBackStack only queues a pop, so the loop reads entries by index from an unchanged
        // stack and queues one pop per entry above the list. With entries list, reader and form,
        // index 2 and index 1 are popped, and index 0 matches by name and returns.
        FragmentManager fManager = getSupportFragmentManager();
        int count = fManager.getBackStackEntryCount();

        for(int i = count-1; i >= 0; i--) {
            String name = fManager.getBackStackEntryAt(i).getName();
            Fragment fragment = fManager.findFragmentByTag(name);
            if (name!=null && name.equalsIgnoreCase(ListaPresidiSedeCensitiFragment.class.getName())) {
                return;
            }
            if (fragment instanceof ListaPresidiSedeCensitiFragment) {
                return;
            }
            fManager.popBackStack();
        }
        // Reached only when no list entry is found in the stack.
        cleanPresidioData();

    }

    @Override
    public void onCensimentoSentErrorResult(String message) {
        Log.d(TAG, "onCensimentoSentErrorResult-->"+message);
        showCensimentoKOAlert(message);
    }

    public void showCensimentoKOAlert(String messaggioErrore) {
        // Retry resends the same model and shows the spinner again. Check closes the dialog and
        // leaves the form open for corrections. Home returns to the list without sending.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.attenzione));
        alert.setMessage(messaggioErrore);
        alert.setPositiveButton("Riprova", (dialog, which) -> sendCensimento());
        alert.setNeutralButton("Controlla", (dialog, which) -> {
            hideProgress();
            dialog.dismiss();
        });
        alert.setNegativeButton("Home", (dialog, which) -> {
            hideProgress();
            dialog.dismiss();
            backToListaPresidiCensiti();
        });
        alert.show();
    }

    private void startRilevazioneStartActivity() {
        // The code is read from the model before restartFromNewQRScan replaces the model. The new
        // activity opens on top, with a fresh scanner already waiting behind it.
        Intent intent = new Intent(this, RilevazioneStartActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("SUCCURSALE", sede);
        bundle.putString("CODICE_QR_KEY", datiPresidioModel.getCodice_qr());
        bundle.putSerializable("TIPO_MISURA", "C"); // di default è sempre C

        intent.putExtras(bundle);

        startActivity(intent);
        restartFromNewQRScan();
    }

    public void cleanPresidioData(){
        // sede must be set, since the fresh model takes the site id. Called from the back-stack
        // listener, the restart path and backToListaPresidiCensiti.
        codiceQR="";
        tipoPresidio=null;
        datiPresidioModel=new DatiPresidioModel();
        datiPresidioModel.setId_sede(sede.id);
    }

    private void restartFromNewQRScan() {
        // Checks entries from the bottom upward and queues one pop for each entry until one whose
        // name, used as a tag, finds the list fragment. The count is read again on each pass, but
        // queued pops do not lower it during the loop.
        FragmentManager fManager = getSupportFragmentManager();
        for (int i = 0; (i < fManager.getBackStackEntryCount() &&
                !(fManager.findFragmentByTag(fManager.getBackStackEntryAt(i).getName()) instanceof ListaPresidiSedeCensitiFragment)); i++) {
            fManager.popBackStack();
        }
        cleanPresidioData();
        // A new reader is pushed after the reset, so its back-stack change does not discard the
        // model just created.
        onOpenDetailFragment(ReadQRCodeFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO_LIBERO));
    }

    private void restartQRScan() {
        // Does nothing unless the QR reader is the fragment in front.
        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        if (mainFragment instanceof ReadQRCodeFragment){
            ((ReadQRCodeFragment) mainFragment).restartScan();
        }
    }

    private String getQRCode() {
        // Reads the model's copy of the code. It is empty when no model exists yet.
        String codiceQR = "";
        if (datiPresidioModel!=null) {
            codiceQR = datiPresidioModel.getCodice_qr();
        }

        return codiceQR;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
    @Override
    public Context getContext() {
        return getApplicationContext();
    }
    @Override
    public void onDbTaskCompleted(AsyncDbResponse response) {
        AsyncDbResponse.EVENT event = response.eventOccurred;
        trovatoNullInDatabase=false;
        String sigla = QrCodeManager.extractSigla(codiceQR);
        if (sigla == null){
            Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
            return;
        }
        switch (event){
            case trovato_codice_magazzino_in_database:
                Log.d(TAG, "onDbTaskCompleted:trovato_codice_magazzino_in_database");
                if (tipoPresidio==null && sigla.equalsIgnoreCase("XX")){
                    showChoosePresidioTypeView();
                    return;
                }
                if (tipoPresidio == null){
                    Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
                    return;
                }
                // A code known in the warehouse gets its data from the server before the form
                // opens.
                requestDatiPresidio();
                break;
            case trovato_codice_bianco_in_database:
                Log.d(TAG, "onDbTaskCompleted:trovato_codice_bianco_in_database");
                if (tipoPresidio==null && sigla.equalsIgnoreCase("XX")){
                    showChoosePresidioTypeView();
                    return;
                }
                if (tipoPresidio == null){
                    Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
                    return;
                }
                // A blank code goes straight to the form with no server call.
                showInsertDatiPresidio();
                break;
            case trovato_null_in_database:
                Log.d(TAG, "onDbTaskCompleted:trovato_null_in_database");
                // The flag makes a later server error restart the scan.
                trovatoNullInDatabase=true;
                requestDatiPresidio();
                break;
        }
    }

    public void showChoosePresidioTypeView(){
        // This activity is both the context and the listener for the chooser.
        choosePresidioTypeView.setContextValues(this,this);
        choosePresidioTypeView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTypeChoosen(TipoPresidio type) {
        // The chosen type is written to the model too. The database lookup then runs again, and
        // the same routing now finds a type.
        tipoPresidio = type;
        datiPresidioModel.setTipologia(type.getSigla());
        choosePresidioTypeView.setVisibility(View.GONE);
        AppDatabase.getInstance(getContext()).checkCensimentoQRCode(getContext(), codiceQR, this);
    }

    @Override
    public void onClearPresidioType() {
        // Dismissing the chooser discards nothing. It only restarts the scanner when that is in
        // front.
        choosePresidioTypeView.setVisibility(View.GONE);
        restartQRScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== RapportoActivity.REQUEST_CODE){
            setResult(Constant.REQUEST_SYNCH_CODE);
            finish();
        }

    }

    public SedeLightSerializableModel getSede() {
        return sede;
    }

    @Override
    public void onPresidiSedeDaCensireSentErrorResult(String message) {
        // Non utilizzato nel censimento libero.
    }

    @Override
    public void onPresidiSedeDaCensireSentResult(PresidiSedeDaCensireResponseObject responseObject) {
        // Non utilizzato nel censimento libero.
    }

    /**
     * Must be called before any successful send, which calls the listener with no null check.
     */
    public void setOnPresidioCensitoListener(OnPresidioCensitoListener onPresidioCensitoListener) {
        this.onPresidioCensitoListener = onPresidioCensitoListener;
    }
}
