/*
 * Room entity for "request_queued", storing a serialized request with its integer API type until
 * it is sent.
 */
package srl.m3s.faro.app.data.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The timestamp is the key, so two requests with the same timestamp cannot both be stored.
 */
@Entity(tableName = "request_queued")
class RequestQueuedEntityModel (
   @ColumnInfo(name = "requestSerialized") val requestSerialized : String,
   @PrimaryKey @ColumnInfo(name = "originalTimestamp") val originalTimestamp : Long,
   @ColumnInfo(name = "tipoApi") val tipoApi: Int,
) : Serializable
