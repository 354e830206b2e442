/*
 * Holds the three navigation arguments of the presidi-to-census screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "idAttivita", "idSede" and "massivo". The
 * writers always store all three keys. Both readers require idAttivita and idSede and throw
 * IllegalArgumentException when either key is absent or holds null, while massivo falls back to
 * false. The key strings must match between the writers and readers for a round trip to work.
 */
package srl.m3s.faro.app.ui.workflow.censimento_programmato

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * massivo defaults to false here and in both readers, so callers may leave it out.
 */
data class CensimentoProgrammatoPresidiDaCensireFragmentArgs(
    val idAttivita: Int,
    val idSede: String,
    val massivo: Boolean = false,
) : NavArgs {
    /**
     * Writing all three keys means fromBundle on the result never reaches its missing-key
     * branches.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("idAttivita", this.idAttivita)
        result.putString("idSede", this.idSede)
        result.putBoolean("massivo", this.massivo)
        return result
    }

    /**
     * Stores the same keys as toBundle, so fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["idAttivita"] = this.idAttivita
        result["idSede"] = this.idSede
        result["massivo"] = this.massivo
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CensimentoProgrammatoPresidiDaCensireFragmentArgs {
            // The class loader is set before any read because Bundle uses it when it unpacks its
            // contents.
            bundle.classLoader =
                CensimentoProgrammatoPresidiDaCensireFragmentArgs::class.java.classLoader
            val __idAttivita : Int
            if (bundle.containsKey("idAttivita")) {
                // getInt falls back to 0 if the key holds a value of another type, so only a
                // missing key raises an error here.
                __idAttivita = bundle.getInt("idAttivita")
            } else {
                throw IllegalArgumentException("Required argument \"idAttivita\" is missing and does not have an android:defaultValue")
            }
            val __idSede : String?
            if (bundle.containsKey("idSede")) {
                // A key present with a null value is rejected separately from a missing key.
                __idSede = bundle.getString("idSede")
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            val __massivo : Boolean
            // A missing key gives false, e.g. a bundle with only idAttivita and idSede yields
            // massivo = false.
            if (bundle.containsKey("massivo")) {
                __massivo = bundle.getBoolean("massivo")
            } else {
                __massivo = false
            }
            return CensimentoProgrammatoPresidiDaCensireFragmentArgs(__idAttivita, __idSede,
                    __massivo)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CensimentoProgrammatoPresidiDaCensireFragmentArgs {
            // The handle can store null under a key, so presence and null are checked in two
            // separate steps.
            val __idAttivita : Int?
            if (savedStateHandle.contains("idAttivita")) {
                __idAttivita = savedStateHandle["idAttivita"]
                if (__idAttivita == null) {
                    throw IllegalArgumentException("Argument \"idAttivita\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idAttivita\" is missing and does not have an android:defaultValue")
            }
            val __idSede : String?
            if (savedStateHandle.contains("idSede")) {
                __idSede = savedStateHandle["idSede"]
                if (__idSede == null) {
                    throw IllegalArgumentException("Argument \"idSede\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"idSede\" is missing and does not have an android:defaultValue")
            }
            val __massivo : Boolean?
            if (savedStateHandle.contains("massivo")) {
                __massivo = savedStateHandle["massivo"]
                // Unlike fromBundle, an explicit null stored under massivo throws here instead of
                // defaulting to false.
                if (__massivo == null) {
                    throw IllegalArgumentException("Argument \"massivo\" of type boolean does not support null values")
                }
            } else {
                __massivo = false
            }
            return CensimentoProgrammatoPresidiDaCensireFragmentArgs(__idAttivita, __idSede,
                    __massivo)
        }
    }
}
