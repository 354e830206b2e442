/*
 * Each list element maps string keys to presidi lists; only ubicazione is nullable.
 */
package srl.m3s.faro.app.domain.model

class PresidiAttivitaDomainModel(
    val presidi: List<Map<String, List<PresidioAttivitaDomainModel>>>
) {
    class PresidioAttivitaDomainModel(
        val codice: String,
        val numero: String,
        val ubicazione: String?
    )
}
