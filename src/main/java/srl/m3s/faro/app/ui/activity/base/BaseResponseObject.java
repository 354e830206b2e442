/*
 * Turns a server JSON reply into three public fields (message, code and success), and also builds
 * failed replies for local error cases. The parsing constructor reads the top-level message and
 * code first. A nested error object can then override both. The static factories fill the same
 * fields directly, with success always false. Callers such as CambioQRCodeActivity can therefore
 * read message and success the same way whatever the source.
 */
package srl.m3s.faro.app.ui.activity.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;

import srl.m3s.faro.app.R;

public class BaseResponseObject {

    /**
     * Public and mutable: callers read them directly, and the factories assign them after
     * construction.
     */
    public String message;
    public String code;

    /**
     * Boxed Boolean, so it is null after the no-argument constructor until a factory or caller
     * sets it.
     */
    public Boolean success;

    /**
     * Leaves all three fields null; the factories below fill them in.
     */
    public BaseResponseObject() {

    }

    public BaseResponseObject(JsonObject jRes) throws JSONException {

        Gson gson = new Gson();

        Log.d("BaseResponseObject",jRes.toString());

        // Of the three spellings, the first key present wins. If that key holds JSON null, message
        // stays "" and the later spellings are not tried.
        message = "";
        if (jRes.has("message")) {
            if (jRes.get("message")!=null && !jRes.get("message").isJsonNull())
                message = jRes.get("message").getAsString();
        } else if (jRes.has("messagge")) {
            if (jRes.get("messagge")!=null && !jRes.get("messagge").isJsonNull())
                message = jRes.get("messagge").getAsString();
        }else if (jRes.has("messaggi")) {
            if (jRes.get("messaggi")!=null && !jRes.get("messaggi").isJsonNull())
                message = jRes.get("messaggi").getAsString();
        }

        // Top-level code is only a default; a code inside the error object replaces it below.
        code = "";
        if (jRes.has("code")) {
            if (jRes.get("code")!=null && !jRes.get("code").isJsonNull())
                code = jRes.get("code").getAsString();
        }

        boolean hasErrorMessage = false;

        // The error object is read only when it is a JSON object with a "code" key; otherwise
        // success stays true.
        if (jRes.has("error")) {
            if(jRes.get("error")!=null && jRes.get("error").isJsonObject()){

                JsonObject error = jRes.get("error").getAsJsonObject();

                if(error.has("code")){

                    if(error.get("code")!=null && !error.get("code").isJsonNull())
                        code = error.get("code").getAsString();

                    // get() != null means the key is present. As at top level, the first present
                    // key of the four decides, and a JSON null value there leaves message
                    // unchanged.
                    if(error.get("message")!=null){
                        if(!error.get("message").isJsonNull()){
                            message = error.get("message").getAsString();
                            hasErrorMessage = true;
                        }
                    }else if(error.get("messagge")!=null){
                        if(!error.get("messagge").isJsonNull()){
                            message = error.get("messagge").getAsString();
                            hasErrorMessage = true;
                        }
                    }else if(error.get("messaggi")!=null){
                        if(!error.get("messaggi").isJsonNull()){
                            message = error.get("messaggi").getAsString();
                            hasErrorMessage = true;
                        }
                    }else if(error.get("messaggio")!=null){
                        if(!error.get("messaggio").isJsonNull()) {
                            message = error.get("messaggio").getAsString();
                            hasErrorMessage = true;
                        }
                    }

                    // Field lists are appended after the message. Example: error
                    // {"code":"E1","messaggio":"Bad","campi_non_validi":"x"} gives code "E1",
                    // message "Bad\n\nCampi non validi:\nx", success false.
                    if(error.get("campi_non_validi")!=null && !error.get("campi_non_validi").isJsonNull()) {
                        String campi_non_validi = error.get("campi_non_validi").getAsString();
                        message +="\n\nCampi non validi:\n"+campi_non_validi;
                        hasErrorMessage = true;
                    }

                    if(error.get("campi_obbligatori mancanti")!=null && !error.get("campi_obbligatori mancanti").isJsonNull()) {
                        String campi_obbligatori_mancanti = error.get("campi_obbligatori mancanti").getAsString();
                        message +="\n\nCampi_obbligatori mancanti:\n"+campi_obbligatori_mancanti;
                        hasErrorMessage = true;
                    }
                }

            }

        }

        // Success depends only on whether the error object produced text. An error with a code but
        // no message or field list still gives success true.
        success = !hasErrorMessage;

    }

    /**
     * Used when the server sent nothing; the message comes from string resources so it follows the
     * device language.
     */
    public static BaseResponseObject createEmptyResponseFromServer(Context context){

        BaseResponseObject retval = new BaseResponseObject();

        retval.success = false;
        retval.message = context.getResources().getString(R.string.error_message_empty_server_response);
        retval.code = "";

        return retval;

    }

    public static BaseResponseObject createGenericErrorResponseFromServer(Context context){

        BaseResponseObject retval = new BaseResponseObject();

        retval.success = false;
        retval.message = context.getResources().getString(R.string.generic_error);
        retval.code = "";

        return retval;

    }

    /**
     * Same shape as the other factories, but the caller supplies the text; the context argument is
     * not read.
     */
    public static BaseResponseObject createErrorResponseWithMessage(Context context,String message){

        BaseResponseObject retval = new BaseResponseObject();

        retval.success = false;
        retval.message = message;
        retval.code = "";

        return retval;

    }

    public static BaseResponseObject createErrorResponseWithMessage(Context context,String message,String code){

        BaseResponseObject retval = new BaseResponseObject();

        retval.success = false;
        retval.message = message;
        retval.code = code;

        return retval;

    }

}
