/*
 * Login screen state: a loading flag plus per-field errors, null when valid.
 */
package srl.m3s.faro.app.ui.login

data class LoginUiState(
    val isLoading: Boolean = false,
    val usernameError: String? = null,
    val passwordError: String? = null,
)
