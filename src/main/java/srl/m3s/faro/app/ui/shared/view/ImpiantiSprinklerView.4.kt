package srl.m3s.faro.app.ui.shared.view

import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico

/**
 * Holds the choice lists for the sprinkler-system form. Each category keeps a model list and a
 * label list with matching indexes.
 */
class ImpiantiSprinklerView : LinearLayout {
    private var tipoImpianti: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var tipoImpiantoArray: MutableList<String> = ArrayList()
    private var valvolaDiametri: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var valvolaDiametroArray: MutableList<String> = ArrayList()
    private var valvolaAttacchi: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var valvolaAttaccoArray: MutableList<String> = ArrayList()
    private var valvolaPns: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var valvolaPnArray: MutableList<String> = ArrayList()
    private var pressostatiTipi: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var pressostatiTipoArray: MutableList<String> = ArrayList()
    private var diluvioAttivazioni: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var diluvioAttivazioneArray: MutableList<String> = ArrayList()
    private var sprinklerAttacchi: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerAttaccoArray: MutableList<String> = ArrayList()
    private var sprinklerTipi1: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo1Array: MutableList<String> = ArrayList()
    private var sprinklerTipi2: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo2Array: MutableList<String> = ArrayList()
    private var sprinklerTipi3: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo3Array: MutableList<String> = ArrayList()
    private var sprinklerTipi4: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo4Array: MutableList<String> = ArrayList()
    private var sprinklerTipi5: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo5Array: MutableList<String> = ArrayList()
    private var sprinklerTipi6: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo6Array: MutableList<String> = ArrayList()
    private var sprinklerTipi7: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipo7Array: MutableList<String> = ArrayList()
    private var colori: MutableList<DatiPresidiDomainModel> = ArrayList()
    private var coloreArray: MutableList<String> = ArrayList()
    /**
     * With SupervisorJob, one failing load does not cancel the scope, so later calls can still
     * launch. Work runs on IO because the cache may hit the database.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Each call launches a new independent load, and the last one to finish decides the shown
     * data.
     */
    private fun getDataFromDB() {
        scope.launch {
            // Results are gathered into local lists first. The fields are cleared and refilled
            // only after the whole load has finished, so a throwing load leaves the previous
            // choices in place.
            val tipoImpiantoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaDiametroL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaAttaccoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val valvolaPnL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val pressostatiTipoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val diluvioAttivazioneL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerAttaccoL: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo1L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo2L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo3L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo4L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo5L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo6L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val sprinklerTipo7L: MutableList<DatiPresidiDomainModel> = ArrayList()
            val coloreL: MutableList<DatiPresidiDomainModel> = ArrayList()

            // Entries are routed by a case-insensitive match on proprieta. An entry whose
            // proprieta matches none of these names is dropped without notice.
            PresidioSpinnerDataCache.getOrLoad(TipoPresidioGenerico.IMPIANTO_SPRINKLER.sigla()).forEach {
                when {
                    it.proprieta.equals("tipo_impianto", true) -> tipoImpiantoL.add(it)
                    it.proprieta.equals("valvola_diametro", true) -> valvolaDiametroL.add(it)
                    it.proprieta.equals("valvola_attacco", true) -> valvolaAttaccoL.add(it)
                    it.proprieta.equals("valvola_pn", true) -> valvolaPnL.add(it)
                    it.proprieta.equals("pressostati_tipo", true) -> pressostatiTipoL.add(it)
                    it.proprieta.equals("diluvio_attivazione", true) -> diluvioAttivazioneL.add(it)
                    it.proprieta.equals("sprinkler_attacco", true) -> sprinklerAttaccoL.add(it)
                    it.proprieta.equals("sprinkler_tipo_1", true) -> sprinklerTipo1L.add(it)
                    it.proprieta.equals("sprinkler_tipo_2", true) -> sprinklerTipo2L.add(it)
                    it.proprieta.equals("sprinkler_tipo_3", true) -> sprinklerTipo3L.add(it)
                    it.proprieta.equals("sprinkler_tipo_4", true) -> sprinklerTipo4L.add(it)
                    it.proprieta.equals("sprinkler_tipo_5", true) -> sprinklerTipo5L.add(it)
                    it.proprieta.equals("sprinkler_tipo_6", true) -> sprinklerTipo6L.add(it)
                    it.proprieta.equals("sprinkler_tipo_7", true) -> sprinklerTipo7L.add(it)
                    it.proprieta.equals("colore", true) -> coloreL.add(it)
                }
            }

            // Sorts the loaded entries by key and refills the model and label lists,
            // starting with an empty entry for the blank spinner choice.
            fun updateCacheAndArrays(
                models: MutableList<DatiPresidiDomainModel>,
                labels: MutableList<String>,
                loaded: MutableList<DatiPresidiDomainModel>
            ) {
                // Order follows chiave, not the displayed valore, so the labels may not appear
                // alphabetically.
                loaded.sortWith { model1, model2 -> model1.chiave.compareTo(model2.chiave) }
                models.clear()
                labels.clear()
                // Index 0 is always a blank model paired with an empty label, so the two lists
                // stay the same length and spinner position i maps to models[i]. For example,
                // three loaded entries give four items, with the blank one first.
                models.add(DatiPresidiDomainModel())
                labels.add("")
                for (model in loaded) {
                    models.add(model)
                    labels.add(model.valore)
                }
            }

            // Every category goes through the same refill, so each spinner starts with the blank
            // choice even when nothing was loaded for it.
            updateCacheAndArrays(tipoImpianti, tipoImpiantoArray, tipoImpiantoL)
            updateCacheAndArrays(valvolaDiametri, valvolaDiametroArray, valvolaDiametroL)
            updateCacheAndArrays(valvolaAttacchi, valvolaAttaccoArray, valvolaAttaccoL)
            updateCacheAndArrays(valvolaPns, valvolaPnArray, valvolaPnL)
            updateCacheAndArrays(pressostatiTipi, pressostatiTipoArray, pressostatiTipoL)
            updateCacheAndArrays(diluvioAttivazioni, diluvioAttivazioneArray, diluvioAttivazioneL)
            updateCacheAndArrays(sprinklerAttacchi, sprinklerAttaccoArray, sprinklerAttaccoL)
            updateCacheAndArrays(sprinklerTipi1, sprinklerTipo1Array, sprinklerTipo1L)
            updateCacheAndArrays(sprinklerTipi2, sprinklerTipo2Array, sprinklerTipo2L)
            updateCacheAndArrays(sprinklerTipi3, sprinklerTipo3Array, sprinklerTipo3L)
            updateCacheAndArrays(sprinklerTipi4, sprinklerTipo4Array, sprinklerTipo4L)
            updateCacheAndArrays(sprinklerTipi5, sprinklerTipo5Array, sprinklerTipo5L)
            updateCacheAndArrays(sprinklerTipi6, sprinklerTipo6Array, sprinklerTipo6L)
            updateCacheAndArrays(sprinklerTipi7, sprinklerTipo7Array, sprinklerTipo7L)
            updateCacheAndArrays(colori, coloreArray, coloreL)

            // The lists are filled on the IO dispatcher, but the spinner views must be updated on
            // the main thread.
            withContext(Dispatchers.Main) {
                updateSpinnerViews(this@ImpiantiSprinklerView)
            }
        }
    }
}
