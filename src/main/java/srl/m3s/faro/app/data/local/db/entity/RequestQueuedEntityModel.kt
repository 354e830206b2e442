package srl.m3s.faro.app.data.local.db.entity

import java.io.Serializable

class RequestQueuedEntityModel (
   val requestSerialized : String,
   val originalTimestamp : Long,
   val tipoApi: Int,
) : Serializable
