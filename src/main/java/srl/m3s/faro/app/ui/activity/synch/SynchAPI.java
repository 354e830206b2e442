/*
 * Sends every activity stored in the local offline queue to its server endpoint, then calls the
 * sincronizza endpoint and hands the parsed result to a SynchListener. postSynch moves the work
 * onto a background thread, where flushRequestQueued loads the queued rows, turns each into a
 * Volley request through a per-type builder and counts the pending ones. Each request's success or
 * error callback goes through a matching end method, which appends a line to a success or failure
 * summary, bumps a counter and calls onRequestToFlushEnd. When the pending count reaches zero,
 * onRequestToFlushEnd stores the summary in the static lastFlushedSynchMessage and sends the synch
 * call. A queue row is deleted only when its parser accepts the server answer. Counters, summaries
 * and the token are instance state, reset at the start of each flush and shared by every callback
 * of that flush.
 */
package srl.m3s.faro.app.ui.activity.synch;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.queue.RequestQueued;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaCensimentoRequest;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaControlloSorveglianzaRequest;
import srl.m3s.faro.app.local_db.model.queue.SerializedAttivitaRapportoRequest;
import srl.m3s.faro.app.local_db.model.queue.SerializedaCambioQRCodeRequest;
import srl.m3s.faro.app.local_db.model.queue.SerializedaRilevazioneUmiditaRequest;
import srl.m3s.faro.app.local_db.model.queue.SerializedaSostituzioneRequest;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;
import srl.m3s.faro.app.ui.activity.base.APIEndpoints;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.OnErrorActionListener;
import srl.m3s.faro.app.ui.activity.base.RequestQueueProxy;

/**
 * This class calls the ws to get the sincronizza-->/api/sincronizza
 */

public class SynchAPI extends BaseAPI {

    /**
     * Log tag shared by every log call in the class, taken from the simple class name.
     */
    private static String TAG = SynchAPI.class.getSimpleName();

    /**
     * Receives the result of the synch call from executeSynchRequest's success callback; it gets
     * null whenever parseSynchResponse rejects the answer.
     */
    private SynchListener synchListener;

    /**
     * Class-wide, so it outlives this instance; set only when a flush finishes with a non-empty
     * summary, otherwise it keeps whatever the previous flush left, starting from empty.
     */
    public static String lastFlushedSynchMessage = "";

    /**
     * Success summary: this header plus one line per accepted request, appended by the
     * end...WithSuccess methods; flushRequestQueued resets it to the same header at every flush.
     */
    private String finalFlushRequestSynchMessageEndWithSuccess = "Sono state correttamente inviate le seguenti attività:\n";

    /**
     * Failure summary, built the same way by the end...WithError methods and reset at every flush.
     */
    private String finalFlushRequestSynchMessageEndWithError = "NON SONO INVIATE le seguenti attività:\n";

    /**
     * Number of requests still waiting for an answer, plus one while the queuing loop runs;
     * changed under this object's lock in flushRequestQueued and onRequestToFlushEnd.
     */
    private int countRequestToFlush = 0;

    /**
     * Incremented by each error end method; onRequestToFlushEnd only checks whether it is above
     * zero to decide if the failure summary is included.
     */
    private int countRequestToFlushEndWithError = 0;

    /**
     * Incremented by each success end method; above zero means the success summary leads the final
     * message.
     */
    private int countRequestToFlushEndWithSuccess = 0;

    /**
     * Token of the running flush, kept so onRequestToFlushEnd can send the synch call from a
     * Volley callback that has no token parameter.
     */
    private String actualToken = "";

    /**
     * The error action listener goes into the field inherited from BaseAPI; the two-argument
     * constructor passes null for it.
     */
    public SynchAPI (Context context, SynchListener synchListener, OnErrorActionListener onErrorActionListener) throws NoConnectionAvailableException {
        super(context);
        this.synchListener = synchListener;
        this.onErrorActionListener = onErrorActionListener;
    }

    public SynchAPI(Context context, SynchListener synchListener) throws NoConnectionAvailableException {
        this(context, synchListener, null);
    }

