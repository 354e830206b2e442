/*
 * Immutable state snapshot for the MagazzinoInserisci screen; every field has a default, so the
 * no-argument constructor gives an empty, non-loading state with no QR code.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SubmitResultDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

data class MagazzinoInserisciUiState(
    val isLoading: Boolean = false,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    val qrCode: String = "",
    val tipoPresidio: TipoPresidio? = null,
    val checklist: Map<Int, String>? = null,
    val note: String? = null,
    val trovatoNullInDatabase: Boolean = false,
    val submitResult: SubmitResultDomainModel? = null
)
