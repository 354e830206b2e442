package srl.m3s.faro.app.data.local.db.entity

/**
 * idSede is an Int here but a String in SedeEntityModel, so matching the two needs a conversion.
 */
class MagazzinoEntityModel (
    val idSede : Int,
    val nome : String
)
