package srl.m3s.faro.app.ui.shared

import android.os.Bundle

import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * ChooseCustomer fragment navigation args. customerDataSource (a [CustomerDataSource]) is
 * required and travels under "customer_data_source", the key newInstance writes.
 */
data class ChooseCustomerFragmentArgs(
    val customerDataSource: Serializable
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("customer_data_source", customerDataSource)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseCustomerFragmentArgs {
            // The class loader is set before reading so that the app's data source classes can be
            // deserialized from the bundle.
            bundle.classLoader = ChooseCustomerFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("customer_data_source")) {
                throw IllegalArgumentException(
                    "Required argument \"customer_data_source\" is missing and does not have an android:defaultValue"
                )
            }
            @Suppress("DEPRECATION")
            val customerDataSource = bundle.getSerializable("customer_data_source")
                ?: throw IllegalArgumentException(
                    "Argument \"customer_data_source\" is marked as non-null but was passed a null value."
                )
            return ChooseCustomerFragmentArgs(customerDataSource)
        }
    }
}
