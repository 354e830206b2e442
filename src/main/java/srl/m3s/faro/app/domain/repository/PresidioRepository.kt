/*
 * Declares a session-side store for presidio work. Synchronous save, get and clear groups cover
 * censiti, sede responses, da-censire responses and the libero attivita id, keyed by TipoAttivita
 * or idAttivita together with isLibero. Suspend loaders handle checklists, classi, dati and QR
 * checks. Cache getters are nullable, so callers must handle an empty cache.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.HumiditySettings
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.QrCheckResult
import srl.m3s.faro.app.domain.model.RischioPresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

interface PresidioRepository {
    // Session-scoped persistence for presidios
    fun savePresidioCensito(presidio: PresidioDomainModel, isLibero: Boolean)
    /**
     * Pass the same presidio and isLibero value used with savePresidioCensito, because the flag is
     * part of every call in this group.
     */
    fun isPresidioCensito(presidio: PresidioDomainModel, isLibero: Boolean): Boolean
    /**
     * Clears by idAttivita rather than by presidio, under the same isLibero flag.
     */
    fun clearPresidiCensitiForAttivita(idAttivita: Int, isLibero: Boolean)
    fun incrementPresidiInviati()
    fun getPresidiInviatiCount(): Int

    // Cache di sessione per risposte presidi sede (controllo/sorveglianza)
    fun savePresidiSedeResponse(response: PresidiSedeDomainModel, tipoAttivita: TipoAttivita, isLibero: Boolean)
    /**
     * Keyed by the tipoAttivita and isLibero pair given to savePresidiSedeResponse. A null return
     * means no response is cached for that pair.
     */
    fun getPresidiSedeResponse(tipoAttivita: TipoAttivita, isLibero: Boolean): PresidiSedeDomainModel?
    fun clearPresidiSedeResponse(tipoAttivita: TipoAttivita, isLibero: Boolean)

    // Cache per "presidi da censire"
    fun savePresidiDaCensireResponse(response: PresidiSedeDaCensireDomainModel, idAttivita: Int, isLibero: Boolean)
    /**
     * Keyed by idAttivita instead of TipoAttivita, unlike the sede response cache.
     */
    fun getPresidiDaCensireResponse(idAttivita: Int, isLibero: Boolean): PresidiSedeDaCensireDomainModel?
    fun clearPresidiDaCensireResponse(idAttivita: Int, isLibero: Boolean)

    // Persisti id di attivita libera
    fun saveIdAttivitaLibera(idAttivita: Int, tipoAttivita: TipoAttivita)
    /**
     * Returns a non-null Int, so an unset id is not expressed as null and can only be recognised
     * by its value.
     */
    fun getIdAttivitaLibera(tipoAttivita: TipoAttivita): Int
    fun clearIdAttivitaLibera(tipoAttivita: TipoAttivita)

    // Configurazioni / Cleanup
    fun getHumiditySettings(): HumiditySettings
    /**
     * Here idAttivita is a String, while the other methods take an Int, so callers convert it; for
     * example, 42 becomes "42".
     */
    suspend fun deleteCensimento(idAttivita: String)
    suspend fun deleteCodiceBianco(qrCode: String)
    /**
     * The first element of the Pair is the check outcome. The map may be null, so read it only
     * after examining the QrCheckResult.
     */
    suspend fun checkIfIsACodiceBianco(qrCode: String): Pair<QrCheckResult, Map<String, String>?>

    // Controlli QR code
    suspend fun checkQRCodeForCensimento(qrCode: String): Pair<QrCheckResult, Map<String, String>?>
    suspend fun checkQRCodeForCambio(qrCode: String): Pair<QrCheckResult, Map<String, String>?>
    suspend fun checkQRCodeForSostituzione(qrCode: String): Pair<QrCheckResult, Map<String, String>?>

    // Metadati e scadenze
    fun saveSiglaPresidioToQrCode(qrCode: String, sigla: String)
    /**
     * Returns null for a qrCode that has no sigla stored through saveSiglaPresidioToQrCode.
     */
    fun getSiglaPresidioByQrCode(qrCode: String): String?
    suspend fun loadChecklist(tipoPresidio: String): List<ChecklistDomandaDomainModel>
    suspend fun loadClassiIncendio(sigla: String): List<ClasseIncendioDomainModel>
    /**
     * Unlike the suspend loaders around it, this lookup is synchronous and nullable for a
     * siglaPresidio and classeRischio pair with no entry.
     */
    fun getScadenzaPresidio(siglaPresidio: String, classeRischio: String): RischioPresidioDomainModel?
    suspend fun loadDatiPresidio(sigla: String): List<DatiPresidiDomainModel>

    /**
     * Takes the same tipoAttivita and isLibero pair as the sede response cache and returns a
     * nullable PresidiSedeDomainModel.
     */
    suspend fun reapplyPendingActivityDates(tipoAttivita: TipoAttivita, isLibero: Boolean): PresidiSedeDomainModel?

    fun updateUltimoControlloDate(code: String, isLibero: Boolean)
    fun updateUltimaSorveglianzaDate(code: String, isLibero: Boolean)
    fun updateUltimaAttivitaInternaDate(code: String, isLibero: Boolean)
}
