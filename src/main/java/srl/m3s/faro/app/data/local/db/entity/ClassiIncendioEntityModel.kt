package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

/**
 * peso is text, not a number, so it must be parsed before any numeric comparison.
 */
class ClassiIncendioEntityModel(
    val tipoEstintore: String,
    val peso: String,
    val classeIncendio: String
) : Serializable
