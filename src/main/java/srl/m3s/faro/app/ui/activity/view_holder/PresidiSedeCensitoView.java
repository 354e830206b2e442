/*
 * Read-only sub-view for one equipment item that has already been surveyed. Every constructor
 * inflates the layout into this vertical LinearLayout and looks up the labels. setContextValues
 * then stores a DatiPresidioModel and fills them in. The background is always the green "ok"
 * color, whatever the data.
 */
package srl.m3s.faro.app.ui.activity.view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;

public class PresidiSedeCensitoView  extends LinearLayout {

    private static final String TAG = "PresidiSedeCensitoView";
    private DatiPresidioModel model;
    private TextView matricolaLabel, numeroLabel,ubicazioneLabel;
    private ConstraintLayout mainLayout;

    public PresidiSedeCensitoView(Context context) {
        super(context);
        init(context);
    }

    public PresidiSedeCensitoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PresidiSedeCensitoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout children of this view, which the
     * findViewById calls in initUiRefs rely on, so inflation must come first.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.subviewholder_presidio_sede_da_censire_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initUiRefs();
    }

    /**
     * Must be called after construction and may be called again; each call overwrites the stored
     * model and rewrites every label.
     */
    public void setContextValues(DatiPresidioModel modelContext) {
        Log.d(TAG, "PresidiSedeCodiceView:setContextValues:" + modelContext);
        model = modelContext;
        populateUI();
    }

    private void initUiRefs() {
        Log.d(TAG, "PresidiSedeCodiceView:initUiRefs");
        matricolaLabel = findViewById(R.id.matricola_tv);
        numeroLabel = findViewById(R.id.numero_tv);
        ubicazioneLabel = findViewById(R.id.ubicazione_tv);
        mainLayout = findViewById(R.id.main_bg);
    }

    /**
     * Each field falls back to the "not available" placeholder when its value is null or empty.
     * For example, an empty ubicazione produces the ubicazione label, ": " and the placeholder
     * text.
     */
    private void populateUI() {
        //Se numero progressivo, ubicazione o vecchio codice non sono presenti si mostra il placeholder dei dati non disponibili
        String numero = AntincendioApp.getAppContext().getResources().getString(R.string.numero_presidio_sede) + ": " + (!Utils.isNullOrEmpty(model.getNumero_progressivo()) ? model.getNumero_progressivo() : AntincendioApp.getAppContext().getResources().getString(R.string.dati_presidio_non_disponibili_placeholder));
        String ubicazione = AntincendioApp.getAppContext().getResources().getString(R.string.ubicazione_presidio_sede) + ": " + (!Utils.isNullOrEmpty(model.getUbicazione()) ? model.getUbicazione() : AntincendioApp.getAppContext().getResources().getString(R.string.dati_presidio_non_disponibili_placeholder));
        String vecchioCodice = AntincendioApp.getAppContext().getResources().getString(R.string.vecchio_codice)  + ": " + (!Utils.isNullOrEmpty(model.getVecchio_codice()) ? model.getVecchio_codice() : AntincendioApp.getAppContext().getResources().getString(R.string.dati_presidio_non_disponibili_placeholder));

        numeroLabel.setText(numero);
        ubicazioneLabel.setText(ubicazione);
        // The matricola label is used to show the old code.
        matricolaLabel.setText(vecchioCodice);

        mainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.verde_ok));
    }
}
