package srl.m3s.faro.app.domain.repository

/**
 * Repository for caching QR codes scanned during activities.
 */
interface QrCodeCacheRepository {
    /**
     * Save a QR code to the cache
     */
    fun saveQrCode(code: String)

    /**
     * Get all cached QR codes
     */
    fun getSavedQrCodes(): List<String>

    /**
     * Delete a specific QR code from cache
     */
    fun deleteQrCode(code: String)

    /**
     * Clear all cached QR codes
     */
    fun clearAllQrCodes()
}
