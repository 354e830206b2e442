/*
 * Holds one record's form fields, copies them from a DatiIdrantiAttaccoVvfObject, validates the
 * required ones and can serialise them into a JSONObject of string values. Each check method
 * returns "" when its field passes and the localized mandatory-field message otherwise, so callers
 * can treat a non-empty result as an error. alimentazione starts at 0, which its null-only check
 * accepts, so it fails only when initFrom or a setter puts null in; vecchio_codice and note have
 * no check.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.Context;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiAttaccoVvfObject;

public class DatiIdrantiAttaccoVvfModel {

    private String numero_progressivo;
    private String vecchio_codice;
    private String altezza_base;
    private String attacco;
    private String uscita;
    private String dn;
    /**
     * An Integer, unlike the other fields, so its check tests null only and the JSON carries its
     * decimal text.
     */
    private Integer alimentazione;
    private String note;

    public DatiIdrantiAttaccoVvfModel() {
        numero_progressivo = "";
        vecchio_codice = "";
        altezza_base = "";
        attacco = "";
        uscita = "";
        dn = "";
        alimentazione = 0;
        note = "";
    }

    /**
     * Copies every field from the given object as is, so nulls there replace the non-null
     * defaults; a null argument throws.
     */
    public void initFrom(DatiIdrantiAttaccoVvfObject datiPresidiModel) {
        this.numero_progressivo = datiPresidiModel.numero_progressivo;
        this.vecchio_codice = datiPresidiModel.vecchio_codice;
        this.altezza_base = datiPresidiModel.altezza_base;
        this.attacco = datiPresidiModel.attacco;
        this.uscita = datiPresidiModel.uscita;
        this.dn = datiPresidiModel.dn;
        this.alimentazione = datiPresidiModel.alimentazione;
        this.note = datiPresidiModel.note;
    }

    /**
     * Returns the localized mandatory message when Utils.isNullOrEmpty flags numero_progressivo,
     * otherwise ""; the string checks below follow the same pattern for their own field.
     */
    public String checkNumeroProgressivo(Context context) {
        if (Utils.isNullOrEmpty(getNumero_progressivo())) {
            return context.getResources().getString(R.string.ii_idranti_numero_progressivo_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_altezza_base(Context context) {
        if (Utils.isNullOrEmpty(getAltezza_base())) {
            return context.getResources().getString(R.string.ii_idranti_altezza_base_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_attacco(Context context) {
        if (Utils.isNullOrEmpty(getAttacco())) {
            return context.getResources().getString(R.string.ii_idranti_attacco_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_uscita(Context context) {
        if (Utils.isNullOrEmpty(getUscita())) {
            return context.getResources().getString(R.string.ii_idranti_uscita_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_dn(Context context) {
        if (Utils.isNullOrEmpty(getDn())) {
            return context.getResources().getString(R.string.ii_idranti_dn_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Only null fails here, so the constructor default 0 passes, unlike the string checks, which
     * go through Utils.isNullOrEmpty.
     */
    public String check_alimentazione(Context context) {
        if (getAlimentazione() == null) {
            return context.getResources().getString(R.string.ii_idranti_alimentazione_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Fills the object only for CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA; any
     * other TipoAttivita yields an empty object, and a null type throws inside the try, is caught,
     * and also yields an empty object.
     */
    private JSONObject getRequest(Constant.TipoAttivita facility_type) {
        JSONObject request = new JSONObject();
        try {
            switch (facility_type) {
                case CENSIMENTO:
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    // Each value is concatenated onto "", so every entry is a string and a null
                    // field becomes the text "null"; for example alimentazione 2 is stored as "2".
                    request.put("numero_progressivo", "" + this.numero_progressivo);
                    request.put("vecchio_codice", "" + this.vecchio_codice);
                    // altezza_base is sent under the key "altezza".
                    request.put("altezza", "" + this.altezza_base);
                    request.put("attacco", "" + this.attacco);
                    request.put("uscita", "" + this.uscita);
                    request.put("dn", "" + this.dn);
                    request.put("alimentazione", "" + this.alimentazione);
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

    public String getAltezza_base() {
        return altezza_base;
    }

    public void setAltezza_base(String altezza_base) {
        this.altezza_base = altezza_base;
    }

    public String getAttacco() {
        return attacco;
    }

    public void setAttacco(String attacco) {
        this.attacco = attacco;
    }

    public String getUscita() {
        return uscita;
    }

    public void setUscita(String uscita) {
        this.uscita = uscita;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public Integer getAlimentazione() {
        return alimentazione;
    }

    public void setAlimentazione(Integer alimentazione) {
        this.alimentazione = alimentazione;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
