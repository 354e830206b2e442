/*
 * Room entity for "dati_presidi", holding key and value pairs grouped by presidio code and
 * property.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.io.Serializable

/**
 * Each presidio, property and key combination can hold only one value.
 */
@Entity(tableName = "dati_presidi", primaryKeys = ["sigla_presidio", "proprieta", "chiave"])
class DatiPresidiEntityModel(
    @ColumnInfo(name = "sigla_presidio") val siglaPresidio: String,
    @ColumnInfo(name = "proprieta") val proprieta: String,
    @ColumnInfo(name = "chiave") val chiave: String,
    @ColumnInfo(name = "valore") val valore: String
) : Serializable
