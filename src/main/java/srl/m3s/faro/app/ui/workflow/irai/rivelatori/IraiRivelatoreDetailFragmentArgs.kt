/*
 * Carries the navigation arguments of the rivelatore detail screen: a required list index and a
 * readOnly flag that defaults to false. toBundle and toSavedStateHandle store both values under
 * the keys "index" and "readOnly". fromBundle and fromSavedStateHandle read them back under the
 * same keys, so any key rename must be made on both sides.
 */
package srl.m3s.faro.app.ui.workflow.irai.rivelatori

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiRivelatoreDetailFragmentArgs(
  val index: Int,
  val readOnly: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("index", this.index)
    result.putBoolean("readOnly", this.readOnly)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("index", this.index)
    result.set("readOnly", this.readOnly)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IraiRivelatoreDetailFragmentArgs {
      // The class loader is attached to the bundle before any key is read.
      bundle.setClassLoader(IraiRivelatoreDetailFragmentArgs::class.java.classLoader)
      val __index : Int
      // The containsKey check is needed because getInt returns 0 for an absent key, which would
      // silently open the first item instead of failing.
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __readOnly : Boolean
      if (bundle.containsKey("readOnly")) {
        __readOnly = bundle.getBoolean("readOnly")
      } else {
        // An absent readOnly means the screen opens editable.
        __readOnly = false
      }
      return IraiRivelatoreDetailFragmentArgs(__index, __readOnly)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IraiRivelatoreDetailFragmentArgs {
      val __index : Int?
      if (savedStateHandle.contains("index")) {
        __index = savedStateHandle["index"]
        // A key that is present but holds null is rejected rather than unboxed into the non-null
        // Int field.
        if (__index == null) {
          throw IllegalArgumentException("Argument \"index\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      val __readOnly : Boolean?
      if (savedStateHandle.contains("readOnly")) {
        __readOnly = savedStateHandle["readOnly"]
        if (__readOnly == null) {
          throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
        }
      } else {
        // Same default as fromBundle, so both restore paths agree when readOnly was never stored.
        __readOnly = false
      }
      return IraiRivelatoreDetailFragmentArgs(__index, __readOnly)
    }
  }
}
