/*
 * Sub-view for one equipment code at a site. It shows the code, number, location and the dates of
 * the last check, surveillance and internal activity. Construction inflates the layout and looks
 * up the labels. setContextValues stores the model and activity type, then populateUI fills the
 * labels and colors the background. The color depends on whether the date that matches the
 * activity type is less than 15 days old.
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
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.util.DateUtils;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeCodiceObject;

public class PresidiSedeCodiceView extends LinearLayout {
    private static String TAG = "PresidiSedeCodiceView";
    PresidiSedeCodiceObject model;
    private TextView codiceLabel, numeroLabel, ubicazioneLabel, ultimoControlloLabel, ultimaSorveglianzaLabel, ultimaAttivitaInternaLabel;
    private ConstraintLayout mainLayout;
    private Constant.TipoAttivita tipoAttivita;
    /**
     * The construction context; populateUI reads strings through the application context and
     * colors through getContext() instead.
     */
    private Context mContext;

    public PresidiSedeCodiceView(Context context) {
        super(context);
        init(context);
    }

    public PresidiSedeCodiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PresidiSedeCodiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PresidiSedeCodiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before initUiRefs can find its children by id.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.subviewholder_presidio_sede_codice_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        initVariables(context);
        initUiRefs();
        configUiRefs();
    }

    /**
     * tipoAttivita is stored before populateUI because isPresidioStateValid switches on it, and a
     * null value would throw NullPointerException there.
     */
    public void setContextValues(PresidiSedeCodiceObject modelContext, Constant.TipoAttivita tipoAttivita) {
        Log.d(TAG, TAG + ":setContextValues:" + modelContext);
        model = modelContext;
        this.tipoAttivita = tipoAttivita;
        populateUI();
    }

    private void initVariables(Context context) {
        Log.d(TAG, TAG + ":initVariables");
        mContext = context;
    }


    private void initUiRefs() {
        Log.d(TAG, TAG + ":initUiRefs");
        codiceLabel = findViewById(R.id.codice_tv);
        numeroLabel = findViewById(R.id.numero_tv);
        ubicazioneLabel = findViewById(R.id.ubicazione_tv);
        ultimoControlloLabel = findViewById(R.id.ultimo_controllo_tv);
        ultimaSorveglianzaLabel = findViewById(R.id.ultima_sorveglianza_tv);
        ultimaAttivitaInternaLabel = findViewById(R.id.ultima_attivita_interna_tv);
        mainLayout = findViewById(R.id.main_bg);
    }

    private void configUiRefs() {
        Log.d(TAG, "configUiRefs");
    }

    private void populateUI() {
        // Model values are joined to the labels as returned; string concatenation prints a null
        // value as the text "null".
        String codice = AntincendioApp.getAppContext().getResources().getString(R.string.codice_presidio_sede) + ": " + model.getCodice();
        String numero = AntincendioApp.getAppContext().getResources().getString(R.string.numero_presidio_sede) + ": " + model.getNumero();
        String ubicazione = AntincendioApp.getAppContext().getResources().getString(R.string.ubicazione_presidio_sede) + ": " + model.getUbicazione();
        String ultimoControllo = AntincendioApp.getAppContext().getResources().getString(R.string.ultimo_controllo) + ": " + model.getUltimoControlloFormattedString();
        String ultimaSorveglianza = AntincendioApp.getAppContext().getResources().getString(R.string.ultima_sorveglianza) + ": " + model.getUltimaSorveglianzaFormattedString();
        String ultimaAttivita = AntincendioApp.getAppContext().getResources().getString(R.string.ultima_attivita_interna) + ": " + model.getUltimaAttivitaInternaFormattedString();

        codiceLabel.setText(codice);
        numeroLabel.setText(numero);
        ubicazioneLabel.setText(ubicazione);
        ultimoControlloLabel.setText(ultimoControllo);
        ultimaSorveglianzaLabel.setText(ultimaSorveglianza);
        ultimaAttivitaInternaLabel.setText(ultimaAttivita);

        // Green marks a recent activity of the current type; gray marks any other case.
        if (isPresidioStateValid(model)) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.verde_ok));
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_5));
        }
    }

    /**
     * Picks the date that matches tipoAttivita and returns true only if the date is non-null and
     * DateUtils returns a non-null difference below 15. For example, 14 days gives true and 15
     * gives false. Enum values not listed fall through to false.
     */
    private boolean isPresidioStateValid(PresidiSedeCodiceObject model) {
        switch (tipoAttivita) {
            case CONTROLLO:
                if (model.getUltimo_controllo() != null) {
                    //Lo stato è valido se l'attività risale a meno di 15 giorni fa
                    Long diffDays = DateUtils.getDaysDifferenceFromNow(model.getUltimo_controllo());
                    if (diffDays != null && diffDays < 15)
                        return true;
                }
                break;
            case SORVEGLIANZA:
                if (model.getUltima_sorveglianza() != null) {
                    Long diffDays = DateUtils.getDaysDifferenceFromNow(model.getUltima_sorveglianza());
                    if (diffDays != null && diffDays < 15)
                        return true;
                }
                break;
            case ATTIVITA_INTERNA:
                if (model.getUltima_attivita_interna() != null) {
                    Long diffDays = DateUtils.getDaysDifferenceFromNow(model.getUltima_attivita_interna());
                    if (diffDays != null && diffDays < 15)
                        return true;
                }
                break;
        }
        return false;
    }
}
