/*
 * Serialises an IRAI detector or accessory, together with the QR code of its presidio, into a
 * JSONObject request body with snake_case keys. Both methods write codice_qr with put and every
 * other field with putOpt, and putOpt leaves out a field whose value is null. Any exception raised
 * while filling the object is caught and its stack trace printed. The object is returned either
 * way.
 */
package srl.m3s.faro.app.data.mapper

import org.json.JSONObject

import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel

object IraiRequestJsonMapper {

    fun toRivelatoreIraiRequest(model: PresidioDomainModel, rivelatore: IraiRivelatoreDomainModel): JSONObject {
        val json = JSONObject()

        // One try covers every put, so a failure skips the remaining keys. Keys added before the
        // failure stay in the object the method returns.
        try {
            json.put("codice_qr", model.codiceQr)
            json.putOpt("id_rivelatore", rivelatore.idRivelatore)
            json.putOpt("numero", rivelatore.numero)
            json.putOpt("tipologia_rivelatore", rivelatore.tipologiaRivelatore)
            json.putOpt("codice", rivelatore.codice)
            json.putOpt("ubicazione", rivelatore.ubicazione)
            json.putOpt("marca", rivelatore.marca)
            json.putOpt("modello", rivelatore.modello)
            json.putOpt("matricola", rivelatore.matricola)
            json.putOpt("collegamento_rivelatore", rivelatore.collegamentoRivelatore)
            json.putOpt("stato_rivelatore", rivelatore.statoRivelatore)
            json.putOpt("id_linea", rivelatore.idLinea)
            json.putOpt("id_zona", rivelatore.idZona)
            json.putOpt("note", rivelatore.note)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return json
    }

    /**
     * Same layout as the detector request, using the accessory's own id, tipologia, collegamento
     * and stato keys.
     */
    fun toAccessorioIraiRequest(model: PresidioDomainModel, accessorio: IraiAccessorioDomainModel): JSONObject {
        val json = JSONObject()
        try {
            json.put("codice_qr", model.codiceQr)
            json.putOpt("id_accessorio", accessorio.idAccessorio)
            json.putOpt("numero", accessorio.numero)
            json.putOpt("tipologia_accessorio", accessorio.tipologiaAccessorio)
            json.putOpt("codice", accessorio.codice)
            json.putOpt("ubicazione", accessorio.ubicazione)
            json.putOpt("marca", accessorio.marca)
            json.putOpt("modello", accessorio.modello)
            json.putOpt("matricola", accessorio.matricola)
            json.putOpt("collegamento_accessorio", accessorio.collegamentoAccessorio)
            json.putOpt("stato_accessorio", accessorio.statoAccessorio)
            json.putOpt("id_linea", accessorio.idLinea)
            json.putOpt("id_zona", accessorio.idZona)
            json.putOpt("note", accessorio.note)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return json
    }
}
