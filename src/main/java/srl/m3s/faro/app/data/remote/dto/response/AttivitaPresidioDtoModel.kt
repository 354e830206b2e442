/*
 * Maps a JSON response for one client, holding its id, an optional name, an optional id_listino
 * and a sedi list. Gson fills that list with one nested SedeDtoModel per entry through the
 * field-targeted SerializedName keys.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class AttivitaPresidioDtoModel(
    @field:SerializedName("id_cliente") val idCliente: Int,
    @field:SerializedName("nome_cliente") val nomeCliente: String?,
    @field:SerializedName("id_listino") val idListino: Int?,
    @field:SerializedName("sedi") val sedi: List<SedeDtoModel>

){

    /**
     * Each entry requires id_sede and id_attivita as Ints. Every other key may be null, and
     * data_attivita stays a raw string.
     */
    class SedeDtoModel(
        @field:SerializedName("id_sede") val idSede: Int,
        @field:SerializedName("codice_sede") val codiceSede: String?,
        @field:SerializedName("insegna") val insegna: String?,
        @field:SerializedName("indirizzo") val indirizzo: String?,
        @field:SerializedName("email") val email: String?,
        @field:SerializedName("note") val note: String?,
        @field:SerializedName("id_attivita") val idAttivita: Int,
        @field:SerializedName("data_attivita") val dataAttivita: String?,
        @field:SerializedName("classe_rischio") val classeRischio: String?
    )
}
