/*
 * A callback that receives the presidio model for which a censimento should start.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import srl.m3s.faro.app.domain.model.PresidioDomainModel

interface OnCensimentoProgrammatoPresidioDaCensireStartCensimentoListener {
    fun startCensimentoFor(presidioDaCensireObject: PresidioDomainModel)
}
