/*
 * Serialises underground hydrant domain models into a JSONArray, one snake_case object per item in
 * list order.
 */
package srl.m3s.faro.app.data.mapper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import srl.m3s.faro.app.domain.model.IdrantiSottoSuoloDomainModel

object IdrantiSottoSuoloDomainToJsonMapper {


    fun toRequestArray(list: List<IdrantiSottoSuoloDomainModel>): JSONArray {
        val out=JSONArray()
        list.map {
            out.put(
                 toRequest(it)
            )
        }
        return out
    }

    private fun toRequest(input: IdrantiSottoSuoloDomainModel): JSONObject {

        // putOpt drops null values, so an item with no materiale simply lacks that key.
        // vecchioCodice is written under both vecchio_codice and matricola.
        val out = JSONObject()

        try {
            out.putOpt("numero_progressivo", input.numeroProgressivo)
            out.putOpt("vecchio_codice", input.vecchioCodice )
            out.putOpt("matricola", input.vecchioCodice )
            out.putOpt("materiale", input.materiale )
            out.putOpt("tipo", input.tipo )
            out.putOpt("dn", input.dn )
            out.putOpt("note", input.note )

        } catch (e: JSONException) {
            // The exception is only printed, so a failed put still yields an object that lacks
            // every key after the failing one.
            e.printStackTrace()
        }
        return out

    }

}
