/*
 * Declares a read-only presidio domain model that implementers supply and that may be null.
 */
package srl.m3s.faro.app.ui.shared

import srl.m3s.faro.app.domain.model.PresidioDomainModel

interface DatiPresidioProvider {
    val datiPresidio: PresidioDomainModel?
}
