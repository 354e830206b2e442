/*
 * Gson reads presidi as a list of maps, with each key pointing to a list of entries that carry
 * codice, numero and an optional ubicazione.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class PresidiAttivitaResponseDtoModel(
    @SerializedName("presidi") val presidi: List<Map<String, List<PresidioAttivitaDtoModel>>>
) {
    class PresidioAttivitaDtoModel(
        @SerializedName("codice") val codice: String,
        @SerializedName("numero") val numero: String,
        @SerializedName("ubicazione") val ubicazione: String?,
    )
}
