/*
 * Pairs a loaded presidio domain model with its presidio type, which may be null.
 */
package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class PresidioDataResult(
    val presidio: PresidioDomainModel,
    val tipoPresidio: TipoPresidio?
)
