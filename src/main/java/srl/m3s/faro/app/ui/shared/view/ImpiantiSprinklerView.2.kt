package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.util.Utils

/**
 * Every view and state field here is lateinit, so all of them must be bound before any method is
 * used.
 */
class ImpiantiSprinklerView : LinearLayout {

    /**
     * Used both for string resources and for the keyboard helper, so it must be set before either
     * private method is called.
     */
    private lateinit var activity: Activity

    private lateinit var tipoImpiantoSpinner: Spinner
    private lateinit var valvolaDiametroSpinner: Spinner
    private lateinit var valvolaAttaccoSpinner: Spinner
    private lateinit var valvolaPnSpinner: Spinner
    private lateinit var flussostatiPresentiSpinner: Spinner
    private lateinit var pressostatiTipoSpinner: Spinner
    private lateinit var diluvioAttivazioneSpinner: Spinner
    private lateinit var sprinklerAttaccoSpinner: Spinner
    private lateinit var sprinklerTipo1Spinner: Spinner
    private lateinit var sprinklerTipo2Spinner: Spinner
    private lateinit var sprinklerTipo3Spinner: Spinner
    private lateinit var sprinklerTipo4Spinner: Spinner
    private lateinit var sprinklerTipo5Spinner: Spinner
    private lateinit var sprinklerTipo6Spinner: Spinner
    private lateinit var sprinklerTipo7Spinner: Spinner
    private lateinit var coloreSpinner: Spinner
    private lateinit var ricambiSpinner: Spinner

    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText

    private lateinit var salvaDatiButton: Button

    /**
     * Must be assigned before populateUI runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tipoAttivita: TipoAttivita

    /**
     * method that add to the spinners the hide keyboard on show callback
     */
    private fun addCloseKeyboardOnShowSpinners() {
        // The helper is called once per field, so a new field needs its own line here.
        Utils.hideKeyboardWhenSpinnerIsShown(activity, tipoImpiantoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaDiametroSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaAttaccoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, valvolaPnSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, flussostatiPresentiSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, pressostatiTipoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, diluvioAttivazioneSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerAttaccoSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo1Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo2Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo3Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo4Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo5Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo6Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, sprinklerTipo7Spinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, coloreSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ricambiSpinner)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneMeseEt)
        Utils.hideKeyboardWhenSpinnerIsShown(activity, ultimaManutenzioneAnnoEt)
    }

    /**
     * method that populate the button by activity type
     */
    private fun populateUI() {
        // Any type without its own case falls back to the generic save label. ISPEZIONE gets the
        // plain finish label instead of an action label.
        val buttonText: String = when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> activity.resources.getString(R.string.effettua_controllo)
            TipoAttivita.SORVEGLIANZA -> activity.resources.getString(R.string.effettua_sorveglianza)
            TipoAttivita.SOSTITUZIONE -> activity.resources.getString(R.string.effettua_sostituzione)
            TipoAttivita.ISPEZIONE -> activity.resources.getString(R.string.fine)
            TipoAttivita.CAMBIO_QRCODE -> activity.resources.getString(R.string.effettua_cambio_qr)
            else -> activity.resources.getString(R.string.salva_dati) // stringa di default
        }
        salvaDatiButton.text = buttonText

        // Data is loaded after the button label is set, so every populateUI call also reloads it.
        getDataFromDB()
    }

}
