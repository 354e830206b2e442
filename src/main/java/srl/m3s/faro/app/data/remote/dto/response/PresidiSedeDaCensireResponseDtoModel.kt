/*
 * Describes the JSON body of a server response so that Gson can read it into Kotlin objects. The
 * outer object holds one list of maps. Each map goes from a string key to a list of records of the
 * nested class. Each record is a flat set of optional attributes. The annotation strings, not the
 * Kotlin property names, decide which JSON keys are read, so a property can be renamed freely but
 * changing an annotation changes the data it gets. Nothing here validates, converts or computes:
 * dates and most codes stay as the raw strings the server sent, to be interpreted by whoever
 * consumes the records.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Root of the response, read from the "presidi" key. Its list holds one map per element of the
 * JSON array, and each map may carry several keys, each with its own list. For example,
 * [{"a":[…],"b":[…]}] gives one map with two lists, while [{"a":[…]},{"b":[…]}] gives two maps
 * with one list each. Consumers must walk both levels to reach every record. The class is not a
 * data class, so two instances with equal content still compare by identity and print without
 * their fields.
 */
class PresidiSedeDaCensireResponseDtoModel(

    @SerializedName("presidi")
    val presidi: List<Map<String, List<PresidioSedeDaCensireDtoModel>>>,
) {

    /**
     * One record inside the lists above, with every attribute the server may send for it, most of
     * them nullable. A key that is absent or JSON null leaves its property null. Fields typed Int?
     * expect whole numbers: a fractional value such as 1.5 makes Gson fail the whole parse, not
     * just this field. The old code is read from "vecchio_codice" or, failing that, from
     * "matricola". If both keys appear, the last one parsed wins, and only "vecchio_codice" is
     * written when serializing. The checklist map receives JSON object keys, which are always
     * strings, and Gson turns them into Int, so a non-numeric key such as "x" breaks parsing.
     * Date-like fields such as the review or expiry dates stay unparsed strings, so comparing or
     * sorting them needs conversion first. Nested lists of hydrant sub-records are kept as
     * separate typed lists, each nullable on its own.
     */
    class PresidioSedeDaCensireDtoModel(
        @SerializedName("id")
        val id: Long,

        @SerializedName("codice_qr")
        val codiceQr: String?,

        @SerializedName("numero_progressivo")
        val numeroProgressivo: String?,

        @SerializedName("numero")
        val numero: String?,

        @SerializedName("vecchio_codice", alternate = ["matricola"])
        val vecchioCodice: String?,

        @SerializedName("ubicazione")
        val ubicazione: String?,

        @SerializedName("note")
        val note: String?,

        @SerializedName("checklist")
        val checklist: Map<Int, String>?,

        @SerializedName("fine_vita")
        val dataFineVita: String?,


        @SerializedName("ultima_attivita_interna")
        val dataUltimaAttivitaInterna: String?,

        @SerializedName("ultimo_controllo")
        val ultimoControllo: String?,

        @SerializedName("ultima_sorveglianza")
        val ultimaSorveglianza: String?,

        @SerializedName("peso")
        val peso: Int?,

        @SerializedName("classe_incendio")
        val classeIncendio: String?,

        @SerializedName("scadenza_revisione")
        val scadenzaRevisione: String?,

        @SerializedName("prossimo_controllo")
        val prossimoControllo: String?,

        @SerializedName("scadenza_analisi_schiuma")
        val scadenzaAnalisiSchiuma: String?,

        @SerializedName("ultima_analisi_schiuma")
        val ultimaAnalisiSchiuma: String?,

        @SerializedName("produttore")
        val produttore: String?,

        @SerializedName("ante")
        val ante: Int?,

        @SerializedName("rei")
        val rei: String?,

        @SerializedName("dotazione")
        val dotazione: Int?,

        @SerializedName("apertura")
        val apertura: Int?,

        @SerializedName("anno_fabbricazione")
        val annoFabbricazione: String?,

        @SerializedName("scadenza_collaudo")
        val scadenzaCollaudo: String?,

        @SerializedName("marca")
        val marca: String?,

        @SerializedName("tipo")
        val tipo: Int?,

        @SerializedName("diametro")
        val diametro: Int?,

        @SerializedName("raccordo")
        val raccordo: Int?,

        @SerializedName("lunghezza")
        val lunghezza: Int?,

        @SerializedName("safe_crash")
        val safeCrash: String?,

        @SerializedName("lancia")
        val lancia: String?,

        @SerializedName("sella")
        val sella: String?,

        @SerializedName("chiave")
        val chiave: String?,

        @SerializedName("cartello")
        val cartello: String?,

        @SerializedName("capacita")
        val capacita: Int?,

        @SerializedName("estinguente")
        val estinguente: Int?,

        @SerializedName("controllo_miscelatore")
        val controlloMiscelatore: String?,

        @SerializedName("anta")
        val anta: Int?,

        @SerializedName("scrocchi")
        val scrocchi: Int?,

        @SerializedName("marchio_ce")
        val marchioCe: String?,

        @SerializedName("modello")
        val modello: String?,

        @SerializedName("doppio_operatore")
        val doppioOperatore: String?,

        @SerializedName("ultima_revisione")
        val ultimaRevisione: String?,

        @SerializedName("prossima_revisione")
        val prossimaRevisione: String?,

        @SerializedName("ultimo_collaudo")
        val ultimoCollaudo: String?,

        @SerializedName("prossimo_collaudo")
        val prossimoCollaudo: String?,

        @SerializedName("ricarica")
        val ricarica: String?,

        @SerializedName("ultima_sanificazione")
        val ultimaSanificazione: String?,

        @SerializedName("prossima_sanificazione")
        val prossimaSanificazione: String?,

        @SerializedName("tipo_filtro")
        val tipoFiltro: String?,

        @SerializedName("produzione_filtro")
        val produzioneFiltro: String?,

        @SerializedName("scadenza_filtro")
        val scadenzaFiltro: String?,

        @SerializedName("adescante")
        val adescante: Int?,

        @SerializedName("potenza_motore")
        val potenzaMotore: String?,

        @SerializedName("portata")
        val portata: String?,

        @SerializedName("pressione")
        val pressione: String?,

        @SerializedName("idranti")
        val idranti: String?,

        @SerializedName("sprinkler")
        val sprinkler: String?,

        @SerializedName("misuratore_portata")
        val misuratorePortata: String?,

        @SerializedName("ultima_manutenzione")
        val ultimaManutenzione: String?,

        @SerializedName("codice_prodotto")
        val codiceProdotto: String?,

        @SerializedName("quantita")
        val quantita: String?,

        @SerializedName("anno_installazione")
        val annoInstallazione: String?,

        @SerializedName("anticaduta_presenti")
        val anticadutaPresenti: String?,

        @SerializedName("anticaduta_necessari")
        val anticadutaNecessari: String?,

        @SerializedName("tipo_protezioni")
        val tipoProtezioni: Int?,

        @SerializedName("marcato_ce")
        val marcatoCe: String?,

        @SerializedName("funzionamento")
        val funzionamento: Int?,

        @SerializedName("colore")
        val colore: Int?,

        @SerializedName("bombolina_marca")
        val bombolinaMarca: String?,

        @SerializedName("bombolina_peso")
        val bombolinaPeso: String?,

        @SerializedName("bombolina_dimensione")
        val bombolinaDimensione: String?,

        @SerializedName("tempo_apertura")
        val tempoApertura: String?,

        @SerializedName("prova_apertura")
        val provaApertura: String?,

        @SerializedName("integrita_struttura")
        val integritaStruttura: String?,

        @SerializedName("progetto")
        val progetto: String?,

        @SerializedName("manuale")
        val manuale: String?,

        @SerializedName("collegamento")
        val collegamento: String?,

        @SerializedName("registro")
        val registro: String?,

        @SerializedName("altezza")
        val altezza: String?,

        @SerializedName("norma_uni9489")
        val normaUni9489: String?,

        @SerializedName("norma_uni12845")
        val normaUni12845: String?,

        @SerializedName("norma_nfpa13")
        val normaNfpa13: String?,

        @SerializedName("norma_ulfm")
        val normaUlfm: String?,

        @SerializedName("norma_nfra15")
        val normaNfra15: String?,

        @SerializedName("tipo_impianto")
        val tipoImpianto: Int?,

        @SerializedName("valvola_modello")
        val valvolaModello: String?,

        @SerializedName("valvola_diametro")
        val valvolaDiametro: Int?,

        @SerializedName("valvola_produttore")
        val valvolaProduttore: String?,

        @SerializedName("valvola_attacco")
        val valvolaAttacco: Int?,

        @SerializedName("valvola_pn")
        val valvolaPn: Int?,

        @SerializedName("flussostati_presenti")
        val flussostatiPresenti: String?,

        @SerializedName("flussostati_quantita")
        val flussostatiQuantita: String?,

        @SerializedName("flussostati_modello")
        val flussostatiModello: String?,

        @SerializedName("flussostati_diametro")
        val flussostatiDiametro: String?,

        @SerializedName("pressostati_tipo")
        val pressostatiTipo: Int?,

        @SerializedName("pressostati_marca")
        val pressostatiMarca: String?,

        @SerializedName("pressostati_modello")
        val pressostatiModello: String?,

        @SerializedName("diluvio_attivazione")
        val diluvioAttivazione: Int?,

        @SerializedName("sprinkler_produttore")
        val sprinklerProduttore: String?,

        @SerializedName("sprinkler_erogatori")
        val sprinklerErogatori: String?,

        @SerializedName("sprinkler_attacco")
        val sprinklerAttacco: Int?,

        @SerializedName("sprinkler_tipo_1")
        val sprinklerTipo1: Int?,

        @SerializedName("sprinkler_tipo_2")
        val sprinklerTipo2: Int?,

        @SerializedName("sprinkler_tipo_3")
        val sprinklerTipo3: Int?,

        @SerializedName("sprinkler_tipo_4")
        val sprinklerTipo4: Int?,

        @SerializedName("sprinkler_tipo_5")
        val sprinklerTipo5: Int?,

        @SerializedName("sprinkler_tipo_6")
        val sprinklerTipo6: Int?,

        @SerializedName("sprinkler_tipo_7")
        val sprinklerTipo7: Int?,

        @SerializedName("altezza_erogatore")
        val altezzaErogatore: String?,

        @SerializedName("alimentazioni_acquedotti")
        val alimentazioniAcquedotti: String?,

        @SerializedName("alimentazioni_serbatoio_gravita")
        val alimentazioniSerbatoioGravita: String?,

        @SerializedName("alimentazioni_pompe")
        val alimentazioniPompe: String?,

        @SerializedName("alimentazioni_serbatoio_vasca")
        val alimentazioniSerbatoioVasca: String?,

        @SerializedName("alimentazioni_motopompe")
        val alimentazioniMotopompe: String?,

        @SerializedName("ricambi")
        val ricambi: String?,

        @SerializedName("bar_rilevati")
        val barRilevati: String?,

        @SerializedName("idranti_sopra_suolo")
        val idrantiSopraSuolo: List<IdrantiSopraSuoloDtoModel>?,

        @SerializedName("idranti_sotto_suolo")
        val idrantiSottoSuolo: List<IdrantiSottoSuoloDtoModel>?,

        @SerializedName("rubinetti")
        val idrantiRubinetti: List<IdrantiRubinettiDtoModel>?,

        @SerializedName("attacchi_vvff")
        val idrantiAttaccoVvf: List<IdrantiAttaccoVvffDtoModel>?,

        @SerializedName("descrizione")
        val descrizione: String?,
    )
}
