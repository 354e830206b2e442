/*
 * Holds the navigation arguments of one screen and converts them to and from a Bundle or a
 * SavedStateHandle under the same fixed string keys. tipoAttivita, idAttivita and isLibero are
 * required, and a missing key makes fromBundle or fromSavedStateHandle throw
 * IllegalArgumentException. qrCode and idSede fall back to an empty string when their key is
 * absent. Because toBundle and toSavedStateHandle write every key, passing their output back
 * through the matching from* method rebuilds an equal instance.
 */
package srl.m3s.faro.app.ui.workflow.controllo_shared

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The required arguments come first in the constructor so the two optional ones can be left out by
 * callers.
 */
data class ControlloPresidiSedeFragmentArgs(
  val tipoAttivita: String,
  val idAttivita: Int,
  val isLibero: Boolean,
  val qrCode: String = "",
  val idSede: String = "",
) : NavArgs {
  /**
   * Writes all five keys, including empty defaults, so fromBundle on this result finds every key
   * and never throws.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("qrCode", this.qrCode)
    result.putString("tipoAttivita", this.tipoAttivita)
    result.putInt("idAttivita", this.idAttivita)
    result.putString("idSede", this.idSede)
    result.putBoolean("isLibero", this.isLibero)
    return result
  }

  /**
   * Uses the same keys as toBundle, so fromSavedStateHandle can read the result back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("qrCode", this.qrCode)
    result.set("tipoAttivita", this.tipoAttivita)
    result.set("idAttivita", this.idAttivita)
    result.set("idSede", this.idSede)
    result.set("isLibero", this.isLibero)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ControlloPresidiSedeFragmentArgs {
      bundle.classLoader = ControlloPresidiSedeFragmentArgs::class.java.classLoader
      val __qrCode : String?
      if (bundle.containsKey("qrCode")) {
        __qrCode = bundle.getString("qrCode")
        if (__qrCode == null) {
          throw IllegalArgumentException("Argument \"qrCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        __qrCode = ""
      }
      val __tipoAttivita : String?
      if (bundle.containsKey("tipoAttivita")) {
        __tipoAttivita = bundle.getString("tipoAttivita")
        if (__tipoAttivita == null) {
          throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
      }
      val __idAttivita : Int
      // getInt cannot report null, so containsKey is the only guard here; there is no separate
      // null check as there is for the strings.
      if (bundle.containsKey("idAttivita")) {
        __idAttivita = bundle.getInt("idAttivita")
      } else {
        throw IllegalArgumentException("Required argument \"idAttivita\" is missing and does not have an android:defaultValue")
      }
      val __idSede : String?
      if (bundle.containsKey("idSede")) {
        __idSede = bundle.getString("idSede")
        if (__idSede == null) {
          throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value.")
        }
      } else {
        __idSede = ""
      }
      val __isLibero : Boolean
      // Like idAttivita, a present boolean key is read without a null check.
      if (bundle.containsKey("isLibero")) {
        __isLibero = bundle.getBoolean("isLibero")
      } else {
        throw IllegalArgumentException("Required argument \"isLibero\" is missing and does not have an android:defaultValue")
      }
      // The values are passed in constructor order (tipoAttivita, idAttivita, isLibero, qrCode,
      // idSede), not in the order they were read.
      return ControlloPresidiSedeFragmentArgs(__tipoAttivita, __idAttivita, __isLibero,
          __qrCode, __idSede)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ControlloPresidiSedeFragmentArgs {
      // Unlike fromBundle, Int and Boolean are read as nullable here, so an explicit null stored
      // under their key is rejected rather than read as a primitive.
      val __qrCode : String?
      if (savedStateHandle.contains("qrCode")) {
        __qrCode = savedStateHandle["qrCode"]
        if (__qrCode == null) {
          throw IllegalArgumentException("Argument \"qrCode\" is marked as non-null but was passed a null value")
        }
      } else {
        __qrCode = ""
      }
      val __tipoAttivita : String?
      if (savedStateHandle.contains("tipoAttivita")) {
        __tipoAttivita = savedStateHandle["tipoAttivita"]
        if (__tipoAttivita == null) {
          throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
      }
      val __idAttivita : Int?
      if (savedStateHandle.contains("idAttivita")) {
        // A key that is present but mapped to null throws here, unlike the Bundle path, where
        // getInt has no null case.
        __idAttivita = savedStateHandle["idAttivita"]
        if (__idAttivita == null) {
          throw IllegalArgumentException("Argument \"idAttivita\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"idAttivita\" is missing and does not have an android:defaultValue")
      }
      val __idSede : String?
      if (savedStateHandle.contains("idSede")) {
        __idSede = savedStateHandle["idSede"]
        if (__idSede == null) {
          throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value")
        }
      } else {
        // An absent idSede defaults to "", matching the constructor default.
        __idSede = ""
      }
      val __isLibero : Boolean?
      if (savedStateHandle.contains("isLibero")) {
        __isLibero = savedStateHandle["isLibero"]
        if (__isLibero == null) {
          throw IllegalArgumentException("Argument \"isLibero\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isLibero\" is missing and does not have an android:defaultValue")
      }
      // Same argument order as fromBundle.
      return ControlloPresidiSedeFragmentArgs(__tipoAttivita, __idAttivita, __isLibero,
          __qrCode, __idSede)
    }
  }
}
