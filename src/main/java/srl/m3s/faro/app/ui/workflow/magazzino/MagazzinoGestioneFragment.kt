/*
 * Shows the selected warehouse name taken from the navigation arguments. Each of four buttons
 * sends its own MagazzinoFlow value to the hosting WorkflowActivity. onConfigViews reads the
 * lateinit view fields that onInitViews assigns, so it must run after onInitViews or the first
 * access throws. onResume resets the activity header to the warehouse-management title.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

class MagazzinoGestioneFragment : BaseAppFragment() {
    private lateinit var nomeMagazzinoTv: TextView
    private lateinit var elencoDispositiviB: View
    private lateinit var inserisciDispositivoB: View
    private lateinit var aggiornaDispositivoB: View
    private lateinit var eliminaDispositivoB: View

    override fun layoutResId(): Int = R.layout.fragment_magazzino_gestione

    /**
     * Built on first access from the fragment's arguments bundle through fromBundle, which throws
     * if idSede or nome is missing or null.
     */
    private val args: MagazzinoGestioneFragmentArgs by navArgs()


    override fun onInitViews(root: View) {
        nomeMagazzinoTv = root.findViewById(R.id.nome_magazzino_tv)
        elencoDispositiviB = root.findViewById(R.id.elenco_dispositivi_b)
        inserisciDispositivoB = root.findViewById(R.id.inserisci_dispositivo_b)
        aggiornaDispositivoB = root.findViewById(R.id.aggiorna_dispositivo_b)
        eliminaDispositivoB = root.findViewById(R.id.elimina_dispositivo_b)
    }

    override fun onConfigViews() {
        // Usa il nome passato via Nav Args
        nomeMagazzinoTv.text = getString(R.string.magazzino_selezionato, args.nome)

        // If the host is not a WorkflowActivity, the as? cast yields null and the click does
        // nothing; the same holds for the three listeners below.
        elencoDispositiviB.setOnClickListener {
            (activity as? WorkflowActivity)?.onMagazzinoFlowSelected(MagazzinoFlow.ELENCO_DISPOSITIVI)
        }
        inserisciDispositivoB.setOnClickListener {
            (activity as? WorkflowActivity)?.onMagazzinoFlowSelected(MagazzinoFlow.INSERISCI_DISPOSITIVO)
        }
        aggiornaDispositivoB.setOnClickListener {
            (activity as? WorkflowActivity)?.onMagazzinoFlowSelected(MagazzinoFlow.AGGIORNA_DISPOSITIVO)
        }
        eliminaDispositivoB.setOnClickListener {
            (activity as? WorkflowActivity)?.onMagazzinoFlowSelected(MagazzinoFlow.ELIMINA_DISPOSITIVO)
        }
    }

    /**
     * Runs each time the fragment returns to the foreground, so the header shows this title again
     * after the fragment has been covered and is shown again.
     */
    override fun onResume() {
        super.onResume()
        (activity as? BaseAttivitaActivity)?.updateIntestazioneAttivita(
            getString(R.string.gestione_magazzino)
        )
    }
}
