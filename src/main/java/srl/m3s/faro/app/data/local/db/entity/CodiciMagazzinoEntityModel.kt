/*
 * Room entity for "codici_magazzino", storing each QR code once as its own primary key.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "codici_magazzino")
class CodiciMagazzinoEntityModel(
    @PrimaryKey @ColumnInfo(name = "codice_qr") val codiceQr: String
) : Serializable
