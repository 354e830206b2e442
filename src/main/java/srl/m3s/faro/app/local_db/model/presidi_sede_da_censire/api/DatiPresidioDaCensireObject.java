/*
 * Turns one JSON object describing an equipment record awaiting census into flat fields, all
 * filled once by the constructor through Gson's tree API. Each known key is copied only when it is
 * present and not JSON null, so an absent key leaves its field at its initial value: null for
 * String and Integer fields, 0 for id, false for censito and "" for tipologia. Scalar keys become
 * String or Integer fields, and the checklist object becomes an Integer-keyed map. Four nested
 * arrays are passed element by element to the JsonObject constructors of the detail classes. Two
 * reads depend on earlier ones: matricola overwrites vecchio_codice, and ultimo_controllo replaces
 * ultima_manutenzione, so the order of the steps matters.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiAttaccoVvfObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiRubinettiObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSopraSuoloObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSottoSuoloObject;

/**
 * Almost all state is public and mutable. The exceptions are id, exposed through getId, and
 * checklist.
 */
public class DatiPresidioDaCensireObject {

    /**
     * Never read from the JSON, so each instance starts with an empty string here, not null. Any
     * other value has to be assigned after construction.
     */
    public String tipologia = "";
    /**
     * No JSON key feeds this flag, and the constructor sets it to false again. Each freshly parsed
     * record therefore starts as not censused, whatever the payload holds.
     */
    public boolean censito = false;

    /**
     * Filled from the "id" key with getAsLong. It stays 0 when the key is missing or null, so an
     * id of 0 cannot be told apart from an absent one.
     */
    private long id;
    /**
     * The parsed ones are copied through getAsString, which gives the text form of a JSON number
     * or boolean, so 42 is stored as "42" and true as "true". vecchio_codice can also be
     * overwritten from the "matricola" key.
     */
    public String numero_progressivo,numero,unita,codice_qr,ubicazione,vecchio_codice,note,ultimo_controllo,ultima_sorveglianza,scadenza_analisi_schiuma,ultima_analisi_schiuma;
    /**
     * Built from the "checklist" JSON object, with Gson turning each member name into an Integer
     * key, so {"3":"ok"} gives key 3 mapped to "ok". Null when the key is missing or null.
     */
    private HashMap<Integer,String> checklist;
    /**
     * These come from the differently named keys "fine_vita" and "ultima_attivita_interna", not
     * from keys matching the field names.
     */
    public String dataFineVita,dataUltimaAttivitaInterna;

    //comuni
    public Integer peso, id_attivita;

