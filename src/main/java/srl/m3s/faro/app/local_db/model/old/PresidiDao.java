/*
 * Room generates the implementation of this abstract class from the annotations. The status column
 * carries each row through the upload flow: loadPresidiChanged and the Live variants pick rows by
 * status, and updateToUploadedByCodiceQR moves every matching row to 3.
 */
package srl.m3s.faro.app.local_db.model.old;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Access to the legacy presidi table. status 1 is changed, 2 changed and queued, 3 uploaded.
 */
@Dao
public abstract class PresidiDao {

	/**
	 * A conflicting insert is skipped without error and the stored row stays as it was, so
	 * changing an existing row needs updatePresidio.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	public abstract void insertPresidio(Presidio presidio);

	@Update(onConflict = OnConflictStrategy.REPLACE)
	public abstract void updatePresidio(Presidio presidio);

	@Query("DELETE FROM presidi")
	public abstract void deleteAll();

	@Query("DELETE FROM presidi WHERE codice_qr=:codice_qr")
	public abstract void deleteByCodiceQR(String codice_qr);

	@Query("UPDATE presidi SET status = 3 WHERE codice_qr=:codice_qr")
	public abstract void updateToUploadedByCodiceQR(String codice_qr);

	@Query("SELECT * FROM presidi")
	public abstract List<Presidio> loadPresidi();

	@Query("SELECT * FROM presidi WHERE status=1 OR status=2")
	public abstract List<Presidio> loadPresidiChanged();

	@Query("SELECT * FROM presidi WHERE codice_qr=:codice_qr LIMIT 1")
	public abstract Presidio loadPresidioByCodiceQr(String codice_qr);

	@Query("SELECT * FROM presidi WHERE codice_qr_sostituto=:codice_qr_sostituto LIMIT 1")
	public abstract Presidio loadPresidioByCodiceQrSostituto(String codice_qr_sostituto);

	/**
	 * This is a substring match, so "12" finds "A123", and % or _ in the argument act as wildcards
	 * too. With LIMIT 1 and no ORDER BY, which of several matches comes back is not fixed.
	 */
	@Query("SELECT * FROM presidi WHERE codice_qr LIKE '%'||:codice_qr||'%' LIMIT 1")
	public abstract Presidio loadPresidioLikeCodiceQr(String codice_qr);

	@Query("SELECT * FROM presidi")
	public abstract LiveData<List<Presidio>> loadPresidiLive();

	@Query("SELECT * FROM presidi WHERE status=1")
	public abstract LiveData<List<Presidio>> loadPresidiChangedLive();

	@Query("SELECT * FROM presidi WHERE status=1 OR status=2")
	public abstract LiveData<List<Presidio>> loadPresidiChangedOrQueuedLive();
}
