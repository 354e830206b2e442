/*
 * Shows a labelled date field that opens a CustomDatePickerDialog when tapped and writes the
 * picked day into a TextView as dd/MM/yyyy. init inflates the layout, reads the label from styled
 * attributes and wires the tap to toggleDatePicker. The date property reads and writes that same
 * TextView. Instance state is a Bundle holding the parent state plus the shown text, and child
 * views are left out of the save and restore pass, so this Bundle alone restores the field.
 */
package srl.m3s.faro.app.ui.shared.view.compound

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import java.util.GregorianCalendar
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.CustomDatePickerDialog
import srl.m3s.faro.app.util.Utils

class CompoundDialogDateView : LinearLayout {

    private companion object {
        const val KEY_SUPER_STATE = "super_state"
        const val KEY_DATE = "date"
    }

    private lateinit var dateLl: LinearLayout
    private lateinit var dateTv: TextView
    private var datePickerDialog: CustomDatePickerDialog? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // This makes Android call onSaveInstanceState; the framework saves view state only when
        // the view also has an id.
        isSaveEnabled = true

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.compound_dialog_date_view, this, true)
        this.orientation = VERTICAL

        val titleTv = findViewById<TextView>(R.id.title_tv)
        dateLl = findViewById(R.id.date_ll)
        dateTv = findViewById(R.id.date_tv)

        // attrs is null when the view is built from code, so the label keeps whatever the layout
        // defines.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CompoundDialogDateView, 0, 0)

            // index 0: label
            titleTv.text = typedArray.getString(0)

            typedArray.recycle()
        }

        dateLl.setOnClickListener {
            toggleDatePicker()
        }
    }

    var date: String?
        @JvmName("date") get() = dateTv.text.toString().takeIf { it.isNotEmpty() }
        @JvmName("date") set(date) {
            if (date.isNullOrEmpty()) {
                dateLl.isEnabled = true
                dateTv.isEnabled = true
            } else {
                dateTv.text = date
            }
        }

    // Callers use both the property and the getter/setter form.
    fun getDate(): String? = date

    fun setDate(date: String?) {
        this.date = date
    }

    /**
     * A disabled row ignores clicks, so a read-only field can never open the picker.
     */
    fun setReadOnly(isReadOnly: Boolean) {
        dateLl.isEnabled = !isReadOnly
        dateTv.isEnabled = !isReadOnly
    }

    /**
     * Read-only state is derived from dateTv alone, so it reflects the last setReadOnly call
     * rather than the row.
     */
    var isReadOnly: Boolean
        get() = !dateTv.isEnabled
        @JvmName("readOnly") set(isReadOnly) = setReadOnly(isReadOnly)

    /**
     * A second tap while a dialog is showing dismisses it instead of stacking another one.
     */
    private fun toggleDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog?.dismiss()
            datePickerDialog = null
            return
        }

        // The current text is passed as the starting value; if newInstance returns null, nothing
        // is shown and the field stays null, so the next tap tries again.
        datePickerDialog = CustomDatePickerDialog.newInstance(context, dateTv.text.toString()) { _, year, month, day ->
            val newDate = GregorianCalendar(year, month, day).time
            dateTv.text = Utils.fromDateToFormattedString(newDate, "dd/MM/yyyy")
        }?.also {
            // Clearing the reference on dismiss lets the next tap open a fresh dialog after the
            // user closes this one.
            it.setOnDismissListener {
                datePickerDialog = null
            }
            it.show()
        }
    }

    /**
     * Freezing only this view keeps the inner TextView from saving its own text under a shared id.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
            putString(KEY_DATE, dateTv.text.toString())
        }
    }

    /**
     * Any state that is not a Bundle goes to super unchanged; a missing date key restores an empty
     * field.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(
                BundleCompat.getParcelable(
                    state,
                    KEY_SUPER_STATE,
                    Parcelable::class.java
                )
            )
            dateTv.text = state.getString(KEY_DATE, "")
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
