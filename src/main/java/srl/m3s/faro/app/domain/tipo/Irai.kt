/*
 * Recognises the "IA" sigla, ignoring case, either from a raw string or from a TipoPresidio, and
 * holds two fixed messages for unavailable features.
 */
package srl.m3s.faro.app.domain.tipo

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

object Irai {

    const val SIGLA = "IA"
    const val CENSIMENTO_NOT_ALLOWED_MESSAGE = "Censimento non disponibile per questo tipo di presidio"
    const val FUNZIONE_NOT_ALLOWED_MESSAGE = "Funzione non disponibile per questo tipo di presidio"

    fun isIraiSigla(sigla: String?): Boolean {
        // A null sigla gives false, because equals with a null argument returns false.
        return SIGLA.equals(sigla, ignoreCase = true)
    }

    fun isCensimentoDisabled(tipoPresidio: TipoPresidio?): Boolean {
        return isIrai(tipoPresidio)
    }

    fun isCensimentoDisabled(sigla: String?): Boolean {
        return isIraiSigla(sigla)
    }

    fun isIrai(tipoPresidio: TipoPresidio?): Boolean {
        return isIraiSigla(tipoPresidio?.sigla())
    }
}
