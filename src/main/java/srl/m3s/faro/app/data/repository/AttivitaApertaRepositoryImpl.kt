/*
 * Keeps one open activity per flow in preferences, serialized to JSON with the shared Gson
 * instance and keyed by the flow's enum name. Get, save and clear all pass that same key, so each
 * flow's entry is read, written and removed on its own.
 */
package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.remote.dto.Json
import srl.m3s.faro.app.domain.model.AttivitaAperta
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.repository.AttivitaApertaRepository

class AttivitaApertaRepositoryImpl(private val preferenceService: PreferenceService) : AttivitaApertaRepository {
    override fun get(flusso: FlussoAttivita): AttivitaAperta? {
        val attivitaAperta = preferenceService.getAttivitaAperta(flusso.name)
        // An empty string means nothing is stored for this flow, so null is returned instead of
        // handing the empty text to Gson.
        if(attivitaAperta.isEmpty())
            return null

        return Json.gson().fromJson(attivitaAperta, AttivitaAperta::class.java)
    }

    override fun save(attivita: AttivitaAperta) {
        preferenceService.saveAttivitaAperta(Json.gson().toJson(attivita), attivita.flusso.name)
    }

    override fun clear(flusso: FlussoAttivita) {
        preferenceService.clearAttivitaAperta(flusso.name)
    }
}
