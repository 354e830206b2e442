/*
 * Single-method interface that maps a standard presidio type to its display name.
 */
package srl.m3s.faro.app.domain.tipo

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard

fun interface TipoPresidioDisplayNameResolver {
    fun resolveDisplayName(tipoPresidioStandard: TipoPresidioStandard): String
}
