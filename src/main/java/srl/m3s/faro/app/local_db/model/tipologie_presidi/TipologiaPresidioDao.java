/*
 * Abstract contract for stored presidio types: insert one record, delete every record, and read
 * them all back.
 */
package srl.m3s.faro.app.local_db.model.tipologie_presidi;

import java.util.List;

public abstract class TipologiaPresidioDao {
    public abstract void insert(TipologiaPresidioDatabaseModel item);

    public abstract void deleteAll();

    public abstract List<TipologiaPresidioDatabaseModel> getAll();
}
