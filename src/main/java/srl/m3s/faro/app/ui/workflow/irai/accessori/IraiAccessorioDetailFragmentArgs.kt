/*
 * Holds the two navigation arguments of the accessory detail screen, an integer index and a
 * readOnly flag, and converts them to and from a Bundle or a SavedStateHandle under the keys
 * "index" and "readOnly". The to* methods always write both keys. The from* factories read them
 * back, require index, and fall back to false when readOnly is absent. A round trip through either
 * container gives back an equal object.
 */
package srl.m3s.faro.app.ui.workflow.irai.accessori

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiAccessorioDetailFragmentArgs(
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
        fun fromBundle(bundle: Bundle): IraiAccessorioDetailFragmentArgs {
            bundle.classLoader = IraiAccessorioDetailFragmentArgs::class.java.classLoader
            val __index : Int
            // containsKey is checked first because getInt returns 0 for a missing key, which would
            // look the same as a real index of 0; a missing index throws instead.
            if (bundle.containsKey("index")) {
                __index = bundle.getInt("index")
            } else {
                throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
            }
            val __readOnly : Boolean
            if (bundle.containsKey("readOnly")) {
                __readOnly = bundle.getBoolean("readOnly")
            } else {
                // A missing readOnly gives false, the same as the constructor default, so a bundle
                // holding only "index" = 3 becomes (3, false).
                __readOnly = false
            }
            return IraiAccessorioDetailFragmentArgs(__index, __readOnly)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                IraiAccessorioDetailFragmentArgs {
            val __index : Int?
            if (savedStateHandle.contains("index")) {
                // A SavedStateHandle can hold an explicit null under a key that is present, so
                // presence and non-null are checked apart, and both failures throw.
                __index = savedStateHandle["index"]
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
                // Only an absent readOnly falls back to false; a present null already threw above.
                __readOnly = false
            }
            return IraiAccessorioDetailFragmentArgs(__index, __readOnly)
        }
    }
}
