/*
 * Maps each WorkflowConfig variant to the WorkflowSpec that sets up a workflow: a header label
 * from string resources, the starting navigation destination, whether loading state is observed,
 * and an optional result code. Variants that carry a TipoAttivita get their header from the
 * private toHeaderText helper, which picks a label by type and isLibero and may read a name from
 * SessionRepository. Branches that leave out needsLoadingObservation or resultCode get the
 * WorkflowSpec defaults, true and null. For example, ControlloLibero starts at readQRCodeFragment,
 * skips loading observation and has no result code, while ControlloProgrammato starts at
 * chooseCustomerFragment with REQUEST_SYNC_CODE.
 */
package srl.m3s.faro.app.ui.workflow

import android.content.res.Resources

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.util.Constant

/**
 * Converte la [WorkflowConfig] nella [WorkflowSpec] corrispondente.
 * Aggiungere un nuovo workflow = aggiungere una sottoclasse a [WorkflowConfig] + un branch qui.
 *
 * Il `when` è esaustivo: il compilatore forza l'aggiornamento quando si aggiunge un branch.
 */
fun WorkflowConfig.toSpec(res: Resources, sessionRepo: SessionRepository): WorkflowSpec = when (this) {

    is WorkflowConfig.CensimentoProgrammato -> WorkflowSpec(
        headerText = res.getString(R.string.censimento),
        navStartDestId = R.id.chooseCustomerFragment,
        resultCode = Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE
    )

    is WorkflowConfig.ControlloProgrammato -> WorkflowSpec(
        headerText = tipo.toHeaderText(res, sessionRepo, isLibero = false),
        navStartDestId = R.id.chooseCustomerFragment,
        needsLoadingObservation = false,
        resultCode = Constant.REQUEST_SYNC_CODE
    )

    is WorkflowConfig.CensimentoLibero -> WorkflowSpec(
        headerText = res.getString(R.string.censimento_libero),
        navStartDestId = R.id.chooseCustomerFragment,
        resultCode = Constant.REQUEST_UPDATE_QR_CODE
    )

    is WorkflowConfig.ControlloLibero -> WorkflowSpec(
        headerText = tipo.toHeaderText(res, sessionRepo, isLibero = true),
        navStartDestId = R.id.readQRCodeFragment,
        needsLoadingObservation = false
    )

    is WorkflowConfig.ControlloPresidioSingolo -> WorkflowSpec(
        headerText = tipo.toHeaderText(res, sessionRepo, isLibero = isLibero),
        navStartDestId = R.id.readQRCodeFragment
    )

    is WorkflowConfig.Sostituzione -> WorkflowSpec(
        headerText = res.getString(R.string.sostituzione),
        navStartDestId = R.id.readQRCodeFragment,
        resultCode = Constant.REQUEST_UPDATE_QR_CODE
    )

    is WorkflowConfig.CambioQRCode -> WorkflowSpec(
        headerText = res.getString(R.string.cambio_qrcode),
        navStartDestId = R.id.readQRCodeFragment,
        resultCode = Constant.REQUEST_UPDATE_QR_CODE
    )

    is WorkflowConfig.Magazzino -> WorkflowSpec(
        headerText = res.getString(R.string.gestione_magazzino),
        navStartDestId = R.id.magazzinoGestioneFragment,
        resultCode = Constant.REQUEST_UPDATE_QR_CODE
    )

    is WorkflowConfig.Ispezione -> WorkflowSpec(
        headerText = res.getString(R.string.ispezione),
        navStartDestId = R.id.readQRCodeFragment
    )
}

/**
 * Picks the header label for an activity type. isLibero only matters for CONTROLLO, SORVEGLIANZA
 * and the else branch. sessionRepo is read only for ATTIVITA_INTERNA. Any other type gets the same
 * controllo labels as CONTROLLO.
 */
private fun TipoAttivita.toHeaderText(
    res: Resources,
    sessionRepo: SessionRepository,
    isLibero: Boolean
): String = when (this) {
    TipoAttivita.CONTROLLO -> res.getString(if (isLibero) R.string.controllo_libero else R.string.controllo)
    // The free variant uses sorveglianza_libera rather than a "libero" form. For example,
    // SORVEGLIANZA with isLibero true gives R.string.sorveglianza_libera.
    TipoAttivita.SORVEGLIANZA -> res.getString(if (isLibero) R.string.sorveglianza_libera else R.string.sorveglianza)
    // isLibero is ignored here. A non-empty name from the session is shown as is. An empty name
    // falls back to the generic attivita_interna string.
    TipoAttivita.ATTIVITA_INTERNA -> sessionRepo.getAttivitaInternaName().ifEmpty {
        res.getString(R.string.attivita_interna)
    }
    else -> res.getString(if (isLibero) R.string.controllo_libero else R.string.controllo)
}
