/*
 * Distinguishes the two cases DA_SOSTITUIRE and NUOVO for a presidio change.
 */
package srl.m3s.faro.app.domain.model

enum class SostituisciCambioPresidioType {
    DA_SOSTITUIRE,
    NUOVO
}
