/*
 * Holds the data of one presidio record kept on the device and turns it into the JSON body the app
 * sends to the server. Values arrive in one of two ways: initFrom copies a screen-side
 * DatiPresidioObject, and initDatiFrom copies a record still to be surveyed. The check methods
 * then test single fields and return an error text from the app resources, or an empty result when
 * the field passes. getPresidioRequestFrom reads the sigla inside codice_qr and resolves it
 * through TipoPresidioRegistry. It hands off to one private writer per device type and, last,
 * strips the date that the current activity itself records.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.custom.TipoPresidioCustom;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioEstintore;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioPortaPortone;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiAttaccoVvfObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiRubinettiObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSopraSuoloObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSottoSuoloObject;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioObject;

/**
 * The class declares no constructor and no initial values, so every field starts null. A caller
 * creates an empty instance and fills it through initFrom, initDatiFrom or the setters. The
 * request writers mostly read the raw fields rather than the getters that substitute defaults, so
 * a null field is usually just left out of the JSON by putOpt.
 */
public class DatiPresidioModel {

    /**
     * Log tag used by getPresidioRequestFrom. initFrom logs under the runtime class name instead,
     * and the date checks log under the literal tag checkData.
     */
    private final static String TAG = "DatiPresidioModel";

    /**
     * Type code of the presidio. initFrom overwrites it only with a value that
     * TipoPresidioRegistry can find, while initDatiFrom and setTipologia store any value.
     * getPresidioRequestFrom builds nothing while it is blank. The estintore and base writers send
     * this stored value under tipologia; every other writer sends a fixed sigla instead.
     */
    private String                  tipologia;
    private String                  numero_progressivo;
    /**
     * Scanned code whose sigla, obtained through QrCodeManager.extractSigla, chooses the request
     * writer. The writers send this raw field under codice_qr, whereas getCodice_qr turns a blank
     * value into an empty string. initDatiFrom never assigns it, so a model filled that way keeps
     * whatever code it held before.
     */
    private String                  codice_qr;
    private String                  ubicazione;
    /**
     * Every writer except the sprinkler and idrico ones sends this one value twice, under
     * vecchio_codice and under matricola. checkVecchioCodice treats it as optional but caps it at
     * 25 characters.
     */
    private String                  vecchio_codice;
    /**
     * End-of-life date, sent as fine_vita by every writer. checkDataFineVita accepts it blank and
     * otherwise runs it through the month-year parser.
     */
    private String                  dataFineVita;
    /**
     * Sent as ultima_attivita_interna. withdrawDatesByActivity removes that key again when the
     * request is built for ATTIVITA_INTERNA.
     */
    private String                  dataUltimaAttivitaInterna;
    private String                  note;
    /**
     * Boxed so that a missing weight stays null and putOpt leaves it out of the estintore request.
     * getPeso reports 0 for null, so code reading through the getter cannot tell a missing weight
     * from zero.
     */
    private Integer                 peso;
    /**
     * Filled only by initDatiFrom and the setter; initFrom leaves it unchanged.
     */
    private String                  unita;
    /**
     * The estintore writer sends this value under the key classe_fuoco, not under its own name.
     */
    private String                  classe_incendio;
    private String                  anno_fabbricazione;
    private String                  scadenza_collaudo;
    private String                  scadenza_revisione;
    private String                  ultimo_controllo;
    private String                  prossimo_controllo;
    private String                  ultima_sorveglianza;
    private String                  prossima_sorveglianza;
    /**
     * The gruppi mobili schiuma writer always sends it. The estintore writer sends it only when
     * the resolved TipoPresidioEstintore reports isIdrico.
     */
    private String                  scadenza_analisi_schiuma;
    private String                  ultima_analisi_schiuma;
    private String                  produttore;
    private Integer                 ante;
    private String                  rei;
    private Integer                 dotazione;
    private Integer                 apertura;
    /**
     * From here down to the hydrant lists, every field except controllo_miscelatore is public.
     * Other code can assign these directly, and the value then reaches every writer that reads the
     * field. For example, marca is sent by the manichette, maniglioni, autorespiratori, maschere,
     * stazione di pompaggio, EFC, sprinkler and base writers.
     */
    public  String                  marca;
    /**
     * Shared by several device types. The manichette, gruppi mobili schiuma and stazione di
     * pompaggio writers all send it under the key tipo, and checkTipo only requires it to be
     * non-null.
     */
    public  Integer                 tipo;
    public  Integer                 diametro;
    public  Integer                 raccordo;
    public  Integer                 lunghezza;
    public  String                  safe_crash;
    public  String                  lancia;
    public  String                  sella;
    public  String                  chiave;
    public  String                  cartello;
    public  Integer                 capacita;
    public  Integer                 estinguente;
    /**
     * Parsed by checkControlloMiscelatore with the day-date parser. Only the gruppi mobili schiuma
     * writer sends it.
     */
    private String                  controllo_miscelatore;
    public  Integer                 anta;
    public  Integer                 scrocchi;
    public  String                  marchio_ce;
    public  String                  modello;
    public  String                  doppio_operatore;
    public  String                  ultima_revisione;
    public  String                  prossima_revisione;
    public  String                  ultimo_collaudo;
    public  String                  prossimo_collaudo;
    public  String                  ricarica;
    public  String                  ultima_sanificazione;
    public  String                  prossima_sanificazione;
    public  String                  tipo_filtro;
    public  String                  produzione_filtro;
    public  String                  scadenza_filtro;
    public  Integer                 adescante;
    public  String                  potenza_motore;
    public  String                  portata;
    public  String                  pressione;
    public  String                  idranti;
    public  String                  sprinkler;
    public  String                  misuratore_portata;
    public  String                  ultima_manutenzione;

    // impianto EFC fields
    public String                   codice_prodotto;
    /**
     * Kept as text; check_quantita only tests that it is present, not that it is a number.
     */
    public String                   quantita;
    public String                   anno_installazione;
    public String                   anticaduta_presenti;
    public String                   anticaduta_necessari;
    /**
     * tipo_protezioni, funzionamento and colore hold integer codes that their checks require to be
     * non-null. colore is sent by the sprinkler writer as well as the EFC one.
     */
    public Integer                  tipo_protezioni;
    public String                   marcato_ce;
    public Integer                  funzionamento;
    public Integer                  colore;
    public String                   bombolina_marca;
    public String                   bombolina_peso;
    public String                   bombolina_dimensione;
    public String                   tempo_apertura;
    public String                   prova_apertura;
    public String                   integrita_struttura;
    public String                   progetto;
    public String                   manuale;
    public String                   collegamento;
    public String                   registro;
    /**
     * The EFC writer sends this value as altezza. It is a different field from altezza_erogatore,
     * which the sprinkler check tests as a number.
     */
    public String                   altezza;

    // impianto sprinkler fields
    public String norma_uni9489;
    public String norma_uni12845;
    public String norma_nfpa13;
    public String norma_ulfm;
    public String norma_nfra15;
    /**
     * Integer code sent by the sprinkler writer; check_tipo_impianto fails only when it is null.
     */
    public Integer tipo_impianto;
    public String valvola_modello;
    public Integer valvola_diametro;
    public String valvola_produttore;
    public Integer valvola_attacco;
    public Integer valvola_pn;
    /**
     * The flussostati values are strings. check_flussostati_quantita treats the quantity as an
     * optional number, and the other three have no check in this class.
     */
    public String flussostati_presenti;
    public String flussostati_quantita;
    public String flussostati_modello;
    public String flussostati_diametro;
    public Integer pressostati_tipo;
    public String pressostati_marca;
    public String pressostati_modello;
    public Integer diluvio_attivazione;
    public String sprinkler_produttore;
    public String sprinkler_erogatori;
    public Integer sprinkler_attacco;
    /**
     * Seven separate type slots. Each has its own null check, its own message resource and its own
     * key in the sprinkler request.
     */
    public Integer sprinkler_tipo_1;
    public Integer sprinkler_tipo_2;
    public Integer sprinkler_tipo_3;
    public Integer sprinkler_tipo_4;
    public Integer sprinkler_tipo_5;
    public Integer sprinkler_tipo_6;
    public Integer sprinkler_tipo_7;
    public String altezza_erogatore;
    public String alimentazioni_acquedotti;
    public String alimentazioni_serbatoio_gravita;
    public String alimentazioni_pompe;
    public String alimentazioni_serbatoio_vasca;
    public String alimentazioni_motopompe;
    public String ricambi;
    public String bar_rilevati;

    // impianto idrico fields
    public ArrayList<DatiIdrantiSopraSuoloModel> idranti_sopra_suolo;
    public ArrayList<DatiIdrantiSottoSuoloModel> idranti_sotto_suolo;
    public ArrayList<DatiIdrantiRubinettiModel>  idranti_rubinetti;
    public ArrayList<DatiIdrantiAttaccoVvfModel> idranti_attacco_vvf;

    /**
     * Only the base presidio writer sends this field.
     */
    private String                   descrizione;

    /**
     * Map from an integer key to a text value. Every writer except gruppi mobili schiuma passes it
     * through BaseAPI.getCheckListJSONObjectFrom and sends the result as checklist. initFrom
     * stores the caller's map object itself, so later changes made through that reference are seen
     * here.
     */
    private HashMap<Integer, String> checklist;
    /**
     * During CENSIMENTO a writer sends id_attivita when getId_attivita is above zero, and id_sede
     * otherwise. Neither initFrom nor initDatiFrom assigns these two fields, so they come only
     * from the setters.
     */
    private Integer id_attivita;
    /**
     * Census target sent only as the fallback when no positive id_attivita is set. Unlike
     * id_attivita it is a String.
     */
    private String id_sede;

