/*
 * Builds the signed-in user's state from the server's login JSON: the session token, the user
 * type, one permission flag per work area, and the internal-activity settings. Any key that is
 * missing or JSON null gets a default instead. The same JSON object is then passed whole to
 * SynchObject, and several getters read straight from that object. The is...AllowedForUser methods
 * turn the stored flag strings into booleans, so callers never compare the raw strings themselves.
 */
package srl.m3s.faro.app.local_db.model.login;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;

import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaPresidioModel;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;

public class LoginObject {

    public static String TAG = "LoginObject";
    /**
     * Raw permission flags as the server sends them. The constructor defaults each to "Y", and the
     * matching is...AllowedForUser method interprets it.
     */
    public String permesso_censimenti;
    public String permesso_controlli;
    public String permesso_sorveglianze;

    /**
     * The JSON keys for these fields differ from the field names: permessoAttivitaInterne is read
     * from "permesso_sorveglianze_interna".
     */
    private String permessoAttivitaInterne;
    private String nomeAttivitaInterna;
    private String rapportoObbligatorio;

    public String token;
    public String tipo_utente;
    public SynchObject synchObject;

    public LoginObject(JsonObject jsonObject) throws JSONException {

        Gson gson = new Gson();

        // token and tipo_utente fall back to an empty string, not null, when the key is absent or
        // JSON null.
        this.token = "";
        if (jsonObject.get("token") != null && !jsonObject.get("token").isJsonNull())
            this.token = jsonObject.get("token").getAsString();

        this.tipo_utente = "";
        if (jsonObject.get("tipo_utente") != null && !jsonObject.get("tipo_utente").isJsonNull())
            this.tipo_utente = jsonObject.get("tipo_utente").getAsString();

        // Each permission defaults to "Y", so a response that omits the key grants access to that
        // area.
        this.permesso_censimenti = "Y";
        if (jsonObject.get("permesso_censimenti") != null && !jsonObject.get("permesso_censimenti").isJsonNull()) {
            this.permesso_censimenti = jsonObject.get("permesso_censimenti").getAsString();
            Log.d(TAG, "permesso_censimenti-->" + this.permesso_censimenti);
        }

        this.permesso_controlli = "Y";
        if (jsonObject.get("permesso_controlli") != null && !jsonObject.get("permesso_controlli").isJsonNull()) {
            this.permesso_controlli = jsonObject.get("permesso_controlli").getAsString();
            Log.d(TAG, "permesso_controlli-->" + this.permesso_controlli);
        }

        this.permesso_sorveglianze = "Y";
        if (jsonObject.get("permesso_sorveglianze") != null && !jsonObject.get("permesso_sorveglianze").isJsonNull()) {
            this.permesso_sorveglianze = jsonObject.get("permesso_sorveglianze").getAsString();
            Log.d(TAG, "permesso_sorveglianze-->" + this.permesso_sorveglianze);
        }

        // This line sets the field, because the local of the same name is declared only on the
        // next line. From there on, the field must be written through this., which the following
        // lines and the next two blocks do.
        permessoAttivitaInterne = "Y";
        JsonElement permessoAttivitaInterne = jsonObject.get("permesso_sorveglianze_interna");
        if(permessoAttivitaInterne != null && !permessoAttivitaInterne.isJsonNull()) {
            this.permessoAttivitaInterne = permessoAttivitaInterne.getAsString();
            Log.d(TAG, "permessoAttivitaInterne: " + this.permessoAttivitaInterne);
        }

        // The display name of internal activities has a fixed fallback used when the server sends
        // none.
        nomeAttivitaInterna = "attività interna";
        JsonElement nomeAttivitaInterna = jsonObject.get("nome_attivita_interna");
        if(nomeAttivitaInterna != null && !nomeAttivitaInterna.isJsonNull()) {
            this.nomeAttivitaInterna = nomeAttivitaInterna.getAsString();
            Log.d(TAG, "nomeAttivitaInterna: " + this.nomeAttivitaInterna);
        }

        // The default is "N", so a report is required only when the server says so.
        rapportoObbligatorio = "N";
        JsonElement rapportoObbligatorio = jsonObject.get("rapporto_obbligatorio");
        if(rapportoObbligatorio != null && !rapportoObbligatorio.isJsonNull()) {
            this.rapportoObbligatorio = rapportoObbligatorio.getAsString();
            Log.d(TAG, "rapportoObbligatorio: " + this.rapportoObbligatorio);
        }

        // SynchObject parses the same full response, not a sub-object, so sync data and login
        // fields come from one JSON.
        this.synchObject = new SynchObject(jsonObject);
    }

    /**
     * A value that Utils.isNullOrEmpty flags counts as allowed. Any other value allows only when
     * it equals "Y" ignoring case: "y" gives true, "N" or "yes" give false. The other three
     * permission checks follow the same rule.
     */
    public boolean isCensimentoAllowedForUser() {

        if(Utils.isNullOrEmpty(permesso_censimenti))
            return true;
        else
            return permesso_censimenti.equalsIgnoreCase("Y");
    }

    public boolean isControlloAllowedForUser() {

        if(Utils.isNullOrEmpty(permesso_controlli))
            return true;
        else
            return permesso_controlli.equalsIgnoreCase("Y");
    }

    public boolean isSorveglianzaAllowedForUser() {

        if(Utils.isNullOrEmpty(permesso_sorveglianze))
            return true;
        else
            return permesso_sorveglianze.equalsIgnoreCase("Y");
    }

    /**
     * This reads the flag that came from "permesso_sorveglianze_interna".
     */
    public boolean isAttivitaInterneAllowedForUser() {

        if(Utils.isNullOrEmpty(permessoAttivitaInterne))
            return true;
        else
            return permessoAttivitaInterne.equalsIgnoreCase("Y");
    }

    /**
     * Converts each censimento through wrapToCliente, in list order. A null censimenti list yields
     * an empty list, so the result is never null.
     */
    public ArrayList<Cliente> getClienti() {

        ArrayList<Cliente> clienti = new ArrayList<>();

        if(synchObject.censimenti != null) {
            for (AttivitaPresidioModel attivitaPresidioModel : synchObject.censimenti) {
                clienti.add(attivitaPresidioModel.wrapToCliente());
            }
        }

        return clienti;
    }

    public SynchObject getSynchObject() {
        return synchObject;
    }

    /**
     * This getter and the three after it read the sync fields directly, so they depend on
     * synchObject being non-null.
     */
    public long getTimestampServer() {
        return synchObject.timestamp_server;
    }

    public int getLettureMedie() {
        return synchObject.letture_medie;
    }

    public int getSogliaAlta() {
        return synchObject.soglia_alta;
    }

    public int getSogliaBassa() {
        return synchObject.soglia_bassa;
    }

    public String getNomeAttivitaInterna() {
        return nomeAttivitaInterna;
    }

    /**
     * The comparison ignores case: "y" returns true, and the default "N" returns false.
     */
    public boolean isRapportoObbligatorio() {
        return this.rapportoObbligatorio.equalsIgnoreCase("Y");
    }

}
