package srl.m3s.faro.app.ui.shared.view

import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore

class EstintoreView : LinearLayout {

    private lateinit var classiIncendioCustomLl: LinearLayout
    private lateinit var classiIncendioCustomerSpinner: Spinner
    private lateinit var classiIncendioManualeLl: LinearLayout
    private var spinnerClassiIncendioCustomArrayAdapter: ArrayAdapter<String>? = null
    private lateinit var tipoEstintore: TipoPresidioEstintore
    private var pesoForIncendioCustomIndexSelected = ""
    private var classiIncendioDomainModelCustomArray: MutableList<ClasseIncendioDomainModel> = ArrayList()
    private var classiIncendioCustom: MutableList<String> = ArrayList()
    private var toOrderClasseIncendioDomainModelCustom: MutableList<ClasseIncendioDomainModel> = ArrayList()
    private var pesiCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var pesiCarrelatiArray: MutableList<String?> = ArrayList()
    private var pesiPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var pesiPortatiliArray: MutableList<String?> = ArrayList()
    private var capacitaCarrelati: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var capacitaPortatili: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var capacitaCarrelatiArray: MutableList<String?> = ArrayList()
    private var capacitaPortatiliArray: MutableList<String?> = ArrayList()
    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later launches still run;
     * work defaults to the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    constructor(context: Context) : super(context)

    /**
     * Rebuilds the fire-class choices for the weight in pesoForIncendioCustomIndexSelected. The
     * list is a blank entry, then matching classes, then the "altro" entry.
     */
    private fun setClassiIncendioForActualPeso() {
        // With no custom classes loaded, the custom spinner is hidden and the manual module is
        // shown instead.
        if (!toOrderClasseIncendioDomainModelCustom.isEmpty()) {
            val classeIncendioAltro = resources.getString(R.string.classe_incendio_altro)
            classiIncendioDomainModelCustomArray = ArrayList<ClasseIncendioDomainModel>()
            classiIncendioCustom = ArrayList<String>()
            // The blank placeholder at index 0 keeps classiIncendioDomainModelCustomArray and
            // classiIncendioCustom index-aligned, so a spinner position maps straight to a model.
            classiIncendioDomainModelCustomArray.add(ClasseIncendioDomainModel("", "", ""))
            // With no weight selected, only the blank and "altro" entries remain.
            if (pesoForIncendioCustomIndexSelected.length > 0) {
                for (classeIncendioDomainModel in toOrderClasseIncendioDomainModelCustom) {
                    // Weights are compared ignoring case, so "5KG" matches "5kg".
                    if (classeIncendioDomainModel.peso
                            .equals(pesoForIncendioCustomIndexSelected, ignoreCase = true)
                    ) {
                        classiIncendioDomainModelCustomArray.add(classeIncendioDomainModel)
                    }
                }
            }
            // "altro" is always added last, so the spinner offers at least the blank and "altro"
            // entries.
            classiIncendioDomainModelCustomArray.add(
                ClasseIncendioDomainModel(
                    classeIncendioAltro,
                    classeIncendioAltro,
                    classeIncendioAltro
                )
            )
            // ricostruisco array per lo spinner
            for (pc in classiIncendioDomainModelCustomArray) {
                // An empty tipoEstintore marks the placeholder and shows as a blank label. "altro"
                // is recognised by tipoEstintore equal to its own label.
                if (pc.tipoEstintore.length == 0) {
                    classiIncendioCustom.add("")
                } else {
                    if (pc.tipoEstintore.equals(classeIncendioAltro, ignoreCase = true)) {
                        classiIncendioCustom.add(classeIncendioAltro)
                    } else {
                        classiIncendioCustom.add(pc.classeIncendio)
                    }
                }
            }
            // spinner con classi incendio
            if (spinnerClassiIncendioCustomArrayAdapter == null) {
                spinnerClassiIncendioCustomArrayAdapter = ArrayAdapter<String>(
                    context,
                    android.R.layout.simple_spinner_item,
                    classiIncendioCustom
                )
                classiIncendioCustomerSpinner.adapter = spinnerClassiIncendioCustomArrayAdapter
            } else {
                spinnerClassiIncendioCustomArrayAdapter?.clear()
                spinnerClassiIncendioCustomArrayAdapter?.addAll(classiIncendioCustom)
                spinnerClassiIncendioCustomArrayAdapter?.notifyDataSetChanged()
            }
            classiIncendioCustomLl.visibility = VISIBLE
            classiIncendioManualeLl.visibility = GONE
        } else {
            // nascondo modulo classi incendio custom
            classiIncendioCustomLl.visibility = GONE
            // mostra modulo classi incendio manuale
            classiIncendioManualeLl.visibility = VISIBLE
        }
    }

