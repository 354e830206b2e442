/*
 * Turns one equipment record, received as a Gson JsonObject, into a flat holder of public fields
 * grouped by kind of equipment: extinguishers, doors, hoses, pumps, sprinkler stations, hydrants
 * and more. The constructor is the only code path. It probes each known key with has() and
 * isJsonNull() and copies the value as a String or Integer, so any key that is absent or JSON null
 * leaves its field null. A few keys land in fields with different names, and some later blocks
 * overwrite values written earlier. Four keys hold arrays that become lists of per-hydrant
 * objects, built by those classes' own JsonObject constructors.
 */
package srl.m3s.faro.app.ui.activity.dati_presidio;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every field is a reference type, so null always means "not supplied or JSON null". Callers must
 * null-check an Integer such as ante or tipo before unboxing it, because unboxing a null Integer
 * throws NullPointerException.
 */
public class DatiPresidioObject {

    //region VARIABILI GENERALI
    public String tipologia;
    /**
     * Kept as text even when the JSON sends a number: getAsString on the number 7 yields "7".
     */
    public String numero_progressivo;
    public String codice_qr;
    public String ubicazione;
    /**
     * Filled from two keys: "vecchio_codice" first, then "matricola". The second key wins when it
     * is present and non-null.
     */
    public String vecchio_codice;
    public String note;
    /**
     * Besides its own value, this field can replace ultima_manutenzione during construction, so it
     * must be parsed before that block.
     */
    public String ultimo_controllo;
    public String ultima_sorveglianza;
    /**
     * Keys are Integers produced by Gson from the JSON object's string keys. The map stays null
     * when "checklist" is absent or null.
     */
    public HashMap<Integer, String> checklist;
    //endregion VARIABILI GENERALI

    //region VARIABILI CONTROLLI
    public String dataFineVita;
    /**
     * Read from the JSON key "ultima_attivita_interna".
     */
    public String dataUltimaAttivitaInterna;

    //endregion VARIABILI CONTROLLI

    //region VARIABILI ESTINTORI
    public Integer peso;
    public String classe_incendio;
    public String anno_fabbricazione;
    public String scadenza_collaudo;
    public String scadenza_revisione;
    public String prossimo_controllo;
    public String prossima_sorveglianza;
    public String scadenza_analisi_schiuma;
    public String ultima_analisi_schiuma;
    public String produttore;
    //endregion VARIABILI ESTINTORI

    //region VARIABILI DAE
    public Integer ante;
    //endregion VARIABILI DAE

    //region VARIABILI PORTE REI
    public String rei;
    /**
     * Read with getAsInt, like apertura below. The JSON value must be a number or a numeric
     * string, otherwise construction throws.
     */
    public Integer dotazione;
    public Integer apertura;
    //endregion VARIABILI PORTE REI

    //region VARIABILI LANCE
    public Integer tipo;
    /**
     * diametro, raccordo and lunghezza are integers, while the remaining hose fields below are
     * kept as free text.
     */
    public Integer diametro;
    public Integer raccordo;
    public Integer lunghezza;
    /**
     * A JSON boolean here would be stored as the text "true" or "false", because getAsString
     * converts primitives to text.
     */
    public String safe_crash;
    public String lancia;
    public String sella;
    public String chiave;
    public String cartello;
    //endregion VARIABILI LANCE

    //region VARIABILI DECONTAMINATORI
    public String marca;
    /**
     * capacita and estinguente are integer-coded, while marca and controllo_miscelatore stay text.
     */
    public Integer capacita;
    public Integer estinguente;
    public String controllo_miscelatore;
    //endregion VARIABILI DECONTAMINATORI

    //region VARIABILI PROIETTORI
    public Integer anta;
    /**
     * Read from its own key "scrocchi". The integer anta above also has its own key, separate from
     * "ante".
     */
    public Integer scrocchi;
    public String marchio_ce;
    public String modello;
    //endregion VARIABILI PROIETTORI

    //region VARIABILI DISCESA
    public String doppio_operatore;
    //endregion VARIABILI DISCESA

    //region VARIABILI AUTOPROTETTORI
    public String ultima_revisione;
    public String prossima_revisione;
    public String ultimo_collaudo;
    public String prossimo_collaudo;
    public String ricarica;
    public String ultima_sanificazione;
    public String prossima_sanificazione;
    public String tipo_filtro;
    public String produzione_filtro;
    public String scadenza_filtro;
    //endregion VARIABILI AUTOPROTETTORI

    //region VARIABILI MOTOPOMPA
    public Integer adescante;
    /**
     * Pump figures such as power, flow and pressure are stored as text, so no numeric check is
     * applied to them.
     */
    public String potenza_motore;
    public String portata;
    public String pressione;
    public String idranti;
    public String sprinkler;
    public String misuratore_portata;
    /**
     * Can end up holding the value of ultimo_controllo rather than the value of its own key; see
     * the constructor block that reads it.
     */
    public String ultima_manutenzione;

    //endregion VARIABILI MOTOPOMPA

    //region VARIABILI ESTINTORI FISSI
    public String codice_prodotto;
    public String quantita;
    public String anno_installazione;
    //endregion VARIABILI ESTINTORI FISSI

    //region VARIABILI CINTURA DI SICUREZZA
    public String anticaduta_presenti;
    public String anticaduta_necessari;
    /**
     * The only Integer in this group. A non-numeric value in "tipo_protezioni" makes construction
     * throw.
     */
    public Integer tipo_protezioni;
    public String marcato_ce;
    //endregion VARIABILI CINTURA DI SICUREZZA

