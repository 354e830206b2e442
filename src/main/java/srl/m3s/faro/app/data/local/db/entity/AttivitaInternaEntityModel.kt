/*
 * Room entity for the "attivita_interna" table, with the same columns as the other activity tables
 * but not Serializable, so it cannot travel as a Serializable extra.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "attivita_interna")
class AttivitaInternaEntityModel(
    @PrimaryKey @ColumnInfo(name = "id_attivita") val idAttivita : String,
    @ColumnInfo(name = "id_cliente") val idCliente: String,
    @ColumnInfo(name = "id_sede") val idSede : String,
    @ColumnInfo(name = "data_attivita") val dataAttivita: String? = null,
)
