package srl.m3s.faro.app.ui.workflow.censimento_programmato

import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * UI state for the Censimento phase.
 */
data class CensimentoProgrammatoWorkflowUiState(
    val isCallingApi: Boolean = false,

    //region dati istanza gestione presidii
    val tipoPresidio: TipoPresidio? = null,
    val presidioData: PresidioDomainModel = PresidioDomainModel(),
    //endregion

    //region dati qr code
    val qrCode: String? = null,
    //endregion

    //region dati presidio da censire
    val datiPresidioDaCensire: PresidioDomainModel? = null,
    val presidiSedeDaCensireDomainModel: PresidiSedeDaCensireDomainModel? = null,
    val clienteDomainModel: ClienteDomainModel? = null,
    val sede: SedeDomainModel? = null,
    /** ID dell'attività corrente, -1 se assente */
    val idAttivita: Int = -1,
    val isACensimentoMultiplo: Boolean = false,
    val isDaCensireListActive: Boolean = false,

    val checklist: Map<Int, String>? = null,
    val note: String? = null,
    //endregion

    /** Trovato in DB come null */
    val trovatoNullInDatabase: Boolean = false
)
