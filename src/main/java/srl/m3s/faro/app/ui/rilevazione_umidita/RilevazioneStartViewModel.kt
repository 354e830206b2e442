/*
 * Keeps a RilevazioneStartUiState filled from the launch Bundle by initFromBundle, then edited by
 * updateCodice; both set isCodiceValid when the trimmed code is non-empty.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import android.os.Bundle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import srl.m3s.faro.app.domain.model.ClienteDomainModel
import srl.m3s.faro.app.domain.model.SedeDomainModel
import srl.m3s.faro.app.ui.shared.BaseViewModel

@HiltViewModel
class RilevazioneStartViewModel @Inject constructor() : BaseViewModel<RilevazioneStartUiState, Unit, Unit>(
    RilevazioneStartUiState()
) {

    fun initFromBundle(bundle: Bundle?) {
        // A null bundle keeps the default state, so the code stays blank and invalid.
        if (bundle == null) return

        val codiceQr = bundle.getString("CODICE_QR_KEY", "")
        // as? yields null for a missing or differently typed entry instead of throwing.
        val cliente = bundle.getSerializable("CLIENTE") as? ClienteDomainModel
        val sede = bundle.getSerializable("SUCCURSALE") as? SedeDomainModel
        val tipoMisura = bundle.getString("TIPO_MISURA", "")

        _uiState.value = RilevazioneStartUiState(
            codice = codiceQr!!,
            clienteDomainModel = cliente,
            sede = sede,
            tipoMisura = tipoMisura!!,
            isCodiceValid = codiceQr.trim().isNotEmpty()
        )
    }

    fun updateCodice(codice: String) {
        updateState {
            // Validity ignores surrounding spaces: "  " is invalid, while " A1 " is valid and
            // stored untrimmed.
            copy(
                codice = codice,
                isCodiceValid = codice.trim().isNotEmpty()
            )
        }
    }
}
