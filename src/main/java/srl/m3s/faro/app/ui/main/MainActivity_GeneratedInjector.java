/*
 * Declares the hook through which the dependency graph injects a MainActivity.
 */
package srl.m3s.faro.app.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
