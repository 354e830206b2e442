package srl.m3s.faro.app.ui.workflow.censimento_programmato.model

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

/**
 * View Model di un singolo tipo di presidio da censire
 * 
 * @property tipoPresidio presidio/mezzo a cui è associato il censimento
 * @property presidiDaCensire lista di presidi da censire per quel tipo
 */
data class CensimentoProgrammatoTipoToPresidiDaCensireUiModel (
    val tipoPresidio: TipoPresidio,
    val presidiDaCensire: List<PresidioDomainModel>
)
