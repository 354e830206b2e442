/*
 * Declares storage for AttivitaAperta keyed by FlussoAttivita; get returns null when nothing is
 * stored for that flusso.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.model.AttivitaAperta
import srl.m3s.faro.app.domain.model.FlussoAttivita

interface AttivitaApertaRepository {
    fun save(attivita: AttivitaAperta)
    fun get(flusso: FlussoAttivita): AttivitaAperta?
    fun clear(flusso: FlussoAttivita)
}