    /**
     * Copies the fields of a DatiPresidioObject onto this model one by one, nulls included, so a
     * value missing in the input clears the one held here. tipologia is taken only when the
     * registry knows it. Each hydrant list is rebuilt only when the input list is non-null.
     * codice_qr and checklist are copied, but unita is not.
     */
    public void initFrom(DatiPresidioObject input){
        // Both conditions must hold before tipologia changes. An input tipologia that the registry
        // cannot find leaves the current value in place, which is null on a fresh model. The log
        // line then appears only for accepted values.
        if(!Utils.isNullOrEmpty(input.tipologia) && TipoPresidioRegistry.getInstance().find(input.tipologia) != null){
            this.tipologia = input.tipologia;
            Log.d(getClass().getName(), "tipologia--->" + this.tipologia);
        }
        // From here every field is assigned without a test, so a null in the input overwrites a
        // value set earlier through a setter.
        this.numero_progressivo   = input.numero_progressivo;
        this.codice_qr            = input.codice_qr;
        this.ubicazione           = input.ubicazione;
        this.vecchio_codice       = input.vecchio_codice;
        this.note                 = input.note;
        this.checklist            = input.checklist;
        this.dataFineVita         = input.dataFineVita;
        this.dataUltimaAttivitaInterna = input.dataUltimaAttivitaInterna;
        // Copied as the boxed Integer, so a null weight stays null here even though getPeso would
        // report it as 0.
        this.peso                 = input.peso;

        // estintori fields
        this.classe_incendio          = input.classe_incendio;
        this.anno_fabbricazione       = input.anno_fabbricazione;
        this.scadenza_collaudo        = input.scadenza_collaudo;
        this.scadenza_revisione       = input.scadenza_revisione;
        this.ultimo_controllo         = input.ultimo_controllo;
        this.prossimo_controllo       = input.prossimo_controllo;
        this.ultima_sorveglianza      = input.ultima_sorveglianza;
        this.prossima_sorveglianza    = input.prossima_sorveglianza;
        this.scadenza_analisi_schiuma = input.scadenza_analisi_schiuma;
        this.ultima_analisi_schiuma   = input.ultima_analisi_schiuma;

        // porte e portoni fields
        this.produttore               = input.produttore;
        this.ante                     = input.ante;
        this.rei                      = input.rei;
        this.dotazione                = input.dotazione;
        this.apertura                 = input.apertura;

        // manichette fields
        this.marca                    = input.marca;
        this.tipo                     = input.tipo;
        this.diametro                 = input.diametro;
        this.raccordo                 = input.raccordo;
        this.lunghezza                = input.lunghezza;
        this.safe_crash               = input.safe_crash;
        this.lancia                   = input.lancia;
        this.sella                    = input.sella;
        this.chiave                   = input.chiave;
        this.cartello                 = input.cartello;

        // gruppi mobili schiuma
        this.capacita                 = input.capacita;
        this.estinguente              = input.estinguente;
        this.controllo_miscelatore    = input.controllo_miscelatore;

        // maniglioni fields
        this.anta                     = input.anta;
        this.scrocchi                 = input.scrocchi;
        this.marchio_ce               = input.marchio_ce;
        this.modello                  = input.modello;

        // autorespiratori fields
        this.doppio_operatore         = input.doppio_operatore;
        this.ultima_revisione         = input.ultima_revisione;
        this.prossima_revisione       = input.prossima_revisione;
        this.ultimo_collaudo          = input.ultimo_collaudo;
        this.prossimo_collaudo        = input.prossimo_collaudo;
        this.ricarica                 = input.ricarica;

        // maschere fields
        this.ultima_sanificazione     = input.ultima_sanificazione;
        this.prossima_sanificazione   = input.prossima_sanificazione;
        this.tipo_filtro              = input.tipo_filtro;
        this.produzione_filtro        = input.produzione_filtro;
        this.scadenza_filtro          = input.scadenza_filtro;

        // stazione di pompaggio fields
        this.adescante                = input.adescante;
        this.potenza_motore           = input.potenza_motore;
        this.portata                  = input.portata;
        this.pressione                = input.pressione;
        this.idranti                  = input.idranti;
        this.sprinkler                = input.sprinkler;
        this.misuratore_portata       = input.misuratore_portata;
        this.ultima_manutenzione      = input.ultima_manutenzione;

        // impianto EFC fields
        this.codice_prodotto          = input.codice_prodotto;
        this.quantita                 = input.quantita;
        this.anno_installazione       = input.anno_installazione;
        this.anticaduta_presenti      = input.anticaduta_presenti;
        this.anticaduta_necessari     = input.anticaduta_necessari;
        this.tipo_protezioni          = input.tipo_protezioni;
        this.marcato_ce               = input.marcato_ce;
        this.funzionamento            = input.funzionamento;
        this.colore                   = input.colore;
        this.bombolina_marca          = input.bombolina_marca;
        this.bombolina_peso           = input.bombolina_peso;
        this.bombolina_dimensione     = input.bombolina_dimensione;
        this.tempo_apertura           = input.tempo_apertura;
        this.prova_apertura           = input.prova_apertura;
        this.integrita_struttura      = input.integrita_struttura;
        this.progetto                 = input.progetto;
        this.manuale                  = input.manuale;
        this.collegamento             = input.collegamento;
        this.registro                 = input.registro;
        this.altezza                  = input.altezza;

        // impianto sprinkler fields
        this.norma_uni9489 = input.norma_uni9489;
        this.norma_uni12845 = input.norma_uni12845;
        this.norma_nfpa13 = input.norma_nfpa13;
        this.norma_ulfm = input.norma_ulfm;
        this.norma_nfra15 = input.norma_nfra15;
        this.tipo_impianto = input.tipo_impianto;
        this.valvola_modello = input.valvola_modello;
        this.valvola_diametro = input.valvola_diametro;
        this.valvola_produttore = input.valvola_produttore;
        this.valvola_attacco = input.valvola_attacco;
        this.valvola_pn = input.valvola_pn;
        this.flussostati_presenti = input.flussostati_presenti;
        this.flussostati_quantita = input.flussostati_quantita;
        this.flussostati_modello = input.flussostati_modello;
        this.flussostati_diametro = input.flussostati_diametro;
        this.pressostati_tipo = input.pressostati_tipo;
        this.pressostati_marca = input.pressostati_marca;
        this.pressostati_modello = input.pressostati_modello;
        this.diluvio_attivazione = input.diluvio_attivazione;
        this.sprinkler_produttore = input.sprinkler_produttore;
        this.sprinkler_erogatori = input.sprinkler_erogatori;
        this.sprinkler_attacco = input.sprinkler_attacco;
        this.sprinkler_tipo_1 = input.sprinkler_tipo_1;
        this.sprinkler_tipo_2 = input.sprinkler_tipo_2;
        this.sprinkler_tipo_3 = input.sprinkler_tipo_3;
        this.sprinkler_tipo_4 = input.sprinkler_tipo_4;
        this.sprinkler_tipo_5 = input.sprinkler_tipo_5;
        this.sprinkler_tipo_6 = input.sprinkler_tipo_6;
        this.sprinkler_tipo_7 = input.sprinkler_tipo_7;
        this.altezza_erogatore = input.altezza_erogatore;
        this.alimentazioni_acquedotti = input.alimentazioni_acquedotti;
        this.alimentazioni_serbatoio_gravita = input.alimentazioni_serbatoio_gravita;
        this.alimentazioni_pompe = input.alimentazioni_pompe;
        this.alimentazioni_serbatoio_vasca = input.alimentazioni_serbatoio_vasca;
        this.alimentazioni_motopompe = input.alimentazioni_motopompe;
        this.ricambi = input.ricambi;
        this.bar_rilevati = input.bar_rilevati;

        // descrizione
        this.descrizione = input.descrizione;

        // impianto idrico fields
        if(input.idranti_sopra_suolo != null) {
            this.idranti_sopra_suolo = new ArrayList<>();
            DatiIdrantiSopraSuoloModel idrante_sopra_suolo_model;
            for(DatiIdrantiSopraSuoloObject el : input.idranti_sopra_suolo){
                idrante_sopra_suolo_model = new DatiIdrantiSopraSuoloModel();
                // Converting one element is left to the element model's own initFrom, so the
                // fields copied for each hydrant are decided there.
                idrante_sopra_suolo_model.initFrom(el);
                idranti_sopra_suolo.add(idrante_sopra_suolo_model);
            }
        }
        if(input.idranti_sotto_suolo != null){
            this.idranti_sotto_suolo = new ArrayList<>();
            DatiIdrantiSottoSuoloModel idrante_sotto_suolo_model;
            for(DatiIdrantiSottoSuoloObject el: input.idranti_sotto_suolo){
                idrante_sotto_suolo_model = new DatiIdrantiSottoSuoloModel();
                idrante_sotto_suolo_model.initFrom(el);
                idranti_sotto_suolo.add(idrante_sotto_suolo_model);
            }
        }
        if(input.idranti_rubinetti != null){
            this.idranti_rubinetti = new ArrayList<>();
            DatiIdrantiRubinettiModel idranti_rubinetti_model;
            for(DatiIdrantiRubinettiObject el: input.idranti_rubinetti){
                idranti_rubinetti_model = new DatiIdrantiRubinettiModel();
                idranti_rubinetti_model.initFrom(el);
                idranti_rubinetti.add(idranti_rubinetti_model);
            }
        }
        if(input.idranti_attacco_vvf != null){
            this.idranti_attacco_vvf = new ArrayList<>();
            DatiIdrantiAttaccoVvfModel idranti_attacco_vvf_model;
            for(DatiIdrantiAttaccoVvfObject el: input.idranti_attacco_vvf){
                idranti_attacco_vvf_model = new DatiIdrantiAttaccoVvfModel();
                idranti_attacco_vvf_model.initFrom(el);
                idranti_attacco_vvf.add(idranti_attacco_vvf_model);
            }
        }
    }

    /**
     * Returns an empty string when numero_progressivo passes, otherwise the resource text of the
     * first rule that fails. A blank value is reported as mandatory before its length is tested.
     */
    public String checkNumeroProgressivo(Context context) {

        String result = "";
        String numero_progressivo = getNumero_progressivo();

        // some validation
        if (Utils.isNullOrEmpty(numero_progressivo)) {
            result = context.getResources().getString(R.string.numero_progressivo_mandatory_error_message);
        }
        else if (numero_progressivo.length() > 6) {
            result = context.getResources().getString(R.string.numero_progressivo_size_error_message);
        }

        return result;
    }
    /**
     * vecchio_codice is optional, so a blank value passes. Only a value longer than 25 characters
     * fails: 25 characters pass and 26 fail.
     */
    public String checkVecchioCodice(Context context) {

        String result    = "";
        String code      = getVecchio_codice();

        // some validation
        if (!Utils.isNullOrEmpty(code))
        {
            if (code.length() > 25) {
                result = context.getResources().getString(R.string.vecchio_codice_size_error_message);
            }
        }

        return result;
    }
    /**
     * ubicazione must be non-blank; no length or format rule applies to it.
     */
    public String checkUbicazione(Context context) {

        String result       = "";
        String ubicazione   = getUbicazione();

        // some validation
        if (Utils.isNullOrEmpty(ubicazione)) {
            result = context.getResources().getString(R.string.ubicazione_mandatory_error_message);
        }

        return result;
    }

    /**
     * The only check that can return null. A blank end-of-life date yields null, a date the
     * month-year parser accepts yields the empty string, and anything else yields the error text.
     * A caller that tests only for the empty string will therefore see null for a blank date.
     */
    public String checkDataFineVita(Context context) {

        String result             = "";
        String dataFineVita       = getDataFineVita();

        Log.d("checkData", "checkDataFineVita:" + dataFineVita);

        if (Utils.isNullOrEmpty(dataFineVita)) {
            return null;
        }
        else {
            // Parsing is left to Utils.fromStringToMonthYearDate, and a null return is the only
            // sign of an invalid value.
            if (Utils.fromStringToMonthYearDate(dataFineVita) == null) {
                result = context.getResources().getString(R.string.data_fine_vita_error_message);
            }
        }

        return result;
    }
    /**
     * classe_incendio must be non-blank; its value is not compared against any list here.
     */
    public String checkClasseDiFuoco(Context context) {

        // some validation
        String result = "";
        String classe_incendio = getClasse_incendio();
        if (Utils.isNullOrEmpty(classe_incendio)) {
            result = context.getResources().getString(R.string.classe_incendio_mandatory_error_message);
        }

        return result;
    }

    /**
     * No blank test comes first here. A null or empty year goes straight to
     * Utils.fromStringToYearDate and passes or fails according to that parser alone.
     */
    public String checkAnnoDiFabbricazione(Context context) {

        String result                     = "";
        String anno_fabbricazione         = getAnno_fabbricazione();
        Log.d("checkData", "checkAnnoDiFabbricazione:" + anno_fabbricazione);

        if (Utils.fromStringToYearDate(anno_fabbricazione) == null) {
            result = context.getResources().getString(R.string.anno_fabbricazione_error_message);
        }

        return result;
    }

    /**
     * ultimo_controllo goes to the month-year parser with no blank test first, and a null result
     * from the parser produces the error text.
     */
    public String checkDataUltimoControllo(Context context) {
        String result              = "";
        String data_ultimoControllo       = getUltimo_controllo();
        Log.d("checkData", "checkDataUltimoControllo:" + data_ultimoControllo);

        if (Utils.fromStringToMonthYearDate(data_ultimoControllo) == null){
            result = context.getResources().getString(R.string.data_ultimo_controllo_error_message);
        }

        return result;
    }

    /**
     * The foam analysis due date uses the same month-year parser and the same contract: empty
     * string on success, resource text on a null parse.
     */
    public String checkScadenzaAnalisiSchiuma(Context context) {

        String result                     = "";
        String scadenza_analisi_schiuma   = getScadenza_analisi_schiuma();
        Log.d("checkData", "checkScadenzaAnalisiSchiuma:" + scadenza_analisi_schiuma);

        if (Utils.fromStringToMonthYearDate(scadenza_analisi_schiuma) == null) {
            result = context.getResources().getString(R.string.scadenza_analisi_schiuma_error_message);
        }

        return result;
    }
    /**
     * The last foam analysis date is checked the same way as the due date above, with its own
     * error resource.
     */
    public String checkUltimqAnalisiSchiuma(Context context) {

        String result                     = "";
        String ultima_analisi_schiuma     = getUltima_analisi_schiuma();
        Log.d("checkData", "checkUltimqAnalisiSchiuma:" + ultima_analisi_schiuma);

        if (Utils.fromStringToMonthYearDate(ultima_analisi_schiuma) == null) {
            result = context.getResources().getString(R.string.ultima_analisi_schiuma_error_message);
        }

        return result;
    }

    /**
     * Unlike the month-year checks, this one parses with Utils.fromDateInStringToDate, as do
     * checkDataUltimaAttivitaInterna and checkControlloMiscelatore. A null result from that parser
     * gives the error text.
     */
    public String checkDataUltimaSorveglianza(Context context) {

        String result = "";
        String ultimaSorveglianza   = getUltima_sorveglianza();

        if (Utils.fromDateInStringToDate(ultimaSorveglianza) == null) {
            result = context.getResources().getString(R.string.data_ultima_sorveglianza_error_message);
        }

        return result;
    }

    /**
     * Same parser as the sorveglianza check, again with no separate blank test, so how a blank
     * value fares is up to the parser.
     */
    public String checkDataUltimaAttivitaInterna(Context context) {

        String result                   = "";
        String ultima_attivita_interna  = getDataUltimaAttivitaInterna();

        if (Utils.fromDateInStringToDate(ultima_attivita_interna) == null) {
            result = context.getResources().getString(R.string.data_ultima_attivita_interna_error_message);
        }

        return result;
    }

    /**
     * Integer fields chosen from lists, ante here and those in the methods below, are checked only
     * for null. Any number passes, including zero and negative values.
     */
    public String checkAnte(Context context) {

        String result           = "";
        Integer ante            = getAnte();

        // some validation
        if (ante == null) {
            result = context.getResources().getString(R.string.ante_mandatory_error_message);
        }

        return result;
    }

    /**
     * rei is stored as text. A blank value gives the mandatory message, and a non-blank value that
     * Utils.isANumber rejects gives the not-valid message, so the two failures produce different
     * texts.
     */
    public String checkREI(Context context) {

        String result = "";
        String rei = getRei();

        // some validation
        if (Utils.isNullOrEmpty(rei)) {
            result = context.getResources().getString(R.string.rei_mandatory_error_message);
        }
        else if (!Utils.isANumber(rei)) {
            result = context.getResources().getString(R.string.rei_not_valid_error_message);
        }

        return result;
    }

    /**
     * The porte writer sends dotazione; the portoni writer sends apertura in its place.
     */
    public String checkDotazione(Context context) {

        String result = "";
        Integer dotazione = getDotazione();

        // some validation
        if (dotazione == null) {
            result = context.getResources().getString(R.string.dotazione_mandatory_error_message);
        }

        return result;
    }

    /**
     * apertura is sent by the portoni and EFC writers. check_apertura further down reads the same
     * field and returns the same message.
     */
    public String checkApertura(Context context) {

        String result = "";
        Integer apertura = getApertura();

        // some validation
        if (apertura == null) {
            result = context.getResources().getString(R.string.apertura_mandatory_error_message);
        }

        return result;
    }

    public String checkTipo(Context context) {

        String result = "";
        Integer tipo = getTipo();

        // some validation
        if (tipo == null) {
            result = context.getResources().getString(R.string.tipo_mandatory_error_message);
        }

        return result;
    }

    /**
     * diametro, raccordo and lunghezza, tested here and in the next two methods, are sent only by
     * the manichette writer. Each fails only when null.
     */
    public String checkDiametro(Context context) {

        String result = "";
        Integer diametro = getDiametro();

        // some validation
        if (diametro == null) {
            result = context.getResources().getString(R.string.diametro_mandatory_error_message);
        }

        return result;
    }

    public String checkRaccordo(Context context) {

        String result = "";
        Integer raccordo = getRaccordo();

        // some validation
        if (raccordo == null) {
            result = context.getResources().getString(R.string.raccordo_mandatory_error_message);
        }

        return result;
    }

    public String checkLunghezza(Context context) {

        String result = "";
        Integer lunghezza = getLunghezza();

        // some validation
        if (lunghezza == null) {
            result = context.getResources().getString(R.string.lunghezza_mandatory_error_message);
        }

        return result;
    }

    /**
     * Uses the month-year parser like the ultimo controllo check. The estintore and manichette
     * writers both send scadenza_collaudo.
     */
    public String checkScadenzaCollaudo(Context context) {
        String result         = "";
        String scadenza       = getScadenza_collaudo();

        if (Utils.fromStringToMonthYearDate(scadenza) == null) {
            result = context.getResources().getString(R.string.scadenza_collaudo_error_message);
        }

        return result;
    }

