/*
 * Wraps a sigla string as a TipoPresidio. Two instances are equal exactly when their siglas match,
 * and hashCode follows the sigla, so it stays consistent with equals.
 */
package srl.m3s.faro.app.domain.tipo.custom

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

class TipoPresidioCustom(
    private val mSigla: String
) : TipoPresidio {

    override fun sigla(): String {
        return mSigla
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TipoPresidioCustom) return false
        return mSigla == other.mSigla
    }

    override fun hashCode(): Int {
        return mSigla.hashCode()
    }

    override fun toString(): String {
        return "TipoPresidioCustom[sigla=$mSigla]"
    }
}
