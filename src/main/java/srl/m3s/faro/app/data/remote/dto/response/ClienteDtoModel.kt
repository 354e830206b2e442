/*
 * Maps a client with its ragione_sociale, optional id_listino and sedi list from JSON, and
 * implements Serializable for Java object serialization.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClienteDtoModel(
    @SerializedName("id_cliente") val idCliente: Int,
    @SerializedName("ragione_sociale") val ragioneSociale: String,
    @SerializedName("id_listino") val idListino: Int?,
    @SerializedName("sedi") val sedi: List<SedeDtoModel>
) : Serializable
