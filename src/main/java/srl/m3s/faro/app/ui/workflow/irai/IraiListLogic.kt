package srl.m3s.faro.app.ui.workflow.irai

/**
 * Logica pura delle liste irai: filtri, ordinamento e ricerca.
 */
object IraiListLogic {

    /**
     * Filtro righe in base allo stato "controllato" restituito da [checkedOf].
     */
    fun <T> filterByChecked(
        items: List<T>,
        filter: CheckedFilter,
        checkedOf: (T) -> Boolean,
    ): List<T> = when (filter) {
        // Returns the caller's list itself rather than a copy.
        CheckedFilter.TUTTI           -> items
        // Both filtered branches keep the original relative order of the rows.
        CheckedFilter.DA_CONTROLLARE  -> items.filter { !checkedOf(it) }
        CheckedFilter.CONTROLLATI     -> items.filter { checkedOf(it) }
    }

    enum class CheckedFilter { TUTTI, DA_CONTROLLARE, CONTROLLATI }

    /**
     * Ordina in modo da mandare per prime le righe non controllate ("da controllare");
     * le controllate in coda.
     */
    fun <T> uncheckedFirst(items: List<T>, checkedOf: (T) -> Boolean): List<T> =
        items.sortedBy { checkedOf(it) } // false (0) prima, true (1) dopo

    /**
     * Filtro di ricerca: la query (senza spazi ai bordi) deve comparire
     * (case-insensitive) in almeno uno dei campi. Query vuota → nessun filtro.
     */
    fun matches(query: String?, vararg fields: String?): Boolean {
        // A query of only whitespace counts as empty and lets every row through.
        val needle = query?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return true
        // Both sides are lowercased independently of locale. Null or empty fields never match a
        // non-empty query.
        return fields.any { f -> !f.isNullOrEmpty() && f.lowercase().contains(needle) }
    }

    /**
     * Filtro per stato tramite il codice numerico del campo. null = tutti.
     */
    fun <T> filterByStatusCode(
        items: List<T>,
        statusFilterCode: Int?,
        codeOf: (T) -> Int?,
    ): List<T> =
        statusFilterCode?.let { items.filter { x -> codeOf(x) == it } } ?: items

    /** Etichetta risolta, oppure `""` se assente. */
    fun labelOrEmpty(label: String?): String = label ?: ""

    /**
     * Vista uniforme di un componente nelle liste; [index] è la posizione
     * nella lista d'origine.
     */
    data class ComponentItem(
        val index: Int,
        val title: String,
        val subtitle: String?,
        val tertiary: String? = null,
        val statoLabel: String?,
        val checked: Boolean,
    )
}
