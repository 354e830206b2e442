/*
 * Drives a two-step QR code swap. The user scans the code to replace; its presidio data is fetched
 * from the server and shown; after confirmation a second scan reads the new code. The local
 * database checks that new code, and only then is the swap request posted. requestedPresidio is
 * the shared state telling setQRCode, getQRCode, showInsertDatiPresidio and onDatiPresidioResult
 * which code is in play. It starts at daSostiuire, switches to nuovo only in
 * onConfirmedDatiPresidio, and is reset by every back action. Results come back through
 * onDatiPresidioResult, onDbTaskCompleted and onCambioQRCodeSentResult.
 */
package srl.m3s.faro.app.ui.activity.cambio_qrcode;

import android.content.Context;
import android.content.DialogInterface;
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
import srl.m3s.faro.app.ui.activity.cambio_qrcode.api.CambioQRCodeAPI;
import srl.m3s.faro.app.ui.activity.cambio_qrcode.listener.CambioQRCodeAPIListener;
import srl.m3s.faro.app.ui.activity.censimento.ShowDatiPresidioFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;

public class CambioQRCodeActivity extends BaseAttivitaConDatiPresidioActivity implements
        OnAttivitaFragmentInteractionListener,
        AsyncDbResponseListener,
        DatiPresidioListener,
        CambioQRCodeAPIListener {

    private final static String TAG = "CambioQRCodeActivity";

    private String attivita;

    /**
     * Code of the presidio being replaced. It is "" until the first scan and is kept even when its
     * sigla is rejected.
     */
    private String codiceQR_daSostituire;
    private String codiceQR_nuovo;

    /**
     * Receives the server data for the old code via initFrom; getDatiPresidio exposes it. Its
     * tipologia is later linked to the new code.
     */
    private DatiPresidioModel datiPresidioModel_daSostituire;

    /**
     * First resolved from the scanned sigla, then replaced by the server tipologia when one is
     * returned; passed to ShowDatiPresidioFragment.
     */
    private TipoPresidio tipoPresidio;

    /**
     * Which scan step is active; it decides whether an incoming code is the old or the new one.
     */
    private Constant.SostituisciCambioPresidioType requestedPresidio;

    //-----------------------------------------------------
    //      UI REFS
    //-----------------------------------------------------

    private ProgressBar progressBar;

    //-----------------------------------------------------
    //      ON CREATE
    //-----------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambio_qrcode);

        // initVariables runs first so the model and step already exist when the scan fragment
        // added by configFragments starts calling back.
        initVariables();
        initUIRefs();
        configUIRefs();
        configFragments();
        populateUI();
    }

    //-----------------------------------------------------
    //      FRAGMENT
    //-----------------------------------------------------
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void popBackStack(){
        handleBack();
    }

    private void handleBack(){

        // Every back action returns to the first step. From the second scanner, back shows the
        // data screen again, and confirming there switches to nuovo a second time.
        requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;

        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();

        // With no fragment left on the back stack, back leaves the activity.
        if(backStackCount>0){
            fm.popBackStack();
        }else{
            super.onBackPressed();
        }

    }

    //-----------------------------------------------------
    //      INIT VARIABLES
    //-----------------------------------------------------

    private void initVariables() {

        attivita = getResources().getString(R.string.cambio_qrcode);

        requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;

        cleanPresidioData();

        // Any fragment push or pop hides the progress bar, so a spinner started before a screen
        // change does not stay visible.
        FragmentManager.OnBackStackChangedListener listener = () -> onHideProgress();
        getSupportFragmentManager().addOnBackStackChangedListener(listener);

    }

    //-----------------------------------------------------
    //      INIT UI REFS
    //-----------------------------------------------------

    @Override
    public void initUIRefs() {
        super.initUIRefs();
        progressBar = findViewById(R.id.cambioQRCode_progress);
    }

    //-----------------------------------------------------
    //      CONFIG UI REFS
    //-----------------------------------------------------

    @Override
    public void configUIRefs() {
        super.configUIRefs();
    }

    //-----------------------------------------------------
    //      POPULATE UI
    //-----------------------------------------------------

    private void populateUI(){
        updateOfflineBoxView();
        updateIntestazioneAttivita(attivita);
    }

    @Override
    public DatiPresidioModel getDatiPresidio() {
        return datiPresidioModel_daSostituire;
    }

    //-----------------------------------------------------
    //      CONFIG FRAGMENTS
    //-----------------------------------------------------

    private void configFragments(){
        // After recreation the fragment manager restores the existing fragment; adding another
        // would stack a second scanner.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.mainFragment, ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.CAMBIO_QRCODE, Constant.SostituisciCambioPresidioType.daSostiuire))
                .commit();
    }

    //-----------------------------------------------------
    //      MANAGE FRAGMENT REQUEST
    //-----------------------------------------------------

    @Override
    public void onOpenDetailFragment(Fragment fragment) {

        // Each detail screen goes on the back stack under its class name, so handleBack can pop
        // back to the previous one.
        String fragTag = fragment.getClass().getName();

        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(fragTag)
                .replace(R.id.mainFragment, fragment)
                .commit();

    }

    //-----------------------------------------------------
    //      MANAGE FRAGMENT REQUEST
    //-----------------------------------------------------

    @Override
    public void goNextActivity(){
        finish();
    }

    @Override
    public void setQRCode(String qrcode){

        Log.d(TAG,"setQRCode:"+qrcode);

        if(requestedPresidio==Constant.SostituisciCambioPresidioType.nuovo)
            setQRCodeNuovo(qrcode);
        else
            setQRCodeDaSostituire(qrcode);

    }

    /**
     * Resolves the presidio type from the code's sigla: the registry first, then the
     * CodiciXXManager mapping for "XX" codes. Any other unknown or missing sigla shows a toast and
     * stops before the server lookup.
     */
    public void setQRCodeDaSostituire(String qrcode){

        Log.d(TAG,"setQRCodeDaSostituire:"+qrcode);

        codiceQR_daSostituire = qrcode;
        datiPresidioModel_daSostituire.setCodice_qr(codiceQR_daSostituire);

        String acronimo = QrCodeManager.extractSigla(qrcode);

        if(acronimo==null){
            Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
            return;
        }else{
            tipoPresidio = TipoPresidioRegistry.getInstance().find(acronimo);
            if(tipoPresidio == null){
                if(acronimo.equalsIgnoreCase("XX")){
                    tipoPresidio = CodiciXXManager.getInstance(CambioQRCodeActivity.this).getTipoPresidioPer(qrcode);
                }else{
                    Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        requestDatiPresidio();

    }

    public void setQRCodeNuovo(String qrcode){

        Log.d(TAG,"setQRCodeNuovo:"+qrcode);

        codiceQR_nuovo = qrcode;
        // Only records the new code and asks the local database about it; the answer arrives in
        // onDbTaskCompleted.
        AppDatabase.getInstance(getContext()).checkCambioQRCodeQRCode(getContext(),qrcode,this);

    }

    private void requestDatiPresidio(){

        String token = getAntincendioApp().getActualToken();
        DatiPresidioAPI api = null;

        try {

            api = new DatiPresidioAPI(this,this);

            // Without a token, a toast is shown and no request is sent, so the progress bar is
            // never shown.
            if(token!=null){
                showProgress();
                api.postDatiPresidio(token,getQRCode());

            }else{
                Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }

        } catch (BaseAPI.NoConnectionAvailableException e) {
            // When no connection is available, the data screen still opens, showing whatever the
            // model holds so far, at least the scanned code.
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

        // Progress is hidden before any branch, so every outcome clears the spinner.
        onHideProgress();

        Log.d(TAG,"onDatiPresidioResult:"+responseObject);

        // A missing reply, a failed reply or a reply without a presidio all keep the user on the
        // scanner. restartQRScan resumes scanning there and the toast explains why.
        if(responseObject==null){
            restartQRScan();
            Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();
        }else if(responseObject.getPresidio()==null || !responseObject.success){
            restartQRScan();
            Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();

        }else{

            Log.d(TAG,"onDatiPresidioResult:"+responseObject.getPresidio());

            // Only the first step fills the model. The server tipologia overrides the QR-derived
            // type and is stored as the sigla for the old code.
            if(requestedPresidio==Constant.SostituisciCambioPresidioType.daSostiuire){
                datiPresidioModel_daSostituire.initFrom(responseObject.getPresidio());
                if(!Utils.isNullOrEmpty(datiPresidioModel_daSostituire.getTipologia())){
                    tipoPresidio = TipoPresidioRegistry.getInstance().
                            find(datiPresidioModel_daSostituire.getTipologia());
                    // se tra i dati presidio c'è la sigla salvo l'associazione codice/sigla
                    CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR_daSostituire,datiPresidioModel_daSostituire.getTipologia() );
                }
            }

            showInsertDatiPresidio();

        }

    }

    /**
     * Advances from the old code to the new one by opening a second scanner. On the nuovo step it
     * does nothing.
     */
    public void onConfirmedDatiPresidio(){

        if(requestedPresidio==Constant.SostituisciCambioPresidioType.daSostiuire){
            requestedPresidio = Constant.SostituisciCambioPresidioType.nuovo;
            onOpenDetailFragment(ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.CAMBIO_QRCODE, requestedPresidio));
        }

    }

    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject error) {
        // A lookup error shows a dialog whose only button closes the activity.
        showError(error.message);
    }

    private void showError(String messaggio){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(messaggio);

        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        builder.show();
    }

    private void showInsertDatiPresidio(){

        // Chooses the code of the current step, so the same data screen serves both scans.
        String codiceQR = (requestedPresidio==Constant.SostituisciCambioPresidioType.nuovo)?codiceQR_nuovo:codiceQR_daSostituire;

        onOpenDetailFragment(ShowDatiPresidioFragment.newInstance(getContext(), Constant.TipoAttivita.CAMBIO_QRCODE,tipoPresidio,codiceQR,""));

    }

    //--------------------------------------------------------------
    //   CAMBIO QRCODE
    //--------------------------------------------------------------

    private void sendCambioQRCode(){

        Log.d(TAG,"sendCambioQRCode:"+codiceQR_daSostituire+" -->"+codiceQR_nuovo);

        String token = getAntincendioApp().getActualToken();

        try {

            CambioQRCodeAPI api = new CambioQRCodeAPI(this, this);

            if(token!=null){
                showProgress();
                api.postCambioQRCode(token, codiceQR_daSostituire, codiceQR_nuovo);
            }else{
                Toast.makeText(CambioQRCodeActivity.this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }

        } catch (BaseAPI.NoConnectionAvailableException e) {
            Log.e(TAG,"sendCambioQRCode: ",e);
            onHideProgress();
            CambioQRCodeAPI.serializeCambioQRCodeRequest(getContext(),codiceQR_daSostituire,codiceQR_nuovo);
            Utils.notifyAndFinish(this,getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }

    }

    @Override
    public void onCambioQRCodeSentResult(BaseResponseObject responseObject) {

        Log.d(TAG,"onCambioQRCodeSentResult-->"+responseObject.message);

        boolean success = responseObject.success;

        // On success: the sent counter goes up, the new code is removed from the blank codes, and
        // the new code is linked to the old presidio's tipologia so later scans of it resolve its
        // type. Then the server message is shown and the activity ends.
        if(success){


            AppDatabase db = AppDatabase.getInstance(CambioQRCodeActivity.this);
            db.incrementPresidiInviati();
            db.deleteCodiceBiancoIfExists(CambioQRCodeActivity.this,null,codiceQR_nuovo);

            // associo il nuovo codice alla sigla del tipo del presidio

            CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR_nuovo,datiPresidioModel_daSostituire.getTipologia() );

            hideProgress();

            Toast.makeText(CambioQRCodeActivity.this, responseObject.message, Toast.LENGTH_SHORT).show();

            finish();

        }else{
            // A server-side failure reuses the same alert as a transport error.
            onCambioQRCodeSentErrorResult(responseObject.message);
        }

    }

    @Override
    public void onCambioQRCodeSentErrorResult(String errorMessage) {
        Log.d(TAG,"onCambioQRCodeSentErrorResult-->"+errorMessage);
        showCambioQRCodeKOAlert(errorMessage);
    }

    /**
     * Chiudi ends the activity; Riprova resends the same old and new codes through
     * sendCambioQRCode.
     */
    public void showCambioQRCodeKOAlert(String errorMessage){


        AlertDialog.Builder builder = new AlertDialog.Builder(CambioQRCodeActivity.this);

        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(errorMessage);

        builder.setNegativeButton("Chiudi",
                (dialog, id) -> {
                    dialog.dismiss();
                    finish();
                });

        builder.setPositiveButton("Riprova",
                (dialog, which) -> sendCambioQRCode());

        builder.show();

    }

    //--------------------------------------------------------------
    //   CLEAN DATA
    //--------------------------------------------------------------

    private void cleanPresidioData(){

        Log.d(TAG,"cleanPresidioData");

        // Resets every per-swap field; the model is recreated so no data from a previous swap
        // remains.
        requestedPresidio = Constant.SostituisciCambioPresidioType.daSostiuire;
        codiceQR_daSostituire = "";
        datiPresidioModel_daSostituire = new DatiPresidioModel();
        codiceQR_nuovo = "";
        tipoPresidio = null;
    }

    //--------------------------------------------------------------
    //   RESTART QR SCAN
    //--------------------------------------------------------------

    private void restartQRScan(){
        // Acts only while the scanner is the visible fragment; on any other screen nothing
        // happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        if(fragment instanceof ReadQRCodeFragment){
            ((ReadQRCodeFragment)fragment).restartScan();
        }
    }

    //--------------------------------------------------------------
    //   UTILS
    //--------------------------------------------------------------

    private String getQRCode(){

        // Returns the new code only on the nuovo step, and the old code on any other step.
        if(requestedPresidio==Constant.SostituisciCambioPresidioType.nuovo)
            return codiceQR_nuovo;

        return codiceQR_daSostituire;

    }

    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    //------------------------------------------------------------------
    //      METHODS IMPLEMENTED FOR ASYNCDBRESPONSELISTENER INTERFACE
    //------------------------------------------------------------------
    @Override
    public Context getContext(){
        // Returns the application context, not the activity; it is used for database calls and
        // fragment creation.
        return getApplicationContext();
    }

    @Override
    public void onDbTaskCompleted(AsyncDbResponse response) {

        AsyncDbResponse.EVENT e = response.eventOccurred;

        // A code found among the blank codes continues to the swap request. A null result shows a
        // toast and resumes scanning. Any other event is ignored, because the switch has no
        // default.
        switch (e) {
            case trovato_codice_bianco_in_database:
                sendCambioQRCode();
                break;
            case trovato_null_in_database:
                Toast.makeText(getContext(), "Codice non riconosciuto!", Toast.LENGTH_SHORT).show();
                restartQRScan();
        }

    }

}
