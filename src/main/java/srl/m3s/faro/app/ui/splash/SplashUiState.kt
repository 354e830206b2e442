/*
 * Splash screen state; loading defaults to true, so progress shows until updated.
 */
package srl.m3s.faro.app.ui.splash

data class SplashUiState(
    val isLoading: Boolean = true
)
