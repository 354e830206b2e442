/*
 * Binds one documentary checklist question to a row with a switch, where the checked state means
 * the normal answer and the unchecked state shows the anomaly type and required action. setData
 * fills the texts, tints the thumb, forces the default answer through initDefaultAnswer, and then
 * attaches the change callback. Each answer goes to the CheckListDocumentaleListener as id_domanda
 * plus "Y" or "N". No stored answer is read, so every bind starts checked, and setListener must
 * run before setData.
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
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentale;
import srl.m3s.faro.app.ui.activity.listener.CheckListDocumentaleListener;

public class ChecklistDocumentaleDomandaViewHolder extends BaseViewHolder<CheckListDocumentale> {

    private TextView domandaIdTv;
    private TextView domandaTexTv;
    private SwitchCompat switchAnswer;
    private LinearLayout azioneLl;
    private TextView azioneTv;
    /**
     * Must be assigned through setListener before setData, because initDefaultAnswer calls it
     * during binding.
     */
    CheckListDocumentaleListener listener;
    CheckListDocumentale data;

    private static String TAG="CheckDocumenDOMViewHolder";

    public ChecklistDocumentaleDomandaViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_checklist_documentale_domanda);

        domandaIdTv = $(R.id.id_domanda_tv);
        domandaTexTv = $(R.id.testo_domanda_tv);
        switchAnswer = $(R.id.switch_domanda);
        azioneLl = $(R.id.azione_ll);
        azioneTv = $(R.id.azione_tv);
    }

    @Override
    public void setData(final CheckListDocumentale data) {
        Log.d(TAG,"setData");
        this.data = data;

        String domanda = getContext().getResources().getString(R.string.domanda) + " " + data.getIdDomandaStr();

        domandaIdTv.setText(domanda);
        domandaTexTv.setText(data.domanda);

        // The action text is the localized description of tipo_anomalia, a line break, and then
        // the action itself.
        String azioneStr = Constant.TipoAnomalia.fromStringToEnum(data.tipo_anomalia).
                fromEnumToDescriptionString(getContext())+"\n"+data.azione;
        azioneTv.setText(azioneStr);
        azioneLl.setVisibility(View.GONE);


        // The thumb is green while checked and red in any other state.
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

        // Detaching the old callback first keeps setChecked(true) in initDefaultAnswer from
        // reporting an answer through a recycled row's previous callback.
        switchAnswer.setOnCheckedChangeListener(null);
        initDefaultAnswer();
        switchAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("TAG","onCheckedChanged");
                if (isChecked) {
                    azioneLl.setVisibility(View.GONE);

                    // With risposta_anomala "N", checking reports "Y" and unchecking reports "N";
                    // any other value swaps both outputs.
                    if(data.risposta_anomala.equalsIgnoreCase("N")) {
                        listener.onAnswer(data.id_domanda, "Y");
                    } else {
                        listener.onAnswer(data.id_domanda, "N");
                    }
                } else {
                    azioneLl.setVisibility(View.VISIBLE);

                    if(data.risposta_anomala.equalsIgnoreCase("N")) {
                        listener.onAnswer(data.id_domanda, "N");
                    } else {
                        listener.onAnswer(data.id_domanda, "Y");
                    }
                }
            }
        });

    }

    /**
     * Resets the row to checked and reports the matching answer, so each bound question gets an
     * initial value even if the user never touches the switch.
     */
    private void initDefaultAnswer() {
        Log.d(TAG,"initDefaultAnswer");
        switchAnswer.setChecked(true);
        if(data.risposta_anomala.equalsIgnoreCase("N")) {
            listener.onAnswer(data.id_domanda, "Y");
        } else {
            listener.onAnswer(data.id_domanda, "N");
        }
    }

    public void setListener(CheckListDocumentaleListener listener) {
        Log.d(TAG,"setListener");
        this.listener = listener;
    }
}
