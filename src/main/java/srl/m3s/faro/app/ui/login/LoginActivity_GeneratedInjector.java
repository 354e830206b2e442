/*
 * Declares the hook through which the dependency graph injects a LoginActivity.
 */
package srl.m3s.faro.app.ui.login;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
