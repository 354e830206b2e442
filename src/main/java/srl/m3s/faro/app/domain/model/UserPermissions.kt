/*
 * Holds four read-only boolean flags: censimento, controllo, sorveglianza and attivitaInterna.
 */
package srl.m3s.faro.app.domain.model

class UserPermissions(
    val censimento: Boolean,
    val controllo: Boolean,
    val sorveglianza: Boolean,
    val attivitaInterna: Boolean
)
