/*
 * Operations on the request_queued table: insert a row, delete rows by timestamp, delete every
 * row, and list all rows; RequestQueuedDao_Impl supplies the SQL.
 */
package srl.m3s.faro.app.local_db.model.queue;

import java.util.List;

public abstract class RequestQueuedDao
{
    public abstract long insertRequestInQueue(RequestQueued oggettoRichiesta);

    public abstract void deleteRequestInQueueWith(long timestamp);

    // Stai attento!
    public abstract void deleteAll();

    public abstract List<RequestQueued> loadRequestsQueued();
}
