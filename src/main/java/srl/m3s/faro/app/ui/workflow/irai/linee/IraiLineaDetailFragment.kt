/*
 * Shows one IRAI line, picked by position from the shared model, as an editable or read-only form,
 * then writes the edits back and submits them through the view model. onInitViews binds the views,
 * and onConfigViews then sets up the save button, the submit observer and the filling of the form
 * from the dictionaries. The dictionaries may already be loaded or may arrive later, so the
 * populated flag lets the form be filled only once per onConfigViews call. onSave copies the
 * number and the spinner codes into the line object in place, then calls submit with the shared
 * model, the index and the activity type.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiLineaDomainModel
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailFragmentBase
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(IraiDetailFragmentBase::class)
class IraiLineaDetailFragment : Hilt_IraiLineaDetailFragment<IraiLineaDetailViewModel>() {

    override val detailViewModel: IraiLineaDetailViewModel by viewModels()

    private val args: IraiLineaDetailFragmentArgs by navArgs()

    private lateinit var annullaButton: Button
    private lateinit var numeroTv: CompoundFormTextView
    private lateinit var tipologiaSpinner: Spinner
    private lateinit var statoSpinner: Spinner
    private lateinit var saveBtn: Button

    /**
     * Keeps the immediate read and the collector from both filling the form; onConfigViews resets
     * it so a recreated view is filled again.
     */
    private var populated = false
    /**
     * Stays at this default until onConfigViews maps the navigation argument; it picks the save
     * label and is passed to submit.
     */
    private var tipoAttivita: TipoAttivita = TipoAttivita.CONTROLLO

    override fun layoutResId() = R.layout.fragment_irai_linea_detail

    override fun onInitViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        numeroTv = root.findViewById(R.id.numero_tv)
        tipologiaSpinner = root.findViewById(R.id.tipologia_spinner)
        statoSpinner = root.findViewById(R.id.stato_spinner)
        saveBtn = root.findViewById(R.id.save_btn)
    }

    override fun onConfigViews() {
        // The activity type comes in as a display string and is mapped back to the enum here.
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        populated = false
        setupBackButton(annullaButton)

        if (args.readOnly) {
            saveBtn.visibility = View.GONE
        } else {
            saveBtn.text = buttonLabel()
            saveBtn.setOnClickListener { onSave() }
        }

        observeSubmit()

        // Prefer caricamento una tantum se già disponibile (veloce percorso).
        detailViewModel.dictionaries.value?.takeIf { !populated }?.let {
            populated = true
            populateUI(it)
        }
        // Osservazione reattiva per quando il dizionario arriva in ritardo.
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection restarts each time the view reaches STARTED, and the populated check
            // keeps a re-emitted dictionary from overwriting what the user has edited.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.dictionaries.collect { dict ->
                    if (dict != null && !populated) {
                        populated = true
                        populateUI(dict)
                    }
                }
            }
        }
    }

    /**
     * Yields null when the shared model, its irai, its line list or the index is missing or out of
     * range, and populateUI and onSave then do nothing.
     */
    private fun linea(): IraiLineaDomainModel? =
        sharedModel()?.irai?.linee?.getOrNull(args.index)

    /**
     * For example, SORVEGLIANZA gives effettua_sorveglianza, and any type other than the two
     * listed falls back to salva_dati.
     */
    private fun buttonLabel(): String = when (tipoAttivita) {
        TipoAttivita.CONTROLLO -> getString(R.string.effettua_controllo)
        TipoAttivita.SORVEGLIANZA -> getString(R.string.effettua_sorveglianza)
        else -> getString(R.string.salva_dati)
    }

    fun populateUI(dict: IraiDictionaries) {
        val l = linea() ?: return
        numeroTv.setText(l.numero)
        IraiSpinnerBinding.bind(tipologiaSpinner, dict.tipologiaLinea, l.tipologiaLinea)
        // statoLinea is held as an Int, so its string form is matched against the dictionary
        // codes, and onSave turns it back with toIntOrNull.
        IraiSpinnerBinding.bind(statoSpinner, dict.statoLinea, l.statoLinea.toString())

        // The fields are locked only after binding, so they still show the stored values.
        if (args.readOnly) {
            numeroTv.setReadOnly(true)
            tipologiaSpinner.isEnabled = false
            statoSpinner.isEnabled = false
        }
    }

    /**
     * Returns without saving if the shared model, the line or the dictionaries are missing.
     */
    private fun onSave() {
        Utils.hideKeyboard(requireActivity())
        val shared = sharedModel() ?: return
        val l = linea() ?: return
        val dict = detailViewModel.dictionaries.value ?: return

        l.numero = numeroTv.text.orEmpty()
        // A null selection leaves the old value in place, and for stato a code that is not numeric
        // does too.
        IraiSpinnerBinding.selectedCode(tipologiaSpinner, dict.tipologiaLinea)?.let { l.tipologiaLinea = it }
        IraiSpinnerBinding.selectedCode(statoSpinner, dict.statoLinea)?.toIntOrNull()?.let { l.statoLinea = it }

        // The edited line is already inside the shared model here, so submit gets the whole model
        // together with the line's index.
        detailViewModel.submit(shared, args.index, tipoAttivita)
    }
}
