/*
 * Checks the login fields, then signs in and loads the presidio types. Progress is published
 * through LoginUiState, and navigation or failure through LoginEvent.
 */
package srl.m3s.faro.app.ui.login

import android.text.TextUtils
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

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val presidioNetworkRepository: PresidioNetworkRepository,
) : BaseViewModel<LoginUiState, LoginEvent, Unit>(LoginUiState()) {

    fun attemptLogin(username: String, password: String): Job =
        viewModelScope.launch {
            val usernameError = when {
                TextUtils.isEmpty(username) -> "Campo obbligatorio"
                // Usernames of one or two characters fail; three or more pass.
                username.length <= 2 -> "Username non valido"
                else -> null
            }

            // An empty password passes this check; only a non-empty one shorter than three
            // characters fails, so "ab" is rejected but "" is not.
            val passwordError = if (!TextUtils.isEmpty(password) && password.length < 3) {
                "Password non valida (min 3 caratteri)"
            } else null

            // Both errors are written together and no repository call is made.
            if (usernameError != null || passwordError != null) {
                updateState { it.copy(usernameError = usernameError, passwordError = passwordError) }
                return@launch
            }

            // Clears earlier field errors before the network work starts.
            updateState { it.copy(isLoading = true, usernameError = null, passwordError = null) }

            try {
                authRepository.login(username, password)
                // Runs only after login returns without throwing, and a DomainException here also
                // lands in the catch below.
                presidioNetworkRepository.initializeTipiPresidio(TipoPresidioStandardNameResolver())
                updateState { it.copy(isLoading = false) }
                emitEvent(LoginEvent.NavigateToMain)
            } catch (e: DomainException) {
                updateState { it.copy(isLoading = false) }
                emitEvent(LoginEvent.Error(e.message ?: "Errore sconosciuto"))
            }
        }
}
