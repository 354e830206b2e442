package srl.m3s.faro.app.ui.workflow.ispezione

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * UI state for the inspection workflow.
 *
 *  - [isLoading]         the data is being fetched
 *  - [presidioData]      the loaded presidio; null while loading
 *  - [qrCode]            the QR code that opened the workflow
 *  - [tipoPresidio]      the current presidio type
 *  - [isReadOnly]        true when the workflow is read-only
 *  - [presidi]           editable working copy of the presidi; null until seeded
 *  - [inspectionResult]  result of the inspection submission; null while none is available
 */
data class IspezioneWorkflowUiState(
    val isLoading: Boolean = false,
    val presidioData: PresidioDomainModel? = null,
    val qrCode: String = "",

    val tipoPresidio: TipoPresidio? = null,

    /** True when the workflow is read-only. */
    val isReadOnly: Boolean = true,

    /**
     * Editable working copy of the presidi. Null = not yet seeded.
     */
    val presidi: List<PresidioDomainModel>? = null,

    /**
     * Result of the inspection submission. Null while no result is available.
     */
    val inspectionResult: SubmitResultDomainModel? = null,
)
