/*
 * Validates a PresidioDomainModel one field at a time: each public check reads a single field and
 * returns null when it is acceptable, or a PresidioValidationError constant naming the first rule
 * it breaks. The checks follow a few patterns. Required strings fail with MISSING_STRING on null
 * or "". Required values fail with MISSING_INTEGER on null. Date strings are parsed strictly as
 * MM/yyyy, dd/MM/yyyy or yyyy. Optional strings, when present, must convert to an Int, and some
 * strings have a length limit. The object holds no state, so checks can be called in any order or
 * subset; inside a check the when branches run top to bottom, so presence is judged before format.
 */
package srl.m3s.faro.app.domain.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Singleton with no fields. Every public method takes the whole model, reads exactly one property
 * and returns at most one error, so a caller must collect results itself to report several
 * problems.
 */
object PresidioValidator {

    /**
     * Used only by the four optional numeric-string checks near the end. It gives the same answer
     * as the standard isNullOrEmpty, so a string of spaces is not empty and counts as present.
     */
    private fun isNullOrEmpty(string: String?) = string == null || string.isEmpty()
    /**
     * True only when the entire string converts to an Int. "42" and "-7" pass; "4.5", " 42", ""
     * and out-of-range text such as "3000000000" give false. For null the safe call yields null,
     * so the comparison gives false.
     */
    private fun isANumber(string: String?) = string?.toIntOrNull() != null

    /**
     * Null or "" returns false before parsing, so checks without their own emptiness branch report
     * a missing value as an invalid date. The parsed Date is thrown away; only whether parse
     * throws decides the result.
     */
    private fun isValidMonthYearDate(date: String?) = if (date == null
        || date.isEmpty()
    )
        false
    else {
        try {
            // A fresh formatter is built on every call, so no SimpleDateFormat instance is shared
            // between calls or threads through this object. The pattern is purely numeric.
            val dateFormat = SimpleDateFormat("MM/yyyy", Locale.getDefault())
            // With leniency off, "13/2024" throws instead of rolling over to January 2025;
            // "03/2024" parses and gives true.
            dateFormat.isLenient = false
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            // The trace is printed and false returned. Nothing is rethrown, so callers only ever
            // see the boolean.
            e.printStackTrace()
            false
        }

    }

