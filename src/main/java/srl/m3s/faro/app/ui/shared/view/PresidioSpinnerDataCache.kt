package srl.m3s.faro.app.ui.shared.view

import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.ui.shared.UiDataLayerHelper

/**
 * Cache singleton per la lista dei [DatiPresidiDomainModel] usati dagli spinner.
 *
 * Evita di interrogare più volte il data layer per la stessa chiave: il primo accesso carica
 * i dati tramite [UiDataLayerHelper], i successivi restituiscono il valore memorizzato.
 *
 * ## Thread safety
 * [cache] è un [MutableMap] non thread-safe.
 */
object PresidioSpinnerDataCache {

    /** Chiave: sigla presidio (o `"cat:<categoria>"`) → lista dati presidio. */
    private val cache = mutableMapOf<String, List<DatiPresidiDomainModel>>()

    /**
     * Restituisce la lista dei [DatiPresidiDomainModel] per la [sigla] indicata.
     *
     * - Se la sigla è già in cache, restituisce il valore cached senza interrogare il DB.
     * - Altrimenti delega al [UiDataLayerHelper] e memorizza il risultato.
     *
     * @param sigla sigla del presidio.
     * @return Lista di [DatiPresidiDomainModel] del presidio.
     */
    suspend fun getOrLoad(sigla: String): List<DatiPresidiDomainModel> {
        // The helper is required even on a cache hit: a missing instance fails here before the
        // cache is read.
        val helper = UiDataLayerHelper.getInstance()!!
        // The loader runs only for an absent key. An empty list is stored and never reloaded. If
        // the loader throws, nothing is stored and the next call retries.
        return cache.getOrPut(sigla) { helper.getDatiPresidio(sigla) }
    }

    /**
     * Restituisce gli elementi per la categoria indicata.
     *
     * Usa una chiave di cache distinta rispetto a [getOrLoad] per evitare collisioni con la lista piena.
     *
     * @param category stringa di categoria, passata direttamente al [UiDataLayerHelper].
     * @return Lista di [DatiPresidiDomainModel] per la categoria indicata.
     */
    suspend fun getByCategory(category: String): List<DatiPresidiDomainModel> {
        val helper = UiDataLayerHelper.getInstance()!!
        // The "cat:" prefix keeps a category entry apart from a sigla entry with the same text, so
        // each is loaded once.
        return cache.getOrPut("cat:$category") { helper.getDatiPresidio(category) }
    }

    /**
     * Restituisce la lista delle [ClasseIncendioDomainModel] specifiche per la [sigla] indicata.
     * Utilizza [UiDataLayerHelper.getClassiIncendio], senza cache.
     *
     * @param sigla sigla del presidio.
     * @return Lista di [ClasseIncendioDomainModel].
     */
    suspend fun getClassiIncendio(sigla: String): List<ClasseIncendioDomainModel> {
        // Not cached, so every call reaches the helper.
        val helper = UiDataLayerHelper.getInstance()!!
        return helper.getClassiIncendio(sigla)
    }
}
