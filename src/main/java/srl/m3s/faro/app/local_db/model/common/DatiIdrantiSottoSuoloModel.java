/*
 * Holds one record's fields copied from a DatiIdrantiSottoSuoloObject, validates four of them and
 * can serialise all six into a JSONObject of strings. materiale and tipo are Integers starting at
 * 0 and fail only when null, while numero_progressivo and dn are strings checked with
 * Utils.isNullOrEmpty. Each check returns "" when the field passes and the localized message
 * otherwise; vecchio_codice and note have no check.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.Context;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiIdrantiSottoSuoloObject;

public class DatiIdrantiSottoSuoloModel {

    private String numero_progressivo;
    private String vecchio_codice;
    /**
     * Integers starting at 0, so their checks accept the default and reject only null.
     */
    private Integer materiale;
    private Integer tipo;
    private String dn;
    private String note;

    public DatiIdrantiSottoSuoloModel() {
        numero_progressivo = "";
        vecchio_codice = "";
        materiale = 0;
        tipo = 0;
        dn = "";
        note = "";
    }

    /**
     * Copies each field from the object as is, so a null there overrides the default and makes the
     * matching check fail; a null argument throws.
     */
    public void initFrom(DatiIdrantiSottoSuoloObject datiPresidiModel) {
        this.numero_progressivo = datiPresidiModel.numero_progressivo;
        this.vecchio_codice = datiPresidiModel.vecchio_codice;
        this.materiale = datiPresidiModel.materiale;
        this.tipo = datiPresidiModel.tipo;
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

    public String check_materiale(Context context) {
        if (getMateriale() == null) {
            return context.getResources().getString(R.string.ii_idranti_materiale_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Only a null tipo fails; the failure text comes from the ii_idranti_dn_tipo_error_message
     * resource.
     */
    public String check_tipo(Context context) {
        if (getTipo() == null) {
            return context.getResources().getString(R.string.ii_idranti_dn_tipo_error_message);
        } else {
            return "";
        }
    }

    /**
     * dn is a String here, so it goes through Utils.isNullOrEmpty rather than a bare null test.
     */
    public String check_dn(Context context) {
        if (Utils.isNullOrEmpty(getDn())) {
            return context.getResources().getString(R.string.ii_idranti_dn_mandatory_error_message);
        } else {
            return "";
        }
    }

    /**
     * Fills the object only for CENSIMENTO, CONTROLLO, SORVEGLIANZA and ATTIVITA_INTERNA; any
     * other type leaves it empty, and a null type is caught inside the try and also leaves it
     * empty.
     */
    private JSONObject getRequest(Constant.TipoAttivita facility_type) {
        JSONObject request = new JSONObject();
        try {
            switch (facility_type) {
                case CENSIMENTO:
                case CONTROLLO:
                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    request.put("numero_progressivo", "" + this.numero_progressivo);
                    request.put("vecchio_codice", "" + this.vecchio_codice);
                    // Integer values are concatenated onto "", so materiale 1 is stored as "1" and
                    // a null one as the text "null".
                    request.put("materiale", "" + this.materiale);
                    request.put("tipo", "" + this.tipo);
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

    public Integer getMateriale() {
        return materiale;
    }

    public void setMateriale(Integer materiale) {
        this.materiale = materiale;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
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
