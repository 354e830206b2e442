package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.util.DateUtils
import srl.m3s.faro.app.util.Utils

/**
 * Form for one extinguisher. It fills revisione and collaudo deadlines from the manufacturing year
 * and handles fire classes either through a custom list or through manual checkboxes.
 */
class EstintoreView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private val TAG = EstintoreView::class.simpleName
    }

    private lateinit var tipoEstintore: TipoPresidioEstintore

    private lateinit var activity: Activity

    // Scadenze
    private lateinit var scadenzaRevisioneMeseEt: EditText
    private lateinit var scadenzaRevisioneAnnoEt: EditText
    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText

    private lateinit var pesoSpinner: Spinner
    private lateinit var capacitaSpinner: Spinner
    private lateinit var capacita2Spinner: Spinner

    private lateinit var ultimaAnalisiSchiumaMeseEt: EditText
    private lateinit var ultimaAnalisiSchiumaAnnoEt: EditText

    private lateinit var annoFabbricazioneAnnoEt: EditText

    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText


    private lateinit var classiIncendioManualeLl: LinearLayout
    private lateinit var classiIncendioCustomLl: LinearLayout
    private lateinit var classiIncendioCustomerSpinner: Spinner

    // Classi fuoco
    private lateinit var classeFuocoACb: CheckBox
    private lateinit var classeFuocoBcCb: CheckBox
    private lateinit var classeFuocoDCb: CheckBox
    private lateinit var classeFuocoFCb: CheckBox
    private lateinit var classeFuocoBCb: CheckBox
    private lateinit var classeFuoco2ACb: CheckBox
    private lateinit var classeFuoco2BcCb: CheckBox
    private lateinit var classeFuoco2DCb: CheckBox
    private lateinit var classeFuoco2FCb: CheckBox
    private lateinit var classeFuoco2BCb: CheckBox


    /**
     * Kept in the same order as the items of classiIncendioCustomerSpinner, because its positions
     * index this list.
     */
    private var classiIncendioCustom: MutableList<String> = mutableListOf()
    // index di classiIncendioCustom selezionata durante la configurazione con presenza di classiIncendioCustomLl
    private var classiIncendioCustomIndexSelected = -1
    // peso considerato quando ho configurato l'estintore da aggiungere con presenza di classiIncendioCustomLl
    private var pesoForIncendioCustomIndexSelected = ""

    // Tasto salva
    private lateinit var salvaDatiButton: Button

    /**
     * Attaches listeners to views held in lateinit fields, so those fields must already be bound.
     * tipoEstintore must be set before the year field changes, or the watcher throws
     * UninitializedPropertyAccessException.
     */
    private fun configUiRefs() {
        // Per il calcolo delle scadenze ad ogni modifica dell'anno di produzione
        annoFabbricazioneAnnoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            override fun afterTextChanged(s: Editable?) {
                val insertedDateString = s.toString()
                val insertedDateOrPassedDateNormalizedYear = when {
                    // Only a complete four-digit year triggers the recalculation. Partial input
                    // such as "202", or any non-numeric text, yields null and leaves the deadline
                    // fields as they are.
                    insertedDateString.length == "yyyy".length
                            && Utils.isANumber(insertedDateString) -> Utils.fromStringToInt(insertedDateString)
                    else -> null
                }
                insertedDateOrPassedDateNormalizedYear?.let { insertedDateOrPassedDate ->
                    // recupero scadenze
                    val scadenze = tipoEstintore.calculateScadenze(insertedDateOrPassedDate)

                    // The alert appears on every edit that produces a valid year and sets this
                    // flag, not just the first one.
                    if (scadenze.showWarning2024) {
                        Utils.showAlert(
                            context,
                            "Attenzione",
                            "Verificare mese di produzione dell'estintore " +
                                    "e modificare le date di scadenza come previsto dalla normativa " +
                                    "UNI 9994-1:2024 per i prodotti dal 09/2024"
                        )
                    }

                    // Imposto scadenze
                    scadenze.let {
                        // Imposto data di collaudo da data di produzione + mesi per collaudo
                        val monthsAfterCollaudo = scadenze.collaudoMonths
                        // A negative month count means this deadline is not derived, so the
                        // collaudo fields keep whatever they already hold.
                        if (monthsAfterCollaudo >= 0) {
                            // NOTA: devo mettere come data iniziale 01/mese/anno
                            val dateInsertedOrPssedAnno =
                                DateUtils.getFirstDateOf(insertedDateOrPassedDate)
                            // For example, a start in 2020 plus 60 months lands in 2025. Both
                            // fields are then overwritten, discarding any manual edit.
                            val dateScadenzaWithAddedMonthForCollaudo =
                                DateUtils.addMonths(dateInsertedOrPssedAnno, monthsAfterCollaudo)
                            // recupero anno e mese della scadenza collaudo
                            val yearForCollaudo =
                                DateUtils.getYearOf(dateScadenzaWithAddedMonthForCollaudo).toString()
                            val monthForCollaudo =
                                DateUtils.getMonthOf(dateScadenzaWithAddedMonthForCollaudo).toString()

                            // inserisco
                            scadenzaCollaudoAnnoEt.setText(yearForCollaudo)
                            scadenzaCollaudoMeseEt.setText(monthForCollaudo)
                        }

                        // Per revisione
                        val monthsAfterRevisione = scadenze.revisioneMonths
                        // Same rule as collaudo: a negative count skips the revisione fields
                        // entirely.
                        if (monthsAfterRevisione >= 0) {
                            // NOTA: devo mettere come data iniziale 01/mese/anno
                            val dateInsertedOrPssedAnno =
                                DateUtils.getFirstDateOf(insertedDateOrPassedDate)
                            val dateScadenzaWithAddedMonthForRevisione =
                                DateUtils.addMonths(dateInsertedOrPssedAnno, monthsAfterRevisione)
                            // recupero anno e mese della scadenza revisione
                            val yearForRev =
                                DateUtils.getYearOf(dateScadenzaWithAddedMonthForRevisione)
                            val monthForRev =
                                DateUtils.getMonthOf(dateScadenzaWithAddedMonthForRevisione)

                            // inserisco
                            scadenzaRevisioneAnnoEt.setText(yearForRev.toString())
                            scadenzaRevisioneMeseEt.setText(monthForRev.toString())
                        }
                    }
                }
            }
        })

        // salva
        salvaDatiButton.setOnClickListener {
            checkDati()
        }
        // Saving starts hidden; checkDati runs only once the button has been made visible again.
        salvaDatiButton.visibility = GONE

        // --------------------------------------------------------
        // Clicks
        // --------------------------------------------------------
        pesoSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // alla selezione di un peso ricalcolo i tipi di classi di incendio, se lo spinner delle classi custom è visibile
                pesoForIncendioCustomIndexSelected = ""
                if (classiIncendioCustomerSpinner.visibility == View.VISIBLE) {
                    // If parent is null this stores the string "null" rather than a weight.
                    pesoForIncendioCustomIndexSelected = parent?.getItemAtPosition(position).toString()
                    // The weight is stored before the classes are recalculated and the custom
                    // selection is re-initialised.
                    setClassiIncendioForActualPeso()
                    Log.d(TAG, "classiIncendioCustom--->peso selected")
                    initCustomClasseDiIncendio()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        classiIncendioCustomerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selections made while the spinner is hidden leave
                // classiIncendioCustomIndexSelected unchanged.
                if (classiIncendioCustomerSpinner.visibility == View.VISIBLE) {
                    // The spinner position indexes classiIncendioCustom directly, so the list must
                    // match the spinner's items in the same order, or this can go out of range.
                    // The match against the "altro" label ignores case.
                    if (classiIncendioCustom[position].equals(resources.getString(R.string.classe_incendio_altro), true)) {
                        // Choosing "altro" swaps to the manual checkboxes, and -1 marks that no
                        // custom class is chosen.
                        classiIncendioCustomLl.visibility = GONE
                        classiIncendioManualeLl.visibility = VISIBLE
                        classiIncendioCustomIndexSelected = -1
                    } else {
                        classiIncendioCustomIndexSelected = position
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * The same helper is applied to spinners, EditTexts and CheckBoxes, so each of these views
     * gets the keyboard-hiding behaviour. Requires activity and every listed view to be bound
     * first.
     */
    private fun addCloseKeyboardOnShowSpinners() {
        Utils.hideKeyboardWhenSpinnerIsShown(activity, pesoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacitaSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, capacita2Spinner)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaAnalisiSchiumaMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaAnalisiSchiumaAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, annoFabbricazioneAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaRevisioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaRevisioneAnnoEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaCollaudoMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, scadenzaCollaudoAnnoEt)

        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimoControlloAnnoEt)

        // Classi di fuoco
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoACb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoBcCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoDCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoFCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuocoBCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2ACb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2BcCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2DCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2FCb)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, classeFuoco2BCb)
    }

}
