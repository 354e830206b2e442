/*
 * Holds the main screen state, which starts as loading with no dictionaries and no model until
 * IraiMainViewModel fills both in.
 */
package srl.m3s.faro.app.ui.workflow.irai.main

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries

data class IraiMainUiState(
    val isLoading: Boolean = true,
    val dictionaries: IraiDictionaries? = null,
    val model: PresidioDomainModel? = null,
)
