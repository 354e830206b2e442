/*
 * Declares one suspend lookup of the magazzino, which may return null.
 */
package srl.m3s.faro.app.domain.repository

import srl.m3s.faro.app.domain.model.MagazzinoDomainModel

interface MagazzinoRepository {
    suspend fun getMagazzino(): MagazzinoDomainModel?
}
