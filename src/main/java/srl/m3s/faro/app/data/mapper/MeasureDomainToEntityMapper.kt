/*
 * Converts a list of measure domain models into database entities one at a time, keeping their
 * order. A null input gives an empty list.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.MeasureEntityModel
import srl.m3s.faro.app.domain.model.MeasureDomainModel

object MeasureDomainToEntityMapper {
    fun toEntityList(input: List<MeasureDomainModel>?): List<MeasureEntityModel> {
        val result = mutableListOf<MeasureEntityModel>()
        input?.forEach {
            result.add(toEntity(it))
        }
        return result
    }

    private fun toEntity(input: MeasureDomainModel): MeasureEntityModel {
        // These arguments are positional, so their order must match the entity constructor's
        // parameters.
        return MeasureEntityModel(input.id, input.humidity, input.codiceQr, input.tipoMisura)
    }
}
