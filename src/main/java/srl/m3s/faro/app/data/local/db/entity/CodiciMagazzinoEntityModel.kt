package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class CodiciMagazzinoEntityModel(
    val codiceQr: String
) : Serializable
