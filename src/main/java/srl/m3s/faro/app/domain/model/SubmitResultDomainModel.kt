/*
 * Normalises a submit outcome: a null message or code becomes an empty string, and idAttivita
 * defaults to -1.
 */
package srl.m3s.faro.app.domain.model

class SubmitResultDomainModel(
    isOk: Boolean,
    message: String?,
    code: String?,
    val idAttivita: Int = -1
) {
    val success: Boolean = isOk
    val message: String = message ?: ""
    val code: String = code ?: ""
}
