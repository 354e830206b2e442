/*
 * Room entity for the checklist_documentale table, one row per question keyed by id_domanda, with
 * the question text, the anomalous answer, the anomaly type and the action stored as strings.
 * Identity for equals and hashCode rests on id_domanda alone, so two instances with the same id
 * match in hash-based collections whatever their text fields hold.
 */
package srl.m3s.faro.app.local_db.model.checklist_documentale;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "checklist_documentale")
public class CheckListDocumentale implements Serializable {

    @PrimaryKey
    @NonNull
    public Integer id_domanda;
    public String domanda;
    public String risposta_anomala;
    public String tipo_anomalia;
    public String azione;

    public CheckListDocumentale(Integer id_domanda, String domanda, String risposta_anomala, String tipo_anomalia, String azione) {
        this.id_domanda = id_domanda;
        this.domanda = domanda;
        this.risposta_anomala = risposta_anomala;
        this.tipo_anomalia = tipo_anomalia;
        this.azione = azione;
    }

    /**
     * Returns the id as text for display: 42 becomes "42", and a null id gives an empty string
     * instead of "null".
     */
    public String getIdDomandaStr(){
        if (id_domanda == null)
            return "";
        return "" + id_domanda;
    }

    @Override
    public String toString() {
        return "id_domanda:" + id_domanda + " - domanda:" + domanda + " - risposta_anomala:" + risposta_anomala +
                " - tipo_anomalia:" + tipo_anomalia + " - azione:" + azione;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CheckListDocumentale){
            return (((CheckListDocumentale)obj).id_domanda.equals(this.id_domanda));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0 rather than throwing.
        return id_domanda == null ? 0 : id_domanda.hashCode();
    }
}
