package srl.m3s.faro.app.ui.workflow.censimento_programmato

import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/** Effetti di navigazione del flusso di censimento programmato. */
sealed interface CensimentoProgrammatoWorkflowNav {
    /** Naviga alla schermata dei dati del presidio. */
    data class NavigateToShowDatiPresidio(
        val tipoPresidio: TipoPresidio,
        val codiceQR: String,
        val classeRischio: String,
    ) : CensimentoProgrammatoWorkflowNav

    /** Torna alla lista dei presidi da censire. */
    data object BackToDaCensireList : CensimentoProgrammatoWorkflowNav

    /** Ricomincia il flusso da una nuova scansione QR. */
    data class RestartFromNewQRScan(
        val isDaCensireListActive: Boolean,
    ) : CensimentoProgrammatoWorkflowNav

    /** Naviga alla lista dei presidi da censire. */
    data class NavigateToDaCensireList(
        val idAttivita: Int,
        val idSede: String,
    ) : CensimentoProgrammatoWorkflowNav

    /** Apre il passo di controllo dell'umidità. */
    data class HumidityCheck(
        val presidioData: PresidioDomainModel,
        val cliente: ClienteDomainModel?,
        val sede: SedeDomainModel?,
        val isDaCensireListActive: Boolean,
    ) : CensimentoProgrammatoWorkflowNav

    /** Naviga dalla lista (DaCensireList) alla scansione QR. */
    data object NavigateToReadQRScanFromLista : CensimentoProgrammatoWorkflowNav

    /** Naviga alla scansione QR. */
    data class NavigateToReadQRScan(
        val backToListaPresidiDaCensire: Boolean,
    ) : CensimentoProgrammatoWorkflowNav
}
