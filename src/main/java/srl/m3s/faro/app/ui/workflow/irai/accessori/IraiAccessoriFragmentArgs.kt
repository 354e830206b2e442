/*
 * Holds the single `readOnly` navigation argument and converts it to and from a `Bundle` or a
 * `SavedStateHandle` under the key "readOnly". When the key is missing, both readers fall back to
 * false.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiAccessoriFragmentArgs(
  val readOnly: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("readOnly", this.readOnly)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("readOnly", this.readOnly)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IraiAccessoriFragmentArgs {
      // The class loader is set on the bundle before it is read, so it uses the app's class
      // loader.
      bundle.classLoader = IraiAccessoriFragmentArgs::class.java.classLoader
      val __readOnly : Boolean
      if (bundle.containsKey("readOnly")) {
        __readOnly = bundle.getBoolean("readOnly")
      } else {
        __readOnly = false
      }
      return IraiAccessoriFragmentArgs(__readOnly)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IraiAccessoriFragmentArgs {
      val __readOnly : Boolean?
      if (savedStateHandle.contains("readOnly")) {
        // If the key exists but holds null, an IllegalArgumentException is thrown. A missing key
        // gives false.
        __readOnly = savedStateHandle["readOnly"]
        if (__readOnly == null) {
          throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
        }
      } else {
        __readOnly = false
      }
      return IraiAccessoriFragmentArgs(__readOnly)
    }
  }
}