    /**
     * estinguente and capacita, checked here and below, are sent by the gruppi mobili schiuma
     * writer. Each fails only when null.
     */
    public String checkEstinguente(Context context) {

        String result = "";
        Integer estinguente = getEstinguente();

        // some validation
        if (estinguente == null) {
            result = context.getResources().getString(R.string.estinguente_mandatory_error_message);
        }

        return result;
    }

    public String checkCapacita(Context context) {

        String result = "";
        Integer capacita = getCapacita();

        // some validation
        if (capacita == null) {
            result = context.getResources().getString(R.string.capacita_mandatory_error_message);
        }

        return result;
    }

    /**
     * The error resource is the mandatory one, but the test is a parse with
     * fromDateInStringToDate. A non-blank value that the parser rejects therefore gets the same
     * mandatory text.
     */
    public String checkControlloMiscelatore(Context context) {
        String result                 = "";
        String controlloMiscelatore   = this.getControllo_miscelatore();

        if (Utils.fromDateInStringToDate(controlloMiscelatore) == null) {
            result = context.getResources().getString(R.string.controllo_miscelatore_mandatory_error_message);
        }

        return result;
    }

    /**
     * anta and scrocchi are sent by the maniglioni writer; each check fails only when its value is
     * null.
     */
    public String checkAnta(Context context) {

        String result = "";
        Integer anta = getAnta();

        // some validation
        if (anta == null) {
            result = context.getResources().getString(R.string.anta_mandatory_error_message);
        }

        return result;
    }

    public String checkScrocchi(Context context) {

        String result = "";
        Integer scrocchi = getScrocchi();

        // some validation
        if (scrocchi == null) {
            result = context.getResources().getString(R.string.scrocchi_mandatory_error_message);
        }

        return result;
    }

    /**
     * marchio_ce is text that only has to be non-blank. It is a different field from marcato_ce,
     * which check_marcato_ce tests.
     */
    public String checkMarchioCE(Context context) {

        String result = "";
        String marchioCE = getMarchio_ce();

        // some validation
        if (Utils.isNullOrEmpty(marchioCE)) {
            result = context.getResources().getString(R.string.marchio_ce_mandatory_error_message);
        }

        return result;
    }

    /**
     * The autorespiratori checks, from doppio_operatore through ricarica, only require a non-blank
     * string. Unlike the estintore date checks, they do not parse the revision or collaudo dates.
     */
    public String checkDoppioOperatore(Context context) {

        String result            = "";
        String doppio_operatore  = getDoppio_operatore();

        if (Utils.isNullOrEmpty(doppio_operatore)) {
            result = context.getResources().getString(R.string.doppio_operatore_mandatory_error_message);
        }

        return result;
    }

    public String checkUltimaRevisione(Context context) {

        String result = "";
        String ultimaRevisione = getUltima_revisione();

        // some validation
        if (Utils.isNullOrEmpty(ultimaRevisione)) {
            result = context.getResources().getString(R.string.ultima_revisione_mandatory_error_message);
        }

        return result;
    }

    public String checkProssimaRevisione(Context context) {

        String result = "";
        String prossimaRevisione = getProssima_revisione();

        // some validation
        if (Utils.isNullOrEmpty(prossimaRevisione)) {
            result = context.getResources().getString(R.string.prossima_revisione_mandatory_error_message);
        }

        return result;
    }

    public String checkUltimoCollaudo(Context context) {

        String result = "";
        String ultimoCollaudo = getUltimo_collaudo();

        // some validation
        if (Utils.isNullOrEmpty(ultimoCollaudo)) {
            result = context.getResources().getString(R.string.ultimo_collaudo_mandatory_error_message);
        }

        return result;
    }

    public String checkProssimoCollaudo(Context context) {

        String result = "";
        String prossimoCollaudo = getProssimo_collaudo();

        // some validation
        if (Utils.isNullOrEmpty(prossimoCollaudo)) {
            result = context.getResources().getString(R.string.prossimo_collaudo_mandatory_error_message);
        }

        return result;
    }

    public String checkRicarica(Context context) {

        String result = "";
        String ricarica = getRicarica();

        // some validation
        if (Utils.isNullOrEmpty(ricarica)) {
            result = context.getResources().getString(R.string.ricarica_mandatory_error_message);
        }

        return result;
    }

    /**
     * The sanificazione and filtro checks for maschere also test presence only. No date parsing
     * takes place, so any non-blank text passes.
     */
    public String checkUltimaSanificazione(Context context) {

        String result = "";
        String ultimaSanificazione = getUltima_sanificazione();

        // some validation
        if (Utils.isNullOrEmpty(ultimaSanificazione)) {
            result = context.getResources().getString(R.string.ultima_sanificazione_mandatory_error_message);
        }

        return result;
    }

    public String checkProssimaSanificazione(Context context) {

        String result = "";
        String prossimaSanificazione = getProssima_sanificazione();

        // some validation
        if (Utils.isNullOrEmpty(prossimaSanificazione)) {
            result = context.getResources().getString(R.string.prossima_sanificazione_mandatory_error_message);
        }

        return result;
    }

    public String checkProduzioneFiltro(Context context) {

        String result = "";
        String produzioneFiltro = getProduzione_filtro();

        // some validation
        if (Utils.isNullOrEmpty(produzioneFiltro)) {
            result = context.getResources().getString(R.string.produzione_filtro_mandatory_error_message);
        }

        return result;
    }

    public String checkScadenzaFiltro(Context context) {

        String result = "";
        String scadenzaFiltro = getScadenza_filtro();

        // some validation
        if (Utils.isNullOrEmpty(scadenzaFiltro)) {
            result = context.getResources().getString(R.string.scadenza_filtro_mandatory_error_message);
        }

        return result;
    }

    /**
     * adescante is an integer code sent by the stazione di pompaggio writer; it fails only when
     * null.
     */
    public String checkAdescante(Context context) {

        String result = "";
        Integer adescante = getAdescante();

        // some validation
        if (adescante == null) {
            result = context.getResources().getString(R.string.adescante_mandatory_error_message);
        }

        return result;
    }

    /**
     * misuratore_portata is text and must only be non-blank.
     */
    public String checkMisuratorePortata(Context context) {

        String result = "";
        String misuratorePortata = getMisuratore_portata();

        // some validation
        if (Utils.isNullOrEmpty(misuratorePortata)) {
            result = context.getResources().getString(R.string.misuratore_portata_mandatory_error_message);
        }

        return result;
    }

    /**
     * Both this method and check_ultima_manutenzione below test the same field in the same way and
     * return the same text.
     */
    public String checkUltimaManutenzione(Context context) {

        String result = "";
        String ultimaManutenzione = getUltima_manutenzione();

        // some validation
        if (Utils.isNullOrEmpty(ultimaManutenzione)) {
            result = context.getResources().getString(R.string.ultima_manutenzione_mandatory_error_message);
        }

        return result;
    }

    /**
     * The methods named with check_ cover the EFC and sprinkler fields. They follow the same
     * contract as the others: an empty string on success and a resource text on failure.
     */
    public String check_codice_prodotto(Context context) {
        String result = "";
        String codice_prodotto = getCodice_prodotto();

        if (Utils.isNullOrEmpty(codice_prodotto)) {
            result = context.getResources().getString(R.string.codice_prodotto_mandatory_error_message);
        }

        return result;
    }

    public String check_quantita(Context context) {
        String result = "";
        String quantita = getQuantita();

        if (Utils.isNullOrEmpty(quantita)) {
            result = context.getResources().getString(R.string.quantita_mandatory_error_message);
        }

        return result;
    }

    public String check_anno_installazione(Context context) {
        String result = "";
        String anno_installazione = getAnno_installazione();

        if (Utils.isNullOrEmpty(anno_installazione)) {
            result = context.getResources().getString(R.string.anno_installazione_mandatory_error_message);
        }

        return result;
    }

    public String check_anticaduta_presenti(Context context) {
        String result = "";
        String anticaduta_presenti = getAnticaduta_presenti();

        if (Utils.isNullOrEmpty(anticaduta_presenti)) {
            result = context.getResources().getString(R.string.anticaduta_presenti_mandatory_error_message);
        }

        return result;
    }

    public String check_anticaduta_necessari(Context context) {
        String result = "";
        String anticaduta_necessari = getAnticaduta_necessari();

        if (Utils.isNullOrEmpty(anticaduta_necessari)) {
            result = context.getResources().getString(R.string.anticaduta_necessari_mandatory_error_message);
        }

        return result;
    }

    /**
     * tipo_protezioni is an integer code; only null fails.
     */
    public String check_tipo_protezioni(Context context) {
        String result = "";
        Integer tipo_protezioni = getTipo_protezioni();

        if (tipo_protezioni == null) {
            result = context.getResources().getString(R.string.tipo_protezioni_mandatory_error_message);
        }

        return result;
    }

    /**
     * Reads the same apertura field as checkApertura and returns the same message, so either
     * method gives the same answer for the EFC form.
     */
    public String check_apertura(Context context) {
        String result = "";
        Integer tipo_apertura = getApertura();

        if (tipo_apertura == null) {
            result = context.getResources().getString(R.string.apertura_mandatory_error_message);
        }

        return result;
    }

    public String check_ultima_manutenzione(Context context) {
        String result = "";
        String ultima_manutenzione = getUltima_manutenzione();

        if (Utils.isNullOrEmpty(ultima_manutenzione)) {
            result = context.getResources().getString(R.string.ultima_manutenzione_mandatory_error_message);
        }

        return result;
    }

    public String check_marcato_ce(Context context) {
        String result = "";
        String marcato_ce = getMarcato_ce();

        if (Utils.isNullOrEmpty(marcato_ce)) {
            result = context.getResources().getString(R.string.marcato_ce_mandatory_error_message);
        }

        return result;
    }

    /**
     * funzionamento and colore are integer codes checked only for null.
     */
    public String check_funzionamento(Context context) {
        String result = "";
        Integer funzionamento = getFunzionamento();

        if (funzionamento == null) {
            result = context.getResources().getString(R.string.funzionamento_mandatory_error_message);
        }

        return result;
    }

    public String check_colore(Context context) {
        String result = "";
        Integer colore = getColore();

        if (colore == null) {
            result = context.getResources().getString(R.string.colore_mandatory_error_message);
        }

        return result;
    }

    public String check_bombolina_marca(Context context) {
        String result = "";
        String bombolina_marca = getBombolina_marca();

        if (Utils.isNullOrEmpty(bombolina_marca)) {
            result = context.getResources().getString(R.string.bombolina_marca_mandatory_error_message);
        }

        return result;
    }

    /**
     * bombolina_peso is kept as text, and this check tests presence only, not whether the value is
     * numeric.
     */
    public String check_bombolina_peso(Context context) {

        String result = "";
        String bombolina_peso = getBombolina_peso();

        if (Utils.isNullOrEmpty(bombolina_peso)) {
            result = context.getResources().getString(R.string.bombolina_peso_mandatory_error_message);
        }

        return result;
    }

    public String check_bombolina_dimensione(Context context) {

        String result = "";
        String bombolina_dimensione = getBombolina_dimensione();

        if (Utils.isNullOrEmpty(bombolina_dimensione)) {
            result = context.getResources().getString(R.string.bombolina_dimensione_mandatory_error_message);
        }

        return result;
    }

    public String check_tempo_apertura(Context context) {

        String result = "";
        String tempo_apertura = getTempo_apertura();

        if (Utils.isNullOrEmpty(tempo_apertura)) {
            result = context.getResources().getString(R.string.tempo_apertura_mandatory_error_message);
        }

        return result;
    }

    public String check_prova_apertura(Context context) {
        String result = "";
        String prova_apertura = getProva_apertura();

        if (Utils.isNullOrEmpty(prova_apertura)) {
            result = context.getResources().getString(R.string.prova_apertura_mandatory_error_message);
        }

        return result;
    }

    public String check_integrita_struttura(Context context) {
        String result = "";
        String integrita_struttura = getIntegrita_struttura();

        if (Utils.isNullOrEmpty(integrita_struttura)) {
            result = context.getResources().getString(R.string.integrita_struttura_mandatory_error_message);
        }

        return result;
    }

    /**
     * progetto, manuale, collegamento and registro, checked here and in the next three methods,
     * are all presence checks on text fields.
     */
    public String check_progetto(Context context) {
        String result = "";
        String progetto = getProgetto();

        if (Utils.isNullOrEmpty(progetto)) {
            result = context.getResources().getString(R.string.progetto_error_mandatory_message);
        }

        return result;
    }

    public String check_manuale(Context context) {
        String result = "";
        String manuale = getManuale();

        if (Utils.isNullOrEmpty(manuale)) {
            result = context.getResources().getString(R.string.manuale_mandatory_error_message);
        }

        return result;
    }

    public String check_collegamento(Context context) {
        String result = "";
        String collegamento = getCollegamento();

        if (Utils.isNullOrEmpty(collegamento)) {
            result = context.getResources().getString(R.string.collegamento_mandatory_error_message);
        }

        return result;
    }

    public String check_registro(Context context) {
        String result = "";
        String registro = getRegistro();

        if (Utils.isNullOrEmpty(registro)) {
            result = context.getResources().getString(R.string.registro_mandatory_error_message);
        }

        return result;
    }

    /**
     * This is the EFC altezza field, which is tested for presence only; altezza_erogatore has its
     * own numeric check further down.
     */
    public String check_altezza(Context context) {
        String result = "";
        String altezza = getAltezza();

        if (Utils.isNullOrEmpty(altezza)) {
            result = context.getResources().getString(R.string.altezza_mandatory_error_message);
        }

        return result;
    }

    /**
     * pressione is shared: the stazione di pompaggio and EFC writers both send it.
     */
    public String check_pressione(Context context) {
        String result = "";
        String pressione = getPressione();

        if (Utils.isNullOrEmpty(pressione)) {
            result = context.getResources().getString(R.string.pressione_mandatory_error_message);
        }

        return result;
    }

    /**
     * tipo_impianto fails only when null; the sprinkler writer sends it as an integer code.
     */
    public String check_tipo_impianto(Context context) {
        String result = "";
        Integer tipo_impianto = getTipo_impianto();

        if (tipo_impianto == null) {
            result = context.getResources().getString(R.string.tipo_impianto_mandatory_error_message);
        }

        return result;
    }

