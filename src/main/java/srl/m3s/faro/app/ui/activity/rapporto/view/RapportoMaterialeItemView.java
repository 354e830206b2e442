/*
 * A vertical row for one materiale entry, with three EditText fields (materiale, prezzo, quantita)
 * and a remove button. The constructors inflate the layout and wire the button. The host then
 * supplies the Activity, the row index and the listener through setContextValues. getUpdateModel
 * copies the current field text into a new model. Price and quantity stay as the raw strings
 * typed, and nothing here parses or checks them.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.ui.activity.rapporto.listener.RapportoMaterialeItemViewListener;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoMaterialeItemModel;

public class RapportoMaterialeItemView extends LinearLayout {
    private String TAG = RapportoMaterialeItemView.class.getSimpleName();

    Activity activity;
    Constant.TipoAttivita tipoAttivita;
    RapportoMaterialeItemViewListener listener;
    /**
     * Stays at -1 until setContextValues runs, and remove taps are ignored while it is negative.
     */
    int rowIndex = -1;

    ImageButton removeButton;

    EditText materiale_materiale_value_tv;
    EditText materiale_prezzo_value_tv;
    EditText materiale_quantita_value_tv;
    /**
     * Overwritten with a new instance on each getUpdateModel call.
     */
    DatiRapportoMaterialeItemModel datiIniziali;

    public RapportoMaterialeItemView(Context context) {
        super(context);
        init(context);
    }

    public RapportoMaterialeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RapportoMaterialeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RapportoMaterialeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The inflate comes first so that initUiRefs can find the fields, and configUiRefs needs
     * removeButton to be non-null.
     */
    private void init(Context context) {
        Log.d(TAG, "init");
        //inflating layout
        LayoutInflater.from(context).inflate(R.layout.subcomponent_rapporto_materiale, this, true);
        setOrientation(LinearLayout.VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();
    }

    /**
     * Only stores the values. Unlike the presidio row, it takes no starting model, so the fields
     * start as the layout defines them.
     */
    public void setContextValues(Activity activity, int rowIndex, RapportoMaterialeItemViewListener listener) {
        Log.d(TAG, "setContextValues");
        this.activity = activity;
        this.listener = listener;
        this.rowIndex = rowIndex;
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
    }

    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");

        materiale_materiale_value_tv = findViewById(R.id.materiale_materiale_value_tv);
        materiale_prezzo_value_tv = findViewById(R.id.materiale_prezzo_value_tv);
        materiale_quantita_value_tv = findViewById(R.id.materiale_quantita_value_tv);

        removeButton = findViewById(R.id.rapporto_materiale_remove_b);
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards removal only once a listener and a non-negative row index have been
                // supplied.
                if(listener != null)  {
                    if(rowIndex >= 0) {
                        listener.removeMateriale(rowIndex);
                    }
                }
            }
        });
    }

    /**
     * Returns a new model on every call. For example, a quantity typed as "1,5" reaches the model
     * as that exact string.
     */
    public DatiRapportoMaterialeItemModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel() {
        datiIniziali = new DatiRapportoMaterialeItemModel();
        datiIniziali.setMateriale(materiale_materiale_value_tv.getText().toString());
        datiIniziali.setPrezzo(materiale_prezzo_value_tv.getText().toString());
        datiIniziali.setQuantita(materiale_quantita_value_tv.getText().toString());
    }
}
