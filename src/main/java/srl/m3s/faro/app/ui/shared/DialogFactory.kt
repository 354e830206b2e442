/*
 * Builds and shows AlertDialogs for messages, errors, retries, confirmations and navigation
 * prompts, and wires their buttons to callbacks supplied by the caller. It keeps no state: each
 * call builds a new dialog on the given activity. showMessage, showError, showRetryOrDismiss,
 * showRetryCheckOrHome and showDatiPresidioError first compare their message with one fixed
 * generic error text and show nothing on an exact match. Only showMessage also checks whether the
 * activity is finishing or destroyed before showing.
 */
package srl.m3s.faro.app.ui.shared

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel

object DialogFactory {
    /**
     * The dialog cannot be cancelled, so it closes only through OK, which then runs onOk if one
     * was given; a title is set only when titleResId is non-null.
     */
    fun showMessage(activity: Activity, message: String, titleResId: Int? = null, onOk: (() -> Unit)? = null) {
        if (isServerErrorMessage(message)) {
            return
        }
        // Returns early so that no dialog is attached to an activity that is already going away.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.ok)) { _, _ -> onOk?.invoke() }

        if (titleResId != null) {
            builder.setTitle(activity.getString(titleResId))
        }
        builder.show()
    }

    fun showError(activity: Activity, message: String) {
        if (isServerErrorMessage(message)) {
            return
        }
        // Pressing the close button finishes the calling activity, not just the dialog.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.chiudi)) { _, _ ->
                activity.finish()
            }
            .show()
    }

    fun showRetryOrDismiss(activity: Activity, message: String, onRetry: () -> Unit) {
        if (isServerErrorMessage(message)) {
            return
        }
        // Riprova runs onRetry; Chiudi only dismisses, so the user stays on the current screen.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton("Riprova") { _, _ -> onRetry() }
            .setNegativeButton("Chiudi") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    fun showRetryCheckOrHome(
        activity: Activity,
        message: String,
        onRetry: () -> Unit,
        onHome: () -> Unit
    ) {
        if (isServerErrorMessage(message)) {
            return
        }
        // Controlla only dismisses the dialog. Home dismisses first and then calls onHome.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton("Riprova") { _, _ -> onRetry() }
            .setNeutralButton("Controlla") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("Home") { dialog, _ ->
                dialog.dismiss()
                onHome()
            }
            .show()
    }

    fun showDatiPresidioError(activity: Activity, message: String, onRestartQrScan: (() -> Unit)?) {
        if (isServerErrorMessage(message)) {
            return
        }
        // onRestartQrScan may be null, in which case the button only closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.chiudi)) { _, _ ->
                onRestartQrScan?.invoke()
            }
            .show()
    }

    /**
     * Uses exact string equality: any change in the message's wording or spacing lets it be shown
     * normally.
     */
    private fun isServerErrorMessage(message: String): Boolean =
        message == "Si è verificato un errore. Riprovare. Se l'errore persiste, contattare il supporto tecnico."

    /**
     * The title comes from the nested cliente's nomeCliente and the body from the model's
     * toString, so the text shown depends on how ClienteSedeDomainModel formats itself.
     */
    fun showClientInfo(activity: FragmentActivity, cliente: ClienteSedeDomainModel) {
        AlertDialog.Builder(activity)
            .setTitle(cliente.cliente.nomeCliente)
            .setMessage(cliente.toString())
            .setPositiveButton(activity.getString(R.string.chiudi), null)
            .show()
    }

    /**
     * The message is fixed from resources, and the single button dismisses before calling onBack.
     */
    fun showNoOperationsPerformed(activity: Activity, onBack: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(activity.getString(R.string.nessuna_attivita_eseguita))
            .setPositiveButton(activity.getString(R.string.torna_indietro)) { dialog, _ ->
                dialog.dismiss()
                onBack()
            }
            .show()
    }

    /**
     * The negative button has no listener, so it only closes the dialog; its label defaults to
     * torna_indietro.
     */
    fun showIncompleteActivity(
        activity: Activity,
        message: String,
        confirmLabelResId: Int,
        negativeLabelResId: Int = R.string.torna_indietro,
        onConfirm: () -> Unit
    ) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton(activity.getString(confirmLabelResId)) { _, _ -> onConfirm() }
            .setNegativeButton(activity.getString(negativeLabelResId), null)
            .show()
    }

    /**
     * Same layout as showIncompleteActivity, but the negative label is always the no string
     * resource.
     */
    fun showConfirm(activity: Activity, message: String, confirmLabelResId: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(message)
            .setPositiveButton(activity.getString(confirmLabelResId)) { _, _ -> onConfirm() }
            .setNegativeButton(activity.getString(R.string.no), null)
            .show()
    }

    /**
     * The only button dismisses the dialog and then calls onGoToMain.
     */
    fun showPendingOfflineOperations(activity: Activity, onGoToMain: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.attenzione))
            .setMessage(activity.getString(R.string.chiudi_attivita_operazioni_offline))
            .setPositiveButton(activity.getString(R.string.vai_alla_home)) { dialog, _ ->
                dialog.dismiss()
                onGoToMain()
            }
            .show()
    }
}
