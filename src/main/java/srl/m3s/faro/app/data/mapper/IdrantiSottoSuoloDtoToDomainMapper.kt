/*
 * Converts one underground hydrant DTO into its domain model, passing progressive number, old
 * code, material, tipo, dn and note positionally, so their order must match the domain
 * constructor.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiSottoSuoloDtoModel
import srl.m3s.faro.app.domain.model.IdrantiSottoSuoloDomainModel

object IdrantiSottoSuoloDtoToDomainMapper {
    fun toDomain(input: IdrantiSottoSuoloDtoModel): IdrantiSottoSuoloDomainModel {
        return IdrantiSottoSuoloDomainModel(input.numeroProgressivo, input.vecchioCodice, input.materiale, input.tipo, input.dn, input.note)
    }
}
