/*
 * Pairs one checklist question with the answer text currently held for it.
 */
package srl.m3s.faro.app.ui.shared.checklist

import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel

data class ChecklistUiModel(
    val question: ChecklistDomandaDomainModel,
    val answer: String
)
