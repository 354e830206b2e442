/*
 * Carries the zone screen's two navigation arguments, an activity type string and a read-only
 * flag, and converts them to and from a Bundle or a SavedStateHandle under the keys "tipoAttivita"
 * and "readOnly". Both readers default readOnly to false when its key is absent. Both throw
 * IllegalArgumentException when tipoAttivita is missing or stored as null. So writing with
 * toBundle and reading with fromBundle, or the SavedStateHandle pair, gives back an equal object.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiZoneFragmentArgs(
  public val tipoAttivita: String,
  public val readOnly: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("readOnly", this.readOnly)
    result.putString("tipoAttivita", this.tipoAttivita)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["readOnly"] = this.readOnly
    result["tipoAttivita"] = this.tipoAttivita
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): IraiZoneFragmentArgs {
      bundle.setClassLoader(IraiZoneFragmentArgs::class.java.classLoader)
      val __readOnly : Boolean
      if (bundle.containsKey("readOnly")) {
        __readOnly = bundle.getBoolean("readOnly")
      } else {
        // An absent key gives false, the same as the constructor default, so args built without a
        // flag stay editable.
        __readOnly = false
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
      return IraiZoneFragmentArgs(__tipoAttivita, __readOnly)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IraiZoneFragmentArgs {
      val __readOnly : Boolean?
      if (savedStateHandle.contains("readOnly")) {
        __readOnly = savedStateHandle["readOnly"]
        // Unlike fromBundle, which reads the flag with getBoolean, this path checks the stored
        // value directly, so a key mapped to null is rejected rather than read as false.
        if (__readOnly == null) {
          throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
        }
      } else {
        __readOnly = false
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
      // Arguments go in constructor order, tipoAttivita first and readOnly second.
      return IraiZoneFragmentArgs(__tipoAttivita, __readOnly)
    }
  }
}
