/*
 * Room entity for the "controllo" table, shaped like the other activity tables: activity id as
 * primary key, client id, site id and an optional date string.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "controllo")
class AttivitaControlloEntityModel(
    @PrimaryKey @ColumnInfo(name = "id_attivita") val idAttivita : String,
    @ColumnInfo(name = "id_cliente") val idCliente: String,
    @ColumnInfo(name = "id_sede") val idSede : String,
    @ColumnInfo(name = "data_attivita") val dataAttivita: String? = null
) : Serializable
