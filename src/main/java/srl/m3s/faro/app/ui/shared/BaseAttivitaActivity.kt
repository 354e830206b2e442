package srl.m3s.faro.app.ui.shared

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import javax.inject.Inject
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidiSedeDomainModel
import srl.m3s.faro.app.domain.repository.SessionRepository
import srl.m3s.faro.app.ui.rapporto.RapportoActivity
import srl.m3s.faro.app.util.Utils

/**
 * Base for activity screens: offline banner, function heading, progress and the end-of-activity
 * report flow.
 */
open class BaseAttivitaActivity : BaseActivity() {

    @Inject
    lateinit var sessionRepository: SessionRepository

    var progressBar: ProgressBar? = null

    private var offlineLl: LinearLayout? = null
    private var offlineMessageDontShowAgainCheckbox: CheckBox? = null
    private var funzioneTv: TextView? = null

    /**
     * Call after setContentView with a layout that has offline_ll, dont_show_again_cb and
     * funzione_tv.
     */
    open fun initUIRefs() {
        offlineLl = findViewById(R.id.offline_ll)
        offlineMessageDontShowAgainCheckbox = findViewById(R.id.dont_show_again_cb)
        funzioneTv = findViewById(R.id.funzione_tv)
    }

    /**
     * Needs initUIRefs first. Each toggle is stored right away.
     */
    open fun configUIRefs() {
        offlineMessageDontShowAgainCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            sessionRepository.setShowOfflineMessage(!isChecked)
        }
    }

    /**
     * The banner shows only when the offline message is enabled and there is no connectivity. Call
     * again after the connection state changes.
     */
    fun updateOfflineBoxView() {
        if (sessionRepository.shouldShowOfflineMessage()) {
            val isOnline = Utils.isConnectivityAvailable(this)
            offlineLl?.visibility = if (isOnline) View.GONE else View.VISIBLE
        } else {
            offlineLl?.visibility = View.GONE
        }
    }

    fun updateIntestazioneAttivita(title: String) {
        funzioneTv?.text = title
    }

    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    fun onHideProgress() {
        hideProgress()
    }

    /**
     * When the report is mandatory, no question is asked. Otherwise "No" calls onRapportoDeclined.
     */
    fun initiateRapportoFineAttivitaFlow(presidiSedeDomainModel: PresidiSedeDomainModel?, idSede: String, idAttivita: Int) {
        if (sessionRepository.isRapportoObbligatorio())
            showRapportoFineAttivita(presidiSedeDomainModel, idSede, idAttivita)
        else {
            // step 1 - confirm active or not
            AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.attenzione))
                .setMessage(resources.getString(R.string.vuoi_mostrare_rapporto_fine_attivita))
                .setPositiveButton(resources.getString(R.string.si)) { _, _ ->
                    // prosegui a step successivo.
                    showRapportoFineAttivita(presidiSedeDomainModel, idSede, idAttivita)
                }
                .setNegativeButton(resources.getString(R.string.no)) { _, _ ->
                    onRapportoDeclined()
                }
                .show()
        }
    }

    /**
     * An empty idSede falls back to the sede id of the presidi model, for example 42 becomes "42".
     * The result comes back in onActivityResult with RapportoActivity.REQUEST_CODE.
     */
    private fun showRapportoFineAttivita(presidiSedeDomainModel: PresidiSedeDomainModel?, idSede: String, idAttivita: Int) {
        val intent = Intent(this, RapportoActivity::class.java)
        val bundle = Bundle()
        bundle.putString("ID_SEDE_KEY", idSede.ifEmpty { presidiSedeDomainModel?.idSede?.toString() ?: "" })
        bundle.putString("ID_ATTIVITA_KEY", idAttivita.toString())
        bundle.putString("RAPPORTO_NOME_CLIENTE_KEY", "")
        bundle.putString("RAPPORTO_COGNOME_CLIENTE_KEY", "")
        intent.putExtras(bundle)
        startActivityForResult(intent, RapportoActivity.REQUEST_CODE)
    }

    /**
     * Called when the user answers "No" to the report question. Ends the activity without a report.
     */
    open fun onRapportoDeclined() {
        finish()
    }
}
