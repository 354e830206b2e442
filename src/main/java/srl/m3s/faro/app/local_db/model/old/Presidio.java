/*
 * Holds one record keyed by a QR code, with location, production data and maintenance dates, plus
 * a sync status stored as an int through Converters. The first two characters of the QR code pick
 * a TIPO_PRESIDIO through tipiPresidio, and that type decides which fields
 * isFieldAdmittedForTipoPresidio admits. The same prefix, resolved through the external registry,
 * selects a matching checklist template. Two builders turn the record into JSON: one for posting,
 * with timestamps converted to seconds, and one for printing, with fixed or raw values.
 */
package srl.m3s.faro.app.local_db.model.old;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.sede.Sede;

public class Presidio implements Serializable {

    public String id_sede_fk;

    /**
     * Each constant's value equals its ordinal, and Converters.toStatus relies on that by indexing
     * values() with the stored int.
     */
    public enum STATUS {
        unchanged0(0),
        changed1(1),
        changed_queued2(2),
        uploaded3(3),
        unknown4(4)
        ;
        public final int value;
        private STATUS(int v) {
            this.value = v;
        }
    }

    /**
     * equals, canMeasure, getPrefix and getTipoPresidio all read this field without a null check,
     * so an instance made by the no-arg constructor throws NullPointerException in them until it
     * is set.
     */
    public String codice_qr = null ;

    public String codice_qr_sostituto = null ;

    public String ubicazione = null;

    public Integer anno_produzione = null ;

    //peso
    public Integer peso = null ;

    //classe_incendio
    public String classe_incendio = null ;

    //tipo_azione
    public String tipo_azione = TIPO_AZIONE_CONTROLLO ;
    /**
     * These are the values tipo_azione takes, and findCheckListInTemplateList matches templates on
     * this exact string.
     */
    public final static String TIPO_AZIONE_SORVEGLIANZA = "sorveglianza";
    public final static String TIPO_AZIONE_CENSIMENTO = "censimento";
    public final static String TIPO_AZIONE_CONTROLLO= "controllo";

    //diametro
    public String diametro = null;

    //opzione
    public String opzione = null;

    /**
     * integrateToBuildJsonString passes these dates through toSeconds, while
     * toJsonStringForPrintingNotPosting writes them unchanged.
     */
    public Long data_ultimo_collaudo = null; //long time
    public Long data_ultima_revisione = null;  //long time
    public Long data_ultima_manutenzione = null;  //long time

    /**
     * This date and data_ultimo_controllo are compared by equalsFull, but neither JSON builder
     * writes them.
     */
    public Long data_ultima_sorveglianza = null;  //long time

    public Long data_ultimo_controllo = null;  //long time

    public static final String MISSING_WEBLINK = null;
    public String weblink_fulldata = MISSING_WEBLINK ;

    public final static String SOLA_LETTURA_LABLE_SUFFIX = " (sola-lettura)";

    public final static String PRESIDIO_ID_PREFIX = "presidio_id_";
    public String getSOLA_LETTURA_LABLE_SUFFIX(){
        return SOLA_LETTURA_LABLE_SUFFIX;
    }
    public String getPRESIDIO_ID_PREFIX(){
        return PRESIDIO_ID_PREFIX;
    }

    /**
     * Defaults to unchanged0, which Converters stores as 0.
     */
    public Presidio.STATUS status = STATUS.unchanged0;
    /**
     * Only toJsonStringForPrintingNotPosting reads this field; integrateToBuildJsonString uses its
     * own parameter of the same name, which shadows it.
     */
    public Long timestamp_webserver = null ; //time

    /**
     * The replacement code starts equal to the QR code, so an unedited record names itself as its
     * replacement.
     */
    public Presidio(String codice_qr,String tipo_azione_){
        this.codice_qr = codice_qr;
        this.codice_qr_sostituto = codice_qr;
        this.tipo_azione = tipo_azione_;
    }
    public Presidio() {
    }

