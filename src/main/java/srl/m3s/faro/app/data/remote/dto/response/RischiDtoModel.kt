/*
 * Groups three risk levels, and each level carries optional collaudo, controllo, sorveglianza and
 * revisione strings that Gson reads.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class RischiDtoModel(
    @SerializedName("rischio_alto") val rischioAlto: RischioDtoModel,
    @SerializedName("rischio_medio") val rischioMedio: RischioDtoModel,
    @SerializedName("rischio_basso") val rischioBasso: RischioDtoModel,
) {
  class RischioDtoModel(
      @SerializedName("collaudo") val collaudo: String?,
      @SerializedName("controllo") val controllo: String?,
      @SerializedName("sorveglianza") val sorveglianza: String?,
      @SerializedName("revisione") val revisione: String?,
  )

  /**
   * The medium level is the one returned as the default.
   */
  fun getRischioDefault(): RischioDtoModel {
    return rischioMedio
  }
}
