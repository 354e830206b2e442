/*
 * Declares the hook through which the dependency graph injects a RapportoActivity.
 */
package srl.m3s.faro.app.ui.rapporto;

public interface RapportoActivity_GeneratedInjector {
  void injectRapportoActivity(RapportoActivity rapportoActivity);
}
