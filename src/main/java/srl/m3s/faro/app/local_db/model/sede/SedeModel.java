/*
 * Plain bean for one site, with id_sede held as an Integer. wrapToDbModel copies it into a new
 * Sede entity for Room and turns the id into text. No field here maps to id_cliente_fk or presidi,
 * so those stay unset on the copy until SediDao links the site to a client.
 */
package srl.m3s.faro.app.local_db.model.sede;

import android.util.Log;

public class SedeModel {

    private String classe_rischio;
    private String codice_sede;
    /**
     * Integer here, while Sede keys on a String.
     */
    private Integer id_sede;
    private String insegna;
    private String indirizzo;
    private String email;
    private String note;
    private String id_attivita;
    private String data_attivita;

    public String getClasse_rischio() {
        return classe_rischio;
    }

    public void setClasse_rischio(String classe_rischio) {
        this.classe_rischio = classe_rischio;
    }

    public String getCodice_sede() {
        return codice_sede;
    }

    public void setCodice_sede(String codice_sede) {
        this.codice_sede = codice_sede;
    }

    public Integer getId_sede() {
        return id_sede;
    }

    public void setId_sede(Integer id_sede) {
        this.id_sede = id_sede;
    }

    public String getInsegna() {
        return insegna;
    }

    public void setInsegna(String insegna) {
        this.insegna = insegna;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId_attivita() {
        return id_attivita;
    }

    public void setId_attivita(String id_attivita) {
        this.id_attivita = id_attivita;
    }

    public String getData_attivita() {
        return data_attivita;
    }

    public void setData_attivita(String data_attivita) {
        this.data_attivita = data_attivita;
    }

    /**
     * Builds a fresh Sede on each call. The getters used here return the raw values, so no "-"
     * placeholders are copied into the entity.
     */
    public Sede wrapToDbModel(){
        Sede s = new Sede();

        s.codice_sede = this.getCodice_sede();
        // String concatenation turns 42 into "42" and a null Integer into "null", which then
        // becomes the primary key.
        s.id_sede = ""+this.getId_sede();
        s.insegna=this.getInsegna();
        s.indirizzo=this.getIndirizzo();
        s.email=this.getEmail();
        s.note=this.getNote();
        // Copied as is, so a null here overrides Sede's "-1" default.
        s.id_attivita=this.getId_attivita();
        s.data_attivita=this.getData_attivita();
        s.classe_rischio=this.getClasse_rischio();

        Log.d("SedeModel","wrapToDbModel:id_sede:"+s.id_sede+" --- id_attivita:"+s.id_attivita+" --- classe_rischio:"+classe_rischio);

        return s;
    }

    @Override
    public String toString() {
        return "id_sede:"+this.id_sede+" --- id_attivita:"+this.id_attivita;
    }
}
