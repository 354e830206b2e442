/*
 * Groups presidi by tipologia; each group carries a nome and its own PresidioDomainModel list.
 */
package srl.m3s.faro.app.domain.model

class PresidiSedeDaCensireDomainModel(
    val presidi: List<TipologiaPresidiDaCensireDomainModel>
) {
    class TipologiaPresidiDaCensireDomainModel(
        val tipologia: String,
        val nome: String,
        val presidi: List<PresidioDomainModel>
    )
}
