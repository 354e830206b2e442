package srl.m3s.faro.app.ui.shared.view

import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.util.Utils

/**
 * Edits up to two capacity and fire-class groups. Each group has a spinner or free-text capacity
 * plus A, B, BC, D and F checkboxes.
 */
class EstintoreView : LinearLayout {

    companion object {
        private val TAG = EstintoreView::class.simpleName
    }

    private lateinit var tipoEstintore: TipoPresidioEstintore
    private var readOnly = false

    private lateinit var capacitaSpinner: Spinner
    private lateinit var classeFuocoACb: CheckBox
    private lateinit var classeFuocoDCb: CheckBox
    private lateinit var classeFuocoFCb: CheckBox
    private lateinit var classeFuocoBcCb: CheckBox
    private lateinit var classeFuocoBCb: CheckBox
    private lateinit var capacitaValueEt: EditText

    private lateinit var capacita2Spinner: Spinner
    private lateinit var classeFuoco2ACb: CheckBox
    private lateinit var classeFuoco2DCb: CheckBox
    private lateinit var classeFuoco2FCb: CheckBox
    private lateinit var classeFuoco2BcCb: CheckBox
    private lateinit var classeFuoco2BCb: CheckBox
    private lateinit var capacita2ValueEt: EditText

    /**
     * An empty list sends the capacity to the free-text field instead of the spinner.
     */
    private var capacitaCarrelati: List<DatiPresidiDomainModel> = ArrayList()
    private var capacitaPortatili: List<DatiPresidiDomainModel> = ArrayList()

