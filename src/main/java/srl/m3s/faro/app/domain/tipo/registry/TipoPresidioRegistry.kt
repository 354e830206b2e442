/*
 * Keeps one shared, lock-guarded map from sigla to presidio type, plus a parallel map from sigla
 * to display name. Lookups find nothing until setup runs. setup clears both maps, then registers
 * the estintore, porta/portone and generico enum entries in that order, taking their names from
 * the resolver. It then adds custom types only for codes not already taken. getAll keeps insertion
 * order because codes is a LinkedHashMap.
 */
package srl.m3s.faro.app.domain.tipo.registry

import srl.m3s.faro.app.domain.model.TipologiaPresidioDomainModel
import srl.m3s.faro.app.domain.tipo.TipoPresidioDisplayNameResolver
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidioStandard
import srl.m3s.faro.app.domain.tipo.custom.TipoPresidioCustom
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioPortaPortone

class TipoPresidioRegistry private constructor() {

    private val codes: LinkedHashMap<String, TipoPresidio> = LinkedHashMap()
    private val names: HashMap<String, String> = HashMap()

    @Synchronized
    fun setup(
        tipologieCustom: List<TipologiaPresidioDomainModel>?,
        nameResolver: TipoPresidioDisplayNameResolver
    ) {
        codes.clear()
        names.clear()

        // Standards are registered first so that the containsKey check in registerCustoms lets a
        // standard keep its sigla. For example, a custom code equal to a standard sigla is dropped
        // together with its name.
        registerStandard(TipoPresidioEstintore.entries.toTypedArray(), nameResolver)
        registerStandard(TipoPresidioPortaPortone.entries.toTypedArray(), nameResolver)
        registerStandard(TipoPresidioGenerico.entries.toTypedArray(), nameResolver)
        registerCustoms(tipologieCustom)
    }

    private fun registerStandard(values: Array<out TipoPresidioStandard>, nameResolver: TipoPresidioDisplayNameResolver) {
        values.forEach { standard ->
            val sigla = standard.sigla()
            val displayName = nameResolver.resolveDisplayName(standard)
            codes[sigla] = standard
            names[sigla] = displayName
        }
    }

    private fun registerCustoms(tipologieCustom: List<TipologiaPresidioDomainModel>?) {
        tipologieCustom?.forEach { domainModel ->
            val code = domainModel.code
            val name = domainModel.name
            // Among custom types, the first model with a given code wins, and later duplicates are
            // ignored.
            if (!codes.containsKey(code)) {
                codes[code] = TipoPresidioCustom(code)
                names[code] = name
            }
        }
    }

    @Synchronized
    fun getAll(): List<TipoPresidio> {
        return codes.values.toList()
    }

    @Synchronized
    fun find(code: String): TipoPresidio? {
        return codes[code]
    }

    @Synchronized
    fun getName(tipoPresidio: TipoPresidio): String? {
        return names[tipoPresidio.sigla()]
    }

    companion object {
        @Volatile
        private var instance: TipoPresidioRegistry? = null

        /**
         * getInstance is synchronized, so at most one registry is ever created, and it stays empty
         * until setup is called.
         */
        @Synchronized
        fun getInstance(): TipoPresidioRegistry {
            if (instance == null) {
                instance = TipoPresidioRegistry()
            }
            return instance!!
        }

        /**
         * Every TipoPresidioEstintore maps to the category "ES"; any other type's category is its
         * own sigla.
         */
        fun getCategory(tipoPresidio: TipoPresidio): String {
            return if (tipoPresidio is TipoPresidioEstintore) {
                "ES"
            } else {
                tipoPresidio.sigla()
            }
        }

        fun isHumidityDetectionRequired(tipoPresidio: TipoPresidio): Boolean {
            return if (tipoPresidio is TipoPresidioEstintore) {
                tipoPresidio.isHumidityDetectionRequired
            } else {
                false
            }
        }
    }
}