    //region VARIABILI LUCI DI EMERGENZA
    public Integer funzionamento;
    public Integer colore;
    public String bombolina_marca;
    public String bombolina_peso;
    /**
     * Written by two separate blocks that read the same key, so its final value is whatever
     * "bombolina_dimensione" holds.
     */
    public String bombolina_dimensione;
    //endregion VARIABILI LUCI DI EMERGENZA

    //region VARIABILI BOCCHETTONI ATTACCO VV.F.
    public String tempo_apertura;
    public String prova_apertura;
    public String integrita_struttura;
    public String progetto;
    public String manuale;
    //endregion VARIABILI BOCCHETTONI ATTACCO VV.F.

    //region VARIABILI SISTEMI ANTINCENDIO AREA I
    public String collegamento;
    /**
     * Read from key "registro". Together with collegamento, it is filled only when its key is
     * non-null.
     */
    public String registro;
    //endregion VARIABILI SISTEMI ANTINCENDIO AREA I

    //region VARIABILI SCALE AD UNCINO
    public String altezza;
    //endregion VARIABILI SCALE AD UNCINO

    //region VARIABILI HYDRANT_SYSTEM
    public String alimentazioni_acquedotti;
    public String alimentazioni_serbatoio_gravita;
    public String alimentazioni_pompe;
    public String alimentazioni_serbatoio_vasca;
    public String alimentazioni_motopompe;
    public String ricambi;
    /**
     * Kept as text even if the JSON sends a number of bar, so a caller that needs a number must
     * parse it.
     */
    public String bar_rilevati;
    //endregion VARIABILI HYDRANT_SYSTEM

    //region VARIABILI STAZIONE
    public String norma_uni9489;
    public String norma_uni12845;
    public String norma_nfpa13;
    public String norma_ulfm;
    public String norma_nfra15;
    /**
     * tipo_impianto, valvola_diametro, valvola_attacco, valvola_pn, pressostati_tipo and
     * diluvio_attivazione are the integer-coded station fields. The rest are text.
     */
    public Integer tipo_impianto;
    public String valvola_modello;
    public Integer valvola_diametro;
    public String valvola_produttore;
    public Integer valvola_attacco;
    public Integer valvola_pn;
    public String flussostati_presenti;
    public String flussostati_quantita;
    public String flussostati_modello;
    public String flussostati_diametro;
    public Integer pressostati_tipo;
    public String pressostati_marca;
    public String pressostati_modello;
    public Integer diluvio_attivazione;
    //endregion VARIABILI STAZIONE

    //region VARIABILI EROGATORE A SOFFITTO
    public String sprinkler_produttore;
    public String sprinkler_erogatori;
    public Integer sprinkler_attacco;
    /**
     * Seven independent Integer fields, each read from its own key "sprinkler_tipo_N"; none is
     * derived from another.
     */
    public Integer sprinkler_tipo_1;
    public Integer sprinkler_tipo_2;
    public Integer sprinkler_tipo_3;
    public Integer sprinkler_tipo_4;
    public Integer sprinkler_tipo_5;
    public Integer sprinkler_tipo_6;
    public Integer sprinkler_tipo_7;
    /**
     * Separate from altezza, which is read from the plain "altezza" key.
     */
    public String altezza_erogatore;
    //endregion VARIABILI EROGATORE A SOFFITTO

    //region VARIABILI IDRANTI SOPRA SUOLO
    public ArrayList<DatiIdrantiSopraSuoloObject> idranti_sopra_suolo;
    // endregion VARIABILI IDRANTI SOPRA SUOLO

    //region VARIABILI IDRANTI SOTTO SUOLO
    public ArrayList<DatiIdrantiSottoSuoloObject> idranti_sotto_suolo;
    // endregion VARIABILI IDRANTI SOTTO SUOLO

    //region VARIABILI IDRANTI_RUBINETTI
    public ArrayList<DatiIdrantiRubinettiObject> idranti_rubinetti;
    // endregion VARIABILI IDRANTI_RUBINETTI

    //region VARIABILI IDRANTI_ATTACCO_VVF
    public ArrayList<DatiIdrantiAttaccoVvfObject> idranti_attacco_vvf;
    // endregion VARIABILI IDRANTI_ATTACCO_VVF


    //region VARIABILI CARTEGGI
    public String descrizione;
    //endregion VARIABILI CARTEGGI

