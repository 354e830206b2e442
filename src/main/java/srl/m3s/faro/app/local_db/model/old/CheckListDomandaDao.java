/*
 * Room access to checklistdomande: fetching one checklist's questions, inserting a single
 * question, and clearing the table.
 */
package srl.m3s.faro.app.local_db.model.old;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class CheckListDomandaDao {

	/**
	 * Room returns an empty list, not null, when no question matches the row_uuid.
	 */
	@Query("SELECT * FROM checklistdomande WHERE checklist_row_uuid = :checkListRowUUID")
	public abstract List<CheckListDomanda> getDomandeByCheckListRowUUID(String checkListRowUUID);

	/**
	 * Returns -1 when IGNORE skips a repeated id_domanda.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	public abstract long insertCheckistDomanda(CheckListDomanda checklistDomanda);

	/**
	 * Removes every question row, whatever checklist it belongs to.
	 */
	@Query("DELETE FROM checklistdomande")
	public abstract void deleteAll();

}
