/*
 * A component implementing this interface injects dependencies into a SplashActivity.
 */
package srl.m3s.faro.app.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
