/*
 * Builds customer-and-site pairs from two sources: the local database, which joins scheduled
 * activity rows with their customer and site rows, and a JSON customer archive kept in
 * preferences. For scheduled customers, data flows from the activity list for one activity type,
 * through id extraction, into per-activity lookups of the customer and site, and ends as domain
 * pairs. For archive customers, the stored JSON is parsed and each customer's sites are flattened
 * into one pair per site. Calls can come in any order, since all state lives in the injected
 * database and preference service.
 */
package srl.m3s.faro.app.data.repository

import com.google.gson.reflect.TypeToken
import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.entity.AttivitaCensimentoEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaControlloEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaInternaEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaSorveglianzaEntityModel
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.mapper.ClienteSedeDataToDomainMapper
import srl.m3s.faro.app.data.model.ClienteSedeDataModel
import srl.m3s.faro.app.data.remote.dto.Json
import srl.m3s.faro.app.data.remote.dto.response.ClienteDtoModel
import srl.m3s.faro.app.domain.model.ActivityCounts
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.CustomerRepository

class CustomerRepositoryImpl(
    private val db: AppDatabase,
    private val preferenceService: PreferenceService
) : CustomerRepository {

    /**
     * Returns one pair per activity that has all three ids and whose customer and site rows both
     * exist, in the order the database returns them. A site with several activities therefore
     * appears several times, each time with a different activity id.
     */
    override suspend fun getScheduledCustomers(tipoAttivita: TipoAttivita): List<ClienteSedeDomainModel> {
        val result = mutableListOf<ClienteSedeDomainModel>()

        // Any other activity type yields an empty list, and so an empty result.
        val activities = when (tipoAttivita) {
            TipoAttivita.CENSIMENTO -> db.loadAttivitaCensimento()
            TipoAttivita.CONTROLLO -> db.loadAttivitaControllo()
            TipoAttivita.SORVEGLIANZA -> db.loadAttivitaSorveglianza()
            TipoAttivita.ATTIVITA_INTERNA -> db.loadAttivitaInterna()
            else -> emptyList()
        }

        // An activity missing its customer, site or activity id is skipped without error, and so
        // is an element of an unmatched class. A missing activity date is still kept as null.
        activities.forEach { activity ->
            val idCliente = when (activity) {
                is AttivitaCensimentoEntityModel -> activity.idCliente
                is AttivitaControlloEntityModel -> activity.idCliente
                is AttivitaSorveglianzaEntityModel -> activity.idCliente
                is AttivitaInternaEntityModel -> activity.idCliente
                else -> null
            } ?: return@forEach

            val idSede = when (activity) {
                is AttivitaCensimentoEntityModel -> activity.idSede
                is AttivitaControlloEntityModel -> activity.idSede
                is AttivitaSorveglianzaEntityModel -> activity.idSede
                is AttivitaInternaEntityModel -> activity.idSede
                else -> null
            } ?: return@forEach

            val idAttivita = when (activity) {
                is AttivitaCensimentoEntityModel -> activity.idAttivita
                is AttivitaControlloEntityModel -> activity.idAttivita
                is AttivitaSorveglianzaEntityModel -> activity.idAttivita
                is AttivitaInternaEntityModel -> activity.idAttivita
                else -> null
            } ?: return@forEach

            val dataAttivita = when (activity) {
                is AttivitaCensimentoEntityModel -> activity.dataAttivita
                is AttivitaControlloEntityModel -> activity.dataAttivita
                is AttivitaSorveglianzaEntityModel -> activity.dataAttivita
                is AttivitaInternaEntityModel -> activity.dataAttivita
                else -> null
            }

            // A null here means the customer or site row was not found, and that activity is
            // dropped from the result.
            val clienteSede = buildClienteSede(db, idCliente, idSede, idAttivita, dataAttivita)
            clienteSede?.let { result.add(it) }
        }

        return result
    }

    private suspend fun buildClienteSede(
        db: AppDatabase,
        idCliente: String,
        idSede: String,
        idAttivita: String,
        dataAttivita: String?
    ): ClienteSedeDomainModel? {
        // Either lookup failing ends the build with null. Nullable text columns become empty
        // strings, so the domain models hold no nulls except the activity date.
        val cliente = db.clientiDao().loadClienteById(idCliente) ?: return null
        val sede = db.sediDao().loadSedeById(idSede) ?: return null

        val clienteDomain = ClienteDomainModel(
            idCliente = cliente.idCliente,
            nomeCliente = cliente.nomeCliente ?: "",
            idListino = cliente.idListino ?: ""
        )

        // The activity id and date are copied onto the site, so each returned pair points back to
        // the activity it came from.
        val sedeDomain = SedeDomainModel(
            id = sede.idSede,
            codice = sede.codiceSede ?: "",
            nome = sede.insegna ?: "",
            indirizzo = sede.indirizzo ?: "",
            email = sede.email ?: "",
            classeRischio = sede.classeRischio ?: "",
            idClienteFk = sede.idClienteFk ?: "",
            idAttivita = idAttivita,
            dataAttivita = dataAttivita
        )

        return ClienteSedeDomainModel(clienteDomain, sedeDomain)
    }

    /**
     * Each count loads the full activity list for its type and takes its size, which means four
     * complete table reads per call.
     */
    override suspend fun getActivityCounts(): ActivityCounts = ActivityCounts(
        censimenti = db.loadAttivitaCensimento().size,
        controlli = db.loadAttivitaControllo().size,
        sorveglianze = db.loadAttivitaSorveglianza().size,
        attivitaInterne = db.loadAttivitaInterna().size
    )

    /**
     * Re-reads and re-parses the stored JSON on every call. The result is never cached.
     */
    override fun getArchiveCustomers(): List<ClienteSedeDomainModel> {
        val result = mutableListOf<ClienteSedeDomainModel>()
        val archivioJson = preferenceService.archivioClienti
        // An empty stored archive returns an empty list without calling the parser.
        if (archivioJson.isEmpty()) return result

        val type = object : TypeToken<List<ClienteDtoModel>>() {}.type
        // If the parser returns null, the safe call below leaves the result empty.
        val clienti: List<ClienteDtoModel>? = Json.gson().fromJson(archivioJson, type)

        // Flattens customers into sites. For example, two customers with three sites and one site
        // give four pairs, with each pair carrying its own customer.
        clienti?.forEach { cliente ->
            cliente.sedi.forEach { sede ->
                val clienteSedeData = ClienteSedeDataModel(
                    clienteDtoModel = cliente,
                    sedeDtoModel = sede
                )
                result.add(ClienteSedeDataToDomainMapper.toDomain(clienteSedeData))
            }
        }

        return result
    }

    /**
     * Parses the whole archive and returns the first pair whose site id matches, or null if none
     * match.
     */
    override fun getArchiveCustomerBySede(idSede: String): ClienteSedeDomainModel? {
        return getArchiveCustomers().firstOrNull { it.sede.id == idSede }
    }

    /**
     * Checks only that the stored text is non-empty and does not parse it. This can return true
     * while the archive list is still empty.
     */
    override fun hasArchiveCustomers(): Boolean {
        return preferenceService.archivioClienti.isNotEmpty()
    }

    override suspend fun getClienteById(idCliente: String): ClienteDomainModel? {
        val cliente = db.clientiDao().loadClienteById(idCliente) ?: return null
        return ClienteDomainModel(
            idCliente = cliente.idCliente,
            nomeCliente = cliente.nomeCliente ?: "",
            idListino = cliente.idListino ?: ""
        )
    }

    /**
     * This site is not tied to any activity, so the activity id and date are both null.
     */
    override suspend fun getSedeById(idSede: String): SedeDomainModel? {
        val sede = db.sediDao().loadSedeById(idSede) ?: return null
        return SedeDomainModel(
            id = sede.idSede,
            codice = sede.codiceSede ?: "",
            nome = sede.insegna ?: "",
            indirizzo = sede.indirizzo ?: "",
            email = sede.email ?: "",
            classeRischio = sede.classeRischio ?: "",
            idClienteFk = sede.idClienteFk ?: "",
            idAttivita = null,
            dataAttivita = null
        )
    }
}
