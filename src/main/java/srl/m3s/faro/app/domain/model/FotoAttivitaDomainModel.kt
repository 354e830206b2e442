package srl.m3s.faro.app.domain.model

/**
 * Modello di dominio per la foto scattata durante un'attività.
 *
 * @property base64Picture  Immagine della foto in formato Base64.
 * @property metadati       Metadati della foto.
 */
class FotoAttivitaDomainModel (
    val base64Picture   : String,
    val metadati      : String
)
