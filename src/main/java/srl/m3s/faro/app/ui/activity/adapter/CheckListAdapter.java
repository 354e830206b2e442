/*
 * RecyclerView adapter that shows a checklist of questions, one row per question. Each row's
 * current answer is looked up by question id in the answers map passed in by the caller. A row's
 * switch is on when the answer differs from the question's anomalous answer and off when it
 * matches it. Toggling the switch reports the mapped answer through the listener and then rebinds
 * the row. The adapter never writes to the answers map itself, so a row shows the new state only
 * if that map is updated on the listener's side. The activity type chooses which action text and
 * status colour each question shows.
 */
package srl.m3s.faro.app.ui.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivita;
import srl.m3s.faro.app.ui.activity.common.checklist.ChecklistUiModel;
import srl.m3s.faro.app.ui.activity.listener.OnAnswerChangeListener;

public final class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.QuestionViewHolder> {
    private final List<CheckListAttivita> questions;
    private final Constant.TipoAttivita tipoAttivita;
    private final OnAnswerChangeListener listener;
    /**
     * Keyed by question id. A missing entry means unanswered, which shows the switch on and hides
     * the action row.
     */
    private final HashMap<Integer, String> answers;

    public CheckListAdapter(Constant.TipoAttivita tipoAttivita,
                            List<CheckListAttivita> questions,
                            HashMap<Integer, String> answers,
                            OnAnswerChangeListener listener) {
        this.tipoAttivita = tipoAttivita;
        this.questions = questions;
        this.answers = answers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checklist_question_view_holder, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        CheckListAttivita attivita = questions.get(position);
        String answer = answers.get(attivita.getId_domanda());

        holder.bind(new ChecklistUiModel(attivita, answer), position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public final class QuestionViewHolder extends RecyclerView.ViewHolder {
        private final Context context;

        private final TextView questionTextTv;
        private final SwitchCompat questionSwitch;

        private final LinearLayout actionLl;
        private final TextView actionTv;

        private final ColorStateList thumbStates;

        public QuestionViewHolder(@NonNull View view) {
            super(view);
            context = view.getContext();

            questionTextTv = view.findViewById(R.id.question_text_tv);
            questionSwitch = view.findViewById(R.id.question_switch);

            actionLl = view.findViewById(R.id.action_ll);
            actionTv = view.findViewById(R.id.action_tv);

            // The first matching state set wins, so the checked entry must come first. A checked
            // switch gets the dimmed green thumb, and the empty catch-all set gives every other
            // state red.
            int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{} // unchecked
            };

            int[] colors = new int[]{
                    ContextCompat.getColor(view.getContext(), R.color.verde_ok_dimmed),
                    ContextCompat.getColor(view.getContext(), R.color.rosso_faro)
            };

            thumbStates = new ColorStateList(states, colors);
        }

        public void bind(ChecklistUiModel data, int position) {
            // The old listener is removed before setChecked, so restoring the switch state on a
            // recycled row cannot fire the previous row's callback and report an answer nobody
            // gave.
            questionSwitch.setOnCheckedChangeListener(null);

            // Configura la presenza dell'Action TextView
            if (isAnswerAnomalous(data)) {
                // The action row is shown only for an anomalous answer. For example, with
                // risposta_anomale "N" a stored "n" matches regardless of case, so the row
                // appears.
                actionLl.setVisibility(View.VISIBLE);
            } else {
                actionLl.setVisibility(View.GONE);
            }

            // Reimposta lo Switch
            questionSwitch.setChecked(!isAnswerAnomalous(data));

            // Reimposta il testo della domanda
            questionTextTv.setText(data.getQuestion().getDomanda());

            // Reimposta il testo dell'azione
            actionTv.setText(getAction(data.getQuestion()));
            // The colour comes from the question's status field for the current activity type,
            // with black as the fallback.
            actionTv.setTextColor(getActionColor(data.getQuestion()));

            // Imposta il colore per lo thumb dello switch
            questionSwitch.setThumbTintList(thumbStates);

            // Imposta l'ascoltatore per il cambiamento di stato dello switch
            questionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // With risposta_anomale "Y", turning the switch off gives "Y" (anomalous) and
                // turning it on gives "N".
                String answer = mapSwitchPositionToAnswer(data, isChecked);

                // position is captured at bind time; notifyItemChanged then rebinds that row,
                // which reads the answer from the map again and refreshes both the action
                // visibility and the switch.
                listener.onAnswerChange(data.getQuestion().getId_domanda(), answer);

                // Aggiorna il colore dell'azione in base al nuovo valore
                notifyItemChanged(position);
            });
        }

        /**
         * On maps to the normal answer and off maps to the anomalous one.
         */
        private String mapSwitchPositionToAnswer(ChecklistUiModel data, boolean isChecked) {
            if (isChecked) {
                return getNormalAnswer(data);
            } else {
                return getAnomalousAnswer(data);
            }
        }

        /**
         * The normal answer is taken as the opposite of a Y/N anomalous answer: anomalous "Y" (in
         * any case) gives "N", and any other value gives "Y". A null risposta_anomale throws here.
         */
        private String getNormalAnswer(ChecklistUiModel data) {
            if (data.getQuestion().getRisposta_anomale().equalsIgnoreCase("Y"))
                return "N";
            else
                return "Y";
        }

        private String getAnomalousAnswer(ChecklistUiModel data) {
            return data.getQuestion().getRisposta_anomale();
        }

        /**
         * A null answer counts as not anomalous, and the comparison ignores case.
         */
        private boolean isAnswerAnomalous(ChecklistUiModel data) {
            return data.getAnswer() != null
                    && data.getAnswer().equalsIgnoreCase(data.getQuestion().getRisposta_anomale());
        }

        /**
         * SORVEGLIANZA and ATTIVITA_INTERNA share the surveillance action text. An activity type
         * with no case here gets an empty string.
         */
        private String getAction(CheckListAttivita question) {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    return question.getAzione_censimento();

                case SORVEGLIANZA:
                case ATTIVITA_INTERNA:
                    return question.getAzione_sorveglianza();

                case CONTROLLO:
                    return question.getAzione_controllo();
            }

            return "";
        }

        /**
         * Each branch converts a non-empty status string to TipoAnomalia and uses its alert
         * colour. A null or empty status breaks out to the black default.
         */
        private int getActionColor(CheckListAttivita question) {
            switch (tipoAttivita) {
                case CENSIMENTO: {
                    String stato_censimento = question.getStato_censimento();
                    if (!Utils.isNullOrEmpty(stato_censimento)) {
                        return Constant.TipoAnomalia.fromStringToEnum(stato_censimento).getColorAlert(context);
                    }
                    break;
                }

                case SORVEGLIANZA:
                case ATTIVITA_INTERNA: {
                    String stato_sorveglianza = question.getStato_sorveglianza();
                    if (!Utils.isNullOrEmpty(stato_sorveglianza)) {
                        return Constant.TipoAnomalia.fromStringToEnum(stato_sorveglianza).getColorAlert(context);
                    }
                    break;
                }

                case CONTROLLO: {
                    String stato_controllo = question.getStato_controllo();
                    if (!Utils.isNullOrEmpty(stato_controllo)) {
                        return Constant.TipoAnomalia.fromStringToEnum(stato_controllo).getColorAlert(context);
                    }
                    break;
                }
            }

            // Reached when the status is empty or the activity type has no case above.
            return context.getResources().getColor(R.color.black);
        }
    }
}