    /**
     * Loads the spinner data off the main thread, then pushes it to the UI on Main.
     */
    private fun getDataFromDB() {
        Log.d(TAG, "getDataFromDB")
        scope.launch {
            val tempCapCarrellati = ArrayList<DatiPresidiDomainModel>()
            val tempCapPortatili = ArrayList<DatiPresidiDomainModel>()
            val tempPesoCarrellati = ArrayList<DatiPresidiDomainModel>()
            val tempPesoPortatili = ArrayList<DatiPresidiDomainModel>()
            // dati per campi spinner presidio
            val category = TipoPresidioRegistry.getCategory(tipoEstintore)
            val temp = PresidioSpinnerDataCache.getByCategory(category)
            Log.d(TAG, "#datiPresidi:" + temp.size)
            for (dpdm in temp) {
                // proprieta is matched ignoring case; any other value is dropped.
                if (dpdm.proprieta.equals("capacita_carrelati", ignoreCase = true)) {
                    tempCapCarrellati.add(dpdm)
                } else if (dpdm.proprieta.equals(
                        "capacita_portatili",
                        ignoreCase = true
                    )
                ) {
                    tempCapPortatili.add(dpdm)
                } else if (dpdm.proprieta.equals("peso_carrellati", ignoreCase = true)) {
                    tempPesoCarrellati.add(dpdm)
                } else if (dpdm.proprieta.equals("peso_portatili", ignoreCase = true)) {
                    tempPesoPortatili.add(dpdm)
                }
            }
            // pesi e capacità
            capacitaCarrelati = ArrayList<DatiPresidiDomainModel>()
            capacitaCarrelatiArray = ArrayList<String?>()
            capacitaPortatili = ArrayList<DatiPresidiDomainModel>()
            capacitaPortatiliArray = ArrayList<String?>()
            pesiCarrelati = ArrayList<DatiPresidiDomainModel>()
            pesiCarrelatiArray = ArrayList<String?>()
            pesiPortatili = ArrayList<DatiPresidiDomainModel>()
            pesiPortatiliArray = ArrayList<String?>()
            // Sorts by the digits inside chiave, not by string order, so "cap_9" comes before
            // "cap_10".
            Collections.sort(
                tempCapCarrellati,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            // Blank first entry keeps each model list aligned with its string list, with spinner
            // position 0 meaning no choice.
            capacitaCarrelati.add(DatiPresidiDomainModel())
            capacitaCarrelatiArray.add("")
            for (dpdm in tempCapCarrellati) {
                capacitaCarrelati.add(dpdm)
                capacitaCarrelatiArray.add(dpdm.valore)
            }
            Collections.sort(
                tempCapPortatili,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            capacitaPortatili.add(DatiPresidiDomainModel())
            capacitaPortatiliArray.add("")
            for (dpdm in tempCapPortatili) {
                capacitaPortatili.add(dpdm)
                capacitaPortatiliArray.add(dpdm.valore)
            }
            Collections.sort(
                tempPesoCarrellati,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            pesiCarrelati.add(DatiPresidiDomainModel())
            pesiCarrelatiArray.add("")
            for (dpdm in tempPesoCarrellati) {
                pesiCarrelati.add(dpdm)
                pesiCarrelatiArray.add(dpdm.valore)
            }
            Collections.sort(
                tempPesoPortatili,
                Comparator { o1, o2 ->
                    extractInt(o1.chiave) - extractInt(
                        o2.chiave
                    )
                })
            pesiPortatili.add(DatiPresidiDomainModel())
            pesiPortatiliArray.add("")
            for (dpdm in tempPesoPortatili) {
                pesiPortatili.add(dpdm)
                pesiPortatiliArray.add(dpdm.valore)
            }
            // classi incendio
            val siglaTipoPresidio = tipoEstintore.sigla()
            // Must be assigned before setClassiIncendioForActualPeso, which reads it.
            toOrderClasseIncendioDomainModelCustom =
                PresidioSpinnerDataCache.getClassiIncendio(siglaTipoPresidio).toMutableList()

            // create array classi incendio for peso de/selected
            setClassiIncendioForActualPeso()

            // update ui
            withContext(Dispatchers.Main) {
                // Spinner views may only be touched on the main thread.
                updateSpinnersOnMain(this@EstintoreView)
            }
        }
    }

    companion object {
        private val TAG: String? = EstintoreView::class.simpleName

        /**
         * Keeps only the digits and reads them as one number. "a1b2" gives 12, and a key with no
         * digits gives 0, so it sorts first. A digit run too long for Int makes toInt throw.
         */
        private fun extractInt(s: String): Int {
            val num = s.replace("\\D".toRegex(), "")
            return if (num.isEmpty()) 0 else num.toInt()
        }
    }
}
