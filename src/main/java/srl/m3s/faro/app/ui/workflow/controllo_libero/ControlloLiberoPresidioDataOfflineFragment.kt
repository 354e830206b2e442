/*
 * Collects the date of the last check, surveillance or internal activity for a device identified
 * by QR code while offline, and then opens the activity checklist. onCreateView resolves the
 * navigation arguments, binds the views and shows only the date field for the current mode. The
 * save button writes the type code, the QR code and the chosen date into the host activity's
 * shared datiPresidio, validates that object and then navigates or shows an error popup. If the
 * activity is not a DatiPresidioProvider or its datiPresidio is null, the form stays hidden and
 * saving does nothing.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import dagger.hilt.android.AndroidEntryPoint

import java.io.Serializable

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.shared.checklist.ChecklistAttivitaFragmentArgs
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView

@AndroidEntryPoint(Fragment::class)
class ControlloLiberoPresidioDataOfflineFragment : Hilt_ControlloLiberoPresidioDataOfflineFragment() {

    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var tipoPresidio: TipoPresidio
    private lateinit var qrCode: String

    private lateinit var titleTv: TextView
    private lateinit var mainFormLl: LinearLayout
    private lateinit var ultimoControlloDv: CompoundMonthYearDateView
    private lateinit var ultimaSorveglianzaDv: CompoundDialogDateView
    private lateinit var ultimaAttivitaInternaDv: CompoundDialogDateView

    private val args: ControlloLiberoPresidioDataOfflineFragmentArgs by navArgs()

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param context Context use to retrieve the correct String resource.
         * @param tipoAttivita the [TipoAttivita] for this presidio.
         * @param tipoPresidio the [TipoPresidio] of this presidio.
         * @param qrCode the QR Code detected.
         * @return A new instance of fragment [ControlloLiberoPresidioDataOfflineFragment].
         */
        fun newInstance(
            context: Context,
            tipoAttivita: TipoAttivita,
            tipoPresidio: TipoPresidio,
            qrCode: String
        ): ControlloLiberoPresidioDataOfflineFragment =
            ControlloLiberoPresidioDataOfflineFragment().apply {
                // These keys must match the navigation argument names read through args. The
                // activity is stored as its display string and the type as its sigla, so
                // initVariables maps both back.
                arguments = Bundle().apply {
                    putString("tipoAttivita", TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, context))
                    putString("tipoPresidio", tipoPresidio.sigla())
                    putString("codiceQR", qrCode)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_controllo_libero_presidio_data_offline, container, false)

        // The order is required: initUIRefs reads tipoAttivita to label the save button, and
        // populateUI needs the view references that initUIRefs sets.
        initVariables()
        initUIRefs(v)
        populateUI()

        return v
    }

    private fun initVariables() {
        // The display string is mapped back to the enum using the current context, which mirrors
        // how newInstance and onDataInserted build it.
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)

        // Any other activity kind throws IllegalArgumentException while the view is being created,
        // so only these three modes reach the form.
        require(
            tipoAttivita == TipoAttivita.CONTROLLO ||
                tipoAttivita == TipoAttivita.SORVEGLIANZA ||
                tipoAttivita == TipoAttivita.ATTIVITA_INTERNA
        ) { "This fragment does not support the $tipoAttivita mode" }

        tipoPresidio = args.tipoPresidio.let {
            // A sigla that the registry does not know stops creation with IllegalStateException.
            TipoPresidioRegistry.getInstance().find(it) ?: throw IllegalStateException("Tipo presidio cannot be null")
        }

        qrCode = args.codiceQR
    }

    private fun initUIRefs(v: View) {
        val cancelButton: Button = v.findViewById(R.id.annulla_btn)

        titleTv = v.findViewById(R.id.title_tv)
        mainFormLl = v.findViewById(R.id.main_form_ll)
        ultimoControlloDv = v.findViewById(R.id.data_ultimo_controllo_dv)
        ultimaSorveglianzaDv = v.findViewById(R.id.data_ultima_sorveglianza_dv)
        ultimaAttivitaInternaDv = v.findViewById(R.id.data_ultima_attivita_interna_dv)
        val saveButton: Button = v.findViewById(R.id.save_btn)
        // Cancelling pops the back stack without writing anything to datiPresidio.
        cancelButton.setOnClickListener { findNavController().popBackStack() }
        // ATTIVITA_INTERNA falls into else and gets the generic salva_dati label.
        val text = when(tipoAttivita) {
            TipoAttivita.CONTROLLO -> requireContext().resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> requireContext().resources.getString(R.string.effettua_sorveglianza)
            else -> requireContext().resources.getString(R.string.salva_dati)
        }

        saveButton.text = text
        saveButton.setOnClickListener { checkData() }
    }

    private fun populateUI() {
        // The form starts hidden and is shown only once shared datiPresidio is available.
        mainFormLl.visibility = View.GONE
        (activity as? DatiPresidioProvider)?.datiPresidio?.let {
            titleTv.text = qrCode
            // All three date views are hidden first, so exactly one is visible afterwards. For
            // example, SORVEGLIANZA shows only ultimaSorveglianzaDv.
            ultimoControlloDv.visibility = View.GONE
            ultimaSorveglianzaDv.visibility = View.GONE
            ultimaAttivitaInternaDv.visibility = View.GONE

            when (tipoAttivita) {
                TipoAttivita.CONTROLLO -> ultimoControlloDv.visibility = View.VISIBLE
                TipoAttivita.SORVEGLIANZA -> ultimaSorveglianzaDv.visibility = View.VISIBLE
                TipoAttivita.ATTIVITA_INTERNA -> ultimaAttivitaInternaDv.visibility = View.VISIBLE
                else -> {}
            }
            mainFormLl.visibility = View.VISIBLE
        }
    }

    private fun checkData() {
        // The values must be copied into datiPresidio before validation, because the validators
        // read the shared object and not the views.
        populateDatiPresidioModel()
        checkDataValidity()
    }

    private fun populateDatiPresidioModel() {
        (activity as? DatiPresidioProvider)?.datiPresidio?.let {
            it.tipologia = tipoPresidio.sigla()
            it.codiceQr = qrCode

            // Only the date field for the current mode is overwritten. The other date fields keep
            // whatever datiPresidio already held.
            when (tipoAttivita) {
                TipoAttivita.CONTROLLO -> it.ultimoControllo = ultimoControlloDv.getDate()
                TipoAttivita.SORVEGLIANZA -> it.ultimaSorveglianza = ultimaSorveglianzaDv.getDate()
                TipoAttivita.ATTIVITA_INTERNA -> it.dataUltimaAttivitaInterna = ultimaAttivitaInternaDv.getDate()
                else -> {}
            }
        }
    }

    private fun checkDataValidity() {
        (activity as? DatiPresidioProvider)?.datiPresidio?.let {
            // Each validator returns an empty string when the date is acceptable, so resultError
            // stays empty only if the single check for this mode passed.
            var resultError = ""
            when (tipoAttivita) {
                TipoAttivita.CONTROLLO -> resultError += PresidioValidationMessages.checkDataUltimoControllo(it, requireContext()).let { x ->
                    if(x.isEmpty()) x else { if(resultError.isEmpty()) x else "\n$x" }
                }
                TipoAttivita.SORVEGLIANZA -> resultError += PresidioValidationMessages.checkDataUltimaSorveglianza(it, requireContext()).let { x ->
                    if(x.isEmpty()) x else { if(resultError.isEmpty()) x else "\n$x" }
                }
                TipoAttivita.ATTIVITA_INTERNA -> resultError += PresidioValidationMessages.checkDataUltimaAttivitaInterna(it, requireContext()).let { x ->
                    if(x.isEmpty()) x else { if(resultError.isEmpty()) x else "\n$x" }
                }
                else -> {}
            }
            // This call sits inside let, so nothing is validated or shown when datiPresidio is
            // missing.
            validateInput(resultError)
        }
    }

    private fun validateInput(resultError: String) {
        // An empty message leads to navigation. Otherwise the text is shown in the activity's
        // error popup, which requires the host to be a BaseActivity.
        if (resultError.isEmpty()) {
            onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(resultError)
        }
    }

    /**
     * Data has been manually inserted.
     * Opens the checklist for the activity.
     */
    private fun onDataInserted() {
        (activity as? DatiPresidioProvider)?.datiPresidio?.let {
            val checklist = it.checklist
            // A null note is passed on as an empty string.
            val note = it.note ?: ""
            val tipoAttivitaDisplayString = TipoAttivitaDisplayMapper.toDisplayString(tipoAttivita, requireContext())
            // The checklist receives the macro category resolved from the registry, not the
            // specific device type.
            val macroTipoPresidio = TipoPresidioRegistry.getCategory(tipoPresidio)
            // The checklist is cast to Serializable? so it can go into the argument bundle, and a
            // null checklist is passed through as null.
            findNavController().navigate(R.id.checklistAttivitaFragment, ChecklistAttivitaFragmentArgs(tipoAttivitaDisplayString, macroTipoPresidio, note, checklist as Serializable?).toBundle())
        }
    }
}
