/*
 * Marker subtype of TipoPresidio that adds no members of its own.
 */
package srl.m3s.faro.app.domain.tipo.contract

interface TipoPresidioStandard : TipoPresidio
