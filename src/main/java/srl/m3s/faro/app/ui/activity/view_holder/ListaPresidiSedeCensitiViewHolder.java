/*
 * Renders one group of already-surveyed equipment: a map entry whose key is the equipment type and
 * whose value is its list of models. The header shows the type name taken from
 * TipoPresidioRegistry and the list size. Each model gets a PresidiSedeCensitoView child inside a
 * collapsible container that the arrow button toggles.
 */
package srl.m3s.faro.app.ui.activity.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;

public class ListaPresidiSedeCensitiViewHolder extends BaseViewHolder<Map.Entry<TipoPresidio, ArrayList<DatiPresidioModel>>> {
    private final TextView tipologiaLabel = $(R.id.tipologia_tv);
    private final TextView totPresidiLabel = $(R.id.tot_presidi_sede_tv);
    private final LinearLayout presidiLl = $(R.id.presidi_ll);
    private final ImageButton expandButton = $(R.id.more_b);

    public ListaPresidiSedeCensitiViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_lista_presidi_sede_da_censire);
    }

    @Override
    public void setData(Map.Entry<TipoPresidio, ArrayList<DatiPresidioModel>> data) {




        // The type name comes from the registry lookup on the entry key, and the total is the list
        // size, so an empty list shows 0.
        String tipologiaString = AntincendioApp.getAppContext().getResources().getString(R.string.tipologia_presidio_sede) + ": " + TipoPresidioRegistry.getInstance().getName(data.getKey());
        String totPresidiString = AntincendioApp.getAppContext().getResources().getString(R.string.tot_presidi) + ": " +  data.getValue().size();

        tipologiaLabel.setText(tipologiaString);
        totPresidiLabel.setText(totPresidiString);

        // Recycled holders keep the children of their previous row, so they are cleared before the
        // new ones are added.
        presidiLl.removeAllViews();

        for (DatiPresidioModel presidio: data.getValue()) {
            // Writes the key's sigla into each model in the entry's list, changing the shared
            // objects rather than copies, before the child view reads them.
            presidio.setTipologia(data.getKey().getSigla());
            addPresidioCensitoItem(presidio);
        }

        // Toggles between GONE and VISIBLE with a matching arrow; setData does not reset
        // visibility, so a recycled holder starts in whatever state it was left.
        expandButton.setOnClickListener(view -> {
            if (presidiLl.getVisibility() == View.GONE) {
                presidiLl.setVisibility(View.VISIBLE);
                expandButton.setImageResource(R.drawable.arrow_top);
            } else {
                presidiLl.setVisibility(View.GONE);
                expandButton.setImageResource(R.drawable.arrow_bottom);
            }
        });
    }

    private void addPresidioCensitoItem(DatiPresidioModel data) {
        PresidiSedeCensitoView presidiSedeCensitoView = new PresidiSedeCensitoView(getContext());
        presidiSedeCensitoView.setContextValues(data);
        presidiLl.addView(presidiSedeCensitoView);
    }
}
