/*
 * Parses anomaly codes, ignoring case, into PE, NO or FS.
 */
package srl.m3s.faro.app.domain.model

enum class TipoAnomalia {
    PE,
    NO,
    FS,
    NON_CONOSCIUTA;

    companion object {
        fun fromString(value: String?): TipoAnomalia =
            when {
                // Null, empty or any other text, such as "pe " with a trailing space, falls to
                // NON_CONOSCIUTA.
                value == null -> NON_CONOSCIUTA
                value.equals("PE", ignoreCase = true) -> PE
                value.equals("NO", ignoreCase = true) -> NO
                value.equals("FS", ignoreCase = true) -> FS
                else -> NON_CONOSCIUTA
            }
    }
}
