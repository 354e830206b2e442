/*
 * Collects the fields of one activity report and turns them into the JSON object that RapportoAPI
 * posts under "rapporto". getRequestBody writes the scalar fields, the signature as a data URI
 * through DatiFotoAttivita, and the three item lists through the ForRequest helpers, each of which
 * maps list items to objects of string values. The list getters return a new empty list when a
 * field is null, so callers can check the size without a null check. That empty list is not
 * stored, so adding to it leaves the model unchanged; lists must be set through the setters.
 */
package srl.m3s.faro.app.ui.activity.rapporto.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import srl.m3s.faro.app.helper.Utils;

public class DatiRapportoModel {


    /**
     * Written to the body unconditionally, but a null value makes JSONObject.put drop the key.
     */
    Integer id_attivita;
    String id_sede;
    String data_esecuzione;
    String nome_cliente;
    String cognome_cliente;
    String tipo_intervento;
    String relazione_tecnica;
    String note;
    /**
     * Optional; the "firma_cliente" key appears only when this is set.
     */
    DatiFotoAttivita firma_cliente;
    ArrayList<DatiRapportoPresidioItemModel> presidi;
    ArrayList<DatiRapportoMaterialeItemModel> materiali;
    ArrayList<DatiRapportoImpiegoItemModel> impieghi;

    public DatiRapportoModel() {
    }

