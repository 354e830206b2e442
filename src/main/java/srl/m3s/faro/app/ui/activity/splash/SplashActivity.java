/*
 * Launch screen that decides where the user goes. On each resume it shows progress and, after 800
 * ms, runs performStartupchecks. Without a saved token it opens the login when connected, or shows
 * a retry dialog. With a token it asks SynchAPI to sync. The sync result comes back in onSynch and
 * is saved through AppDatabase.synchDB, whose outcome arrives in onDbTaskCompleted and leads to
 * MainActivity, to the login, or to an error dialog. Offline starts go straight to MainActivity
 * without syncing.
 */
package srl.m3s.faro.app.ui.activity.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.OnErrorActionListener;
import srl.m3s.faro.app.ui.login.LoginActivity;
import srl.m3s.faro.app.ui.activity.main.MainActivity;
import srl.m3s.faro.app.ui.activity.synch.SynchAPI;
import srl.m3s.faro.app.ui.activity.synch.SynchListener;

public class SplashActivity extends BaseActivity implements SynchListener, AsyncDbResponseListener, OnErrorActionListener {
    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private static String TAG = "SplashActivity";

    private SharedPreferences prefs;

    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    private View mControlsView;
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * progressBar utilizzata per mostrare l'utente che l'app è in fase di caricamento
     */
    RelativeLayout progressBar;

    /**
     * Sets the layout before initUIRefs, because findViewById needs the inflated view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initVariables();
        initUIRefs();
    }

    private void initUIRefs() {
        progressBar = findViewById(R.id.splash_progress);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs before onResume, so prefs is set before the delayed checks read it.
        prefs = getAnticendioSharedPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the foreground, so the progress and the checks repeat
        // each time. The checks use a Handler on the main looper, delayed by 800 ms.
        showProgress();

        Runnable scheduledRunnable = new Runnable() {
            @Override
            public void run() {
                performStartupchecks();
            }
        };

        Handler h = new Handler();
        h.postDelayed(scheduledRunnable, 800);

    }

    private void performStartupchecks() {
        // A missing token and an empty token are both treated as no login.
        String token = prefs.getString("PREF_KEY_TOKEN", null);

        if (token != null && token.length() > 0)
            eseguiSincronizzazione();
        else {
            //verifico che ci sia connessione internet per accedere al login
            if (Utils.isConnected(this))
                startLoginActivity();
            else {
                hideProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Attenzione");
                builder.setMessage("Login necessario: attivare connessione dati.");

                // Riprova reruns the whole check but does not show the progress again.
                builder.setPositiveButton("Riprova", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performStartupchecks();
                    }
                });
                builder.show();
            }
        }
    }

    private void startLoginActivity(){
        // A null flags value leaves the intent's default flags untouched.
        startLoginActivity(null);
    }

    /**
     * setFlags replaces any flags already on the intent. This activity finishes, so back from the
     * login screen leaves the app instead of running the checks again.
     */
    private void startLoginActivity(Integer flags){
        hideProgress();
        Intent i = new Intent(SplashActivity.this,LoginActivity.class);
        if(flags!=null) i.setFlags(flags);
        startActivity(i);
        finish();
    }

    private void showProgress(){
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    private void initVariables() {
    }

    private void eseguiSincronizzazione(){
        Log.d(TAG, "eseguiSincronizzazione -- ok");

        // Without connectivity, MainActivity opens with the data already stored and no sync is
        // tried.
        if (Utils.isConnectivityAvailable(this))
        {
            SynchAPI synchAPI;
            try {
                // This activity is passed as context and as both listeners. A
                // NoConnectionAvailableException from the constructor is handled like being
                // offline.
                synchAPI = new SynchAPI(this, this,this);
                // This token comes from the application object, not from prefs. If it is null, the
                // user is sent to the login.
                String token = this.getAntincendioApp().getActualToken();

                if (token != null){
                    Log.d(TAG, "postSynch -- ok-->token:" + token);

                    synchAPI.postSynch(token);
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message),Toast.LENGTH_SHORT).show();
                    startLoginActivity();
                }

            } catch (BaseAPI.NoConnectionAvailableException e) {
                e.printStackTrace();

                startMainActivity();

                Toast.makeText(this, getResources().getString(R.string.synch_error_message_event_no_connection_generic_message),Toast.LENGTH_SHORT).show();
            }
        }
        else {
            startMainActivity();
            Toast.makeText(this, getResources().getString(R.string.synch_error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * inizia l'attività da cui interagisce l'utente (MainActivity)
     */
    private void startMainActivity(){

        Log.d(TAG, "endSynchProcess -- ok");

        SplashActivity splashActivity = this;

        // MainActivity opens only after the registry setup calls back. runOnUiThread keeps the UI
        // changes and startActivity on the main thread whatever thread that callback uses.
        TipoPresidioRegistry.getInstance().setup(this,() ->{
            runOnUiThread(()->{
                Log.d(TAG, "endSynchProcess -- goo");

                hideProgress();

                getAntincendioApp().setNotShowOfflineMessageToNextLogin(false);

                Intent i = new Intent(splashActivity,MainActivity.class);
                startActivity(i);
                splashActivity.finish();
            });
        });

    }

    @Override
    public void onSynch(SynchObject synchObject) {

        Log.d(TAG, "onSynch -- ok");

        //Salvo il carico di lavoro sul database sqlite
        AppDatabase db = AppDatabase.getInstance(this);

        // This activity is the AsyncDbResponseListener here, so the save's outcome comes back in
        // onDbTaskCompleted.
        db.synchDB(this, synchObject, this,false);

    }

    @Override
    public void onDbTaskCompleted(AsyncDbResponse output) {

        // Progress is hidden for every event, including events that no case below handles. Those
        // leave the splash screen showing without any navigation.
        hideProgress();

        AsyncDbResponse.EVENT event = output.eventOccurred;

        Log.d(TAG, "onDbTaskCompleted -- event-->" + event.name());

        switch (event){
            // A database holding new items and a saved workload both count as a successful sync.
            case inseriti_nuovi_presidi_in_database:
            case carico_lavoro_salvato: {
                startMainActivity();
                break;
            }
            case errore_salvataggio_carico_lavoro: {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_errore_salvataggio_carico_lavoro),Toast.LENGTH_SHORT).show();
                startLoginActivity();
                break;
            }
            case errore_svuotamento_database: {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_errore_svuotamento_database),Toast.LENGTH_SHORT).show();
                startLoginActivity();
                break;
            }
            case logout_interno_all_app_impedito_da_presidi_da_inviare_al_server:{

                String errorMessage = output.message;

                // Shows the database message through alertDbException with code 999. This activity
                // also implements OnErrorActionListener.
                alertDbException(999,errorMessage);

                break;
            }

        }

    }

    @Override
    public void onErrorAction() {
        // FLAG_ACTIVITY_CLEAR_TOP replaces every other flag on the login intent, and this activity
        // then finishes.
        startLoginActivity(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity.
        return this.getApplicationContext();
    }

}
