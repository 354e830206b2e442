package srl.m3s.faro.app.ui.shared

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClienteSedeDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragmentArgs
import srl.m3s.faro.app.ui.shared.view.PresidioFormViewFactory
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

/**
 * Shows the data form for a single presidio. After the user confirms the data, it decides where
 * the workflow goes next based on the activity type. The form views are configured by
 * PresidioFormViewFactory, which calls back into this fragment through OnPresidioDataListener.
 */
@AndroidEntryPoint(BaseAppFragment::class)
class DatiPresidioFragment : Hilt_DatiPresidioFragment(), ChooseCustomerListener,
    OnPresidioDataListener {

    private val args: DatiPresidioFragmentArgs by navArgs()
    /**
     * The lateinit fields below are set in onInitVariables and read by populateUI and
     * onPresidioDataInserted, so onInitVariables must run before onConfigViews or the form
     * callbacks.
     */
    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var tipoPresidio: TipoPresidio
    private lateinit var codiceQR: String
    private lateinit var classeRischio: String

    private lateinit var annullaButton: Button
    private lateinit var eliminaButton: Button

    private lateinit var views : PresidioFormViewFactory.ViewHolder

    override fun layoutResId(): Int = R.layout.fragment_dati_presidio

    override fun onInitVariables() {
        // The argument holds the display string written by
        // TipoAttivitaDisplayMapper.toDisplayString, as newInstance does, so it is parsed back
        // with the matching mapper and the same Context.
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        codiceQR = args.codiceQR
        classeRischio = args.classeRischio

        // The argument is the sigla stored by newInstance. A sigla that the registry cannot
        // resolve stops initialisation with an exception, so no form is ever configured without a
        // type.
        tipoPresidio = TipoPresidioRegistry.getInstance().find(args.tipoPresidio)
            ?: throw IllegalStateException("Tipo presidio cannot be null")
    }

    override fun onInitViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        eliminaButton = root.findViewById(R.id.elimina_b)

        // Every form view in the layout is collected into one holder, and the whole holder is
        // passed to PresidioFormViewFactory.configure together with tipoPresidio.
        views = PresidioFormViewFactory.ViewHolder().apply {
            estintoreView           = root.findViewById(R.id.dati_estintori_view)
            portePortoniView        = root.findViewById(R.id.dati_porte_portoni_view)
            manichetteView          = root.findViewById(R.id.dati_manichette_view)
            gruppiMobiliSchiumaView = root.findViewById(R.id.dati_gruppi_mobili_schiuma_view)
            maniglioniView          = root.findViewById(R.id.dati_maniglioni_view)
            bomboleAutorespiratoreView = root.findViewById(R.id.dati_bombole_autorespiratore_view)
            maschereMonofaccialiView   = root.findViewById(R.id.dati_maschere_monofacciali_view)
            stazionePompaggioView      = root.findViewById(R.id.dati_stazione_pompaggio_view)
            impiantoEFCView            = root.findViewById(R.id.dati_impianto_efc_view)
            impiantiSprinklerView      = root.findViewById(R.id.dati_impianto_sprinkler_view)
            impiantoIdricoView         = root.findViewById(R.id.dati_impianto_impianto_idrico)
            cassettaProntoSoccorsoView = root.findViewById(R.id.dati_cassetta_pronto_soccorso_view)
            illuminazioneEmergenzaView = root.findViewById(R.id.dati_illuminazione_emergenza_view)
            impiantoSpegnimentoGasView = root.findViewById(R.id.dati_impianto_spegnimento_gas_view)
            impiantiSchiumaView        = root.findViewById(R.id.dati_impianti_schiuma_view)
            impiantoRivelazioneView    = root.findViewById(R.id.dati_impianto_rivelazione_view)
            presidioCustomView         = root.findViewById(R.id.dati_presidio_custom_view)
        }
    }

    override fun onConfigViews() {
        setupBackButton(annullaButton)
        populateUI()

        // The delete button is wired only when the navigation argument asks for it. Otherwise its
        // visibility is left as the layout defines it, and it has no click handler.
        if (args.eliminaAzione) {
            eliminaButton.visibility = View.VISIBLE
            eliminaButton.setOnClickListener { confirmEliminazione() }
        }
    }

    private fun populateUI() {
        // If the host activity is not a DatiPresidioProvider, or it has no data yet, the form is
        // left unconfigured without any error.
        val dati = (activity as? DatiPresidioProvider)?.datiPresidio ?: return
        val act = activity ?: return

        // This fragment is passed as the listener, so confirming the form lands in onDataInserted
        // and the info action lands in onInfoPressed. eliminaAzione is forwarded so the form knows
        // delete mode is active.
        PresidioFormViewFactory.configure(
            views,
            act,
            tipoAttivita,
            tipoPresidio,
            dati,
            codiceQR,
            classeRischio,
            this,
            args.eliminaAzione
        )
    }

    private fun confirmEliminazione() {
        // The delete request reaches WorkflowActivity only after the user confirms the dialog. If
        // the host is a different activity, the confirmation does nothing.
        DialogFactory.showConfirm(
            requireActivity(),
            getString(R.string.elimina_dispositivo_messaggio_conferma),
            R.string.elimina
        ) {
            (activity as? WorkflowActivity)?.onEliminaPresidioRequested()
        }
    }

    override fun onDataInserted() {
        onPresidioDataInserted()
    }

    override fun onInfoPressed(cliente: ClienteSedeDomainModel) {
        DialogFactory.showClientInfo(requireActivity(), cliente)
    }

    /**
     * SOSTITUZIONE and CAMBIO_QRCODE both hand the confirmed data back to the workflow, and
     * ISPEZIONE closes the activity. Any other TipoAttivita continues to the checklist screen.
     */
    private fun onPresidioDataInserted() {
        when (tipoAttivita) {
            TipoAttivita.SOSTITUZIONE -> (activity as? WorkflowActivity)?.onConfirmedDatiPresidio()
            TipoAttivita.ISPEZIONE -> (activity as? WorkflowActivity)?.finishActivity()
            TipoAttivita.CAMBIO_QRCODE -> (activity as? WorkflowActivity)?.onConfirmedDatiPresidio()
            else -> openChecklistFragment()
        }
    }

    private fun openChecklistFragment() {
        // The checklist screen is built from the provider's current data. A missing note is sent
        // as an empty string, and the checklist is passed as a nullable Serializable so it fits
        // the navigation arguments.
        val dati = (activity as? DatiPresidioProvider)?.datiPresidio ?: return
        val checklist = dati.checklist
        val note = dati.note ?: ""
        findNavController().navigate(
            R.id.checklistAttivitaFragment,
            ChecklistAttivitaFragmentArgs(
                TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, requireContext()),
                TipoPresidioRegistry.getCategory(tipoPresidio),
                note,
                checklist as Serializable?
            ).toBundle()
        )
    }

    companion object {
        fun newInstance(
            context: Context,
            tipoAttivita: TipoAttivita,
            tipoPresidio: TipoPresidio,
            codiceQR: String,
            classeRischio: String
        ): DatiPresidioFragment = DatiPresidioFragment().apply {
            // These keys match the names that args reads through navArgs, so a fragment built here
            // goes through the same onInitVariables path as one reached by navigation.
            arguments = Bundle().apply {
                putString("tipoAttivita", TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, context))
                putString("codiceQR", codiceQR)
                putString("classeRischio", classeRischio)
                putString("tipoPresidio", tipoPresidio.sigla())
            }
        }
    }
}