    /**
     * valvola_diametro, valvola_attacco and the valvola_pn check further down are integer codes
     * that fail only when null.
     */
    public String check_Valvola_diametro(Context context) {
        String result = "";
        Integer valvola_diametro = getValvola_diametro();

        if (valvola_diametro == null) {
            result = context.getResources().getString(R.string.valvola_diametro_mandatory_error_message);
        }

        return result;
    }

    public String check_Valvola_attacco(Context context) {
        String result = "";
        Integer valvola_attacco = getValvola_attacco();

        if (valvola_attacco == null) {
            result = context.getResources().getString(R.string.valvola_attacco_mandatory_error_message);
        }

        return result;
    }

    /**
     * An optional number: a blank value passes, and only a non-blank value rejected by
     * Utils.isANumber fails. The three methods that follow apply the same rule to
     * sprinkler_erogatori, altezza_erogatore and bar_rilevati.
     */
    public String check_flussostati_quantita(Context context) {
        String result = "";
        String flussostati_quantita = this.getFlussostati_quantita();

        if (!Utils.isNullOrEmpty(flussostati_quantita) && !Utils.isANumber(flussostati_quantita)) {
            result = context.getResources().getString(R.string.flussostati_quantita_not_valid_error_message);
        }

        return result;
    }

    /**
     * This method validates the sprinkler_erogatori field, even though its name and message
     * resource say n_erogatori.
     */
    public String check_num_erogatori(Context context) {
        String result = "";
        String num_erogatori = this.getSprinkler_erogatori();

        if (!Utils.isNullOrEmpty(num_erogatori) && !Utils.isANumber(num_erogatori)) {
            result = context.getResources().getString(R.string.n_erogatori_not_valid_error_message);
        }

        return result;
    }


    public String check_altezza_erogatore(Context context) {
        String result = "";
        String altezza_erogatore = this.getAltezza_erogatore();

        if (!Utils.isNullOrEmpty(altezza_erogatore) && !Utils.isANumber(altezza_erogatore)) {
            result = context.getResources().getString(R.string.altezza_erogatore_not_valid_error_message);
        }

        return result;
    }

    public String check_bar_rilevati(Context context) {
        String result = "";
        String bar_rilevati = this.getBar_rilevati();

        if (!Utils.isNullOrEmpty(bar_rilevati) && !Utils.isANumber(bar_rilevati)) {
            result = context.getResources().getString(R.string.bar_rilevati_not_valid_error_message);
        }

        return result;
    }


    /**
     * valvola_pn fails only when null.
     */
    public String check_Valvola_pn(Context context) {
        String result = "";
        Integer valvola_pn = getValvola_pn();

        if (valvola_pn == null) {
            result = context.getResources().getString(R.string.valvola_pn_mandatory_error_message);
        }

        return result;
    }

    /**
     * sprinkler_attacco is an integer code; only null fails.
     */
    public String check_Sprinkler_attacco(Context context) {
        String result = "";
        Integer sprinkler_attacco = getSprinkler_attacco();

        if (sprinkler_attacco == null) {
            result = context.getResources().getString(R.string.sprinkler_attacco_mandatory_error_message);
        }

        return result;
    }

