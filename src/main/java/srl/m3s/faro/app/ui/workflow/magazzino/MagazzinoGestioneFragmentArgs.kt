/*
 * Carries the two required string arguments of the warehouse-management screen, idSede and nome.
 * It converts them to and from a Bundle or a SavedStateHandle under the same keys. Both readers
 * reject a missing key and a key holding null with IllegalArgumentException, so every instance
 * built from a bundle or a handle has both values non-null.
 */
package srl.m3s.faro.app.ui.workflow.magazzino

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MagazzinoGestioneFragmentArgs(
    val idSede: String,
    val nome: String
) : NavArgs {
    /**
     * Writes both values under the key names that fromBundle reads, so fromBundle(args.toBundle())
     * gives back an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("idSede", this.idSede)
        result.putString("nome", this.nome)
        return result
    }

    /**
     * Uses the same key names as toBundle, so fromSavedStateHandle reads these values back
     * unchanged.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("idSede", this.idSede)
        result.set("nome", this.nome)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagazzinoGestioneFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from the bundle.
            bundle.classLoader = MagazzinoGestioneFragmentArgs::class.java.classLoader
            val __idSede : String?
            if (bundle.containsKey("idSede")) {
                __idSede = bundle.getString("idSede")
                // containsKey is true even for a key stored with null, so this separate check
                // catches a key that is present but holds a null value.
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            val __nome : String?
            if (bundle.containsKey("nome")) {
                __nome = bundle.getString("nome")
                if (__nome == null) {
                    throw IllegalArgumentException("Argument \"nome\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"nome\" is missing and does not have an android:defaultValue")
            }
            return MagazzinoGestioneFragmentArgs(__idSede, __nome)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MagazzinoGestioneFragmentArgs {
            val __idSede : String?
            if (savedStateHandle.contains("idSede")) {
                // The indexed get returns null both for an absent key and for a stored null; the
                // contains check above tells the two cases apart so each gets its own error
                // message.
                __idSede = savedStateHandle["idSede"]
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            val __nome : String?
            if (savedStateHandle.contains("nome")) {
                __nome = savedStateHandle["nome"]
                if (__nome == null) {
                    throw IllegalArgumentException("Argument \"nome\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"nome\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both keys are present and hold non-null strings.
            return MagazzinoGestioneFragmentArgs(__idSede, __nome)
        }
    }
}
