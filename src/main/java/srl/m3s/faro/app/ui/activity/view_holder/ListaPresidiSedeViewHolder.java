/*
 * Renders one equipment entry from a PresidiSedeObject: its name, quantity and code count, plus
 * one PresidiSedeCodiceView per code inside a collapsible container. The activity type is passed
 * on to each child, which uses it to pick which date decides the child's background.
 * setTipoAttivita therefore has to be called with a non-null value before setData, because the
 * children switch on it.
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
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeCodiceObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeObject;

public class ListaPresidiSedeViewHolder extends BaseViewHolder<PresidiSedeObject> {
    private static String TAG = "ListaPresidiSedeViewHolder";
    PresidiSedeObject data;
    private TextView tipologiaLabel = $(R.id.tipologia_tv);
    private TextView nomeLabel = $(R.id.nome_tv);
    private TextView qtaLabel = $(R.id.qta_tv);
    private TextView totCodiciLabel = $(R.id.tot_presidi_sede_tv);
    private LinearLayout codiciLl = $(R.id.codici_ll);
    ImageButton expandButton = $(R.id.more_b);
    /**
     * Passed unchanged to every code child; a child switching on a null enum throws
     * NullPointerException.
     */
    private Constant.TipoAttivita tipoAttivita;

    public ListaPresidiSedeViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_lista_presidi_sede);
    }

    @Override
    public void setData(PresidiSedeObject data) {
        this.data = data;

        Log.d(TAG, "setData:data:" + data);

        String tipologiaTag = AntincendioApp.getAppContext().getResources().getString(R.string.tipologia_presidio_sede);
        String tipologia = data.getTipologia();

        String nomeString = AntincendioApp.getAppContext().getResources().getString(R.string.nome_presidio_sede) + ": " + data.getNome();
        String qtaString = AntincendioApp.getAppContext().getResources().getString(R.string.qta_presidio_sede) + ": " + data.getQta();
        String totCodiciString = AntincendioApp.getAppContext().getResources().getString(R.string.tot_codici) + ": " + data.getCodici().size();

        // The top label shows the name, as the existing note says, even though the view is called
        // the tipologia label.
        tipologiaLabel.setText(data.getNome());//Data nome contiene l'effettivo nome del presidio
        nomeLabel.setText(nomeString);
        qtaLabel.setText(qtaString);
        totCodiciLabel.setText(totCodiciString);

        // Removes the code views of the previous bind before this recycled holder adds new ones.
        codiciLl.removeAllViews();
        Log.d(TAG, "setData:data:#codici" + data.getCodici().size());
        for (PresidiSedeCodiceObject codice : data.getCodici()) {
            addCodiceItem(codice);
        }

        // Shows or hides the code list and swaps the arrow icon; the current visibility carries
        // over between binds.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codiciLl.getVisibility() == View.GONE) {
                    codiciLl.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.arrow_top);
                } else {
                    codiciLl.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.arrow_bottom);
                }
            }
        });
    }

    /**
     * Builds each child and fills it at once with the code and the current tipoAttivita.
     */
    private void addCodiceItem(PresidiSedeCodiceObject data) {
        Log.d(TAG, "PresidiSedeCodiceObject:data:" + data);
        PresidiSedeCodiceView presidiSedeCodiceView = new PresidiSedeCodiceView(getContext());
        presidiSedeCodiceView.setContextValues(data, tipoAttivita);
        codiciLl.addView(presidiSedeCodiceView);
    }

    public void setTipoAttivita(Constant.TipoAttivita tipoAttivita) {
        this.tipoAttivita = tipoAttivita;
    }
}
