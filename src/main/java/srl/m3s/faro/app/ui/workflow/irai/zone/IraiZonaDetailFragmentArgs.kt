/*
 * Carries the navigation arguments of the zone detail screen: a zone position, an activity type
 * string and a read-only flag that defaults to false. The arguments travel as either a Bundle or a
 * SavedStateHandle under the keys "index", "readOnly" and "tipoAttivita", and each form has a
 * matching writer and reader. The readers rebuild the data class and throw
 * IllegalArgumentException when a required key is missing or holds null.
 */
package srl.m3s.faro.app.ui.workflow.irai.zone

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiZonaDetailFragmentArgs(
    val index: Int,
    val tipoAttivita: String,
    val readOnly: Boolean = false
) : NavArgs {
    /**
     * Writes all three keys, so fromBundle can always read back what this produces.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("index", this.index)
        result.putBoolean("readOnly", this.readOnly)
        result.putString("tipoAttivita", this.tipoAttivita)
        return result
    }

    /**
     * Uses the same keys as toBundle, so the arguments can be read back with fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("index", this.index)
        result.set("readOnly", this.readOnly)
        result.set("tipoAttivita", this.tipoAttivita)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IraiZonaDetailFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = IraiZonaDetailFragmentArgs::class.java.classLoader
            val __index : Int
            // The key is checked first because getInt returns 0 for an absent key, which would be
            // taken as a valid position.
            if (bundle.containsKey("index")) {
                __index = bundle.getInt("index")
            } else {
                throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
            }
            val __readOnly : Boolean
            // An absent readOnly falls back to false, matching the constructor default.
            if (bundle.containsKey("readOnly")) {
                __readOnly = bundle.getBoolean("readOnly")
            } else {
                __readOnly = false
            }
            val __tipoAttivita : String?
            if (bundle.containsKey("tipoAttivita")) {
                __tipoAttivita = bundle.getString("tipoAttivita")
                // A key that is present but holds null is rejected separately from a missing key.
                if (__tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            // The constructor order is index, tipoAttivita, readOnly, which differs from the order
            // the keys are read in.
            return IraiZonaDetailFragmentArgs(
                __index, __tipoAttivita, __readOnly
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                IraiZonaDetailFragmentArgs {
            val __index : Int?
            if (savedStateHandle.contains("index")) {
                __index = savedStateHandle["index"]
                // Unlike an absent key, a stored null fails even for readOnly, which has a default
                // only when its key is missing.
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
            return IraiZonaDetailFragmentArgs(
                __index, __tipoAttivita, __readOnly
            )
        }
    }
}
