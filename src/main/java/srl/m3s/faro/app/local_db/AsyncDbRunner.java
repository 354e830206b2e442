package srl.m3s.faro.app.local_db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import srl.m3s.faro.app.local_db.model.common.ResBeRunnable;

// Classe generale per l'esecuzione del runnable passato come parametro con annesso alla risposta
// dove è previsto anche un bundle per l'assegnamento di tipi primitivi di dati:
public class AsyncDbRunner extends AsyncTask<Void, Void, AsyncDbResponse> {

    private final Context context;
    private final AsyncDbResponseListener dbResponseListener;

    private final ResBeRunnable runnable;

    /**
     * Package-private, so only classes in local_db can start a runner.
     */
    AsyncDbRunner(Context context, ResBeRunnable runDbLogic, AsyncDbResponseListener dbResponseListener) {

        this.context = context;
        this.dbResponseListener = dbResponseListener;

        runnable = runDbLogic;
    }

    @Override
    protected AsyncDbResponse doInBackground(Void... params) {

        // Runs on the background thread. The response is read only after run() returns, so the
        // runnable must have filled it by then.
        runnable.run();

        return runnable.getDbResponse();
    }

    // Aggiorna le preferenze in base all'evento e notifica il listener
    @Override
    protected void onPostExecute(AsyncDbResponse result) {

        // Bundle contenente i dati inviati dall'oggetto eseguente:
        Bundle bundle = result.bundle;

        SharedPreferences appState = context.getSharedPreferences(
                "srl.m3s.anticendio.app",
                Context.MODE_PRIVATE
        );
        SharedPreferences.Editor appStateEditor = appState.edit();
        AsyncDbResponse.EVENT ev = result.eventOccurred;
        // A null eventOccurred throws NullPointerException here, before the listener is called.
        switch (ev) {
            case carico_lavoro_salvato:
                // Salva i riferimenti temporali ricevuti:
                int currentDataDayOfYear = bundle.getInt("PREF_KEY_CURRENT_DATA_DOY");
                long timestampServer = bundle.getLong("PREF_KEY_TIMESTAMP_SERVER");
                appStateEditor.putInt("PREF_KEY_CURRENT_DATA_DOY", currentDataDayOfYear);
                appStateEditor.putLong("PREF_KEY_TIMESTAMP_SERVER", timestampServer);
                // apply() updates the in-memory values at once, so the listener already sees them;
                // the disk write happens asynchronously.
                appStateEditor.apply();
                break;
            case inseriti_nuovi_presidi_in_database:
                // Salva il nuovo timestamp del server:
                long newTimestampServer = bundle.getLong("PREF_KEY_TIMESTAMP_SERVER");
                appStateEditor.putLong("PREF_KEY_TIMESTAMP_SERVER", newTimestampServer);
                appStateEditor.apply();
                break;
            default:
        }
        if (dbResponseListener != null) {
            dbResponseListener.onDbTaskCompleted(result);
        }
    }
}
