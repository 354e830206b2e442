/*
 * Holds the three navigation arguments for the line detail screen and converts them to and from a
 * Bundle and a SavedStateHandle under the keys "index", "readOnly" and "tipoAttivita". Both to-
 * methods write all three keys. Both from- methods read them back, require index and tipoAttivita,
 * and fall back to false for readOnly when its key is absent. A missing required key or a stored
 * null raises IllegalArgumentException, so a round trip through either container gives back an
 * equal instance.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class IraiLineaDetailFragmentArgs(
    val index: Int,
    val tipoAttivita: String,
    val readOnly: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("index", this.index)
    result.putBoolean("readOnly", this.readOnly)
    result.putString("tipoAttivita", this.tipoAttivita)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("index", this.index)
    result.set("readOnly", this.readOnly)
    result.set("tipoAttivita", this.tipoAttivita)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IraiLineaDetailFragmentArgs {
      bundle.setClassLoader(IraiLineaDetailFragmentArgs::class.java.classLoader)
      val __index : Int
      // Bundle.getInt returns 0 for an absent key, so presence is checked first. Without this
      // check, a missing index would silently open the line at position 0 instead of failing.
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else  {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __readOnly : Boolean
      if (bundle.containsKey("readOnly")) {
        __readOnly = bundle.getBoolean("readOnly")
      } else  {
        // A bundle holding only index=3 and tipoAttivita therefore yields readOnly=false.
        __readOnly = false
      }
      val __tipoAttivita : String?
      if (bundle.containsKey("tipoAttivita")) {
        __tipoAttivita = bundle.getString("tipoAttivita")
        // The key can be present but hold null, and that case is rejected separately because
        // tipoAttivita is non-nullable.
        if (__tipoAttivita == null) {
          throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
        }
      } else  {
        throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes its arguments in the order index, tipoAttivita, readOnly, which
      // differs from the order they are read.
      return IraiLineaDetailFragmentArgs(__index, __tipoAttivita, __readOnly)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        IraiLineaDetailFragmentArgs {
      val __index : Int?
      if (savedStateHandle.contains("index")) {
        // Unlike the Bundle getters, a handle can store null under an existing key, so even the
        // primitive index needs an explicit null check.
        __index = savedStateHandle["index"]
        if (__index == null) {
          throw IllegalArgumentException("Argument \"index\" of type integer does not support null values")
        }
      } else  {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __readOnly : Boolean?
      if (savedStateHandle.contains("readOnly")) {
        __readOnly = savedStateHandle["readOnly"]
        if (__readOnly == null) {
          throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
        }
      } else  {
        // This uses the same default as fromBundle, so both restore paths agree when readOnly was
        // never set.
        __readOnly = false
      }
      val __tipoAttivita : String?
      if (savedStateHandle.contains("tipoAttivita")) {
        __tipoAttivita = savedStateHandle["tipoAttivita"]
        if (__tipoAttivita == null) {
          throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
        }
      } else  {
        throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
      }
      return IraiLineaDetailFragmentArgs(__index, __tipoAttivita, __readOnly)
    }
  }
}
