/*
 * Renders each checklist question as a row with a two-position switch. The right (checked)
 * position means a normal answer and the left means the question's anomalous answer. The adapter
 * reads answers by question id from a map it never writes to. A toggle reports the new answer
 * through the listener and then rebinds the row, so the row shows the new value only if the
 * listener has stored it in that same map.
 */
package srl.m3s.faro.app.ui.shared.checklist

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.TipoAnomalia
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.TipoAnomaliaColorMapper

/**
 * tipoAttivita decides which of the question's action texts and state fields the rows display.
 */
class ChecklistAdapter(
    private val tipoAttivita: TipoAttivita,
    private val questions: List<ChecklistDomandaDomainModel>,
    private val answers: Map<Int, String>,
    private val listener: OnAnswerChangeListener
) : RecyclerView.Adapter<ChecklistAdapter.QuestionViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionViewHolder = QuestionViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_checklist_question, parent, false)
    )

    override fun onBindViewHolder(
        holder: QuestionViewHolder,
        position: Int
    ) {
        val model = questions[position]
        val answer = answers[model.idDomanda]
        // A question with no entry in the map is bound with an empty answer, which counts as
        // normal unless rispostaAnomale is itself empty.
        holder.bind(ChecklistUiModel(model, answer ?: ""), position)
    }

    override fun getItemCount(): Int = questions.size

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context

        private val questionTextTv: TextView = view.findViewById(R.id.question_text_tv)
        private val questionSwitch: SwitchCompat = view.findViewById(R.id.question_switch)
        private val actionLl = view.findViewById<LinearLayout>(R.id.action_ll)
        private val actionTv = view.findViewById<TextView>(R.id.action_tv)

        /**
         * The empty state set matches every state and the first matching entry wins, so it has to
         * stay after the checked entry; that gives a green thumb when checked and red otherwise.
         */
        private val thumbStates = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked), // Stato "checked" (spostato a destra/verde)
                intArrayOf() // Stato di default (spostato a sinistra/rosso)
            ),
            intArrayOf(
                // Colore thumb per lo stato checked (Verde)
                ContextCompat.getColor(view.context, R.color.verde_ok_dimmed),
                // Colore thumb per lo stato default (Rosso, usato di default)
                ContextCompat.getColor(view.context, R.color.rosso_faro)
            )
        )

        fun bind(data: ChecklistUiModel, position: Int) {
            // Reset listener to avoid mess during updates
            questionSwitch.setOnCheckedChangeListener(null)

            // The comparison ignores case, so with rispostaAnomale "N" and answer "n" the action
            // row is shown and the switch is placed on the left.
            actionLl.visibility = if (isAnswerAnomalous(data)) View.VISIBLE else View.GONE

            // If answer to the question is anomalous then the switch is positioned on the left
            // (anomalous answer) otherwise is positioned on the right (normal answer)
            questionSwitch.isChecked = !isAnswerAnomalous(data)
            questionTextTv.text = data.question.domanda
            actionTv.text = getAction(data.question)
            actionTv.setTextColor(getActionColor(data.question))

            questionSwitch.thumbTintList = thumbStates

            // The listener is attached only after isChecked has been set, so positioning the
            // switch programmatically above does not fire a callback.
            questionSwitch.setOnCheckedChangeListener { _, isChecked ->
                val answer = mapSwitchPositionToAnswer(data, isChecked)
                listener.onAnswerChange(data.question.idDomanda, answer)
                // Uses the position captured at bind time; the rebind reads the answer map again,
                // so it reflects the toggle only if the listener stored the answer.
                notifyItemChanged(position)
            }
        }

        private fun mapSwitchPositionToAnswer(data: ChecklistUiModel, isChecked: Boolean): String {
            return if (isChecked) {
                getNormalAnswer(data)
            } else {
                getAnomalousAnswer(data)
            }
        }

        /**
         * Returns the opposite of the anomalous answer: anomalous "Y" in any case gives "N", any
         * other value gives "Y".
         */
        private fun getNormalAnswer(data: ChecklistUiModel): String {
            return if (data.question.rispostaAnomale.equals("Y", true)) "N" else "Y"
        }

        private fun getAnomalousAnswer(data: ChecklistUiModel): String {
            return data.question.rispostaAnomale
        }

        private fun isAnswerAnomalous(data: ChecklistUiModel): Boolean {
            return data.answer.equals(data.question.rispostaAnomale, true)
        }

        private fun getAction(question: ChecklistDomandaDomainModel): String {
            // Activity types not listed here and null action fields both give an empty string.
            return when (tipoAttivita) {
                TipoAttivita.CENSIMENTO -> question.azioneCensimento
                TipoAttivita.CONTROLLO -> question.azioneControllo
                TipoAttivita.SORVEGLIANZA, TipoAttivita.ATTIVITA_INTERNA -> question.azioneSorveglianza
                else -> ""
            } ?: ""
        }

        private fun getActionColor(question: ChecklistDomandaDomainModel): Int {
            val state = when (tipoAttivita) {
                TipoAttivita.CENSIMENTO -> question.statoCensimento
                TipoAttivita.CONTROLLO -> question.statoControllo
                TipoAttivita.SORVEGLIANZA, TipoAttivita.ATTIVITA_INTERNA -> question.statoSorveglianza
                else -> null
            }
            // With no state for the activity type the action text is black; otherwise the state
            // string is parsed into a TipoAnomalia and coloured by the shared mapper.
            return if (state.isNullOrEmpty()) {
                context.getResources().getColor(R.color.black)
            } else {
                val anomaliaState = TipoAnomalia.fromString(state)
                TipoAnomaliaColorMapper.getColor(anomaliaState, context)
            }
        }
    }
}
