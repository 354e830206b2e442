package srl.m3s.faro.app.ui.shared

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository

class ReadQRCodeViewModel @Inject constructor(
    private val qrCodeCacheRepository: QrCodeCacheRepository
) : ViewModel() {

    /**
     * Returns the cached codes as an array. clearAllQRCodes empties the same cache.
     */
    fun getSavedQRCodes(): Array<String> {
        return qrCodeCacheRepository.getSavedQrCodes().toTypedArray()
    }

    fun clearAllQRCodes() {
        qrCodeCacheRepository.clearAllQrCodes()
    }
}
