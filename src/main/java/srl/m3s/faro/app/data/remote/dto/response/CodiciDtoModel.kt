/*
 * Maps a JSON response carrying two string lists, codici_bianchi and codici_magazzino.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class CodiciDtoModel(
    @SerializedName("codici_bianchi") val codiciBianchi: List<String>,
    @SerializedName("codici_magazzino") val codiciMagazzino: List<String>
)
