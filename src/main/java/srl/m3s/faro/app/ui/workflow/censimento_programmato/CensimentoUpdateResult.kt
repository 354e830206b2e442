/*
 * Pairs a possibly null updated model with a flag saying whether the presidio changed.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel

data class CensimentoUpdateResult(
    val updatedModel: PresidiSedeDaCensireDomainModel?,
    val presidioChanged: Boolean
)