    // Reads the fire class text (capacity and classes, up to two groups), ticks the matching
    // checkboxes, selects the matching spinner entries and disables the controls when read only.
    private fun initClasseDiIncendio(classeIncendio: String?){
        Log.d(TAG, "classeIncendio--->"+classeIncendio)
        // Null or empty text leaves every control as it was.
        if(!classeIncendio.isNullOrEmpty()){

            var capacita1 = StringBuilder()
            var tipo1 = StringBuilder()

            var capacita2 = StringBuilder()
            var tipo2 = StringBuilder()

            // Parse state: 0 reads the first capacity digits, 1 the first class letters, 2 the
            // second capacity, 3 the second class letters. For "34A233BC" this gives capacity 34
            // with class A, then 233 with BC; any non-digit, spaces included, goes into the class
            // text.
            var i = 0
            for (c in classeIncendio.toCharArray()) {

                var appChar = c.toString()

                when(i){

                    0 -> {

                        if(Utils.isANumber(appChar)){
                            capacita1.append(appChar)
                        }else if(capacita1.isNotEmpty()){
                            i=1
                            tipo1.clear()
                            tipo1.append(appChar)
                        }else{
                            // Text that does not start with a digit stops here with every builder
                            // empty, so no control is changed.
                            break
                        }

                    }

                    1 -> {

                        if(Utils.isANumber(appChar)){
                            i=2
                            capacita2.clear()
                            capacita2.append(appChar)
                        }else{
                            tipo1.append(appChar)
                        }
                    }

                    2 -> {

                        if(Utils.isANumber(appChar)){
                            capacita2.append(appChar)
                        }else{
                            tipo2.clear()
                            tipo2.append(appChar)
                            i=3
                        }

                    }

                    else -> {

                        if(!Utils.isANumber(appChar)){
                            tipo2.append(appChar)
                        }else {
                            // A third digit run ends the parse, so at most two groups are read and
                            // the rest is ignored.
                            break
                        }

                    }

                }

            }

            //first
            if(capacita1.isNotEmpty() && Utils.isANumber(capacita1.toString())){
                // If Utils.isANumber accepts a digit run beyond Int range, toInt throws here.
                val capint1 = capacita1.toString().toInt()
                if(capint1>0){
                    // Types that are neither isCarrelato nor isPortatile get no list, so their
                    // capacity always goes to the free-text field.
                    val capList = when {
                        tipoEstintore.isCarrelato() -> capacitaCarrelati
                        tipoEstintore.isPortatile() -> capacitaPortatili
                        else -> emptyList() //altro tipo di estintore
                    }
                    // With a non-empty list and no matching entry, the spinner keeps its current
                    // selection and the free-text field is left unchanged.
                    if(capList.isNotEmpty()){
                        for((pos, dp) in capList.withIndex()){
                            // Entries whose valore is not a positive number are skipped; the first
                            // entry equal to the parsed capacity wins.
                            val pint = if(Utils.isANumber(dp.valore)) dp.valore.toInt() else null
                            if(pint!=null && pint>0){
                                if(pint==capint1){
                                    capacitaSpinner.setSelection(pos)
                                    break
                                }
                            }
                        }
                    }else{
                        capacitaValueEt.setText(capint1.toString())
                    }
                }
            }
            if(tipo1.isNotEmpty()){
                // Matching ignores case and looks for each letter anywhere in the text, so order
                // does not matter. Checkboxes are only ever ticked here, never cleared.
                if(tipo1.toString().lowercase().contains("a")) classeFuocoACb.isChecked = true
                if(tipo1.toString().lowercase().contains("d")) classeFuocoDCb.isChecked = true
                if(tipo1.toString().lowercase().contains("f")) classeFuocoFCb.isChecked = true
                if(tipo1.toString().lowercase().contains("bc")) classeFuocoBcCb.isChecked = true
                //controllo speciale per b (da evitare indicazioni con "bc", tipo "5bc" che non deve spuntare sia B che C)
                val c1String = tipo1.toString().toCharArray()
                // Class B is ticked only for a 'b' that is last or not followed by 'c': "5ABC"
                // ticks A and BC but not B, while "5BBC" ticks both B and BC.
                for(i in c1String.indices) {
                    if(c1String[i].toString().equals("b", ignoreCase = true)){
                        if(i == tipo1.length-1){ //è l'ultima lettera ed è 'b'
                            classeFuocoBCb.isChecked = true
                            break
                        }
                        val cStri = tipo1.toString().toCharArray()
                        // i+1 is in range because the last index was handled just above.
                        if(!cStri[i+1].toString().equals("c", ignoreCase = true)) {
                            //dopo b non c'è "c" (ok perché si è gia valutata quella su bc qua sopra
                            classeFuocoBCb.isChecked = true
                            break
                        }
                    }
                }
            }

            //second
            if(capacita2.isNotEmpty() && Utils.isANumber(capacita2.toString())){
                val capint2 = capacita2.toString().toInt()
                if(capint2>0){
                    val capList = when {
                        tipoEstintore.isCarrelato() -> capacitaCarrelati
                        tipoEstintore.isPortatile() -> capacitaPortatili
                        else -> emptyList() //altro tipo di estintore
                    }
                    // Same rule as the first group: with no list the number goes into
                    // capacita2ValueEt and the loop below does nothing.
                    if(capList.isEmpty()){
                        capacita2ValueEt.setText(capint2.toString())
                    }
                    for((pos, dp) in capList.withIndex()){
                        val pint = if(Utils.isANumber(dp.valore)) dp.valore.toInt() else null
                        if(pint!=null && pint>0){
                            if(pint==capint2){
                                capacita2Spinner.setSelection(pos)
                                break
                            }
                        }
                    }
                }
            }
            if(tipo2.isNotEmpty()){
                if(tipo2.toString().lowercase().contains("a")) classeFuoco2ACb.isChecked = true
                if(tipo2.toString().lowercase().contains("d")) classeFuoco2DCb.isChecked = true
                if(tipo2.toString().lowercase().contains("f")) classeFuoco2FCb.isChecked = true
                if(tipo2.toString().lowercase().contains("bc")) classeFuoco2BcCb.isChecked = true
                //controllo speciale per b (da evitare indicazioni con "bc", tipo "5bc" che non deve spuntare sia B che C)
                val c2String = tipo2.toString().toCharArray()
                for(i in c2String.indices) {
                    if(c2String[i].toString().equals("b", ignoreCase = true)){
                        if(i == tipo2.length-1){ //è l'ultima lettera ed è 'b'
                            classeFuoco2BCb.isChecked = true
                            break
                        }
                        val cStri = tipo2.toString().toCharArray()
                        if(!cStri[i+1].toString().equals("c", ignoreCase = true)) {
                            //dopo b non c'è "c" (ok perché si è gia valutata quella su bc qua sopra
                            classeFuoco2BCb.isChecked = true
                            break
                        }
                    }
                }
            }

            // Disables both spinners and all class checkboxes after their values have been set.
            if(readOnly){
                capacitaSpinner.isEnabled = false
                classeFuocoACb.isEnabled = false
                classeFuocoDCb.isEnabled = false
                classeFuocoFCb.isEnabled = false
                classeFuocoBcCb.isEnabled = false
                classeFuocoBCb.isEnabled = false

                capacita2Spinner.isEnabled = false
                classeFuoco2ACb.isEnabled = false
                classeFuoco2DCb.isEnabled = false
                classeFuoco2FCb.isEnabled = false
                classeFuoco2BcCb.isEnabled = false
                classeFuoco2BCb.isEnabled = false
            }

        }
    }
}
