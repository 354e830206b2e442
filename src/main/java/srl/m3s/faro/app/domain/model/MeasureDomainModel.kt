/*
 * All four fields are nullable; Serializable allows Java serialization of instances.
 */
package srl.m3s.faro.app.domain.model

import java.io.Serializable

class MeasureDomainModel(
    val id: Int?,
    val humidity: Double?,
    val codiceQr: String?,
    val tipoMisura: String?
) : Serializable
