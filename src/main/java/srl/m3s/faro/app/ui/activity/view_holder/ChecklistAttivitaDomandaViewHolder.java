/*
 * Binds one activity checklist question to a row with a Yes/No switch, where the checked state
 * means the non-anomalous answer and the unchecked state reveals the action panel. setData fills
 * the texts, tints the switch thumb, restores or defaults the answer through initDefaultAnswer,
 * and then attaches the change callback. Every answer goes to the CheckListAttivitaListener as a
 * question id plus "Y" or "N". setListener must be called before setData, because
 * initDefaultAnswer reports an answer during binding.
 */
package srl.m3s.faro.app.ui.activity.view_holder;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivitaModel;
import srl.m3s.faro.app.ui.activity.listener.CheckListAttivitaListener;

public class ChecklistAttivitaDomandaViewHolder extends BaseViewHolder<CheckListAttivitaModel> {

    private TextView domandaIdTv;
    private TextView domandaTexTv;
    private SwitchCompat switchAnswer;
    private LinearLayout azioneLl;
    private TextView azioneTv;
    /**
     * Assigned by setListener and dereferenced without a null check, both during binding and on
     * every toggle.
     */
    CheckListAttivitaListener listener;
    /**
     * The item currently bound, read by the switch callback, so a recycled holder reports answers
     * for its latest item.
     */
    CheckListAttivitaModel data;
    private static String TAG="ChecklistViewHolder";

    public ChecklistAttivitaDomandaViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_checklist_documentale_domanda);

        domandaIdTv = $(R.id.id_domanda_tv);
        domandaTexTv = $(R.id.testo_domanda_tv);
        switchAnswer = $(R.id.switch_domanda);
        azioneLl = $(R.id.azione_ll);
        azioneTv = $(R.id.azione_tv);
    }

    @Override
    public void setData(final CheckListAttivitaModel data) {
        this.data = data;
        String domanda = getContext().getResources().getString(R.string.domanda) + " " + data.checklist.getId_domanda();
        Log.d(TAG,"CheckListAttivitaModel per:"+data.attivita);
        Log.d(TAG,"CheckListAttivitaModel stato_censimento:"+data.checklist.getStato_censimento());

        domandaIdTv.setText(domanda);
        domandaTexTv.setText(data.checklist.getDomanda());

        azioneTv.setText(data.getAzione());
        // The action panel starts hidden; initDefaultAnswer shows it only when a stored answer
        // matches the anomalous one.
        azioneLl.setVisibility(View.GONE);
        azioneTv.setTextColor(data.getColorAzione(getContext()));

        // The thumb is green while checked (normal answer) and red otherwise, since the empty
        // state set matches any state.
        int[][] state = new int[][] {
                new int[] {android.R.attr.state_checked},  // checked
                new int[] {}                              // default
        };

        int[] color = new int[] {
                ContextCompat.getColor(getContext(),R.color.verde_ok_dimmed),
                ContextCompat.getColor(getContext(),R.color.rosso_faro)
        };
        ColorStateList myList = new ColorStateList(state, color);
        switchAnswer.setThumbTintList(myList);
        // Clears the previous binding's callback so the programmatic setChecked in
        // initDefaultAnswer cannot report an answer for the wrong question; the new callback is
        // attached only afterwards.
        switchAnswer.setOnCheckedChangeListener(null);
        initDefaultAnswer();
        switchAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // With risposta_anomale "N", checking sends "Y" and unchecking sends "N" (the
                // anomalous answer); any other value swaps both outputs.
                if (isChecked) {
                    azioneLl.setVisibility(View.GONE);

                    if(data.checklist.getRisposta_anomale().equalsIgnoreCase("N")) {
                        listener.onAnswer(data.checklist.getId_domanda(), "Y");
                    } else {
                        listener.onAnswer(data.checklist.getId_domanda(), "N");
                    }
                } else {
                    azioneLl.setVisibility(View.VISIBLE);

                    if(data.checklist.getRisposta_anomale().equalsIgnoreCase("N")) {
                        listener.onAnswer(data.checklist.getId_domanda(), "N");
                    } else {
                        listener.onAnswer(data.checklist.getId_domanda(), "Y");
                    }
                }
            }
        });
    }

    private void initDefaultAnswer() {
        // With no stored answer, the question defaults to the normal answer: the switch is
        // checked, the panel stays hidden, and the answer is reported so the listener holds a
        // value for the question.
        if (Utils.isNullOrEmpty(data.getPreviousAnswer())) {
            Log.d(TAG,"CKLIST:initDefaultAnswer");
            switchAnswer.setChecked(true);
            if(data.checklist.getRisposta_anomale().equalsIgnoreCase("N")) {
                listener.onAnswer(data.checklist.getId_domanda(), "Y");
            } else {
                listener.onAnswer(data.checklist.getId_domanda(), "N");
            }
        } else {
            // A stored answer is reported unchanged. The switch shows unchecked with the action
            // panel only when the stored answer equals risposta_anomale ignoring case, e.g.
            // anomalous "Y" and stored "y".
            Log.d(TAG,"CKLIST:initPresetAnswer" + data.getPreviousAnswer());
            listener.onAnswer(data.checklist.getId_domanda(), data.getPreviousAnswer());
            if(data.checklist.getRisposta_anomale().equalsIgnoreCase(data.getPreviousAnswer())) {
                switchAnswer.setChecked(false);
                azioneLl.setVisibility(View.VISIBLE);
            } else {
                switchAnswer.setChecked(true);
                azioneLl.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(CheckListAttivitaListener listener) {
        Log.d(TAG,"setListener");
        this.listener = listener;
    }
}
