/*
 * Declares the Room operations on classi_incendio: an insert that skips rows whose tipo_estintore
 * already exists, a delete of every row, and a lookup by tipo_estintore.
 */
package srl.m3s.faro.app.local_db.model.classi_incendio;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class ClassiIncendioDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertClassiIncendioo(ClassiIncendio classi_incendio);

    @Query("DELETE FROM classi_incendio")
    public abstract void deleteAll();

    /**
     * Since tipo_estintore is the primary key, the list holds zero or one row.
     */
    @Query("SELECT * FROM classi_incendio WHERE tipo_estintore=:tipo_estintore")
    public abstract List<ClassiIncendio> loadClassiIncendio(String tipo_estintore);

}
