/*
 * Guides the user through replacing one registered item with another, in two scan-and-confirm
 * rounds followed by one submission. The first round scans the QR code of the item being replaced,
 * fetches its data remotely and shows it in ShowDatiPresidioFragment. The second round does the
 * same for the new item, after the new code passes a local database check. The field
 * requestedPresidio selects which code/model pair every shared callback reads or writes, and back
 * navigation moves it back to the first round. Confirming the second item posts both codes through
 * SostituzioneAPI, or serializes them when offline, and then either finishes or starts a humidity
 * measurement.
 */
package srl.m3s.faro.app.ui.activity.sostituzione;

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
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.ShowDatiPresidioFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;
import srl.m3s.faro.app.ui.activity.rilevazione_umidita.RilevazioneStartActivity;
import srl.m3s.faro.app.ui.activity.sostituzione.api.SostituzioneAPI;
import srl.m3s.faro.app.ui.activity.sostituzione.listener.SostituzioneAPIListener;

/**
 * Fragments, the local database task and both API classes report back through the four implemented
 * listener interfaces, so all results land in this single instance.
 */
public class SostituzioneActivity extends BaseAttivitaConDatiPresidioActivity implements
        OnAttivitaFragmentInteractionListener,
        AsyncDbResponseListener,
        DatiPresidioListener,
        SostituzioneAPIListener{
    private static final String TAG = "SostituzioneActivity";
    /**
     * Header text for the activity, loaded from resources and passed to
     * updateIntestazioneAttivita.
     */
    private String attivita;

    private ProgressBar progressBar;
    /**
     * Current round: daSostiuire until the first item's data is confirmed, then nuovo until the
     * pair is sent or back navigation resets it.
     */
    private Constant.SostituisciCambioPresidioType requestedPresidio;
    private String codiceQR_daSostituire;
    private DatiPresidioModel datiPresidioModel_daSostituire;
    private String codiceQR_nuovo;
    private DatiPresidioModel datiPresidioModel_nuovo;
    /**
     * Shared by both rounds and overwritten by each scan or data result, so by the time the pair
     * is sent it holds the type resolved for the new item.
     */
    private TipoPresidio tipoPresidio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sostituzione);

        // init variables
        initVariables();
        // init UI references
        initUIRefs();
        // config UI references
        configUIRefs();
        // config fragments
        if (savedInstanceState == null) {
            configFragments();
        }
        // populate UI
        populateUI();
    }

    private void initVariables(){
        attivita = getResources().getString(R.string.sostituzione);
        requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;
        // Creates empty, non-null models before any scan, so the setCodice_qr calls in the scan
        // handlers have a target.
        cleanPresidioData();
        // Any push or pop of the back stack hides the spinner, so a request left pending when the
        // user navigates does not keep it visible.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onHideProgress);
    }

    @Override
    public void initUIRefs() {
        super.initUIRefs();
        progressBar = findViewById(R.id.sostituzione_progress);
    }

    @Override
    public void configUIRefs() {
        super.configUIRefs();
    }

    private void populateUI(){
        //show/hide offlineModalities
        updateOfflineBoxView();

        //intestazione attivita
        updateIntestazioneAttivita(attivita);
    }

    @Override
    public DatiPresidioModel getDatiPresidio() {
        // Returns the model of the current round, so the shared data screens always work on the
        // item that was last scanned.
        if(requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo){
            return datiPresidioModel_nuovo;
        }else{
            return datiPresidioModel_daSostituire;
        }
    }

    private void configFragments(){
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainFragment,ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.SOSTITUZIONE))
        .commit();
    }

    @Override
    public void onOpenDetailFragment(Fragment fragment) {
        // Each back stack entry is named after the class of the fragment it shows.
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .addToBackStack(backStateName)
                .replace(R.id.mainFragment,fragment)
                .commit();
    }

    @Override
    public void goNextActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void popBackStack() {
        handleBack();
    }

    private void handleBack(){
        FragmentManager fm = getSupportFragmentManager();
        // Stack depths follow the flow: 0 for the first scanner, which is added without a back
        // stack entry, 1 for the first item's data, 2 for the second scanner, and 3 for the new
        // item's data. At depth 2 or 1 the pop returns into the first round, so the round is
        // reset. At depth 3 the pop returns to the second scanner and the round stays nuovo.
        if (fm.getBackStackEntryCount()> 0){
            if(fm.getBackStackEntryCount() <= 2){
                requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;
            }
            fm.popBackStack();
        }else{
            // With an empty stack the default back behaviour runs, which leaves the activity.
            super.onBackPressed();
        }
    }

    @Override
    public void setQRCode(String code) {
        Log.d(TAG,"setQRCode:"+code);
        if(requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo){
            setQRCodeNuovo(code);
        }else{
            setQRCodeDaSostituire(code);
        }
    }

    /**
     * Stores the code before checking it. The prefix extracted by QrCodeManager is looked up in
     * the registry. An unknown "XX" prefix falls back to the per-code mapping in CodiciXXManager,
     * while any other unknown prefix shows an error and stops before any request.
     */
    public void setQRCodeDaSostituire(String code){
        Log.d(TAG, "setQRCodeDaSostituire:" + code);
        codiceQR_daSostituire = code;
        // set codice_qr into model
        datiPresidioModel_daSostituire.setCodice_qr(code);
        // check if QRCODE is known
        String sigla = QrCodeManager.extractSigla(code);
        if(sigla != null){
            tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
            if(tipoPresidio == null){
                if(sigla.equalsIgnoreCase("XX")){
                    tipoPresidio = CodiciXXManager.getInstance(this).getTipoPresidioPer(code);
                }else{
                    Toast.makeText(this,getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message),Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // get DatiPresidio
            requestDatiPresidio();
        }else{
            // show error
            Toast.makeText(this,getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows the same prefix resolution as the first round, but the continuation is asynchronous:
     * the database check reports through onDbTaskCompleted, which decides whether the data request
     * is made.
     */
    public void setQRCodeNuovo(String code){
        Log.d(TAG,"setQRCodeNuovo:"+code);
        codiceQR_nuovo = code;
        // set codice_qr into model
        datiPresidioModel_nuovo.setCodice_qr(code);
        // check if QRCODE is known
        String sigla = QrCodeManager.extractSigla(code);
        if(sigla != null){
            tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
            if(tipoPresidio == null){
                if(sigla.equalsIgnoreCase("XX")){
                    tipoPresidio = CodiciXXManager.getInstance(this).getTipoPresidioPer(code);
                }else{
                    Toast.makeText(this,getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message),Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // check the new QR code in the local database
            AppDatabase.getInstance(getContext()).checkSostituzioneQRCode(getContext(),code,this);
        }else{
            // show error
            Toast.makeText(this,getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message),Toast.LENGTH_LONG).show();
        }
    }

    private void requestDatiPresidio(){
        // Sends the code of the current round. If there is no token, it shows a toast and does
        // nothing else.
        String token = getAntincendioApp().getActualToken();
        try {
            DatiPresidioAPI api = new DatiPresidioAPI(this, this);
            if(token != null){
                showProgress();
                api.postDatiPresidio(token, getQRCode());
            }else{
                Toast.makeText(this,getResources().getString(R.string.error_message_event_no_token_generic_message),Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            onHideProgress();
            showInsertDatiPresidio();
        }
    }

    @Override
    public void onHideProgress() {
        hideProgress();
    }

    @Override
    public void onDatiPresidioResult(DatiPresidioResponse responseObject) {
        onHideProgress();
        Log.d(TAG,"onDatiPresidioResult:"+responseObject);
        if(responseObject!= null){
            // A usable response must both report success and carry a device. Otherwise it is
            // handled like an empty response.
            if(responseObject.getPresidio() != null && responseObject.success){
                Log.d(TAG,"onDatiPresidioResult:"+responseObject.getPresidio());
                if(requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo){
                    datiPresidioModel_nuovo.initFrom(responseObject.getPresidio());
                    // A non-empty tipologia replaces the type resolved from the prefix. It is also
                    // stored against the scanned code in CodiciXXManager, the same manager queried
                    // for "XX" codes during scanning.
                    if(!Utils.isNullOrEmpty(datiPresidioModel_nuovo.getTipologia())){
                        tipoPresidio = TipoPresidioRegistry.getInstance().find(datiPresidioModel_nuovo.getTipologia());
                        CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR_nuovo,datiPresidioModel_nuovo.getTipologia());
                    }
                }else{
                    datiPresidioModel_daSostituire.initFrom(responseObject.getPresidio());
                    if(!Utils.isNullOrEmpty(datiPresidioModel_daSostituire.getTipologia())){
                        tipoPresidio = TipoPresidioRegistry.getInstance().find(datiPresidioModel_daSostituire.getTipologia());
                        CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR_daSostituire,datiPresidioModel_daSostituire.getTipologia());
                    }
                }
                // go to showDatiPresidio fragment
                showInsertDatiPresidio();
            }else{
                // empty Presidio for qrcode error_i18n_dati_presidio_non_disponibili
                // messagge from API not used
                restartQRScan();
                Toast.makeText(this,getResources().getString(R.string.dati_presidio_non_disponibili),Toast.LENGTH_SHORT).show();
            }
        }else{
            // empty response error_i18n_dati_presidio_non_disponibili
            restartQRScan();
            Toast.makeText(this,getResources().getString(R.string.dati_presidio_non_disponibili),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject responseObject) {
        // A server-side error is treated as fatal: the dialog built by showError has a single
        // button, and it finishes the activity.
        showError(responseObject.message);
    }

    private void showError(String string){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(string);

        builder.setPositiveButton(getResources().getString(R.string.chiudi), (dialog, which) -> {
            finish();
        });

        builder.show();
    }

    private void showInsertDatiPresidio(){
        // Picks the code of the current round. The last fragment argument is always passed as an
        // empty string.
        String qrCode = (requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo)?codiceQR_nuovo:codiceQR_daSostituire;
        onOpenDetailFragment(ShowDatiPresidioFragment.newInstance(getContext(), Constant.TipoAttivita.SOSTITUZIONE,tipoPresidio,qrCode, ""));
    }

    /**
     * Called when the user confirms the shown data. The round is switched before the new scanner
     * is pushed, so the next setQRCode call fills the new item's fields.
     */
    public void onConfirmedDatiPresidio(){
        Log.d(TAG, "onConfirmedDatiPresidio:" + requestedPresidio);
        if(requestedPresidio == Constant.SostituisciCambioPresidioType.daSostiuire){
            requestedPresidio = Constant.SostituisciCambioPresidioType.nuovo;
            onOpenDetailFragment(ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.SOSTITUZIONE));
        }else if(requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo) {
            sendSostituzione();
        }
    }

    private void sendSostituzione(){
        Log.d(TAG, "sendSostituzione:" + codiceQR_daSostituire + " -->" + codiceQR_nuovo);
        // Without a token, only a toast is shown and the activity stays on the confirmed data
        // screen.
        String token = getAntincendioApp().getActualToken();
        try {
            SostituzioneAPI api = new SostituzioneAPI(this, this);
            if(token != null){
                showProgress();
                api.postSostituzione(token, codiceQR_daSostituire, codiceQR_nuovo);
            }else{
                Toast.makeText(this,getResources().getString(R.string.error_message_event_no_token_generic_message),Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            Log.e(TAG, "sendSostituzione: ",e );
            onHideProgress();
            // serialize request!
            SostituzioneAPI.serializeSostituzioneRequest(getContext(),codiceQR_daSostituire, codiceQR_nuovo);
            // show message and finish!
            checkRilevazioneUmidita(getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    /**
     * Marks the result as REQUEST_UPDATE_QR_CODE for the caller either way. If humidity detection
     * is required for the resolved type, it shows a toast and starts the measurement activity,
     * then resets to a fresh scan instead of finishing. Otherwise Utils.notifyAndFinish handles
     * the message and the close.
     */
    private void checkRilevazioneUmidita(String messageIn){
        setResult(Constant.REQUEST_UPDATE_QR_CODE);
        if(TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)){
            Toast.makeText(this, messageIn, Toast.LENGTH_SHORT).show();
            startRilevazioneStartActivity();
            return;
        }
        Utils.notifyAndFinish(this, messageIn);
    }

    @Override
    public void onSostituzioneSentResult(BaseResponseObject responseObject) {
        Log.d(TAG, "onSostituzioneSentResult-->" + responseObject);
        // The sent-items counter in the local database is incremented only when the server reports
        // success.
        if(responseObject.success){
            AppDatabase.getInstance(this).incrementPresidiInviati();
            checkRilevazioneUmidita(responseObject.message);
        }else{
            onSostituzioneSentErrorResult(responseObject.message);
        }
    }

    @Override
    public void onSostituzioneSentErrorResult(String error) {
        Log.d(TAG, "onSostituzioneSentErrorResult-->" + error);
        showSostituzioneKOAlert(error);
    }

    /**
     * "Riprova" resends the same two stored codes, while "Chiudi" closes the activity without
     * sending.
     */
    public void showSostituzioneKOAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(message);

        builder.setNegativeButton("Chiudi", (dialog, id) -> {
            dialog.dismiss();
            finish();
        });
        builder.setPositiveButton("Riprova", (dialog, id) -> {
            sendSostituzione();
        });

        builder.show();
    }

    private void startRilevazioneStartActivity(){
        Intent intent = new Intent(this, RilevazioneStartActivity.class);

        Bundle b = new Bundle();
        // Customer and branch are passed as null, and only the new item's code and the measurement
        // type "C" are given.
        b.putSerializable("CLIENTE", null);
        b.putSerializable("SUCCURSALE", null);
        b.putString("CODICE_QR_KEY", codiceQR_nuovo);
        b.putSerializable("TIPO_MISURA", "C");
        intent.putExtras(b);

        startActivity(intent);

        // After the measurement activity is launched, this one resets for the next pair of scans.
        restartFromNewQRScan();
    }

    /**
     * Also resets the round to daSostiuire, so calling this alone brings the activity back to the
     * start of the first round.
     */
    private void cleanPresidioData(){
        Log.d(TAG, "cleanPresidioData");
        requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;
        codiceQR_daSostituire = "";
        datiPresidioModel_daSostituire = new DatiPresidioModel();
        codiceQR_nuovo = "";
        datiPresidioModel_nuovo = new DatiPresidioModel();
        tipoPresidio = null;
    }

    private void restartFromNewQRScan(){
        cleanPresidioData();
        FragmentManager manager = getSupportFragmentManager();
        // Walks entries from the bottom, requesting a pop for each until it meets an entry whose
        // fragment is a ReadQRCodeFragment. popBackStack is asynchronous, so the count read in the
        // loop condition does not change while the loop runs.
        for(int i =0; i<manager.getBackStackEntryCount(); i++){
            String tag = manager.getBackStackEntryAt(i).getName();
            Fragment frag = manager.findFragmentByTag(tag);
            if(frag instanceof ReadQRCodeFragment){
                break;
            }
            manager.popBackStack();
        }
        cleanPresidioData();
        // Pushes a fresh scanner for the first round on top of whatever remains after the pops.
        onOpenDetailFragment(ReadQRCodeFragment.newInstance(getContext(), Constant.TipoAttivita.SOSTITUZIONE));
    }

    private void restartQRScan(){
        // Has no effect unless the scanner is the fragment currently shown in the main container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        if(fragment instanceof ReadQRCodeFragment){
            ((ReadQRCodeFragment)fragment).restartScan();
        }
    }

    private String getQRCode(){
        if(requestedPresidio == Constant.SostituisciCambioPresidioType.nuovo){
            return codiceQR_nuovo;
        }
        return codiceQR_daSostituire;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the database calls, toasts and fragment factories
        // use in place of the activity.
        return getApplicationContext();
    }

    @Override
    public void onDbTaskCompleted(AsyncDbResponse response) {
        // Only the two outcomes of the new-code check are handled: a code found in the warehouse
        // continues to the data request, and an unknown code restarts scanning. Any other event is
        // ignored.
        switch (response.eventOccurred){
            case trovato_codice_magazzino_in_database:{
                requestDatiPresidio();
                break;
            }
            case trovato_null_in_database:{
                Toast.makeText(getContext(), "Codice non riconosciuto!", Toast.LENGTH_SHORT).show();
                restartQRScan();
                break;
            }
            default:
            break;
        }
    }
}
