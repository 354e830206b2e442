/*
 * Represents the device list for one client site, as a client id, a site id and groups that each
 * hold coded entries. Counting methods walk every code in every group to report how many were
 * recently worked. getPresidiSedeModel flattens the groups into one row per code for the local
 * Room table. The update methods stamp today's date on the first code that matches a scanned
 * value, ignoring case, only in memory. Gson serializes and rebuilds the whole tree.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;

import srl.m3s.faro.app.util.DateUtils;
import srl.m3s.faro.app.local_db.model.presidi_sede.dao.PresidiSedeModel;

@SuppressWarnings("unused")
public class PresidiSedeResponseObject {

    private Long id_cliente;

    private Long id_sede;

    private ArrayList<PresidiSedeObject> presidi;

    /**
     * Walks every code in every group through getPresidi, so a null group list gives 0. Read
     * together with getNumTotaleCodici, this gives a ratio such as 3 worked out of 5.
     */
    public int getNumTotaleCodiciLavorati() {
        int res = 0;
        for (PresidiSedeObject presidio : getPresidi()) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                if (codice.isWorked()) res++;
            }
        }
        return res;
    }

    /**
     * Counts every code, worked or not, by adding up the size of each group's code list.
     */
    public int getNumTotaleCodici() {
        int res = 0;
        for (PresidiSedeObject presidio : getPresidi()) {
            res += presidio.getCodici().size();
        }
        return res;
    }

    /**
     * Each code becomes its own row, with tipologia copied from the group that holds it. For
     * example, two groups with 2 and 3 codes give 5 rows. The number and the internal-activity
     * date are not copied. Date strings are turned into epoch Long values by DateUtils.
     */
    public ArrayList<PresidiSedeModel> getPresidiSedeModel() {
        if(presidi == null) return new ArrayList<>();

        ArrayList<PresidiSedeModel> modelList = new ArrayList<>();
        for (PresidiSedeObject presidio : presidi) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                PresidiSedeModel presidiSedeModel = new PresidiSedeModel();

                presidiSedeModel.setTipologia(presidio.getTipologia());
                presidiSedeModel.setCodice(codice.getCodice());
                presidiSedeModel.setUbicazione(codice.getUbicazione());

                Long ultimoControllo = DateUtils.dateStringToEpoch(codice.getUltimo_controllo());
                presidiSedeModel.setUltimo_controllo(ultimoControllo);

                Long ultimaSorveglianza = DateUtils.dateStringToEpoch(codice.getUltima_sorveglianza());
                presidiSedeModel.setUltima_sorveglianza(ultimaSorveglianza);

                modelList.add(presidiSedeModel);
            }
        }
        return modelList;
    }

    /**
     * Only the first code equal to qrcode, ignoring case, is stamped, and the loop then stops, so
     * a later duplicate keeps its old date. Nothing is written to the database here.
     */
    public void updateLastUltimoControlloDateFor(String qrcode) {
        for (PresidiSedeObject presidio : presidi) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                if (codice.getCodice().equalsIgnoreCase(qrcode)) {
                    codice.setUltimo_controllo(DateUtils.todayToDateString());
                    return;
                }
            }
        }
    }

    /**
     * This follows the same first-match rule as the control update, applied to the surveillance
     * date.
     */
    public void updateLastUltimaSorveglianzaDateFor(String qrcode) {
        for (PresidiSedeObject presidio : presidi) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                if (codice.getCodice().equalsIgnoreCase(qrcode)) {
                    codice.setUltima_sorveglianza(DateUtils.todayToDateString());
                    return;
                }
            }
        }
    }

    /**
     * This follows the same first-match rule, applied to the internal-activity date, which has no
     * column in the local table.
     */
    public void updateLastUltimaAttivitaInternaDateFor(String qrcode) {
        for (PresidiSedeObject presidio : presidi) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                if (codice.getCodice().equalsIgnoreCase(qrcode)) {
                    codice.setUltima_attivita_interna(DateUtils.todayToDateString());
                    return;
                }
            }
        }
    }

    /**
     * The match ignores case, so "abc" finds a code stored as "ABC". A null group list gives
     * false.
     */
    public boolean containsCode(String qrcode) {
        for (PresidiSedeObject presidio : getPresidi()) {
            for (PresidiSedeCodiceObject codice : presidio.getCodici()) {
                if (codice.getCodice().equalsIgnoreCase(qrcode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Long getIdCliente() {
        return id_cliente;
    }

    public Long getIdSede() {
        return id_sede;
    }

    /**
     * When the field is null, a new empty list is returned each time, so anything added to it is
     * not kept.
     */
    public ArrayList<PresidiSedeObject> getPresidi() {
        return presidi == null ? new ArrayList<>() : presidi;
    }

    public void setId_cliente(Long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public void setId_sede(Long id_sede) {
        this.id_sede = id_sede;
    }

    public void setPresidi(ArrayList<PresidiSedeObject> presidi) {
        this.presidi = presidi;
    }

    @Override
    public String toString() {
        String retData = "PRESIDI:\n";
        for (PresidiSedeObject p : this.getPresidi()) {
            retData += "\n" + p;
        }
        return retData;
    }

    public String serializeToJson() {
        return new Gson().toJson(this);
    }

    public static PresidiSedeResponseObject deserializeFromJson(String json_string) {
        // A null or empty input gives null rather than an exception.
        if (json_string == null || json_string.isEmpty()) return null;
        return new Gson().fromJson(json_string, PresidiSedeResponseObject.class);
    }

    public static PresidiSedeResponseObject deserializeFromJsonData(JsonObject data) throws JSONException {
        return new Gson().fromJson(data.getAsJsonObject(), new TypeToken<PresidiSedeResponseObject>() {}.getType());
    }
}