    //tipologie
    public String classe_incendio;
    /**
     * Kept as text even when the JSON sends a number, so a year sent as 2015 is stored as the
     * string "2015".
     */
    public String anno_fabbricazione;
    public String scadenza_collaudo;
    public String scadenza_revisione;
    /**
     * Copied as given, with no date parsing or validation, so the format is whatever the payload
     * carries.
     */
    public String prossimo_controllo, prossima_sorveglianza;
    public String produttore,rei,tipo_filtro,produzione_filtro,scadenza_filtro;
    /**
     * Integer wrappers are used rather than int so that null can mark a missing or null key.
     * getAsInt truncates a fractional JSON number (2.7 gives 2) and parses a numeric string ("5"
     * gives 5). A non-numeric string throws NumberFormatException out of the constructor.
     */
    public Integer ante,dotazione,apertura,tipo,diametro,raccordo,lunghezza,capacita,estinguente,anta,scrocchi;
    public String safe_crash,lancia,sella,chiave,cartello;
    public String marca,controllo_miscelatore,marchio_ce,modello,doppio_operatore,ultima_revisione;
    public String prossima_revisione,ultimo_collaudo,prossimo_collaudo,ricarica,ultima_sanificazione,prossima_sanificazione;
    public Integer adescante;
    /**
     * Values such as portata and pressione are stored as strings. A reading like 12.5 therefore
     * survives as "12.5" instead of being truncated the way the Integer fields would be.
     */
    public String potenza_motore,portata,pressione,idranti,sprinkler,misuratore_portata,ultima_manutenzione,codice_prodotto,quantita;
    public String anno_installazione,anticaduta_presenti,anticaduta_necessari;
    public Integer tipo_protezioni;
    public String marcato_ce;
    /**
     * Both are read with getAsInt and stay null when their keys are missing or null.
     */
    public Integer funzionamento,colore;
    //modulo_immagine_aggiuntive
    public String bombolina_marca,bombolina_peso,bombolina_dimensione,tempo_apertura,prova_apertura,integrita_struttura,progetto,manuale,collegamento,registro;
    //Norme di riferimento
    public String altezza,norma_uni9489,norma_uni12845,norma_nfpa13,norma_ulfm,norma_nfra15;
    //4 Impianto Sprinkler
    public Integer tipo_impianto;
    /**
     * The valve fields mix types: modello and produttore keep text, while diametro, attacco and pn
     * go through getAsInt. A non-numeric value for one of those three throws instead of being
     * stored.
     */
    public String valvola_modello;
    public Integer valvola_diametro;
    public String valvola_produttore;
    public Integer valvola_attacco;
    public Integer valvola_pn;
    /**
     * All four flow-switch fields are strings, including the diameter, unlike valvola_diametro,
     * which is an Integer.
     */
    public String flussostati_presenti,flussostati_quantita,flussostati_modello,flussostati_diametro;
    public Integer pressostati_tipo;
    public String pressostati_marca,pressostati_modello;
    public Integer diluvio_attivazione;
    //5 Erogatori
    public String sprinkler_produttore,sprinkler_erogatori;
    /**
     * Each of the seven type slots is read from its own numbered key, sprinkler_tipo_1 to
     * sprinkler_tipo_7. No list is used, so the record holds at most seven such values.
     */
    public Integer sprinkler_attacco,sprinkler_tipo_1,sprinkler_tipo_2,sprinkler_tipo_3,sprinkler_tipo_4,sprinkler_tipo_5,sprinkler_tipo_6,sprinkler_tipo_7;
    public String altezza_erogatore;
    //5 Alimentazioni
    public String alimentazioni_acquedotti,alimentazioni_serbatoio_gravita,alimentazioni_pompe,alimentazioni_serbatoio_vasca,alimentazioni_motopompe;
    //6 Ricambi
    public String ricambi,bar_rilevati;

    /**
     * Each of the four lists ends up in one of three states. It is null when its key is missing.
     * It is empty when the key is present but holds null, a non-array value or an empty array.
     * Otherwise it is filled in array order.
     */
    public ArrayList<DatiIdrantiSopraSuoloObject> idranti_sopra_suolo;
    public ArrayList<DatiIdrantiSottoSuoloObject> idranti_sotto_suolo;
    /**
     * Fed from the JSON key "rubinetti", not "idranti_rubinetti".
     */
    public ArrayList<DatiIdrantiRubinettiObject> idranti_rubinetti;
    /**
     * Fed from the JSON key "attacchi_vvff", not a key matching the field name.
     */
    public ArrayList<DatiIdrantiAttaccoVvfObject> idranti_attacco_vvf;

    /**
     * Read last in the constructor, from "descrizione". Null when absent.
     */
    public String descrizione;

