/*
 * Serialises attacco VVFF hydrant domain models into an org.json array for a request, one
 * JSONObject per item in list order, with snake_case keys.
 */
package srl.m3s.faro.app.data.mapper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import srl.m3s.faro.app.domain.model.IdrantiAttaccoVvffDomainModel

object IdrantiAttaccoVvffDomainToJsonMapper {
    fun toRequestArray(list: List<IdrantiAttaccoVvffDomainModel>): JSONArray {
        val out=JSONArray()
        list.map {
            out.put(
                 toRequest(it)
            )
        }
        return out
    }

    private fun toRequest(input: IdrantiAttaccoVvffDomainModel): JSONObject {

        // putOpt skips any key whose value is null, so absent fields are left out instead of being
        // sent as JSON null.
        val out = JSONObject()

        try {
            out.putOpt("numero_progressivo", input.numeroProgressivo)
            out.putOpt("vecchio_codice", input.vecchioCodice )
            // vecchioCodice is written twice, under vecchio_codice and under matricola, so both
            // keys carry the same value.
            out.putOpt("matricola", input.vecchioCodice )
            // altezzaBase is sent under the key altezza.
            out.putOpt("altezza", input.altezzaBase )
            out.putOpt("attacco", input.attacco )
            out.putOpt("uscita", input.uscita )
            out.putOpt("dn", input.dn )
            out.putOpt("alimentazione", input.alimentazione )
            out.putOpt("note", input.note )

        } catch (e: JSONException) {
            // The trace is printed, and the object is returned holding only the keys added before
            // the failure.
            e.printStackTrace()
        }
        return out

    }
}
