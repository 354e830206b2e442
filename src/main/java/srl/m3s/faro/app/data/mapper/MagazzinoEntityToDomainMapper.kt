/*
 * Converts a warehouse entity into its domain model, keeping only idSede and nome, in that order.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel
import srl.m3s.faro.app.domain.model.MagazzinoDomainModel

object MagazzinoEntityToDomainMapper {
    fun toDomain(input: MagazzinoEntityModel): MagazzinoDomainModel {
        return MagazzinoDomainModel(input.idSede, input.nome)
    }
}
