/*
 * Carries the single required idSede navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle. Both readers apply the same rule: the key must be present and its value
 * non-null, otherwise an IllegalArgumentException is thrown, so a built instance never holds a
 * null idSede. Writers and readers share the literal key "idSede", which must stay identical on
 * both sides.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MagazzinoElencoFragmentArgs(
    val idSede: String
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("idSede", this@MagazzinoElencoFragmentArgs.idSede)
    }

    /**
     * Writing into a SavedStateHandle created here uses restricted API, hence the lint
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("idSede", this@MagazzinoElencoFragmentArgs.idSede)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagazzinoElencoFragmentArgs {
            bundle.classLoader = MagazzinoElencoFragmentArgs::class.java.classLoader
            val __idSede : String?
            if (bundle.containsKey("idSede")) {
                __idSede = bundle.getString("idSede")
                // A key that is present but holds null is rejected separately from a missing key,
                // so the two cases give different error messages.
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            return MagazzinoElencoFragmentArgs(__idSede)
        }

        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MagazzinoElencoFragmentArgs {
            val __idSede : String?
            if (savedStateHandle.contains("idSede")) {
                // The stored value is read back as String?, so any non-null value is accepted here
                // without a further check.
                __idSede = savedStateHandle["idSede"]
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            return MagazzinoElencoFragmentArgs(__idSede)
        }
    }
}
