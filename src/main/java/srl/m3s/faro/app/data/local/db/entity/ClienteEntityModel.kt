/*
 * Room entity for the "clienti" table, carrying an in-memory list of sites that is never stored in
 * that table.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
import java.io.Serializable

@Entity(tableName = "clienti")
class ClienteEntityModel(
    @PrimaryKey @ColumnInfo(name = "id_cliente") val idCliente: String,
    @ColumnInfo(name = "nome_cliente") val nomeCliente: String?,
    @ColumnInfo(name = "id_listino") val idListino: String?
) : Serializable {
    @Ignore
    var sedi: List<SedeEntityModel>? = null

    /**
     * Room builds rows through the primary constructor, and this one only adds the sites list on
     * top.
     */
    @Ignore
    constructor(idCliente: String, nomeCliente: String?, idListino: String?, sedi: List<SedeEntityModel>?) : this(idCliente, nomeCliente, idListino) {
        this.sedi = sedi
    }

}
