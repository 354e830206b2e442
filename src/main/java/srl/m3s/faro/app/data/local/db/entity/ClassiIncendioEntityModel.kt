/*
 * Room entity for "classi_incendio", listing fire classes per extinguisher type and weight.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.io.Serializable

/**
 * All three columns form the key, so one type and weight can map to several classes.
 */
@Entity(tableName = "classi_incendio", primaryKeys = ["tipo_estintore", "peso", "classe_incendio"])
class ClassiIncendioEntityModel(
    @ColumnInfo(name = "tipo_estintore") val tipoEstintore: String,
    @ColumnInfo(name = "peso") val peso: String,
    @ColumnInfo(name = "classe_incendio") val classeIncendio: String
) : Serializable
