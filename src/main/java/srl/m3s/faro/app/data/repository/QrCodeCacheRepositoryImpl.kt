/*
 * Passes each QR code cache operation straight to the injected PreferenceService, so the saved
 * codes live in that service's storage. Marked as a singleton, one instance serves all injection
 * points.
 */
package srl.m3s.faro.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository

@Singleton
class QrCodeCacheRepositoryImpl @Inject constructor(
    private val preferenceService: PreferenceService
) : QrCodeCacheRepository {

   override fun saveQrCode(code: String) {

        preferenceService.saveQrCode(
            code
        )
    }

    override fun deleteQrCode(code: String) {
        preferenceService.deleteQrCode(
            code
        )
    }

    override fun clearAllQrCodes() {
        preferenceService.clearAllQrCodes()
    }

    override fun getSavedQrCodes(): List<String> {
        // toList gives callers a List whatever collection type the preference service returns.
        return preferenceService.getSavedQrCodes().toList()
    }

}
