/*
 * Holds one warehouse entry that Gson reads from the id_sede and nome keys.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class MagazzinoDtoModel(
    @SerializedName("id_sede") val idSede: Int,
    @SerializedName("nome") val nome: String,
)
