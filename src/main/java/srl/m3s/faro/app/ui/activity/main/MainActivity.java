/*
 * Hosts the home screen that sends the logged-in user to each field activity: configureUIRefs
 * shows buttons by user type, and onClick gates some of them with permission flags read from
 * shared preferences. populateUI counts stored activities and sent presidi on a background thread
 * and posts the labels back to the main looper; it runs in onCreate and on every later onResume.
 * Synchronization, QR code update and logout are asynchronous chains: a network API calls back
 * onSynch, onGetCodici or onLogout, database work reports through onDbTaskCompleted, and that
 * method hides the progress bar and then refreshes or finishes. A child activity can start a sync
 * or a code update by returning the matching result code.
 */
package srl.m3s.faro.app.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.login.LogoutObject;
import srl.m3s.faro.app.local_db.model.synch.GetCodiciObject;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.cambio_qrcode.CambioQRCodeActivity;
import srl.m3s.faro.app.ui.activity.censimento.CensimentoActivity;
import srl.m3s.faro.app.ui.activity.censimento.CensimentoLiberoActivity;
import srl.m3s.faro.app.ui.activity.controllo_sorveglianza.ControlloSorveglianzaProgrammatoActivity;
import srl.m3s.faro.app.ui.activity.ispezione.IspezioneActivity;
import srl.m3s.faro.app.ui.login.LoginActivity;
import srl.m3s.faro.app.ui.activity.logout.LogoutAPI;
import srl.m3s.faro.app.ui.activity.logout.LogoutListener;
import srl.m3s.faro.app.ui.activity.presidi_sede.ListaPresidiSedeActivity;
import srl.m3s.faro.app.ui.activity.sostituzione.SostituzioneActivity;
import srl.m3s.faro.app.ui.activity.synch.GetCodiciAPI;
import srl.m3s.faro.app.ui.activity.synch.GetCodiciListener;
import srl.m3s.faro.app.ui.activity.synch.SynchAPI;
import srl.m3s.faro.app.ui.activity.synch.SynchListener;