    /**
     * Same flow as isValidMonthYearDate but with day, month and year. In non-lenient mode
     * "29/02/2024" passes, while "29/02/2023" and "31/04/2024" fail because the day does not exist
     * in that month.
     */
    private fun isValidFullDate(date: String?) = if (date == null
        || date.isEmpty()
    )
        false
    else {
        try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            dateFormat.isLenient = false
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Year-only variant of the same parse-or-false pattern: "2019" gives true, and text with no
     * leading digits such as "abcd" gives false.
     */
    private fun isValidYear(date: String?) = if (date == null
        || date.isEmpty()
    )
        false
    else {
        try {
            val dateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            dateFormat.isLenient = false
            dateFormat.parse(date)
            true

        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Required, at most 6 characters. "123456" gives null, "1234567" gives TOO_LONG, and null or
     * "" gives MISSING_STRING.
     */
    fun checkNumeroProgressivo(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.numeroProgressivo.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            // The !! cannot throw here because the branch above has already caught null.
            model.numeroProgressivo!!.length > 6 -> PresidioValidationError.TOO_LONG
            else -> null
        }
    }

    /**
     * Optional field. Null or "" is accepted; otherwise the limit is 25 characters, so a
     * 26-character value gives TOO_LONG.
     */
    fun checkVecchioCodice(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.vecchioCodice.isNullOrEmpty() -> null
                model.vecchioCodice!!.length > 25 -> PresidioValidationError.TOO_LONG
            else -> null
        }
    }

    /**
     * Presence only. Any non-empty text passes, including whitespace; the content is not
     * inspected.
     */
    fun checkUbicazione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ubicazione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Optional date. An empty value passes, but a non-empty one must be month/year: "07/2031"
     * gives null, while "2031-07" gives INVALID_MONTH_YEAR_DATE.
     */
    fun checkDataFineVita(model: PresidioDomainModel): PresidioValidationError? =
        when {
            model.dataFineVita.isNullOrEmpty() -> null
            !isValidMonthYearDate(model.dataFineVita) -> PresidioValidationError.INVALID_MONTH_YEAR_DATE
            else -> null
        }

    /**
     * Reads model.classeIncendio and applies the presence-only rule for required strings.
     */
    fun checkClasseDiFuoco(model: PresidioDomainModel): PresidioValidationError? =
        when {
            model.classeIncendio.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }

    /**
     * There is no emptiness branch. isValidYear returns false for null or "", so a missing year is
     * reported as INVALID_YEAR rather than MISSING_STRING.
     */
    fun checkAnnoDiFabbricazione(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidYear(model.annoFabbricazione) -> PresidioValidationError.INVALID_YEAR
            else -> null
        }


    /**
     * Required month/year date. Unlike checkDataFineVita there is no optional branch, so null or
     * "" also gives INVALID_MONTH_YEAR_DATE.
     */
    fun checkDataUltimoControllo(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidMonthYearDate(model.ultimoControllo) -> PresidioValidationError.INVALID_MONTH_YEAR_DATE
            else -> null
        }


    /**
     * Same required month/year rule as checkDataUltimoControllo, applied to
     * scadenzaAnalisiSchiuma.
     */
    fun checkScadenzaAnalisiSchiuma(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidMonthYearDate(model.scadenzaAnalisiSchiuma) -> PresidioValidationError.INVALID_MONTH_YEAR_DATE
            else -> null
        }


    /**
     * Same required month/year rule, applied to ultimaAnalisiSchiuma.
     */
    fun checkUltimqAnalisiSchiuma(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidMonthYearDate(model.ultimaAnalisiSchiuma) -> PresidioValidationError.INVALID_MONTH_YEAR_DATE
            else -> null
        }

    /**
     * Required full date. Missing, malformed or impossible dates such as "30/02/2024" all give
     * INVALID_FULL_DATE.
     */
    fun checkDataUltimaSorveglianza(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidFullDate(model.ultimaSorveglianza) -> PresidioValidationError.INVALID_FULL_DATE
            else -> null
        }

    /**
     * Same required full-date rule, applied to dataUltimaAttivitaInterna.
     */
    fun checkDataUltimaAttivitaInterna(model: PresidioDomainModel): PresidioValidationError? =
        when {
            !isValidFullDate(model.dataUltimaAttivitaInterna) -> PresidioValidationError.INVALID_FULL_DATE
            else -> null
        }


    /**
     * Only null fails. Any non-null value passes with no range or content check.
     */
    fun checkAnte(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.ante == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Order matters: emptiness is tested first so "" gives MISSING_STRING rather than
     * NOT_A_NUMBER. After that, "120" passes and "EI120" gives NOT_A_NUMBER.
     */
    fun checkREI(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.rei.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            !isANumber(model.rei) -> PresidioValidationError.NOT_A_NUMBER
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER, like checkAnte.
     */
    fun checkDotazione(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.dotazione == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkTipo(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.tipo == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Null-only check; no bounds are applied to diametro.
     */
    fun checkDiametro(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.diametro == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkRaccordo(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.raccordo == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Null-only check; lunghezza is not range-checked.
     */
    fun checkLunghezza(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.lunghezza == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Required month/year date: null, "" or "2025" all give INVALID_MONTH_YEAR_DATE, while
     * "06/2025" passes.
     */
    fun checkScadenzaCollaudo(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            !isValidMonthYearDate(model.scadenzaCollaudo) -> PresidioValidationError.INVALID_MONTH_YEAR_DATE
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER.
     */
    fun checkEstinguente(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.estinguente == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkCapacita(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.capacita == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Required full date. Unlike most string fields here, controlloMiscelatore must parse as
     * dd/MM/yyyy, not merely be present.
     */
    fun checkControlloMiscelatore(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            !isValidFullDate(model.controlloMiscelatore) -> PresidioValidationError.INVALID_FULL_DATE
            else -> null
        }
    }

    /**
     * Null-only check on anta, separate from checkAnte, which reads model.ante.
     */
    fun checkAnta(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.anta == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkScrocchi(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.scrocchi == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Reads marchioCe; checkMarcatoCe further down reads a different property, marcatoCe, with the
     * same rule.
     */
    fun checkMarchioCE(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.marchioCe.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkDoppioOperatore(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.doppioOperatore.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only. Unlike checkDataUltimoControllo, this value is not parsed as a date, so any
     * non-empty text passes.
     */
    fun checkUltimaRevisione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ultimaRevisione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; no date format is enforced.
     */
    fun checkProssimaRevisione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.prossimaRevisione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only, like checkUltimaRevisione.
     */
    fun checkUltimoCollaudo(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ultimoCollaudo.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkProssimoCollaudo(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.prossimoCollaudo.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; ricarica's content is not parsed.
     */
    fun checkRicarica(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ricarica.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkUltimaSanificazione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ultimaSanificazione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkProssimaSanificazione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.prossimaSanificazione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; produzioneFiltro is not date-checked, and neither is scadenzaFiltro below.
     */
    fun checkProduzioneFiltro(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.produzioneFiltro.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkScadenzaFiltro(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.scadenzaFiltro.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER.
     */
    fun checkAdescante(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.adescante == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkMisuratorePortata(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.misuratorePortata.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; any non-empty text passes.
     */
    fun checkUltimaManutenzione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ultimaManutenzione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkCodiceProdotto(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.codiceProdotto.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only. "abc" passes here, whereas checkFlussostatiQuantita rejects non-integer text
     * but accepts empty.
     */
    fun checkQuantita(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.quantita.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only. Unlike checkAnnoDiFabbricazione, no year parsing is done, so "circa 2010"
     * passes.
     */
    fun checkAnnoInstallazione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.annoInstallazione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkAnticadutaPresenti(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.anticadutaPresenti.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only. anticadutaNecessari and anticadutaPresenti are each checked alone; no
     * relation between them is enforced.
     */
    fun checkAnticadutaNecessari(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.anticadutaNecessari.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER.
     */
    fun checkTipoProtezioni(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.tipoProtezioni == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkApertura(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.apertura == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkMarcatoCe(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.marcatoCe.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER.
     */
    fun checkFunzionamento(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.funzionamento == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkColore(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.colore == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Presence-only check; the three bombolina checks share this rule and each reads its own
     * property.
     */
    fun checkBombolinaMarca(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.bombolinaMarca.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkBombolinaPeso(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.bombolinaPeso.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkBombolinaDimensione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.bombolinaDimensione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; tempoApertura is not parsed as a number.
     */
    fun checkTempoApertura(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.tempoApertura.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkProvaApertura(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.provaApertura.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkIntegritaStruttura(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.integritaStruttura.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence-only check for a required string.
     */
    fun checkProgetto(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.progetto.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkManuale(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.manuale.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkCollegamento(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.collegamento.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkRegistro(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.registro.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Presence only; altezza is not converted to a number, unlike altezzaErogatore in
     * checkAltezzaErogatore.
     */
    fun checkAltezza(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.altezza.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    fun checkPressione(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.pressione.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

    /**
     * Null-only check returning MISSING_INTEGER, shared by the three properties below it.
     */
    fun checkTipoImpianto(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.tipoImpianto == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkValvolaDiametro(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.valvolaDiametro == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkValvolaAttacco(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.valvolaAttacco == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkFlussostatiQuantita(model: PresidioDomainModel): PresidioValidationError? {
        // Unlike checkQuantita, empty passes here and only a non-integer value is rejected.
        val quantita = model.flussostatiQuantita
        // Emptiness is tested first so an empty value returns null; isANumber alone would reject
        // "" as not a number.
        if (!isNullOrEmpty(quantita) && !isANumber(quantita)) {
            return PresidioValidationError.NOT_A_NUMBER
        }
        return null
    }

    /**
     * Optional integer string: null or "" gives null, "12" gives null, and "12 pz" gives
     * NOT_A_NUMBER.
     */
    fun checkNumErogatori(model: PresidioDomainModel): PresidioValidationError? {
        val sprinklerErogatori = model.sprinklerErogatori
        if (!isNullOrEmpty(sprinklerErogatori) && !isANumber(sprinklerErogatori)) {
            return PresidioValidationError.NOT_A_NUMBER
        }
        return null
    }

    /**
     * Same optional-integer rule. A decimal such as "2.5" gives NOT_A_NUMBER because only whole
     * Int values convert.
     */
    fun checkAltezzaErogatore(model: PresidioDomainModel): PresidioValidationError? {
        val altezzaErogatore = model.altezzaErogatore
        if (!isNullOrEmpty(altezzaErogatore) && !isANumber(altezzaErogatore)) {
            return PresidioValidationError.NOT_A_NUMBER
        }
        return null
    }

    /**
     * Same optional-integer rule applied to barRilevati: "6" passes, "6,5" does not.
     */
    fun checkBarRilevati(model: PresidioDomainModel): PresidioValidationError? {
        val barRilevati = model.barRilevati
        if (!isNullOrEmpty(barRilevati) && !isANumber(barRilevati)) {
            return PresidioValidationError.NOT_A_NUMBER
        }
        return null
    }

    /**
     * Null-only check returning MISSING_INTEGER.
     */
    fun checkValvolaPn(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.valvolaPn == null) PresidioValidationError.MISSING_INTEGER else null
    }


    fun checkSprinklerAttacco(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerAttacco == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Each sprinklerTipo property has its own null-only check; a caller needing all seven present
     * must call every one of them.
     */
    fun checkSprinklerTipo1(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo1 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo2(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo2 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo3(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo3 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo4(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo4 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo5(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo5 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo6(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo6 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    fun checkSprinklerTipo7(model: PresidioDomainModel): PresidioValidationError? {
        return if (model.sprinklerTipo7 == null) PresidioValidationError.MISSING_INTEGER else null
    }

    /**
     * Presence-only check for a required string.
     */
    fun checkRicambi(model: PresidioDomainModel): PresidioValidationError? {
        return when {
            model.ricambi.isNullOrEmpty() -> PresidioValidationError.MISSING_STRING
            else -> null
        }
    }

}
