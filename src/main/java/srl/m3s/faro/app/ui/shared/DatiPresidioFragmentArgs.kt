/*
 * Carries five navigation arguments for a presidio-data screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. Both writers store every field,
 * defaults included. Both readers treat tipoAttivita, codiceQR and tipoPresidio as required and
 * non-null, and throw IllegalArgumentException if one is missing or null. When their keys are
 * absent, classeRischio falls back to an empty string and eliminaAzione falls back to false.
 */
package srl.m3s.faro.app.ui.shared

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * classeRischio and eliminaAzione have defaults so callers can leave them out; both readers apply
 * these same defaults when the keys are absent.
 */
data class DatiPresidioFragmentArgs(
    val tipoAttivita: String,
    val codiceQR: String,
    val tipoPresidio: String,
    val classeRischio: String = "",
    val eliminaAzione: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        // Every field is written, including defaults, so reading this bundle back with fromBundle
        // gives an equal instance.
        val result = Bundle()
        result.putString("tipoAttivita", this.tipoAttivita)
        result.putString("codiceQR", this.codiceQR)
        result.putString("classeRischio", this.classeRischio)
        result.putString("tipoPresidio", this.tipoPresidio)
        result.putBoolean("eliminaAzione", this.eliminaAzione)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        // Uses the same keys as toBundle, so fromSavedStateHandle reads back exactly what is
        // stored here.
        val result = SavedStateHandle()
        result["tipoAttivita"] = this.tipoAttivita
        result["codiceQR"] = this.codiceQR
        result["classeRischio"] = this.classeRischio
        result["tipoPresidio"] = this.tipoPresidio
        result["eliminaAzione"] = this.eliminaAzione
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatiPresidioFragmentArgs {
            // The class loader is set before the first read from the bundle.
            bundle.classLoader = DatiPresidioFragmentArgs::class.java.classLoader
            // Required keys are checked in the order tipoAttivita, codiceQR, tipoPresidio, so the
            // first missing one decides the exception message.
            if (!bundle.containsKey("tipoAttivita")) {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            } else {
                // A key that is present but mapped to null is rejected with its own message, which
                // differs from the one for a missing key.
                val tipoAttivita = bundle.getString("tipoAttivita")
                    ?: throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
                if (!bundle.containsKey("codiceQR")) {
                    throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
                } else {
                    val codiceQR = bundle.getString("codiceQR")
                        ?: throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value.")
                    // For this optional field, an absent key gives "", but a present key holding
                    // null still throws. So "missing" and "explicitly null" are not treated alike.
                    val classeRischio: String = if (bundle.containsKey("classeRischio")) {
                        bundle.getString("classeRischio") ?: throw IllegalArgumentException("Argument \"classeRischio\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    }
                    if (!bundle.containsKey("tipoPresidio")) {
                        throw IllegalArgumentException("Required argument \"tipoPresidio\" is missing and does not have an android:defaultValue")
                    } else {
                        val tipoPresidio = bundle.getString("tipoPresidio")
                            ?: throw IllegalArgumentException("Argument \"tipoPresidio\" is marked as non-null but was passed a null value.")
                        // getBoolean never returns null, so a present key is used as is; a bundle
                        // without eliminaAzione yields false.
                        val eliminaAzione: Boolean = if (bundle.containsKey("eliminaAzione")) {
                            bundle.getBoolean("eliminaAzione")
                        } else {
                            false
                        }
                        // The constructor order is tipoAttivita, codiceQR, tipoPresidio,
                        // classeRischio, eliminaAzione, so tipoPresidio goes before classeRischio.
                        // Swapping them compiles but mixes up the two Strings.
                        return DatiPresidioFragmentArgs(tipoAttivita, codiceQR, tipoPresidio, classeRischio, eliminaAzione)
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DatiPresidioFragmentArgs {
            // Follows the same key order, defaults and null rules as fromBundle, so both sources
            // produce the same instance for the same stored values.
            if (!savedStateHandle.contains("tipoAttivita")) {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            } else {
                val tipoAttivita = savedStateHandle.get<String>("tipoAttivita")
                    ?: throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
                if (!savedStateHandle.contains("codiceQR")) {
                    throw IllegalArgumentException("Required argument \"codiceQR\" is missing and does not have an android:defaultValue")
                } else {
                    val codiceQR = savedStateHandle.get<String>("codiceQR")
                        ?: throw IllegalArgumentException("Argument \"codiceQR\" is marked as non-null but was passed a null value")
                    val classeRischio: String = if (savedStateHandle.contains("classeRischio")) {
                        savedStateHandle.get<String>("classeRischio")
                            ?: throw IllegalArgumentException("Argument \"classeRischio\" is marked as non-null but was passed a null value")
                    } else {
                        ""
                    }
                    if (!savedStateHandle.contains("tipoPresidio")) {
                        throw IllegalArgumentException("Required argument \"tipoPresidio\" is missing and does not have an android:defaultValue")
                    } else {
                        val tipoPresidio = savedStateHandle.get<String>("tipoPresidio")
                            ?: throw IllegalArgumentException("Argument \"tipoPresidio\" is marked as non-null but was passed a null value")
                        // The handle stores a boxed value. An eliminaAzione key mapped to null
                        // therefore throws here instead of defaulting to false.
                        val eliminaAzione: Boolean = if (savedStateHandle.contains("eliminaAzione")) {
                            savedStateHandle.get<Boolean>("eliminaAzione")
                                ?: throw IllegalArgumentException("Argument \"eliminaAzione\" of type boolean does not support null values")
                        } else {
                            false
                        }
                        return DatiPresidioFragmentArgs(tipoAttivita, codiceQR, tipoPresidio, classeRischio, eliminaAzione)
                    }
                }
            }
        }
    }
}
