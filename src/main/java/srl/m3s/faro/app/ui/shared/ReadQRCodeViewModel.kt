/*
 * Gives the QR scan screen the QR codes saved in QrCodeCacheRepository, and a way to clear all of
 * them.
 */
package srl.m3s.faro.app.ui.shared

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import srl.m3s.faro.app.domain.repository.QrCodeCacheRepository

@HiltViewModel
class ReadQRCodeViewModel @Inject constructor(
    private val qrCodeCacheRepository: QrCodeCacheRepository
) : ViewModel() {

    /**
     * Reads the repository on every access and returns a new array each time.
     */
    val savedQRCodes: Array<String> get() {
        return qrCodeCacheRepository.getSavedQrCodes().toTypedArray()
    }

    fun clearAllQRCodes() {
        qrCodeCacheRepository.clearAllQrCodes()
    }
}
