/*
 * Declares the Room operations on check_list_attivita: insert one row, wipe the whole table, and
 * load every row for one sigla_presidio.
 */
package srl.m3s.faro.app.local_db.model.checklist;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class CheckListAttivitaDao {

    /**
     * IGNORE keeps the existing row on a key clash, and the returned id is then -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertCheckListAttivita(CheckListAttivita checkListAttivita);

    @Query("DELETE FROM check_list_attivita")
    public abstract void deleteAll();

    @Query("SELECT * FROM check_list_attivita WHERE sigla_presidio=:sigla_presidio")
    public abstract List<CheckListAttivita> loadCheckListAttivitaPresidio(final String sigla_presidio);
}
