package srl.m3s.faro.app.ui.workflow.irai.main

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiImpiantoDomainModel
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiUiText
import srl.m3s.faro.app.ui.workflow.irai.accessori.IraiAccessoriFragmentArgs
import srl.m3s.faro.app.ui.workflow.irai.centrale.IraiCentraleFragmentArgs
import srl.m3s.faro.app.ui.workflow.irai.linee.IraiLineeFragmentArgs
import srl.m3s.faro.app.ui.workflow.irai.rivelatori.IraiRivelatoriFragmentArgs
import srl.m3s.faro.app.ui.workflow.irai.zone.IraiZoneFragmentArgs

/**
 * Schermata principale dell'impianto IRAI: riepilogo dell'impianto (tipologia, normativa,
 * centrale, date) dal presidio condiviso con l'Activity e accesso alle cinque schede
 * (centrale, linee, zone, rivelatori, accessori).
 *
 * Con `eliminaAzione` le schede si aprono in sola lettura e compare il pulsante Elimina.
 */
@AndroidEntryPoint(BaseAppFragment::class)
class IraiMainFragment : Hilt_IraiMainFragment() {

    private val args: IraiMainFragmentArgs by navArgs()
    private val viewModel: IraiMainViewModel by viewModels()

    private lateinit var titleTv: TextView
    private lateinit var summaryTv: TextView
    private lateinit var centraleButton: Button
    private lateinit var lineeButton: Button
    private lateinit var zoneButton: Button
    private lateinit var rivelatoriButton: Button
    private lateinit var accessoriButton: Button
    private lateinit var eliminaButton: Button
    private lateinit var annullaButton: Button

    /**
     * The sub-screens are read-only when this screen is shown for a deletion, or for an activity
     * that does not check the system (inspection, replacement, new QR code).
     */
    private val readOnly: Boolean
        get() = args.eliminaAzione ||
            TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita) !in listOf(
                TipoAttivita.CONTROLLO, TipoAttivita.SORVEGLIANZA, TipoAttivita.ATTIVITA_INTERNA
            )

    override fun layoutResId(): Int = R.layout.fragment_irai_main

    override fun onInitViews(root: View) {
        titleTv = root.findViewById(R.id.irai_main_title_tv)
        summaryTv = root.findViewById(R.id.irai_main_summary_tv)
        centraleButton = root.findViewById(R.id.irai_centrale_btn)
        lineeButton = root.findViewById(R.id.irai_linee_btn)
        zoneButton = root.findViewById(R.id.irai_zone_btn)
        rivelatoriButton = root.findViewById(R.id.irai_rivelatori_btn)
        accessoriButton = root.findViewById(R.id.irai_accessori_btn)
        eliminaButton = root.findViewById(R.id.elimina_b)
        annullaButton = root.findViewById(R.id.irai_indietro_btn)
    }

    override fun onConfigViews() {
        setupBackButton(annullaButton)
        titleTv.text = getString(R.string.irai_impianto) + " - " + args.codiceQR

        // Centrale, linee and zone post a controllo, so they also get the activity type; the
        // rivelatori and accessori posts do not use it.
        centraleButton.setOnClickListener {
            open(R.id.iraiCentraleFragment, IraiCentraleFragmentArgs(args.tipoAttivita, readOnly).toBundle())
        }
        lineeButton.setOnClickListener {
            open(R.id.iraiLineeFragment, IraiLineeFragmentArgs(args.tipoAttivita, readOnly).toBundle())
        }
        zoneButton.setOnClickListener {
            open(R.id.iraiZoneFragment, IraiZoneFragmentArgs(args.tipoAttivita, readOnly).toBundle())
        }
        rivelatoriButton.setOnClickListener {
            open(R.id.iraiRivelatoriFragment, IraiRivelatoriFragmentArgs(readOnly).toBundle())
        }
        accessoriButton.setOnClickListener {
            open(R.id.iraiAccessoriFragment, IraiAccessoriFragmentArgs(readOnly).toBundle())
        }

        // As in the presidio form, deletion is offered only when the arguments ask for it, and it
        // proceeds after confirmation, when hosted by WorkflowActivity.
        if (args.eliminaAzione) {
            eliminaButton.visibility = View.VISIBLE
            eliminaButton.setOnClickListener {
                DialogFactory.showConfirm(
                    requireActivity(),
                    getString(R.string.elimina_dispositivo_messaggio_conferma),
                    R.string.elimina
                ) {
                    (activity as? WorkflowActivity)?.onEliminaPresidioRequested()
                }
            }
        } else {
            eliminaButton.visibility = View.GONE
        }

        // Without a shared presidio the summary stays empty and no loading is started.
        val model = (activity as? DatiPresidioProvider)?.datiPresidio ?: return
        observeViewModel()
        viewModel.init(model)
    }

    private fun open(destinationId: Int, arguments: Bundle) {
        findNavController().navigate(destinationId, arguments)
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    (activity as? BaseAttivitaActivity)?.let {
                        if (state.isLoading) it.showProgress() else it.onHideProgress()
                    }
                    val dictionaries = state.dictionaries ?: return@collect
                    val irai = state.model?.irai ?: return@collect
                    // The sub-screens edit the same shared model, so the counters are read again
                    // each time this view is rebuilt on the way back.
                    populateUI(dictionaries, irai)
                }
            }
        }
    }

    internal fun populateUI(dictionaries: IraiDictionaries, irai: IraiImpiantoDomainModel) {
        val centrale = irai.centrale
        val marcaModello = listOfNotNull(centrale.marca, centrale.modello)
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        val centraleText = listOfNotNull(
            dictionaries.label(dictionaries.tipologiaCentrale, centrale.tipologia),
            marcaModello.ifEmpty { null },
        ).joinToString(" - ")

        // Lines whose value is missing are left out.
        summaryTv.text = listOfNotNull(
            line(R.string.label_tipologia, dictionaries.label(dictionaries.tipologia, irai.tipologiaImpianto)),
            line(R.string.irai_normativa, IraiUiText.normativaLabel(dictionaries, irai.normativa)),
            line(R.string.irai_centrale, centraleText),
            line(R.string.label_ultimo_controllo, irai.ultimoControllo),
            line(R.string.irai_prossimo_controllo, irai.prossimoControllo),
            line(R.string.irai_prossima_sorveglianza, irai.prossimaSorveglianza),
            line(R.string.irai_prossima_attivita_interna, irai.prossimaAttivitaInterna),
        ).joinToString("\n")

        lineeButton.text = buttonText(R.string.irai_linee, irai.linee.size, irai.linee.count { it.checked })
        zoneButton.text = buttonText(R.string.irai_zone, irai.zone.size, irai.zone.count { it.checked })
        rivelatoriButton.text =
            buttonText(R.string.irai_rivelatori, irai.rivelatori.size, irai.rivelatori.count { it.checked })
        accessoriButton.text =
            buttonText(R.string.irai_accessori, irai.accessori.size, irai.accessori.count { it.checked })
    }

    private fun line(labelResId: Int, value: String?): String? =
        value?.takeIf { it.isNotEmpty() }?.let { "${getString(labelResId)}: $it" }

    private fun buttonText(labelResId: Int, total: Int, checked: Int): String =
        getString(labelResId) + " (" + IraiUiText.countLabel(resources, total, checked) + ")"
}
