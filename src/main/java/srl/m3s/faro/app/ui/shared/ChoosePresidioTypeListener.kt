/*
 * Receives a presidio type choice: the picked type, or its clearing.
 */
package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

interface ChoosePresidioTypeListener {
    fun onTypeChosen(type: TipoPresidio)
    fun onClearPresidioType()
}
