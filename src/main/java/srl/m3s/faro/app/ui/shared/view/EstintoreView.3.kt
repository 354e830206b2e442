package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore

class EstintoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        private val TAG = EstintoreView::class.simpleName
    }

    private lateinit var activity: Activity
    private lateinit var salvaDatiButton: Button
    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var pesoValueEt: EditText
    private lateinit var tipoEstintore: TipoPresidioEstintore
    private lateinit var tipoEstintoreTitleTv: TextView
    private lateinit var mainLl: LinearLayout
    private lateinit var scadenzaAnalisiSchiumaLl: LinearLayout
    private lateinit var ultimaAnalisiSchiumaLl: LinearLayout
    private lateinit var capacitaValueEt: EditText
    private lateinit var capacita2Spinner: Spinner
    private lateinit var capacita2ValueEt: EditText
    private lateinit var capacitaSpinner: Spinner
    private lateinit var capacitaEClasseFuoco2Ll: LinearLayout
    private lateinit var pesoSpinner: Spinner
    private lateinit var pesoTitleTv: TextView
    /**
     * These lists start empty, so until they are filled the spinners built from them show no
     * entries.
     */
    private var pesiCarrelatiArray: MutableList<String> = ArrayList()
    private var pesiPortatiliArray: MutableList<String> = ArrayList()
    private var capacitaCarrelatiArray: MutableList<String> = ArrayList()
    private var capacitaPortatiliArray: MutableList<String> = ArrayList()

    /**
     * Requires activity, tipoAttivita and salvaDatiButton to be set first, otherwise accessing a
     * lateinit property throws. The button label is set before data is loaded.
     */
    private fun populateUI() {
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_controllo)
            }
            TipoAttivita.SORVEGLIANZA -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_sorveglianza)
            }
            TipoAttivita.SOSTITUZIONE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_sostituzione)
            }
            TipoAttivita.CAMBIO_QRCODE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.effettua_cambio_qr)
            }
            TipoAttivita.ISPEZIONE -> {
                salvaDatiButton.text = activity.resources.getString(R.string.fine)
            }
            else -> {
                salvaDatiButton.text = activity.resources.getString(R.string.salva_dati)
            }
        }
        getDataFromDB()
    }

    // Shows or hides the weight, capacity and foam analysis fields according to the extinguisher type.
    fun refreshUIRespectTipoEstintore() {
        // Requires tipoEstintore and all the views to be set before the call.
        Log.d(TAG, "XX--refreshUIRespectTipoEstintore-->" + tipoEstintore)
        mainLl.visibility = View.VISIBLE

        if (mainLl.visibility == View.VISIBLE) {
            Log.d(TAG, "XX--refreshUIRespectTipoEstintore:tipoEstintore:" + tipoEstintore)
            tipoEstintoreTitleTv.text = TipoPresidioRegistry.getInstance().getName(tipoEstintore)
            salvaDatiButton.visibility = View.VISIBLE

            pesoSpinner.visibility = View.VISIBLE
            // The weight label is formatted with the type's capacity unit, so it changes whenever
            // the type changes.
            pesoTitleTv.text = resources.getString(R.string.peso, tipoEstintore.capacityUnit)

             // Carrelato is checked before portatile, so a type flagged as both gets the carrelati
             // lists. A type with neither flag hides the spinner, shows the free-text field and
             // gets an empty adapter.
             val aa: ArrayAdapter<String> = if (tipoEstintore.isCarrelato) {
                 // The adapter gets a copy, so anything the adapter does to its own list leaves
                 // pesiCarrelatiArray unchanged.
                 val arrayList: MutableList<String> = ArrayList()
                 arrayList.addAll(pesiCarrelatiArray)
                 pesoSpinner.visibility = View.VISIBLE
                 pesoValueEt.visibility = View.GONE
                 ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayList)
            } else {
                if (tipoEstintore.isPortatile) {
                     val arrayList: MutableList<String> = ArrayList()
                     arrayList.addAll(pesiPortatiliArray)
                     pesoSpinner.visibility = View.VISIBLE
                     pesoValueEt.visibility = View.GONE
                     ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayList)
                 } else {
                    pesoSpinner.visibility = View.GONE
                    pesoValueEt.visibility = View.VISIBLE
                    ArrayAdapter(context, android.R.layout.simple_spinner_item, ArrayList())
                }
            }
            pesoSpinner.adapter = aa

            if (tipoEstintore.isCarrelato) {
                capacitaSpinner.visibility = View.VISIBLE
                capacitaValueEt.visibility = View.GONE
                // toTypedArray takes a snapshot, so entries added to the list later appear only
                // after this method runs again.
                val aa1 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaCarrelatiArray.toTypedArray())
                capacitaSpinner.adapter = aa1
            } else {
                if (tipoEstintore.isPortatile) {
                    capacitaSpinner.visibility = View.VISIBLE
                    capacitaValueEt.visibility = View.GONE
                    val aa1 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaPortatiliArray.toTypedArray())
                    capacitaSpinner.adapter = aa1
                } else {
                    // Here no new adapter is set, so the hidden spinner keeps whichever adapter it
                    // had before.
                    capacitaSpinner.visibility = View.GONE
                    capacitaValueEt.visibility = View.VISIBLE
                }
            }

            // CO2 types hide the whole second capacity and fire class block.
            if (tipoEstintore.isCO2) {
                capacitaEClasseFuoco2Ll.visibility = View.GONE
            } else {
                capacitaEClasseFuoco2Ll.visibility = View.VISIBLE
            }

            if (tipoEstintore.isCarrelato) {
                capacita2Spinner.visibility = View.VISIBLE
                capacita2ValueEt.visibility = View.GONE
                // The second capacity spinner reuses the same capacity lists as the first, chosen
                // by the same carrelato-then-portatile order.
                val aa2 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaCarrelatiArray.toTypedArray())
                capacita2Spinner.adapter = aa2
            } else {
                if (tipoEstintore.isPortatile) {
                    capacita2Spinner.visibility = View.VISIBLE
                    capacita2ValueEt.visibility = View.GONE
                    val aa2 = ArrayAdapter(context, android.R.layout.simple_spinner_item, capacitaPortatiliArray.toTypedArray())
                    capacita2Spinner.adapter = aa2
                } else {
                    capacita2Spinner.visibility = View.GONE
                    capacita2ValueEt.visibility = View.VISIBLE
                }
            }

            // The foam analysis dates are shown only for idrico types and hidden for every other
            // type.
            if (tipoEstintore.isIdrico) {
                scadenzaAnalisiSchiumaLl.visibility = View.VISIBLE
                ultimaAnalisiSchiumaLl.visibility = View.VISIBLE
            } else {
                scadenzaAnalisiSchiumaLl.visibility = View.GONE
                ultimaAnalisiSchiumaLl.visibility = View.GONE
            }
        } else {
            salvaDatiButton.visibility = View.GONE
        }
    }
}
