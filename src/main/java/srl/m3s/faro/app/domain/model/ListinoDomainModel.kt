/*
 * Three-level tree: one listino data node holds tipologia groups, and each group holds materiali
 * entries with an id, nome and optional prezzo.
 */
package srl.m3s.faro.app.domain.model

class ListinoDomainModel(
    val listino: ListinoDataDomainModel
) {
    class ListinoDataDomainModel(
        val id: String,
        val nome: String,
        val materiali: List<TipologiaMaterialiDomainModel>
    )

    class TipologiaMaterialiDomainModel(
        val tipologia: String,
        val idTipologia: String,
        val materiali: List<MaterialiDomainModel>
    )

    /**
     * prezzo stays text and may be null, so no numeric check is made here.
     */
    class MaterialiDomainModel(
        val id: String,
        val nome: String,
        val prezzo: String?
    )
}
