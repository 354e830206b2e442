/*
 * Parses a user type string, ignoring case.
 */
package srl.m3s.faro.app.domain.model

enum class TipoUtente {
    TECNICO,
    VIGILANZA,
    GENERICO;

    companion object {
        fun fromString(value: String?): TipoUtente =
            when {
                // "Tecnico" gives TECNICO and "VF" gives VIGILANZA, while null or any other text
                // gives GENERICO.
                value == null -> GENERICO
                value.equals("tecnico", ignoreCase = true) -> TECNICO
                value.equals("vf", ignoreCase = true) -> VIGILANZA
                else -> GENERICO
            }
    }
}
