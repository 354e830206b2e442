package srl.m3s.faro.app.ui.shared

import java.io.Serializable

import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita

/**
 * Where ChooseCustomerFragment takes its customers from. Passed as a navigation argument, so every
 * source must stay Serializable.
 */
sealed class CustomerDataSource : Serializable {

    abstract suspend fun loadCustomers(helper: UiDataLayerHelper): List<ClienteSedeDomainModel>?

    /**
     * The chosen customer goes to the workflow host; without a host nothing happens.
     */
    fun onCustomerSelected(cliente: ClienteSedeDomainModel, host: WorkflowHost?) {
        host?.onCustomerSelected(cliente)
    }

    /** Customers with an activity of [tipoAttivita] scheduled for them. */
    class Scheduled(val tipoAttivita: TipoAttivita) : CustomerDataSource() {
        override suspend fun loadCustomers(helper: UiDataLayerHelper): List<ClienteSedeDomainModel>? =
            helper.getScheduledCustomers(tipoAttivita)
    }

    /** Every customer of the archive, whatever is scheduled. */
    class Archive : CustomerDataSource() {
        override suspend fun loadCustomers(helper: UiDataLayerHelper): List<ClienteSedeDomainModel>? =
            helper.getArchiveCustomers()
    }
}
