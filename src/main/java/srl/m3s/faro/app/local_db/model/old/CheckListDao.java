/*
 * Declares the Room access to the checklists table: loading checklists with or without their
 * questions, looking one up by tipo_presidio and tipo_azione, inserting, and clearing the table.
 */
package srl.m3s.faro.app.local_db.model.old;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import srl.m3s.faro.app.local_db.AppDatabase;

@Dao
public abstract class CheckListDao {

	/**
	 * The question DAO is taken from the database when this DAO is constructed.
	 */
	private final CheckListDomandaDao domandeDao;
	public CheckListDao(AppDatabase database) {
		this.domandeDao = database.checkListDomandaDao();
	}

	@Transaction
	@Query("SELECT * FROM checklists")
	public abstract List<CheckListConDomande> loadCheckListsConDomande();

	/**
	 * The unique index means at most one row can match, so LIMIT 1 drops nothing. The method
	 * returns null when no row matches.
	 */
	@Transaction
	@Query("SELECT * FROM checklists WHERE tipo_presidio=:tipo_presidio AND tipo_azione=:tipo_azione LIMIT 1")
	public abstract CheckListConDomande loadCheckListConDomande(final String tipo_presidio,final String tipo_azione);

	@Query("SELECT * FROM checklists WHERE tipo_presidio=:tipo_presidio AND tipo_azione=:tipo_azione LIMIT 1")
	public abstract CheckList loadCheckList(final String tipo_presidio,final String tipo_azione);

	/**
	 * IGNORE skips a row whose row_uuid or whose (tipo_presidio, tipo_azione) pair already exists,
	 * instead of throwing.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	public abstract long insertChecklist(CheckList checkList);

	/**
	 * Writes the checklist and all its questions in one transaction. Conflicting rows of either
	 * kind are skipped.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	public abstract void insertChecklistwithDomande(CheckList checklist, List<CheckListDomanda> domande);

	/**
	 * Only checklists are deleted here. Their questions are tied to them by the CASCADE foreign
	 * key declared on checklistdomande.
	 */
	@Query("DELETE FROM checklists")
	public abstract void deleteAll();

}
