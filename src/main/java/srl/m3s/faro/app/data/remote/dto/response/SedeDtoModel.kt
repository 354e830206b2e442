/*
 * Holds a site's numeric id and its optional descriptive fields read by Gson. Because it
 * implements Serializable, the object can pass through Java serialization.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SedeDtoModel(
    @SerializedName("id_sede") val idSede: Int,
    @SerializedName("codice_sede") val codiceSede: String?,
    @SerializedName("insegna") val insegna: String?,
    @SerializedName("indirizzo") val indirizzo: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("classe_rischio") val classeRischio: String?,
) : Serializable {
}
