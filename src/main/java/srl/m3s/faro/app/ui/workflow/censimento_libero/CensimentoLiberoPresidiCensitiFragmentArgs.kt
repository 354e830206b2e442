/*
 * Navigation arguments for the screen: two site identifiers held as strings. They convert to and
 * from a Bundle or a SavedStateHandle under the keys "idSede" and "codiceSede". Because both pairs
 * use the same keys, a round trip gives back an equal instance. A missing key falls back to an
 * empty string, while a key that is present with a null value throws IllegalArgumentException.
 */
package srl.m3s.faro.app.ui.workflow.censimento_libero

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class CensimentoLiberoPresidiCensitiFragmentArgs(
    val idSede: String = "",
    val codiceSede: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("idSede", this.idSede)
        result.putString("codiceSede", this.codiceSede)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["idSede"] = this.idSede
        result["codiceSede"] = this.codiceSede
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CensimentoLiberoPresidiCensitiFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = CensimentoLiberoPresidiCensitiFragmentArgs::class.java
                .classLoader
            val __idSede: String
            // An absent key and a stored null are handled apart: a bundle without idSede gives "",
            // but putString("idSede", null) makes the call throw.
            if (bundle.containsKey("idSede")) {
                __idSede = bundle.getString("idSede") ?: throw IllegalArgumentException(
                    "Argument \"idSede\" is marked as non-null but was passed a null value."
                )
            } else {
                __idSede = ""
            }
            val __codiceSede: String
            if (bundle.containsKey("codiceSede")) {
                __codiceSede = bundle.getString("codiceSede") ?: throw IllegalArgumentException(
                    "Argument \"codiceSede\" is marked as non-null but was passed a null value."
                )
            } else {
                __codiceSede = ""
            }
            return CensimentoLiberoPresidiCensitiFragmentArgs(__idSede, __codiceSede)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CensimentoLiberoPresidiCensitiFragmentArgs {
            val __idSede: String
            // contains is true even when the stored value is null, and in that case get returns
            // null and the elvis throws.
            if (savedStateHandle.contains("idSede")) {
                __idSede = savedStateHandle.get<String?>("idSede") ?: throw IllegalArgumentException(
                    "Argument \"idSede\" is marked as non-null but was passed a null value"
                )
            } else {
                __idSede = ""
            }
            val __codiceSede: String
            if (savedStateHandle.contains("codiceSede")) {
                __codiceSede = savedStateHandle.get<String?>("codiceSede") ?: throw IllegalArgumentException(
                    "Argument \"codiceSede\" is marked as non-null but was passed a null value"
                )
            } else {
                __codiceSede = ""
            }
            return CensimentoLiberoPresidiCensitiFragmentArgs(__idSede, __codiceSede)
        }
    }
}
