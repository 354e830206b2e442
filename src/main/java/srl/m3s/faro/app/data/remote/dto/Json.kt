/*
 * One shared Gson that writes null fields as JSON null instead of omitting them.
 */
package srl.m3s.faro.app.data.remote.dto

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object Json {
    private val gsonInstance: Gson = GsonBuilder().serializeNulls().create()
    fun gson(): Gson {
        return gsonInstance
    }
}
