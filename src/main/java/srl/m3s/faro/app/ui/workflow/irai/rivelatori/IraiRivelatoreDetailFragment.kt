/*
 * Shows one IRAI detector for viewing or editing, taken by its index from the plant held in the
 * shared model. onConfigViews wires the back and save buttons, then fills the form once the
 * detector dictionaries are available, either straight away or from the view model's flow.
 * populateUI copies the detector's fields into the text views and spinners. It builds the line and
 * zone options from the plant's own lists, and it locks every input in read-only mode. onSave
 * writes the edited values back onto the same detector object and hands the whole shared model to
 * the view model's submit together with the index.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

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
import srl.m3s.faro.app.domain.model.irai.IraiImpiantoDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiLineaDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiZonaDomainModel
import srl.m3s.faro.app.ui.shared.view.compound.CompoundFormTextView
import srl.m3s.faro.app.ui.workflow.irai.IraiDetailFragmentBase
import srl.m3s.faro.app.ui.workflow.irai.IraiDictionaries
import srl.m3s.faro.app.ui.workflow.irai.IraiSpinnerBinding
import srl.m3s.faro.app.util.Utils

/**
 * Dettaglio / modifica rivelatore IRAI (IraiDetailFragmentBase).
 */
@AndroidEntryPoint(IraiDetailFragmentBase::class)
class IraiRivelatoreDetailFragment :
    Hilt_IraiRivelatoreDetailFragment<IraiRivelatoreDetailViewModel>() {


    override val detailViewModel: IraiRivelatoreDetailViewModel by viewModels()
    private val args: IraiRivelatoreDetailFragmentArgs by navArgs()


    /**
     * Read on every access, so it always reflects the shared model's current plant, or null when
     * there is none.
     */
    private val irai: IraiImpiantoDomainModel?
        get() = sharedModel()?.irai

    /**
     * getOrNull means an index outside the list, or a missing plant, yields null; populateUI then
     * leaves the form blank and onSave returns without changes.
     */
    private val rivelatore: IraiRivelatoreDomainModel?
        get() = irai?.rivelatori?.getOrNull(args.index)


    // elementi di interfaccia
    private lateinit var annullaButton: Button
    private lateinit var numeroTv: CompoundFormTextView
    private lateinit var codiceTv: CompoundFormTextView
    private lateinit var ubicazioneTv: CompoundFormTextView
    private lateinit var marcaTv: CompoundFormTextView
    private lateinit var modelloTv: CompoundFormTextView
    private lateinit var matricolaTv: CompoundFormTextView
    private lateinit var tipologiaSpinner: Spinner
    private lateinit var collegamentoSpinner: Spinner
    private lateinit var lineaSpinner: Spinner
    private lateinit var zonaSpinner: Spinner
    private lateinit var statoSpinner: Spinner
    private lateinit var noteTv: CompoundFormTextView
    private lateinit var saveBtn: Button


    // flag per evitare doppio popolamento
    var populated: Boolean = false


    override fun layoutResId(): Int = R.layout.fragment_irai_rivelatore_detail


    override fun onInitViews(root: View) {
        annullaButton = root.findViewById(R.id.annulla_b)
        numeroTv = root.findViewById(R.id.numero_tv)
        codiceTv = root.findViewById(R.id.codice_tv)
        ubicazioneTv = root.findViewById(R.id.ubicazione_tv)
        marcaTv = root.findViewById(R.id.marca_tv)
        modelloTv = root.findViewById(R.id.modello_tv)
        matricolaTv = root.findViewById(R.id.matricola_tv)
        tipologiaSpinner = root.findViewById(R.id.tipologia_spinner)
        collegamentoSpinner = root.findViewById(R.id.collegamento_spinner)
        lineaSpinner = root.findViewById(R.id.linea_spinner)
        zonaSpinner = root.findViewById(R.id.zona_spinner)
        statoSpinner = root.findViewById(R.id.stato_spinner)
        noteTv = root.findViewById(R.id.note_tv)
        saveBtn = root.findViewById(R.id.save_btn)
    }


    /**
     * The populated flag is reset here, so a recreated view is filled again. After that, the
     * checks on the flag keep the immediate fill and the flow collection from filling the form
     * twice.
     */
    override fun onConfigViews() {
        populated = false


        setupBackButton(annullaButton)


        // In read-only mode the save button is hidden and never gets a listener, so onSave cannot
        // run.
        if (args.readOnly) {
            saveBtn.visibility = View.GONE
        } else {
            saveBtn.setOnClickListener { onSave() }
        }


        observeSubmit()


        // Fills the form at once when the dictionaries are already loaded, without waiting for the
        // coroutine below to start.
        val value = detailViewModel.dictionaries.value
        if ((value != null) && !populated) {
            populated = true
            populateUI(value)
        }


        // repeatOnLifecycle restarts collection each time the view returns to STARTED. Without the
        // populated check, a repeated emission would rebind the fields and discard the user's
        // edits.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                detailViewModel.dictionaries.collect { dictionaries ->
                    if (dictionaries != null && !populated) {
                        populated = true
                        populateUI(dictionaries)
                    }
                }
            }
        }
    }


    // per il linea_spinner
    private var lineaOptions: List<IraiSpinnerBinding.Option> = emptyList()


    // per il zona_spinner
    private var zonaOptions: List<IraiSpinnerBinding.Option> = emptyList()


    /**
     * Options come from the plant's lines rather than from the dictionaries, pairing each line's
     * numero with its idLinea.
     */
    private fun buildLineaOptions(linee: List<IraiLineaDomainModel>): List<IraiSpinnerBinding.Option> = linee.map { IraiSpinnerBinding.Option(it.numero, it.idLinea) }


    private fun buildZonaOptions(zone: List<IraiZonaDomainModel>): List<IraiSpinnerBinding.Option> = zone.map { IraiSpinnerBinding.Option(it.numero, it.idZona) }


    fun populateUI(dictionaries: IraiDictionaries) {

        rivelatore?.let { rivelatore ->

            val irai = irai

            numeroTv.setText(rivelatore.numero)
            codiceTv.setText(rivelatore.codice)
            ubicazioneTv.setText(rivelatore.ubicazione)
            marcaTv.setText(rivelatore.marca)
            modelloTv.setText(rivelatore.modello)
            matricolaTv.setText(rivelatore.matricola)


            // The stored integer code is passed as a string, so tipologiaRivelatore 2 is matched
            // as "2".
            IraiSpinnerBinding.bind(
                tipologiaSpinner,
                dictionaries.tipologiaRivelatore,
                rivelatore.tipologiaRivelatore.toString()
            )
            IraiSpinnerBinding.bind(
                collegamentoSpinner,
                dictionaries.collegamentoRivelatore,
                rivelatore.collegamentoRivelatore.toString()
            )
            IraiSpinnerBinding.bind(
                statoSpinner,
                dictionaries.statoRivelatore,
                rivelatore.statoRivelatore.toString()
            )


            // The option lists are kept in fields because onSave must read the selection against
            // the same lists that were bound here.
            lineaOptions = buildLineaOptions(irai?.linee ?: emptyList())
            zonaOptions = buildZonaOptions(irai?.zone ?: emptyList())
            // A detector with no line passes null as the selected code.
            IraiSpinnerBinding.bindOptions(
                lineaSpinner,
                lineaOptions,
                rivelatore.idLinea?.toString()
            )
            IraiSpinnerBinding.bindOptions(
                zonaSpinner,
                zonaOptions,
                rivelatore.idZona?.toString()
            )


            noteTv.setText(rivelatore.note)

            // Text views become read-only and spinners are disabled, so the values shown cannot be
            // changed.
            if (args.readOnly) {
                numeroTv.isReadOnly = true
                codiceTv.isReadOnly = true
                ubicazioneTv.isReadOnly = true
                marcaTv.isReadOnly = true
                modelloTv.isReadOnly = true
                matricolaTv.isReadOnly = true
                noteTv.isReadOnly = true


                tipologiaSpinner.isEnabled = false
                collegamentoSpinner.isEnabled = false
                lineaSpinner.isEnabled = false
                zonaSpinner.isEnabled = false
                statoSpinner.isEnabled = false
            }
        }
    }


    /**
     * Hides the keyboard first, so it does not stay open while the result of submit is processed.
     */
    private fun onSave() {
        Utils.hideKeyboard(requireActivity())

        // If the shared model, the detector or the dictionaries are missing, it returns before any
        // field is written, leaving the detector untouched.
        val model = sharedModel() ?: return
        val rivelatore = rivelatore ?: return
        val d = detailViewModel.dictionaries.value ?: return
        // numero and ubicazione are coerced to an empty string when blank, while codice, marca,
        // modello, matricola and note may be stored as null.
        rivelatore.numero = numeroTv.text.orEmpty()
        rivelatore.codice = codiceTv.text
        rivelatore.ubicazione = ubicazioneTv.text.orEmpty()
        rivelatore.marca = marcaTv.text
        rivelatore.modello = modelloTv.text
        rivelatore.matricola = matricolaTv.text


        // The detector's code is only updated when the selected code parses as an integer. A
        // missing selection or text such as "abc" leaves the previous value in place.
        IraiSpinnerBinding.selectedCode(tipologiaSpinner, d.tipologiaRivelatore)
            ?.toIntOrNull()?.let { rivelatore.tipologiaRivelatore = it }
        IraiSpinnerBinding.selectedCode(collegamentoSpinner, d.collegamentoRivelatore)
            ?.toIntOrNull()?.let { rivelatore.collegamentoRivelatore = it }
        IraiSpinnerBinding.selectedCode(statoSpinner, d.statoRivelatore)
            ?.toIntOrNull()?.let { rivelatore.statoRivelatore = it }

        // Unlike the three coded spinners, line and zone are assigned directly, so having no
        // selection or a non-numeric code clears idLinea and idZona to null.
        rivelatore.idLinea = IraiSpinnerBinding.selectedOptionCode(lineaSpinner, lineaOptions)?.toIntOrNull()
        rivelatore.idZona  = IraiSpinnerBinding.selectedOptionCode(zonaSpinner, zonaOptions)?.toIntOrNull()


        rivelatore.note = noteTv.text


        // The detector was changed in place inside the shared plant's list, so submitting the
        // whole model along with the index carries these edits.
        detailViewModel.submit(model, args.index)

    }
}
