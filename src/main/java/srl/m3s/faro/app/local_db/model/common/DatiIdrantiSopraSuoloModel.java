/*
 * Holds one record's form fields, filled from a DatiIdrantiSopraSuoloObject, with checks for three
 * of them and a builder for a JSONObject of string values. Each check returns "" on success and a
 * localized mandatory message on failure. dn, vecchio_codice and note have no check, but all six
 * fields go into the JSON.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.Context;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSopraSuoloObject;

public class DatiIdrantiSopraSuoloModel {

    private String numero_progressivo;
    private String vecchio_codice;
    private String altezza;
    /**
     * An Integer starting at 0, so check_uscite accepts the default and rejects only null.
     */
    private Integer uscite;
    private String dn;
    private String note;

    public DatiIdrantiSopraSuoloModel() {
        numero_progressivo = "";
        vecchio_codice = "";
        altezza = "";
        uscite = 0;
        dn = "";
        note = "";
    }

    /**
     * Copies every field as it is, nulls included, over the defaults; a null argument throws.
     */
    public void initFrom(DatiIdrantiSopraSuoloObject datiPresidiModel) {
        this.numero_progressivo = datiPresidiModel.numero_progressivo;
        this.vecchio_codice = datiPresidiModel.vecchio_codice;
        this.altezza = datiPresidiModel.altezza;
        this.uscite = datiPresidiModel.uscite;
        this.dn = datiPresidiModel.dn;
        this.note = datiPresidiModel.note;
    }

    /**
     * Returns the localized mandatory message when Utils.isNullOrEmpty flags numero_progressivo,
     * otherwise "".
     */
    public String checkNumeroProgressivo(Context context) {
        if (Utils.isNullOrEmpty(getNumero_progressivo())) {
            return context.getResources().getString(R.string.ii_idranti_numero_progressivo_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Reports a failure with the altezza_base message resource, the same one the other models use
     * for their altezza_base check.
     */
    public String check_altezza(Context context) {
        if (Utils.isNullOrEmpty(getAltezza())) {
            return context.getResources().getString(R.string.ii_idranti_altezza_base_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Only null fails, so the default 0 passes.
     */
    public String check_uscite(Context context) {
        if (getUscite() == null) {
            return context.getResources().getString(R.string.ii_idranti_numero_uscite_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Fills the object only for CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA; other
     * types give an empty object, and a null type is caught inside the try and gives an empty
     * object as well.
     */
    private JSONObject getRequest(Constant.TipoAttivita facility_type) {
        JSONObject request = new JSONObject();
        try {
            switch (facility_type) {
                case CENSIMENTO:
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    // Each value is prefixed with "" so it is stored as text, e.g. uscite 2
                    // becomes "2" and a null field becomes "null".
                    request.put("numero_progressivo", "" + this.numero_progressivo);
                    request.put("vecchio_codice", "" + this.vecchio_codice);
                    request.put("altezza", "" + this.altezza);
                    request.put("uscite", "" + this.uscite);
                    request.put("dn", "" + this.dn);
                    request.put("note", "" + this.note);
                    break;
            }
        } catch (Exception e) {

        }
        return request;
    }

    public String getNumero_progressivo() {
        return numero_progressivo;
    }

    public void setNumero_progressivo(String numero_progressivo) {
        this.numero_progressivo = numero_progressivo;
    }

    public String getVecchio_codice() {
        return vecchio_codice;
    }

    public void setVecchio_codice(String vecchio_codice) {
        this.vecchio_codice = vecchio_codice;
    }

    public String getAltezza() {
        return altezza;
    }

    public void setAltezza(String altezza) {
        this.altezza = altezza;
    }

    public Integer getUscite() {
        return uscite;
    }

    public void setUscite(Integer uscite) {
        this.uscite = uscite;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
