/*
 * Carries the two navigation arguments of the linee screen and converts them to and from a Bundle
 * or a SavedStateHandle. The to-methods write both keys, and the from-methods read them back under
 * the same key strings, so renaming a key means changing it in all four methods. On reading, a
 * missing readOnly becomes false, while a missing or null tipoAttivita throws
 * IllegalArgumentException.
 */
package srl.m3s.faro.app.ui.workflow.irai.linee

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiLineeFragmentArgs(
    val tipoAttivita: String,
    val readOnly: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putBoolean("readOnly", readOnly)
        putString("tipoAttivita", this@IraiLineeFragmentArgs.tipoAttivita)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        this["readOnly"] = readOnly
        this["tipoAttivita"] = this@IraiLineeFragmentArgs.tipoAttivita
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IraiLineeFragmentArgs {
            // Sets the class loader on the Bundle before any value is read from it.
            bundle.classLoader = IraiLineeFragmentArgs::class.java.classLoader
            // An absent key gives false, which matches the constructor default.
            val readOnly = if (bundle.containsKey("readOnly")) bundle.getBoolean("readOnly") else false
            val tipoAttivita : String?
            if (bundle.containsKey("tipoAttivita")) {
                tipoAttivita = bundle.getString("tipoAttivita")
                if (tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            return IraiLineeFragmentArgs(tipoAttivita, readOnly)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IraiLineeFragmentArgs {
            // A nullable local is used because the handle's untyped get can return null even for a
            // Boolean argument.
            val readOnly : Boolean?
            if (savedStateHandle.contains("readOnly")) {
                readOnly = savedStateHandle["readOnly"]
                // A key that is present but holds null throws, unlike an absent key, which falls
                // back to false below.
                if (readOnly == null) {
                    throw IllegalArgumentException("Argument \"readOnly\" of type boolean does not support null values")
                }
            } else {
                readOnly = false
            }
            val tipoAttivita : String?
            if (savedStateHandle.contains("tipoAttivita")) {
                // The generic get casts to String? here, so a value of another type stored under
                // this key would fail at this point.
                tipoAttivita= savedStateHandle["tipoAttivita"]
                if (tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            return IraiLineeFragmentArgs(tipoAttivita, readOnly)
        }
    }
}