    /**
     * Each of the seven type slots has its own check and its own message resource, tipo_1 through
     * tipo_7. Each one fails independently when its slot is null.
     */
    public String check_Sprinkler_tipo_1(Context context) {
        String result = "";
        Integer sprinkler_tipo_1 = getSprinkler_tipo_1();

        if (sprinkler_tipo_1 == null) {
            result = context.getResources().getString(R.string.tipo_1_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_2(Context context) {
        String result = "";
        Integer sprinkler_tipo_2 = getSprinkler_tipo_2();

        if (sprinkler_tipo_2 == null) {
            result = context.getResources().getString(R.string.tipo_2_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_3(Context context) {
        String result = "";
        Integer sprinkler_tipo_3 = getSprinkler_tipo_3();

        if (sprinkler_tipo_3 == null) {
            result = context.getResources().getString(R.string.tipo_3_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_4(Context context) {
        String result = "";
        Integer sprinkler_tipo_4 = getSprinkler_tipo_4();

        if (sprinkler_tipo_4 == null) {
            result = context.getResources().getString(R.string.tipo_4_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_5(Context context) {
        String result = "";
        Integer sprinkler_tipo_5 = getSprinkler_tipo_5();

        if (sprinkler_tipo_5 == null) {
            result = context.getResources().getString(R.string.tipo_5_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_6(Context context) {
        String result = "";
        Integer sprinkler_tipo_6 = getSprinkler_tipo_6();

        if (sprinkler_tipo_6 == null) {
            result = context.getResources().getString(R.string.tipo_6_mandatory_error_message);
        }

        return result;
    }

    public String check_Sprinkler_tipo_7(Context context) {
        String result = "";
        Integer sprinkler_tipo_7 = getSprinkler_tipo_7();

        if (sprinkler_tipo_7 == null) {
            result = context.getResources().getString(R.string.tipo_7_mandatory_error_message);
        }

        return result;
    }

    /**
     * Reads the ricambi field but reports with the ricambi_presenti message resource; any
     * non-blank text passes.
     */
    public String check_Ricambi(Context context) {
        String result = "";
        String ricambi_presenti = getRicambi();

        if (Utils.isNullOrEmpty(ricambi_presenti)) {
            result = context.getResources().getString(R.string.ricambi_presenti_mandatory_error_message);
        }

        return result;
    }

    // builds the request for the server according to the presidio type
    public JSONObject getPresidioRequestFrom(Constant.TipoAttivita tipoAttivita) {

        // client can't send any presidio without tipologia
        if (Utils.isNullOrEmpty(tipologia)) {
            // The method returns an empty JSONObject rather than null. The log line is the only
            // record of why the request came out empty.
            Log.e(TAG, "getPresidioRequestFrom: tipologia is null");
            return new JSONObject();
        }

        // the sigla in the qr code identifies the presidio type
        String sigla = QrCodeManager.extractSigla(codice_qr);
        // A null sigla from QrCodeManager.extractSigla ends the build with an empty object before
        // the registry is consulted.
        if (sigla == null)
        {
            Log.e(TAG, "getPresidioRequestFrom: sigla is null");
            return new JSONObject();
        }

        // check if known tipo presidio
        TipoPresidio tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
        // The sigla is tried first. Only when the registry does not know it, and the sigla equals
        // XX ignoring case, is tipologia looked up instead. For example, a sigla of "xx" together
        // with a tipologia that names a registered type uses that type. Any other unknown sigla
        // returns an empty object.
        if (tipoPresidio == null) {
            // If the tipologia lookup also fails, tipoPresidio stays null. Every instanceof test
            // below is false for null, so the final else branch logs and yields an empty object.
            if (sigla.equalsIgnoreCase("XX"))
                tipoPresidio = TipoPresidioRegistry.getInstance().find(tipologia);
            else {
                Log.e(TAG, "getPresidioRequestFrom: sigla " + sigla + " could not be recognized");
                return new JSONObject();
            }
        }

        // and delegate to the correct request writer
        JSONObject request;
        Log.d(TAG, "getPresidioRequestFrom: tipoPresidio:" + tipoPresidio + "---codice_qr:" + this.codice_qr);
        // TipoPresidioCustom instances go to the base writer, which sends the stored tipologia
        // rather than a fixed sigla.
        if (tipoPresidio instanceof TipoPresidioCustom) {
            request = getRequestForBasePresidio(tipoAttivita);
        }
        else if (tipoPresidio instanceof TipoPresidioEstintore) {
            request = getRequestForEstintori(tipoAttivita);
        }
        else if (tipoPresidio instanceof TipoPresidioPortaPortone) {
            // PORTA_PT and PORTONE_P2 have separate writers. They differ in one field: the porte
            // writer sends dotazione and the portoni writer sends apertura.
            switch ((TipoPresidioPortaPortone) tipoPresidio) {
                case PORTA_PT: {
                    request = getRequestForPorte(tipoAttivita);
                    break;
                }
                case PORTONE_P2: {
                    request = getRequestForPortoni(tipoAttivita);
                    break;
                }
                // A PortaPortone constant without a case throws IncompatibleClassChangeError. That
                // is an Error, not an Exception, so it propagates out of this method, and any new
                // constant needs its own case here.
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
        else if (tipoPresidio instanceof TipoPresidioGenerico) {
            switch ((TipoPresidioGenerico) tipoPresidio) {
                // These five generic types have no fields of their own in this model and all go to
                // the base writer.
                case CASSETTA_PRONTO_SOCCORSO:
                case ILLUMINAZIONE_EMERGENZA:
                case IMPIANTI_SCHIUMA:
                case IMPIANTO_RIVELAZIONE:
                case IMPIANTO_SPEGNIMENTO_GAS: {
                    request = getRequestForBasePresidio(tipoAttivita);
                    break;
                }
                // Each remaining generic type has its own writer, which sends that type's fixed
                // sigla as tipologia.
                case MANIGLIONI:
                    request = getRequestForManiglioni(tipoAttivita);
                    break;
                case MANICHETTE_IDRANTI:
                    request = getRequestForManichette(tipoAttivita);
                    break;
                case AUTORESPIRATORI:
                    request = getRequestForBomboleAutorespratore(tipoAttivita);
                    break;
                case MASCHERE_MONOFACCIALI:
                    request = getRequestForMaschereMonofacciali(tipoAttivita);
                    break;
                case IMPIANTO_STAZIONE_DI_POMPAGGIO:
                    request = getRequestForStazionePompaggio(tipoAttivita);
                    break;
                case GRUPPI_MOBILI_SCHIUMA:
                    request = getRequestForGruppiMobiliSchiuma(tipoAttivita);
                    break;
                case IMPIANTO_EFC:
                    request = getRequestForImpiantoEFC(tipoAttivita);
                    break;
                case IMPIANTO_SPRINKLER:
                    request = getRequestForImpiantoSprinkler(tipoAttivita);
                    break;
                case IMPIANTO_IDRICO:
                    request = getRequestForImpiantoIdrico(tipoAttivita);
                    break;
                // As in the PortaPortone switch, any TipoPresidioGenerico constant without a case
                // throws IncompatibleClassChangeError out of this method.
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
        else {
            // Reached when tipoPresidio is still null after the XX fallback, or when the registry
            // returns a type that is none of the four kinds tested above.
            Log.e(TAG, "getPresidioRequestFrom: tipo presidio could not be recognized");
            request = new JSONObject();
        }

        // remove the date set by the current activity
        withdrawDatesByActivity(request, tipoAttivita);

        return request;
    }

    /**
     * Deletes from the finished request the one date that the given activity records:
     * ultimo_controllo for CONTROLLO, ultima_attivita_interna for ATTIVITA_INTERNA and
     * ultima_sorveglianza for SORVEGLIANZA. CENSIMENTO keeps every date. JSONObject.remove does
     * nothing for an absent key, so writers that never sent that key are unaffected. A null
     * tipoAttivita makes this switch throw NullPointerException, which is not caught here.
     */
    private void withdrawDatesByActivity(JSONObject request, Constant.TipoAttivita tipoAttivita){
        switch (tipoAttivita){
            case CENSIMENTO:
                //do nothing
                break;
            // For example, a CONTROLLO request for an estintore first gets ultimo_controllo from
            // its writer and then loses it here, while ultima_sorveglianza stays in place.
            case CONTROLLO:
                request.remove("ultimo_controllo");
                break;
            case ATTIVITA_INTERNA:
                request.remove("ultima_attivita_interna");
                break;
            case SORVEGLIANZA:
                request.remove("ultima_sorveglianza");
                break;
        }
    }

    // ESTINTORI
    private JSONObject getRequestForEstintori(Constant.TipoAttivita tipoAttivita)
    {
        // Builds the estintore body. tipologia is added before the switch, so it appears for any
        // activity value; the other fields are added only for the four listed activities. Under
        // CENSIMENTO the census target is added first, and control then falls through into the
        // field list shared with the other three activities.
        JSONObject requestJSON = new JSONObject();
        try {
            // getPresidioRequestFrom has already returned early when tipologia is blank, so on
            // that path this key is always written. The value is the stored tipologia, not a fixed
            // sigla.
            if(!Utils.isNullOrEmpty(getTipologia()))
                requestJSON.put("tipologia", this.tipologia);
            switch (tipoAttivita) {
                case CENSIMENTO:
                    // getId_attivita maps null to -1, so a model with no activity id, or with id
                    // 0, sends id_sede instead. putOpt then leaves out id_sede as well when that
                    // is null.
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    // codice_qr goes through put, not putOpt. With a null value, Android's
                    // JSONObject.put removes the key instead of failing.
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    // The same vecchio_codice value is written a second time under matricola.
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    // The raw field is read, not getPeso, so a null weight is left out rather than
                    // sent as 0.
                    requestJSON.putOpt("peso", this.peso);
                    // classe_incendio travels under the server key classe_fuoco.
                    requestJSON.putOpt("classe_fuoco", this.classe_incendio);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("scadenza_collaudo", this.scadenza_collaudo);
                    requestJSON.putOpt("scadenza_revisione", this.scadenza_revisione);
                    requestJSON.putOpt("note", this.note);
                    // The checklist is converted by BaseAPI.getCheckListJSONObjectFrom. If that
                    // returns null, putOpt skips the key.
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
                    // The stored tipologia decides whether the foam analysis dates are sent. When
                    // it does not resolve to a TipoPresidioEstintore, the sigla of codice_qr, which
                    // selected this writer, decides instead.
                    TipoPresidio tipoPresidioEstintore = TipoPresidioRegistry.getInstance().find(tipologia);
                    if (!(tipoPresidioEstintore instanceof TipoPresidioEstintore))
                        tipoPresidioEstintore = TipoPresidioRegistry.getInstance().find(QrCodeManager.extractSigla(codice_qr));
                    // Only an estintore variant whose isIdrico reports true gets the two foam
                    // dates. A tipologia that resolves to a non-idrico estintore decides on its
                    // own, and the sigla is not consulted. When the tipologia resolves to no
                    // estintore, the sigla decides.
                    if (tipoPresidioEstintore instanceof TipoPresidioEstintore && ((TipoPresidioEstintore) tipoPresidioEstintore).isIdrico()) {
                        requestJSON.putOpt("scadenza_analisi_schiuma", this.scadenza_analisi_schiuma);
                        requestJSON.putOpt("ultima_analisi_schiuma", this.ultima_analisi_schiuma);
                    }
            }
        }
        catch(Exception ignored) {

        }

        // The empty catch above swallows any exception from put or putOpt. The object returned
        // then holds only the keys added before the failure, and the other writers behave the same
        // way.
        return requestJSON;
    }

    // PORTE
    private JSONObject getRequestForPorte(Constant.TipoAttivita tipoAttivita)
    {
        // Same CENSIMENTO fall-through as the estintore writer, but tipologia is the fixed sigla
        // of PORTA_PT and is added inside the switch. An activity outside the four listed
        // therefore yields an empty object.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    // The fixed sigla replaces the stored tipologia, so the server receives the
                    // porte type even when tipologia holds something else, for instance after the
                    // XX fallback.
                    requestJSON.put("tipologia", TipoPresidioPortaPortone.PORTA_PT.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
                    requestJSON.putOpt("produttore", this.produttore);
                    requestJSON.putOpt("ante", this.ante);
                    requestJSON.putOpt("rei", this.rei);
                    // dotazione is the field that sets this writer apart from the portoni one.
                    requestJSON.putOpt("dotazione", this.dotazione);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // PORTONI
    private JSONObject getRequestForPortoni(Constant.TipoAttivita tipoAttivita)
    {
        // Mirrors the porte writer: it sends the PORTONE_P2 sigla and replaces dotazione with
        // apertura, and every other key is the same.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioPortaPortone.PORTONE_P2.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
                    requestJSON.putOpt("produttore", this.produttore);
                    requestJSON.putOpt("ante", this.ante);
                    requestJSON.putOpt("rei", this.rei);
                    requestJSON.putOpt("apertura", this.apertura);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // MANICHETTE
    private JSONObject getRequestForManichette(Constant.TipoAttivita tipoAttivita)
    {
        // Manichette body: it adds the hose measures and fittings to the common keys, and sends
        // scadenza_collaudo but not scadenza_revisione.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.MANICHETTE_IDRANTI.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("tipo", this.tipo);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("diametro", this.diametro);
                    requestJSON.putOpt("raccordo", this.raccordo);
                    requestJSON.putOpt("lunghezza", this.lunghezza);
                    requestJSON.putOpt("safe_crash", this.safe_crash);
                    requestJSON.putOpt("lancia", this.lancia);
                    requestJSON.putOpt("sella", this.sella);
                    requestJSON.putOpt("chiave", this.chiave);
                    requestJSON.putOpt("cartello", this.cartello);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("scadenza_collaudo", this.scadenza_collaudo);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // GRUPPI MOBILI SCHIUMA
    private JSONObject getRequestForGruppiMobiliSchiuma(Constant.TipoAttivita tipoAttivita)
    {
        // Gruppi mobili schiuma body. It is the one writer without a checklist key. It sends
        // scadenza_analisi_schiuma with no isIdrico test, together with controllo_miscelatore,
        // capacita and estinguente.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("capacita", this.capacita);
                    requestJSON.putOpt("estinguente", this.estinguente);
                    requestJSON.putOpt("tipo", this.tipo);
                    requestJSON.putOpt("scadenza_analisi_schiuma", this.scadenza_analisi_schiuma);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("controllo_miscelatore", this.controllo_miscelatore);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // MANIGLIONI
    private JSONObject getRequestForManiglioni(Constant.TipoAttivita tipoAttivita)
    {
        // Maniglioni body: anta, scrocchi, marchio_ce and modello are added to the common keys.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.MANIGLIONI.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("anta", this.anta);
                    requestJSON.putOpt("scrocchi", this.scrocchi);
                    requestJSON.putOpt("marchio_ce", this.marchio_ce);
                    requestJSON.putOpt("modello", this.modello);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // BOMBOLE AUTORESPIRATORE
    private JSONObject getRequestForBomboleAutorespratore(Constant.TipoAttivita tipoAttivita)
    {
        // Autorespiratori body: revision, collaudo and ricarica dates are sent as plain text, with
        // no anno_fabbricazione.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.AUTORESPIRATORI.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("modello", this.modello);
                    requestJSON.putOpt("doppio_operatore", this.doppio_operatore);
                    requestJSON.putOpt("ultima_revisione", this.ultima_revisione);
                    requestJSON.putOpt("prossima_revisione", this.prossima_revisione);
                    requestJSON.putOpt("ultimo_collaudo", this.ultimo_collaudo);
                    requestJSON.putOpt("prossimo_collaudo", this.prossimo_collaudo);
                    requestJSON.putOpt("ricarica", this.ricarica);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // MASCHERE MONOFACCIALI
    private JSONObject getRequestForMaschereMonofacciali(Constant.TipoAttivita tipoAttivita)
    {
        // Maschere body. The empty default label at the end of the switch adds nothing, so an
        // unlisted activity still yields an empty object.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.MASCHERE_MONOFACCIALI.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("ultima_sanificazione", this.ultima_sanificazione);
                    requestJSON.putOpt("prossima_sanificazione", this.prossima_sanificazione);
                    requestJSON.putOpt("tipo_filtro", this.tipo_filtro);
                    requestJSON.putOpt("produzione_filtro", this.produzione_filtro);
                    requestJSON.putOpt("scadenza_filtro", this.scadenza_filtro);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
                default:
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // STAZIONE DI POMPAGGIO
    private JSONObject getRequestForStazionePompaggio(Constant.TipoAttivita tipoAttivita)
    {
        // Stazione di pompaggio body: pump fields such as adescante, potenza_motore, portata and
        // pressione, plus the idranti and sprinkler text fields.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("tipo", this.tipo);
                    requestJSON.putOpt("adescante", this.adescante);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("potenza_motore", this.potenza_motore);
                    requestJSON.putOpt("portata", this.portata);
                    requestJSON.putOpt("pressione", this.pressione);
                    requestJSON.putOpt("idranti", this.idranti);
                    requestJSON.putOpt("sprinkler", this.sprinkler);
                    requestJSON.putOpt("misuratore_portata", this.misuratore_portata);
                    requestJSON.putOpt("ultima_manutenzione", this.ultima_manutenzione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);

            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // IMPIANTO EFC
    private JSONObject getRequestForImpiantoEFC(Constant.TipoAttivita tipoAttivita)
    {
        // EFC body, with the widest field list. It reuses ante, apertura, pressione, altezza,
        // colore and ultima_manutenzione, which other device types share.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.IMPIANTO_EFC.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("codice_prodotto", this.codice_prodotto);
                    requestJSON.putOpt("quantita", this.quantita);
                    requestJSON.putOpt("ante", this.ante);
                    requestJSON.putOpt("anno_installazione", this.anno_installazione);
                    requestJSON.putOpt("altezza", this.altezza);
                    requestJSON.putOpt("pressione", this.pressione);
                    requestJSON.putOpt("anticaduta_presenti", this.anticaduta_presenti);
                    requestJSON.putOpt("anticaduta_necessari", this.anticaduta_necessari);
                    requestJSON.putOpt("tipo_protezioni", this.tipo_protezioni);
                    requestJSON.putOpt("apertura", this.apertura);
                    requestJSON.putOpt("marcato_ce", this.marcato_ce);
                    requestJSON.putOpt("funzionamento", this.funzionamento);
                    requestJSON.putOpt("colore", this.colore);
                    requestJSON.putOpt("bombolina_marca", this.bombolina_marca);
                    requestJSON.putOpt("bombolina_peso", this.bombolina_peso);
                    requestJSON.putOpt("bombolina_dimensione", this.bombolina_dimensione);
                    requestJSON.putOpt("tempo_apertura", this.tempo_apertura);
                    requestJSON.putOpt("prova_apertura", this.prova_apertura);
                    requestJSON.putOpt("integrita_struttura", this.integrita_struttura);
                    requestJSON.putOpt("progetto", this.progetto);
                    requestJSON.putOpt("manuale", this.manuale);
                    requestJSON.putOpt("collegamento", this.collegamento);
                    requestJSON.putOpt("registro", this.registro);
                    requestJSON.putOpt("ultima_manutenzione", this.ultima_manutenzione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }


    // IMPIANTO SPRINKLER
    private JSONObject getRequestForImpiantoSprinkler(Constant.TipoAttivita tipoAttivita)
    {
        // Sprinkler body. It sends no vecchio_codice, matricola or ultima_sorveglianza, so for
        // SORVEGLIANZA withdrawDatesByActivity finds nothing to remove here.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.IMPIANTO_SPRINKLER.getSigla());
                    // numero_progressivo and ubicazione are the only identifying fields sent
                    // besides codice_qr and the census target.
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("tipo_impianto", this.tipo_impianto);
                    requestJSON.putOpt("norma_uni9489", this.norma_uni9489);
                    requestJSON.putOpt("norma_uni12845", this.norma_uni12845);
                    requestJSON.putOpt("norma_nfpa13", this.norma_nfpa13);
                    requestJSON.putOpt("norma_ulfm", this.norma_ulfm);
                    requestJSON.putOpt("norma_nfra15", this.norma_nfra15);
                    requestJSON.putOpt("valvola_modello", this.valvola_modello);
                    requestJSON.putOpt("valvola_diametro", this.valvola_diametro);
                    requestJSON.putOpt("valvola_produttore", this.valvola_produttore);
                    requestJSON.putOpt("valvola_attacco", this.valvola_attacco);
                    requestJSON.putOpt("valvola_pn", this.valvola_pn);
                    requestJSON.putOpt("flussostati_presenti", this.flussostati_presenti);
                    requestJSON.putOpt("flussostati_quantita", this.flussostati_quantita);
                    requestJSON.putOpt("flussostati_modello", this.flussostati_modello);
                    requestJSON.putOpt("flussostati_diametro", this.flussostati_diametro);
                    requestJSON.putOpt("diluvio_attivazione", this.diluvio_attivazione);
                    requestJSON.putOpt("pressostati_tipo", this.pressostati_tipo);
                    requestJSON.putOpt("pressostati_marca", this.pressostati_marca);
                    requestJSON.putOpt("pressostati_modello", this.pressostati_modello);
                    requestJSON.putOpt("sprinkler_produttore", this.sprinkler_produttore);
                    requestJSON.putOpt("sprinkler_erogatori", this.sprinkler_erogatori);
                    requestJSON.putOpt("sprinkler_attacco", this.sprinkler_attacco);
                    requestJSON.putOpt("sprinkler_tipo_1", this.sprinkler_tipo_1);
                    requestJSON.putOpt("sprinkler_tipo_2", this.sprinkler_tipo_2);
                    requestJSON.putOpt("sprinkler_tipo_3", this.sprinkler_tipo_3);
                    requestJSON.putOpt("sprinkler_tipo_4", this.sprinkler_tipo_4);
                    requestJSON.putOpt("sprinkler_tipo_5", this.sprinkler_tipo_5);
                    requestJSON.putOpt("sprinkler_tipo_6", this.sprinkler_tipo_6);
                    requestJSON.putOpt("sprinkler_tipo_7", this.sprinkler_tipo_7);
                    requestJSON.putOpt("colore", this.colore);
                    requestJSON.putOpt("altezza_erogatore", this.altezza_erogatore);
                    requestJSON.putOpt("alimentazioni_acquedotti", this.alimentazioni_acquedotti);
                    requestJSON.putOpt("alimentazioni_serbatoio_gravita", this.alimentazioni_serbatoio_gravita);
                    requestJSON.putOpt("alimentazioni_pompe", this.alimentazioni_pompe);
                    requestJSON.putOpt("alimentazioni_serbatoio_vasca", this.alimentazioni_serbatoio_vasca);
                    requestJSON.putOpt("alimentazioni_motopompe", this.alimentazioni_motopompe);
                    requestJSON.putOpt("ricambi", this.ricambi);
                    requestJSON.putOpt("bar_rilevati", this.bar_rilevati);
                    requestJSON.putOpt("ultima_manutenzione", this.ultima_manutenzione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // IMPIANTO IDRICO
    private JSONObject getRequestForImpiantoIdrico(Constant.TipoAttivita tipoAttivita)
    {
        // Impianto idrico body. Besides the common dates and note, it sends the four hydrant lists
        // as JSON arrays and no vecchio_codice.
        JSONObject requestJSON = new JSONObject();
        try {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.put("tipologia", TipoPresidioGenerico.IMPIANTO_IDRICO.getSigla());
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("note", this.note);
                    // During the four listed activities each list key is present. A non-empty list
                    // goes through its ForRequest converter, and an empty or null one becomes an
                    // empty JSONArray. If a converter fails and returns null, putOpt leaves that
                    // key out. For example, two rubinetti and no attacchi give rubinetti with two
                    // objects and attacchi_vvff as an empty array.
                    if(getIdranti_sopra_suolo().size() > 0)
                        requestJSON.putOpt("idranti_sopra_suolo", getIdranti_sopra_suoloForRequest());
                    else
                        requestJSON.putOpt("idranti_sopra_suolo", new JSONArray());
                    if(getIdranti_sotto_suolo().size() > 0)
                        requestJSON.putOpt("idranti_sotto_suolo", getIdranti_sotto_suoloForRequest());
                    else
                        requestJSON.putOpt("idranti_sotto_suolo", new JSONArray());
                    if(getIdranti_rubinetti().size() > 0)
                        requestJSON.putOpt("rubinetti", getIdranti_rubinettiForRequest());
                    else
                        requestJSON.putOpt("rubinetti", new JSONArray());
                    if(getIdranti_attacco_vvf().size() > 0)
                        requestJSON.putOpt("attacchi_vvff", getIdranti_attacco_vvfForRequest());
                    else
                        requestJSON.putOpt("attacchi_vvff", new JSONArray());
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
            }
        }
        catch(Exception ignored) {

        }

        return requestJSON;
    }

    // PRESIDIO BASE
    private JSONObject getRequestForBasePresidio(Constant.TipoAttivita tipoAttivita) {

        // Used for TipoPresidioCustom and for five generic types. Unlike the other writers, its
        // switch ends with break, and its catch prints the stack trace instead of discarding the
        // exception silently.
        JSONObject requestJSON = new JSONObject();
        try {
            // The stored tipologia is written before the switch, as in the estintore writer, so it
            // appears even for an activity outside the four listed.
            requestJSON.put("tipologia", this.tipologia);

            switch (tipoAttivita) {
                case CENSIMENTO:
                    if(getId_attivita() > 0) {
                        requestJSON.putOpt("id_attivita", this.id_attivita);
                    }else{
                        requestJSON.putOpt("id_sede", this.id_sede);
                    }
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:

                    requestJSON.put("codice_qr", this.codice_qr);
                    requestJSON.putOpt("numero_progressivo", this.numero_progressivo);
                    requestJSON.putOpt("ubicazione", this.ubicazione);
                    requestJSON.putOpt("vecchio_codice", this.vecchio_codice);
                    requestJSON.putOpt("matricola", this.vecchio_codice);
                    // descrizione is sent only by this writer.
                    requestJSON.putOpt("descrizione", this.descrizione);
                    requestJSON.putOpt("produttore", this.produttore);
                    requestJSON.putOpt("marca", this.marca);
                    requestJSON.putOpt("anno_fabbricazione", this.anno_fabbricazione);
                    requestJSON.putOpt("ultima_manutenzione", this.ultima_manutenzione);
                    requestJSON.putOpt("ultimo_controllo", this.ultimo_controllo);
                    requestJSON.putOpt("ultimo_collaudo", this.ultimo_collaudo);
                    requestJSON.putOpt("ultima_revisione", this.ultima_revisione);
                    requestJSON.putOpt("fine_vita", this.dataFineVita);
                    requestJSON.putOpt("ultima_sorveglianza", this.ultima_sorveglianza);
                    requestJSON.putOpt("ultima_attivita_interna", this.dataUltimaAttivitaInterna);
                    requestJSON.putOpt("note", this.note);
                    requestJSON.putOpt("checklist", BaseAPI.getCheckListJSONObjectFrom(this.checklist));
                    break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return requestJSON;
    }


    // GETTERS AND SETTERS
    public Integer getId_attivita() {
        // -1 is the sentinel for no activity id; the writers' census branch tests for a value
        // above zero.
        if(this.id_attivita == null)
            return -1;
        return id_attivita;
    }
    public void setId_attivita(Integer id_attivita) {
        this.id_attivita = id_attivita;
    }
    public String getNumero_progressivo() {
        return numero_progressivo;
    }
    public void setNumero_progressivo(String numero_progressivo) {
        this.numero_progressivo = numero_progressivo;
    }

    public String getCodice_qr() {
        // Blank codes come back as an empty string, but the writers and getPresidioRequestFrom
        // read the field directly and never see this substitution.
        if(Utils.isNullOrEmpty(codice_qr))
            return "";
        return codice_qr;
    }

    public void setCodice_qr(String codice_qr) {
        this.codice_qr = codice_qr;
    }

    public String getUbicazione() {
        return ubicazione;
    }

    public void setUbicazione(String ubicazione) {
        this.ubicazione = ubicazione;
    }

    public String getVecchio_codice() {
        return vecchio_codice;
    }

    public void setVecchio_codice(String vecchio_codice) {
        this.vecchio_codice = vecchio_codice;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getPeso() {
        // A null weight is reported as 0 here, while the estintore writer reads the raw field and
        // omits it.
        if(this.peso == null)
            return 0;
        return peso;
    }

    public void setPeso(Integer peso) {
        this.peso = peso;
    }

    public String getUnita() {
        return unita;
    }

    public void setUnita(String unita) {
        this.unita = unita;
    }

    public String getClasse_incendio() {
        return classe_incendio;
    }

    public void setClasse_incendio(String classe_incendio) {
        this.classe_incendio = classe_incendio;
    }

    public String getAnno_fabbricazione() {
        return anno_fabbricazione;
    }

    public void setAnno_fabbricazione(String anno_fabbricazione) {
        this.anno_fabbricazione = anno_fabbricazione;
    }

    public String getScadenza_collaudo() {
        return scadenza_collaudo;
    }

    public void setScadenza_collaudo(String scadenza_collaudo) {
        this.scadenza_collaudo = scadenza_collaudo;
    }

    public String getScadenza_revisione() {
        return scadenza_revisione;
    }

    public void setScadenza_revisione(String scadenza_revisione) {
        this.scadenza_revisione = scadenza_revisione;
    }

    public String getUltimo_controllo() {
        return ultimo_controllo;
    }

    public void setUltimo_controllo(String ultimo_controllo) {
        this.ultimo_controllo = ultimo_controllo;
    }

    public String getProssimo_controllo() {
        return prossimo_controllo;
    }

    public void setProssimo_controllo(String prossimo_controllo) {
        this.prossimo_controllo = prossimo_controllo;
    }

    public String getUltima_sorveglianza() {
        return ultima_sorveglianza;
    }

    public void setUltima_sorveglianza(String ultima_sorveglianza) {
        this.ultima_sorveglianza = ultima_sorveglianza;
    }

    public String getProssima_sorveglianza() {
        return prossima_sorveglianza;
    }

    public void setProssima_sorveglianza(String prossima_sorveglianza) {
        this.prossima_sorveglianza = prossima_sorveglianza;
    }

    public String getScadenza_analisi_schiuma() {
        return scadenza_analisi_schiuma;
    }

    public void setScadenza_analisi_schiuma(String scadenza_analisi_schiuma) {
        this.scadenza_analisi_schiuma = scadenza_analisi_schiuma;
    }

    public String getUltima_analisi_schiuma() {
        return ultima_analisi_schiuma;
    }

    public void setUltima_analisi_schiuma(String ultima_analisi_schiuma) {
        this.ultima_analisi_schiuma = ultima_analisi_schiuma;
    }

    public HashMap<Integer, String> getChecklist() {
        return checklist;
    }

    public void setChecklist(HashMap<Integer, String> checklist) {
        this.checklist = checklist;
    }

    public String getDataFineVita() {
        return dataFineVita;
    }

    public void setDataFineVita(String dataFineVita) {
        this.dataFineVita = dataFineVita;
    }

    public String getDataUltimaAttivitaInterna() {
        return dataUltimaAttivitaInterna;
    }

    public void setDataUltimaAttivitaInterna(String dataUltimaAttivitaInterna) {
        this.dataUltimaAttivitaInterna = dataUltimaAttivitaInterna;
    }

    public String getProduttore() {
        return produttore;
    }

    public void setProduttore(String produttore) {
        this.produttore = produttore;
    }

    public Integer getAnte() {
        return ante;
    }

    public void setAnte(Integer ante) {
        this.ante = ante;
    }

    public String getRei() {
        return rei;
    }

    public void setRei(String rei) {
        this.rei = rei;
    }

    public Integer getDotazione() {
        return dotazione;
    }

    public void setDotazione(Integer dotazione) {
        this.dotazione = dotazione;
    }

    public Integer getApertura() {
        return apertura;
    }

    public void setApertura(Integer apertura) {
        this.apertura = apertura;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getDiametro() {
        return diametro;
    }

    public void setDiametro(Integer diametro) {
        this.diametro = diametro;
    }

    public Integer getRaccordo() {
        return raccordo;
    }

    public void setRaccordo(Integer raccordo) {
        this.raccordo = raccordo;
    }

    public Integer getLunghezza() {
        return lunghezza;
    }

    public void setLunghezza(Integer lunghezza) {
        this.lunghezza = lunghezza;
    }

    public String getSafe_crash() {
        return safe_crash;
    }

    public void setSafe_crash(String safe_crash) {
        this.safe_crash = safe_crash;
    }

    public String getLancia() {
        return lancia;
    }

    public void setLancia(String lancia) {
        this.lancia = lancia;
    }

    public String getSella() {
        return sella;
    }

    public void setSella(String sella) {
        this.sella = sella;
    }

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public String getCartello() {
        return cartello;
    }

    public void setCartello(String cartello) {
        this.cartello = cartello;
    }

    public Integer getCapacita() {
        return capacita;
    }

    public void setCapacita(Integer capacita) {
        this.capacita = capacita;
    }

    public Integer getEstinguente() {
        return estinguente;
    }

    public void setEstinguente(Integer estinguente) {
        this.estinguente = estinguente;
    }

    public String getControllo_miscelatore() {
        return controllo_miscelatore;
    }

    public void setControllo_miscelatore(String controllo_miscelatore) {
        this.controllo_miscelatore = controllo_miscelatore;
    }

    public Integer getAnta() {
        return anta;
    }

    public void setAnta(Integer anta) {
        this.anta = anta;
    }

    public Integer getScrocchi() {
        return scrocchi;
    }

    public void setScrocchi(Integer scrocchi) {
        this.scrocchi = scrocchi;
    }

    public String getMarchio_ce() {
        return marchio_ce;
    }

    public void setMarchio_ce(String marchio_ce) {
        this.marchio_ce = marchio_ce;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public String getDoppio_operatore() {
        return doppio_operatore;
    }

    public void setDoppio_operatore(String doppio_operatore) {
        this.doppio_operatore = doppio_operatore;
    }

    public String getUltima_revisione() {
        return ultima_revisione;
    }

    public void setUltima_revisione(String ultima_revisione) {
        this.ultima_revisione = ultima_revisione;
    }

    public String getProssima_revisione() {
        return prossima_revisione;
    }

    public void setProssima_revisione(String prossima_revisione) {
        this.prossima_revisione = prossima_revisione;
    }

    public String getUltimo_collaudo() {
        return ultimo_collaudo;
    }

    public void setUltimo_collaudo(String ultimo_collaudo) {
        this.ultimo_collaudo = ultimo_collaudo;
    }

    public String getProssimo_collaudo() {
        return prossimo_collaudo;
    }

    public void setProssimo_collaudo(String prossimo_collaudo) {
        this.prossimo_collaudo = prossimo_collaudo;
    }

    public String getRicarica() {
        return ricarica;
    }

    public void setRicarica(String ricarica) {
        this.ricarica = ricarica;
    }

    public String getUltima_sanificazione() {
        return ultima_sanificazione;
    }

    public void setUltima_sanificazione(String ultima_sanificazione) {
        this.ultima_sanificazione = ultima_sanificazione;
    }

    public String getProssima_sanificazione() {
        return prossima_sanificazione;
    }

    public void setProssima_sanificazione(String prossima_sanificazione) {
        this.prossima_sanificazione = prossima_sanificazione;
    }

    public String getTipo_filtro() {
        return tipo_filtro;
    }

    public void setTipo_filtro(String tipo_filtro) {
        this.tipo_filtro = tipo_filtro;
    }

    public String getProduzione_filtro() {
        return produzione_filtro;
    }

    public void setProduzione_filtro(String produzione_filtro) {
        this.produzione_filtro = produzione_filtro;
    }

    public String getScadenza_filtro() {
        return scadenza_filtro;
    }

    public void setScadenza_filtro(String scadenza_filtro) {
        this.scadenza_filtro = scadenza_filtro;
    }

    public Integer getAdescante() {
        return adescante;
    }

    public void setAdescante(Integer adescante) {
        this.adescante = adescante;
    }

    public String getPotenza_motore() {
        return potenza_motore;
    }

    public void setPotenza_motore(String potenza_motore) {
        this.potenza_motore = potenza_motore;
    }

    public String getPortata() {
        return portata;
    }

    public void setPortata(String portata) {
        this.portata = portata;
    }

    public String getPressione() {
        return pressione;
    }

    public void setPressione(String pressione) {
        this.pressione = pressione;
    }

    public String getIdranti() {
        return idranti;
    }

    public void setIdranti(String idranti) {
        this.idranti = idranti;
    }

    public String getSprinkler() {
        return sprinkler;
    }

    public void setSprinkler(String sprinkler) {
        this.sprinkler = sprinkler;
    }

    public String getMisuratore_portata() {
        return misuratore_portata;
    }

    public void setMisuratore_portata(String misuratore_portata) {
        this.misuratore_portata = misuratore_portata;
    }

    public String getUltima_manutenzione() {
        return ultima_manutenzione;
    }

    public void setUltima_manutenzione(String ultima_manutenzione) {
        this.ultima_manutenzione = ultima_manutenzione;
    }

    public String getCodice_prodotto() {
        return codice_prodotto;
    }

    public void setCodice_prodotto(String codice_prodotto) {
        this.codice_prodotto = codice_prodotto;
    }

    public String getQuantita() {
        return quantita;
    }

    public void setQuantita(String quantita) {
        this.quantita = quantita;
    }

    public String getAnno_installazione() {
        return anno_installazione;
    }

    public void setAnno_installazione(String anno_installazione) {
        this.anno_installazione = anno_installazione;
    }

    public String getAnticaduta_presenti() {
        return anticaduta_presenti;
    }

    public void setAnticaduta_presenti(String anticaduta_presenti) {
        this.anticaduta_presenti = anticaduta_presenti;
    }

    public String getAnticaduta_necessari() {
        return anticaduta_necessari;
    }

    public void setAnticaduta_necessari(String anticaduta_necessari) {
        this.anticaduta_necessari = anticaduta_necessari;
    }

    public Integer getTipo_protezioni() {
        return tipo_protezioni;
    }

    public void setTipo_protezioni(Integer tipo_protezioni) {
        this.tipo_protezioni = tipo_protezioni;
    }

    public String getMarcato_ce() {
        return marcato_ce;
    }

    public void setMarcato_ce(String marcato_ce) {
        this.marcato_ce = marcato_ce;
    }

    public Integer getFunzionamento() {
        return funzionamento;
    }

    public void setFunzionamento(Integer funzionamento) {
        this.funzionamento = funzionamento;
    }

    public Integer getColore() {
        return colore;
    }

    public void setColore(Integer colore) {
        this.colore = colore;
    }

    public String getBombolina_marca() {
        return bombolina_marca;
    }

    public void setBombolina_marca(String bombolina_marca) {
        this.bombolina_marca = bombolina_marca;
    }

    public String getBombolina_peso() {
        return bombolina_peso;
    }

    public void setBombolina_peso(String bombolina_peso) {
        this.bombolina_peso = bombolina_peso;
    }

    public String getBombolina_dimensione() {
        return bombolina_dimensione;
    }

    public void setBombolina_dimensione(String bombolina_dimensione) {
        this.bombolina_dimensione = bombolina_dimensione;
    }

    public String getTempo_apertura() {
        return tempo_apertura;
    }

    public void setTempo_apertura(String tempo_apertura) {
        this.tempo_apertura = tempo_apertura;
    }

    public String getProva_apertura() {
        return prova_apertura;
    }

    public void setProva_apertura(String prova_apertura) {
        this.prova_apertura = prova_apertura;
    }

    public String getIntegrita_struttura() {
        return integrita_struttura;
    }

    public void setIntegrita_struttura(String integrita_struttura) {
        this.integrita_struttura = integrita_struttura;
    }

    public String getProgetto() {
        return progetto;
    }

    public void setProgetto(String progetto) {
        this.progetto = progetto;
    }

    public String getManuale() {
        return manuale;
    }

    public void setManuale(String manuale) {
        this.manuale = manuale;
    }

    public String getCollegamento() {
        return collegamento;
    }

    public void setCollegamento(String collegamento) {
        this.collegamento = collegamento;
    }

    public String getRegistro() {
        return registro;
    }

    public void setRegistro(String registro) {
        this.registro = registro;
    }

    public String getAltezza() {
        return altezza;
    }

    public void setAltezza(String altezza) {
        this.altezza = altezza;
    }

    public String getNorma_uni9489() {
        return norma_uni9489;
    }

    public void setNorma_uni9489(String norma_uni9489) {
        this.norma_uni9489 = norma_uni9489;
    }

    public String getNorma_uni12845() {
        return norma_uni12845;
    }

    public void setNorma_uni12845(String norma_uni12845) {
        this.norma_uni12845 = norma_uni12845;
    }

    public String getNorma_nfpa13() {
        return norma_nfpa13;
    }

    public void setNorma_nfpa13(String norma_nfpa13) {
        this.norma_nfpa13 = norma_nfpa13;
    }

    public String getNorma_ulfm() {
        return norma_ulfm;
    }

    public void setNorma_ulfm(String norma_ulfm) {
        this.norma_ulfm = norma_ulfm;
    }

    public String getNorma_nfra15() {
        return norma_nfra15;
    }

    public void setNorma_nfra15(String norma_nfra15) {
        this.norma_nfra15 = norma_nfra15;
    }

    public Integer getTipo_impianto() {
        return tipo_impianto;
    }

    public void setTipo_impianto(Integer tipo_impianto) {
        this.tipo_impianto = tipo_impianto;
    }

    public String getValvola_modello() {
        return valvola_modello;
    }

    public void setValvola_modello(String valvola_modello) {
        this.valvola_modello = valvola_modello;
    }

    public Integer getValvola_diametro() {
        return valvola_diametro;
    }

    public void setValvola_diametro(Integer valvola_diametro) {
        this.valvola_diametro = valvola_diametro;
    }

    public String getValvola_produttore() {
        return valvola_produttore;
    }

    public void setValvola_produttore(String valvola_produttore) {
        this.valvola_produttore = valvola_produttore;
    }

    public Integer getValvola_attacco() {
        return valvola_attacco;
    }

    public void setValvola_attacco(Integer valvola_attacco) {
        this.valvola_attacco = valvola_attacco;
    }

    public Integer getValvola_pn() {
        return valvola_pn;
    }

    public void setValvola_pn(Integer valvola_pn) {
        this.valvola_pn = valvola_pn;
    }

    public String getFlussostati_presenti() {
        return flussostati_presenti;
    }

    public void setFlussostati_presenti(String flussostati_presenti) {
        this.flussostati_presenti = flussostati_presenti;
    }

    public String getFlussostati_quantita() {
        return flussostati_quantita;
    }

    public void setFlussostati_quantita(String flussostati_quantita) {
        this.flussostati_quantita = flussostati_quantita;
    }

    public String getFlussostati_modello() {
        return flussostati_modello;
    }

    public void setFlussostati_modello(String flussostati_modello) {
        this.flussostati_modello = flussostati_modello;
    }

    public String getFlussostati_diametro() {
        return flussostati_diametro;
    }

    public void setFlussostati_diametro(String flussostati_diametro) {
        this.flussostati_diametro = flussostati_diametro;
    }

    public Integer getPressostati_tipo() {
        return pressostati_tipo;
    }

    public void setPressostati_tipo(Integer pressostati_tipo) {
        this.pressostati_tipo = pressostati_tipo;
    }

    public String getPressostati_marca() {
        return pressostati_marca;
    }

    public void setPressostati_marca(String pressostati_marca) {
        this.pressostati_marca = pressostati_marca;
    }

    public String getPressostati_modello() {
        return pressostati_modello;
    }

    public void setPressostati_modello(String pressostati_modello) {
        this.pressostati_modello = pressostati_modello;
    }

    public Integer getDiluvio_attivazione() {
        return diluvio_attivazione;
    }

    public void setDiluvio_attivazione(Integer diluvio_attivazione) {
        this.diluvio_attivazione = diluvio_attivazione;
    }

    public String getSprinkler_produttore() {
        return sprinkler_produttore;
    }

    public void setSprinkler_produttore(String sprinkler_produttore) {
        this.sprinkler_produttore = sprinkler_produttore;
    }

    public String getSprinkler_erogatori() {
        return sprinkler_erogatori;
    }

    public void setSprinkler_erogatori(String sprinkler_erogatori) {
        this.sprinkler_erogatori = sprinkler_erogatori;
    }

    public Integer getSprinkler_attacco() {
        return sprinkler_attacco;
    }

    public void setSprinkler_attacco(Integer sprinkler_attacco) {
        this.sprinkler_attacco = sprinkler_attacco;
    }

    public Integer getSprinkler_tipo_1() {
        return sprinkler_tipo_1;
    }

    public void setSprinkler_tipo_1(Integer sprinkler_tipo_1) {
        this.sprinkler_tipo_1 = sprinkler_tipo_1;
    }

    public Integer getSprinkler_tipo_2() {
        return sprinkler_tipo_2;
    }

    public void setSprinkler_tipo_2(Integer sprinkler_tipo_2) {
        this.sprinkler_tipo_2 = sprinkler_tipo_2;
    }

    public Integer getSprinkler_tipo_3() {
        return sprinkler_tipo_3;
    }

    public void setSprinkler_tipo_3(Integer sprinkler_tipo_3) {
        this.sprinkler_tipo_3 = sprinkler_tipo_3;
    }

    public Integer getSprinkler_tipo_4() {
        return sprinkler_tipo_4;
    }

    public void setSprinkler_tipo_4(Integer sprinkler_tipo_4) {
        this.sprinkler_tipo_4 = sprinkler_tipo_4;
    }

    public Integer getSprinkler_tipo_5() {
        return sprinkler_tipo_5;
    }

    public void setSprinkler_tipo_5(Integer sprinkler_tipo_5) {
        this.sprinkler_tipo_5 = sprinkler_tipo_5;
    }

    public Integer getSprinkler_tipo_6() {
        return sprinkler_tipo_6;
    }

    public void setSprinkler_tipo_6(Integer sprinkler_tipo_6) {
        this.sprinkler_tipo_6 = sprinkler_tipo_6;
    }

    public Integer getSprinkler_tipo_7() {
        return sprinkler_tipo_7;
    }

    public void setSprinkler_tipo_7(Integer sprinkler_tipo_7) {
        this.sprinkler_tipo_7 = sprinkler_tipo_7;
    }

    public String getAltezza_erogatore() {
        return altezza_erogatore;
    }

    public void setAltezza_erogatore(String altezza_erogatore) {
        this.altezza_erogatore = altezza_erogatore;
    }

    public String getAlimentazioni_acquedotti() {
        return alimentazioni_acquedotti;
    }

    public void setAlimentazioni_acquedotti(String alimentazioni_acquedotti) {
        this.alimentazioni_acquedotti = alimentazioni_acquedotti;
    }

    public String getAlimentazioni_serbatoio_gravita() {
        return alimentazioni_serbatoio_gravita;
    }

    public void setAlimentazioni_serbatoio_gravita(String alimentazioni_serbatoio_gravita) {
        this.alimentazioni_serbatoio_gravita = alimentazioni_serbatoio_gravita;
    }

    public String getAlimentazioni_pompe() {
        return alimentazioni_pompe;
    }

    public void setAlimentazioni_pompe(String alimentazioni_pompe) {
        this.alimentazioni_pompe = alimentazioni_pompe;
    }

    public String getAlimentazioni_serbatoio_vasca() {
        return alimentazioni_serbatoio_vasca;
    }

    public void setAlimentazioni_serbatoio_vasca(String alimentazioni_serbatoio_vasca) {
        this.alimentazioni_serbatoio_vasca = alimentazioni_serbatoio_vasca;
    }

    public String getAlimentazioni_motopompe() {
        return alimentazioni_motopompe;
    }

    public void setAlimentazioni_motopompe(String alimentazioni_motopompe) {
        this.alimentazioni_motopompe = alimentazioni_motopompe;
    }

    public String getRicambi() {
        return ricambi;
    }

    public void setRicambi(String ricambi) {
        this.ricambi = ricambi;
    }

    public String getBar_rilevati() {
        return bar_rilevati;
    }

    public void setBar_rilevati(String bar_rilevati) {
        this.bar_rilevati = bar_rilevati;
    }

    public ArrayList<DatiIdrantiSopraSuoloModel> getIdranti_sopra_suolo() {
        // For a null list this returns a new empty list that is not stored, so adding to the
        // returned list leaves the model unchanged. addIdranti_sopra_suolo creates and keeps the
        // list instead. The other three hydrant getters below behave the same way.
        if(this.idranti_sopra_suolo == null)
            return new ArrayList<>();
        return idranti_sopra_suolo;
    }

    public JSONArray getIdranti_sopra_suoloForRequest() {
        // Returns null both for an empty list and when converting an element throws. Callers can
        // tell the two cases apart only by checking the size first, as the idrico writer does.
        JSONArray idranti_sopra_suolo = null;
        if(getIdranti_sopra_suolo().size() > 0)
        {
            try {
                idranti_sopra_suolo = new JSONArray();
                JSONObject idrante_sopra_suolo;
                for (DatiIdrantiSopraSuoloModel el : getIdranti_sopra_suolo()) {
                    idrante_sopra_suolo = new JSONObject();
                    // Each hydrant object carries vecchio_codice twice, under its own name and
                    // under matricola, like the top-level request.
                    idrante_sopra_suolo.putOpt("numero_progressivo", el.getNumero_progressivo());
                    idrante_sopra_suolo.putOpt("vecchio_codice", el.getVecchio_codice());
                    idrante_sopra_suolo.putOpt("matricola", el.getVecchio_codice());
                    idrante_sopra_suolo.putOpt("altezza", el.getAltezza());
                    idrante_sopra_suolo.putOpt("uscite", el.getUscite());
                    idrante_sopra_suolo.putOpt("dn", el.getDn());
                    idrante_sopra_suolo.putOpt("note", el.getNote());
                    idranti_sopra_suolo.put(idrante_sopra_suolo);
                }
            }
            catch(Exception e)
            {
                // An exception on any element discards the elements already converted, and the
                // whole result becomes null.
                return null;
            }
        }
        return idranti_sopra_suolo;
    }

    public void setIdranti_sopra_suolo(ArrayList<DatiIdrantiSopraSuoloModel> idranti_sopra_suolo) {
        this.idranti_sopra_suolo = idranti_sopra_suolo;
    }

    /**
     * The list is created on first use. A null argument is stored as a null element, because
     * ArrayList accepts nulls.
     */
    public void addIdranti_sopra_suolo(DatiIdrantiSopraSuoloModel idrante_sopra_suolo) {
        if(this.idranti_sopra_suolo == null)
            this.idranti_sopra_suolo = new ArrayList<>();
        this.idranti_sopra_suolo.add(idrante_sopra_suolo);
    }

    /**
     * An index at or beyond the list size is ignored. A negative index reaches ArrayList.remove,
     * which throws IndexOutOfBoundsException. With three entries, index 3 is ignored and index 2
     * removes the last one.
     */
    public void removeIdranti_sopra_suoloAtIndex(int index){
        if(this.idranti_sopra_suolo == null)
            return;
        if(this.idranti_sopra_suolo.size() > index) {
            this.idranti_sopra_suolo.remove(index);
        }
    }

    public ArrayList<DatiIdrantiSottoSuoloModel> getIdranti_sotto_suolo() {
        if(this.idranti_sotto_suolo == null)
            return new ArrayList<>();
        return idranti_sotto_suolo;
    }

    /**
     * Same contract as the sopra suolo converter: null when the list is empty or a conversion
     * fails. Each element sends materiale, tipo and dn in place of altezza and uscite.
     */
    public JSONArray getIdranti_sotto_suoloForRequest() {
        JSONArray idranti_sotto_suolo = null;
        if(getIdranti_sotto_suolo().size() > 0)
        {
            try {
                idranti_sotto_suolo = new JSONArray();
                JSONObject idrante_sotto_suolo;
                for (DatiIdrantiSottoSuoloModel el : getIdranti_sotto_suolo()) {
                    idrante_sotto_suolo = new JSONObject();
                    idrante_sotto_suolo.putOpt("numero_progressivo", el.getNumero_progressivo());
                    idrante_sotto_suolo.putOpt("vecchio_codice", el.getVecchio_codice());
                    idrante_sotto_suolo.putOpt("matricola", el.getVecchio_codice());
                    idrante_sotto_suolo.putOpt("materiale", el.getMateriale());
                    idrante_sotto_suolo.putOpt("tipo", el.getTipo());
                    idrante_sotto_suolo.putOpt("dn", el.getDn());
                    idrante_sotto_suolo.putOpt("note", el.getNote());
                    idranti_sotto_suolo.put(idrante_sotto_suolo);
                }
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return idranti_sotto_suolo;
    }

    public void removeIdranti_sotto_suoloAtIndex(int index) {
        if(this.idranti_sotto_suolo == null)
            return;
        if(this.idranti_sotto_suolo.size() > index) {
            this.idranti_sotto_suolo.remove(index);
        }
    }

    public void addIdranti_sotto_suolo(DatiIdrantiSottoSuoloModel idrante_sotto_suolo) {
        if(this.idranti_sotto_suolo == null)
            this.idranti_sotto_suolo = new ArrayList<>();
        this.idranti_sotto_suolo.add(idrante_sotto_suolo);
    }

    public void setIdranti_sotto_suolo(ArrayList<DatiIdrantiSottoSuoloModel> idranti_sotto_suolo) {
        this.idranti_sotto_suolo = idranti_sotto_suolo;
    }

    public ArrayList<DatiIdrantiRubinettiModel> getIdranti_rubinetti() {
        if(this.idranti_rubinetti == null)
            return new ArrayList<>();
        return idranti_rubinetti;
    }

    /**
     * Same contract as the other converters. Each rubinetto sends attacco, uscita and dn.
     */
    public JSONArray getIdranti_rubinettiForRequest(){
        JSONArray idranti_rubinetti = null;
        if(getIdranti_rubinetti().size() > 0)
        {
            try {
                idranti_rubinetti = new JSONArray();
                JSONObject idrante_rubinetti;
                for (DatiIdrantiRubinettiModel el : getIdranti_rubinetti()) {
                    idrante_rubinetti = new JSONObject();
                    idrante_rubinetti.putOpt("numero_progressivo", el.getNumero_progressivo());
                    idrante_rubinetti.putOpt("vecchio_codice", el.getVecchio_codice());
                    idrante_rubinetti.putOpt("matricola", el.getVecchio_codice());
                    // The server key is altezza, but the value comes from the element's
                    // altezza_base.
                    idrante_rubinetti.putOpt("altezza", el.getAltezza_base());
                    idrante_rubinetti.putOpt("attacco", el.getAttacco());
                    idrante_rubinetti.putOpt("uscita", el.getUscita());
                    idrante_rubinetti.putOpt("dn", el.getDn());
                    idrante_rubinetti.putOpt("note", el.getNote());
                    idranti_rubinetti.put(idrante_rubinetti);
                }
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return idranti_rubinetti;
    }

    public void removeIdranti_rubinettiAtIndex(int index) {
        if(this.idranti_rubinetti == null)
            return;
        if(this.idranti_rubinetti.size() > index) {
            this.idranti_rubinetti.remove(index);
        }
    }

    public void addIdranti_rubinetti(DatiIdrantiRubinettiModel idrante_rubinetti) {
        if(this.idranti_rubinetti == null)
            this.idranti_rubinetti = new ArrayList<>();
        this.idranti_rubinetti.add(idrante_rubinetti);
    }

    public void setIdranti_rubinetti(ArrayList<DatiIdrantiRubinettiModel> idranti_rubinetti) {
        this.idranti_rubinetti = idranti_rubinetti;
    }

    public ArrayList<DatiIdrantiAttaccoVvfModel> getIdranti_attacco_vvf() {
        if(this.idranti_attacco_vvf == null)
            return new ArrayList<>();
        return idranti_attacco_vvf;
    }

    /**
     * Same contract as the other converters. Attacco VVF elements are the only ones that also
     * carry alimentazione.
     */
    public JSONArray getIdranti_attacco_vvfForRequest() {
        JSONArray idranti_attacco_vvf = null;
        if(getIdranti_attacco_vvf().size() > 0)
        {
            try {
                idranti_attacco_vvf = new JSONArray();
                JSONObject idranti_attacco_vvf_json;
                for (DatiIdrantiAttaccoVvfModel el : getIdranti_attacco_vvf()) {
                    idranti_attacco_vvf_json = new JSONObject();
                    idranti_attacco_vvf_json.putOpt("numero_progressivo", el.getNumero_progressivo());
                    idranti_attacco_vvf_json.putOpt("vecchio_codice", el.getVecchio_codice());
                    idranti_attacco_vvf_json.putOpt("matricola", el.getVecchio_codice());
                    idranti_attacco_vvf_json.putOpt("altezza", el.getAltezza_base());
                    idranti_attacco_vvf_json.putOpt("attacco", el.getAttacco());
                    idranti_attacco_vvf_json.putOpt("uscita", el.getUscita());
                    idranti_attacco_vvf_json.putOpt("dn", el.getDn());
                    idranti_attacco_vvf_json.putOpt("alimentazione", el.getAlimentazione());
                    idranti_attacco_vvf_json.putOpt("note", el.getNote());
                    idranti_attacco_vvf.put(idranti_attacco_vvf_json);
                }
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return idranti_attacco_vvf;
    }

    public void removeIdranti_attacco_vvfAtIndex(int index) {
        if(this.idranti_attacco_vvf == null)
            return;
        if(this.idranti_attacco_vvf.size() > index) {
            this.idranti_attacco_vvf.remove(index);
        }
    }

    public void addIdranti_attacco_vvf(DatiIdrantiAttaccoVvfModel idrante_attacco_vvf) {
        if(this.idranti_attacco_vvf == null)
            this.idranti_attacco_vvf = new ArrayList<>();
        this.idranti_attacco_vvf.add(idrante_attacco_vvf);
    }

    public void setIdranti_attacco_vvf(ArrayList<DatiIdrantiAttaccoVvfModel> idranti_attacco_vvf) {
        this.idranti_attacco_vvf = idranti_attacco_vvf;
    }

    public String getTipologia() {
        // Only null is mapped to an empty string; a stored empty string is returned as it is.
        return tipologia == null ? "" : tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public String getId_sede() {
        return id_sede;
    }

    public void setId_sede(String id_sede) {
        this.id_sede = id_sede;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }



    /**
     * Fills the model from a record still to be surveyed, with different rules from initFrom.
     * tipologia is copied without a registry check, numero_progressivo can fall back to another
     * input field, and unita is copied. codice_qr and checklist are left untouched, and
     * descrizione is assigned last.
     */
    public void initDatiFrom(DatiPresidioDaCensireObject input){
        this.tipologia              = input.tipologia;
        // A non-blank numero_progressivo wins. For example, a blank numero_progressivo with numero
        // "12" stores "12", and a blank value in both stores whatever numero holds.
        this.numero_progressivo     = !Utils.isNullOrEmpty(input.numero_progressivo) ? input.numero_progressivo : input.numero;
        this.ubicazione             = input.ubicazione;
        this.vecchio_codice         = input.vecchio_codice;
        this.note                   = input.note;
        this.dataFineVita           = input.dataFineVita;
        this.dataUltimaAttivitaInterna = input.dataUltimaAttivitaInterna;
        this.peso                   = input.peso;
        // unita is assigned only here, never in initFrom.
        this.unita                  = input.unita;

        // estintori fields
        this.classe_incendio          = input.classe_incendio;
        this.anno_fabbricazione       = input.anno_fabbricazione;
        this.scadenza_collaudo        = input.scadenza_collaudo;
        this.scadenza_revisione       = input.scadenza_revisione;
        this.ultimo_controllo         = input.ultimo_controllo;
        this.prossimo_controllo       = input.prossimo_controllo;
        this.ultima_sorveglianza      = input.ultima_sorveglianza;
        this.prossima_sorveglianza    = input.prossima_sorveglianza;
        this.scadenza_analisi_schiuma = input.scadenza_analisi_schiuma;
        this.ultima_analisi_schiuma   = input.ultima_analisi_schiuma;

        // porte e portoni fields
        this.produttore               = input.produttore;
        this.ante                     = input.ante;
        this.rei                      = input.rei;
        this.dotazione                = input.dotazione;
        this.apertura                 = input.apertura;

        // manichette fields
        this.marca                    = input.marca;
        this.tipo                     = input.tipo;
        this.diametro                 = input.diametro;
        this.raccordo                 = input.raccordo;
        this.lunghezza                = input.lunghezza;
        this.safe_crash               = input.safe_crash;
        this.lancia                   = input.lancia;
        this.sella                    = input.sella;
        this.chiave                   = input.chiave;
        this.cartello                 = input.cartello;

        // gruppi mobili schiuma
        this.capacita                 = input.capacita;
        this.estinguente              = input.estinguente;
        this.controllo_miscelatore    = input.controllo_miscelatore;

        // maniglioni fields
        this.anta                     = input.anta;
        this.scrocchi                 = input.scrocchi;
        this.marchio_ce               = input.marchio_ce;
        this.modello                  = input.modello;

        // autorespiratori fields
        this.doppio_operatore         = input.doppio_operatore;
        this.ultima_revisione         = input.ultima_revisione;
        this.prossima_revisione       = input.prossima_revisione;
        this.ultimo_collaudo          = input.ultimo_collaudo;
        this.prossimo_collaudo        = input.prossimo_collaudo;
        this.ricarica                 = input.ricarica;

        // maschere fields
        this.ultima_sanificazione     = input.ultima_sanificazione;
        this.prossima_sanificazione   = input.prossima_sanificazione;
        this.tipo_filtro              = input.tipo_filtro;
        this.produzione_filtro        = input.produzione_filtro;
        this.scadenza_filtro          = input.scadenza_filtro;

        // stazione di pompaggio fields
        this.adescante                = input.adescante;
        this.potenza_motore           = input.potenza_motore;
        this.portata                  = input.portata;
        this.pressione                = input.pressione;
        this.idranti                  = input.idranti;
        this.sprinkler                = input.sprinkler;
        this.misuratore_portata       = input.misuratore_portata;
        this.ultima_manutenzione      = input.ultima_manutenzione;

        // impianto EFC fields
        this.codice_prodotto          = input.codice_prodotto;
        this.quantita                 = input.quantita;
        this.anno_installazione       = input.anno_installazione;
        this.anticaduta_presenti      = input.anticaduta_presenti;
        this.anticaduta_necessari     = input.anticaduta_necessari;
        this.tipo_protezioni          = input.tipo_protezioni;
        this.marcato_ce               = input.marcato_ce;
        this.funzionamento            = input.funzionamento;
        this.colore                   = input.colore;
        this.bombolina_marca          = input.bombolina_marca;
        this.bombolina_peso           = input.bombolina_peso;
        this.bombolina_dimensione     = input.bombolina_dimensione;
        this.tempo_apertura           = input.tempo_apertura;
        this.prova_apertura           = input.prova_apertura;
        this.integrita_struttura      = input.integrita_struttura;
        this.progetto                 = input.progetto;
        this.manuale                  = input.manuale;
        this.collegamento             = input.collegamento;
        this.registro                 = input.registro;
        this.altezza                  = input.altezza;

        // impianto sprinkler fields
        this.norma_uni9489 = input.norma_uni9489;
        this.norma_uni12845 = input.norma_uni12845;
        this.norma_nfpa13 = input.norma_nfpa13;
        this.norma_ulfm = input.norma_ulfm;
        this.norma_nfra15 = input.norma_nfra15;
        this.tipo_impianto = input.tipo_impianto;
        this.valvola_modello = input.valvola_modello;
        this.valvola_diametro = input.valvola_diametro;
        this.valvola_produttore = input.valvola_produttore;
        this.valvola_attacco = input.valvola_attacco;
        this.valvola_pn = input.valvola_pn;
        this.flussostati_presenti = input.flussostati_presenti;
        this.flussostati_quantita = input.flussostati_quantita;
        this.flussostati_modello = input.flussostati_modello;
        this.flussostati_diametro = input.flussostati_diametro;
        this.pressostati_tipo = input.pressostati_tipo;
        this.pressostati_marca = input.pressostati_marca;
        this.pressostati_modello = input.pressostati_modello;
        this.diluvio_attivazione = input.diluvio_attivazione;
        this.sprinkler_produttore = input.sprinkler_produttore;
        this.sprinkler_erogatori = input.sprinkler_erogatori;
        this.sprinkler_attacco = input.sprinkler_attacco;
        this.sprinkler_tipo_1 = input.sprinkler_tipo_1;
        this.sprinkler_tipo_2 = input.sprinkler_tipo_2;
        this.sprinkler_tipo_3 = input.sprinkler_tipo_3;
        this.sprinkler_tipo_4 = input.sprinkler_tipo_4;
        this.sprinkler_tipo_5 = input.sprinkler_tipo_5;
        this.sprinkler_tipo_6 = input.sprinkler_tipo_6;
        this.sprinkler_tipo_7 = input.sprinkler_tipo_7;
        this.altezza_erogatore = input.altezza_erogatore;
        this.alimentazioni_acquedotti = input.alimentazioni_acquedotti;
        this.alimentazioni_serbatoio_gravita = input.alimentazioni_serbatoio_gravita;
        this.alimentazioni_pompe = input.alimentazioni_pompe;
        this.alimentazioni_serbatoio_vasca = input.alimentazioni_serbatoio_vasca;
        this.alimentazioni_motopompe = input.alimentazioni_motopompe;
        this.ricambi = input.ricambi;
        this.bar_rilevati = input.bar_rilevati;

        // impianto idrico fields
        if(input.idranti_sopra_suolo != null) {
            this.idranti_sopra_suolo = new ArrayList<>();
            DatiIdrantiSopraSuoloModel idrante_sopra_suolo_model;
            for(DatiIdrantiSopraSuoloObject el : input.idranti_sopra_suolo){
                idrante_sopra_suolo_model = new DatiIdrantiSopraSuoloModel();
                idrante_sopra_suolo_model.initFrom(el);
                idranti_sopra_suolo.add(idrante_sopra_suolo_model);
            }
        }
        if(input.idranti_sotto_suolo != null){
            this.idranti_sotto_suolo = new ArrayList<>();
            DatiIdrantiSottoSuoloModel idrante_sotto_suolo_model;
            for(DatiIdrantiSottoSuoloObject el: input.idranti_sotto_suolo){
                idrante_sotto_suolo_model = new DatiIdrantiSottoSuoloModel();
                idrante_sotto_suolo_model.initFrom(el);
                idranti_sotto_suolo.add(idrante_sotto_suolo_model);
            }
        }
        if(input.idranti_rubinetti != null){
            this.idranti_rubinetti = new ArrayList<>();
            DatiIdrantiRubinettiModel idranti_rubinetti_model;
            for(DatiIdrantiRubinettiObject el: input.idranti_rubinetti){
                idranti_rubinetti_model = new DatiIdrantiRubinettiModel();
                idranti_rubinetti_model.initFrom(el);
                idranti_rubinetti.add(idranti_rubinetti_model);
            }
        }
        if(input.idranti_attacco_vvf != null){
            this.idranti_attacco_vvf = new ArrayList<>();
            DatiIdrantiAttaccoVvfModel idranti_attacco_vvf_model;
            for(DatiIdrantiAttaccoVvfObject el: input.idranti_attacco_vvf){
                idranti_attacco_vvf_model = new DatiIdrantiAttaccoVvfModel();
                idranti_attacco_vvf_model.initFrom(el);
                idranti_attacco_vvf.add(idranti_attacco_vvf_model);
            }
        }

        // descrizione
        this.descrizione = input.descrizione;
    }
}
