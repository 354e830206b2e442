/*
 * Room entity for classi_incendio keyed by tipo_estintore, holding a weight and a fire class as
 * strings. The no-argument constructor starts every field as an empty string, and the getters and
 * setters let the DAO fill a row field by field; the three-argument constructor sets all fields at
 * once. Because tipo_estintore is the primary key, the table holds at most one row per value.
 */
package srl.m3s.faro.app.local_db.model.classi_incendio;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "classi_incendio")
public class ClassiIncendio implements Serializable {
    @PrimaryKey
    @NonNull
    public String tipo_estintore;
    public String peso;
    public String classe_incendio;

    public ClassiIncendio(){
        tipo_estintore = "";
        peso = "";
        classe_incendio = "";
    }
    public ClassiIncendio(String tipo_estintore, String peso, String classe_incendio) {
        this.tipo_estintore = tipo_estintore;
        this.peso = peso;
        this.classe_incendio = classe_incendio;
    }

    public String getTipo_estintore() {
        return tipo_estintore;
    }

    public void setTipo_estintore(String tipo_estintore) {
        this.tipo_estintore = tipo_estintore;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getClasse_incendio() {
        return classe_incendio;
    }

    public void setClasse_incendio(String classe_incendio) {
        this.classe_incendio = classe_incendio;
    }

    @Override
    public String toString() {
        return "tipo_estintore:" + tipo_estintore + " - peso:" + peso + " - classe_incendio:" + classe_incendio;
    }
}
