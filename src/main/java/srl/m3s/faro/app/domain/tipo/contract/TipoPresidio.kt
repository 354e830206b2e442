/*
 * Contract for every presidio type: exposes its sigla as a string.
 */
package srl.m3s.faro.app.domain.tipo.contract

interface TipoPresidio {
    fun sigla(): String
}
