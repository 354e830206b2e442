/*
 * Holds a titled year input built from an inflated layout, with the title taken from an XML
 * attribute. setYear fills the single EditText, and getDate returns its text only when it is
 * non-empty and numeric. The read-only state lives in the field's enabled flag.
 */
package srl.m3s.faro.app.ui.shared.view.compound;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.util.Utils;

public class CompoundYearDateView
        extends LinearLayout {


    //------------------------------------------------------------------------------------
    // -- ATTRIBUTI DI ISTANZA
    //------------------------------------------------------------------------------------

    private EditText yearEt;

    //------------------------------------------------------------------------------------
    // -- COSTRUTTORI
    //------------------------------------------------------------------------------------

    public CompoundYearDateView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so init runs
        // exactly once.
        this(context, null);
    }

    public CompoundYearDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundYearDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor, and it calls init directly
     * because it does not chain.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompoundYearDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //------------------------------------------------------------------------------------
    // -- INIZIALIZZAZIONE
    //------------------------------------------------------------------------------------

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this view, so the lookups below succeed.
        inflater.inflate(R.layout.compound_year_date_view, this, true);

        // -- orientamento verticale
        setOrientation(LinearLayout.VERTICAL);

        // -- bind
        TextView titleTv    = (TextView) findViewById(R.id.title_tv);
        yearEt              = (EditText) findViewById(R.id.year_et);

        // -- imposta il titolo dagli attributi XML
        if (attrs != null) {
            // Index 0 holds the title; the array is recycled immediately after reading.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundYearDateView,0,0);
            titleTv.setText(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    //------------------------------------------------------------------------------------
    // -- ACCESSORI
    //------------------------------------------------------------------------------------

    public void setYear(String value) {
        // A null or empty value leaves whatever is already typed in place.
        if (!TextUtils.isEmpty(value)) {
            yearEt.setText(value);
        }
    }

    public String getDate() {
        String year = yearEt.getText().toString();

        // -- valida l'input
        if (TextUtils.isEmpty(year) || !Utils.INSTANCE.isANumber(year)) {
            // Null for empty input or for anything Utils does not count as a number, so callers
            // never receive a blank year.
            return null;
        }

        // Only the numeric check applies; no range or length limit is imposed on the year.
        return year;
    }

    public void setReadOnly(boolean isReadOnly) {
        // Works both ways: false re-enables the field.
        yearEt.setEnabled(!isReadOnly);
    }

    public boolean isReadOnly() {
        // Mirrors setReadOnly by reading the field's enabled flag back.
        return !yearEt.isEnabled();
    }
}
