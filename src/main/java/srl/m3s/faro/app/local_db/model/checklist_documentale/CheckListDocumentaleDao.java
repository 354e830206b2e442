/*
 * Declares the Room operations on checklist_documentale: an insert that leaves any existing row
 * with the same id_domanda untouched and returns a row id, a delete of every row, and a load of
 * all rows.
 */
package srl.m3s.faro.app.local_db.model.checklist_documentale;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class CheckListDocumentaleDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertCheckListDocumentale(CheckListDocumentale domanda);

    @Query("DELETE FROM checklist_documentale")
    public abstract void deleteAll();

    @Query("SELECT * FROM checklist_documentale")
    public abstract List<CheckListDocumentale> loadCheckListDocumentale();

}
