/*
 * Carries the one navigation argument of the rivelatori list, a readOnly flag that defaults to
 * false. The flag round-trips through a Bundle or a SavedStateHandle under the key "readOnly". A
 * missing key yields false, but a key that is present and holds null in the SavedStateHandle
 * throws IllegalArgumentException.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiRivelatoriFragmentArgs(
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
    fun fromBundle(bundle: Bundle): IraiRivelatoriFragmentArgs {
      // The class loader is attached to the bundle before the flag is read.
      bundle.setClassLoader(IraiRivelatoriFragmentArgs::class.java.classLoader)
      val __readOnly : Boolean
      // Opening the list without arguments therefore makes it editable, since the absent flag
      // becomes false.
      if (bundle.containsKey("readOnly")) {
        __readOnly = bundle.getBoolean("readOnly")
      } else {
        __readOnly = false
      }
      return IraiRivelatoriFragmentArgs(__readOnly)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        IraiRivelatoriFragmentArgs {
      val __readOnly : Boolean?
      if (savedStateHandle.contains("readOnly")) {
        __readOnly = savedStateHandle["readOnly"]
        // A stored null cannot become a Boolean, so it fails here instead of defaulting to false.
        if (__readOnly == null) {
          throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
        }
      } else {
        // The default here matches fromBundle, so both restore paths give the same result when the
        // key is missing.
        __readOnly = false
      }
      return IraiRivelatoriFragmentArgs(__readOnly)
    }
  }
}
