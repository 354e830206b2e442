/*
 * Enumerates the kinds of activity, with no codes or parsing attached.
 */
package srl.m3s.faro.app.domain.model

enum class TipoAttivita {
    CENSIMENTO,
    CENSIMENTO_LIBERO,
    CONTROLLO,
    SORVEGLIANZA,
    ATTIVITA_INTERNA,
    SOSTITUZIONE,
    ISPEZIONE,
    CAMBIO_QRCODE,
    LISTA_PRESIDI_SEDE
}
