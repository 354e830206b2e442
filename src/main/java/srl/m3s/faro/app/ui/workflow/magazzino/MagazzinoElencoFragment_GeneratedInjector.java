/*
 * Declares the hook used to inject dependencies into a MagazzinoElencoFragment.
 */
package srl.m3s.faro.app.ui.workflow.magazzino;

public interface MagazzinoElencoFragment_GeneratedInjector {
  void injectMagazzinoElencoFragment(MagazzinoElencoFragment magazzinoElencoFragment);
}
