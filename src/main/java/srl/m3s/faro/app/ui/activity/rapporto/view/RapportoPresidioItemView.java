/*
 * A vertical row for one presidio entry, with four EditText fields (numero, codice, presidio,
 * ubicazione) and a remove button. Unlike the impiego and materiale rows, setContextValues also
 * takes a starting model and copies it into the fields through populateUI. getUpdateModel then
 * replaces datiIniziali with a new model read from the fields, so the model the host passed in is
 * never edited. Remove taps go to the listener with the row index.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.ui.activity.rapporto.listener.RapportoPresidioItemViewListener;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoPresidioItemModel;

public class RapportoPresidioItemView extends LinearLayout {
    private String TAG = srl.m3s.faro.app.ui.activity.rapporto.view.RapportoMaterialeItemView.class.getSimpleName();

    Activity activity;
    Constant.TipoAttivita tipoAttivita;
    RapportoPresidioItemViewListener listener;
    /**
     * -1 until setContextValues assigns a row, and remove taps are ignored while it is negative.
     */
    int rowIndex = -1;

    ImageButton removeButton;

    EditText presidio_numero_value_tv;
    EditText presidio_codice_value_tv;
    EditText presidio_presidio_value_tv;
    EditText presidio_ubicazione_value_tv;
    /**
     * Holds the host's starting model until the first getUpdateModel call, then the latest
     * snapshot.
     */
    DatiRapportoPresidioItemModel datiIniziali;
    Button saveButton;

    public RapportoPresidioItemView(Context context) {
        super(context);
        init(context);
    }

    public RapportoPresidioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RapportoPresidioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RapportoPresidioItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The inflate must precede initUiRefs, and the field references it sets are needed both by
     * configUiRefs and by populateUI when setContextValues is called later.
     */
    private void init(Context context) {
        Log.d(TAG, "init");
        //inflating layout
        LayoutInflater.from(context).inflate(R.layout.subcomponent_rapporto_presidio, this, true);
        setOrientation(VERTICAL);

        initVariables();
        initUiRefs();
        configUiRefs();
    }

    /**
     * Must be called after construction, because populateUI writes into fields that init looked
     * up. A null model leaves the fields as inflated.
     */
    public void setContextValues(Activity activity, int rowIndex, DatiRapportoPresidioItemModel datiIniziali, RapportoPresidioItemViewListener listener) {
        Log.d(TAG, "setContextValues");
        this.activity = activity;
        this.listener = listener;
        this.rowIndex = rowIndex;
        this.datiIniziali = datiIniziali;
        populateUI();
    }

    private void initVariables() {
        Log.d(TAG, "initVariables");
    }

    private void initUiRefs() {
        Log.d(TAG, "initUiRefs");

        presidio_numero_value_tv = findViewById(R.id.presidio_numero_value_tv);
        presidio_codice_value_tv = findViewById(R.id.presidio_codice_value_tv);
        presidio_presidio_value_tv = findViewById(R.id.presidio_presidio_value_tv);
        presidio_ubicazione_value_tv = findViewById(R.id.presidio_ubicazione_value_tv);

        removeButton = findViewById(R.id.rapporto_presidio_remove_b);
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards removal only when a listener is set and a non-negative row index has
                // been assigned.
                if(listener != null)  {
                    if(rowIndex >= 0) {
                        listener.removePresidio(rowIndex);
                    }
                }
            }
        });
    }

    /**
     * Copies the four model values into the fields. It does nothing when datiIniziali is null, so
     * it is safe to call before any model exists.
     */
    public void populateUI() {

        if(datiIniziali != null) {
            presidio_numero_value_tv.setText(datiIniziali.getNumero());
            presidio_codice_value_tv.setText(datiIniziali.getCodice());
            presidio_presidio_value_tv.setText(datiIniziali.getPresidio());
            presidio_ubicazione_value_tv.setText(datiIniziali.getUbicazione());
        }
    }

    /**
     * Reads the current field text into a new model and returns it. The view also keeps that model
     * as its own datiIniziali from then on.
     */
    public DatiRapportoPresidioItemModel getUpdateModel() {
        populateDatiPresidioModel();
        return datiIniziali;
    }

    private void populateDatiPresidioModel() {
        // A new instance rather than the host's starting model, so edits reach the host only
        // through the value returned here.
        datiIniziali = new DatiRapportoPresidioItemModel();
        datiIniziali.setNumero(presidio_numero_value_tv.getText().toString());
        datiIniziali.setCodice(presidio_codice_value_tv.getText().toString());
        datiIniziali.setPresidio(presidio_presidio_value_tv.getText().toString());
        datiIniziali.setUbicazione(presidio_ubicazione_value_tv.getText().toString());
    }
}
