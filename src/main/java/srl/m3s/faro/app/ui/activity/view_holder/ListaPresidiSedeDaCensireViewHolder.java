/*
 * Renders one group of equipment still to be surveyed, taken from a PresidiTipoToListModel. The
 * header shows the type name and the item count, and each DatiPresidioDaCensireObject becomes a
 * PresidiSedeDaCensireView child inside a collapsible container. The activity id and listener are
 * copied into the items and children while setData runs, so setIdAttivita and setListener must be
 * called before setData for them to take effect.
 */
package srl.m3s.faro.app.ui.activity.view_holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiTipoToListModel;
import srl.m3s.faro.app.ui.activity.censimento.listener.PresidioDaCensireListener;

public class ListaPresidiSedeDaCensireViewHolder extends BaseViewHolder<PresidiTipoToListModel> {
    private static String TAG = "ListaPresidiSedeViewHolder";
    PresidiTipoToListModel data;
    PresidioDaCensireListener listener;
    /**
     * Stays -1 in every item whose holder never received setIdAttivita before binding.
     */
    int id_attivita = -1;

    private TextView tipologiaLabel = $(R.id.tipologia_tv);
    private TextView totPresidiLabel = $(R.id.tot_presidi_sede_tv);
    private LinearLayout presidiLl = $(R.id.presidi_ll);
    ImageButton expandButton = $(R.id.more_b);

    public ListaPresidiSedeDaCensireViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_lista_presidi_sede_da_censire);
    }

    @Override
    public void setData(PresidiTipoToListModel data) {
        this.data = data;

        Log.d(TAG, "setData:data:" + data);

        // The type name comes from the registry, and the total counts the items still to be
        // surveyed.
        String tipologiaString = AntincendioApp.getAppContext().getResources().getString(R.string.tipologia_presidio_sede) + ": " + TipoPresidioRegistry.getInstance().getName(data.getTipoPresidio());
        String totPresidiString = AntincendioApp.getAppContext().getResources().getString(R.string.tot_presidi) + ": " +  data.getPresidiDaCensire().size();

        tipologiaLabel.setText(tipologiaString);
        totPresidiLabel.setText(totPresidiString);

        // Children from an earlier bind of this recycled holder are removed first, so rows do not
        // pile up.
        presidiLl.removeAllViews();

        for (DatiPresidioDaCensireObject presidio: data.getPresidiDaCensire()) {
            // Each item is stamped with the current activity id and the type's sigla, changing the
            // model objects in place before they are passed to the child view.
            presidio.id_attivita = id_attivita;
            presidio.tipologia = data.getTipoPresidio().getSigla();
            addPresidioDaCensireItem(presidio);
        }



        // Collapses or expands the item list and flips the arrow; the visibility left by a
        // previous bind is not reset.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presidiLl.getVisibility() == View.GONE) {
                    presidiLl.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.arrow_top);
                } else {
                    presidiLl.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.arrow_bottom);
                }
            }
        });
    }

    private void addPresidioDaCensireItem(DatiPresidioDaCensireObject data) {
        Log.d(TAG, "PresidiSedeCodiceObject:data:" + data);
        PresidiSedeDaCensireView presidioCensitoView = new PresidiSedeDaCensireView(getContext());
        // The listener is handed over here, at construction, so a later setListener does not reach
        // children that already exist.
        presidioCensitoView.setContextValues(data, listener);
        presidiLl.addView(presidioCensitoView);
    }

    public void setListener(PresidioDaCensireListener listener) {
        this.listener = listener;
    }
    public void setIdAttivita(int id_attivita) {
        this.id_attivita = id_attivita;
    }
}
