/*
 * Groups presidio dictionary entries by their proprieta and sorts each group so numeric keys come
 * first in numeric order, with the other keys after them in string order. load reads the "IA"
 * entries from the repository, while fromEntries applies the same grouping to entries already in
 * hand. The properties expose the named groups, and label turns a code into the matching valore.
 */
package srl.m3s.faro.app.ui.workflow.irai

import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.repository.PresidioRepository

/**
 * Dizionari dei presidi "IA" raggruppati per proprietà, ciascuno ordinato per
 * chiave (numerica prima, poi testuale), con la risoluzione codice → etichetta.
 */
class IraiDictionaries private constructor(
    private val byProprieta: Map<String, List<DatiPresidiDomainModel>>,
) {
    /**
     * Each group is read once, at construction; a proprieta with no entries gives an empty list
     * rather than null.
     */
    val tipologia: List<DatiPresidiDomainModel> = byProprieta["tipologia"].orEmpty()
    val normativa: List<DatiPresidiDomainModel> = byProprieta["normativa"].orEmpty()
    val tipologiaAccessorio =
        byProprieta["tipologia_accessorio"].orEmpty()
    val tipologiaCentrale =
        byProprieta["tipologia_centrale"].orEmpty()
    val tipologiaInterfacciato =
        byProprieta["tipologia_interfacciato"].orEmpty()
    val collegamentoRivelatore =
        byProprieta["collegamento_rivelatore"].orEmpty()
    val statoRivelatore =
        byProprieta["stato_rivelatore"].orEmpty()
    val tipologiaRivelatore =
        byProprieta["tipologia_rivelatore"].orEmpty()
    val statoZona =
        byProprieta["stato_zona"].orEmpty()
    val statoLinea =
        byProprieta["stato_linea"].orEmpty()
    val tipologiaLinea =
        byProprieta["tipologia_linea"].orEmpty()
    val collegamentoAccessorio =
        byProprieta["collegamento_accessorio"].orEmpty()
    val statoAccessorio =
        byProprieta["stato_accessorio"].orEmpty()

    /**
     * The Int code is matched as its decimal text, so 7 finds key "7" but not "07"; a null code or
     * no match gives null.
     */
    fun label(entries: List<DatiPresidiDomainModel>, code: Int?): String? =
        code?.let { c -> entries.firstOrNull { entry -> entry.chiave == "$c" }?.valore }

    /**
     * An empty code is treated like null and yields null without searching.
     */
    fun label(entries: List<DatiPresidiDomainModel>, code: String?): String? =
        code?.takeIf { it.isNotEmpty() }?.let { c -> entries.firstOrNull { entry -> entry.chiave == c }?.valore }

    companion object {
        private val numerico = Comparator<DatiPresidiDomainModel> { a, b ->
            val na = a.chiave.toIntOrNull()
            val nb = b.chiave.toIntOrNull()
            // Example: keys "10", "2", "B", "A" sort as "2", "10", "A", "B"; plain string order
            // would put "10" before "2".
            when {
                na != null && nb != null -> na.compareTo(nb)
                na != null -> -1
                nb != null -> 1
                else -> a.chiave.compareTo(b.chiave)
            }
        }

        suspend fun load(presidioRepository: PresidioRepository): IraiDictionaries {
            val entries = presidioRepository.loadDatiPresidio("IA")
            return IraiDictionaries(
                entries.groupBy { it.proprieta }
                    .mapValues { (_, es) -> es.sortedWith(numerico) },
            )
        }

        /** Stesso raggruppamento/ordinamento di [load], da voci già lette. */
        fun fromEntries(entries: List<DatiPresidiDomainModel>): IraiDictionaries =
            IraiDictionaries(
                entries.groupBy { it.proprieta }
                    .mapValues { (_, es) -> es.sortedWith(numerico) },
            )
    }
}
