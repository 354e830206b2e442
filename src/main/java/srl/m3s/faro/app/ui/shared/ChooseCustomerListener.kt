package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel

/**
 * Called with the customer whose info control was pressed.
 */
interface ChooseCustomerListener {
    fun onInfoPressed(cliente: ClienteSedeDomainModel)
}
