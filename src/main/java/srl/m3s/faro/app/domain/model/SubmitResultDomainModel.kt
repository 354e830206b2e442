package srl.m3s.faro.app.domain.model

class SubmitResultDomainModel(
    val success: Boolean,
    rawMessage: String?,
    rawCode: String?,
    val idAttivita: Int = -1
) {
    /**
     * A null raw message or code becomes an empty string, never null.
     */
    val message: String = rawMessage ?: ""
    val code: String = rawCode ?: ""
}
