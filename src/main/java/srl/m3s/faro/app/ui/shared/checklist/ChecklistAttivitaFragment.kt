/*
 * Shows the checklist for one presidio type, seeded with answers passed through navigation, and
 * hands the user's edits plus the note text to the hosting WorkflowActivity. Setup runs in this
 * order: navigation arguments are read, views are bound and configured, then questions are loaded
 * from the activity in a coroutine. setQuestions builds a fresh answer map, and populateUI gives
 * that map to the adapter. onAnswerChange writes into the same map, so both the adapter's rebinds
 * and sendChecklist see the toggles.
 */
package srl.m3s.faro.app.ui.shared.checklist

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ChecklistDomandaDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.BaseAppFragment
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowActivity

@AndroidEntryPoint(BaseAppFragment::class)
class ChecklistAttivitaFragment : Hilt_ChecklistAttivitaFragment(), OnAnswerChangeListener {

    override fun layoutResId(): Int = R.layout.fragment_checklist

    private val args by navArgs<ChecklistAttivitaFragmentArgs>()

    private lateinit var tipoAttivita: TipoAttivita
    private lateinit var siglaTipoPresidio: String
    private var notePrecedenti: String? = null

    private lateinit var checklistRv: RecyclerView
    private lateinit var noDomandeTv: TextView
    private lateinit var noteTv: TextView
    private lateinit var annullaButton: Button
    private lateinit var confermaButton: Button

    private var questions: MutableList<ChecklistDomandaDomainModel> = ArrayList()
    /**
     * setQuestions replaces this map before the adapter is created and the adapter keeps that
     * instance. Reassigning it later would stop edits from reaching the rows.
     */
    private var answers: HashMap<Int, String> = HashMap()
    private var answersFromApi: Map<Int, String> = emptyMap()

    override fun onInitVariables() {
        tipoAttivita = TipoAttivitaDisplayMapper.fromDisplayString(requireContext(), args.tipoAttivita)
        siglaTipoPresidio = args.siglaTipoPresidio
        notePrecedenti = args.notePrecedenti

        // The argument is used only when it is a Map, and the cast does not check its keys or
        // values. Any other value leaves answersFromApi empty, so every question falls back to its
        // default answer.
        val answers = args.answers
        if (answers is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            answersFromApi = answers as Map<Int, String>
        }
    }

    override fun onInitViews(root: View) {
        checklistRv = root.findViewById(R.id.checklist_rv)
        noDomandeTv = root.findViewById(R.id.no_checklist_tv)
        annullaButton = root.findViewById(R.id.annulla_b)
        confermaButton = root.findViewById(R.id.conferma_b)
        noteTv = root.findViewById(R.id.note_value_tv)
    }

    override fun onConfigViews() {
        checklistRv.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        noteTv.text = notePrecedenti

        setupBackButton(annullaButton)

        confermaButton.setOnClickListener {
            sendChecklist()
        }

        loadChecklist()
    }

    private fun loadChecklist() {
        lifecycleScope.launch {
            // Without a WorkflowActivity host no questions are loaded and the empty-state text is
            // shown.
            val workflow = activity as? WorkflowActivity

            val questionsFromDb: List<ChecklistDomandaDomainModel> =
                workflow?.loadChecklist(siglaTipoPresidio)
                    ?: emptyList()

            // This must run before populateUI so the adapter receives the rebuilt question list
            // and answer map.
            setQuestions(questionsFromDb)

            // Attività su main thread tramite una suspending function
            withContext(Dispatchers.Main) {
                populateUI()
            }
        }
    }

    private fun populateUI() {
        val adapter = ChecklistAdapter(tipoAttivita, questions, answers, this)

        checklistRv.adapter = adapter

        if (questions.isNotEmpty()) {
            noDomandeTv.visibility = View.GONE
            checklistRv.visibility = View.VISIBLE
        } else {
            checklistRv.visibility = View.GONE
            noDomandeTv.visibility = View.VISIBLE
        }
    }

    private fun setQuestions(questionsFromDb: List<ChecklistDomandaDomainModel>) {
        questions = ArrayList()
        answers = HashMap()

        questionsFromDb.forEach { question ->
            val id = question.idDomanda
            // A navigation answer wins for its question id. Keys with no matching question are
            // dropped, because only ids of the loaded questions are copied.
            val answer = answersFromApi[id] ?: getDefaultAnswer(question)
            answers[id] = answer
            questions.add(question)
        }
    }

    /**
     * Defaults to the non-anomalous answer: anomalous "N" gives "Y", and any other value gives
     * "N".
     */
    private fun getDefaultAnswer(question: ChecklistDomandaDomainModel): String = if (question.rispostaAnomale.equals("N", ignoreCase = true)) "Y" else "N"

    private fun sendChecklist() {
        // The submitted note is whatever noteTv shows, which starts as the previous notes from the
        // arguments, or empty when the text is null.
        val note = noteTv.text?.toString() ?: ""
        (activity as? WorkflowActivity)?.submitChecklist(
            answers,
            note
        )
    }
    override fun onAnswerChange(
        questionId: Int,
        answer: String
    ) {
        // Overwrites the entry for the toggled question in the map the adapter reads, so the
        // rebind that follows shows the new answer.
        answers[questionId] = answer
    }
}