    /**
     * Returns at once; the database read and all queuing run on AsyncTask's shared executor, and
     * the outcome reaches the caller only through the SynchListener and lastFlushedSynchMessage.
     */
    public void postSynch(final String token)
    {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                flushRequestQueued(token);
            }
        });
    }

    private void flushRequestQueued(final String token)
    {
        // Stored before any request is queued, so every callback of this flush sends the synch
        // call with this token.
        actualToken = token;
        // Counts and both summaries start over so the final message describes only this flush.
        countRequestToFlush = 0;
        countRequestToFlushEndWithError = 0;
        countRequestToFlushEndWithSuccess = 0;
        finalFlushRequestSynchMessageEndWithSuccess = "Sono state correttamente inviate le seguenti attività:\n";
        finalFlushRequestSynchMessageEndWithError = "NON SONO INVIATE le seguenti attività:\n";
        Log.d(TAG,"flushRequestQueued....");
        AppDatabase db = AppDatabase.getInstance(context);
        // Every queued row, in the order the DAO returns them; each holds a type code and the JSON
        // of its payload.
        List<RequestQueued> list = db.requestQueuedDao().loadRequestsQueued();
        // A null or empty list skips straight to the synch call, leaving lastFlushedSynchMessage
        // untouched.
        if (list != null && list.size() > 0)
        {
            // One shared Volley queue from RequestQueueProxy carries all the flushed requests.
            RequestQueue queue = RequestQueueProxy.getInstance(context).getRequestQueue();
            // One extra pending count is held until the loop ends, so no answer can bring the
            // count to zero earlier.
            synchronized (this) { countRequestToFlush = 1; }
            // Tells after the loop whether the extra pending count must be released through
            // onRequestToFlushEnd or simply dropped.
            boolean queued = false;
            for (RequestQueued requestQueued: list)
            {
                Log.d(TAG,"onRequestToFlushEnd:tipo:" + requestQueued.tipoApi);
                JsonObjectRequest request = null;
                // The stored integer type picks the payload class to deserialize and the builder
                // to call; a type with no case here leaves request null.
                switch (Constant.TipoAPI.fromIntToEnum(requestQueued.tipoApi)) {
                    case censimento: {
                        SerializedAttivitaCensimentoRequest serialized = SerializedAttivitaCensimentoRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createCensimentoRequestToSerialize(token, serialized);
                        break;
                    }
                    case rilevazioneUmidita: {
                        SerializedaRilevazioneUmiditaRequest serialized = SerializedaRilevazioneUmiditaRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createRilevazioneUmiditaRequestToSerialize(token, serialized);
                        break;
                    }
                    // controllo, sorveglianza and ATTIVITA_INTERNA share one payload class and one
                    // builder; only the TipoAttivita passed differs, and it picks the endpoint
                    // path.
                    case controllo: {
                        SerializedAttivitaControlloSorveglianzaRequest serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createControlloSorveglianzaRequestToSerialize(token, serialized, Constant.TipoAttivita.CONTROLLO);
                        break;
                    }
                    case sorveglianza: {
                        SerializedAttivitaControlloSorveglianzaRequest serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createControlloSorveglianzaRequestToSerialize(token, serialized, Constant.TipoAttivita.SORVEGLIANZA);
                        break;
                    }
                    case ATTIVITA_INTERNA: {
                        SerializedAttivitaControlloSorveglianzaRequest serialized = SerializedAttivitaControlloSorveglianzaRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createControlloSorveglianzaRequestToSerialize(token, serialized, Constant.TipoAttivita.ATTIVITA_INTERNA);
                        break;
                    }
                    case sostituzione: {
                        SerializedaSostituzioneRequest serialized = SerializedaSostituzioneRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createSostituzioneRequestToSerialize(token, serialized);
                        break;
                    }
                    case cambio_qrcode: {
                        SerializedaCambioQRCodeRequest serialized = SerializedaCambioQRCodeRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createCambioQRCodeRequestToSerialize(token, serialized);
                        break;
                    }
                    case rapporto: {
                        SerializedAttivitaRapportoRequest serialized = SerializedAttivitaRapportoRequest.deserializeFromJson(requestQueued.requestSerialized);
                        Log.d(TAG, "onRequestToFlushEnd:serialized:" + serialized);
                        request = createRapportoRequestToSerialize(token, serialized);
                        break;
                    }
                }
                // The count is raised before queue.add so an answer can never decrement below its
                // own increment. Example with three buildable rows: the count goes 1, 2, 3, 4;
                // releasing the extra hold after the loop leaves 3, and the third answer brings it
                // to 0.
                if (request != null)
                {
                    synchronized (this) { countRequestToFlush++; }
                    queue.add(request);
                    queued = true;
                }
                else
                {
                    // A row with no builder is neither sent nor deleted, and the synch call is
                    // sent right away, once for every such row.
                    executeSynchRequest(token);
                }
            }
            // With no request queued, the synch call has already gone out above and is not sent
            // again; the extra count is dropped instead.
            if (queued) onRequestToFlushEnd(); else synchronized (this) { countRequestToFlush = 0; }
        }
        else
        {
            // With nothing queued, only the synch call goes out.
            Log.d(TAG,"executeSynchRequest");
            executeSynchRequest(token);
        }
    }

    /**
     * Called once per flushed request, from both the success and the error path, and once after
     * a queuing loop that queued a request, so the pending count reaches zero exactly when every
     * queued request has answered. Then the summary is built and the synch call is sent with the
     * token kept in actualToken, because Volley callbacks do not carry it.
     */
    private synchronized void onRequestToFlushEnd()
    {
        // Runs on whichever thread delivers the answer; the method lock serialises it with the
        // count changes in the queuing loop.
        Log.d(TAG,"onRequestToFlushEnd:" + countRequestToFlush);
        // Guard so a call arriving with the count already at zero never drives it negative.
        if (countRequestToFlush > 0) {
            countRequestToFlush--;
            // Only the answer that brings the count to zero builds the summary. Example: two
            // accepted and one failed request give the success header with two lines, then a blank
            // line, then the failure header with one line.
            if (countRequestToFlush == 0)
            {
                String finalMessage = "";
                if (countRequestToFlushEndWithSuccess > 0)
                {
                    finalMessage = finalFlushRequestSynchMessageEndWithSuccess;
                }
                // With no successes the failure summary stands alone, without the blank-line
                // separator.
                if (countRequestToFlushEndWithError > 0)
                {
                    if (finalMessage.isEmpty())
                    {
                        finalMessage = finalFlushRequestSynchMessageEndWithError;
                    }
                    else
                    {
                        finalMessage += "\n\n" + finalFlushRequestSynchMessageEndWithError;
                    }
                }
                Log.d(TAG,"onRequestToFlushEnd:finalMessage:" + finalMessage);
                // An empty message, with no success or error counted, leaves the previous
                // lastFlushedSynchMessage in place.
                if (!Utils.isNullOrEmpty(finalMessage))
                {
                    lastFlushedSynchMessage = finalMessage;
                }
            }
        }
        // Checked outside the decrement block, so the synch call also goes out when this is
        // entered with the count already at zero.
        if (countRequestToFlush == 0)
        {
            Log.d(TAG,"onRequestToFlushEnd:executeSynchRequest");
            executeSynchRequest(actualToken);
        }
    }

    /**
     * Posts the token as a query parameter and the app version as a form field; a parsed reply
     * goes to the SynchListener and a failed one only raises a Toast.
     */
    private void executeSynchRequest(final String token)
    {
        try {
            RequestQueue queue = RequestQueueProxy.getInstance(context).getRequestQueue();

            // Unlike the flush builders, this URL never gets the isTest flag.
            String endpoint = "https://registry.example/apiAntincendio/index.php/api/sincronizza";
            String url = endpoint + "?token=" + token;

            // Only the endpoint is logged, so the token in the query string does not reach the
            // log.
            Log.d(TAG, "SynchAPI-->url:" + endpoint);

            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("LoginEndpoint", response);
                    // The listener is called even when parsing returns null, so it must accept a
                    // null SynchObject.
                    SynchObject synch = parseSynchResponse(response);
                    synchListener.onSynch(synch);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Uses the HTTP status when the server answered at all; otherwise Volley's
                        // message, which may be null and then prints as "null".
                        String error_code = error.networkResponse != null ? Integer.toString(error.networkResponse.statusCode) : error.getMessage();
                        Toast.makeText(context, "Errore di comunicazione con il Server: riprovare o contattare il Supporto Tecnico\nError " + error_code, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e){

                    }
                }
            }) {
                // Volley encodes these params as a form body for this POST StringRequest.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> mMap = new HashMap<String, String>();
                    mMap.put("versione_app", "1.4.18");
                    return mMap;
                }
            };
            queue.add(sr);
        } catch (NullPointerException e) {
        }

    }

    /**
     * Returns a SynchObject built from the "data" member, or null for an empty body, a success
     * false answer or any parse failure; the last two also go through handleError from BaseAPI.
     */
    public SynchObject parseSynchResponse (String jsonResponse) {
        Gson gson = new Gson();
        // An empty body only shows a Toast; handleError is not called on this path.
        if (jsonResponse == null || jsonResponse.equals("")) {
            Toast.makeText(context, "Il Server ha risposto con una risposta vuota", Toast.LENGTH_SHORT).show();
            return null;
        }

        try {
            JsonObject wrapperResults = gson.fromJson(jsonResponse, JsonObject.class);
            // A missing "success" member makes get return null, and the resulting
            // NullPointerException ends in the catch below with code 500.
            boolean success = wrapperResults.get("success").getAsBoolean();
            if (!success) {
                // Controllare se c'è un Errore e gestirlo
                if (wrapperResults.has("error")) {
                    JsonObject error_json = wrapperResults.get("error").getAsJsonObject();
                    String error_code = error_json.get("code").getAsString();
                    String error_message = error_json.get("message").getAsString();
                    HashMap<String, String> errorMap = new HashMap<>();
                    errorMap.put("code", error_code);
                    errorMap.put("message", error_message);
                    JSONObject error = new JSONObject(errorMap);
                    handleError(error);
                }
                // success false without an error member returns null with no message at all.
                return null;
            }

            // A "data" member that is missing or not an object throws a RuntimeException, handled
            // below.
            JsonObject accounts_json = wrapperResults.get("data").getAsJsonObject();
            SynchObject synchObject = new SynchObject(accounts_json);

            return synchObject;

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("code", "500");
            // The exception message may be null, and that is what handleError then receives.
            errorMap.put("message", e.getMessage());
            JSONObject error = new JSONObject(errorMap);
            handleError(error);
        }

        return null;
    }

    /**
     * Bumps the sent-presidi count kept by AppDatabase; called after every accepted request except
     * rilevazione umidita.
     */
    private void incrementPresidiInviati()
    {
        // Without a context there is no database to reach, so the count is skipped.
        if (context != null)
        {
            AppDatabase db = AppDatabase.getInstance(context);
            db.incrementPresidiInviati();
        }
    }

    /**
     * The body is the payload's own getPresidioRequest JSON; every answer, accepted, rejected or
     * failed, ends in exactly one end method and therefore one onRequestToFlushEnd call.
     */
    private JsonObjectRequest createRapportoRequestToSerialize(String token,final SerializedAttivitaRapportoRequest request)
    {
        String endpoint = "https://registry.example/apiAntincendio/index.php/api/rapporto";
        String url = endpoint + "?token=" + token;
        // With APIEndpoints.IS_TEST set, the server is told this is a test submission; the same
        // flag is added by every flush builder.
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        Log.d(TAG,"createRapportoRequestToSerialize:url:" + endpoint);
        Log.d(TAG,"createRapportoRequestToSerialize:request:" + request.getPresidioRequest());
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, request.getPresidioRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());
                        boolean ok = parseRapportoResponse(response, request.timestamp);

                        if (ok)
                        {
                            endRapportoWithSuccess(request);
                        }
                        else
                        {
                            endRapportoWithError(request);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are counted as failures and leave the queue row
                        // in place.
                        endRapportoWithError(request);
                    }
                }
        );
        return loginRequest;
    }

    /**
     * Accepts only success true with no "error" member at all, even a null one; then the queue row
     * keyed by the payload timestamp is deleted.
     */
    public boolean parseRapportoResponse (JSONObject jsonResponse, final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        Log.d(TAG,"parseRapportoResponse:" + stringSerialized);
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            if (success && !wrapperResults.has("error")) {
                // The delete runs on a background thread and is not awaited, so it may finish
                // after the summary and the synch call.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                        db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                        Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                    }
                });
                result = true;
            }
        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }
        return result;
    }

    /**
     * The label is appended before onRequestToFlushEnd so it is already in the summary when this
     * is the last answer.
     */
    private void endRapportoWithError(SerializedAttivitaRapportoRequest request) {
        String label = "Rapporto attivita: " + request.getIdAttivita();
        finalFlushRequestSynchMessageEndWithError += label + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    /**
     * Also counts one more sent presidio before releasing the pending count.
     */
    private void endRapportoWithSuccess(SerializedAttivitaRapportoRequest request) {
        String label = "Rapporto attivita:" + request.getIdAttivita();
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        incrementPresidiInviati();
        onRequestToFlushEnd();
    }

    /**
     * Same flow as the rapporto builder, sent to the censimento endpoint with the payload's
     * getPresidioRequest body.
     */
    private JsonObjectRequest createCensimentoRequestToSerialize(String token,final SerializedAttivitaCensimentoRequest request)
    {
        String endpoint = "https://registry.example/apiAntincendio/index.php/api/censimento";
        String url = endpoint + "?token=" + token;
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        Log.d(TAG,"createCensimentoRequestToSerialize:url:" + endpoint);
        Log.d(TAG,"createCensimentoRequestToSerialize:request:" + request.getPresidioRequest());
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, request.getPresidioRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());
                        boolean ok = parseCensimentoResponse(response,request.timestamp);

                        if (ok)
                        {
                            endCensimentoWithSuccess(request);
                        }
                        else
                        {
                            endCensimentoWithError(request);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        endCensimentoWithError(request);
                    }
                }
        );
        return loginRequest;
    }

    /**
     * Same acceptance rule as parseRapportoResponse: success true and no "error" member deletes
     * the row keyed by timestamp and returns true.
     */
    public boolean parseCensimentoResponse (JSONObject jsonResponse,final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        Log.d(TAG,"parseCensimentoResponse:" + stringSerialized);
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            if (success && !wrapperResults.has("error")) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                        db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                        Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                    }
                });
                result = true;
            }
        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }
        return result;
    }

    /**
     * Failures are listed by QR code; the summary line is added before the pending count is
     * released.
     */
    private void endCensimentoWithError(SerializedAttivitaCensimentoRequest request) {
        String label = "CENSIMENTO " + request.getCodiceQr();
        finalFlushRequestSynchMessageEndWithError += label + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    /**
     * Success lines use the same QR-code label as failures, under the success header.
     */
    private void endCensimentoWithSuccess(SerializedAttivitaCensimentoRequest request) {
        String label = "CENSIMENTO " + request.getCodiceQr();
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        incrementPresidiInviati();
        onRequestToFlushEnd();
    }

    /**
     * Unlike the builders that use getPresidioRequest, this body is assembled field by field;
     * original_timestamp carries the same value that later keys the row deletion.
     */
    private JsonObjectRequest createRilevazioneUmiditaRequestToSerialize(String token,final SerializedaRilevazioneUmiditaRequest request)
    {
        String url = "https://registry.example/apiAntincendio/index.php/api/umidita" + "?token=" + token;
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("original_timestamp", request.timestamp);
            jsonBody.put("codice_qr", request.codice_qr);
            jsonBody.put("stato_estintore", request.stato_estintore);
            jsonBody.put("tipo_misura", request.tipo_misura);
            jsonBody.put("umidita_percentuale_media", request.umidita_percentuale_media);
            jsonBody.put("dati", request.dati);
        }
        catch (JSONException error) {
            error.printStackTrace();
        }
        Log.d(TAG,"createRilevazioneUmiditaRequestToSerialize:body request-->" + jsonBody);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "createRilevazioneUmiditaRequestToSerialize:response ok-->" + response);
                boolean ok = parseRilevazioneUmiditaSerializedResponse(response,request.timestamp);

                if (ok)
                {
                    endRilevazioneUmiditaWithSuccess(request);
                }
                else
                {
                    endRilevazioneUmiditaWithError(request);
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "createRilevazioneUmiditaRequestToSerialize:response ko-->" + error.getMessage());
                endRilevazioneUmiditaWithError(request);
            }
        });

        return req;
    }

    /**
     * Any answer with success true returns true and deletes the row, whether or not an error
     * member is present; success false returns false.
     */
    private boolean parseRilevazioneUmiditaSerializedResponse (JSONObject jsonResponse, final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            if (success) {
                // Covers a missing error member and one that is present but not an object, such as
                // null or a string.
                if (wrapperResults.get("error") == null || !wrapperResults.get("error").isJsonObject())
                {
                    result = true;
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                           AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                            db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                            Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                        }
                    });
                }
                else
                {
                    JsonObject error = wrapperResults.get("error").getAsJsonObject();
                    // getAsJsonObject on a member already known to be an object returns it, so
                    // this branch runs and deletes the row as well.
                    if (error != null)
                    {
                        result = true;
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                                db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                                Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                            }
                        });
                    }
                }
            }

        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }
        return result;
    }

    private void endRilevazioneUmiditaWithError(SerializedaRilevazioneUmiditaRequest request) {
        String label = "RILEVAZIONE UMIDITA PRESIDIO CON CODICE QR:" +request.codice_qr;
        finalFlushRequestSynchMessageEndWithError += label  + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    /**
     * Unlike the other success end methods, this one does not call incrementPresidiInviati.
     */
    private void endRilevazioneUmiditaWithSuccess(SerializedaRilevazioneUmiditaRequest request) {
        String label = "RILEVAZIONE UMIDITA PRESIDIO CON CODICE QR:" +request.codice_qr;
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        onRequestToFlushEnd();
    }

    /**
     * Maps the activity type to the endpoint path segment; any type other than the three handled
     * throws IllegalArgumentException before a request exists.
     */
    private JsonObjectRequest createControlloSorveglianzaRequestToSerialize(String token,final SerializedAttivitaControlloSorveglianzaRequest request,Constant.TipoAttivita tipoAttivita)
    {
        String apiMethod = "";
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO)
        {
            apiMethod = "controllo";
        }
        else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA)
        {
            apiMethod = "sorveglianza";
        }
        else if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA)
        {
            apiMethod = "interna";
        }
        else {
            throw new IllegalArgumentException("tipoAttivita [" + tipoAttivita + "] non supportato");
        }

        // All three types post to the same base path and differ only in the last segment.
        String endpoint = "https://registry.example/apiAntincendio/index.php/api/" + apiMethod;
        String url = endpoint + "?token=" + token;
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        Log.d(TAG,"createControlloRequestToSerialize:url:" + endpoint);
        Log.d(TAG,"createControlloRequestToSerialize:request:" + request.getPresidioRequest());
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, request.getPresidioRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response ok-->" + response);
                        Log.d(TAG, response.toString());
                        boolean ok = parseControlloResponse(response,request.timestamp);

                        if (ok)
                        {
                            endControlloWithSuccess(request);
                        }
                        else
                        {
                            endControlloWithError(request);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        endControlloWithError(request);
                    }
                }
        );
        return loginRequest;
    }

    /**
     * Same acceptance rule as the rapporto and censimento parsers.
     */
    public boolean parseControlloResponse (JSONObject jsonResponse,final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        Log.d(TAG,"parseControlloResponse:" + stringSerialized);
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            if (success && !wrapperResults.has("error")) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                        db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                        Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                    }
                });
                result = true;
            }
        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }

        return result;
    }

    /**
     * All three activity types sharing this builder are labelled CONTROLLO in the summary.
     */
    private void endControlloWithError(SerializedAttivitaControlloSorveglianzaRequest request) {
        String label = "CONTROLLO " + request.getCodiceQr();
        finalFlushRequestSynchMessageEndWithError += label + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    private void endControlloWithSuccess(SerializedAttivitaControlloSorveglianzaRequest request) {
        String label = "CONTROLLO " + request.getCodiceQr();
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        incrementPresidiInviati();
        onRequestToFlushEnd();
    }

    /**
     * The body carries the old and new QR codes plus the payload timestamp as original_timestamp,
     * posted to the sostituzionePresidio endpoint.
     */
    private JsonObjectRequest createSostituzioneRequestToSerialize(String token,final SerializedaSostituzioneRequest request)
    {
        String url = "https://registry.example/apiAntincendio/index.php/api/sostituzionePresidio" + "?token=" + token;
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("original_timestamp", request.timestamp);
            jsonBody.put("codice_qr", request.codice_qr);
            jsonBody.put("nuovo_codice_qr", request.nuovo_codice_qr);
        }
        catch (JSONException error) {
            error.printStackTrace();
        }
        Log.d(TAG,"createSostituzioneRequestToSerialize:body request-->" + jsonBody);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "createSostituzioneRequestToSerialize:response ok-->" + response);
                boolean ok = parseSostituzioneSerializedResponse(response, request.timestamp);

                if (ok)
                {
                    endSostituzioneWithSuccess(request);
                }
                else
                {
                    endSostituzioneWithError(request);
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "createSostituzioneRequestToSerialize:response ko-->" + error.getMessage());
                endSostituzioneWithError(request);
            }
        });

        return req;
    }

    private boolean parseSostituzioneSerializedResponse (JSONObject jsonResponse, final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            // Only success true without an error member deletes the entry and returns true.
            if (success) {
                if (!wrapperResults.has("error"))
                {
                    result = true;
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                            db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                            Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                        }
                    });
                }
            }

        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }
        return result;
    }

    /**
     * The failure line names both QR codes and ends in FALLITA.
     */
    private void endSostituzioneWithError(SerializedaSostituzioneRequest request) {
        String label = "SOSTITUZIONE PRESIDIO CON CODICE QR:" + request.codice_qr + " CON PRESIDIO CON CODICE " + request.nuovo_codice_qr + " FALLITA";
        finalFlushRequestSynchMessageEndWithError += label + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    /**
     * A successful replacement also counts as one more sent presidio.
     */
    private void endSostituzioneWithSuccess(SerializedaSostituzioneRequest request) {
        String label = "SOSTITUITO PRESIDIO CON CODICE QR:" + request.codice_qr + " CON PRESIDIO CON CODICE " + request.nuovo_codice_qr;
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        incrementPresidiInviati();
        onRequestToFlushEnd();
    }

    /**
     * Same body fields as the sostituzione builder, posted to the sostituzioneQrcode endpoint
     * instead.
     */
    private JsonObjectRequest createCambioQRCodeRequestToSerialize(String token,final SerializedaCambioQRCodeRequest request)
    {
        String url = "https://registry.example/apiAntincendio/index.php/api/sostituzioneQrcode" + "?token=" + token;
        url += APIEndpoints.IS_TEST ? "&isTest=Y" : "";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("original_timestamp", request.timestamp);
            jsonBody.put("codice_qr", request.codice_qr);
            jsonBody.put("nuovo_codice_qr", request.nuovo_codice_qr);
        }
        catch (JSONException error) {
            error.printStackTrace();
        }
        Log.d(TAG,"createCambioQRCodeRequestToSerialize:body request-->" + jsonBody);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "createCambioQRCodeRequestToSerialize:response ok-->" + response);
                boolean ok = parseCambioQRCodeSerializedResponse(response, request.timestamp);

                if (ok)
                {
                    endCambioQRCodeWithSuccess(request);
                }
                else
                {
                    endCambioQRCodeWithError(request);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "createCambioQRCodeRequestToSerialize:response ko-->" + error.getMessage());
                endCambioQRCodeWithError(request);
            }
        });

        return req;
    }

    private boolean parseCambioQRCodeSerializedResponse (JSONObject jsonResponse, final long timestamp) {
        boolean result = false;
        Gson gson = new Gson();
        String stringSerialized = jsonResponse.toString();
        if (stringSerialized != null && !stringSerialized.equals(""))
        {
            JsonObject wrapperResults = gson.fromJson(stringSerialized, JsonObject.class);
            boolean success = wrapperResults.get("success").getAsBoolean();
            // Same rule as the sostituzione parser: only success true without an error member
            // deletes the entry and returns true.
            if (success) {
                if (!wrapperResults.has("error"))
                {
                    result = true;
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppDatabase db= AppDatabase.getInstance(AntincendioApp.getAppContext());
                            db.requestQueuedDao().deleteRequestInQueueWith(timestamp);
                            Log.d(TAG,"ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA L'ABBIAMO CANCELLATA DALLA CODA");
                        }
                    });
                }
            }

        }
        if (!result)
        {
            Log.d(TAG,"NON ABBIAMO INVIATO CORRETTAMENTE REQUEST E ORA NON L'ABBIAMO CANCELLATA DALLA CODA");
        }
        return result;
    }

    /**
     * The failure line names the old and new QR codes; the row stays queued for the next flush.
     */
    private void endCambioQRCodeWithError(SerializedaCambioQRCodeRequest request) {
        String label = "CAMBIO CODICE QR PRESIDIO CON CODICE QR:" +request.codice_qr + " CON PRESIDIO CON CODICE " + request.nuovo_codice_qr + " FALLITA";
        finalFlushRequestSynchMessageEndWithError += label + "\n";
        countRequestToFlushEndWithError++;
        onRequestToFlushEnd();
    }

    /**
     * A successful QR change adds its line, counts a sent presidio and then releases its pending
     * count.
     */
    private void endCambioQRCodeWithSuccess(SerializedaCambioQRCodeRequest request) {
        String label = "CODICE QR PRESIDIO CON CODICE QR:" + request.codice_qr + " CON PRESIDIO CON CODICE " + request.nuovo_codice_qr;
        finalFlushRequestSynchMessageEndWithSuccess += label + "\n";
        countRequestToFlushEndWithSuccess++;
        incrementPresidiInviati();
        onRequestToFlushEnd();
    }
}
