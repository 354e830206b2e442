/*
 * Describes a price-list response as three nested levels that Gson fills from JSON: the listino
 * object, its materiali grouped by tipologia with an id, and each group's own materiali entries.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class ListinoResponseDtoModel(
    @SerializedName("listino") val listino: ListinoDtoModel
) {
    class ListinoDtoModel(
        @SerializedName("id") val id: String,
        @SerializedName("nome") val nome: String,
        @SerializedName("materiali") val materiali: List<TipologiaMaterialiDtoModel>
    ) {
        class TipologiaMaterialiDtoModel(
            @SerializedName("tipologia") val tipologia: String,
            @SerializedName("id_tipologia") val idTipologia: String,
            @SerializedName("materiali") val materiali: List<MaterialiDtoModel>
        ) {
            class MaterialiDtoModel(
                @SerializedName("id") val id: String,
                @SerializedName("nome") val nome: String,
                @SerializedName("prezzo") val prezzo: String?
            )
        }
    }
}
