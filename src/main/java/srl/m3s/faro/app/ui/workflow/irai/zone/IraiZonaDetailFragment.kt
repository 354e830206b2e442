/*
 * Fragment that shows, and unless read-only edits, one zone of an irai record held in a shared
 * model, selecting it by args.index. Views are bound first, then onConfigViews sets up the save
 * button and fills the form once the view model's dictionaries are non-null. Filling happens
 * either straight away or on a later emission, and the shared populated flag keeps further
 * emissions from resetting the form. On save, the form values are written into the zone object in
 * place and the whole shared model is submitted.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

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
import srl.m3s.faro.app.domain.model.irai.IraiZonaDomainModel
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailFragmentBase
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(IraiDetailFragmentBase::class)
class IraiZonaDetailFragment : Hilt_IraiZonaDetailFragment<IraiZonaDetailViewModel>() {

    override val detailViewModel: IraiZonaDetailViewModel by viewModels()
    private val args: IraiZonaDetailFragmentArgs by navArgs()

    private lateinit var annullaButton: Button
    private lateinit var numeroTv: CompoundFormTextView
    private lateinit var statoSpinner: Spinner
    private lateinit var saveBtn: Button

    /**
     * Default only; onConfigViews replaces it with the activity type mapped from the args display
     * string.
     */
    private var tipoAttivita: TipoAttivita = TipoAttivita.CONTROLLO
    private var populated = false

    override fun layoutResId() = R.layout.fragment_irai_zona_detail

    override fun onInitViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        numeroTv = root.findViewById(R.id.numero_tv)
        statoSpinner = root.findViewById(R.id.stato_spinner)
        saveBtn = root.findViewById(R.id.save_btn)
    }

    override fun onConfigViews() {
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        // Reset so each call to onConfigViews fills the current views once, even though the
        // fragment instance outlives them.
        populated = false

        setupBackButton(annullaButton)

        if (args.readOnly) {
            saveBtn.visibility = View.GONE
        } else {
            saveBtn.text = buttonLabel()
            saveBtn.setOnClickListener { onSave() }
        }

        observeSubmit()

        // Fills the form immediately when the dictionaries are already loaded, without waiting for
        // the collector below to start at STARTED.
        val value = detailViewModel.dictionaries.value
        if (value != null && !populated) {
            populated = true
            populateUI(value)
        }

        // Populate the form once, as soon as the dictionaries become available
        viewLifecycleOwner.lifecycleScope.launch {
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

    private fun zona(): IraiZonaDomainModel? {
        val model = sharedModel() ?: return null
        // getOrNull gives null for an index outside the zone list, so populateUI and onSave then
        // return without doing anything.
        return model.irai?.zone?.getOrNull(args.index)
    }

    /**
     * For example, SORVEGLIANZA shows effettua_sorveglianza, while any type other than these two
     * falls back to salva_dati.
     */
    private fun buttonLabel(): String = when (tipoAttivita) {
        TipoAttivita.SORVEGLIANZA -> getString(R.string.effettua_sorveglianza)
        TipoAttivita.CONTROLLO -> getString(R.string.effettua_controllo)
        else -> getString(R.string.salva_dati)
    }

    fun populateUI(dictionaries: IraiDictionaries) {
        val z = zona() ?: return
        numeroTv.text = z.numero
        IraiSpinnerBinding.bind(statoSpinner, dictionaries.statoZona, z.statoZona.toString())
        if (args.readOnly) {
            numeroTv.setReadOnly(true)
            statoSpinner.isEnabled = false
        }
    }

    private fun onSave() {
        Utils.hideKeyboard(requireActivity())
        val m = sharedModel() ?: return
        val z = zona() ?: return
        val dict = detailViewModel.dictionaries.value ?: return

        z.numero = numeroTv.text.orEmpty()
        // The selected code is parsed to Int; a null or non-numeric code leaves the previous
        // statoZona unchanged.
        IraiSpinnerBinding.selectedCode(statoSpinner, dict.statoZona)
            ?.toIntOrNull()?.let { z.statoZona = it }

        // z is the object inside m, so submitting m carries the edits just made.
        detailViewModel.submit(m, args.index, tipoAttivita)
    }
}
