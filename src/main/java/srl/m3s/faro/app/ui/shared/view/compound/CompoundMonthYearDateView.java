/*
 * Collects a month and a year in two text fields under a title and converts between them and a
 * single month/year string. setDate passes an incoming string to populateViewWithDate, which
 * splits it on the slash and pads a one-digit month. getDate validates both fields and rebuilds
 * the string, or returns null. Read-only state lives in the fields' enabled flags, and isReadOnly
 * reads it back from the month field.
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

public class CompoundMonthYearDateView
        extends LinearLayout {

    //------------------------------------------------------------------------------------
    // -- ATTRIBUTI DI ISTANZA
    //------------------------------------------------------------------------------------

    private EditText monthEt;
    /**
     * Holds the year text, which neither setDate nor getDate range-checks.
     */
    private EditText yearEt;

    //------------------------------------------------------------------------------------
    // -- COSTRUTTORI
    //------------------------------------------------------------------------------------

    public CompoundMonthYearDateView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so init runs
        // exactly once.
        this(context, null);
    }

    public CompoundMonthYearDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundMonthYearDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor, and it calls init directly
     * because it does not chain.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompoundMonthYearDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //------------------------------------------------------------------------------------
    // -- INIZIALIZZAZIONE
    //------------------------------------------------------------------------------------

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this view, so the lookups below succeed.
        inflater.inflate(R.layout.compound_month_year_date_view, this, true);

        // -- orientamento verticale
        setOrientation(LinearLayout.VERTICAL);

        // -- bind
        TextView titleTv    = (TextView) findViewById(R.id.title_tv);
        monthEt             = (EditText) findViewById(R.id.month_et);
        yearEt              = (EditText) findViewById(R.id.year_et);


        // -- imposta il titolo dagli attributi XML
        if (attrs != null) {
            // Index 0 holds the title; the array is recycled right after.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundMonthYearDateView,0,0);
            titleTv.setText(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    //------------------------------------------------------------------------------------
    // -- ACCESSORI
    //------------------------------------------------------------------------------------

    public void setDate(String value) {

        // A null or empty value re-enables both fields without clearing them; any other value is
        // parsed, and a string that does not split into two parts is ignored.
        if (TextUtils.isEmpty(value)) {
            monthEt.setEnabled(true);
            yearEt.setEnabled(true);
        } else {
            populateViewWithDate(value);
        }
    }

    public String getDate() {
        String month    = monthEt.getText().toString();
        String year     = yearEt.getText().toString();

        // -- valida l'input
        if (TextUtils.isEmpty(month) || TextUtils.isEmpty(year)
            || !Utils.INSTANCE.isANumber(month) || !Utils.INSTANCE.isANumber(year)) {

            // Null when either field is empty or when Utils does not accept it as a number.
            return null;
        }

        int monthInt = Integer.parseInt(month);
        // Months outside 1 to 12 are rejected, so "13" or "0" yields null.
        if (monthInt < 1 || monthInt > 12) {

            return null;
        }

        // -- se il valore è a 1 cifra, lo imposta a 2 cifre
        if (monthInt <= 9 && month.length() == 1) {
            // A single digit such as "3" becomes "03", so with year "2021" the result is
            // "03/2021"; a month typed as "03" is kept as typed.
            month = "0" + month;
        }

        // The year is returned as typed, with no range or length check.
        return month + "/" + year;
    }

    public void setReadOnly(boolean isReadOnly) {

        // Only true changes anything; setDate with an empty value is the path here that re-enables
        // the fields.
        if (isReadOnly) {
            monthEt.setEnabled(false);
            yearEt.setEnabled(false);
        }
    }

    public boolean isReadOnly() {
        // Read from the month field alone; setDate and setReadOnly always change both fields
        // together.
        return !monthEt.isEnabled();
    }

    //------------------------------------------------------------------------------------
    // -- ACCESORI API PRIVATE
    //------------------------------------------------------------------------------------

    private void populateViewWithDate(String valueMMYYYY) {

        // Also guards direct calls, although setDate already filters out empty values.
        if (TextUtils.isEmpty(valueMMYYYY)) {
            return;
        }

        // String.split drops trailing empty strings, so "03/" yields one part and is ignored, as
        // is a bare "2021".
        String[]    values  = valueMMYYYY.split("/");
        if (values.length != 2) {
            return;
        }

        String  month   = values[0];
        String  year    = values[1];

        // -- esegue qualche check
        if (month.length() == 1 && !month.startsWith("0") && Utils.INSTANCE.isANumber(month)) {
            // -- se il valore è a 1 cifra, lo imposta a 2 cifre
            int monthInt = Integer.parseInt(month);
            // The startsWith check already excludes "0", so only 1 to 9 are padded; "7/2020" sets
            // the fields to "07" and "2020".
            if (monthInt != 0 && monthInt < 10) {
                month = "0" + month;
            }
        }

        // -- assegna i valori alle views
        monthEt.setText(month);
        // A month that is not padded, such as "12" or "0", is written unchanged, and the year is
        // never checked.
        yearEt.setText(year);
    }
}
