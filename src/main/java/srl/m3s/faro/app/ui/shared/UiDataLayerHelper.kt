/*
 * Forwards UI requests to PresidioRepository and CustomerRepository and returns their results
 * unchanged. The helper is injected as a singleton, and its companion also keeps a static
 * reference for code that does not use injection. That reference stays null until initialize is
 * called, and only the first helper passed to initialize is kept.
 */
package srl.m3s.faro.app.ui.shared

import javax.inject.Inject
import javax.inject.Singleton
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.RischioPresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.CustomerRepository
import srl.m3s.faro.app.domain.repository.PresidioRepository

/**
 * UI layer helper per fornire accesso semplificato ai repository.
 *
 * Questo helper incapsula l'accesso ai repository della data layer.
 */
@Singleton
class UiDataLayerHelper @Inject constructor(
    private val presidioRepository: PresidioRepository,
    private val customerRepository: CustomerRepository
) {
    companion object {
        @Volatile
        private var INSTANCE: UiDataLayerHelper? = null

        /**
         * Returns null before initialize has run, so callers must handle a missing helper.
         */
        fun getInstance(): UiDataLayerHelper? = INSTANCE

        fun initialize(helper: UiDataLayerHelper) {
            if (INSTANCE == null) {
                INSTANCE = helper
            }
        }
    }

    // Presidio Repository Methods
    suspend fun getDatiPresidio(sigla: String): List<DatiPresidiDomainModel> {
        return presidioRepository.loadDatiPresidio(sigla)
    }

    suspend fun getClassiIncendio(sigla: String): List<ClasseIncendioDomainModel> {
        return presidioRepository.loadClassiIncendio(sigla)
    }

    /**
     * Unlike the other presidio lookups this is not suspend, so it runs on the caller's thread,
     * and a null result is passed through as is.
     */
    fun getScadenzaPresidio(sigla: String, classeRischio: String): RischioPresidioDomainModel? {
        return presidioRepository.getScadenzaPresidio(sigla, classeRischio)
    }

    // Customer Repository Methods
    suspend fun getScheduledCustomers(tipoAttivita: TipoAttivita): List<ClienteSedeDomainModel> {
        return customerRepository.getScheduledCustomers(tipoAttivita)
    }

    /**
     * Not suspend either, so the archive list is fetched on the calling thread.
     */
    fun getArchiveCustomers(): List<ClienteSedeDomainModel> {
        return customerRepository.getArchiveCustomers()
    }
}
