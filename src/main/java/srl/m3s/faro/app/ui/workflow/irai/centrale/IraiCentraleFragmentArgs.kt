/*
 * Holds the navigation arguments of the irai centrale screen: a required tipoAttivita string and a
 * readOnly flag that defaults to false. These are converted to and from a Bundle or a
 * SavedStateHandle under the keys "tipoAttivita" and "readOnly". The order in which keys are
 * written or read has no effect, because each one is looked up by name. A missing or null
 * tipoAttivita makes either factory throw IllegalArgumentException.
 */
package srl.m3s.faro.app.ui.workflow.irai.centrale

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiCentraleFragmentArgs(
    val tipoAttivita: String,
    val readOnly: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("readOnly", this.readOnly)
        result.putString("tipoAttivita", this.tipoAttivita)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("readOnly", this.readOnly)
        result.set("tipoAttivita", this.tipoAttivita)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IraiCentraleFragmentArgs {
            bundle.classLoader = IraiCentraleFragmentArgs::class.java.classLoader
            val __readOnly : Boolean
            if (bundle.containsKey("readOnly")) {
                __readOnly = bundle.getBoolean("readOnly")
            } else {
                // Without the key, readOnly is false, the same as the constructor default.
                __readOnly = false
            }
            val __tipoAttivita : String?
            if (bundle.containsKey("tipoAttivita")) {
                __tipoAttivita = bundle.getString("tipoAttivita")
                // getString can return null for a key that is present, so presence alone does not
                // prove the value is usable; null is refused because the property is non-null.
                if (__tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            // The arguments follow the constructor order, tipoAttivita first, even though readOnly
            // is read first.
            return IraiCentraleFragmentArgs(__tipoAttivita, __readOnly)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                IraiCentraleFragmentArgs {
            val __readOnly : Boolean?
            if (savedStateHandle.contains("readOnly")) {
                __readOnly = savedStateHandle["readOnly"]
                // In the handle, a present but null readOnly throws rather than falling back to
                // false, unlike an absent key.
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
                // A handle with only "readOnly" = true still throws here, since tipoAttivita has
                // no default.
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            return IraiCentraleFragmentArgs(__tipoAttivita, __readOnly)
        }
    }
}
