/*
 * Two one-off navigation outcomes, Finish and AttivitaChiusa, that a sealed `when` must cover.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

sealed interface ControlloPresidiSedeNav {
  data object Finish : ControlloPresidiSedeNav

  data object AttivitaChiusa : ControlloPresidiSedeNav
}
