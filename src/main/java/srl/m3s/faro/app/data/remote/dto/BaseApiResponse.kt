/*
 * Extension helpers read the JsonObject payload of a BaseApiResponse leniently, so a missing, null
 * or mistyped field gives a default (-1, false or an empty string) instead of an exception.
 * getBusinessMessage builds on getDataMessage and the envelope message to produce user-facing
 * text.
 */
package srl.m3s.faro.app.data.remote.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** The server's envelope: success flag, payload, message and, on failure, the error code. */
class BaseApiResponse<T>(
    @SerializedName("success") val isSuccess: Boolean = false,
    @SerializedName("data") val data: T? = null,
    @SerializedName("message") val message: String = "",
    @SerializedName("code") val code: String? = null,
    @SerializedName("error") val error: Any? = null,
)

/**
 * Accepts a number or a numeric string, trimmed: " 42 " gives 42 and "abc" gives -1. An object
 * value makes asString throw, which is also mapped to -1.
 */
fun BaseApiResponse<JsonObject>.extractIdAttivita(): Int {
    val data = data ?: return -1
    val idAttivita = data["id_attivita"] ?: return -1
    if (idAttivita.isJsonNull) return -1
    return try {
        idAttivita.asString.trim().toIntOrNull() ?: -1
    } catch (e: Exception) {
        -1
    }
}

fun BaseApiResponse<JsonObject>.isBusinessFailure(): Boolean {
    val data = data ?: return false
    val status = data["status"] ?: return false
    if (!status.isJsonPrimitive) return false
    val primitive = status.asJsonPrimitive
    return when {
        // A payload status of false or "FALSE" counts as a failure. A number such as 0 does not,
        // because its string is "0".
        primitive.isBoolean -> primitive.asBoolean == false
        else -> primitive.asString.equals("false", ignoreCase = true)
    }
}

fun BaseApiResponse<JsonObject>.getDataMessage(): String {
    val data = data ?: return ""
    // Keys are tried in this order and the first non-empty primitive wins. A JSON null is not a
    // primitive, so it is skipped.
    val candidates = listOf("messaggi", "messaggio", "message", "messagge")
    for (key in candidates) {
        val el = data[key] ?: continue
        if (el.isJsonPrimitive && el.asString.isNotEmpty()) return el.asString
    }
    return ""
}

fun BaseApiResponse<JsonObject>.getBusinessMessage(): String {
    // Falls back from the payload message to the envelope message and then to a fixed text, so the
    // result is never empty.
    return getDataMessage().ifEmpty { this.message.ifEmpty { "Operazione non riuscita" } }
}
