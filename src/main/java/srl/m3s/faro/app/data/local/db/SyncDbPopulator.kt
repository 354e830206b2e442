/*
 * Writes one server sync payload into the local database and records the server timestamp in
 * preferences. populateCommon runs the inserts in a fixed order and passes the preference service
 * to the two inserts that need it. It returns only the censimento count.
 */
package srl.m3s.faro.app.data.local.db

import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.dto.response.SyncDtoModel

object SyncDbPopulator {
    class SyncCounts(val numAttivitaCensimento: Int)

    suspend fun populateCommon(
        db: AppDatabase,
        data: SyncDtoModel,
        ps: PreferenceService
    ): SyncDbPopulator.SyncCounts {
        /**
         * Stored before any insert, so it is already saved even if a later insert throws.
         */
        ps.setTimestampServerSeconds(data.timestampServer)

        db.insertCheckListAttivitaFrom(data)
        /**
         * This is the only insert whose return value is kept.
         */
        val numAttCensimento = db.insertAttivitaCensimentoFrom(data)
        db.insertAttivitaControlloFrom(data)
        db.insertAttivitaSorveglianzaFrom(data)
        db.insertAttivitaInternaFrom(data)
        db.insertDatiPresidiFrom(data)
        db.insertClassiIncendioFrom(data)
        db.insertArchivioClientiFrom(data, ps)
        db.insertScadenzePresidiFrom(data, ps)
        db.insertTipologiePresidiFrom(data)
        db.insertMagazziniFrom(data)

        return SyncDbPopulator.SyncCounts(numAttCensimento)
    }
}
