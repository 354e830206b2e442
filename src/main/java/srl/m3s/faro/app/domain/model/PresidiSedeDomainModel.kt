/*
 * Lists a sede's presidi by tipologia and counts how many codici were recently worked. Each
 * PresidioSedeDomainModel parses its three dd/MM/yyyy date strings against the current clock, and
 * isWorked holds when any one of them is under 15 days old. getNumTotaleCodiciLavorati sums
 * isWorked over every group, while getNumTotaleCodici just adds list sizes and never reads qta.
 */
package srl.m3s.faro.app.domain.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PresidiSedeDomainModel(
    val idCliente: Long,
    val idSede: Long,
    val presidi: List<TipologiaPresidiSedeDomainModel>
) {
    class TipologiaPresidiSedeDomainModel(
        val tipologia: String,
        val nome: String,
        val qta: Int,
        val codici: List<PresidioSedeDomainModel>
    )

    class PresidioSedeDomainModel(
        val codice: String,
        val numero: String?,
        val ubicazione: String?,
        val ultimoControllo: String?,
        val ultimaSorveglianza: String?,
        val ultimaAttivitaInterna: String?
    ) {
        companion object {
            /**
             * Limits are exclusive: 14 days counts as worked, 15 does not; ultimoControllo shares
             * this value.
             */
            private const val ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE = 15L
            private const val ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE = 15L

            /**
             * Gives whole days from inputDate to now, or null for null or unparsable input; a
             * future date gives zero or a negative number, which still passes the < checks.
             */
            private fun getDaysDifferenceFromNow(inputDate: String?): Long? {
                if (inputDate == null) return null

                // A new formatter per call; SimpleDateFormat is lenient by default, so
                // out-of-range day or month values roll over instead of failing.
                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                return try {
                    val date = dateFormat.parse(inputDate)
                    val currentDate = Date()
                    date?.let {
                        val duration = currentDate.time - it.time
                        // Truncates: 14 days and 23 hours becomes 14.
                        TimeUnit.DAYS.convert(duration, TimeUnit.MILLISECONDS)
                    }
                } catch (e: ParseException) {
                    null
                }
            }
        }

        /**
         * One recent date is enough; null or unparsable dates are skipped, so three nulls give
         * false.
         */
        fun isWorked(): Boolean {
            var worked = false
            ultimoControllo?.let {
                getDaysDifferenceFromNow(it)?.let { controlDays ->
                    if (controlDays < ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE) worked = true
                }
            }
            ultimaSorveglianza?.let {
                getDaysDifferenceFromNow(it)?.let { sorveglianzaDays ->
                    if (sorveglianzaDays < ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE) worked = true
                }
            }
            ultimaAttivitaInterna?.let {
                getDaysDifferenceFromNow(it)?.let { activityDays ->
                    if (activityDays < ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE) worked = true
                }
            }
            return worked
        }
    }

    fun getNumTotaleCodici(): Int {
        var totaleCodici = 0
        presidi.forEach { tipologia ->
            totaleCodici += tipologia.codici.size
        }
        return totaleCodici
    }

    /**
     * Computed from the clock at call time, so the result can change as days pass with no field
     * changing.
     */
    fun getNumTotaleCodiciLavorati(): Int {
        var totaleCodiciLavorati = 0
        presidi.forEach { tipologia ->
            tipologia.codici.forEach { presidio ->
                if (presidio.isWorked()) totaleCodiciLavorati++
            }
        }
        return totaleCodiciLavorati
    }
}
