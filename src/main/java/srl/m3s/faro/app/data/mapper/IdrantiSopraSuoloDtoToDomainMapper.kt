/*
 * Copies an above-ground hydrant DTO into its domain model, passing the six fields across under
 * the same names with no defaults or checks.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.IdrantiSopraSuoloDtoModel
import srl.m3s.faro.app.domain.model.IdrantiSopraSuoloDomainModel

object IdrantiSopraSuoloDtoToDomainMapper {
    fun toDomain(input: IdrantiSopraSuoloDtoModel): IdrantiSopraSuoloDomainModel {
        return IdrantiSopraSuoloDomainModel(
            numeroProgressivo =  input.numeroProgressivo,
            vecchioCodice =  input.vecchioCodice,
            altezza =  input.altezza,
            uscite =  input.uscite,
            dn =  input.dn,
            note =  input.note
        )
    }

}
