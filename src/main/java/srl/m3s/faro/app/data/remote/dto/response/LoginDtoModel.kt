/*
 * Builds a login result from one JSON object, reading the token and user type as fields and
 * parsing the whole object as sync data as well.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import srl.m3s.faro.app.data.remote.dto.Json

class LoginDtoModel (
    @SerializedName("token") val token: String,
    @SerializedName("tipo_utente") val tipoUtente: String,
    val syncDtoModel:SyncDtoModel
) {
    /**
     * Parses data with Gson three times: twice as LoginDtoModel to take token and tipoUtente, and
     * once as SyncDtoModel, so sync fields must sit at the top level of the same object.
     */
    @Throws(JSONException::class)
    constructor(data: JsonObject) : this(
        Json.gson().fromJson(data,LoginDtoModel::class.java).token,
        Json.gson().fromJson(data,LoginDtoModel::class.java).tipoUtente,
        Json.gson().fromJson(data,SyncDtoModel::class.java))

}