    @Override
    public String toString() {
        return codice_qr;
    }
    /**
     * Identity rests on the QR code alone, with two null codes counted as equal; a non-Presidio
     * argument falls back to reference equality.
     */
    @Override
    public boolean equals(Object obj) {
        if( obj instanceof Presidio) {
            return ((Presidio) obj).codice_qr == null ? this.codice_qr == null : ((Presidio) obj).codice_qr.equals(this.codice_qr);
        }else
            return super.equals(obj);
    }
    /**
     * The prefix check ignores case: "pp12" becomes "PP" and returns true, and a one-character
     * code returns false.
     */
    public boolean canMeasure(){
        if(codice_qr.length()<2)
            return false;
        String sigla = codice_qr.substring(0,2).toUpperCase();
        return sigla.equals("PP") || sigla.equals("CP");
    }
    /**
     * Returns null for codes shorter than two characters; "ma7" gives "MA".
     */
    public String getPrefix(){
        return codice_qr.length()<2 ? null : codice_qr.substring(0,2).toUpperCase();
    }

    /**
     * Compares null-safely the two codes, the location, the descriptive data and all five dates.
     * It skips tipo_azione, status, id_sede_fk, weblink_fulldata and timestamp_webserver.
     */
    public boolean equalsFull(Presidio o) {
        return (((o.codice_qr==null && this.codice_qr==null) ||  o.codice_qr!=null&&o.codice_qr.equals  (this.codice_qr))
            && ((o.codice_qr_sostituto==null && this.codice_qr_sostituto==null) ||  o.codice_qr_sostituto!=null&&o.codice_qr_sostituto.equals  (this.codice_qr_sostituto))

            && ((o.ubicazione==null && this.ubicazione==null) ||  o.ubicazione!=null&&o.ubicazione.equals  (this.ubicazione))
            && ((o.anno_produzione==null && this.anno_produzione==null) ||  o.anno_produzione!=null&&o.anno_produzione.equals  (this.anno_produzione))
            && ((o.peso==null && this.peso==null) ||  o.peso!=null&&o.peso.equals  (this.peso))
            && ((o.classe_incendio==null && this.classe_incendio==null) ||  o.classe_incendio!=null&&o.classe_incendio.equals  (this.classe_incendio))
            && ((o.diametro==null && this.diametro==null) ||  o.diametro!=null&&o.diametro.equals  (this.diametro))
            && ((o.opzione==null && this.opzione==null) ||  o.opzione!=null&&o.opzione.equals  (this.opzione))
            && ((o.data_ultima_manutenzione==null && this.data_ultima_manutenzione==null) ||  o.data_ultima_manutenzione!=null&&o.data_ultima_manutenzione.equals  (this.data_ultima_manutenzione))
            && ((o.data_ultimo_collaudo==null && this.data_ultimo_collaudo==null) ||  o.data_ultimo_collaudo!=null&&o.data_ultimo_collaudo.equals  (this.data_ultimo_collaudo))
            && ((o.data_ultima_revisione==null && this.data_ultima_revisione==null) ||  o.data_ultima_revisione!=null&&o.data_ultima_revisione.equals  (this.data_ultima_revisione))
            && ((o.data_ultimo_controllo==null && this.data_ultimo_controllo==null) ||  o.data_ultimo_controllo!=null&&o.data_ultimo_controllo.equals  (this.data_ultimo_controllo))
            && ((o.data_ultima_sorveglianza==null && this.data_ultima_sorveglianza==null) ||  o.data_ultima_sorveglianza!=null&&o.data_ultima_sorveglianza.equals  (this.data_ultima_sorveglianza)))
            ;
    }



    /**
     * Maps each type to its accepted two-letter prefixes. No prefix appears under two types, so
     * the unordered HashMap iteration in getTipoPresidio cannot change the result.
     */
    public static Map<TIPO_PRESIDIO, String[]> tipiPresidio = new HashMap<TIPO_PRESIDIO, String[]>() {{
        put(TIPO_PRESIDIO.estintore, new String[]{"PP", "CP", "AP"});
        put(TIPO_PRESIDIO.manichetta, new String[]{"MA"});
        put(TIPO_PRESIDIO.porta_portone, new String[]{"PT", "P2", "TE", "TT"});
    }};

