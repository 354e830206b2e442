/*
 * Reads the warehouse records from the local database and maps them to a domain model, but only
 * when exactly one record exists; in every other case the result is null.
 */
package srl.m3s.faro.app.data.repository

import srl.m3s.faro.app.data.local.db.AppDatabase
import srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel
import srl.m3s.faro.app.data.mapper.MagazzinoEntityToDomainMapper
import srl.m3s.faro.app.domain.model.MagazzinoDomainModel
import srl.m3s.faro.app.domain.repository.MagazzinoRepository

class MagazzinoRepositoryImpl(

    private val db: AppDatabase

) : MagazzinoRepository {

    override suspend fun getMagazzino(): MagazzinoDomainModel? {

        val magazzini = db.magazziniDao().loadMagazzini()

        return selectSingleMagazzino(magazzini)

    }

    private fun selectSingleMagazzino(
        magazzini: List<MagazzinoEntityModel>
    ): MagazzinoDomainModel? {

        // Zero rows and several rows both give null; for example, two stored rows return null
        // rather than one of them being picked.
        if (magazzini.size != 1) return null

        return MagazzinoEntityToDomainMapper.toDomain(
            magazzini.first()
        )

    }

}
