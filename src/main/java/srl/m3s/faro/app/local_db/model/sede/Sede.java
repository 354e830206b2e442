/*
 * Room entity for the sedi table, keyed by id_sede, which also carries a list of presidi that is
 * not stored. Equality and hash depend only on id_sede, so objects with the same id are equal
 * whatever their other fields hold. Most text getters return "-" for null or empty values
 * (classe_rischio returns ""), while the fields keep what was stored. The three date helpers all
 * parse data_attivita with yyyy-MM-dd HH:mm:ss and differ only in what they return on failure.
 */
package srl.m3s.faro.app.local_db.model.sede;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.old.Presidio;

@Entity(tableName = "sedi")
public class Sede implements Serializable {

    @Ignore
    public static final String MISSING_ID_ATTIVITA_SEDE="-1";

    @PrimaryKey
    @NonNull
    public String id_sede;

    public String classe_rischio;
    public String codice_sede;
    public String insegna;
    public String indirizzo;
    public String email;
    public String note;

    @NonNull
    public String id_attivita = MISSING_ID_ATTIVITA_SEDE;


    /**
     * Not copied by SedeModel.wrapToDbModel. It is set by SediDao.insertSedeForCliente or
     * updateSedeClienteRelationship.
     */
    public String id_cliente_fk;

    public String data_attivita; // yyyy-MM-dd HH:mm:ss

    @Ignore
    public List<Presidio> presidi;

    @Override
    public String toString() {
        // Built from the getters, so missing fields print as "-". classe_rischio and id_cliente_fk
        // are left out.
        return getCodice_sede()+"\nId: "+getId_sede()+"\nIndirizzo: "+getIndirizzo()+"\nEmail: "+getEmail()+"\nid_attivita: "+getId_attivita();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Sede){
            // Only id_sede is compared. hashCode hashes the same field so that equal objects share
            // a hash, as HashMap and HashSet need.
            return ((Sede) obj).id_sede.equals(this.id_sede);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id_sede != null ? id_sede.hashCode() : 0;
    }

    public String getId_sede() {
        // Gives "-" for display. Code that needs the real key reads the field directly, as
        // SediDao_Impl does.
        if(Utils.isNullOrEmpty(id_sede)) return "-";
        return id_sede;
    }

    public void setId_sede(String id_sede) {
        this.id_sede = id_sede;
    }

    public String getClasse_rischio() {
        // Returns an empty string rather than "-", unlike the other text getters.
        if(Utils.isNullOrEmpty(classe_rischio)) return "";
        return classe_rischio;
    }

    public void setClasse_rischio(String classe_rischio) {
        this.classe_rischio = classe_rischio;
    }

    public String getCodice_sede() {
        if(Utils.isNullOrEmpty(codice_sede)) return "-";
        return codice_sede;
    }

    public void setCodice_sede(String codice_sede) {
        this.codice_sede = codice_sede;
    }

    public String getInsegna() {
        if(Utils.isNullOrEmpty(insegna)) return "-";
        return insegna;
    }

    public void setInsegna(String insegna) {
        this.insegna = insegna;
    }

    public String getIndirizzo() {
        if(Utils.isNullOrEmpty(indirizzo)) return "-";
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getEmail() {
        if(Utils.isNullOrEmpty(email)) return "-";
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        if(Utils.isNullOrEmpty(note)) return "-";
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId_attivita() {
        if(Utils.isNullOrEmpty(id_attivita)) return "-";
        return id_attivita;
    }

    public void setId_attivita(String id_attivita) {
        this.id_attivita = id_attivita;
    }

    public List<Presidio> getPresidi() {
        return presidi;
    }

    public void setPresidi(List<Presidio> presidi) {
        this.presidi = presidi;
    }

    public String getId_cliente_fk() {
        return id_cliente_fk;
    }

    public void setId_cliente_fk(String id_cliente_fk) {
        this.id_cliente_fk = id_cliente_fk;
    }

    public String getData_attivita() {
        return data_attivita;
    }

    public String getDataFormatted(){

        // Input in yyyy-MM-dd HH:mm:ss becomes dd/MM/yyyy and the time is dropped. Null, empty or
        // unparsable text is returned unchanged.
        if(!Utils.isNullOrEmpty(data_attivita)){
            String formato_input = "yyyy-MM-dd HH:mm:ss";
            String formato_output = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(formato_output, Locale.getDefault());
            SimpleDateFormat sdf_input = new SimpleDateFormat(formato_input, Locale.getDefault());
            try{

                return sdf.format(sdf_input.parse(data_attivita));
            }catch (Exception e){}
        }

        return data_attivita;
    }

    public void setData_attivita(String data_attivita) {
        this.data_attivita = data_attivita;
    }

    public Long getTimestampAttivita(){

        // Both parsers here use SimpleDateFormat's default time zone, so the same text yields
        // different millis on devices set to different zones.
        if(!Utils.isNullOrEmpty(data_attivita)){
            String formato_input = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat sdf_input = new SimpleDateFormat(formato_input, Locale.getDefault());
            try{

                Date data = sdf_input.parse(data_attivita);

                if(data!=null){
                    Long ts = data.getTime();
                    Log.d("DATA--","getTimestampAttivita:ts:"+data_attivita+"-->ts:"+ts);
                    return ts;
                }

            }catch (Exception e){}
        }

        // Reached for null, empty or unparsable text, and also when parse gives null. The fallback
        // passes the current time to Utils.getDateByAdding and returns that date's millis.
        Log.d("DATA--","getTimestampAttivita:FAKE FOR:"+data_attivita);

        // data non valida: si usa una data calcolata a partire da adesso
        Date data_fake = Utils.getDateByAdding(new Date(),1000,1);
        return data_fake.getTime();
    }

    public Date getDataAttivitaInDate(){

        if(!Utils.isNullOrEmpty(data_attivita)){

            String formato_input = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat sdf_input = new SimpleDateFormat(formato_input, Locale.getDefault());
            try{
                // Unlike getTimestampAttivita, this returns null when the text is missing or
                // cannot be parsed, so callers must check the result.
                return sdf_input.parse(data_attivita);
            }catch (Exception e){}
        }

        return null;
    }

}
