/*
 * Single-method callback that hands a PresidioDomainModel to its implementer.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import srl.m3s.faro.app.domain.model.PresidioDomainModel

interface OnCensimentoLiberoPresidioCensitoListener {
    fun onPresidioCensito(presidio: PresidioDomainModel)
}
