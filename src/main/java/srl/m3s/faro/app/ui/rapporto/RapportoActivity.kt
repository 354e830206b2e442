/*
 * Collects an end-of-work report and hands it to RapportoViewModel for submission. The report
 * holds customer name and surname, an intervention type, the technical report text, a finger-drawn
 * signature and material quantities picked from a price list. onCreate binds the views, wires the
 * listeners, starts collecting the view model's state and event flows, then seeds the view model
 * from the intent extras and requests the listino. Each state emission toggles the progress bar
 * and rebuilds the materials summary from the loaded listino and the selected quantities. The
 * bottom sheet reports edited quantities back through onListinoQuantityChanged; a Success event
 * sets RESULT_OK and finishes, and an Error event shows a dialog.
 */
package srl.m3s.faro.app.ui.rapporto

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pereira.agnaldo.fingersignlibrary.FingerSignView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.FotoAttivitaDomainModel
import srl.m3s.faro.app.domain.model.ListinoDomainModel
import srl.m3s.faro.app.domain.model.RapportoDomainModel
import srl.m3s.faro.app.ui.rapporto.listino.ListinoBottomSheet
import srl.m3s.faro.app.ui.rapporto.listino.ListinoQuantityChangeListener
import srl.m3s.faro.app.ui.rapporto.listino.MaterialiSummaryUiModel
import srl.m3s.faro.app.ui.rapporto.listino.MaterialsSummaryAdapter
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.util.DateUtils
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(BaseActivity::class)
class RapportoActivity : Hilt_RapportoActivity(), ListinoQuantityChangeListener {

    private val viewModel: RapportoViewModel by viewModels()

    private lateinit var progressBar: ProgressBar
    private lateinit var nomeClienteValueTv: EditText
    private lateinit var cognomeClienteValueTv: EditText
    private lateinit var relazioneTecnicaValueTv: EditText
    private lateinit var firmaValueTv: FingerSignView
    private lateinit var firmaClearB: TextView
    private lateinit var tipoInterventoSpinner: Spinner
    private lateinit var materialsRv: RecyclerView
    private lateinit var fineB: Button
    private lateinit var mainFormLl: LinearLayout
    private lateinit var editMaterialsLl: LinearLayout

