/*
 * Gathers one report: an optional idAttivita, required cliente and text fields, a firmaCliente
 * photo model, and lists of presidi, materiali and impieghi rows; only idAttivita is nullable.
 */
package srl.m3s.faro.app.domain.model

class RapportoDomainModel(
    val idAttivita: Int?,
    val idSede: String,
    val dataEsecuzione: String,
    val nomeCliente: String,
    val cognomeCliente: String,
    val tipoIntervento: String,
    val relazioneTecnica: String,
    val note: String,
    val firmaCliente: FotoAttivitaDomainModel,
    val presidi: List<RapportoPresidioDomainModel>,
    val materiali: List<RapportoMaterialeDomainModel>,
    val impieghi: List<RapportoImpiegoDomainModel>
) {
    /**
     * Every impiego field, ore and viaggio included, is kept as a string.
     */
    class RapportoImpiegoDomainModel(
        val data: String,
        val oraInizio: String,
        val oraFine: String,
        val ore: String,
        val viaggio: String,
        val personale: String
    )

    /**
     * prezzo and quantita are strings, and no total is computed here.
     */
    class RapportoMaterialeDomainModel(
        val materiale: String,
        val prezzo: String,
        val quantita: String
    )

    class RapportoPresidioDomainModel(
        val numero: String,
        val codice: String,
        val presidio: String,
        val ubicazione: String
    )
}
