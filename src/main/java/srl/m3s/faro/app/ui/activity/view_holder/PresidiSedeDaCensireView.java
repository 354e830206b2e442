package srl.m3s.faro.app.ui.activity.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.ui.activity.censimento.listener.PresidioDaCensireListener;

/**
 * Scope:
 * The scope of this view is to display a static layout for a {@link DatiPresidioDaCensireObject}
 */
public class PresidiSedeDaCensireView extends LinearLayout {
    private Context mContext;
    private static String TAG = "PresidiSedeDaCensireView";


    // Displayed data
    DatiPresidioDaCensireObject model;

    // Ui elements
    private TextView matricolaLabel;
    private TextView numeroLabel;
    private TextView ubicazioneLabel;
    private ConstraintLayout mainLayout;

    PresidioDaCensireListener listener;
    // Custom handling of view creation
    public PresidiSedeDaCensireView(Context context) {
        super(context);
        init(context);
    }

    public PresidiSedeDaCensireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PresidiSedeDaCensireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PresidiSedeDaCensireView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating the corresponding layout with current view, and invoking functions to set up the view itself
     * @param context the context when the view is inflated
     */
    private void init(Context context) {
        // Attaching to this view makes the layout's widgets its children, so this must run before
        // initUiRefs, whose lookups search only those children.
        LayoutInflater.from(context).inflate(R.layout.subviewholder_presidio_sede_da_censire_view, this, true);
        setOrientation(VERTICAL);
        initVariables(context);
        // References must be resolved before configUiRefs, which sets the click handler on
        // mainLayout.
        initUiRefs();
        configUiRefs();
    }

    /**
     * Sets the data to display and the click listener, then populates the UI
     * @param model {@link DatiPresidioDaCensireObject}, the object to display in this view's UI
     * @param listener the listener to be invoked when the item is clicked
     */
    public void setContextValues(final DatiPresidioDaCensireObject model, PresidioDaCensireListener listener) {
        Log.d(TAG, "PresidiSedeCodiceView:setContextValues:" + model);
        this.listener = listener;
        this.model = model;

        // populateUI reads fields of model directly, so model must be non-null here.
        populateUI();

    }

    /**
     * Stores the context the view was inflated with
     * @param context the context when the view is inflated
     */
    private void initVariables(Context context) {
        Log.d(TAG, "PresidiSedeCodiceView:initVariables");
        mContext = context;
    }

    /**
     * Init all the UI references needed in this view
     */
    private void initUiRefs() {
        Log.d(TAG, "PresidiSedeCodiceView:initUiRefs");
        matricolaLabel = findViewById(R.id.matricola_tv);
        numeroLabel = findViewById(R.id.numero_tv);
        ubicazioneLabel = findViewById(R.id.ubicazione_tv);
        mainLayout = findViewById(R.id.main_bg);
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");
        // Set once at creation. It reads listener and model when the click happens, so a later
        // setContextValues call changes what a click reports.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setContextValues, or with a null listener, are ignored.
                if (listener != null) {
                    listener.startCensimentoFor(model);
                }
            }
        });
    }


    private void populateUI() {
        // Each label reads "<label>: <value>". A null or empty value shows the placeholder string
        // instead. For example, numero "12" gives the numero label, then ": 12".
        String numeroText =
                AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.numero_presidio_sede) + ": " +
                (!Utils.isNullOrEmpty(model.numero) ? model.numero : AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.dati_presidio_non_disponibili_placeholder));
        String ubicazioneText =
                AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.ubicazione_presidio_sede) + ": " +
                (!Utils.isNullOrEmpty(model.ubicazione) ? model.ubicazione : AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.dati_presidio_non_disponibili_placeholder));

        // The matricola field shows vecchio_codice, not a matricola value.
        String matricolaText =
                AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.vecchio_codice) + ": " +
                (!Utils.isNullOrEmpty(model.vecchio_codice) ? model.vecchio_codice : AntincendioApp
                        .getAppContext()
                        .getResources()
                        .getString(R.string.dati_presidio_non_disponibili_placeholder));
        numeroLabel.setText(numeroText);
        ubicazioneLabel.setText(ubicazioneText);
        matricolaLabel.setText(matricolaText);

        // Lastly, check whether the presidio sede has already been censito and colour the background accordingly
        model.censito = AppDatabase.isPresidioSedeCensito(AntincendioApp.getAppContext(), model);
        // The line above overwrites model.censito from the database on every populate, so any
        // value the caller set is replaced. Censito items get a green background and all others a
        // gray one.
        if(model.censito) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.verde_ok));
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_5));
        }
    }

}
