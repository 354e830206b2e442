/*
 * Room entity for the "magazzini" table, mapping an integer site id to a name.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "magazzini")
class MagazzinoEntityModel (
    @PrimaryKey @ColumnInfo(name = "id_sede") val idSede : Int,
    @ColumnInfo(name = "nome") val nome : String
)
