package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A presidio type that the server defines beyond the built-in ones (table tipologie_presidi). */
@Entity(tableName = "tipologie_presidi")
class TipologiaPresidioEntityModel(
    @PrimaryKey @ColumnInfo(name = "code") val code: String,
    @ColumnInfo(name = "name") val name: String
)
