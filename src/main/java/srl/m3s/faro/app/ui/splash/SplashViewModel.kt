package srl.m3s.faro.app.ui.splash

import android.util.Log
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import srl.m3s.faro.app.domain.error.DomainException
import srl.m3s.faro.app.domain.repository.AuthRepository
import srl.m3s.faro.app.domain.repository.PresidioNetworkRepository
import srl.m3s.faro.app.ui.shared.BaseViewModel
import srl.m3s.faro.app.ui.shared.TipoPresidioStandardNameResolver

/**
 * The state starts with isLoading true, so loading shows until one of the paths below turns it
 * off.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<SplashUiState, SplashEvent, Unit>(SplashUiState(true)) {

    companion object {

        /**
         * TAG
         */
        private val TAG = SplashViewModel::class.simpleName
    }

    /**
     * startupChecks: checks the session token, syncs when online and emits the navigation event
     */
    fun startupChecks(isDeviceOnline: Boolean): Job = viewModelScope.launch {
        //
        // check if token set
        //
        if (!authRepository.isTokenSet()) {
            updateState {
                it.copy(isLoading = false)
            }
            onNoTokenSet(isDeviceOnline)
            // Without a token, sync and tipi presidio initialization are skipped entirely.
            return@launch
        }
        //
        // executes sync if the device is online
        //
        if (isDeviceOnline) executeSync()
        //
        // execute check for session token, can happen both if the token already exists, or after sync
        //
        if (!authRepository.isTokenSet()) return@launch
        //
        // initializes the tipi presidio
        //
        presidioNetworkRepository.initializeTipiPresidio(TipoPresidioStandardNameResolver())
        //
        // go main
        //
        emitEvent(SplashEvent.NavigateToMain)
    }

    /**
     * onNoTokenSet
     * @param isDeviceOnline Boolean
     */
    private suspend fun onNoTokenSet(isDeviceOnline: Boolean) {
        //
        // go login
        //
        if (isDeviceOnline) {
            emitEvent(SplashEvent.NavigateToLogin)
        } else {
            emitEvent(SplashEvent.NeedsConnection)
        }
    }

    /**
     * executeSync
     */
    private suspend fun executeSync() {
        //
        // loading on
        //
        updateState {
            it.copy(isLoading = true)
        }
        //
        // executes sync
        //
        try {
            // startupChecks reads the token again after this, so if sync leaves it unset, no
            // navigation event is emitted.
            authRepository.sync()
            Log.d(TAG, "onSync -- ok")
        } catch (e: DomainException) {
            // A DomainException from sync is only logged, so startup continues with whatever token
            // state remains. Any other exception ends the job before loading is turned off.
            Log.e(TAG, "onSync -- failed: ${e.message}")
        }
        //
        // loading off
        //
        updateState {
            it.copy(isLoading = false)
        }
    }
}
