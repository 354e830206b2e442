/*
 * Holds the navigation arguments of the main IRAI screen and converts them to and from a Bundle or
 * a SavedStateHandle under fixed key strings. tipoAttivita and codiceQR are required: if either is
 * missing or null, both from-methods throw IllegalArgumentException. eliminaAzione falls back to
 * false when absent. Arguments are read in declaration order, so when several are bad, the first
 * failing one decides the message.
 */
package srl.m3s.faro.app.ui.workflow.irai.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class IraiMainFragmentArgs(
    val tipoAttivita: String,
    val codiceQR: String,
    val eliminaAzione: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("tipoAttivita", this@IraiMainFragmentArgs.tipoAttivita)
        putString("codiceQR", this@IraiMainFragmentArgs.codiceQR)
        putBoolean("eliminaAzione", eliminaAzione)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        this["tipoAttivita"] = this@IraiMainFragmentArgs.tipoAttivita
        this["codiceQR"] = this@IraiMainFragmentArgs.codiceQR
        this["eliminaAzione"] = eliminaAzione
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IraiMainFragmentArgs {
            // Sets the class loader on the Bundle before any value is read from it.
            bundle.classLoader = IraiMainFragmentArgs::class.java.classLoader
            // A Bundle can hold a key mapped to null, so presence and non-null are checked
            // separately, and each case gets its own message.
            val tipoAttivita : String?
            if (bundle.containsKey("tipoAttivita")) {
                tipoAttivita = bundle.getString("tipoAttivita")
                if (tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val codiceQR : String?
            if (bundle.containsKey("codiceQR")) {
                codiceQR = bundle.getString("codiceQR")
                if (codiceQR == null) {
                    throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
            }
            // getBoolean cannot return null, so this branch only handles an absent key.
            val eliminaAzione = if (bundle.containsKey("eliminaAzione")) bundle.getBoolean("eliminaAzione") else false
            return IraiMainFragmentArgs(tipoAttivita, codiceQR, eliminaAzione)
        }

        /**
         * This mirrors fromBundle but reads from a SavedStateHandle.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IraiMainFragmentArgs {
            val tipoAttivita : String?
            if (savedStateHandle.contains("tipoAttivita")) {
                // The typed get casts to String?, so a value of another type stored under this key
                // would fail at this point.
                tipoAttivita= savedStateHandle["tipoAttivita"]
                if (tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val codiceQR : String?
            if (savedStateHandle.contains("codiceQR")) {
                codiceQR= savedStateHandle["codiceQR"]
                if (codiceQR == null) {
                    throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
            }
            // In the handle, an eliminaAzione key that holds null throws, whereas an absent key
            // defaults to false. A Bundle makes no such distinction for booleans.
            val eliminaAzione : Boolean?
            if (savedStateHandle.contains("eliminaAzione")) {
                eliminaAzione = savedStateHandle["eliminaAzione"]
                if (eliminaAzione == null) {
                    throw IllegalArgumentException("Argument \"eliminaAzione\" of type boolean does not support null values")
                }
            } else {
                eliminaAzione = false
            }
            // Argument order matches the constructor: tipoAttivita, then codiceQR, then
            // eliminaAzione.
            return IraiMainFragmentArgs(tipoAttivita, codiceQR, eliminaAzione)
        }
    }
}
