/*
 * Request that carries an old and a new QR code with a timestamp, and is converted to and from
 * JSON text by Gson. The field names become the JSON keys codice_qr, nuovo_codice_qr and
 * timestamp. deserializeFromJson returns null for null or empty text.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;

import java.io.Serializable;

public class SerializedaCambioQRCodeRequest implements Serializable
{
    public  String       codice_qr;

    public  String       nuovo_codice_qr;

    public long     timestamp;

    public SerializedaCambioQRCodeRequest()
    {
    }

    public SerializedaCambioQRCodeRequest(String codice_qr, String nuovo_codice_qr, long timestamp)
    {
        this.codice_qr = codice_qr;
        this.nuovo_codice_qr = nuovo_codice_qr;
        this.timestamp = timestamp;
    }

    public String serializeToJson()
    {
            return new Gson().toJson(this);
    }

    public static SerializedaCambioQRCodeRequest deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, SerializedaCambioQRCodeRequest.class);
    }
}
