/*
 * Holds the three required string arguments of a navigation destination and converts them to and
 * from a Bundle or a SavedStateHandle under the keys tipoAttivita, tipoPresidio and codiceQR.
 * toBundle and toSavedStateHandle write the values under those keys. The companion's fromBundle
 * and fromSavedStateHandle read the same keys back and rebuild the instance, so a key renamed on
 * one side must be renamed on the other. Reading throws IllegalArgumentException at the first key
 * that is absent or holds null, checking tipoAttivita, then tipoPresidio, then codiceQR.
 */
package srl.m3s.faro.app.ui.workflow.controllo_libero

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Implements NavArgs so the Navigation component can treat it as a destination's arguments. All
 * three fields are non-null and have no default values.
 */
data class ControlloLiberoPresidioDataOfflineFragmentArgs(
    public val tipoAttivita: String,
    public val tipoPresidio: String,
    public val codiceQR: String,
) : NavArgs {
    /**
     * Every field is written, so a Bundle built here always passes fromBundle. An empty string is
     * stored and read back unchanged; only null is rejected on the way in.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("tipoAttivita", this.tipoAttivita)
        result.putString("tipoPresidio", this.tipoPresidio)
        result.putString("codiceQR", this.codiceQR)
        return result
    }

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle accepts the handle this returns.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("tipoAttivita", this.tipoAttivita)
        result.set("tipoPresidio", this.tipoPresidio)
        result.set("codiceQR", this.codiceQR)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ControlloLiberoPresidioDataOfflineFragmentArgs {
            bundle.classLoader = ControlloLiberoPresidioDataOfflineFragmentArgs::class.java.classLoader
            val __tipoAttivita : String?
            if (bundle.containsKey("tipoAttivita")) {
                __tipoAttivita = bundle.getString("tipoAttivita")
                // getString also returns null when the key holds a value that is not a String, so
                // a wrongly typed argument fails here with the null message rather than the
                // missing-key one.
                if (__tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Only an absent key reaches this branch. Parsing stops at the first missing
                // argument, so the arguments after it are not checked.
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val __tipoPresidio : String?
            if (bundle.containsKey("tipoPresidio")) {
                __tipoPresidio = bundle.getString("tipoPresidio")
                if (__tipoPresidio == null) {
                    throw IllegalArgumentException("Argument \"tipoPresidio\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoPresidio\" is missing and does not have an android:defaultValue")
            }
            val __codiceQR : String?
            if (bundle.containsKey("codiceQR")) {
                __codiceQR = bundle.getString("codiceQR")
                if (__codiceQR == null) {
                    throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
            }
            return ControlloLiberoPresidioDataOfflineFragmentArgs(__tipoAttivita, __tipoPresidio,
                    __codiceQR)
        }

        /**
         * Reads the same three keys from the handle with the same checks as fromBundle: presence
         * first, then null. The failure cases therefore match fromBundle's, apart from the message
         * text.
         */
        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ControlloLiberoPresidioDataOfflineFragmentArgs {
            val __tipoAttivita : String?
            if (savedStateHandle.contains("tipoAttivita")) {
                __tipoAttivita = savedStateHandle["tipoAttivita"]
                if (__tipoAttivita == null) {
                    throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val __tipoPresidio : String?
            if (savedStateHandle.contains("tipoPresidio")) {
                __tipoPresidio = savedStateHandle["tipoPresidio"]
                if (__tipoPresidio == null) {
                    throw IllegalArgumentException("Argument \"tipoPresidio\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tipoPresidio\" is missing and does not have an android:defaultValue")
            }
            val __codiceQR : String?
            if (savedStateHandle.contains("codiceQR")) {
                __codiceQR = savedStateHandle["codiceQR"]
                if (__codiceQR == null) {
                    throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
            }
            return ControlloLiberoPresidioDataOfflineFragmentArgs(__tipoAttivita, __tipoPresidio,
                    __codiceQR)
        }
    }
}
