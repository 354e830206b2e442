package srl.m3s.faro.app.local_db.model.old;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to the checklistrisposte table, the answers given to the checklist questions.
 */
@Dao
public interface CheckListRispostaDao {

	@Query("DELETE FROM checklistrisposte")
	void deleteAll();
}
