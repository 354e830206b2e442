/*
 * A vertical row that inflates an impiego form with six EditText fields, a date field with a date
 * dialog that opens and closes on each tap, and a remove button. After construction the host must
 * call setContextValues to supply the Activity, the row index and the listener. Until then
 * activity is null and rowIndex is -1, so remove taps are ignored. getUpdateModel reads the
 * current text of every field, the date included, into a new model on each call.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.GregorianCalendar;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.ui.shared.CustomDatePickerDialog;
import srl.m3s.faro.app.ui.activity.rapporto.listener.RapportoimpiegoItemViewListener;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoImpiegoItemModel;

public class RapportoImpiegoItemView extends LinearLayout {
    private String TAG = RapportoImpiegoItemView.class.getSimpleName();

    Activity activity;
    Constant.TipoAttivita tipoAttivita;
    RapportoimpiegoItemViewListener listener;
    /**
     * -1 means no row index has been assigned yet, and the remove handler ignores taps while it is
     * negative.
     */
    int rowIndex = -1;

    ImageButton removeButton;

    EditText impiego_ora_inizio_value_tv;
    EditText impiego_ora_fine_value_tv;
    EditText impiego_ore_value_tv;
    EditText impiego_viaggio_value_tv;
    EditText impiego_personale_value_tv;
    EditText impiego_km_value_tv;
    TextView data_value_tv;
    LinearLayout data_ll;
    ImageButton data_icon_calendar;
    /**
     * Holds the open dialog so that the next tap can dismiss it. It is reset to null once
     * dismissed.
     */
    CustomDatePickerDialog dataDatePickerDialog;
    /**
     * Replaced with a new model on every getUpdateModel call rather than edited in place.
     */
    DatiRapportoImpiegoItemModel datiIniziali;

    public RapportoImpiegoItemView(Context context) {
        super(context);
        init(context);
    }

    public RapportoImpiegoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RapportoImpiegoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RapportoImpiegoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: the inflate must run before initUiRefs so that findViewById can find the
     * inflated children, and initUiRefs must run before configUiRefs, which calls methods on those
     * references.
     */
    private void init(Context context) {
        Log.d(TAG, "init");
        //inflating layout
        LayoutInflater.from(context).inflate(R.layout.subcomponent_rapporto_impiego, this, true);
        setOrientation(LinearLayout.VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();
    }

    /**
     * Only stores the values and does not fill any fields, so a new row shows the layout's default
     * text.
     */
    public void setContextValues(Activity activity, int rowIndex, RapportoimpiegoItemViewListener listener) {
        Log.d(TAG, "setContextValues");
        this.activity = activity;
        this.listener = listener;
        this.rowIndex = rowIndex;
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
    }

    /**
     * findViewById returns null for an id missing from subcomponent_rapporto_impiego, which would
     * make configUiRefs throw on setOnClickListener.
     */
    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");

        impiego_ora_inizio_value_tv = findViewById(R.id.impiego_ora_inizio_value_tv);
        impiego_ora_fine_value_tv = findViewById(R.id.impiego_ora_fine_value_tv);
        impiego_ore_value_tv = findViewById(R.id.impiego_ore_value_tv);
        impiego_viaggio_value_tv = findViewById(R.id.impiego_viaggio_value_tv);
        impiego_personale_value_tv = findViewById(R.id.impiego_personale_value_tv);
        impiego_km_value_tv = findViewById(R.id.impiego_km_value_tv);

        data_ll = findViewById(R.id.data_ll);
        data_value_tv = findViewById(R.id.data_value_tv);
        data_icon_calendar = findViewById(R.id.data_icon_calendar);

        removeButton = findViewById(R.id.rapporto_impiego_remove_b);

    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");

        // The date row and its calendar icon share the same toggle, so a tap on either one opens
        // or closes the dialog.
        data_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHidDataCalendar();
            }
        });

        data_icon_calendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidDataCalendar();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is forwarded only when a listener is set and rowIndex is not negative,
                // which means setContextValues has been called.
                if(listener != null)  {
                    if(rowIndex >= 0) {
                        listener.removeImpiego(rowIndex);
                    }
                }
            }
        });
    }

    /**
     * Each tap toggles: a showing dialog is dismissed and released, otherwise a new one opens
     * starting from the date shown in data_value_tv.
     */
    private void showOrHidDataCalendar() {
        Utils.hideKeyboard(activity);

        if (dataDatePickerDialog != null && dataDatePickerDialog.isShowing()) {
            dataDatePickerDialog.dismiss();
            dataDatePickerDialog = null;
        } else {
            // The dialog's starting value is the text currently shown in data_value_tv, which
            // onDateSet writes in dd/MM/yyyy form.
            dataDatePickerDialog = CustomDatePickerDialog.Companion.newInstance(activity,
                    data_value_tv.getText().toString(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // DatePickerDialog and GregorianCalendar both number months from zero,
                            // so month passes through unchanged. For example, 0 means January in
                            // both.
                            Date tempdate = new GregorianCalendar(year, month, day).getTime();
                            // Two-digit day and month followed by a four-digit year, separated by
                            // slashes.
                            String finalDateStr = Utils.fromDateToFormattedString(tempdate, "dd/MM/yyyy");

                            data_value_tv.setText(finalDateStr);
                        }
                    });

            dataDatePickerDialog.show();
        }
    }


    /**
     * Each call returns a new snapshot of the fields. Models returned earlier do not change when
     * the user edits afterwards.
     */
    public DatiRapportoImpiegoItemModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel() {
        datiIniziali = new DatiRapportoImpiegoItemModel();
        datiIniziali.setData(data_value_tv.getText().toString());
        datiIniziali.setOraInizio(impiego_ora_inizio_value_tv.getText().toString());
        datiIniziali.setOraFine(impiego_ora_fine_value_tv.getText().toString());
        datiIniziali.setOre(impiego_ore_value_tv.getText().toString());
        datiIniziali.setViaggio(impiego_viaggio_value_tv.getText().toString());
        datiIniziali.setPersonale(impiego_personale_value_tv.getText().toString());
        datiIniziali.setKm(impiego_km_value_tv.getText().toString());
    }
}
