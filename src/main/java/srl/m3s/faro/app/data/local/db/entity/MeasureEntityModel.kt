/*
 * Plain Serializable holder with no Room annotations, so it has no table.
 */
package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class MeasureEntityModel(
    val id: Int?,
    val humidity: Double?,
    val codiceQr: String?,
    val tipoMisura: String?
) : Serializable
