/*
 * Moves one required Serializable, stored under the key "qr_handler", between a typed object and a
 * navigation Bundle or SavedStateHandle. The to methods write the value and the matching from
 * methods read it back under the same key. A missing key and a stored null both end in
 * IllegalArgumentException.
 */
package srl.m3s.faro.app.ui.shared

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * ReadQRCode fragment navigation args.
 */
data class ReadQRCodeFragmentArgs(
    val qrHandler: Serializable
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        // Serializable does not extend Parcelable, so this test is false and the next is true. The
        // handler is therefore written with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
            putParcelable("qr_handler", qrHandler as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
            putSerializable("qr_handler", qrHandler)
        } else {
            throw UnsupportedOperationException(
                Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
    }

    /**
     * Uses the same branch choice as toBundle, so the value is set as a Serializable.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
            set("qr_handler", qrHandler as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
            set("qr_handler", qrHandler)
        } else {
            throw UnsupportedOperationException(
                Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReadQRCodeFragmentArgs {
            // Sets the class loader so that the app's handler classes can be found when the
            // Serializable is read back.
            bundle.classLoader = ReadQRCodeFragmentArgs::class.java.classLoader
            // Containing the key is checked first. A key that is present but holds null passes
            // here and fails later at the elvis throw.
            if (!bundle.containsKey("qr_handler")) {
                throw IllegalArgumentException(
                    "Required argument \"qr_handler\" is missing and does not have an android:defaultValue"
                )
            }
            // Both reachable branches read the value the same way. The elvis then turns a null
            // into the non-null error.
            val qrHandler = (if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
                bundle.get("qr_handler") as Serializable?
            } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
                bundle.get("qr_handler") as Serializable?
            } else {
                throw UnsupportedOperationException(
                    Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }) ?: throw IllegalArgumentException(
                "Argument \"qr_handler\" is marked as non-null but was passed a null value."
            )
            return ReadQRCodeFragmentArgs(qrHandler)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReadQRCodeFragmentArgs {
            // Same checks as fromBundle. Setting a class loader is only needed for a Bundle.
            if (!savedStateHandle.contains("qr_handler")) {
                throw IllegalArgumentException(
                    "Required argument \"qr_handler\" is missing and does not have an android:defaultValue"
                )
            }
            val qrHandler = (if (Parcelable::class.java.isAssignableFrom(Serializable::class.java)) {
                savedStateHandle.get<Serializable>("qr_handler")
            } else if (Serializable::class.java.isAssignableFrom(Serializable::class.java)) {
                savedStateHandle.get<Serializable>("qr_handler")
            } else {
                throw UnsupportedOperationException(
                    Serializable::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }) ?: throw IllegalArgumentException(
                "Argument \"qr_handler\" is marked as non-null but was passed a null value"
            )
            return ReadQRCodeFragmentArgs(qrHandler)
        }
    }
}