/**
 * Implements the click, database, logout, synch and get-codici listener interfaces, so each API
 * object and AppDatabase call receives this activity as its callback target.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AsyncDbResponseListener,LogoutListener,SynchListener,GetCodiciListener {

    private static String TAG = "MainActivity";

    /**
     * Used only when launching SostituzioneActivity; onActivityResult never compares requestCode
     * against it.
     */
    private static final int REQUEST_CODE = 99;

    TextView numPresidiInviatiTv;
    TextView ultimoInvioTv;
    TextView nomeUserTv;

    ProgressBar progressBar;

    Button eseguiCensimentoB;
    Button eseguiCensimentoMultiploB;
    Button eseguiCensimentoLiberoB;
    Button eseguiSostituzioneB;
    Button eseguiIspezioneB;
    Button eseguiCambioQRCodeB;
    Button eseguiSincronizzazioneB;
    Button eseguiGetCodiciB;
    Button eseguiControlloB;
    Button eseguiSorveglianzaB;
    Button eseguiControlloLiberoB;
    Button eseguiSorveglianzaLiberaB;

    Button esciB;

    Button attivitaInternaButton;

    /**
     * True from onCreate until the first onResume, so the screen is not populated twice on launch;
     * after that, every onResume repopulates it.
     */
    Boolean viewCreationPhase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Order matters: the view fields must be found before configureUIRefs and populateUI
        // dereference them, and viewCreationPhase must be set before the first onResume reads it.
        initVariables();

        initUIRefs();

        configureUIRefs();

        populateUI();

    }

    private void initVariables() {
        viewCreationPhase = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On launch, onCreate has already called populateUI, so the first onResume only clears the
        // flag. Returning from a child activity takes the other branch and reloads the counts it
        // may have changed.
        if (!viewCreationPhase){
            populateUI();
        } else {
            viewCreationPhase = false;
        }

    }

    private void initUIRefs() {

        progressBar = (ProgressBar)findViewById(R.id.main_progress);

        nomeUserTv = (TextView) findViewById(R.id.nome_user_tv);

        numPresidiInviatiTv = (TextView) findViewById(R.id.presidi_inviati_tv);
        ultimoInvioTv = (TextView) findViewById(R.id.ultimo_invio_tv);

        eseguiCensimentoB = findViewById(R.id.attivita_di_censimento_esegui_b);
        eseguiCensimentoMultiploB = findViewById(R.id.attivita_di_censimento_multiplo_esegui_b);
        eseguiCensimentoLiberoB = findViewById(R.id.attivita_di_censimento_libero_esegui_b);
        eseguiSostituzioneB = findViewById(R.id.attivita_di_sostituzione_esegui_b);
        eseguiIspezioneB = findViewById(R.id.attivita_di_ispezione_esegui_b);
        eseguiCambioQRCodeB = findViewById(R.id.attivita_di_cambio_qrcode_esegui_b);
        eseguiSincronizzazioneB = findViewById(R.id.attivita_di_sincronizzazione_esegui_b);
        eseguiGetCodiciB = findViewById(R.id.attivita_di_aggiorna_codici_esegui_b);
        eseguiControlloB = findViewById(R.id.attivita_di_controlllo_esegui_b);
        eseguiSorveglianzaB = findViewById(R.id.attivita_di_sorveglianza_esegui_b);

        attivitaInternaButton = findViewById(R.id.attivita_interna_btn);

        eseguiControlloLiberoB = findViewById(R.id.attivita_di_controllo_libero_esegui_b);
        eseguiSorveglianzaLiberaB = findViewById(R.id.attivita_di_sorveglianza_libera_esegui_b);

        esciB = findViewById(R.id.esci_b);

    }

    /**
     * Button visibility is computed only here, once per creation, from the user type held by the
     * application object. A user-type change is not reflected until the activity is recreated.
     */
    private void configureUIRefs() {

        Log.d(TAG, "configureUIRefs:UTENTE TIPO:" + getAntincendioApp().getActualTipoUtente());

        // Tecnico può eseguire censimento,ispezione,controllo, sostituzione,sorveglianza

        /*
        SOSTITUZIONE
         */
        eseguiSostituzioneB.setVisibility(getAntincendioApp().isActualUserATecnico() ? View.VISIBLE : View.GONE);
        // Every button gets this activity as its listener, including hidden ones; hiding a button
        // is what keeps non-tecnico users away from it.
        eseguiSostituzioneB.setOnClickListener(this);

        /*
        ISPEZIONE
         */
        boolean ispezioneComponibile = getAntincendioApp().isActualUserATecnico() || getAntincendioApp().isActualUserAVigileDelFuoco() || getAntincendioApp().isActualUserAGenericoUser();
        eseguiIspezioneB.setVisibility(ispezioneComponibile ? View.VISIBLE : View.GONE);
        eseguiIspezioneB.setOnClickListener(this);


        /*
        CAMBIO QRCODE
         */
        eseguiCambioQRCodeB.setVisibility(getAntincendioApp().isActualUserATecnico() ? View.VISIBLE : View.GONE);
        eseguiCambioQRCodeB.setOnClickListener(this);

        // anche agli utenti generici va data la possibilità di fare censimenti
        boolean censimentoViewVisibility = getAntincendioApp().isActualUserATecnico() || getAntincendioApp().isActualUserAGenericoUser();
        /*
        CENSIMENTO
         */
        eseguiCensimentoB.setVisibility(censimentoViewVisibility ? View.VISIBLE : View.GONE);
        eseguiCensimentoB.setOnClickListener(this);

        /*
        CENSIMENTO MULTIPLO
         */
        eseguiCensimentoMultiploB.setVisibility(censimentoViewVisibility ? View.VISIBLE : View.GONE);
        eseguiCensimentoMultiploB.setOnClickListener(this);


        /*
        CENSIMENTO LIBERO
         */
        eseguiCensimentoLiberoB.setVisibility(censimentoViewVisibility ? View.VISIBLE : View.GONE);
        eseguiCensimentoLiberoB.setOnClickListener(this);

        // anche agli utenti generici va data la possibilità di fare sorveglianze
        boolean sorveglianzaViewVisibility = getAntincendioApp().isActualUserATecnico() || getAntincendioApp().isActualUserAGenericoUser();
        /*
        SORVEGLIANZA
         */
        eseguiSorveglianzaB.setVisibility(sorveglianzaViewVisibility ? View.VISIBLE : View.GONE);
        eseguiSorveglianzaB.setOnClickListener(this);

        /*
        SORVEGLIANZA LIBERA
         */
        eseguiSorveglianzaLiberaB.setVisibility(sorveglianzaViewVisibility ? View.VISIBLE : View.GONE);
        eseguiSorveglianzaLiberaB.setOnClickListener(this);


        // Internal activity follows the same tecnico-or-generic rule as census and surveillance.
        boolean attivitaInternaViewVisibility = getAntincendioApp().isActualUserATecnico() ||
                                                getAntincendioApp().isActualUserAGenericoUser();

        attivitaInternaButton.setVisibility(attivitaInternaViewVisibility ? View.VISIBLE : View.GONE);
        attivitaInternaButton.setOnClickListener(this);

        /*
        CONTROLLO PROGRAMMATO
         */
        eseguiControlloB.setVisibility(getAntincendioApp().isActualUserATecnico() ? View.VISIBLE : View.GONE);
        eseguiControlloB.setOnClickListener(this);

        /*
        CONTROLLO LIBERO
         */
        eseguiControlloLiberoB.setVisibility(getAntincendioApp().isActualUserATecnico() ? View.VISIBLE : View.GONE);
        eseguiControlloLiberoB.setOnClickListener(this);

        /*
        SINCRONIZZA
         */
        eseguiSincronizzazioneB.setOnClickListener(this);

        eseguiGetCodiciB.setOnClickListener(this);


        /*
        ESCI
         */
        esciB.setOnClickListener(this);

    }




    @Override
    public void onClick(View view) {

        eseguiCambioQRCodeB = (Button) findViewById(R.id.attivita_di_cambio_qrcode_esegui_b);
        eseguiSincronizzazioneB = findViewById(R.id.attivita_di_sincronizzazione_esegui_b);
        esciB = findViewById(R.id.esci_b);

        // Each flag defaults to true when its key is missing, so an activity is allowed until a
        // false value is stored.
        boolean permessoCensimento = getAnticendioSharedPreferences().getBoolean("PREF_KEY_PERMESSO_CENSIMENTO", true);
        boolean permessoControllo = getAnticendioSharedPreferences().getBoolean("PREF_KEY_PERMESSO_CONTROLLO", true);
        boolean permessoSorveglianza = getAnticendioSharedPreferences().getBoolean("PREF_KEY_PERMESSO_SORVEGLIANZA", true);
        boolean permessoAttivitaInterna = getAnticendioSharedPreferences().getBoolean("PREF_KEY_PERMESSO_ATTIVITA_INTERNA", true);

        // Only the census, internal activity, control and surveillance branches check the
        // permission flags. Substitution, inspection, QR change, sync, code update and exit rely
        // only on the visibility set in configureUIRefs.
        switch (view.getId()){

            case R.id.attivita_di_censimento_esegui_b:
                if (permessoCensimento){
                    eseguiCensimento(false);
                } else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;

            case R.id.attivita_di_censimento_multiplo_esegui_b:
                if (permessoCensimento){
                    // Both census buttons open the same activity; only the boolean extra set in
                    // eseguiCensimento tells the multiple census from the single one.
                    eseguiCensimento(true);
                } else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;

            case R.id.attivita_di_censimento_libero_esegui_b:
                if (permessoCensimento){
                    eseguiCensimentoLibero();
                } else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;

            case R.id.attivita_di_sostituzione_esegui_b:
                eseguiSostituzione();
                break;

            case R.id.attivita_di_ispezione_esegui_b:
                eseguiIspezione();

                break;

            case R.id.attivita_di_cambio_qrcode_esegui_b:
                eseguiCambioQRCode();

                break;

            case R.id.attivita_interna_btn:
                if (permessoAttivitaInterna){
                    eseguiAttivitaInterna();
                } else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;

            case R.id.attivita_di_controlllo_esegui_b:
                if (permessoControllo){
                    this.eseguiControlloProgrammato();
                }  else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }
                break;

            case R.id.attivita_di_controllo_libero_esegui_b:
                if (permessoControllo){
                    eseguiListaPresidiSedeControllo();
                }  else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;


            case R.id.attivita_di_sorveglianza_esegui_b:
                if (permessoSorveglianza){
                    eseguiSorveglianzaProgrammata();
                }  else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }
                break;

            case R.id.attivita_di_sorveglianza_libera_esegui_b:

                Log.d("sorv","eseguiListaPresidiSedeSorveglianza 1");
                if (permessoSorveglianza){
                    eseguiListaPresidiSedeSorveglianza();
                }  else {
                    showErrorPopup(getResources().getString(R.string.attivita_non_permessa_messaggio_errore));
                }

                break;


            // Sync and code update start network requests and show the progress bar; the results
            // arrive later through onSynch and onGetCodici.
            case R.id.attivita_di_sincronizzazione_esegui_b:

                this.eseguiSincronizzazione();

                break;

            case R.id.attivita_di_aggiorna_codici_esegui_b:

                this.eseguiGetCodici();

                break;

            case R.id.esci_b:
                // Logout clears local data first; the server logout is sent only after
                // onDbTaskCompleted reports the local step.
                eseguiLogout();

                break;

        }

    }


    /**
     * Called from onCreate, onResume and endSynchProcess. Each call reloads every count, so
     * repeated calls are harmless but each one hits the database.
     */
    private void populateUI() {


        // The database reads run on a background executor. Results go into final locals so the
        // Runnable posted to the main thread can read them.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                AppDatabase appDatabase = AppDatabase.getInstance(MainActivity.this);

                final int numAttivitaCensimento = appDatabase.loadAttivitaCensimento().size();
                final int numAttivitaControllo = appDatabase.loadAttivitaControllo().size();
                final int numAttivitaSorveglianza = appDatabase.loadAttivitaSorveglianza().size();
                final int numAttivitaInterna = appDatabase.loadAttivitaInterna().size();
                final int numRichiesteInCoda = appDatabase.requestQueuedDao().loadRequestsQueued().size();
                final int inviati = appDatabase.getPresidiInviati();
                // The total adds requests still queued to presidi already sent, e.g. 10 sent and 3
                // queued give a label built from 10 and 13.
                final int totInviati = numRichiesteInCoda + inviati;


                // update the views on the main thread
                new Handler(getContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        //main INFO:data e ora ultimo invio e presidi inviati

                        updateLastSynchLabel();
                        numPresidiInviatiTv.setText(getResources().getString(R.string.intestazione_home_presidi_inviati,inviati, totInviati));

                        //main INFO:username + online/offline

                        boolean isConnected = Utils.isConnected(MainActivity.this.getContext());
                        String isConnectedMessage = getResources().getString(isConnected ? R.string.online :R.string.offline);
                        String temp = getResources().getString(R.string.tecnico_xxx,getAntincendioApp().getActualUsername()) + " " + isConnectedMessage;
                        nomeUserTv.setText(temp);

                        nomeUserTv.setTextColor(getResources().getColor(isConnected ? R.color.white : R.color.rosso_faro));

                        //main INFO:tot attività di censimento
                        eseguiCensimentoB.setText(getResources().getString(R.string.attivita_di_censimento,"" + numAttivitaCensimento));
                        //main INFO:tot attività di controllo
                        eseguiControlloB.setText(getResources().getString(R.string.num_attivita_di_controllo,"" + numAttivitaControllo));
                        //main INFO:tot attività di sorveglianza
                        eseguiSorveglianzaB.setText(getResources().getString(R.string.num_attivita_di_sorveglianza,"" + numAttivitaSorveglianza));
                        //main INFO:tot attività interna
                        attivitaInternaButton.setText(getResources().getString(R.string.num_attivita_di_attivita_personalizzata,Integer.toString(numAttivitaInterna),
                                getAntincendioApp().getActualAttivitaInternaName()));


                    }
                });
            }
        });

    }


    /**
     * Called from populateUI on the main thread, so the label follows the server timestamp stored
     * by the last successful sync.
     */
    private void updateLastSynchLabel(){
        // The default 0 covers a device that has never synced; any value that is not positive
        // shows "-" instead of a date.
        long lastSync = getAnticendioSharedPreferences().getLong("PREF_KEY_TIMESTAMP_SERVER",0);
        if (lastSync > 0){
            Log.d(TAG,"lastSynchTimestamp:" + lastSync);
            String dataUltimoInvio = Utils.fromTimestampToDateStr(lastSync, "dd/MM/yyyy HH:mm");
            ultimoInvioTv.setText(getResources().getString(R.string.intestazione_home_ultimo_invio,dataUltimoInvio));
        } else {
            ultimoInvioTv.setText(getResources().getString(R.string.intestazione_home_ultimo_invio,"-"));
        }
    }

    private void eseguiCensimentoLibero(){
        AntincendioApp antincendioApp = (AntincendioApp) getApplicationContext();
        // An empty or missing client archive blocks the free census with an error popup, and the
        // activity is not started.
        String json = antincendioApp.getAnticendioSharedPreferences().getString("PREF_KEY_ARCHIVIO_CLIENTI","");
        if (!json.isEmpty()){
            Intent censimentoActivity = new Intent(MainActivity.this, CensimentoLiberoActivity.class);
            startActivity(censimentoActivity);
        } else {
            showErrorPopup(getResources().getString(R.string.no_clienti_per_censimento_libero));
        }
    }


    private void eseguiCensimento(boolean isMassivo){

        Intent censimentoActivity = new Intent(MainActivity.this, CensimentoActivity.class);
        Bundle b = new Bundle();
        // The single census button passes false and the multiple census button passes true under
        // IS_A_CENSIMENTO_MASSIVO_KEY.
        b.putBoolean("IS_A_CENSIMENTO_MASSIVO_KEY",isMassivo);
        censimentoActivity.putExtras(b);

        startActivity(censimentoActivity);
    }


    private void eseguiListaPresidiSedeControllo(){

        Intent listaPresidiSedeActivity = new Intent(MainActivity.this, ListaPresidiSedeActivity.class);
        Bundle b = new Bundle();
        // Free control and free surveillance open the same presidi list screen and differ only in
        // the TIPO_ATTIVITA_KEY string built from the enum.
        b.putString("TIPO_ATTIVITA_KEY",Constant.TipoAttivita.CONTROLLO.fromEnumToString(this));
        listaPresidiSedeActivity.putExtras(b);

        startActivity(listaPresidiSedeActivity);
    }

    private void eseguiListaPresidiSedeSorveglianza(){
        Log.d("sorv","eseguiListaPresidiSedeSorveglianza");
        Intent listaPresidiSedeActivity = new Intent(MainActivity.this, ListaPresidiSedeActivity.class);
        Bundle b = new Bundle();
        b.putString("TIPO_ATTIVITA_KEY",Constant.TipoAttivita.SORVEGLIANZA.fromEnumToString(this));
        listaPresidiSedeActivity.putExtras(b);

        startActivity(listaPresidiSedeActivity);
    }



    /**
     * Programmed control, programmed surveillance and internal activity all open
     * ControlloSorveglianzaProgrammatoActivity with that activity's request code, differing only
     * in the type string. Its returned result code is read in onActivityResult.
     */
    private void eseguiControlloProgrammato(){
        Intent controlloSorveglianzaActivity = new Intent(MainActivity.this, ControlloSorveglianzaProgrammatoActivity.class);
        Bundle b = new Bundle();
        b.putString("TIPO_ATTIVITA_KEY",Constant.TipoAttivita.CONTROLLO.fromEnumToString(this));
        controlloSorveglianzaActivity.putExtras(b);
        startActivityForResult(controlloSorveglianzaActivity,ControlloSorveglianzaProgrammatoActivity.REQUEST_CODE);
    }

    private void eseguiSorveglianzaProgrammata(){
        Intent controlloSorveglianzaActivity = new Intent(MainActivity.this, ControlloSorveglianzaProgrammatoActivity.class);
        Bundle b = new Bundle();
        b.putString("TIPO_ATTIVITA_KEY",Constant.TipoAttivita.SORVEGLIANZA.fromEnumToString(this));
        controlloSorveglianzaActivity .putExtras(b);
        startActivityForResult(controlloSorveglianzaActivity,ControlloSorveglianzaProgrammatoActivity.REQUEST_CODE);
    }

    private void eseguiAttivitaInterna(){
        Intent controlloSorveglianzaActivity = new Intent(MainActivity.this, ControlloSorveglianzaProgrammatoActivity.class);
        Bundle b = new Bundle();
        b.putString("TIPO_ATTIVITA_KEY",Constant.TipoAttivita.ATTIVITA_INTERNA.fromEnumToString(this));
        controlloSorveglianzaActivity .putExtras(b);
        startActivityForResult(controlloSorveglianzaActivity,ControlloSorveglianzaProgrammatoActivity.REQUEST_CODE);
    }

    private void eseguiSostituzione(){
        Intent sostituzioneActivityIntent = new Intent(MainActivity.this,SostituzioneActivity.class);
        startActivityForResult(sostituzioneActivityIntent, REQUEST_CODE);//this activity return a result
    }

    private void eseguiIspezione(){
        Intent ispezioneActivityIntent = new Intent(MainActivity.this, IspezioneActivity.class);
        startActivity(ispezioneActivityIntent);
    }

    private void eseguiCambioQRCode(){
        Intent cambioQRCodeActivityIntent = new Intent(MainActivity.this, CambioQRCodeActivity.class);
        startActivity(cambioQRCodeActivityIntent);
    }


    /**
     * The full sync chain: postSynch, then onSynch, then synchDB, then onDbTaskCompleted, which
     * calls endSynchProcess or shows an error.
     */
    private void eseguiSincronizzazione(){

        // Connectivity is checked twice: here, and again by the API constructor, which can throw
        // NoConnectionAvailableException. Both failures show the same toast.
        if (Utils.isConnectivityAvailable(MainActivity.this)){
            try {
                SynchAPI synchApiService = new SynchAPI(this,this);
                String token = getAntincendioApp().getActualToken();

                if (token != null){

                    // The progress bar is shown only when a request is actually posted, so a
                    // missing token or connection leaves no spinner to hide.
                    showProgress();
                    synchApiService.postSynch(token);
                } else {
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
                }

            } catch (BaseAPI.NoConnectionAvailableException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same structure as eseguiSincronizzazione. Its chain ends in onDbTaskCompleted with
     * codici_qr_aggiornati, which hides the progress bar in endGetCodiciProcess.
     */
    private void eseguiGetCodici(){

        if (Utils.isConnectivityAvailable(MainActivity.this)){
            try {
                GetCodiciAPI getCodiciApiService = new GetCodiciAPI(this,this);
                String token = getAntincendioApp().getActualToken();

                if (token != null){

                    showProgress();
                    getCodiciApiService.getCodici(token);
                } else {
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
                }

            } catch (BaseAPI.NoConnectionAvailableException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }

    }


    private void eseguiLogout() {
        // The spinner stays up until onLogout, a refused local logout, or a connection failure
        // while building LogoutAPI hides it.
        showProgress();

        AppDatabase appDatabase = AppDatabase.getInstance(MainActivity.this);

        appDatabase.performLogout(this,this);

    }


    @Override
    public void onDbTaskCompleted(AsyncDbResponse response) {

        // Copied to a final local because the event is read later inside the lambda that runs
        // after the registry setup.
        final AsyncDbResponse.EVENT eventOccurred = response.eventOccurred;

        Log.d(TAG,"onSynch--->event:" + eventOccurred);

        // handle the event on the UI thread once the presidio types registry is set up
        TipoPresidioRegistry.getInstance().setup(this, () -> runOnUiThread(() -> {

            // Events not listed, and the default branch, leave the progress bar as it is; a
            // spinner shown earlier stays visible on those paths.
            switch (eventOccurred){
                case errore_svuotamento_database:
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_errore_svuotamento_database), Toast.LENGTH_SHORT).show();
                    // falls through: the carico lavoro error is shown as well
                case errore_salvataggio_carico_lavoro:
                    hideProgress();
                    Toast.makeText(MainActivity.this,getResources().getString(R.string.error_message_event_errore_salvataggio_carico_lavoro), Toast.LENGTH_SHORT).show();

                    break;
                // Both a saved workload and newly inserted presidi finish a sync the same way:
                // hide the spinner, refresh the counts and show the result toast.
                case carico_lavoro_salvato:
                    endSynchProcess();
                    break;

                case inseriti_nuovi_presidi_in_database:

                    endSynchProcess();

                    break;

                case codici_qr_aggiornati:

                    // The toast text comes from the database response message, not from a string
                    // resource.
                    endGetCodiciProcess(response.message);

                    break;

                case logout_interno_all_app_completato:
                    Bundle b = response.bundle;
                    try {

                        // The local logout has already completed here, so if building LogoutAPI
                        // fails for lack of connection, only the spinner is hidden and an error
                        // toast is shown.
                        LogoutAPI logoutAPI = new LogoutAPI(this,this);
                        // The token is taken from the bundle the database returned with the event,
                        // not from getActualToken on the application object.
                        String token = b.getString("PREF_KEY_TOKEN","");
                        if (token != null){
                            logoutAPI.postLogout(token);
                        } else {
                            Toast.makeText(this,getResources().getString(R.string.error_message_event_logout_no_token), Toast.LENGTH_SHORT).show();
                        }

                    } catch (BaseAPI.NoConnectionAvailableException e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(this,getResources().getString(R.string.error_message_event_logout_no_connection), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case logout_interno_all_app_impedito_da_presidi_da_inviare_al_server:

                    // The local logout was refused because presidi are still waiting to be sent.
                    // The progress bar shown by eseguiLogout is hidden on this path.
                    hideProgress();
                    alertDbException(999,response.message);

                    break;

                default:

                    break;
            }

        }));

    }

    @Override
    public Context getContext() {
        // Returns the application context; populateUI uses it for the main looper and the
        // connectivity check, so neither holds this activity.
        return getApplicationContext();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Reached after the server confirms logout, ending the chain started by eseguiLogout.
     */
    @Override
    public void onLogout(LogoutObject presidio) {


        hideProgress();

        // Disabled so the exit button cannot start a second logout during the delay before the
        // screen changes.
        esciB.setEnabled(false);

        delayFinishAfterLogout("Logout eseguito!");


    }


    /**
     * The toast appears at once, while navigation waits 1000 ms on a Handler bound to the calling
     * thread's looper.
     */
    private void delayFinishAfterLogout(String logoutMessage){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // With nothing below this activity in the task, the login screen is opened and
                // this one finished; otherwise back navigation returns to the activity underneath.
                if (MainActivity.this.isTaskRoot()) {
                    // There is no other activity beneath this one in the stack

                    Intent i = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(i);
                    MainActivity.this.finish();

                } else {
                    // If there's an activity beneath, go back to it
                    MainActivity.this.onBackPressed();
                }
            }
        }, 1000);

        Toast.makeText(MainActivity.this,logoutMessage,Toast.LENGTH_LONG).show();

    }



    @Override
    public void onGetCodici(GetCodiciObject response) {
        Log.d(TAG,"onSynch--->" + response);

        // This activity is passed as the listener, so aggiornaCodici reports back through
        // onDbTaskCompleted with codici_qr_aggiornati.
        AppDatabase.getInstance(MainActivity.this).aggiornaCodici(MainActivity.this,response,this);

    }

    private void endGetCodiciProcess(String message){
        hideProgress();
        Toast.makeText(MainActivity.this,message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSynch(SynchObject response) {
        Log.d(TAG,"onSynch--->" + response);

        // Passes this activity as the listener, so the database outcome arrives in
        // onDbTaskCompleted, which decides whether the sync ended well.
        AppDatabase.getInstance(MainActivity.this).synchDB(MainActivity.this,response,this,false);

    }



    private void endSynchProcess(){

        hideProgress();
        // Counts are reloaded because the sync may have changed the stored activities and the
        // queue of requests to send.
        populateUI();

        String synchMessageResult = getResources().getString(R.string.synch_success_result);

        // SynchAPI leaves extra info in a static field. It is cleared after display, so a later
        // sync does not show it again, and its toast stays up longer.
        if (!Utils.isNullOrEmpty(SynchAPI.lastFlushedSynchMessage)){
            String synchMessageResultWithInfo = synchMessageResult + "\n\n" + SynchAPI.lastFlushedSynchMessage;
            SynchAPI.lastFlushedSynchMessage = "";
            Toast.makeText(MainActivity.this,synchMessageResultWithInfo, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this,synchMessageResult, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,"onActivityResult-->resultCode." + resultCode + "--requestCode:" + requestCode);


        // The switch reads resultCode, not requestCode, so any child activity that returns one of
        // these codes starts a sync or code update, whichever launch it came from.
        switch (resultCode){

            case Constant.REQUEST_SYNCH_CODE:
                eseguiSincronizzazione();

                break;

            case Constant.REQUEST_UPDATE_QR_CODE:
                eseguiGetCodici();
                break;


        }



    }



}
