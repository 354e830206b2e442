package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

/**
 * This has the same shape as CodiciMagazzinoEntityModel, but as a separate type the two code lists
 * cannot be swapped by mistake.
 */
class CodiceBiancoEntityModel(
    val codiceQr: String
) : Serializable
