/*
 * Holds the four navigation arguments of the checklist screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. toBundle and toSavedStateHandle always
 * write all four keys, and fromBundle and fromSavedStateHandle read them back. Both readers throw
 * IllegalArgumentException when tipoAttivita or siglaTipoPresidio is missing or null, or when
 * notePrecedenti is present but null. When a key is absent, notePrecedenti falls back to an empty
 * string and answers falls back to null. The key strings must match on the writing and reading
 * sides for a round trip to work.
 */
package srl.m3s.faro.app.ui.shared.checklist

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * tipoAttivita and siglaTipoPresidio have no defaults. The defaults on notePrecedenti and answers
 * match what both readers use when those keys are absent.
 */
data class ChecklistAttivitaFragmentArgs(
    val tipoAttivita: String,
    val siglaTipoPresidio: String,
    val notePrecedenti: String = "",
    val answers: Serializable? = null
) : NavArgs {
    
    /**
     * Converts the arguments into a [Bundle] suitable for use as
     * arguments to a [NavDestination].
     */
    fun toBundle(): Bundle {
        // All three strings are written even when notePrecedenti is at its default, so fromBundle
        // always finds the key with a non-null value.
        val result = Bundle()
        result.putString("tipoAttivita", this.tipoAttivita)
        result.putString("siglaTipoPresidio", this.siglaTipoPresidio)
        result.putString("notePrecedenti", this.notePrecedenti)
        // Parcelable is not a supertype of Serializable, so this test is false and the else-if
        // branch, whose test is true, stores answers with putSerializable. A null answers is still
        // stored under the key.
        if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
            result.putParcelable("answers", this.answers as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
            result.putSerializable("answers", this.answers as Serializable?)
        }
        // Example: args built with only tipoAttivita and siglaTipoPresidio produce four keys, with
        // notePrecedenti as an empty string and answers as null. fromBundle turns these back into
        // equal args.
        return result
    }

    /**
     * Converts the arguments into a [SavedStateHandle] that can
     * be used to initialize a [androidx.lifecycle.SavedStateViewModelFactory] prior to the creation
     * of a [androidx.lifecycle.SavedStateHandle] that can be used by a [androidx.lifecycle.ViewModel].
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["tipoAttivita"] = this.tipoAttivita
        result["siglaTipoPresidio"] = this.siglaTipoPresidio
        result["notePrecedenti"] = this.notePrecedenti
        // The same type tests as in toBundle apply here, so answers is stored as a Serializable
        // value, null included.
        if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
            result["answers"] = this.answers as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
            result["answers"] = this.answers as Serializable?
        }
        return result
    }

    companion object {
        /**
         * Reconstructs [ChecklistAttivitaFragmentArgs] from a [Bundle].
         *
         * @param bundle to be reconstructed into a [ChecklistAttivitaFragmentArgs]. The arguments reconstructed from the bundle are
         * valid. Use [toBundle] to get the [Bundle] back.
         * @return a new [ChecklistAttivitaFragmentArgs] with properties constructed from [bundle]
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChecklistAttivitaFragmentArgs {
            // This is set before any value is read, so unparcelling can resolve the app's own
            // classes, such as the concrete type held in answers.
            bundle.classLoader = ChecklistAttivitaFragmentArgs::class.java.classLoader
            val tipoAttivita: String
            // containsKey separates a missing key from a key present with a null value. Both cases
            // throw, each with its own message.
            if (bundle.containsKey("tipoAttivita")) {
                tipoAttivita = bundle.getString("tipoAttivita") ?: throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val siglaTipoPresidio: String
            if (bundle.containsKey("siglaTipoPresidio")) {
                siglaTipoPresidio = bundle.getString("siglaTipoPresidio") ?: throw IllegalArgumentException("Argument \"siglaTipoPresidio\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"siglaTipoPresidio\" is missing and does not have an android:defaultValue")
            }
            val notePrecedenti: String
            // This argument is optional. An absent key yields an empty string, but an explicitly
            // null value is rejected.
            if (bundle.containsKey("notePrecedenti")) {
                notePrecedenti = bundle.getString("notePrecedenti") ?: throw IllegalArgumentException("Argument \"notePrecedenti\" is marked as non-null but was passed a null value.")
            } else {
                notePrecedenti = ""
            }
            val answers : Serializable?
            if (bundle.containsKey("answers")) {
                if (Parcelable::class.java.isAssignableFrom(Serializable::class.java) || Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
                    // Bundle.get returns an untyped value that is cast here. A null value gives a
                    // null answers, and a non-Serializable value fails with ClassCastException.
                    answers = bundle.get("answers") as Serializable?
                } else {
                    throw UnsupportedOperationException(Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                answers = null
            }
            return ChecklistAttivitaFragmentArgs(tipoAttivita, siglaTipoPresidio, notePrecedenti, answers)
        }

        /**
         * @return a new [ChecklistAttivitaFragmentArgs] with properties constructed from the given [SavedStateHandle]
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) : ChecklistAttivitaFragmentArgs {
            // No class loader is set on this path, unlike fromBundle. Otherwise the required and
            // optional rules are the same.
            val tipoAttivita: String
            if (savedStateHandle.contains("tipoAttivita")) {
                tipoAttivita = savedStateHandle["tipoAttivita"] ?: throw IllegalArgumentException("Argument \"tipoAttivita\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"tipoAttivita\" is missing and does not have an android:defaultValue")
            }
            val siglaTipoPresidio: String
            if (savedStateHandle.contains("siglaTipoPresidio")) {
                siglaTipoPresidio = savedStateHandle["siglaTipoPresidio"] ?: throw IllegalArgumentException("Argument \"siglaTipoPresidio\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"siglaTipoPresidio\" is missing and does not have an android:defaultValue")
            }
            // The local is nullable because the handle's get returns a nullable value. The throw
            // below leaves it non-null, so the !! at the constructor call cannot fail.
            val notePrecedenti: String?
            if (savedStateHandle.contains("notePrecedenti")) {
                notePrecedenti = savedStateHandle["notePrecedenti"]
                if (notePrecedenti == null) {
                    throw IllegalArgumentException("Argument \"notePrecedenti\" is marked as non-null but was passed a null value")
                }
            } else {
                notePrecedenti = ""
            }
            val answers : Serializable?
            if (savedStateHandle.contains("answers")) {
                if (Parcelable::class.java.isAssignableFrom(Serializable::class.java) || Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
                    // The stored value is taken as Serializable? through the generic get, which
                    // infers the type from the declared local.
                    answers = savedStateHandle["answers"]
                } else {
                    throw UnsupportedOperationException(Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                answers = null
            }
            return ChecklistAttivitaFragmentArgs(tipoAttivita, siglaTipoPresidio, notePrecedenti!!, answers)
        }
    }
}
