/*
 * Request that pairs a current and a new QR code with a timestamp, written to and read from JSON
 * by Gson under the field names. Null or empty input to deserializeFromJson gives null, and
 * malformed text makes Gson throw.
 */
package srl.m3s.faro.app.local_db.model.queue;

import com.google.gson.Gson;

import java.io.Serializable;

public class SerializedaSostituzioneRequest implements Serializable
{
    public  String       codice_qr;

    public  String       nuovo_codice_qr;

    public long     timestamp;

    public SerializedaSostituzioneRequest()
    {
    }

    public SerializedaSostituzioneRequest(String codice_qr, String nuovo_codice_qr, long timestamp)
    {
        this.codice_qr = codice_qr;
        this.nuovo_codice_qr = nuovo_codice_qr;
        this.timestamp = timestamp;
    }

    public String serializeToJson()
    {
            return new Gson().toJson(this);
    }

    public static SerializedaSostituzioneRequest deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, SerializedaSostituzioneRequest.class);
    }
}
