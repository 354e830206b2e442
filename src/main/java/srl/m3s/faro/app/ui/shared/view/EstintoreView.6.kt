package srl.m3s.faro.app.ui.shared.view

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.util.Utils

class EstintoreView(context: Context) : LinearLayout(context) {
    private var classiIncendioCustom: List<String> = ArrayList()
    private lateinit var classiIncendioCustomLl: LinearLayout
    private lateinit var classiIncendioCustomerSpinner: Spinner
    /**
     * -1 means no custom class is selected.
     */
    private var classiIncendioCustomIndexSelected = -1
    private var initialCustomClasseIncendioLoaded: Boolean? = false
    private var datiIniziali: PresidioDomainModel? = null
    private lateinit var classiIncendioManualeLl: LinearLayout

    companion object {

        private val TAG: String? = EstintoreView::class.simpleName
    }

    /**
     * Fills the month and year fields from a "month/year" string. A null or empty value, or one
     * without exactly one slash, leaves both fields untouched.
     */
    private fun preSelectedValueMonthYearOf(
        etM: EditText,
        etY: EditText,
        valueYM: String?
    ) {
        var m: String
        Log.d(TAG, "valueYM:$valueYM")
        if (!valueYM.isNullOrEmpty()) {
            val values: List<String> = valueYM.split("/")
            if (values.size == 2) {
                m = values[0]

                // Pads a single-digit month with a leading zero
                if (
                    !(m.startsWith("0"))
                ) {
                    if (m.length == 1 && Utils.isANumber(m)) {
                        val mOIntNumber = m.toInt()
                        // Only months 1 to 9 get padded, so "3/2024" sets "03" and "2024". A "0"
                        // or a two-character month like "12" is kept as given.
                        if (mOIntNumber != 0 && mOIntNumber < 10) {
                            m = ("0$m")
                        }
                    }
                }

                etM.setText(m)

                val y = values[1]
                etY.setText(y)
            }
        }
    }

    private fun initCustomClasseDiIncendio() {
        var classeIncendio = ""

        val dati: PresidioDomainModel? = datiIniziali

        if (dati != null) {
            if (!dati.classeIncendio.isNullOrEmpty())
                classeIncendio = dati.classeIncendio.toString()

            // The match runs only once. The flag is set here or when there is no initial data, so
            // with an empty class or an empty list a later call retries.
            if (initialCustomClasseIncendioLoaded != true && classeIncendio.isNotEmpty() && classiIncendioCustom.isNotEmpty()) {
                initialCustomClasseIncendioLoaded = true
                Log.d(TAG, "classiIncendioCustom--->" + classiIncendioCustom.size)
                var index = -1
                for (value: String in classiIncendioCustom) {
                    index++
                    Log.d(TAG, "classiIncendioCustom--->value:" + value)
                    Log.d(TAG, "classiIncendioCustom--->classeIncendio:" + classeIncendio)
                    // The loop does not stop at a match, so if entries repeat (ignoring case) the
                    // last one is selected.
                    if (classeIncendio.equals(value, ignoreCase = true)) {
                        Log.d(TAG, "classiIncendioCustom--->PRESAAA:classeIncendio:" + classeIncendio)
                        classiIncendioCustomerSpinner.setSelection(index)
                        // Picking the "other" entry switches to manual input and keeps the custom
                        // index at -1.
                        if (classiIncendioCustom[index].equals(
                                resources.getString(R.string.classe_incendio_altro),
                                ignoreCase = true
                            )
                        ) {
                            classiIncendioCustomLl.setVisibility(View.GONE)
                            classiIncendioManualeLl.setVisibility(View.VISIBLE)
                            classiIncendioCustomIndexSelected = -1
                        } else {
                            classiIncendioCustomIndexSelected = index
                        }
                    }
                }
            }
        } else {
            initialCustomClasseIncendioLoaded = true
        }
    }
}
