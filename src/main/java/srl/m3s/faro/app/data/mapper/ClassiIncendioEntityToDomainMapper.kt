/*
 * Copies a stored fire-class entity into its domain model, passing tipoEstintore, peso and
 * classeIncendio across unchanged with no defaults or checks.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.ClassiIncendioEntityModel
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel

object ClassiIncendioEntityToDomainMapper {
    fun toDomain(input: ClassiIncendioEntityModel): ClasseIncendioDomainModel {
        return ClasseIncendioDomainModel(
            tipoEstintore = input.tipoEstintore,
            peso = input.peso,
            classeIncendio = input.classeIncendio
        )
    }
}
