/*
 * Holds the string keys under which per-type properties are stored, in one nested holder class per
 * kind of equipment. There is no logic here, only constants. Keys are unique only within a holder:
 * "tipo", "apertura" and "colore" recur across groups. A reader must therefore know which kind of
 * equipment a property set belongs to before interpreting a key.
 */
package srl.m3s.faro.app.helper.tipo.mapper;

public class TipoPresidioToDbPropertiesMapper {

    /**
     * Portable and wheeled extinguishers keep weight and extinguishing capacity under separate
     * keys, four in all.
     */
    public static final class Estintori {
        public final static String PESO_PORTATILI_PROPERTY_KEY = "peso_portatili";
        public final static String PESO_CARRELLATI_PROPERTY_KEY = "peso_carrellati";
        /**
         * The two capacity strings are identical to GS.CAPACITA_PORTATILI_PROPERTY_KEY and
         * GS.CAPACITA_CARRELLATI__PROPERTY_KEY, so both groups use the same stored property names.
         */
        public final static String CAPACITA_SPEGNIMENTO_PORTATILI_PROPERTY_KEY = "capacita_portatili";
        public final static String CAPACITA_SPEGNIMENTO_CARRELLATI_PROPERTY_KEY = "capacita_carrelati";
    }

    public static final class PortePortoni {
        public final static String APERTURA_PROPERTY_KEY = "apertura";
        public final static String DOTAZIONE_PROPERTY_KEY = "dotazione";
    }

    public static final class Manichette {
        public final static String TIPO_PROPERTY_KEY = "tipo";
        public final static String LUNGHEZZA_PROPERTY_KEY = "lunghezza";
        public final static String DIAMETRO_PROPERTY_KEY = "diametro";
        public final static String RACCORDO_PROPERTY_KEY = "raccordo";
    }

    /**
     * Besides a single capacita key, this group repeats the extinguisher strings for portable and
     * wheeled capacity.
     */
    public static final class GS {
        public final static String TIPO_PROPERTY_KEY = "tipo";
        public final static String ESTINGUENTE_PROPERTY_KEY = "estinguente";
        public final static String CAPACITA_PROPERTY_KEY = "capacita";
        public final static String CAPACITA_PORTATILI_PROPERTY_KEY = "capacita_portatili";
        public final static String CAPACITA_CARRELLATI__PROPERTY_KEY = "capacita_carrelati";
    }

    public static final class Maniglioni {
        public final static String ANTA_PROPERTY_KEY = "anta";
    }

    public static class StazioneDiPompaggio {
        /**
         * The same "tipo" string is also used by Manichette, GS and ImpiantoIdrico.
         */
        public final static String TIPO_PROPERTY_KEY = "tipo";
        public final static String ADESCANTE_PROPERTY_KEY = "adescante";
    }

    /**
     * The stored name for the protection type is tipo_protezioni. The "apertura" value matches the
     * PortePortoni key.
     */
    public static final class ImpiantoEfc {
        public final static String TIPO_PROTEZIONE_PROPERTY_KEY = "tipo_protezioni";
        public final static String COLORE_PROPERTY_KEY = "colore";
        public final static String ANTE_PROPERTY_KEY = "ante";
        public final static String APERTURA_PROPERTY_KEY = "apertura";
        public final static String FUNZIONAMENTO_PROPERTY_KEY = "funzionamento";
    }

    /**
     * Seven numbered slots, sprinkler_tipo_1 to sprinkler_tipo_7, sit beside the attacco,
     * valvola_, diluvio_ and pressostati_ keys. A further slot would need a new numbered constant.
     */
    public static final class ImpiantoSprinkler {
        public final static String TIPO_IMPIANTO_PROPERTY_KEY = "tipo_impianto";
        public final static String COLORE_PROPERTY_KEY = "colore";
        public final static String SPRINKLER_ATTACCO_PROPERTY_KEY = "sprinkler_attacco";
        public final static String SPRINKLER_TIPO_1_PROPERTY_KEY = "sprinkler_tipo_1";
        public final static String SPRINKLER_TIPO_2_PROPERTY_KEY = "sprinkler_tipo_2";
        public final static String SPRINKLER_TIPO_3_PROPERTY_KEY = "sprinkler_tipo_3";
        public final static String SPRINKLER_TIPO_4_PROPERTY_KEY = "sprinkler_tipo_4";
        public final static String SPRINKLER_TIPO_5_PROPERTY_KEY = "sprinkler_tipo_5";
        public final static String SPRINKLER_TIPO_6_PROPERTY_KEY = "sprinkler_tipo_6";
        public final static String SPRINKLER_TIPO_7_PROPERTY_KEY = "sprinkler_tipo_7";
        public final static String VALVOLA_ATTACCO_PROPERTY_KEY = "valvola_attacco";
        public final static String VALVOLA_DIAMETRO_PROPERTY_KEY = "valvola_diametro";
        public final static String VALVOLA_PN_PROPERTY_KEY = "valvola_pn";
        public final static String DILUVIO_ATTIVAZIONE_PROPERTY_KEY = "diluvio_attivazione";
        public final static String PRESSOSTATI_TIPO_PROPERTY_KEY = "pressostati_tipo";
    }

    /**
     * The dn, uscita and alimentazione keys exist only in this group; "tipo" is shared with other
     * holders.
     */
    public static class ImpiantoIdrico {
        public final static String TIPO_PROPERTY_KEY = "tipo";
        public final static String MATERIALE_PROPERTY_KEY = "materiale";
        public final static String ATTACCO_PROPERTY_KEY = "attacco";
        public final static String DN_PROPERTY_KEY = "dn";
        public final static String USCITA_PROPERTY_KEY = "uscita";
        public final static String ALIMENTAZIONE_PROPERTY_KEY = "alimentazione";
    }

}
