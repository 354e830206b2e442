/*
 * Shows and edits the centrale record held in the shared model, under the IRAI workflow.
 * onConfigViews works out the activity type and sets up the save button. It then fills the form
 * once the view model's dictionaries are available, either straight away or when the flow emits.
 * The populated flag keeps later emissions from overwriting what the user has typed. onSave writes
 * the field values back into the same centrale object and passes the enclosing presidio to
 * detailViewModel.submit.
 */
package srl.m3s.faro.app.ui.workflow.irai.centrale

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
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailFragmentBase
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding
import srl.m3s.faro.app.util.Utils

/**
 * Hilt generates Hilt_IraiCentraleFragment as a subclass of IraiDetailFragmentBase, so this class
 * inherits the base behaviour through the generated class.
 */
@AndroidEntryPoint(IraiDetailFragmentBase::class)
class IraiCentraleFragment : Hilt_IraiCentraleFragment<IraiCentraleViewModel>() {

    private val args: IraiCentraleFragmentArgs by navArgs()
    override val detailViewModel: IraiCentraleViewModel by viewModels()

    override fun layoutResId() = R.layout.fragment_irai_centrale

    private lateinit var modelloTv: CompoundFormTextView
    private lateinit var tipologiaSpinner: Spinner
    private lateinit var matricolaTv: CompoundFormTextView
    private lateinit var firmwareTv: CompoundFormTextView
    private lateinit var marcaTv: CompoundFormTextView
    private lateinit var psw1Tv: CompoundFormTextView
    private lateinit var psw2Tv: CompoundFormTextView
    private lateinit var psw3Tv: CompoundFormTextView
    private lateinit var psw4Tv: CompoundFormTextView
    private lateinit var annullaButton: Button
    private lateinit var saveBtn: Button

    /**
     * Set to true before populateUI runs, so the form is filled at most once for each
     * onConfigViews call. It is reset in onConfigViews, so a recreated view gets filled again.
     */
    internal var populated = false
    /**
     * The CONTROLLO default only holds until onConfigViews replaces it with the value from the
     * navigation arguments.
     */
    private var tipoAttivita: TipoAttivita = TipoAttivita.CONTROLLO

    override fun onInitViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        modelloTv = root.findViewById(R.id.modello_tv)
        tipologiaSpinner = root.findViewById(R.id.tipologia_spinner)
        matricolaTv = root.findViewById(R.id.matricola_tv)
        firmwareTv = root.findViewById(R.id.firmware_tv)
        marcaTv = root.findViewById(R.id.marca_tv)
        psw1Tv = root.findViewById(R.id.psw1_tv)
        psw2Tv = root.findViewById(R.id.psw2_tv)
        psw3Tv = root.findViewById(R.id.psw3_tv)
        psw4Tv = root.findViewById(R.id.psw4_tv)
        saveBtn = root.findViewById(R.id.save_btn)
    }

    override fun onConfigViews() {
        // The navigation argument carries the display string, not the enum, so it is mapped back
        // to a TipoAttivita here.
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        populated = false

        setupBackButton(annullaButton)

        // In read-only mode the save button is hidden and gets no listener, so onSave cannot be
        // triggered.
        if (args.readOnly) {
            saveBtn.visibility = View.GONE
        } else {
            saveBtn.text = buttonLabel()
            saveBtn.setOnClickListener { onSave() }
        }

        observeSubmit()

        // Populate immediately if the dictionaries are already loaded.
        detailViewModel.dictionaries.value?.let {
            if (!populated) {
                populated = true
                populateUI(it)
            }
        }

        // Collect the dictionaries while the fragment is at least STARTED; the UI is populated only once.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emissions keep arriving every time the view returns to STARTED, but the
                // populated check lets only the first non-null one fill the form.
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
     * Returns null if the shared model, its irai or its centrale is missing.
     */
    private fun centrale() = sharedModel()?.irai?.centrale

    /**
     * Any TipoAttivita other than SORVEGLIANZA and CONTROLLO falls back to the generic save label.
     */
    private fun buttonLabel(): String = when (tipoAttivita) {
        TipoAttivita.SORVEGLIANZA -> getString(R.string.effettua_sorveglianza)
        TipoAttivita.CONTROLLO -> getString(R.string.effettua_controllo)
        else -> getString(R.string.salva_dati)
    }

    internal fun populateUI(dictionaries: IraiDictionaries) {
        // With no centrale the fields stay empty, and since populated is already true, later
        // emissions do not fill them.
        val centrale = centrale() ?: return

        modelloTv.text = centrale.modello
        // The Int tipologia is passed as a string code to match dictionary entries; for example, 3
        // is looked up as "3", and null stays null.
        IraiSpinnerBinding.bind(tipologiaSpinner, dictionaries.tipologiaCentrale, centrale.tipologia?.toString())
        matricolaTv.text = centrale.matricola
        firmwareTv.text = centrale.firmware
        marcaTv.text = centrale.marca
        psw1Tv.text = centrale.psw1
        psw2Tv.text = centrale.psw2
        psw3Tv.text = centrale.psw3
        psw4Tv.text = centrale.psw4

        // Read-only is applied after the values are set, so the fields still show the stored data.
        if (args.readOnly) {
            modelloTv.setReadOnly(true)
            matricolaTv.setReadOnly(true)
            firmwareTv.setReadOnly(true)
            marcaTv.setReadOnly(true)
            psw1Tv.setReadOnly(true)
            psw2Tv.setReadOnly(true)
            psw3Tv.setReadOnly(true)
            psw4Tv.setReadOnly(true)
            tipologiaSpinner.isEnabled = false
        }
    }

    private fun onSave() {
        Utils.hideKeyboard(requireActivity())
        val presidio = sharedModel() ?: return
        val centrale = presidio.irai?.centrale ?: return
        // Saving needs the dictionaries to resolve the spinner code; until they have loaded, the
        // tap does nothing.
        val dictionaries = detailViewModel.dictionaries.value ?: return

        centrale.modello = modelloTv.text
        // A null or non-numeric code becomes null, so for example "2" is stored as 2 and "x" is
        // stored as null.
        centrale.tipologia = IraiSpinnerBinding.selectedCode(tipologiaSpinner, dictionaries.tipologiaCentrale)?.toIntOrNull()
        centrale.matricola = matricolaTv.text
        centrale.firmware = firmwareTv.text
        centrale.marca = marcaTv.text
        centrale.psw1 = psw1Tv.text
        centrale.psw2 = psw2Tv.text
        centrale.psw3 = psw3Tv.text
        centrale.psw4 = psw4Tv.text

        // The edits were made directly on the centrale inside presidio, so submit receives the
        // updated values.
        detailViewModel.submit(presidio, tipoAttivita)
    }
}
