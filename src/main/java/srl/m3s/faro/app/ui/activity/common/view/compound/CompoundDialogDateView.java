/*
 * Shows a titled date field that opens a date picker dialog on tap and writes the chosen day back
 * as dd/MM/yyyy text. Every constructor ends in init, which inflates the layout, binds the views,
 * reads the title from XML and installs the tap handler. The single datePickerDialog field records
 * whether a dialog is open. A tap therefore either closes the open dialog or builds and shows a
 * new one, and the dismiss listener clears the field again. getDate and setDate read and write the
 * same dateTv text, and setReadOnly disables the tap target.
 */
package srl.m3s.faro.app.ui.activity.common.view.compound;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.shared.CustomDatePickerDialog;

public class CompoundDialogDateView
        extends LinearLayout {

    //------------------------------------------------------------------------------------
    // -- ATTRIBUTI DI ISTANZA
    //------------------------------------------------------------------------------------

    private CustomDatePickerDialog datePickerDialog;

    /**
     * Tap target for the picker; once setReadOnly disables it, a disabled view no longer delivers
     * the click, so the picker cannot open.
     */
    private LinearLayout dateLl;
    private TextView dateTv;

    //------------------------------------------------------------------------------------
    // -- COSTRUTTORI
    //------------------------------------------------------------------------------------

    public CompoundDialogDateView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so init runs once
        // per instance whichever constructor is used.
        this(context, null);
    }

    public CompoundDialogDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundDialogDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor, and it calls init itself
     * because it does not chain to the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompoundDialogDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //------------------------------------------------------------------------------------
    // -- INIZIALIZZAZIONE
    //------------------------------------------------------------------------------------

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this view, which is what lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.compound_dialog_date_view, this, true);

        // -- orientamento verticale
        setOrientation(LinearLayout.VERTICAL);

        // -- bind
        TextView titleTv    = (TextView) findViewById(R.id.title_tv);
        dateLl              = (LinearLayout) findViewById(R.id.date_ll);
        dateTv              = (TextView) findViewById(R.id.date_tv);

        // -- imposta il titolo dagli attributi XML
        if (attrs != null) {
            // Index 0 of this styleable holds the title; the TypedArray is recycled right after
            // reading because the framework reuses these arrays.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompoundDialogDateView,0,0);
            titleTv.setText(typedArray.getString(0));
            typedArray.recycle();
        }

        // -- imposta l'azione al tap sul campo data
        dateLl.setOnClickListener(v -> toggleDatePicker());
    }

    //------------------------------------------------------------------------------------
    // -- ACCESSORI
    //------------------------------------------------------------------------------------

    public void setDate (String value) {

        // A null or empty value leaves the shown text unchanged and only re-enables the field; a
        // non-empty value is shown verbatim with no format check.
        if (Utils.isNullOrEmpty(value)) {
            dateLl.setEnabled(true);
            dateTv.setEnabled(true);
        } else {
            dateTv.setText(value);
        }
    }

    public String getDate() {
        String value = dateTv.getText().toString();

        // Empty text becomes null, so callers can tell an unset date from a real value.
        return value.isEmpty() ? null : value;
    }

    public void setReadOnly (boolean isReadOnly) {

        // Only true changes anything; in this class the field is re-enabled only by setDate with a
        // null or empty value.
        if (isReadOnly) {
            dateLl.setEnabled(false);
            dateTv.setEnabled(false);
        }
    }

    //------------------------------------------------------------------------------------
    // -- ELABORAZIONE DEL MODELLO
    //------------------------------------------------------------------------------------

    private void toggleDatePicker() {
        /* CASO 1
         * ---------
         * Il dialog è già aperto. Lo chiude.
         */
        if (datePickerDialog != null) {
            // A tap while the dialog is open closes it; clearing the reference makes the next tap
            // build a fresh dialog, seeded with the current dateTv text.
            datePickerDialog.dismiss();
            datePickerDialog = null;

            return;
        }

        /* CASO 2
         * ---------
         * Il dialog è chiuso. Lo apre.
         */
        datePickerDialog = CustomDatePickerDialog
                .Companion.newInstance(getContext(), dateTv.getText().toString(), (view, year, month, dayOfMonth) -> {
                    // The month is passed unchanged to GregorianCalendar, which counts months from
                    // 0; year 2021, month 2, day 5 therefore formats as 05/03/2021.
                    String formattedString = Utils.fromDateToFormattedString(
                            new GregorianCalendar(year, month, dayOfMonth).getTime(),
                            "dd/MM/yyyy"
                    );

                    // This text is what getDate reads back and what the next picker receives as
                    // its starting value.
                    dateTv.setText(formattedString);
                });

        // imposta il listener d'azione alla chiusura del dialog
        datePickerDialog.setOnDismissListener(dialog -> {
            // -- cancella il riferimento al suo interno
            datePickerDialog = null;
        });

        // visualizza il picker
        datePickerDialog.show();
    }
}
