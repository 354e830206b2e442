/*
 * Shows a titled text input whose title and optional maximum length come from XML attributes.
 * Every constructor ends in init, which inflates the layout, binds the EditText and applies the
 * attributes. The accessors then read, write and enable or disable that one EditText.
 */
package srl.m3s.faro.app.ui.activity.common.view.compound;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import srl.m3s.faro.app.R;

public class CompoundFormTextView
        extends LinearLayout {

    //------------------------------------------------------------------------------------
    // -- ATTRIBUTI DI ISTANZA
    //------------------------------------------------------------------------------------

    private EditText textEt;

    //------------------------------------------------------------------------------------
    // -- COSTRUTTORI
    //------------------------------------------------------------------------------------

    public CompoundFormTextView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so init runs
        // exactly once.
        this(context, null);
    }

    public CompoundFormTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundFormTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor, and it calls init directly
     * because it does not chain.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompoundFormTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //------------------------------------------------------------------------------------
    // -- INIZIALIZZAZIONE
    //------------------------------------------------------------------------------------

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this view, so findViewById below can
        // reach them.
        inflater.inflate(R.layout.compound_form_text_view, this, true);

        // -- orientamento verticale
        setOrientation(LinearLayout.VERTICAL);

        // -- bind
        TextView titleTv    = (TextView) findViewById(R.id.title_tv);
        textEt              = (EditText) findViewById(R.id.text_et);

        // -- imposta titolo e lunghezza massima dagli attributi XML
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundFormTextView,0,0);
            // In this styleable the title sits at index 1 and the length limit at index 0.
            titleTv.setText(typedArray.getString(1));

            // -1 is the fallback when the attribute is absent, and in that case no filter is
            // added; a value of 20 installs a LengthFilter that rejects input beyond 20
            // characters.
            int maxLength = typedArray.getInt(0, -1);
            if (maxLength != -1) {
                // setFilters replaces the whole filter array, so any filter already on the
                // EditText is dropped.
                textEt.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(maxLength)
                });
            }

            // Recycled after the last read so the framework can reuse the array.
            typedArray.recycle();
        }
    }

    //------------------------------------------------------------------------------------
    // -- ACCESSORI
    //------------------------------------------------------------------------------------

    public void setText(String value) {
        textEt.setText(value);
    }

    public String getText() {
        // Empty input comes back as an empty string rather than null, unlike the date views.
        return textEt.getText().toString();
    }

    public void setReadOnly(boolean isReadOnly) {
        // Works both ways: false re-enables the field.
        textEt.setEnabled(!isReadOnly);
    }
}
