/*
 * Checks the field rules of PresidioValidator one at a time. Each check takes a
 * PresidioDomainModel and returns null when the field passes, or a PresidioValidationError saying
 * why it fails. The cases cover required and too-long text, strict month/year and year dates, and
 * optional whole numbers.
 */
package srl.m3s.faro.app.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.PresidioValidationError
import srl.m3s.faro.app.domain.model.PresidioValidator

/** The presidio form's field rules, which decide whether a form may be saved. */
class PresidioValidatorTest {
    /**
     * model { } gives a model with every field at its default, which is how the empty-field cases
     * are built.
     */
    private fun model(block: PresidioDomainModel.() -> Unit) = PresidioDomainModel().apply(block)

    @Test
    fun requiredTextFieldsAndTheirLength() {
        assertEquals(PresidioValidationError.MISSING_STRING, PresidioValidator.checkNumeroProgressivo(model { }))
        assertNull(PresidioValidator.checkNumeroProgressivo(model { numeroProgressivo = "123456" }))
        // Six characters pass and seven give TOO_LONG for numeroProgressivo.
        assertEquals(PresidioValidationError.TOO_LONG, PresidioValidator.checkNumeroProgressivo(model { numeroProgressivo = "1234567" }))
        assertEquals(PresidioValidationError.MISSING_STRING, PresidioValidator.checkUbicazione(model { ubicazione = "" }))
        // vecchioCodice may be absent, but 26 characters are too long.
        assertNull(PresidioValidator.checkVecchioCodice(model { }))
        assertEquals(PresidioValidationError.TOO_LONG, PresidioValidator.checkVecchioCodice(model { vecchioCodice = "x".repeat(26) }))
    }

    @Test
    fun datesAreParsedStrictly() {
        // Month and year as MM/yyyy pass, month 13 is rejected, and an empty ultimoControllo is
        // not accepted.
        assertNull(PresidioValidator.checkDataUltimoControllo(model { ultimoControllo = "05/2024" }))
        assertEquals(PresidioValidationError.INVALID_MONTH_YEAR_DATE,
            PresidioValidator.checkDataUltimoControllo(model { ultimoControllo = "13/2024" }))
        assertEquals(PresidioValidationError.INVALID_MONTH_YEAR_DATE, PresidioValidator.checkDataUltimoControllo(model { }))
        // An optional date may stay empty, but a present one must be valid.
        assertNull(PresidioValidator.checkDataFineVita(model { }))
        assertEquals(PresidioValidationError.INVALID_MONTH_YEAR_DATE, PresidioValidator.checkDataFineVita(model { dataFineVita = "2024" }))
        // A year made of letters gives INVALID_YEAR rather than a date error.
        assertEquals(PresidioValidationError.INVALID_YEAR, PresidioValidator.checkAnnoDiFabbricazione(model { annoFabbricazione = "abcd" }))
    }

    @Test
    fun optionalNumbersMustBeWholeNumbers() {
        assertNull(PresidioValidator.checkFlussostatiQuantita(model { }))
        assertNull(PresidioValidator.checkFlussostatiQuantita(model { flussostatiQuantita = "4" }))
        assertEquals(PresidioValidationError.NOT_A_NUMBER,
            PresidioValidator.checkFlussostatiQuantita(model { flussostatiQuantita = "quattro" }))
        // A decimal such as 6.5 counts as not a number, just as a word does.
        assertEquals(PresidioValidationError.NOT_A_NUMBER, PresidioValidator.checkBarRilevati(model { barRilevati = "6.5" }))
        // Unlike the optional numbers above, checkValvolaPn requires a value, so the empty model
        // gives MISSING_INTEGER.
        assertEquals(PresidioValidationError.MISSING_INTEGER, PresidioValidator.checkValvolaPn(model { }))
    }
}