    /**
     * Expects a non-null JsonObject in which every key is optional. Lookups pair has() with
     * isJsonNull(), so a missing key and an explicit null both leave the field untouched. A
     * present value of the wrong shape is not skipped, though: for example, an object where a
     * string or number is expected makes Gson throw, and the whole construction fails.
     */
    public DatiPresidioDaCensireObject(JsonObject item){

        // Set explicitly here, and no later step in the constructor changes it.
        censito = false;

        // Uses a local JsonElement and two nested checks, which has the same effect as the
        // one-line has/isJsonNull pattern used for most keys.
        if(item.has("id")) {
            JsonElement packet = item.get("id");
            if (!packet.isJsonNull()) {
                this.id = packet.getAsLong();
            }
        }

        // Stored as text, so a progressive number sent as 7 becomes "7".
        if(item.has("numero_progressivo") && !item.get("numero_progressivo").isJsonNull()){
            this.numero_progressivo = item.get("numero_progressivo").getAsString();
        }

        if(item.has("numero") && !item.get("numero").isJsonNull()){
            this.numero = item.get("numero").getAsString();
        }

        if(item.has("codice_qr") && !item.get("codice_qr").isJsonNull()){
            this.codice_qr = item.get("codice_qr").getAsString();
        }

        if(item.has("ubicazione") && !item.get("ubicazione").isJsonNull()){
            this.ubicazione = item.get("ubicazione").getAsString();
        }

        // vecchio_codice is read first and may be replaced by the matricola step just below.
        if(item.has("vecchio_codice") && !item.get("vecchio_codice").isJsonNull()){
            this.vecchio_codice = item.get("vecchio_codice").getAsString();
        }

        // Runs after vecchio_codice, so when both keys hold values the matricola one wins.
        // vecchio_codice "A1" with matricola "M9" leaves vecchio_codice as "M9". A missing or null
        // matricola keeps the earlier value.
        if(item.has("matricola")) {
            JsonElement packet = item.get("matricola");
            if (!packet.isJsonNull()) {
                this.vecchio_codice = packet.getAsString();
            }
        }

        if(item.has("note") && !item.get("note").isJsonNull()){
            this.note = item.get("note").getAsString();
        }

        // ultimo_controllo has to be parsed before the ultima_manutenzione step further down,
        // because that step reads this field.
        if(item.has("ultimo_controllo") && !item.get("ultimo_controllo").isJsonNull()){
            this.ultimo_controllo = item.get("ultimo_controllo").getAsString();
        }

        if(item.has("ultima_sorveglianza") && !item.get("ultima_sorveglianza").isJsonNull()){
            this.ultima_sorveglianza = item.get("ultima_sorveglianza").getAsString();
        }

        // Gson converts the checklist element into a HashMap<Integer,String>. An element that is
        // not a JSON object, or whose member names are not integers, makes Gson throw.
        if(item.has("checklist")) {
            JsonElement packet = item.get("checklist");
            if (!packet.isJsonNull()) {
                Gson gson = new Gson();
                this.checklist = new HashMap<>();
                // The anonymous TypeToken subclass keeps the generic map type at runtime, so the
                // keys become Integer rather than staying strings. The result replaces the empty
                // map created on the line before.
                this.checklist = gson.fromJson(packet, new TypeToken<HashMap<Integer, String>>() {
                }.getType());
            }
        }

        // The JSON key "fine_vita" lands in dataFineVita. Same presence and null rules as the
        // other keys.
        if(item.has("fine_vita")) {
            JsonElement packet = item.get("fine_vita");
            if (!packet.isJsonNull()) {
                this.dataFineVita = packet.getAsString();
            }
        }

        // The JSON key "ultima_attivita_interna" lands in dataUltimaAttivitaInterna.
        if(item.has("ultima_attivita_interna")) {
            JsonElement packet = item.get("ultima_attivita_interna");
            if (!packet.isJsonNull()) {
                this.dataUltimaAttivitaInterna = packet.getAsString();
            }
        }

        // Integer field, so a fractional weight like 2.5 is truncated to 2 by getAsInt.
        if(item.has("peso") && !item.get("peso").isJsonNull()){
            this.peso = item.get("peso").getAsInt();
        }

        if(item.has("classe_incendio") && !item.get("classe_incendio").isJsonNull()){
            this.classe_incendio = item.get("classe_incendio").getAsString();
        }

        if(item.has("anno_fabbricazione") && !item.get("anno_fabbricazione").isJsonNull()){
            this.anno_fabbricazione = item.get("anno_fabbricazione").getAsString();
        }

        if(item.has("scadenza_collaudo") && !item.get("scadenza_collaudo").isJsonNull()){
            this.scadenza_collaudo = item.get("scadenza_collaudo").getAsString();
        }

        if(item.has("scadenza_revisione") && !item.get("scadenza_revisione").isJsonNull()){
            this.scadenza_revisione = item.get("scadenza_revisione").getAsString();
        }

        if(item.has("prossimo_controllo") && !item.get("prossimo_controllo").isJsonNull()){
            this.prossimo_controllo = item.get("prossimo_controllo").getAsString();
        }

        if(item.has("prossima_sorveglianza") && !item.get("prossima_sorveglianza").isJsonNull()){
            this.prossima_sorveglianza = item.get("prossima_sorveglianza").getAsString();
        }

        if(item.has("scadenza_analisi_schiuma") && !item.get("scadenza_analisi_schiuma").isJsonNull()){
            this.scadenza_analisi_schiuma = item.get("scadenza_analisi_schiuma").getAsString();
        }

        if(item.has("ultima_analisi_schiuma") && !item.get("ultima_analisi_schiuma").isJsonNull()){
            this.ultima_analisi_schiuma = item.get("ultima_analisi_schiuma").getAsString();
        }

        if(item.has("produttore") && !item.get("produttore").isJsonNull()){
            this.produttore = item.get("produttore").getAsString();
        }

        // Integer read. A numeric string such as "2" is accepted and parsed.
        if(item.has("ante") && !item.get("ante").isJsonNull()){
            this.ante = item.get("ante").getAsInt();
        }

        if(item.has("rei") && !item.get("rei").isJsonNull()){
            this.rei = item.get("rei").getAsString();
        }

        if(item.has("dotazione") && !item.get("dotazione").isJsonNull()){
            this.dotazione = item.get("dotazione").getAsInt();
        }

        if(item.has("apertura") && !item.get("apertura").isJsonNull()){
            this.apertura = item.get("apertura").getAsInt();
        }

        // tipo is an Integer code read with getAsInt and stays null when absent.
        if(item.has("tipo") && !item.get("tipo").isJsonNull()){
            this.tipo = item.get("tipo").getAsInt();
        }

        if(item.has("diametro") && !item.get("diametro").isJsonNull()){
            this.diametro = item.get("diametro").getAsInt();
        }

        if(item.has("raccordo") && !item.get("raccordo").isJsonNull()){
            this.raccordo = item.get("raccordo").getAsInt();
        }

        if(item.has("lunghezza") && !item.get("lunghezza").isJsonNull()){
            this.lunghezza = item.get("lunghezza").getAsInt();
        }

        if(item.has("safe_crash") && !item.get("safe_crash").isJsonNull()){
            this.safe_crash = item.get("safe_crash").getAsString();
        }

        if(item.has("lancia") && !item.get("lancia").isJsonNull()){
            this.lancia = item.get("lancia").getAsString();
        }

        if(item.has("sella") && !item.get("sella").isJsonNull()){
            this.sella = item.get("sella").getAsString();
        }

        if(item.has("chiave") && !item.get("chiave").isJsonNull()){
            this.chiave = item.get("chiave").getAsString();
        }

        if(item.has("cartello") && !item.get("cartello").isJsonNull()){
            this.cartello = item.get("cartello").getAsString();
        }

        if(item.has("marca") && !item.get("marca").isJsonNull()){
            this.marca = item.get("marca").getAsString();
        }

        // capacita is an Integer, so a fractional capacity is truncated, while quantita further
        // down stays a string.
        if(item.has("capacita") && !item.get("capacita").isJsonNull()){
            this.capacita = item.get("capacita").getAsInt();
        }

        if(item.has("estinguente") && !item.get("estinguente").isJsonNull()){
            this.estinguente = item.get("estinguente").getAsInt();
        }

        if(item.has("controllo_miscelatore") && !item.get("controllo_miscelatore").isJsonNull()){
            this.controllo_miscelatore = item.get("controllo_miscelatore").getAsString();
        }

        if(item.has("anta") && !item.get("anta").isJsonNull()){
            this.anta = item.get("anta").getAsInt();
        }

        if(item.has("scrocchi") && !item.get("scrocchi").isJsonNull()){
            this.scrocchi = item.get("scrocchi").getAsInt();
        }

        if(item.has("marchio_ce") && !item.get("marchio_ce").isJsonNull()){
            this.marchio_ce = item.get("marchio_ce").getAsString();
        }

        if(item.has("modello") && !item.get("modello").isJsonNull()){
            this.modello = item.get("modello").getAsString();
        }

        if(item.has("doppio_operatore") && !item.get("doppio_operatore").isJsonNull()){
            this.doppio_operatore = item.get("doppio_operatore").getAsString();
        }

        if(item.has("ultima_revisione") && !item.get("ultima_revisione").isJsonNull()){
            this.ultima_revisione = item.get("ultima_revisione").getAsString();
        }

        if(item.has("prossima_revisione") && !item.get("prossima_revisione").isJsonNull()){
            this.prossima_revisione = item.get("prossima_revisione").getAsString();
        }

        if(item.has("ultimo_collaudo") && !item.get("ultimo_collaudo").isJsonNull()){
            this.ultimo_collaudo = item.get("ultimo_collaudo").getAsString();
        }

        if(item.has("prossimo_collaudo") && !item.get("prossimo_collaudo").isJsonNull()){
            this.prossimo_collaudo = item.get("prossimo_collaudo").getAsString();
        }

        if(item.has("ricarica") && !item.get("ricarica").isJsonNull()){
            this.ricarica = item.get("ricarica").getAsString();
        }

        if(item.has("ultima_sanificazione") && !item.get("ultima_sanificazione").isJsonNull()){
            this.ultima_sanificazione = item.get("ultima_sanificazione").getAsString();
        }

        if(item.has("prossima_sanificazione") && !item.get("prossima_sanificazione").isJsonNull()){
            this.prossima_sanificazione = item.get("prossima_sanificazione").getAsString();
        }

        if(item.has("tipo_filtro") && !item.get("tipo_filtro").isJsonNull()){
            this.tipo_filtro = item.get("tipo_filtro").getAsString();
        }

        if(item.has("produzione_filtro") && !item.get("produzione_filtro").isJsonNull()){
            this.produzione_filtro = item.get("produzione_filtro").getAsString();
        }

        if(item.has("scadenza_filtro") && !item.get("scadenza_filtro").isJsonNull()){
            this.scadenza_filtro = item.get("scadenza_filtro").getAsString();
        }

        // adescante is an Integer code and follows the same getAsInt rules as the other Integer
        // fields.
        if(item.has("adescante") && !item.get("adescante").isJsonNull()){
            this.adescante = item.get("adescante").getAsInt();
        }

        if(item.has("potenza_motore") && !item.get("potenza_motore").isJsonNull()){
            this.potenza_motore = item.get("potenza_motore").getAsString();
        }

        if(item.has("portata") && !item.get("portata").isJsonNull()){
            this.portata = item.get("portata").getAsString();
        }

        if(item.has("pressione") && !item.get("pressione").isJsonNull()){
            this.pressione = item.get("pressione").getAsString();
        }

        // This plain string is separate from the four nested lists built at the end of the
        // constructor.
        if(item.has("idranti") && !item.get("idranti").isJsonNull()){
            this.idranti = item.get("idranti").getAsString();
        }

        // This single string is separate from the sprinkler_* fields read later.
        if(item.has("sprinkler") && !item.get("sprinkler").isJsonNull()){
            this.sprinkler = item.get("sprinkler").getAsString();
        }

        if(item.has("misuratore_portata") && !item.get("misuratore_portata").isJsonNull()){
            this.misuratore_portata = item.get("misuratore_portata").getAsString();
        }

        // The raw value is read, then overridden by ultimo_controllo when that was parsed earlier.
        // With ultima_manutenzione "X" and ultimo_controllo "Y", the field ends up "Y". The
        // override sits inside this branch, so when ultima_manutenzione is missing or null the
        // field stays null even if ultimo_controllo is set.
        if(item.has("ultima_manutenzione") && !item.get("ultima_manutenzione").isJsonNull()){
            this.ultima_manutenzione = item.get("ultima_manutenzione").getAsString();
            // ultimo_controllo takes precedence when present
            if(this.ultimo_controllo!=null)
                this.ultima_manutenzione = this.ultimo_controllo;
        }

        if(item.has("codice_prodotto") && !item.get("codice_prodotto").isJsonNull()){
            this.codice_prodotto = item.get("codice_prodotto").getAsString();
        }

        if(item.has("quantita") && !item.get("quantita").isJsonNull()){
            this.quantita = item.get("quantita").getAsString();
        }

        if(item.has("anno_installazione") && !item.get("anno_installazione").isJsonNull()){
            this.anno_installazione = item.get("anno_installazione").getAsString();
        }

        if(item.has("anticaduta_presenti") && !item.get("anticaduta_presenti").isJsonNull()){
            this.anticaduta_presenti = item.get("anticaduta_presenti").getAsString();
        }

        if(item.has("anticaduta_necessari") && !item.get("anticaduta_necessari").isJsonNull()){
            this.anticaduta_necessari = item.get("anticaduta_necessari").getAsString();
        }

        // Integer code read with getAsInt. A non-numeric value aborts construction.
        if(item.has("tipo_protezioni") && !item.get("tipo_protezioni").isJsonNull()){
            this.tipo_protezioni = item.get("tipo_protezioni").getAsInt();
        }

        if(item.has("marcato_ce") && !item.get("marcato_ce").isJsonNull()){
            this.marcato_ce = item.get("marcato_ce").getAsString();
        }

        if(item.has("funzionamento") && !item.get("funzionamento").isJsonNull()){
            this.funzionamento = item.get("funzionamento").getAsInt();
        }

        if(item.has("colore") && !item.get("colore").isJsonNull()){
            this.colore = item.get("colore").getAsInt();
        }

        // The bombolina fields are all strings, so a weight or size keeps any unit text the
        // payload includes.
        if(item.has("bombolina_marca") && !item.get("bombolina_marca").isJsonNull()){
            this.bombolina_marca = item.get("bombolina_marca").getAsString();
        }

        if(item.has("bombolina_peso") && !item.get("bombolina_peso").isJsonNull()){
            this.bombolina_peso = item.get("bombolina_peso").getAsString();
        }

        if(item.has("bombolina_dimensione") && !item.get("bombolina_dimensione").isJsonNull()){
            this.bombolina_dimensione = item.get("bombolina_dimensione").getAsString();
        }

        if(item.has("tempo_apertura") && !item.get("tempo_apertura").isJsonNull()){
            this.tempo_apertura = item.get("tempo_apertura").getAsString();
        }

        if(item.has("prova_apertura") && !item.get("prova_apertura").isJsonNull()){
            this.prova_apertura = item.get("prova_apertura").getAsString();
        }

        if(item.has("integrita_struttura") && !item.get("integrita_struttura").isJsonNull()){
            this.integrita_struttura = item.get("integrita_struttura").getAsString();
        }

        if(item.has("progetto") && !item.get("progetto").isJsonNull()){
            this.progetto = item.get("progetto").getAsString();
        }

        if(item.has("manuale") && !item.get("manuale").isJsonNull()){
            this.manuale = item.get("manuale").getAsString();
        }

        if(item.has("collegamento") && !item.get("collegamento").isJsonNull()){
            this.collegamento = item.get("collegamento").getAsString();
        }

        if(item.has("registro") && !item.get("registro").isJsonNull()){
            this.registro = item.get("registro").getAsString();
        }

        if(item.has("bombolina_dimensione") && !item.get("bombolina_dimensione").isJsonNull()){
            this.bombolina_dimensione = item.get("bombolina_dimensione").getAsString();
        }

        if(item.has("altezza") && !item.get("altezza").isJsonNull()){
            this.altezza = item.get("altezza").getAsString();
        }

        // The norma_* fields are strings copied as given. A JSON boolean arrives as "true" or
        // "false".
        if(item.has("norma_uni9489") && !item.get("norma_uni9489").isJsonNull()){
            this.norma_uni9489 = item.get("norma_uni9489").getAsString();
        }

        if(item.has("norma_uni12845") && !item.get("norma_uni12845").isJsonNull()){
            this.norma_uni12845 = item.get("norma_uni12845").getAsString();
        }

        if(item.has("norma_nfpa13") && !item.get("norma_nfpa13").isJsonNull()){
            this.norma_nfpa13 = item.get("norma_nfpa13").getAsString();
        }

        if(item.has("norma_ulfm") && !item.get("norma_ulfm").isJsonNull()){
            this.norma_ulfm = item.get("norma_ulfm").getAsString();
        }

        if(item.has("norma_nfra15") && !item.get("norma_nfra15").isJsonNull()){
            this.norma_nfra15 = item.get("norma_nfra15").getAsString();
        }

        // Integer code read with getAsInt.
        if(item.has("tipo_impianto") && !item.get("tipo_impianto").isJsonNull()){
            this.tipo_impianto = item.get("tipo_impianto").getAsInt();
        }

        if(item.has("valvola_modello") && !item.get("valvola_modello").isJsonNull()){
            this.valvola_modello = item.get("valvola_modello").getAsString();
        }

        if(item.has("valvola_diametro") && !item.get("valvola_diametro").isJsonNull()){
            this.valvola_diametro = item.get("valvola_diametro").getAsInt();
        }

        if(item.has("valvola_produttore") && !item.get("valvola_produttore").isJsonNull()){
            this.valvola_produttore = item.get("valvola_produttore").getAsString();
        }

        if(item.has("valvola_attacco") && !item.get("valvola_attacco").isJsonNull()){
            this.valvola_attacco = item.get("valvola_attacco").getAsInt();
        }

        if(item.has("valvola_pn") && !item.get("valvola_pn").isJsonNull()){
            this.valvola_pn = item.get("valvola_pn").getAsInt();
        }

        // Stored as a string, so a yes/no or numeric value is kept in text form.
        if(item.has("flussostati_presenti") && !item.get("flussostati_presenti").isJsonNull()){
            this.flussostati_presenti = item.get("flussostati_presenti").getAsString();
        }

        if(item.has("flussostati_quantita") && !item.get("flussostati_quantita").isJsonNull()){
            this.flussostati_quantita = item.get("flussostati_quantita").getAsString();
        }

        if(item.has("flussostati_modello") && !item.get("flussostati_modello").isJsonNull()){
            this.flussostati_modello = item.get("flussostati_modello").getAsString();
        }

        if(item.has("flussostati_diametro") && !item.get("flussostati_diametro").isJsonNull()){
            this.flussostati_diametro = item.get("flussostati_diametro").getAsString();
        }

        // Integer code, unlike the String fields that follow for pressostati_marca and
        // pressostati_modello.
        if(item.has("pressostati_tipo") && !item.get("pressostati_tipo").isJsonNull()){
            this.pressostati_tipo = item.get("pressostati_tipo").getAsInt();
        }

        if(item.has("pressostati_marca") && !item.get("pressostati_marca").isJsonNull()){
            this.pressostati_marca = item.get("pressostati_marca").getAsString();
        }

        if(item.has("pressostati_modello") && !item.get("pressostati_modello").isJsonNull()){
            this.pressostati_modello = item.get("pressostati_modello").getAsString();
        }

        if(item.has("diluvio_attivazione") && !item.get("diluvio_attivazione").isJsonNull()){
            this.diluvio_attivazione = item.get("diluvio_attivazione").getAsInt();
        }

        if(item.has("sprinkler_produttore") && !item.get("sprinkler_produttore").isJsonNull()){
            this.sprinkler_produttore = item.get("sprinkler_produttore").getAsString();
        }

        if(item.has("sprinkler_erogatori") && !item.get("sprinkler_erogatori").isJsonNull()){
            this.sprinkler_erogatori = item.get("sprinkler_erogatori").getAsString();
        }

        if(item.has("sprinkler_attacco") && !item.get("sprinkler_attacco").isJsonNull()){
            this.sprinkler_attacco = item.get("sprinkler_attacco").getAsInt();
        }

        // Each numbered key fills its own slot, and a missing one leaves only that slot null.
        if(item.has("sprinkler_tipo_1") && !item.get("sprinkler_tipo_1").isJsonNull()){
            this.sprinkler_tipo_1 = item.get("sprinkler_tipo_1").getAsInt();
        }

        if(item.has("sprinkler_tipo_2") && !item.get("sprinkler_tipo_2").isJsonNull()){
            this.sprinkler_tipo_2 = item.get("sprinkler_tipo_2").getAsInt();
        }

        if(item.has("sprinkler_tipo_3") && !item.get("sprinkler_tipo_3").isJsonNull()){
            this.sprinkler_tipo_3 = item.get("sprinkler_tipo_3").getAsInt();
        }

        if(item.has("sprinkler_tipo_4") && !item.get("sprinkler_tipo_4").isJsonNull()){
            this.sprinkler_tipo_4 = item.get("sprinkler_tipo_4").getAsInt();
        }

        if(item.has("sprinkler_tipo_5") && !item.get("sprinkler_tipo_5").isJsonNull()){
            this.sprinkler_tipo_5 = item.get("sprinkler_tipo_5").getAsInt();
        }

        if(item.has("sprinkler_tipo_6") && !item.get("sprinkler_tipo_6").isJsonNull()){
            this.sprinkler_tipo_6 = item.get("sprinkler_tipo_6").getAsInt();
        }

        if(item.has("sprinkler_tipo_7") && !item.get("sprinkler_tipo_7").isJsonNull()){
            this.sprinkler_tipo_7 = item.get("sprinkler_tipo_7").getAsInt();
        }

        // Kept as text, unlike the Integer sprinkler_tipo slots above.
        if(item.has("altezza_erogatore") && !item.get("altezza_erogatore").isJsonNull()){
            this.altezza_erogatore = item.get("altezza_erogatore").getAsString();
        }

        // Each of the five supply fields is a string copied as given.
        if(item.has("alimentazioni_acquedotti") && !item.get("alimentazioni_acquedotti").isJsonNull()){
            this.alimentazioni_acquedotti = item.get("alimentazioni_acquedotti").getAsString();
        }

        if(item.has("alimentazioni_serbatoio_gravita") && !item.get("alimentazioni_serbatoio_gravita").isJsonNull()){
            this.alimentazioni_serbatoio_gravita = item.get("alimentazioni_serbatoio_gravita").getAsString();
        }

        if(item.has("alimentazioni_pompe") && !item.get("alimentazioni_pompe").isJsonNull()){
            this.alimentazioni_pompe = item.get("alimentazioni_pompe").getAsString();
        }

        if(item.has("alimentazioni_serbatoio_vasca") && !item.get("alimentazioni_serbatoio_vasca").isJsonNull()){
            this.alimentazioni_serbatoio_vasca = item.get("alimentazioni_serbatoio_vasca").getAsString();
        }

        if(item.has("alimentazioni_motopompe") && !item.get("alimentazioni_motopompe").isJsonNull()){
            this.alimentazioni_motopompe = item.get("alimentazioni_motopompe").getAsString();
        }

        if(item.has("ricambi") && !item.get("ricambi").isJsonNull()){
            this.ricambi = item.get("ricambi").getAsString();
        }

        // Kept as a string, so a reading like 6.5 is preserved exactly.
        if(item.has("bar_rilevati") && !item.get("bar_rilevati").isJsonNull()){
            this.bar_rilevati = item.get("bar_rilevati").getAsString();
        }

        if(item.has("idranti_sopra_suolo"))
        {
            // The list is allocated as soon as the key exists, before the null and array checks.
            // That is why an explicit null or a non-array value yields an empty list rather than
            // null.
            this.idranti_sopra_suolo = new ArrayList<>();
            JsonElement packet = item.get("idranti_sopra_suolo");
            if (!packet.isJsonNull()) {
                if(packet.isJsonArray())
                {
                    JsonArray detailsArray = packet.getAsJsonArray();
                    for (int i = 0; i < detailsArray.size(); i++) {
                        // The cast assumes every element is a JSON object. A number, a string or a
                        // JSON null element throws ClassCastException and aborts construction.
                        JsonObject detailsObject = (JsonObject) detailsArray.get(i);
                        // Parsing of each element is delegated to the detail class's JsonObject
                        // constructor, and elements are added in array order.
                        DatiIdrantiSopraSuoloObject data = new DatiIdrantiSopraSuoloObject(detailsObject);
                        this.idranti_sopra_suolo.add(data);
                    }
                }
            }
        }

        // Same allocate-then-check pattern as above, so an explicit null gives an empty list.
        if(item.has("idranti_sotto_suolo"))
        {
            this.idranti_sotto_suolo = new ArrayList<>();
            JsonElement packet = item.get("idranti_sotto_suolo");
            if (!packet.isJsonNull()) {
                if(packet.isJsonArray())
                {
                    JsonArray detailsArray = packet.getAsJsonArray();
                    for (int i = 0; i < detailsArray.size(); i++) {
                        JsonObject detailsObject = (JsonObject) detailsArray.get(i);
                        DatiIdrantiSottoSuoloObject data = new DatiIdrantiSottoSuoloObject(detailsObject);
                        this.idranti_sotto_suolo.add(data);
                    }
                }
            }
        }

        // The JSON key is "rubinetti", while the field is idranti_rubinetti. A non-object element
        // fails the cast below.
        if(item.has("rubinetti"))
        {
            this.idranti_rubinetti = new ArrayList<>();
            JsonElement packet = item.get("rubinetti");
            if (!packet.isJsonNull()) {
                if(packet.isJsonArray())
                {
                    JsonArray detailsArray = packet.getAsJsonArray();
                    for (int i = 0; i < detailsArray.size(); i++) {
                        JsonObject detailsObject = (JsonObject) detailsArray.get(i);
                        DatiIdrantiRubinettiObject data = new DatiIdrantiRubinettiObject(detailsObject);
                        this.idranti_rubinetti.add(data);
                    }
                }
            }
        }

        // The JSON key is "attacchi_vvff", while the field is idranti_attacco_vvf. It follows the
        // same three-state rule as the other lists.
        if(item.has("attacchi_vvff"))
        {
            this.idranti_attacco_vvf = new ArrayList<>();
            JsonElement packet = item.get("attacchi_vvff");
            if (!packet.isJsonNull()) {
                if(packet.isJsonArray())
                {
                    JsonArray detailsArray = packet.getAsJsonArray();
                    for (int i = 0; i < detailsArray.size(); i++) {
                        JsonObject detailsObject = (JsonObject) detailsArray.get(i);
                        DatiIdrantiAttaccoVvfObject data = new DatiIdrantiAttaccoVvfObject(detailsObject);
                        this.idranti_attacco_vvf.add(data);
                    }
                }
            }
        }

        // Same two-step check as id. Null when the key is missing or null.
        if(item.has("descrizione")) {
            JsonElement packet = item.get("descrizione");
            if (!packet.isJsonNull()) {
                this.descrizione = packet.getAsString();
            }
        }
    }

    /**
     * Returns the parsed id, or 0 when the JSON had no usable "id".
     */
    public long getId(){ return this.id; }
}
