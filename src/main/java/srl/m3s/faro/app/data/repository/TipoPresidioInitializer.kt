/*
 * Fills the shared presidio type registry from the local database: on the IO dispatcher it reads
 * every stored type row, maps each one to its domain form, and passes the list with the name
 * resolver to the registry's setup.
 */
package srl.m3s.faro.app.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.mapper.TipologiaPresidioDatabaseToDomainMapper
import srl.m3s.faro.app.domain.tipo.TipoPresidioDisplayNameResolver
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry

object TipoPresidioInitializer {

    private val tipologiaPresidioDatabaseToDomainMapper = TipologiaPresidioDatabaseToDomainMapper()

    suspend fun initialize(db: AppDatabase, nameResolver: TipoPresidioDisplayNameResolver) {
        withContext(Dispatchers.IO) {
            val types = db.tipologiaPresidioDao().getAll()
                .map(tipologiaPresidioDatabaseToDomainMapper::toDomain)
            TipoPresidioRegistry.getInstance()
                .setup(types, nameResolver)
        }
    }
}
