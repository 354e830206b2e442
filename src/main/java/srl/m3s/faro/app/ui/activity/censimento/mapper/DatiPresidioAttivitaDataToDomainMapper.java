/*
 * Builds a new DatiPresidioModel from three input fields: codice becomes codice_qr, numero becomes
 * numero_progressivo, ubicazione is copied; other model fields are not set here.
 */
package srl.m3s.faro.app.ui.activity.censimento.mapper;

import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_attivita.api.DatiPresidioAttivitaObject;

public class DatiPresidioAttivitaDataToDomainMapper {

    public DatiPresidioModel toDomain(DatiPresidioAttivitaObject input){
        DatiPresidioModel output = new DatiPresidioModel();

        output.setCodice_qr(input.getCodice());
        output.setNumero_progressivo(input.getNumero());
        output.setUbicazione(input.getUbicazione());

        return output;
    }
}