    // Fields not applicable to the presidio type are excluded
    public boolean isFieldAdmittedForTipoPresidio(Field f){
        // The type is derived again from the QR code on every call. Fields not named below are
        // always admitted, and generico excludes nothing.
        Presidio.TIPO_PRESIDIO tip = getTipoPresidio();
        String nf = f.getName();

        if(tip.equals(TIPO_PRESIDIO.estintore)) {
            if(nf.equals("diametro")) return false;
            if(nf.equals("opzione")) return false;
        }else
        if(tip.equals(TIPO_PRESIDIO.manichetta)) {
            if(nf.equals("peso")) return false;
            if(nf.equals("classe_incendio")) return false;
            if(nf.equals("opzione")) return false;
        }else
        if(tip.equals(TIPO_PRESIDIO.porta_portone)) {
            if(nf.equals("peso")) return false;
            if(nf.equals("classe_incendio")) return false;
            if(nf.equals("diametro")) return false;
        }
        return true;
    }

    public String  codice_qr( ) {
        return codice_qr;
    }

    // Type is looked up from the first two characters of the QR code
    public TIPO_PRESIDIO getTipoPresidio(){
        // Codes of zero or one character fall back to generico.
        if(codice_qr.length()<2)
            return TIPO_PRESIDIO.generico;
        // Unlike canMeasure and getPrefix, this match is case-sensitive: "PP12" gives estintore,
        // while "pp12" gives generico.
        String sigla = codice_qr.substring(0,2);
        for(Map.Entry<TIPO_PRESIDIO, String[]> entry : tipiPresidio.entrySet())
            if(Arrays.asList(entry.getValue()).contains(sigla))
                return entry.getKey();
        return TIPO_PRESIDIO.generico;
    }


    public enum TIPO_PRESIDIO {
        estintore,
        manichetta,
        porta_portone,
        generico
    }

    public static void validate(Presidio o) throws Exception {
    }

    public static class Converters {
        public static int fromStatus(STATUS status) {
            // A null status is stored as 0, the same as unchanged0.
            return status==null ? 0 : status.value;
        }
        public static STATUS toStatus(int ordinal) {
            // Values 0 to 4 map to the constant with that value; 5 or more map to unknown4, so 7
            // yields unknown4.
            return ordinal<STATUS.values().length ? STATUS.values()[ordinal] : STATUS.unknown4;
        }
    }

    /**
     * Returns null when no sigla can be extracted, when the registry does not know the sigla, or
     * when no template matches. Otherwise it returns the first template in list order whose
     * category and action both match.
     */
    public CheckList findCheckListInTemplateList(List<CheckList> checklist_templates  ){
        String sigla = QrCodeManager.extractSigla(codice_qr);
        if(sigla==null)
            return null;

        TipoPresidio tp = TipoPresidioRegistry.getInstance().find(sigla);
        if(tp == null)
            return null;

        // This category string, not the raw sigla, is compared with each template's tipo_presidio.
        String s = TipoPresidioRegistry.getCategory(tp);

        for(CheckList cl_iesimaTemplate : checklist_templates)
            if ( cl_iesimaTemplate.tipo_presidio.equals(s) && cl_iesimaTemplate.tipo_azione.equals(this.tipo_azione)){
                return cl_iesimaTemplate;
            }

        return null;
    }


    /**
     * Any exception in the try block is only logged, and the JSON built up to that point is
     * returned. Keys after the failing put are then missing from the output.
     */
    public String integrateToBuildJsonString(Sede sede,String utenza_id_cliente,Long timestamp_webserver, JSONArray  arr){
        JSONObject jsnObj = new JSONObject();
        try {

            // - per-presidio
            jsnObj.put("codice_qr", this.codice_qr);
            jsnObj.put("codice_qr_sostituto", this.codice_qr_sostituto != null ? this.codice_qr_sostituto : JSONObject.NULL);
            // A client id that is not numeric throws NumberFormatException here, so this key and
            // all later keys are left out.
            jsnObj.put("id_cliente", Integer.parseInt(utenza_id_cliente)    );
            jsnObj.put("id_sede", Integer.parseInt(sede.id_sede));
            jsnObj.put("id_attivita", sede.id_attivita);
            jsnObj.put("tipo_azione", this.tipo_azione != null ? this.tipo_azione : JSONObject.NULL);
            jsnObj.put("ubicazione", this.ubicazione != null ? this.ubicazione : JSONObject.NULL);
            jsnObj.put("anno_produzione", this.anno_produzione != null ? this.anno_produzione : JSONObject.NULL);
            jsnObj.put("peso", this.peso != null ? this.peso : JSONObject.NULL);
            jsnObj.put("classe_incendio", this.classe_incendio != null ? this.classe_incendio : JSONObject.NULL);
            jsnObj.put("diametro", this.diametro != null ? this.diametro : JSONObject.NULL);
            jsnObj.put("opzione", this.opzione != null ? this.opzione : JSONObject.NULL);
            // For example, a stored 1700000000000 is written as 1700000000.
            jsnObj.put("data_ultimo_collaudo", this.data_ultimo_collaudo != null ? toSeconds(this.data_ultimo_collaudo) : JSONObject.NULL);
            jsnObj.put("data_ultima_revisione", this.data_ultima_revisione != null ? toSeconds(this.data_ultima_revisione) : JSONObject.NULL);
            jsnObj.put("data_ultima_manutenzione", this.data_ultima_manutenzione != null ? toSeconds(this.data_ultima_manutenzione) : JSONObject.NULL);
            // This is the method parameter, not the field with the same name.
            jsnObj.put("timestamp_webserver", timestamp_webserver != null ? timestamp_webserver : JSONObject.NULL);
            // The current time in milliseconds is above the toSeconds threshold, so it is divided
            // by 1000.
            jsnObj.put("timestamp_android", toSeconds(System.currentTimeMillis()));
            jsnObj.put("check_list", arr);
        } catch (Exception e) {
            Log.d("context", "Errore di creazione del Presidio da POSTare al Server");
        }
        return jsnObj.toString();
    }