    /**
     * Sends three kinds of field: nome_cliente, cognome_cliente, relazione_tecnica and note always
     * appear, as "" when Utils.isNullOrEmpty holds; id_sede, data_esecuzione, tipo_intervento and
     * firma_cliente are left out in that case; the three lists always appear as arrays. E.g. only
     * id_attivita = 7 set gives
     * {"id_attivita":7,"nome_cliente":"","cognome_cliente":"","relazione_tecnica":"","note":"","presidi":[],"materiali":[],"impieghi":[]}.
     * A JSONException leaves a partly filled object; any other exception returns null.
     */
    public JSONObject getRequestBody(){
        try {
            JSONObject bodyObj = new JSONObject();
            try {
                bodyObj.put("id_attivita", id_attivita);
                if (!Utils.isNullOrEmpty(id_sede))
                    bodyObj.put("id_sede", id_sede);
                if (!Utils.isNullOrEmpty(data_esecuzione))
                    bodyObj.put("data_esecuzione", data_esecuzione);
                Log.d("DatiRapporto:", "data_esecuzione:" + data_esecuzione);
                if (Utils.isNullOrEmpty(nome_cliente)) bodyObj.put("nome_cliente", "");
                else
                    bodyObj.put("nome_cliente", nome_cliente);
                if (Utils.isNullOrEmpty(cognome_cliente)) bodyObj.put("cognome_cliente", "");
                else
                    bodyObj.put("cognome_cliente", cognome_cliente);
                if (!Utils.isNullOrEmpty(tipo_intervento))
                    bodyObj.put("tipo_intervento", tipo_intervento);
                if (Utils.isNullOrEmpty(relazione_tecnica))
                    bodyObj.put("relazione_tecnica", "");
                else
                    bodyObj.put("relazione_tecnica", relazione_tecnica);
                if (Utils.isNullOrEmpty(relazione_tecnica))
                    bodyObj.put("relazione_tecnica", "");
                else
                    bodyObj.put("relazione_tecnica", relazione_tecnica);
                if (Utils.isNullOrEmpty(note))
                    bodyObj.put("note", "");
                else
                    bodyObj.put("note", note);
                // The signature goes out as a full data URI string, not as raw base64.
                if (firma_cliente != null)
                    bodyObj.put("firma_cliente", firma_cliente.getPictureMetadatiAndBase64());
                // The ForRequest helpers return null for an empty list, so an explicit empty array
                // is written here to keep the key present; if a helper fails and returns null, put
                // drops the key.
                if (getPresidi().size() > 0)
                    bodyObj.put("presidi", getPresidiForRequest());
                else {
                    JSONArray ar = new JSONArray();
                    bodyObj.put("presidi", ar);
                }
                if (getMateriali().size() > 0)
                    bodyObj.put("materiali", getMaterialiForRequest());
                else {
                    JSONArray ar = new JSONArray();
                    bodyObj.put("materiali", ar);
                }
                if (getImpieghi().size() > 0)
                    bodyObj.put("impieghi", getImpieghiForRequest());
                else {
                    JSONArray ar = new JSONArray();
                    bodyObj.put("impieghi", ar);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bodyObj;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Each item becomes an object with numero, codice, presidio and ubicazione as strings;
     * concatenating with "" turns a null field into the text "null". Returns null for an empty
     * list or on any exception.
     */
    public JSONArray getPresidiForRequest(){
        if(getPresidi().size()>0) {
            try {
                JSONArray arr = new JSONArray();
                for (DatiRapportoPresidioItemModel prInvio : getPresidi()) {
                    JSONObject obj = new JSONObject();
                    obj.put("numero", prInvio.getNumero() + "");
                    obj.put("codice", prInvio.getCodice() + "");
                    obj.put("presidio", prInvio.getPresidio() + "");
                    obj.put("ubicazione", prInvio.getUbicazione() + "");
                    arr.put(obj);
                }
                return arr;
            } catch (Exception e) {
                return null;
            }
        } else return null;
    }

    /**
     * Each item gives materiale, qta from getQuantita and prezzo, each sent in its string form;
     * e.g. a quantity of 2 is sent as "2". Returns null when the list is empty or on any
     * exception.
     */
    public JSONArray getMaterialiForRequest() {
        if (getMateriali().size() > 0) {
            try {
                JSONArray arr = new JSONArray();
                for (DatiRapportoMaterialeItemModel mateInvio : getMateriali()) {
                    JSONObject obj = new JSONObject();
                    obj.put("materiale", mateInvio.getMateriale() + "");
                    obj.put("qta", mateInvio.getQuantita() + "");
                    obj.put("prezzo", mateInvio.getPrezzo() + "");
                    arr.put(obj);
                }
                return arr;
            } catch (Exception e) {
                return null;
            }
        } else return null;
    }

    /**
     * Each item gives data, ora_inizio, ora_fine, totale_ore from getOre, viaggio and personale,
     * all as strings. Returns null for an empty list or on any exception.
     */
    public JSONArray getImpieghiForRequest() {
        if (getImpieghi().size() > 0) {
            try {
                JSONArray arr = new JSONArray();
                for (DatiRapportoImpiegoItemModel impInvio : getImpieghi()) {
                    JSONObject obj = new JSONObject();
                    obj.put("data", impInvio.getData() + "");
                    obj.put("ora_inizio", impInvio.getOraInizio() + "");
                    obj.put("ora_fine", impInvio.getOraFine() + "");
                    obj.put("totale_ore", impInvio.getOre() + "");
                    obj.put("viaggio", impInvio.getViaggio() + "");
                    obj.put("personale", impInvio.getPersonale() + "");
                    arr.put(obj);
                }
                return arr;
            } catch (Exception e) {
                return null;
            }
        } else return null;
    }



    /**
     * The fallback list is new on each call and is not kept, so adding to it does not reach the
     * request body.
     */
    public ArrayList<DatiRapportoPresidioItemModel> getPresidi() {
        return (presidi == null) ? new ArrayList<DatiRapportoPresidioItemModel>() : presidi;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the next
     * getRequestBody.
     */
    public void setPresidi(ArrayList<DatiRapportoPresidioItemModel> presidi) {
        this.presidi = presidi;
    }

    public String getId_sede() {
        return id_sede;
    }

    public void setId_sede(String id_sede) {
        this.id_sede = id_sede;
    }

    public Integer getId_attivita() {
        return this.id_attivita;
    }

    public void setId_attivita(Integer id_attivita) {
        this.id_attivita = id_attivita;
    }

    public String getData_esecuzione() {
        return data_esecuzione;
    }

    public void setData_esecuzione(String data_esecuzione) {
        this.data_esecuzione = data_esecuzione;
    }

    public String getNome_cliente() {
        return nome_cliente;
    }

    public void setNome_cliente(String nome_cliente) {
        this.nome_cliente = nome_cliente;
    }

    public String getCognome_cliente() {
        return cognome_cliente;
    }

    public void setCognome_cliente(String cognome_cliente) {
        this.cognome_cliente = cognome_cliente;
    }

    public String getTipo_intervento() {
        return tipo_intervento;
    }

    public void setTipo_intervento(String tipo_intervento) {
        this.tipo_intervento = tipo_intervento;
    }

    public String getRelazione_tecnica() {
        return relazione_tecnica;
    }

    public void setRelazione_tecnica(String relazione_tecnica) {
        this.relazione_tecnica = relazione_tecnica;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public DatiFotoAttivita getFirma_cliente() {
        return this.firma_cliente;
    }

    public void setFirma_cliente(DatiFotoAttivita firma_cliente) {
        this.firma_cliente = firma_cliente;
    }

    /**
     * Same null fallback as getPresidi: a new, unstored empty list.
     */
    public ArrayList<DatiRapportoMaterialeItemModel> getMateriali() {
        return (materiali == null) ? new ArrayList<DatiRapportoMaterialeItemModel>() : materiali;
    }

    public void setMateriali(ArrayList<DatiRapportoMaterialeItemModel> materiali) {
        this.materiali = materiali;
    }

    /**
     * Same null fallback: a new empty list that is not stored.
     */
    public ArrayList<DatiRapportoImpiegoItemModel> getImpieghi() {
        return (impieghi == null) ? new ArrayList<DatiRapportoImpiegoItemModel>() : impieghi;
    }

    public void setImpieghi(ArrayList<DatiRapportoImpiegoItemModel> impieghi) {
        this.impieghi = impieghi;
    }


}
