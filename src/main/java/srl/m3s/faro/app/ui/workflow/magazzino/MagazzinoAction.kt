/*
 * Exposes the scanned code and presidio data, loads checklist questions by sigla, submits answers
 * keyed by Int with a note, and handles scans with an online flag.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

interface MagazzinoAction {
    val qrCode: String
    val datiPresidio: PresidioDomainModel

    suspend fun loadChecklist(sigla: String): List<ChecklistDomandaDomainModel>

    fun submitChecklist(answers: HashMap<Int, String>, note: String)

    fun onQrCodeScanned(qrCode: String, isOnline: Boolean)
}
