/*
 * Shows and edits one accessory of the shared IRAI model, chosen by the `index` navigation
 * argument. `onInitViews` looks up the views. `onConfigViews` then wires the back and save buttons
 * and fills the form once the view model's dictionaries are available, either at once from the
 * current value or later from the collected flow. The `populated` flag limits that fill to one run
 * per view setup. Saving writes the form fields back into the same accessory object in place and
 * passes the shared model and index to the view model's `submit`.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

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
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiLineaDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiZonaDomainModel
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailFragmentBase
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding.Option
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(IraiDetailFragmentBase::class)
class IraiAccessorioDetailFragment : Hilt_IraiAccessorioDetailFragment<IraiAccessorioDetailViewModel>() {

    override val detailViewModel: IraiAccessorioDetailViewModel by viewModels()
    private val args: IraiAccessorioDetailFragmentArgs by navArgs()

    private lateinit var annullaButton: Button
    private lateinit var numeroTv: CompoundFormTextView
    private lateinit var tipologiaSpinner: Spinner
    private lateinit var codiceTv: CompoundFormTextView
    private lateinit var ubicazioneTv: CompoundFormTextView
    private lateinit var marcaTv: CompoundFormTextView
    private lateinit var modelloTv: CompoundFormTextView
    private lateinit var matricolaTv: CompoundFormTextView
    private lateinit var collegamentoSpinner: Spinner
    private lateinit var lineaSpinner: Spinner
    private lateinit var zonaSpinner: Spinner
    private lateinit var statoSpinner: Spinner
    private lateinit var noteTv: CompoundFormTextView
    private lateinit var saveBtn: Button

    /**
     * Kept as fields so `onSave` reads a spinner selection against the same option list
     * `populateUI` bound it with. They stay empty until `populateUI` runs past its early return.
     */
    private var lineaOptions: List<Option> = emptyList()
    private var zonaOptions: List<Option> = emptyList()

    /**
     * Both the immediate read of `dictionaries.value` and the collector can see the same non-null
     * value, and this flag makes only the first of them fill the form. It is reset to false in
     * `onConfigViews`, so a recreated view is filled again.
     */
    var populated = false

    override fun layoutResId(): Int = R.layout.fragment_irai_accessorio_detail

    override fun onInitViews(root: View) {
        annullaButton      = root.findViewById(R.id.annulla_b)
        numeroTv           = root.findViewById(R.id.numero_tv)
        tipologiaSpinner   = root.findViewById(R.id.tipologia_spinner)
        codiceTv           = root.findViewById(R.id.codice_tv)
        ubicazioneTv       = root.findViewById(R.id.ubicazione_tv)
        marcaTv            = root.findViewById(R.id.marca_tv)
        modelloTv          = root.findViewById(R.id.modello_tv)
        matricolaTv        = root.findViewById(R.id.matricola_tv)
        collegamentoSpinner = root.findViewById(R.id.collegamento_spinner)
        lineaSpinner       = root.findViewById(R.id.linea_spinner)
        zonaSpinner        = root.findViewById(R.id.zona_spinner)
        statoSpinner       = root.findViewById(R.id.stato_spinner)
        noteTv             = root.findViewById(R.id.note_tv)
        saveBtn            = root.findViewById(R.id.save_btn)
    }

    override fun onConfigViews() {
        populated = false
        setupBackButton(annullaButton)
        // In read-only mode the button is hidden and gets no click listener, so `onSave` cannot
        // run.
        if (args.readOnly) saveBtn.visibility = View.GONE
        else saveBtn.setOnClickListener { onSave() }

        observeSubmit()

        // Reading the current value first fills the form without waiting for collection to start;
        // the collector then skips it because `populated` is already true.
        detailViewModel.dictionaries.value?.let { dicts ->
            if (!populated) {
                populated = true
                populateUI(dicts)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // `repeatOnLifecycle` restarts collection each time the view returns to STARTED.
            // Without the `populated` check, each restart would reapply the stored values over
            // whatever the user had typed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.dictionaries.collect { dicts ->
                    if (dicts != null && !populated) {
                        populated = true
                        populateUI(dicts)
                    }
                }
            }
        }
    }

    /**
     * `getOrNull` yields null instead of throwing when `index` is outside the accessori list. Null
     * also results when the shared model, its `irai` or its accessori list is missing.
     */
    private fun accessorio(): IraiAccessorioDomainModel? =
        sharedModel()?.irai?.accessori?.getOrNull(args.index)

    /** Build Option list from linee, using idLinea as the code value. */
    private fun buildLineaOptions(linee: List<IraiLineaDomainModel>): List<Option> = linee.map {
        Option(it.numero, it.idLinea)
    }

    /** Build Option list from zone, using idZona as the code value. */
    private fun buildZonaOptions(zone: List<IraiZonaDomainModel>): List<Option> = zone.map {
        Option(it.numero, it.idZona)
    }

    fun populateUI(dicts: IraiDictionaries) {
        // With no matching accessory, no view is touched and the form stays blank.
        val acc = accessorio() ?: return
        val irai = sharedModel()?.irai
        numeroTv.setText(acc.numero)
        codiceTv.setText(acc.codice)
        ubicazioneTv.setText(acc.ubicazione)
        marcaTv.setText(acc.marca)
        modelloTv.setText(acc.modello)
        matricolaTv.setText(acc.matricola)

        // The model stores dictionary codes as Int and they are matched as strings, so a
        // `tipologiaAccessorio` of 3 is looked up as "3".
        IraiSpinnerBinding.bind(tipologiaSpinner, dicts.tipologiaAccessorio, acc.tipologiaAccessorio.toString())
        IraiSpinnerBinding.bind(collegamentoSpinner, dicts.collegamentoAccessorio, acc.collegamentoAccessorio.toString())
        IraiSpinnerBinding.bind(statoSpinner, dicts.statoAccessorio, acc.statoAccessorio.toString())

        // Missing linee or zone give empty option lists rather than skipping the binding.
        lineaOptions = buildLineaOptions(irai?.linee ?: emptyList())
        zonaOptions  = buildZonaOptions(irai?.zone ?: emptyList())

        IraiSpinnerBinding.bindOptions(lineaSpinner, lineaOptions, acc.idLinea?.toString())
        IraiSpinnerBinding.bindOptions(zonaSpinner, zonaOptions, acc.idZona?.toString())

        noteTv.setText(acc.note)

        // Every text field and spinner is locked here, in addition to hiding the save button in
        // `onConfigViews`.
        if (args.readOnly) {
            numeroTv.setReadOnly(true); codiceTv.setReadOnly(true)
            ubicazioneTv.setReadOnly(true); marcaTv.setReadOnly(true)
            modelloTv.setReadOnly(true); matricolaTv.setReadOnly(true)
            noteTv.setReadOnly(true)
            tipologiaSpinner.isEnabled = false; collegamentoSpinner.isEnabled = false
            lineaSpinner.isEnabled = false; zonaSpinner.isEnabled = false
            statoSpinner.isEnabled = false
        }
    }

    private fun onSave() {
        // The keyboard is hidden before any early return, so it closes even when nothing is saved.
        Utils.hideKeyboard(requireActivity())
        val model = sharedModel() ?: return
        val acc = accessorio() ?: return
        // Without loaded dictionaries the method returns and none of the edits are written.
        val dicts = detailViewModel.dictionaries.value ?: return

        // Only `numero` and `ubicazione` are turned from null into an empty string. The other text
        // fields keep a null from `getText`.
        acc.numero          = numeroTv.getText().orEmpty()
        acc.codice          = codiceTv.getText()
        acc.ubicazione      = ubicazioneTv.getText().orEmpty()
        acc.marca           = marcaTv.getText()
        acc.modello         = modelloTv.getText()
        acc.matricola       = matricolaTv.getText()
        // Dictionary codes are only applied when the selection parses to a number
        IraiSpinnerBinding.selectedCode(tipologiaSpinner, dicts.tipologiaAccessorio)?.toIntOrNull()?.let { acc.tipologiaAccessorio = it }
        IraiSpinnerBinding.selectedCode(collegamentoSpinner, dicts.collegamentoAccessorio)?.toIntOrNull()?.let { acc.collegamentoAccessorio = it }
        IraiSpinnerBinding.selectedCode(statoSpinner, dicts.statoAccessorio)?.toIntOrNull()?.let { acc.statoAccessorio = it }
        // Unlike the three dictionary fields above, `idLinea` and `idZona` are always assigned. A
        // selection code that does not parse, or no selection, clears the link to null, while a
        // code "12" stores 12.
        acc.idLinea         = IraiSpinnerBinding.selectedOptionCode(lineaSpinner, lineaOptions)?.toIntOrNull()
        acc.idZona          = IraiSpinnerBinding.selectedOptionCode(zonaSpinner, zonaOptions)?.toIntOrNull()
        acc.note            = noteTv.getText()

        // `acc` is an element of the shared model and has already been changed in place, so the
        // model passed here already holds the edits.
        detailViewModel.submit(model, args.index)
    }
}
