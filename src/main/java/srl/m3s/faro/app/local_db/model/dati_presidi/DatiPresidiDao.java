/*
 * Declares an insert, a full wipe and two filtered reads for the dati_presidi table. Room supplies
 * the implementations.
 */
package srl.m3s.faro.app.local_db.model.dati_presidi;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class DatiPresidiDao {

    /**
     * Skips rows whose sigla_presidio, proprieta and chiave already exist, so a changed valore is
     * not applied. The call returns -1 then.
     */
    @Insert(onConflict = IGNORE)
    public abstract long insertDatiPresidio  (DatiPresidi dati_presidio);

    @Query("DELETE FROM dati_presidi")
    public abstract void deleteAll();

    /**
     * Narrows the read to one property of one presidio. It returns an empty list when none match.
     */
    @Query ( "SELECT * FROM dati_presidi WHERE sigla_presidio=:sigla_presidio AND proprieta=:proprieta" )
    public abstract List<DatiPresidi> loadDatiPresidioForProperty(String sigla_presidio, String proprieta );

    @Query ( "SELECT * FROM dati_presidi WHERE sigla_presidio=:sigla_presidio" )
    public abstract List<DatiPresidi> loadDatiPresidio(String sigla_presidio );
}