    // Values above the threshold are taken as milliseconds and converted to seconds
    private long toSeconds(long millisec){
        // Values above the threshold are divided by 1000, and smaller values pass through as
        // already being seconds: 1700000000000 becomes 1700000000, and 1700000000 is returned
        // unchanged.
        return millisec>2398291200l ? millisec/1000 : millisec;
    }

    /**
     * Has the same shape as the posting JSON, but uses a fixed id_cliente, takes id_sede from
     * id_sede_fk, omits id_attivita, writes dates unconverted and always attaches an empty
     * check_list.
     */
    public String toJsonStringForPrintingNotPosting(){
        JSONObject jsnObj ;
        JSONArray arr = new JSONArray();
        jsnObj = new JSONObject();
        try {
            // - per-presidio
            jsnObj.put("codice_qr", this.codice_qr);
            jsnObj.put("codice_qr_sostituto", this.codice_qr_sostituto != null ? this.codice_qr_sostituto : JSONObject.NULL);
            jsnObj.put("id_cliente", 999   );
            // A null or non-numeric id_sede_fk throws here; the catch logs it and the returned
            // JSON stops at codice_qr_sostituto and id_cliente.
            jsnObj.put("id_sede", Integer.parseInt(this.id_sede_fk)    ) ;
            jsnObj.put("tipo_azione", this.tipo_azione != null ? this.tipo_azione : JSONObject.NULL);
            jsnObj.put("ubicazione", this.ubicazione != null ? this.ubicazione : JSONObject.NULL);
            jsnObj.put("anno_produzione", this.anno_produzione != null ? this.anno_produzione : JSONObject.NULL);
            jsnObj.put("peso", this.peso != null ? this.peso : JSONObject.NULL);
            jsnObj.put("classe_incendio", this.classe_incendio != null ? this.classe_incendio : JSONObject.NULL);
            jsnObj.put("diametro", this.diametro != null ? this.diametro : JSONObject.NULL);
            jsnObj.put("opzione", this.opzione != null ? this.opzione : JSONObject.NULL);
            jsnObj.put("data_ultimo_collaudo", this.data_ultimo_collaudo != null ? this.data_ultimo_collaudo : JSONObject.NULL);
            jsnObj.put("data_ultima_revisione", this.data_ultima_revisione != null ? this.data_ultima_revisione : JSONObject.NULL);
            jsnObj.put("data_ultima_manutenzione", this.data_ultima_manutenzione != null ? this.data_ultima_manutenzione : JSONObject.NULL);
            jsnObj.put("timestamp_webserver", this.timestamp_webserver != null ? this.timestamp_webserver : JSONObject.NULL);
            // Integer division turns the current milliseconds into whole seconds.
            jsnObj.put("timestamp_android", System.currentTimeMillis()/1000);
            jsnObj.put("check_list", arr);

        } catch (Exception e) {
            Log.d("context", "Errore di creazione del Presisio da POSTare al Server");
        }
        return jsnObj.toString();

    }

}
