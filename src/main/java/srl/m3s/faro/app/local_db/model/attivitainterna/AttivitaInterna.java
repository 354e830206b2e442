/*
 * Room entity for the attivita_interna table: one row per activity, keyed by its id, with the
 * client and site ids it belongs to stored as nullable text columns. The DAO builds instances from
 * cursor rows through the three-argument constructor, and an instance can be compared with a
 * Cliente by client id.
 */
package srl.m3s.faro.app.local_db.model.attivitainterna;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import srl.m3s.faro.app.local_db.model.cliente.Cliente;

@Entity(tableName = "attivita_interna")
public class AttivitaInterna {

    /**
     * Primary key, and the value the DAO uses for its skip-on-duplicate insert and its single-row
     * delete, so it has to be set before the entity is inserted.
     */
    @PrimaryKey
    @ColumnInfo(name = "id_attivita")
    @NonNull
    private String idAttivita;

    @ColumnInfo(name = "id_cliente")
    private String idCliente;

    @ColumnInfo(name = "id_sede")
    private String idSede;

    public AttivitaInterna(@NonNull String idAttivita, String idCliente, String idSede) {
        this.idAttivita = idAttivita;
        this.idCliente = idCliente;
        this.idSede = idSede;
    }

    public String getIdAttivita() {
        return idAttivita;
    }

    public void setIdAttivita(String idAttivita) {
        this.idAttivita = idAttivita;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    @NonNull
    @Override
    public String toString() {
        return "idAttivita: " + idAttivita + " - idCliente: " + idCliente + " - idSede: " + idSede;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A Cliente counts as equal when its id_cliente matches this row's client id; any other
        // object goes to Object.equals, which compares identity.
        if (obj instanceof Cliente) {
            return ((Cliente) obj).id_cliente.equals(this.idCliente);
        }
        return super.equals(obj);
    }
}
