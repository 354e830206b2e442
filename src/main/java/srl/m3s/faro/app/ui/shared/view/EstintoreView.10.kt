package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener

// Extinguisher form: reads the capacity and fire-class values entered by the user
// and moves on to the next step or shows an error.
class EstintoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var activity : Activity
    private var listener : OnPresidioDataListener? = null

    private lateinit var tipoEstintore : TipoPresidioEstintore

    private lateinit var capacitaValueEt : EditText
    private lateinit var capacita2ValueEt : EditText

    private var capacitaCarrelati : List<DatiPresidiDomainModel> = arrayListOf()
    private var capacitaPortatili : List<DatiPresidiDomainModel> = arrayListOf()

    private lateinit var capacitaSpinner : Spinner
    private lateinit var capacita2Spinner : Spinner

    private lateinit var classeFuocoACb : CheckBox
    private lateinit var classeFuocoBcCb : CheckBox
    private lateinit var classeFuocoBCb : CheckBox
    private lateinit var classeFuocoDCb : CheckBox
    private lateinit var classeFuocoFCb : CheckBox

    private lateinit var classeFuoco2ACb : CheckBox
    private lateinit var classeFuoco2BcCb : CheckBox
    private lateinit var classeFuoco2BCb : CheckBox
    private lateinit var classeFuoco2DCb : CheckBox
    private lateinit var classeFuoco2FCb : CheckBox

    /**
     * Must run before the form is read or validated, since activity and tipoEstintore are
     * lateinit.
     */
    fun setDataIntoView(activity : Activity, listener : OnPresidioDataListener?, tipoEstintore : TipoPresidioEstintore, capacitaCarrelati : List<DatiPresidiDomainModel>, capacitaPortatili : List<DatiPresidiDomainModel>){
        this.activity = activity
        this.listener = listener
        this.tipoEstintore = tipoEstintore
        this.capacitaCarrelati = capacitaCarrelati
        this.capacitaPortatili = capacitaPortatili
    }

    // Capacity comes from the spinner when the free-text field is hidden
    private fun getClasseDiFuoco(): String {
        val valore = if (capacitaValueEt.visibility == View.GONE) {
            // The spinner position indexes the list straight away, so spinner items must be in the
            // same order as the list for the extinguisher type.
            if (tipoEstintore.isCarrelato) capacitaCarrelati[capacitaSpinner.selectedItemPosition].valore
            else if (tipoEstintore.isPortatile) capacitaPortatili[capacitaSpinner.selectedItemPosition].valore
            else ""
        } else capacitaValueEt.text?.toString() ?: ""
        // Letters are appended in the fixed order a, bc, d, f, b, whatever order the boxes were
        // ticked in; for example capacity "6" with A and B ticked gives "6ab".
        val classe = "${if(classeFuocoACb.isChecked) "a" else ""}${if(classeFuocoBcCb.isChecked) "bc" else ""}${if(classeFuocoDCb.isChecked) "d" else ""}${if(classeFuocoFCb.isChecked) "f" else ""}${if(classeFuocoBCb.isChecked) "b" else ""}"
        val valore2 = if (capacita2ValueEt.visibility == View.GONE) {
            if (tipoEstintore.isCarrelato) capacitaCarrelati[capacita2Spinner.selectedItemPosition].valore
            else if (tipoEstintore.isPortatile) capacitaPortatili[capacita2Spinner.selectedItemPosition].valore
            else ""
        } else capacita2ValueEt.text?.toString() ?: ""
        val classe2 = "${if(classeFuoco2ACb.isChecked) "a" else ""}${if(classeFuoco2BcCb.isChecked) "bc" else ""}${if(classeFuoco2DCb.isChecked) "d" else ""}${if(classeFuoco2FCb.isChecked) "f" else ""}${if(classeFuoco2BCb.isChecked) "b" else ""}"
        // CO2 uses only the first capacity and class. Every other type needs both pairs, and one
        // empty part makes the whole result "".
        return if (tipoEstintore.isCO2) {
            if (valore.isEmpty() || classe.isEmpty()) "" else "$valore$classe"
        } else {
            if (valore.isEmpty() || classe.isEmpty() || valore2.isEmpty() || classe2.isEmpty()) "" else "$valore$classe$valore2$classe2"
        }
    }

    private fun validateInput(errorMessage: String) {
        // An empty message means valid. Otherwise the popup appears only when the activity is a
        // BaseActivity, and nothing happens if it is not.
        if(errorMessage.isEmpty()){
            goNext()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }

    private fun goNext(){
        listener?.onDataInserted()
    }
    
    companion object {
        private fun extractInt(s: String): Int {
            // Keeps digits only, so "6 kg" gives 6, "1,5" gives 15, and text with no digits gives
            // 0.
            val num = s.replace("\\D".toRegex(), "")
            return if (num.isEmpty()) 0 else Integer.parseInt(num)
        }
    }
}
