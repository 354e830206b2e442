/*
 * Declares remote presidio operations as suspend functions: fetches of sede, attivita and listino
 * data, posts that return SubmitResultDomainModel, and queries over an offline queue. Several
 * methods carry @Throws(DomainException::class), which only changes what Java callers see. Kotlin
 * callers are not forced to catch it and can receive exceptions from annotated and unannotated
 * methods alike.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ListinoDomainModel
import srl.m3s.faro.app.domain.model.MeasureDomainModel
import srl.m3s.faro.app.domain.model.PresidiAttivitaDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.RapportoDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.domain.tipo.TipoPresidioDisplayNameResolver

interface PresidioNetworkRepository {
    suspend fun initializeTipiPresidio(nameResolver: TipoPresidioDisplayNameResolver)
    suspend fun getDatiPresidio(qrCode: String): PresidioDomainModel
    @Throws(DomainException::class)
    suspend fun getPresidiAttivita(idSede: String): PresidiAttivitaDomainModel
    @Throws(DomainException::class)
    suspend fun getPresidiSede(qrCode: String, idAttivita: Int): PresidiSedeDomainModel
    @Throws(DomainException::class)
    suspend fun getPresidiSede(idSede: String): PresidiSedeDomainModel
    @Throws(DomainException::class)
    suspend fun getPresidiSedeDaCensire(idSede: String, idAttivita: Int): PresidiSedeDaCensireDomainModel
    @Throws(DomainException::class)
    suspend fun getListino(idCliente: String): ListinoDomainModel
    @Throws(DomainException::class)
    suspend fun postCensimento(model: PresidioDomainModel, queueOnNetworkError: Boolean = true): SubmitResultDomainModel
    suspend fun postControllo(model: PresidioDomainModel, tipoAttivita: TipoAttivita, queueOnNetworkError: Boolean = true): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postCambioQRCode(codiceQr: String, nuovoCodiceQr: String): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postSostituzione(codiceQr: String, nuovoCodiceQr: String): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postEliminaPresidio(qrCode: String): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postRilevazioneUmidita(measurementsObj: List<MeasureDomainModel>, codiceQR: String, tipoMisura: String, statoEstintore: String): SubmitResultDomainModel
    suspend fun postRivelatoreIrai(model: PresidioDomainModel, rivelatore: IraiRivelatoreDomainModel): SubmitResultDomainModel
    suspend fun postAccessorioIrai(model: PresidioDomainModel, accessorio: IraiAccessorioDomainModel): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postChiudiAttivita(idAttivita: Int): SubmitResultDomainModel
    @Throws(DomainException::class)
    suspend fun postRapporto(model: RapportoDomainModel): SubmitResultDomainModel
    /**
     * The second overload takes isLibero instead of idAttivita. An Int or a Boolean argument
     * selects which one runs.
     */
    suspend fun hasPendingOfflineOperations(tipoAttivita: TipoAttivita, idAttivita: Int): Boolean
    suspend fun hasPendingOfflineOperations(tipoAttivita: TipoAttivita, isLibero: Boolean): Boolean
    suspend fun getOfflineQueueSize(): Int
}
