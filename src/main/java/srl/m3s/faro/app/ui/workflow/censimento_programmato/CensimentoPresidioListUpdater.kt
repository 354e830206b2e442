package srl.m3s.faro.app.ui.workflow.censimento_programmato

import javax.inject.Inject
import srl.m3s.faro.app.domain.model.PresidiSedeDaCensireDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.repository.PresidioRepository

class CensimentoPresidioListUpdater @Inject constructor(
    private val presidioRepository: PresidioRepository,
) {

    /**
     * Aggiorna PresidiSedeDaCensireDomainModel con il presidio censito.
     *
     * - Se [targetPresidio] è null il presidio viene aggiunto al gruppo della sua tipologia
     *   (creando il gruppo se non esiste) e la lista aggiornata viene persistita.
     * - Se [targetPresidio] è presente aggiorna solo i campi del record esistente
     *   e persiste la lista aggiornata.
     */
    fun applyCensimento(
        currentModel: PresidiSedeDaCensireDomainModel?,
        targetPresidio: PresidioDomainModel?,
        censitoModel: PresidioDomainModel,
        idAttivita: Int,
        isLibero: Boolean,
    ): CensimentoUpdateResult {
        // Without a loaded model nothing is changed or saved, and the result carries null.
        if (currentModel == null) return CensimentoUpdateResult(null, true)

        if (targetPresidio == null) {
            // A presidio with no matching record is added as a one-item list to its tipologia
            // group. The list is handed back as it was saved, so it holds no reference to the
            // censito record, which a multiple census reuses for the next presidio.
            applyUnknownPresidio(currentModel, censitoModel.tipologia, listOf(censitoModel), idAttivita, isLibero)
            return CensimentoUpdateResult(presidioRepository.getPresidiDaCensireResponse(idAttivita, isLibero), true)
        }

        applyExistingPresidio(currentModel, targetPresidio, censitoModel, idAttivita, isLibero)
        // The flag is true on every path, including when no matching record is found.
        return CensimentoUpdateResult(currentModel, true)
    }

    private fun applyUnknownPresidio(
        model: PresidiSedeDaCensireDomainModel,
        tipologia: String,
        newList: List<PresidioDomainModel>,
        idAttivita: Int,
        isLibero: Boolean,
    ) {
        val existingGroup = findGroupByTipologia(model, tipologia)
        // A new group gets an empty descrizione. Additions happen only when the backing list is a
        // MutableList, but the model is saved either way.
        if (existingGroup == null) {
            (model.presidi as? MutableList)?.add(
                PresidiSedeDaCensireDomainModel.TipologiaPresidiDaCensireDomainModel(
                    tipologia = tipologia,
                    nome = "",
                    presidi = newList.toMutableList(),
                )
            )
        } else {
            (existingGroup.presidi as? MutableList)?.addAll(newList)
        }
        presidioRepository.savePresidiDaCensireResponse(model, idAttivita, isLibero)
    }

    private fun findGroupByTipologia(
        model: PresidiSedeDaCensireDomainModel,
        tipologia: String,
    ): PresidiSedeDaCensireDomainModel.TipologiaPresidiDaCensireDomainModel? =
        model.presidi.firstOrNull { it.tipologia == tipologia }

    private fun applyExistingPresidio(
        model: PresidiSedeDaCensireDomainModel,
        target: PresidioDomainModel,
        source: PresidioDomainModel,
        idAttivita: Int,
        isLibero: Boolean,
    ) {
        // The lookup is by tipologia first, then by id. If either misses, the method returns
        // without saving.
        val group = findGroupByTipologia(model, target.tipologia) ?: return
        val found = group.presidi.firstOrNull { it.id == target.id } ?: return
        // Only these four fields are copied from the censito record, and the rest of the stored
        // entry is kept.
        found.ubicazione = source.ubicazione
        found.vecchioCodice = source.vecchioCodice
        found.numeroProgressivo = source.numeroProgressivo
        found.codiceQr = source.codiceQr
        presidioRepository.savePresidiDaCensireResponse(model, idAttivita, isLibero)
    }
}
