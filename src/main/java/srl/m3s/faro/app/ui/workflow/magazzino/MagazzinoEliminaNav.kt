/*
 * Read-only screens shown after a scan resolves: IRAI devices need only the code, while other
 * types also carry their type.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio

sealed interface MagazzinoEliminaNav {
  data class ShowReadOnlyIrai(val codiceQR: String) : MagazzinoEliminaNav
  data class ShowReadOnlyForm(val tipoPresidio: TipoPresidio, val codiceQR: String) : MagazzinoEliminaNav
}
