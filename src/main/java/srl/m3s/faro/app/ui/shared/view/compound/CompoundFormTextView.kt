/*
 * A labelled EditText whose label and optional maximum length come from styled attributes. init
 * inflates the layout and applies those attributes once, and the text and readOnly properties then
 * act directly on the EditText. State is saved the same way as in the date field: a Bundle with
 * the parent state and the current text, with child views skipped so the inner EditText does not
 * restore itself separately.
 */
package srl.m3s.faro.app.ui.shared.view.compound

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import srl.m3s.faro.app.R

class CompoundFormTextView : LinearLayout {

    private companion object {
        const val KEY_SUPER_STATE = "super_state"
        const val KEY_TEXT = "text"
    }

    private lateinit var textEt: EditText

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Saving happens only if the view also has an id in the layout.
        isSaveEnabled = true

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.compound_form_text_view, this, true)
        this.orientation = VERTICAL

        val titleTv = findViewById<TextView>(R.id.title_tv)
        textEt = findViewById(R.id.text_et)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CompoundFormTextView, 0, 0)

            // index 1: label, index 0: max length
            titleTv.text = typedArray.getString(1)
            // -1 marks the attribute as absent; 0 is accepted and then blocks all input.
            val maxLengthLength = typedArray.getInt(0, -1)
            if (maxLengthLength >= 0) {
                // Any existing LengthFilter is dropped before adding the new one, so exactly one
                // limit applies and other filters are kept, e.g. an attribute of 10 leaves a
                // single LengthFilter(10).
                textEt.filters = textEt.filters.filterNot { it is InputFilter.LengthFilter }.toMutableList().apply {
                    add(InputFilter.LengthFilter(maxLengthLength))
                }.toTypedArray()
            }

            typedArray.recycle()
        }
    }

    /**
     * The getter returns an empty string, not null, for an empty field; passing null to the setter
     * clears the EditText.
     */
    var text: String?
        @JvmName("text") get() = textEt.text.toString()
        @JvmName("text") set(text) {
            textEt.setText(text)
        }

    // Callers use both the property and the getter/setter form.
    fun getText(): String? = text

    fun setText(text: String?) {
        this.text = text
    }

    /**
     * Disabling the EditText both blocks editing and drives isReadOnly.
     */
    fun setReadOnly(isReadOnly: Boolean) {
        textEt.isEnabled = !isReadOnly
    }

    var isReadOnly: Boolean
        get() = !textEt.isEnabled
        @JvmName("readOnly") set(isReadOnly) = setReadOnly(isReadOnly)

    /**
     * Freezing only this view stops the EditText from saving its own state, which would otherwise
     * compete with the Bundle below.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
            putString(KEY_TEXT, textEt.text.toString())
        }
    }

    /**
     * A missing text key restores an empty field; non-Bundle states go to super unchanged.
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
            textEt.setText(state.getString(KEY_TEXT, ""))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
