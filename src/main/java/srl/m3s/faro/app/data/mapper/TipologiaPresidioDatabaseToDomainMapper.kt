/*
 * Turns a stored tipologia presidio entity into its domain model by handing its code and name to
 * the constructor.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.local.db.entity.TipologiaPresidioEntityModel
import srl.m3s.faro.app.domain.model.TipologiaPresidioDomainModel

class TipologiaPresidioDatabaseToDomainMapper {

    fun toDomain(input: TipologiaPresidioEntityModel): TipologiaPresidioDomainModel {
        var domainModel = TipologiaPresidioDomainModel(input.code, input.name)
        return domainModel
    }

}
