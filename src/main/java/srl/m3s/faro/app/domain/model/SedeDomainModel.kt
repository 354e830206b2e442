/*
 * Represents a sede whose activity date arrives as text and is parsed once, at construction, into
 * a nullable Date. That Date is then exposed as a dd/MM/yyyy string and as epoch milliseconds. The
 * class implements Serializable, and its fields are only strings and a Date.
 */
package srl.m3s.faro.app.domain.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SedeDomainModel private constructor(
    val id: String, val codice: String, val nome: String, val indirizzo: String,
    val email: String, val classeRischio: String,
    val idAttivita: String?, val idClienteFk: String?, val dataAttivita: Date?
) : Serializable {

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * Null or empty input gives null. Text not matching yyyy-MM-dd HH:mm:ss, such as a date
         * without its time part, makes parse throw, and runCatching turns that into null.
         */
        private fun parseDataAttivita(dataAttivita: String?): Date? =
            if (dataAttivita.isNullOrEmpty()) null
            else SimpleDateFormat(
                DATE_FORMAT,
                Locale.getDefault()
            ).runCatching { parse(dataAttivita) }.getOrNull()
    }

    /**
     * This public constructor takes the date as raw text and hands it to the parser, so a
     * malformed date leaves dataAttivita null instead of failing construction.
     */
    constructor(

        id: String, codice: String, nome: String, indirizzo: String, email: String,
        classeRischio: String, idAttivita: String?, idClienteFk: String?, dataAttivita: String?
    ) : this(
        id,
        codice,
        nome,
        indirizzo,
        email,
        classeRischio,
        idAttivita,
        idClienteFk,
        parseDataAttivita(dataAttivita)
    )

    /**
     * Gives an empty string when no date was parsed, otherwise day/month/year in the default
     * locale.
     */
    val dataFormatted: String
        get() = dataAttivita?.let {
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it)
        } ?: ""

    // Without a date, a timestamp 1000 years ahead is used
    val timestampAttivita: Long
        get() = dataAttivita?.time ?: Calendar.getInstance()
            .apply { add(Calendar.YEAR, 1000) }
            .time.time

    override fun toString(): String {
        val strIdAttivita =
            if (idAttivita == null) {
                ""
            } else {
                idAttivita
            }
        return "ID: $id\nCodice: $codice\nNome: $nome\nIndirizzo: $indirizzo\nEmail: $email\nID Attivita': $strIdAttivita"
    }
}
