/*
 * Holds one site's protected items as Gson fills them: presidi groups them by tipologia, and each
 * group lists codici with their latest control, surveillance and internal-activity dates. isWorked
 * checks those dates against day limits from Constant, and the outer methods walk every group's
 * codici to count all items, count the worked ones, or find a scanned code.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName
import srl.m3s.faro.app.util.Constant
import srl.m3s.faro.app.util.DateUtils

class PresidiSedeResponseDtoModel(
    @SerializedName("id_cliente") val idCliente: Long,
    @SerializedName("id_sede") val idSede: Long,
    @SerializedName("presidi") val presidi: List<PresidiSedeDtoModel>
)
{
    class PresidiSedeDtoModel(
        @SerializedName("tipologia") val tipologia: String,
        @SerializedName("nome") val nome: String,
        @SerializedName("qta") val qta: Int,
        @SerializedName("codici") val codici: List<PresidioSedeDtoModel>
    )
    {
        class PresidioSedeDtoModel(
            @SerializedName("codice") val codice: String,
            @SerializedName("numero") val numero: String?,
            @SerializedName("ubicazione") val ubicazione: String?,
            @SerializedName("ultimo_controllo") val ultimoControllo: String?,
            @SerializedName("ultima_sorveglianza") val ultimaSorveglianza: String?,
            @SerializedName("ultima_attivita_interna") val ultimaAttivitaInterna: String?
        ){
            /**
             * A dash stands in for a date the server did not send, and the two getters below
             * follow the same rule.
             */
            fun getUltimoControlloFormattedString():String{
                return ultimoControllo ?: "-"
            }
            fun getUltimaSorveglianzaFormattedString():String{
                return ultimaSorveglianza ?: "-"
            }
            fun getUltimaAttivitaInternaFormattedString():String{
                return ultimaAttivitaInterna ?: "-"
            }

            // Worked when any of the three activities happened less than 15 days ago
            fun isWorked():Boolean{
                // A null date skips its check. A date that DateUtils cannot turn into a day count
                // falls back to 999 days, which does not count as recent unless a limit exceeds
                // 999.
                var result = false

                if(ultimoControllo != null && (DateUtils.getDaysDifferenceFromNow(ultimoControllo) ?: 999) < Constant.ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE){
                    result=true
                }
                if(ultimaSorveglianza != null && (DateUtils.getDaysDifferenceFromNow(ultimaSorveglianza) ?: 999) < Constant.ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE){
                    result=true
                }
                // Internal activity uses its own limit, while control and surveillance share one.
                if(ultimaAttivitaInterna != null && (DateUtils.getDaysDifferenceFromNow(ultimaAttivitaInterna) ?: 999) < Constant.ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE){
                    result=true
                }

                return result
            }
        }
    }

    /**
     * Date differences are measured against the current time, so the count can change between
     * calls on the same data.
     */
    fun getNumTotaleCodiciLavorati():Int{
        var result = 0

        presidi.forEach {
            it.codici.forEach { codici ->
                if(codici.isWorked()) result++
            }
        }

        return result
    }

    /**
     * Sums the size of each codici list rather than the qta field.
     */
    fun getNumTotaleCodici():Int{
        var result = 0

        presidi.forEach {
            result += it.codici.size
        }

        return result
    }

    /**
     * Compares ignoring case and keeps scanning after a match; it returns true if any code in any
     * group equals qrcode.
     */
    fun containsCode(qrcode:String):Boolean{
        var result = false

        presidi.forEach {
            it.codici.forEach { codici ->
                if(codici.codice.equals(qrcode,true)) result = true
            }
        }

        return result
    }
}
