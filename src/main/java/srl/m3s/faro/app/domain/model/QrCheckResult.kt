package srl.m3s.faro.app.domain.model

/**
 * Three outcomes: two distinct found cases and NOT_FOUND.
 */
enum class QrCheckResult {
    CODICE_BIANCO_FOUND,
    CODICE_MAGAZZINO_FOUND,
    NOT_FOUND
}
