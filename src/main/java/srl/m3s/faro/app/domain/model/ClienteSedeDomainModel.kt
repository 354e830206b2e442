package srl.m3s.faro.app.domain.model

import java.util.Locale

/**
 * Combina i dati del cliente con i dati della sede corrispondente.
 */
class ClienteSedeDomainModel(
    val cliente : ClienteDomainModel,
    val sede    : SedeDomainModel
) {

    /** Flag per mostrare l'intestazione della data. */
    var showDateHeader: Boolean = false

    /** Id attività della sede come intero, -1 se assente o non numerico. */
    val idAttivitaToInt: Int
        get() = sede.idAttivita?.toIntOrNull() ?: -1

    /**
     * Ritorna true se il testo è contenuto in id/nome cliente o in codice, nome, id o indirizzo
     * della sede. La ricerca è case-insensitive.
     */
    fun matchWithFilter(text: String): Boolean {
        // The query and every field use the same default locale. An empty query matches every
        // entry, since any string contains the empty string.
        val q = text.lowercase(Locale.getDefault())
        if (cliente.idCliente.lowercase(Locale.getDefault()).contains(q)) return true
        // A null client name never matches.
        if (cliente.nomeCliente?.lowercase(Locale.getDefault())?.contains(q) == true) return true
        if (sede.codice.lowercase(Locale.getDefault()).contains(q)) return true
        if (sede.nome.lowercase(Locale.getDefault()).contains(q)) return true
        if (sede.id.lowercase(Locale.getDefault()).contains(q)) return true
        if (sede.indirizzo.lowercase(Locale.getDefault()).contains(q)) return true
        return false
    }

    /**
     * Only the site is printed; client data is left out.
     */
    override fun toString(): String = "--- SEDE ---\n$sede"
}
