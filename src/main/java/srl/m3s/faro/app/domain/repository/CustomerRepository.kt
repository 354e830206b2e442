/*
 * Declares customer and sede lookups: scheduled lists, counts and id lookups suspend, while
 * archive reads are synchronous.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.model.ActivityCounts
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

interface CustomerRepository {
    /**
     * Only this list is filtered by TipoAttivita.
     */
    suspend fun getScheduledCustomers(tipoAttivita: TipoAttivita): List<ClienteSedeDomainModel>
    fun getArchiveCustomers(): List<ClienteSedeDomainModel>
    /**
     * Returns null when no archived entry matches idSede.
     */
    fun getArchiveCustomerBySede(idSede: String): ClienteSedeDomainModel?
    fun hasArchiveCustomers(): Boolean
    suspend fun getActivityCounts(): ActivityCounts
    /**
     * Returns null for an unknown idCliente.
     */
    suspend fun getClienteById(idCliente: String): ClienteDomainModel?
    suspend fun getSedeById(idSede: String): SedeDomainModel?
}
