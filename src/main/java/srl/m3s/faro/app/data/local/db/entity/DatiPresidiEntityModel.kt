package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class DatiPresidiEntityModel(
    val siglaPresidio: String,
    val proprieta: String,
    val chiave: String,
    val valore: String
) : Serializable