    public DatiPresidioObject(JsonObject presidio) {

        // The has() check is required because JsonObject.get returns Java null for a missing key,
        // and calling isJsonNull on that would throw NullPointerException. Every block below
        // follows this guard.
        if (presidio.has("tipologia")){
            // isJsonNull filters an explicit JSON null, on which getAsString would throw. In
            // either skip case the field keeps its default null.
            if (!presidio.get("tipologia").isJsonNull())
                this.tipologia = presidio.get("tipologia").getAsString();
        }

        // A numeric JSON value is converted to its text form, for example 12 becomes "12", so
        // callers always get a String.
        if (presidio.has("numero_progressivo")){
            if (!presidio.get("numero_progressivo").isJsonNull())
                this.numero_progressivo = presidio.get("numero_progressivo").getAsString();
        }

        // A nested JSON object under this key is not a primitive, and getAsString would throw on
        // it.
        if (presidio.has("codice_qr")){
            if (!presidio.get("codice_qr").isJsonNull())
                this.codice_qr = presidio.get("codice_qr").getAsString();
        }

        if (presidio.has("ubicazione")){
            if (!presidio.get("ubicazione").isJsonNull())
                this.ubicazione = presidio.get("ubicazione").getAsString();
        }

        // Order matters: this block runs before the "matricola" block, which may replace the value
        // set here.
        if (presidio.has("vecchio_codice")){
            if (!presidio.get("vecchio_codice").isJsonNull())
                this.vecchio_codice = presidio.get("vecchio_codice").getAsString();
        }

        // When both keys are present and non-null, for example vecchio_codice "A" and matricola
        // "B", the field ends as "B". If matricola is JSON null, "A" is kept.
        if (presidio.has("matricola")){
            JsonElement matricola = presidio.get("matricola");
            if (!matricola.isJsonNull())
                this.vecchio_codice = matricola.getAsString();
        }

        if (presidio.has("note")){
            if (!presidio.get("note").isJsonNull())
                this.note = presidio.get("note").getAsString();
        }

        // Must stay ahead of the "ultima_manutenzione" block, which reads this field to decide
        // whether to overwrite its own value.
        if (presidio.has("ultimo_controllo")){
            if (!presidio.get("ultimo_controllo").isJsonNull())
                this.ultimo_controllo = presidio.get("ultimo_controllo").getAsString();
        }

        if (presidio.has("ultima_sorveglianza")){
            if (!presidio.get("ultima_sorveglianza").isJsonNull())
                this.ultima_sorveglianza = presidio.get("ultima_sorveglianza").getAsString();
        }

        // The checklist is the only field decoded through Gson's full deserializer rather than
        // read as a single primitive.
        if (presidio.has("checklist")){
            JsonElement checklistObj = presidio.get("checklist");
            if (!checklistObj.isJsonNull()) {
                // A fresh Gson instance is created for each record that carries a non-null
                // checklist.
                Gson gSon = new Gson();
                // The empty map created here is replaced by the map that fromJson returns two
                // lines below.
                checklist = new HashMap<>();
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                // knows to build Integer keys and String values. For example, {"3":"ok"} becomes
                // key 3 mapped to "ok". A non-numeric key makes fromJson throw
                // JsonSyntaxException.
                Type listType = new TypeToken<HashMap<Integer, String>>(){}.getType();
                checklist = gSon.fromJson(checklistObj, listType);
            }
        }

        // The JSON key "fine_vita" is mapped onto dataFineVita.
        if (presidio.has("fine_vita")){
            JsonElement fineVita = presidio.get("fine_vita");
            if (!fineVita.isJsonNull())
                this.dataFineVita = fineVita.getAsString();
        }

        // The JSON key "ultima_attivita_interna" is mapped onto dataUltimaAttivitaInterna.
        if (presidio.has("ultima_attivita_interna")){
            JsonElement ultimaAttivita = presidio.get("ultima_attivita_interna");
            if (!ultimaAttivita.isJsonNull())
                this.dataUltimaAttivitaInterna = ultimaAttivita.getAsString();
        }

        // Gson's getAsInt truncates a JSON number through intValue, so 2.5 becomes 2. It parses a
        // string with Integer.parseInt, so "6" becomes 6, while "6kg" throws
        // NumberFormatException.
        if (presidio.has("peso")){
            if (!presidio.get("peso").isJsonNull())
                this.peso = presidio.get("peso").getAsInt();
        }

        if (presidio.has("classe_incendio")){
            if (!presidio.get("classe_incendio").isJsonNull())
                this.classe_incendio = presidio.get("classe_incendio").getAsString();
        }

        if (presidio.has("anno_fabbricazione")){
            if (!presidio.get("anno_fabbricazione").isJsonNull())
                this.anno_fabbricazione = presidio.get("anno_fabbricazione").getAsString();
        }

        if (presidio.has("scadenza_collaudo")){
            if (!presidio.get("scadenza_collaudo").isJsonNull())
                this.scadenza_collaudo = presidio.get("scadenza_collaudo").getAsString();
        }

        if (presidio.has("scadenza_revisione")){
            if (!presidio.get("scadenza_revisione").isJsonNull())
                this.scadenza_revisione = presidio.get("scadenza_revisione").getAsString();
        }

        if (presidio.has("prossimo_controllo")){
            if (!presidio.get("prossimo_controllo").isJsonNull())
                this.prossimo_controllo = presidio.get("prossimo_controllo").getAsString();
        }

        if (presidio.has("prossima_sorveglianza")){
            if (!presidio.get("prossima_sorveglianza").isJsonNull())
                this.prossima_sorveglianza = presidio.get("prossima_sorveglianza").getAsString();
        }

        if (presidio.has("scadenza_analisi_schiuma")){
            if (!presidio.get("scadenza_analisi_schiuma").isJsonNull())
                this.scadenza_analisi_schiuma = presidio.get("scadenza_analisi_schiuma").getAsString();
        }

        if (presidio.has("ultima_analisi_schiuma")){
            if (!presidio.get("ultima_analisi_schiuma").isJsonNull())
                this.ultima_analisi_schiuma = presidio.get("ultima_analisi_schiuma").getAsString();
        }

        if (presidio.has("produttore")){
            if (!presidio.get("produttore").isJsonNull())
                this.produttore = presidio.get("produttore").getAsString();
        }

        // Kept apart from "anta", which is read further down into a different field.
        if (presidio.has("ante")){
            if (!presidio.get("ante").isJsonNull())
                this.ante = presidio.get("ante").getAsInt();
        }

        //rei
        if (presidio.has("rei")){
            if (!presidio.get("rei").isJsonNull())
                this.rei = presidio.get("rei").getAsString();
        }

        //dotazione
        if (presidio.has("dotazione")){
            // Numeric code read with getAsInt. The same number and string rules as peso apply.
            if (!presidio.get("dotazione").isJsonNull())
                this.dotazione = presidio.get("dotazione").getAsInt();
        }

        //apertura
        if (presidio.has("apertura")){
            if (!presidio.get("apertura").isJsonNull())
                this.apertura = presidio.get("apertura").getAsInt();
        }

        //tipo
        if (presidio.has("tipo")){
            // Generic key "tipo" is stored in the hose type field, whichever equipment kind sent
            // it.
            if (!presidio.get("tipo").isJsonNull())
                this.tipo = presidio.get("tipo").getAsInt();
        }

        //diametro
        if (presidio.has("diametro")){
            if (!presidio.get("diametro").isJsonNull())
                this.diametro = presidio.get("diametro").getAsInt();
        }

        //raccordo
        if (presidio.has("raccordo")){
            if (!presidio.get("raccordo").isJsonNull())
                this.raccordo = presidio.get("raccordo").getAsInt();
        }

        //lunghezza
        if (presidio.has("lunghezza")){
            if (!presidio.get("lunghezza").isJsonNull())
                this.lunghezza = presidio.get("lunghezza").getAsInt();
        }

        //safe_crash
        if (presidio.has("safe_crash")){
            // Like the other hose flags below, this is stored as raw text, and booleans become
            // "true" or "false".
            if (!presidio.get("safe_crash").isJsonNull())
                this.safe_crash = presidio.get("safe_crash").getAsString();
        }

        //lancia
        if (presidio.has("lancia")){
            if (!presidio.get("lancia").isJsonNull())
                this.lancia = presidio.get("lancia").getAsString();
        }

        //sella
        if (presidio.has("sella")){
            if (!presidio.get("sella").isJsonNull())
                this.sella = presidio.get("sella").getAsString();
        }

        //chiave
        if (presidio.has("chiave")){
            if (!presidio.get("chiave").isJsonNull())
                this.chiave = presidio.get("chiave").getAsString();
        }

        //cartello
        if (presidio.has("cartello")){
            if (!presidio.get("cartello").isJsonNull())
                this.cartello = presidio.get("cartello").getAsString();
        }

        //marca decontaminatori
        if (presidio.has("marca")){
            // Read from the generic key "marca". It is separate from pressostati_marca and
            // bombolina_marca, which have their own keys.
            if (!presidio.get("marca").isJsonNull())
                this.marca = presidio.get("marca").getAsString();
        }

        //capacità
        if (presidio.has("capacita")){
            // Integer capacity. A decimal JSON number would be truncated by getAsInt.
            if (!presidio.get("capacita").isJsonNull())
                this.capacita = presidio.get("capacita").getAsInt();
        }

        //estinguente
        if (presidio.has("estinguente")){
            if (!presidio.get("estinguente").isJsonNull())
                this.estinguente = presidio.get("estinguente").getAsInt();
        }

        //controllo_miscelatore
        if (presidio.has("controllo_miscelatore")){
            if (!presidio.get("controllo_miscelatore").isJsonNull())
                this.controllo_miscelatore = presidio.get("controllo_miscelatore").getAsString();
        }

        //anta proiettori
        if (presidio.has("anta")){
            // "anta" and "ante" are distinct keys filling distinct fields, so a record may carry
            // both.
            if (!presidio.get("anta").isJsonNull())
                this.anta = presidio.get("anta").getAsInt();
        }

        //scrocchi proiettori
        if (presidio.has("scrocchi")){
            if (!presidio.get("scrocchi").isJsonNull())
                this.scrocchi = presidio.get("scrocchi").getAsInt();
        }

        //marchio_ce
        if (presidio.has("marchio_ce")){
            if (!presidio.get("marchio_ce").isJsonNull())
                this.marchio_ce = presidio.get("marchio_ce").getAsString();
        }

        //modello
        if (presidio.has("modello")){
            if (!presidio.get("modello").isJsonNull())
                this.modello = presidio.get("modello").getAsString();
        }

        //doppio operatore
        if (presidio.has("doppio_operatore")){
            if (!presidio.get("doppio_operatore").isJsonNull())
                this.doppio_operatore = presidio.get("doppio_operatore").getAsString();
        }

        //ultima_revisione autoprotettori
        if (presidio.has("ultima_revisione")){
            // Each revision, test and sanitation date below is copied as text, with no parsing or
            // comparison.
            if (!presidio.get("ultima_revisione").isJsonNull())
                this.ultima_revisione = presidio.get("ultima_revisione").getAsString();
        }

        //prossima_revisione autoprotettori
        if (presidio.has("prossima_revisione")){
            if (!presidio.get("prossima_revisione").isJsonNull())
                this.prossima_revisione = presidio.get("prossima_revisione").getAsString();
        }

        //ultimo_collaudo autoprotettori
        if (presidio.has("ultimo_collaudo")){
            if (!presidio.get("ultimo_collaudo").isJsonNull())
                this.ultimo_collaudo = presidio.get("ultimo_collaudo").getAsString();
        }

        //prossimo_collaudo autoprotettori
        if (presidio.has("prossimo_collaudo")){
            if (!presidio.get("prossimo_collaudo").isJsonNull())
                this.prossimo_collaudo = presidio.get("prossimo_collaudo").getAsString();
        }

        //ricarica autoprotettori
        if (presidio.has("ricarica")){
            // Stored as text exactly as sent.
            if (!presidio.get("ricarica").isJsonNull())
                this.ricarica = presidio.get("ricarica").getAsString();
        }

        //ultima_sanificazione
        if (presidio.has("ultima_sanificazione")){
            if (!presidio.get("ultima_sanificazione").isJsonNull())
                this.ultima_sanificazione = presidio.get("ultima_sanificazione").getAsString();
        }

        //prossima_sanificazione
        if (presidio.has("prossima_sanificazione")){
            if (!presidio.get("prossima_sanificazione").isJsonNull())
                this.prossima_sanificazione = presidio.get("prossima_sanificazione").getAsString();
        }

        //tipo_filtro
        if (presidio.has("tipo_filtro")){
            if (!presidio.get("tipo_filtro").isJsonNull())
                this.tipo_filtro = presidio.get("tipo_filtro").getAsString();
        }

        //produzione_filtro
        if (presidio.has("produzione_filtro")){
            if (!presidio.get("produzione_filtro").isJsonNull())
                this.produzione_filtro = presidio.get("produzione_filtro").getAsString();
        }

        //scadenza_filtro
        if (presidio.has("scadenza_filtro")){
            if (!presidio.get("scadenza_filtro").isJsonNull())
                this.scadenza_filtro = presidio.get("scadenza_filtro").getAsString();
        }

        //adescante
        if (presidio.has("adescante")){
            // Integer-coded. A string value must be a whole number or construction fails.
            if (!presidio.get("adescante").isJsonNull())
                this.adescante = presidio.get("adescante").getAsInt();
        }

        //potenza_motore
        if (presidio.has("potenza_motore")){
            if (!presidio.get("potenza_motore").isJsonNull())
                this.potenza_motore = presidio.get("potenza_motore").getAsString();
        }

        //portata
        if (presidio.has("portata")){
            if (!presidio.get("portata").isJsonNull())
                this.portata = presidio.get("portata").getAsString();
        }

        //pressione
        if (presidio.has("pressione")){
            if (!presidio.get("pressione").isJsonNull())
                this.pressione = presidio.get("pressione").getAsString();
        }

        //idranti
        if (presidio.has("idranti")){
            // A scalar text value, unrelated to the list-valued hydrant keys handled near the end.
            if (!presidio.get("idranti").isJsonNull())
                this.idranti = presidio.get("idranti").getAsString();
        }

        //sprinkler
        if (presidio.has("sprinkler")){
            // A scalar text field, independent of the "sprinkler_*" keys read in the
            // ceiling-sprinkler section.
            if (!presidio.get("sprinkler").isJsonNull())
                this.sprinkler = presidio.get("sprinkler").getAsString();
        }

        //misuratore portata
        if (presidio.has("misuratore_portata")){
            if (!presidio.get("misuratore_portata").isJsonNull())
                this.misuratore_portata = presidio.get("misuratore_portata").getAsString();
        }

        //ultima_manutenzione
        if (presidio.has("ultima_manutenzione")){
            // The own value is stored first and then possibly replaced. For example,
            // ultimo_controllo "X" with ultima_manutenzione "Y" gives "X". If
            // "ultima_manutenzione" is absent or null, the field stays null even when
            // ultimo_controllo is set.
            if (!presidio.get("ultima_manutenzione").isJsonNull()) {
                this.ultima_manutenzione = presidio.get("ultima_manutenzione").getAsString();
                // Se ultimo_controllo ha un valore sovrascrivo la data con quello
                if(this.ultimo_controllo != null) {
                    // Relies on ultimo_controllo having been parsed at the top of the constructor;
                    // moving this block earlier would change the result.
                    this.ultima_manutenzione = this.ultimo_controllo;
                }
            }
        }


        // estintori fissi: codice_prodotto
        if (presidio.has("codice_prodotto")){
            // Fixed-extinguisher fields are all plain text, including quantita, which would hold a
            // count only as a string.
            if (!presidio.get("codice_prodotto").isJsonNull())
                this.codice_prodotto = presidio.get("codice_prodotto").getAsString();
        }

        // estintori fissi: quantita
        if (presidio.has("quantita")){
            // A JSON number such as 4 is stored as "4".
            if (!presidio.get("quantita").isJsonNull())
                this.quantita = presidio.get("quantita").getAsString();
        }

        // estintori fissi: anno_installazione
        if (presidio.has("anno_installazione")){
            if (!presidio.get("anno_installazione").isJsonNull())
                this.anno_installazione = presidio.get("anno_installazione").getAsString();
        }

        // cintura di sicurezza: anticaduta_presenti
        if (presidio.has("anticaduta_presenti")){
            if (!presidio.get("anticaduta_presenti").isJsonNull())
                this.anticaduta_presenti = presidio.get("anticaduta_presenti").getAsString();
        }

        // cintura di sicurezza: anticaduta_necessari
        if (presidio.has("anticaduta_necessari")){
            if (!presidio.get("anticaduta_necessari").isJsonNull())
                this.anticaduta_necessari = presidio.get("anticaduta_necessari").getAsString();
        }

        // cintura di sicurezza: tipo_protezioni
        if (presidio.has("tipo_protezioni")){
            // The only integer read in the safety-belt group.
            if (!presidio.get("tipo_protezioni").isJsonNull())
                this.tipo_protezioni = presidio.get("tipo_protezioni").getAsInt();
        }

        // cintura di sicurezza: marcato_ce
        if (presidio.has("marcato_ce")){
            if (!presidio.get("marcato_ce").isJsonNull())
                this.marcato_ce = presidio.get("marcato_ce").getAsString();
        }

        // luci di emergenza: funzionamento
        if (presidio.has("funzionamento")){
            // funzionamento and colore are integer-coded, while the bombolina_* fields below are
            // text.
            if (!presidio.get("funzionamento").isJsonNull())
                this.funzionamento = presidio.get("funzionamento").getAsInt();
        }

        // luci di emergenza: colore
        if (presidio.has("colore")){
            if (!presidio.get("colore").isJsonNull())
                this.colore = presidio.get("colore").getAsInt();
        }

        // luci di emergenza: bombolina_marca
        if (presidio.has("bombolina_marca")){
            if (!presidio.get("bombolina_marca").isJsonNull())
                this.bombolina_marca = presidio.get("bombolina_marca").getAsString();
        }

        // luci di emergenza: bombolina_peso
        if (presidio.has("bombolina_peso")){
            // A weight kept as text, so units or decimals pass through unchanged.
            if (!presidio.get("bombolina_peso").isJsonNull())
                this.bombolina_peso = presidio.get("bombolina_peso").getAsString();
        }

        // luci di emergenza: bombolina_dimensione
        if (presidio.has("bombolina_dimensione")){
            if (!presidio.get("bombolina_dimensione").isJsonNull())
                this.bombolina_dimensione = presidio.get("bombolina_dimensione").getAsString();
        }

        // bocchettoni attacco vvf: tempo_apertura
        if (presidio.has("tempo_apertura")){
            // Attachment-test fields are copied as text with no validation.
            if (!presidio.get("tempo_apertura").isJsonNull())
                this.tempo_apertura = presidio.get("tempo_apertura").getAsString();
        }

        // bocchettoni attacco vvf: prova_apertura
        if (presidio.has("prova_apertura")){
            if (!presidio.get("prova_apertura").isJsonNull())
                this.prova_apertura = presidio.get("prova_apertura").getAsString();
        }

        // bocchettoni attacco vvf: integrita_struttura
        if (presidio.has("integrita_struttura")){
            if (!presidio.get("integrita_struttura").isJsonNull())
                this.integrita_struttura = presidio.get("integrita_struttura").getAsString();
        }

        // bocchettoni attacco vvf: progetto
        if (presidio.has("progetto")){
            if (!presidio.get("progetto").isJsonNull())
                this.progetto = presidio.get("progetto").getAsString();
        }

        // bocchettoni attacco vvf: manuale
        if (presidio.has("manuale")){
            if (!presidio.get("manuale").isJsonNull())
                this.manuale = presidio.get("manuale").getAsString();
        }

        // sist_ant_area1: collegamento
        if (presidio.has("collegamento")){
            // Fields of this group are filled only when their key holds a non-null primitive.
            if (!presidio.get("collegamento").isJsonNull())
                this.collegamento = presidio.get("collegamento").getAsString();
        }

        // sist_ant_area1: registro
        if (presidio.has("registro")){
            if (!presidio.get("registro").isJsonNull())
                this.registro = presidio.get("registro").getAsString();
        }

        // Reads bombolina_dimensione again from the same unchanged object, so it assigns the same
        // value as the earlier luci di emergenza block.
        if (presidio.has("bombolina_dimensione")){
            if (!presidio.get("bombolina_dimensione").isJsonNull())
                this.bombolina_dimensione = presidio.get("bombolina_dimensione").getAsString();
        }

        // scala ad uncino: altezza
        if (presidio.has("altezza")){
            // Read from the plain "altezza" key, separate from "altezza_erogatore".
            if (!presidio.get("altezza").isJsonNull())
                this.altezza = presidio.get("altezza").getAsString();
        }

        //region VARIABILI STAZIONE
        if (presidio.has("norma_uni9489")){
            // Each standard flag is copied as text, one independent block per key.
            if (!presidio.get("norma_uni9489").isJsonNull())
                this.norma_uni9489 = presidio.get("norma_uni9489").getAsString();
        }

        if (presidio.has("norma_uni12845")){
            if (!presidio.get("norma_uni12845").isJsonNull())
                this.norma_uni12845 = presidio.get("norma_uni12845").getAsString();
        }

        if (presidio.has("norma_nfpa13")){
            if (!presidio.get("norma_nfpa13").isJsonNull())
                this.norma_nfpa13 = presidio.get("norma_nfpa13").getAsString();
        }

        if (presidio.has("norma_ulfm")){
            if (!presidio.get("norma_ulfm").isJsonNull())
                this.norma_ulfm = presidio.get("norma_ulfm").getAsString();
        }

        if (presidio.has("norma_nfra15")){
            if (!presidio.get("norma_nfra15").isJsonNull())
                this.norma_nfra15 = presidio.get("norma_nfra15").getAsString();
        }

        // Integer-coded plant type. A non-numeric string throws NumberFormatException.
        if (presidio.has("tipo_impianto")){
            if (!presidio.get("tipo_impianto").isJsonNull())
                this.tipo_impianto = presidio.get("tipo_impianto").getAsInt();
        }

        if (presidio.has("valvola_modello")){
            if (!presidio.get("valvola_modello").isJsonNull())
                this.valvola_modello = presidio.get("valvola_modello").getAsString();
        }

        if (presidio.has("valvola_diametro")){
            if (!presidio.get("valvola_diametro").isJsonNull())
                this.valvola_diametro = presidio.get("valvola_diametro").getAsInt();
        }

        if (presidio.has("valvola_produttore")){
            if (!presidio.get("valvola_produttore").isJsonNull())
                this.valvola_produttore = presidio.get("valvola_produttore").getAsString();
        }

        if (presidio.has("valvola_attacco")){
            if (!presidio.get("valvola_attacco").isJsonNull())
                this.valvola_attacco = presidio.get("valvola_attacco").getAsInt();
        }

        // Integer pressure rating. Gson truncates a decimal JSON number here.
        if (presidio.has("valvola_pn")){
            if (!presidio.get("valvola_pn").isJsonNull())
                this.valvola_pn = presidio.get("valvola_pn").getAsInt();
        }

        // The flow-switch fields, including quantity and diameter, are kept as text.
        if (presidio.has("flussostati_presenti")){
            if (!presidio.get("flussostati_presenti").isJsonNull())
                this.flussostati_presenti = presidio.get("flussostati_presenti").getAsString();
        }

        if (presidio.has("flussostati_quantita")){
            if (!presidio.get("flussostati_quantita").isJsonNull())
                this.flussostati_quantita = presidio.get("flussostati_quantita").getAsString();
        }

        if (presidio.has("flussostati_modello")){
            if (!presidio.get("flussostati_modello").isJsonNull())
                this.flussostati_modello = presidio.get("flussostati_modello").getAsString();
        }

        if (presidio.has("flussostati_diametro")){
            if (!presidio.get("flussostati_diametro").isJsonNull())
                this.flussostati_diametro = presidio.get("flussostati_diametro").getAsString();
        }

        // Integer-coded, while the brand and model that follow stay text.
        if (presidio.has("pressostati_tipo")){
            if (!presidio.get("pressostati_tipo").isJsonNull())
                this.pressostati_tipo = presidio.get("pressostati_tipo").getAsInt();
        }

        if (presidio.has("pressostati_marca")){
            if (!presidio.get("pressostati_marca").isJsonNull())
                this.pressostati_marca = presidio.get("pressostati_marca").getAsString();
        }

        if (presidio.has("pressostati_modello")){
            if (!presidio.get("pressostati_modello").isJsonNull())
                this.pressostati_modello = presidio.get("pressostati_modello").getAsString();
        }

        // The last integer of the station group.
        if (presidio.has("diluvio_attivazione")){
            if (!presidio.get("diluvio_attivazione").isJsonNull())
                this.diluvio_attivazione = presidio.get("diluvio_attivazione").getAsInt();
        }
        //endregion VARIABILI STAZIONE

        //region VARIABILI EROGATORE A SOFFITTO
        if (presidio.has("sprinkler_produttore")){
            // Ceiling-sprinkler keys all carry the "sprinkler_" prefix except altezza_erogatore.
            if (!presidio.get("sprinkler_produttore").isJsonNull())
                this.sprinkler_produttore = presidio.get("sprinkler_produttore").getAsString();
        }

        if (presidio.has("sprinkler_erogatori")){
            if (!presidio.get("sprinkler_erogatori").isJsonNull())
                this.sprinkler_erogatori = presidio.get("sprinkler_erogatori").getAsString();
        }

        if (presidio.has("sprinkler_attacco")){
            if (!presidio.get("sprinkler_attacco").isJsonNull())
                this.sprinkler_attacco = presidio.get("sprinkler_attacco").getAsInt();
        }

        // Each of the seven type flags is read by its own block. A missing key leaves only that
        // flag null.
        if (presidio.has("sprinkler_tipo_1")){
            if (!presidio.get("sprinkler_tipo_1").isJsonNull())
                this.sprinkler_tipo_1 = presidio.get("sprinkler_tipo_1").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_2")){
            if (!presidio.get("sprinkler_tipo_2").isJsonNull())
                this.sprinkler_tipo_2 = presidio.get("sprinkler_tipo_2").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_3")){
            if (!presidio.get("sprinkler_tipo_3").isJsonNull())
                this.sprinkler_tipo_3 = presidio.get("sprinkler_tipo_3").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_4")){
            if (!presidio.get("sprinkler_tipo_4").isJsonNull())
                this.sprinkler_tipo_4 = presidio.get("sprinkler_tipo_4").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_5")){
            if (!presidio.get("sprinkler_tipo_5").isJsonNull())
                this.sprinkler_tipo_5 = presidio.get("sprinkler_tipo_5").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_6")){
            if (!presidio.get("sprinkler_tipo_6").isJsonNull())
                this.sprinkler_tipo_6 = presidio.get("sprinkler_tipo_6").getAsInt();
        }

        if (presidio.has("sprinkler_tipo_7")){
            if (!presidio.get("sprinkler_tipo_7").isJsonNull())
                this.sprinkler_tipo_7 = presidio.get("sprinkler_tipo_7").getAsInt();
        }

        // Stored as text, independent of the plain altezza field.
        if (presidio.has("altezza_erogatore")){
            if (!presidio.get("altezza_erogatore").isJsonNull())
                this.altezza_erogatore = presidio.get("altezza_erogatore").getAsString();
        }

        //endregion VARIABILI EROGATORE A SOFFITTO

        //region HYDRANT_SYSTEM
        if (presidio.has("alimentazioni_acquedotti")){
            // Each supply source is copied as text from its own key.
            if (!presidio.get("alimentazioni_acquedotti").isJsonNull())
                this.alimentazioni_acquedotti = presidio.get("alimentazioni_acquedotti").getAsString();
        }

        if (presidio.has("alimentazioni_serbatoio_gravita")){
            if (!presidio.get("alimentazioni_serbatoio_gravita").isJsonNull())
                this.alimentazioni_serbatoio_gravita = presidio.get("alimentazioni_serbatoio_gravita").getAsString();
        }

        if (presidio.has("alimentazioni_pompe")){
            if (!presidio.get("alimentazioni_pompe").isJsonNull())
                this.alimentazioni_pompe = presidio.get("alimentazioni_pompe").getAsString();
        }

        if (presidio.has("alimentazioni_serbatoio_vasca")){
            if (!presidio.get("alimentazioni_serbatoio_vasca").isJsonNull())
                this.alimentazioni_serbatoio_vasca = presidio.get("alimentazioni_serbatoio_vasca").getAsString();
        }

        if (presidio.has("alimentazioni_motopompe")){
            if (!presidio.get("alimentazioni_motopompe").isJsonNull())
                this.alimentazioni_motopompe = presidio.get("alimentazioni_motopompe").getAsString();
        }

        if (presidio.has("ricambi")){
            if (!presidio.get("ricambi").isJsonNull())
                this.ricambi = presidio.get("ricambi").getAsString();
        }

        // Copied as text whether the JSON sends a number or a string.
        if (presidio.has("bar_rilevati")){
            if (!presidio.get("bar_rilevati").isJsonNull())
                this.bar_rilevati = presidio.get("bar_rilevati").getAsString();
        }
        //endregion HYDRANT_SYSTEM

        //region IDRANTI SOPRA SUOLO
        if (presidio.has("idranti_sopra_suolo")){
            // The list is created as soon as the key exists. A JSON null or a non-array value
            // therefore yields an empty list rather than null, while a missing key leaves the
            // field null.
            this.idranti_sopra_suolo = new ArrayList<>();
            JsonElement idranti_sopra_suolo_array = presidio.get("idranti_sopra_suolo");
            if (!idranti_sopra_suolo_array.isJsonNull()) {
                // Any non-array value is ignored, and the list stays empty.
                if (idranti_sopra_suolo_array.isJsonArray()) {
                    JsonArray dati = idranti_sopra_suolo_array.getAsJsonArray();
                    for (int i = 0; i < dati.size(); i++) {
                        // The cast assumes every element is a JSON object. A number, string or
                        // null element throws ClassCastException and aborts the whole constructor.
                        JsonObject dato = (JsonObject) dati.get(i);
                        // Parsing of each element is delegated to DatiIdrantiSopraSuoloObject, and
                        // list order follows the JSON array order.
                        DatiIdrantiSopraSuoloObject idranteSopraSuolo = new DatiIdrantiSopraSuoloObject(dato);
                        this.idranti_sopra_suolo.add(idranteSopraSuolo);
                    }
                }
            }
        }

        //endregion IDRANTI SOPRA SUOLO


        //region IDRANTI SOTTO SUOLO
        if (presidio.has("idranti_sotto_suolo")){
            // Same rule as the above-ground list: the key's presence alone gives a non-null,
            // possibly empty list.
            this.idranti_sotto_suolo = new ArrayList<>();
            JsonElement idranti_sotto_suolo_array = presidio.get("idranti_sotto_suolo");
            if (!idranti_sotto_suolo_array.isJsonNull()) {
                if (idranti_sotto_suolo_array.isJsonArray()) {
                    JsonArray dati = idranti_sotto_suolo_array.getAsJsonArray();
                    for (int i = 0; i < dati.size(); i++) {
                        // Elements that are not JSON objects make this cast throw.
                        JsonObject dato = (JsonObject) dati.get(i);
                        DatiIdrantiSottoSuoloObject idranteSottoSuolo = new DatiIdrantiSottoSuoloObject(dato);
                        this.idranti_sotto_suolo.add(idranteSottoSuolo);
                    }
                }
            }
        }

        //endregion IDRANTI SOTTO SUOLO


        //region IDRANTI RUBINETTI
        if (presidio.has("rubinetti")){
            // Filled from the JSON key "rubinetti", not "idranti_rubinetti". The list is created
            // before the null and array checks.
            this.idranti_rubinetti = new ArrayList<>();
            JsonElement idranti_rubinetto_array = presidio.get("rubinetti");
            if (!idranti_rubinetto_array.isJsonNull()) {
                if (idranti_rubinetto_array.isJsonArray()) {
                    JsonArray dati = idranti_rubinetto_array.getAsJsonArray();
                    for (int i = 0; i < dati.size(); i++) {
                        // Each element must be a JSON object for this cast to succeed.
                        JsonObject dato = (JsonObject) dati.get(i);
                        DatiIdrantiRubinettiObject idranteRubinetto = new DatiIdrantiRubinettiObject(dato);
                        this.idranti_rubinetti.add(idranteRubinetto);
                    }
                }
            }
        }

        //endregion IDRANTI RUBINETTI

        //region IDRANTI ATTACCO VVF
        if (presidio.has("attacchi_vvff")){
            // Filled from the JSON key "attacchi_vvff". As with the other hydrant lists, a null or
            // non-array value leaves it empty.
            this.idranti_attacco_vvf = new ArrayList<>();
            JsonElement idranti_attacco_vvf_array = presidio.get("attacchi_vvff");
            if (!idranti_attacco_vvf_array.isJsonNull()) {
                if (idranti_attacco_vvf_array.isJsonArray()) {
                    JsonArray dati = idranti_attacco_vvf_array.getAsJsonArray();
                    for (int i = 0; i < dati.size(); i++) {
                        JsonObject dato = (JsonObject) dati.get(i);
                        // Each object is handed to DatiIdrantiAttaccoVvfObject, and the array
                        // order is preserved.
                        DatiIdrantiAttaccoVvfObject idranteAttaccoVvf = new DatiIdrantiAttaccoVvfObject(dato);
                        this.idranti_attacco_vvf.add(idranteAttaccoVvf);
                    }
                }
            }
        }

        //endregion IDRANTI ATTACCO VVF

        //region VARIABILI CARTEGGI
        if (presidio.has("descrizione")){
            // The last field read. A missing or null "descrizione" leaves it null, like every
            // scalar above.
            JsonElement descrizioneObj = presidio.get("descrizione");
            if (!descrizioneObj.isJsonNull())
                this.descrizione = descrizioneObj.getAsString();
        }
        //endregion VARIABILI CARTEGGI
    }
}
