/*
 * Turns a scanned QR string into a TipoPresidio and passes database checks on to
 * PresidioRepository. The type can come from the sigla inside the code, from a sigla cached
 * locally for that code, from network data, or from a cached presidi-sede list. fetchPresidioData
 * writes that per-code cache and resolveTipoFromQr reads it. So an XX code resolves through the
 * cache only after its network data has been fetched once.
 */
package srl.m3s.faro.app.ui.shared

import javax.inject.Inject
import javax.inject.Singleton

import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository
import srl.m3s.faro.app.domain.tipo.QrCodeSigla
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry

@Singleton
class QrCodeResolver @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository
) {

    fun extractSigla(qrCode: String): String? = QrCodeSigla.extract(qrCode)

    /**
     * A code with no extractable sigla gives false, because null == true is false.
     */
    fun isXXCode(qrCode: String): Boolean =
        extractSigla(qrCode)?.equals("XX", ignoreCase = true) == true

    fun resolveTipoFromQr(qrCode: String): TipoPresidio? {
        // No sigla means there is nothing to look up, so neither the registry nor the cache is
        // tried.
        val sigla = extractSigla(qrCode) ?: return null

        val tipo = TipoPresidioRegistry.getInstance().find(sigla)
        // XX codes carry no type of their own: fall back to the sigla cached for this QR code
        if (tipo == null && sigla.equals("XX", ignoreCase = true)) {
            val cachedSigla = presidioRepository.getSiglaPresidioByQrCode(qrCode)
            if (!cachedSigla.isNullOrEmpty()) {
                // The cached sigla may itself be unknown to the registry, and in that case the
                // result is still null.
                return TipoPresidioRegistry.getInstance().find(cachedSigla)
            }
        }
        return tipo
    }

    suspend fun fetchPresidioData(qrCode: String): PresidioDataResult {
        val datiPresidio = presidioNetworkRepository.getDatiPresidio(qrCode)
        // An empty tipologia leaves resolved null and caches nothing. A non-empty one is cached
        // even when the registry does not know it.
        val resolved = if (datiPresidio.tipologia.isNotEmpty()) {
            val tipo = TipoPresidioRegistry.getInstance().find(datiPresidio.tipologia)
            presidioRepository.saveSiglaPresidioToQrCode(qrCode, datiPresidio.tipologia)
            tipo
        } else null
        return PresidioDataResult(datiPresidio, resolved)
    }

    fun resolveTipoFromCachedPresidiSedeList(
        qrCode: String,
        tipoAttivita: TipoAttivita?,
        isLibero: Boolean
    ): TipoPresidio? {
        // Without a tipoAttivita there is no list to search, so the result is null.
        val presidiSede = if (tipoAttivita != null) {
            presidioRepository.getPresidiSedeResponse(tipoAttivita, isLibero)
        } else null
        // Takes the first presidio with any codice equal to the QR ignoring case, then looks up
        // its tipologia. No match gives null.
        return presidiSede?.presidi?.firstOrNull { presidio ->
            presidio.codici.any { codice ->
                codice.codice.equals(qrCode, ignoreCase = true)
            }
        }?.let { TipoPresidioRegistry.getInstance().find(it.tipologia) }
    }

    suspend fun checkDatabaseForCensimento(qrCode: String) =
        presidioRepository.checkQRCodeForCensimento(qrCode)

    suspend fun checkDatabaseForSostituzione(qrCode: String) =
        presidioRepository.checkQRCodeForSostituzione(qrCode)

    suspend fun checkDatabaseForCambio(qrCode: String) =
        presidioRepository.checkQRCodeForCambio(qrCode)
}
