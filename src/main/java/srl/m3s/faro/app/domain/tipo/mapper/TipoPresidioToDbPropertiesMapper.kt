/*
 * Holds string key constants, grouped into nested objects by presidio kind, with no logic of its
 * own. Several groups reuse the same key string: "tipo" appears in ImpiantoIdrico,
 * StazioneDiPompaggio, Manichette and GS, "colore" in ImpiantoEfc and ImpiantoSprinkler,
 * "apertura" in ImpiantoEfc and PortePortoni, and "capacita_portatili" in Estintori and GS. The
 * group a constant is read from therefore carries its meaning, not the string alone.
 */
package srl.m3s.faro.app.domain.tipo.mapper

/**
 * These are const val, so their values are inlined at each use site, and changing a string takes
 * effect only after every module that reads it is recompiled.
 */
object TipoPresidioToDbPropertiesMapper {

    object Estintori {
        const val CAPACITA_SPEGNIMENTO_PORTATILI_PROPERTY_KEY = "capacita_portatili"
        const val CAPACITA_SPEGNIMENTO_CARRELLATI_PROPERTY_KEY = "capacita_carrelati"
        const val PESO_PORTATILI_PROPERTY_KEY = "peso_portatili"
        const val PESO_CARRELLATI_PROPERTY_KEY = "peso_carrellati"
    }

    object ImpiantoEfc {
        const val COLORE_PROPERTY_KEY = "colore"
        const val APERTURA_PROPERTY_KEY = "apertura"
        const val ANTE_PROPERTY_KEY = "ante"
        const val TIPO_PROTEZIONE_PROPERTY_KEY = "tipo_protezioni"
        const val FUNZIONAMENTO_PROPERTY_KEY = "funzionamento"
    }

    object ImpiantoIdrico {
        const val TIPO_PROPERTY_KEY = "tipo"
        const val ATTACCO_PROPERTY_KEY = "attacco"
        const val DN_PROPERTY_KEY = "dn"
        const val USCITA_PROPERTY_KEY = "uscita"
        const val ALIMENTAZIONE_PROPERTY_KEY = "alimentazione"
        const val MATERIALE_PROPERTY_KEY = "materiale"
    }

    object StazioneDiPompaggio {
        const val TIPO_PROPERTY_KEY = "tipo"
        const val ADESCANTE_PROPERTY_KEY = "adescante"
    }

    /**
     * The seven sprinkler type keys, sprinkler_tipo_1 through sprinkler_tipo_7, are separate
     * constants rather than a generated sequence, so adding an eighth means adding another
     * constant by hand.
     */
    object ImpiantoSprinkler {
        const val SPRINKLER_TIPO_1_PROPERTY_KEY = "sprinkler_tipo_1"
        const val SPRINKLER_TIPO_2_PROPERTY_KEY = "sprinkler_tipo_2"
        const val SPRINKLER_TIPO_3_PROPERTY_KEY = "sprinkler_tipo_3"
        const val SPRINKLER_TIPO_4_PROPERTY_KEY = "sprinkler_tipo_4"
        const val SPRINKLER_TIPO_5_PROPERTY_KEY = "sprinkler_tipo_5"
        const val SPRINKLER_TIPO_6_PROPERTY_KEY = "sprinkler_tipo_6"
        const val SPRINKLER_TIPO_7_PROPERTY_KEY = "sprinkler_tipo_7"
        const val PRESSOSTATI_TIPO_PROPERTY_KEY = "pressostati_tipo"
        const val DILUVIO_ATTIVAZIONE_PROPERTY_KEY = "diluvio_attivazione"
        const val SPRINKLER_ATTACCO_PROPERTY_KEY = "sprinkler_attacco"
        const val VALVOLA_ATTACCO_PROPERTY_KEY = "valvola_attacco"
        const val COLORE_PROPERTY_KEY = "colore"
        const val TIPO_IMPIANTO_PROPERTY_KEY = "tipo_impianto"
        const val VALVOLA_DIAMETRO_PROPERTY_KEY = "valvola_diametro"
        const val VALVOLA_PN_PROPERTY_KEY = "valvola_pn"
    }

    object Manichette {
        const val TIPO_PROPERTY_KEY = "tipo"
        const val DIAMETRO_PROPERTY_KEY = "diametro"
        const val LUNGHEZZA_PROPERTY_KEY = "lunghezza"
        const val RACCORDO_PROPERTY_KEY = "raccordo"
    }

    /**
     * This nested Irai object holds only keys and is separate from the top-level Irai object in
     * the tipo package, which shares its simple name. The imports decide which of the two a
     * reference resolves to.
     */
    object Irai {
        const val TIPOLOGIA_PROPERTY_KEY = "tipologia"
        const val NORMATIVA_PROPERTY_KEY = "normativa"
        const val COLLEGAMENTO_RIVELATORE_PROPERTY_KEY = "collegamento_rivelatore"
        const val COLLEGAMENTO_ACCESSORIO_PROPERTY_KEY = "collegamento_accessorio"
        const val TIPOLOGIA_CENTRALE_PROPERTY_KEY = "tipologia_centrale"
        const val STATO_RIVELATORE_PROPERTY_KEY = "stato_rivelatore"
        const val STATO_ACCESSORIO_PROPERTY_KEY = "stato_accessorio"
        const val STATO_ZONA_PROPERTY_KEY = "stato_zona"
        const val STATO_LINEA_PROPERTY_KEY = "stato_linea"
        const val TIPOLOGIA_RIVELATORE_PROPERTY_KEY = "tipologia_rivelatore"
        const val TIPOLOGIA_ACCESSORIO_PROPERTY_KEY = "tipologia_accessorio"
        const val TIPOLOGIA_LINEA_PROPERTY_KEY = "tipologia_linea"
        const val TIPOLOGIA_INTERFACCIATO_PROPERTY_KEY = "tipologia_interfacciato"
    }

    object PortePortoni {
        const val APERTURA_PROPERTY_KEY = "apertura"
        const val DOTAZIONE_PROPERTY_KEY = "dotazione"
    }

    /**
     * Maniglioni has a single key, "anta", which is distinct from the plural "ante" key in
     * ImpiantoEfc.
     */
    object Maniglioni {
        const val ANTA_PROPERTY_KEY = "anta"
    }

    object GS {
        const val TIPO_PROPERTY_KEY = "tipo"
        const val ESTINGUENTE_PROPERTY_KEY = "estinguente"
        const val CAPACITA_PORTATILI_PROPERTY_KEY = "capacita_portatili"
    }
}