    /**
     * Created with the activity and attached to materialsRv in configureUIRefs; updateSummaryUi
     * replaces its whole data set on each state emission.
     */
    private val materialsSummaryAdapter = MaterialsSummaryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rapporto_fine_lavori)

        // initUIRefs must run first because the later steps touch the lateinit views, and reading
        // one before assignment throws UninitializedPropertyAccessException.
        initUIRefs()
        configureUIRefs()
        observeViewModel()
        populateUI()
    }

    override fun onResume() {
        super.onResume()
        // The listino is reloaded on resume only when it is neither loaded nor loading, so the
        // selected quantities survive and the load requested in populateUI is not repeated.
        val state = viewModel.uiState.value
        if (state.listinoDomainModel == null && !state.isLoading) {
            viewModel.loadListino()
        }
    }

    private fun initUIRefs() {
        mainFormLl = findViewById(R.id.main_form_ll)
        progressBar = findViewById(R.id.rapporto_attivita_progress)
        nomeClienteValueTv = findViewById(R.id.nome_cliente_value_tv)
        cognomeClienteValueTv = findViewById(R.id.cognome_cliente_value_tv)
        relazioneTecnicaValueTv = findViewById(R.id.relazione_tecnica_value_tv)
        firmaValueTv = findViewById(R.id.firma_value_tv)
        firmaClearB = findViewById(R.id.firma_clear_b)
        tipoInterventoSpinner = findViewById(R.id.tipo_intervento_spinner)
        editMaterialsLl = findViewById(R.id.edit_materials_ll)
        materialsRv = findViewById(R.id.materials_rv)
        fineB = findViewById(R.id.fine_b)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection pauses when the activity falls below STARTED and starts again when it
                // returns, so the progress bar and summary are redrawn from the latest state after
                // a stop.
                viewModel.uiState.collectLatest { state ->
                    if (state.isLoading) {
                        showProgress()
                    } else {
                        hideProgress()
                    }
                    updateSummaryUi(state)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are collected in their own coroutine so that they do not wait behind
                // state handling; Success closes the screen, while Error leaves the form open for
                // another attempt.
                viewModel.events.collectLatest { event ->
                    when(event) {
                        is RapportoEvent.Success -> dismissActivityWithSuccess(event.message)
                        is RapportoEvent.Error -> showErrorDialog(event.message)
                    }
                }
            }
        }
    }

    fun dismissActivityWithSuccess(message: String) {
        // The result is set before finishing so the launching screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        Utils.showToastAndFinish(this, message)
    }

    fun showErrorDialog(message: String) {
        DialogFactory.showMessage(this, message, R.string.attenzione)
    }

    private fun configureUIRefs() {
        fineB.setOnClickListener {
            sendRapporto()
        }

        editMaterialsLl.setOnClickListener {
            openListinoSheet()
        }

        mainFormLl.setOnClickListener {
            Utils.hideKeyboard(this)
        }

        // The listener returns false, so FingerSignView still receives and draws every touch.
        firmaValueTv.setOnTouchListener { v, event ->
            // Keep the parent from intercepting touches while the signature is being drawn.
            v.parent.requestDisallowInterceptTouchEvent(true)
            // Interception is released on UP or CANCEL so that the enclosing layout can scroll
            // again once the stroke ends.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        firmaClearB.setOnClickListener {
            firmaValueTv.drawClear()
        }

        // The summary is a vertical, non-reversed list with a divider between rows.
        materialsRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        materialsRv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        materialsRv.adapter = materialsSummaryAdapter
    }

    /**
     * Launching this activity without extras throws here; the name and surname fall back to empty
     * text when their keys are missing.
     */
    private fun populateUI() {
        val intent = getIntent()
            ?: throw IllegalStateException("Intent was expected but it is null")
        val extras = intent.extras
            ?: throw IllegalStateException("Bundle was expected but never passed in")

        //Initialize the viewModel.
        viewModel.initFromBundle(extras)

        nomeClienteValueTv.setText(extras.getString("RAPPORTO_NOME_CLIENTE_KEY", ""))
        cognomeClienteValueTv.setText(extras.getString("RAPPORTO_COGNOME_CLIENTE_KEY", ""))
        viewModel.loadListino()
    }

    private fun openListinoSheet() {
        val state = viewModel.uiState.value
        // Both the availability flag and a loaded model are required, because the sheet needs the
        // model's materials to build its list.
        if (!state.isListinoAvailable || state.listinoDomainModel == null) {
            Log.d(
                TAG,
                "openListinoSheet: could not open listino bottom sheet, listino isn't available"
            )
            DialogFactory.showMessage(this, "Listino non disponibile", R.string.attenzione)
            return
        }
        ListinoBottomSheet().apply {
            setContextValues(
                listinoDataDomainModel = state.listinoDomainModel,
                materialQuantityMap = HashMap(state.selectedMaterialQuantities),
                listinoQuantityChangeListener = this@RapportoActivity
            )
        }.show(supportFragmentManager, ListinoBottomSheet.TAG)

    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    private fun getDatiRapporto(): RapportoDomainModel {
        val state = viewModel.uiState.value

        // A blank or non-numeric id becomes null, for example "42" gives 42 and "abc" gives null.
        val idAttivita: Int? =
            if (state.idAttivita.isNullOrBlank() || !Utils.isANumber(state.idAttivita)) {
                null
            } else {
                state.idAttivita.toInt()
            }

        val tipoIntervento: String? = tipoInterventoSpinner.selectedItem as? String
        // Only the first character of the selected item is sent, uppercased with the root locale:
        // "manutenzione" gives "M", and an empty item or no selection gives an empty string.
        val tipoInterventoUpperCasePrima =
            if (tipoIntervento != null && tipoIntervento.isNotEmpty()) {
                tipoIntervento.substring(0, 1).uppercase(Locale.ROOT)
            } else {
                null
            }

        // The arguments are positional, so their order must match the RapportoDomainModel
        // constructor; when no signature bitmap exists, a model with two empty strings is sent in
        // its place.
        return RapportoDomainModel(
            idAttivita,
            state.idSede.orEmpty(),
            DateUtils.todayToDateString(),
            nomeClienteValueTv.text?.toString().orEmpty(),
            cognomeClienteValueTv.text?.toString().orEmpty(),
            tipoInterventoUpperCasePrima ?: "",
            relazioneTecnicaValueTv.text?.toString().orEmpty(),
            "",
            getFirmaModel() ?: FotoAttivitaDomainModel(
                "",
                ""
            ),
            listOf(),
            getSelectedMaterialsRequestModel(state),
            listOf()
        )
    }

    /**
     * Reuses the summary built for the list, so the submitted materials are exactly the rows
     * shown, with price and quantity as strings.
     */
    private fun getSelectedMaterialsRequestModel(state: RapportoUiState): List<RapportoDomainModel.RapportoMaterialeDomainModel> {
        return getSelectedMaterialsSummary(state).map {
            RapportoDomainModel.RapportoMaterialeDomainModel(it.id, it.price, it.quantity)
        }
    }

    private fun getFirmaModel(): FotoAttivitaDomainModel? {
        // Returns null when the signature view yields no bitmap.
        val firmaBitmap: Bitmap = firmaValueTv.signAsBitmap ?: return null

        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        firmaBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        // Base64.DEFAULT inserts line breaks into the encoded text.
        val base64Image = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        return FotoAttivitaDomainModel(base64Image, "jpg;")
    }

    private fun sendRapporto() {
        viewModel.submitRapporto(getDatiRapporto())
    }

    /**
     * Flattens every category's materials into one list in category order; a null listino gives an
     * empty list, so the summary is empty.
     */
    private fun getAllMaterials(listinoDomainModel: ListinoDomainModel.ListinoDataDomainModel?): List<ListinoDomainModel.MaterialiDomainModel> {
        if (listinoDomainModel == null) {
            Log.d(
                TAG,
                "getAllMaterials: listino is null"
            )
            return listOf()
        }
        return mutableListOf<ListinoDomainModel.MaterialiDomainModel>().apply {
            listinoDomainModel.materiali.forEach {
                addAll(it.materiali)
            }
        }
    }

    /**
     * Materials with no entry in the quantity map or with quantity 0 are dropped. For example,
     * with quantities {"7": 3, "9": 0}, material 7 stays with quantity "3" while material 9 and
     * every unlisted material disappear. An empty price becomes "ND" and a null price becomes an
     * empty string.
     */
    private fun getSelectedMaterialsSummary(state: RapportoUiState): List<MaterialiSummaryUiModel> {
        return getAllMaterials(state.listinoDomainModel)
            .mapNotNull { materialiDomainModel ->
                val quantity =
                    state.selectedMaterialQuantities[materialiDomainModel.id] ?: return@mapNotNull null
                if (quantity == 0) {
                    return@mapNotNull null
                }
                MaterialiSummaryUiModel(
                    id = materialiDomainModel.id,
                    name = materialiDomainModel.nome,
                    price = materialiDomainModel.prezzo?.ifEmpty { "ND" } ?: "",
                    quantity = quantity.toString()
                )
            }
    }

    fun updateSummaryUi(state: RapportoUiState) {
        // The summary is rebuilt from scratch for each state, so quantities changed in the sheet
        // appear once the view model emits them.
        val materialsSummaryList = getSelectedMaterialsSummary(state)
        materialsSummaryAdapter.setData(materialsSummaryList)
    }

    override fun onListinoQuantityChanged(listinoQuantityMap: HashMap<String, Int>) {
        // The sheet passes its whole quantity map, and the view model decides what it stores; any
        // resulting state change reaches updateSummaryUi through the state collector.
        viewModel.onListinoQuantityChanged(listinoQuantityMap)
    }

    companion object {
        const val REQUEST_CODE = 10001
        private val TAG: String = RapportoActivity::class.java.simpleName
    }
}
