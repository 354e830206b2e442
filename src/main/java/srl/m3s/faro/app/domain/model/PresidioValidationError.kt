package srl.m3s.faro.app.domain.model

/**
 * Seven distinct presidio validation failures, as plain constants without data.
 */
enum class PresidioValidationError {
    MISSING_STRING, MISSING_INTEGER, TOO_LONG, INVALID_MONTH_YEAR_DATE, INVALID_FULL_DATE, INVALID_YEAR, NOT_A_NUMBER
}
