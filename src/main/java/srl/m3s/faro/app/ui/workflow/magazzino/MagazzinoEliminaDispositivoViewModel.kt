/*
 * Drives removal of a warehouse device identified by a scanned QR code. A scan is checked for
 * format and connectivity, stored in UI state, then resolved to device data and a type that picks
 * which read-only screen to navigate to. eliminaPresidio later posts the stored code to the
 * repository and reports the outcome as one-shot events. isLoading is set around both network
 * calls and cleared on success and on DomainException alike. The MagazzinoAction members expose
 * the current code and device, while the checklist members do nothing here.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.Irai
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.QrCodeResolver
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository

/**
 * ViewModel for the Magazzino workflow action that removes a device (eliminaDispositivo).
 */
@HiltViewModel
class MagazzinoEliminaDispositivoViewModel @Inject constructor(
  private val qrCodeResolver: QrCodeResolver,
  private val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<MagazzinoEliminaUiState, MagazzinoEliminaEvent, MagazzinoEliminaNav>(
  MagazzinoEliminaUiState()
), MagazzinoAction {

  /**
   * Replaces the whole state with a fresh default, dropping any earlier code and device data.
   */
  fun start() {
    _uiState.value = MagazzinoEliminaUiState()
  }

  override fun onQrCodeScanned(qrCode: String, isOnline: Boolean) {
    viewModelScope.launch {
      if (!qrCodeResolver.isXXCode(qrCode)) {
        emitEvent(MagazzinoEliminaEvent.Error("QR code non riconosciuto"))
        return@launch
      }
      if (!isOnline) {
        emitEvent(MagazzinoEliminaEvent.OfflineNotAllowed)
        return@launch
      }
      // Stored only once both checks pass, so a rejected scan leaves the loaded device as it was:
      // fetchDatiPresidio reads the code back from state, and eliminaPresidio uses it as the id.
      updateState { copy(qrCode = qrCode) }
      // Sets the code on the device object currently held in state directly, not through copy.
      _uiState.value.presidioData.codiceQr = qrCode
      fetchDatiPresidio()
    }
  }

  private suspend fun fetchDatiPresidio() {
    updateState { copy(isLoading = true) }
    val code = _uiState.value.qrCode
    try {
      // The resolver returns device data plus a nullable type; a null type leaves state untouched
      // apart from loading and raises an error.
      val (datiPresidio, tipology) = qrCodeResolver.fetchPresidioData(code)
      updateState { copy(isLoading = false) }
      if (tipology != null) {
        updateState { copy(presidioData = datiPresidio, tipoPresidio = tipology) }
        // IRAI types open their own read-only screen with only the code, and every other type also
        // passes the type.
        if (Irai.isIrai(tipology)) {
          navigate(MagazzinoEliminaNav.ShowReadOnlyIrai(codiceQR = code))
        } else {
          navigate(MagazzinoEliminaNav.ShowReadOnlyForm(tipoPresidio = tipology, codiceQR = code))
        }
      } else {
        emitEvent(MagazzinoEliminaEvent.Error("Tipologia presidio non riconosciuta"))
      }
    } catch (e: DomainException) {
      // Loading is cleared before the error event so the screen does not stay busy; a message-less
      // exception falls back to a generic text.
      updateState { copy(isLoading = false) }
      emitEvent(MagazzinoEliminaEvent.Error(e.message ?: "Errore sconosciuto"))
    }
  }

  fun eliminaPresidio() {
    viewModelScope.launch {
      val id = _uiState.value.qrCode
      // An empty code is rejected before any network call or loading change.
      if (id.isEmpty()) {
        emitEvent(MagazzinoEliminaEvent.EliminazioneFallita("Nessun dispositivo selezionato"))
        return@launch
      }
      updateState { copy(isLoading = true) }
      try {
        val response = presidioNetworkRepository.postEliminaPresidio(id)
        updateState { copy(isLoading = false) }
        // On success a blank server message is replaced by a default text, while on failure the
        // server message is forwarded as is.
        if (response.success) {
          emitEvent(MagazzinoEliminaEvent.EliminazioneCompletata(
            response.message.ifBlank { "Dispositivo eliminato dal magazzino" }
          ))
        } else {
          emitEvent(MagazzinoEliminaEvent.EliminazioneFallita(response.message))
        }
      } catch (e: DomainException) {
        updateState { copy(isLoading = false) }
        // Lost connectivity during the post is reported the same way as an offline scan, and other
        // domain errors as a failed deletion.
        when (e) {
          is DomainException.NetworkUnavailable -> emitEvent(MagazzinoEliminaEvent.OfflineNotAllowed)
          else -> emitEvent(MagazzinoEliminaEvent.EliminazioneFallita(e.message ?: "Errore sconosciuto"))
        }
      }
    }
  }

  /**
   * Same reset as start, so the next scan begins from empty state.
   */
  fun cleanPresidioData() {
    _uiState.value = MagazzinoEliminaUiState()
  }

  override val qrCode: String get() = _uiState.value.qrCode
  override val datiPresidio: PresidioDomainModel get() = _uiState.value.presidioData
  override suspend fun loadChecklist(
      sigla: String,
  ): List<ChecklistDomandaDomainModel> {
    return emptyList()
  }
  override fun submitChecklist(answers: HashMap<Int, String>, note: String) = Unit
}
