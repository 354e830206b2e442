/*
 * Declares the method a component implements to inject a ChecklistAttivitaFragment.
 */
package srl.m3s.faro.app.ui.shared.checklist;

public interface ChecklistAttivitaFragment_GeneratedInjector {
  void injectChecklistAttivitaFragment(ChecklistAttivitaFragment checklistAttivitaFragment);
}
