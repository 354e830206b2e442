package srl.m3s.faro.app.local_db.model.old;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Access to the measures table of the humidity readings.
 */
@Dao
public interface MeasureDao {

	@Query("DELETE FROM measures")
	void deleteAll();
}
