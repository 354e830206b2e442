/*
 * Copies code and name from a stored presidio type into a new domain model; a null input throws
 * NullPointerException.
 */
package srl.m3s.faro.app.local_db.model.tipologie_presidi;

public class TipologiaPresidioDatabaseToDomainMapper {
    public TipologiaPresidioDomainModel toDomain(TipologiaPresidioDatabaseModel input) {
        return new TipologiaPresidioDomainModel(
                input.getCode(),
                input.getName()
        );
    }
}
