/*
 * One-shot outcomes of the startup checks, each handled by SplashActivity's event collector.
 */
package srl.m3s.faro.app.ui.splash

sealed interface SplashEvent {
    data object NavigateToLogin : SplashEvent
    data object NavigateToMain : SplashEvent
    data object NeedsConnection : SplashEvent
}
