package srl.m3s.faro.app.ui.login

/**
 * One-shot outcomes of the login: NavigateToMain opens the home screen, Error shows a dialog.
 */
sealed interface LoginEvent {
    data object NavigateToMain : LoginEvent
    data class Error(val message: String) : LoginEvent
}
