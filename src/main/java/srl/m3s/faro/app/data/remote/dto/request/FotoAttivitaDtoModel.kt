/*
 * Builds a data URI from base64 image text and lowercased metadati, e.g. "PNG;" gives
 * "data:image/png;base64,...".
 */
package srl.m3s.faro.app.data.remote.dto.request

import java.util.Locale

class FotoAttivitaDtoModel(
    val base64Picture: String,
    val metadati: String
) {
    val pictureMetadatiAndBase64:String
        get() = "data:image/" + metadati.lowercase(Locale.ROOT) + "base64," + base64Picture
}
