/*
 * Maps each API type to a fixed integer code from 1 to 9, with NON_CONOSCIUTA as -1, and back
 * again.
 */
package srl.m3s.faro.app.domain.model

enum class TipoAPI {
    CENSIMENTO,
    RILEVAZIONE_UMIDITA,
    CONTROLLO,
    SORVEGLIANZA,
    SOSTITUZIONE,
    CAMBIO_QRCODE,
    ISPEZIONE,
    RAPPORTO,
    ATTIVITA_INTERNA,
    NON_CONOSCIUTA;

    fun toInt(): Int = when (this) {
        CENSIMENTO -> 1
        RILEVAZIONE_UMIDITA -> 2
        CONTROLLO -> 3
        SORVEGLIANZA -> 4
        SOSTITUZIONE -> 5
        CAMBIO_QRCODE -> 6
        ISPEZIONE -> 7
        RAPPORTO -> 8
        ATTIVITA_INTERNA -> 9
        NON_CONOSCIUTA -> -1
    }

    companion object {
        fun fromInt(value: Int): TipoAPI {
            // Linear search over entries, so any unmatched value such as 0 or 42 returns
            // NON_CONOSCIUTA, and fromInt(-1) gives it too.
            return TipoAPI.entries.find { it.toInt() == value } ?: NON_CONOSCIUTA
        }
    }
}
