/*
 * Copies a stored presidio data entity into its domain model, passing siglaPresidio, proprieta,
 * chiave and valore across unchanged.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.DatiPresidiEntityModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel

object DatiPresidiEntityToDomainMapper {
    fun toDomain(input: DatiPresidiEntityModel): DatiPresidiDomainModel {
        return DatiPresidiDomainModel(
            siglaPresidio = input.siglaPresidio,
            proprieta = input.proprieta,
            chiave = input.chiave,
            valore = input.valore
        )
    }
}
