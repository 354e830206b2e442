/*
 * Row of the request_queued table: one stored request as JSON text, with its timestamp and an
 * integer API type, written and read by RequestQueuedDao_Impl.
 */
package srl.m3s.faro.app.local_db.model.queue;

import java.io.Serializable;

public class RequestQueued implements Serializable
{
    /**
     * Also the value deleteRequestInQueueWith matches on, and the sort key for loadRequestsQueued.
     */
    public long    originalTimestamp;
    // richiesta serializzata in JSON
    public String  requestSerialized;
    public int tipoApi;

    /**
     * No-argument constructor used when rows are read back and their fields set one by one.
     */
    public RequestQueued()
    {
    }

    public RequestQueued(String requestSerialized, long originalTimestamp, int tipoApi)
    {
        this.requestSerialized = requestSerialized;
        this.originalTimestamp = originalTimestamp;
        this.tipoApi = tipoApi;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
