/*
 * Pairs a required FlussoAttivita with an activity id, sede id and initial QR code, which default
 * to -1 and empty strings.
 */
package srl.m3s.faro.app.domain.model

data class AttivitaAperta(
    val flusso     : FlussoAttivita,
    val idAttivita : Int    = -1,
    val idSede     : String = "",
    val qrCodeIniziale: String = ""
)
