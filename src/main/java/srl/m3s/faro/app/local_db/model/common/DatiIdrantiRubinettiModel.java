/*
 * Holds one record's form fields, copied from a DatiIdrantiRubinettiObject, checks the required
 * ones and can turn them into a JSONObject of strings. attacco, uscita and dn are Integers
 * starting at 0 and are rejected only when null, while numero_progressivo and altezza_base go
 * through Utils.isNullOrEmpty. Each check returns "" when its field passes and the localized
 * mandatory message otherwise; vecchio_codice and note are never checked.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.Context;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiRubinettiObject;

public class DatiIdrantiRubinettiModel {

    private String numero_progressivo;
    private String vecchio_codice;
    private String altezza_base;
    /**
     * These three hold integers here, so their checks test null only and the default 0 passes.
     */
    private Integer attacco;
    private Integer uscita;
    private Integer dn;
    private String note;

    public DatiIdrantiRubinettiModel() {
        numero_progressivo = "";
        vecchio_codice = "";
        altezza_base = "";
        attacco = 0;
        uscita = 0;
        dn = 0;
        note = "";
    }

    /**
     * Copies each field from the object as is, so a null there replaces the default and makes the
     * matching check fail; a null argument throws.
     */
    public void initFrom(DatiIdrantiRubinettiObject datiPresidiModel) {
        this.numero_progressivo = datiPresidiModel.numero_progressivo;
        this.vecchio_codice = datiPresidiModel.vecchio_codice;
        this.altezza_base = datiPresidiModel.altezza_base;
        this.attacco = datiPresidiModel.attacco;
        this.uscita = datiPresidiModel.uscita;
        this.dn = datiPresidiModel.dn;
        this.note = datiPresidiModel.note;
    }

    /**
     * Returns the localized mandatory message when Utils.isNullOrEmpty flags numero_progressivo,
     * otherwise ""; check_altezza_base works the same way.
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

    /**
     * Only a null attacco fails, and check_uscita and check_dn apply the same rule to their
     * fields.
     */
    public String check_attacco(Context context) {
        if (getAttacco() == null) {
            return context.getResources().getString(R.string.ii_idranti_attacco_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_uscita(Context context) {
        if (getUscita() == null) {
            return context.getResources().getString(R.string.ii_idranti_uscita_mandatory_error_message);
        } else {
            return "";
        }
    }

    public String check_dn(Context context) {
        if (getDn() == null) {
            return context.getResources().getString(R.string.ii_idranti_dn_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Fills the object only for CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA; other
     * types give an empty object, and a null type throws inside the try, is caught, and gives an
     * empty object too.
     */
    private JSONObject getRequest(Constant.TipoAttivita facility_type) {
        JSONObject request = new JSONObject();
        try {
            switch (facility_type) {
                case CENSIMENTO:
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    // Values are concatenated onto "", so each is stored as a string: attacco 3
                    // becomes "3" and a null field becomes "null".
                    request.put("numero_progressivo", "" + this.numero_progressivo);
                    request.put("vecchio_codice", "" + this.vecchio_codice);
                    // altezza_base goes out under the key "altezza"; unlike
                    // DatiIdrantiAttaccoVvfModel there is no alimentazione entry.
                    request.put("altezza", "" + this.altezza_base);
                    request.put("attacco", "" + this.attacco);
                    request.put("uscita", "" + this.uscita);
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

    public String getAltezza_base() {
        return altezza_base;
    }

    public void setAltezza_base(String altezza_base) {
        this.altezza_base = altezza_base;
    }

    public Integer getAttacco() {
        return attacco;
    }

    public void setAttacco(Integer attacco) {
        this.attacco = attacco;
    }

    public Integer getUscita() {
        return uscita;
    }

    public void setUscita(Integer uscita) {
        this.uscita = uscita;
    }

    public Integer getDn() {
        return dn;
    }

    public void setDn(Integer dn) {
        this.dn = dn;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
