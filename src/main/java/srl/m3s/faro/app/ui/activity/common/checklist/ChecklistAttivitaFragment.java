package srl.m3s.faro.app.ui.activity.common.checklist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivita;
import srl.m3s.faro.app.ui.activity.adapter.CheckListAdapter;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.CensimentoActivity;
import srl.m3s.faro.app.ui.activity.censimento.CensimentoLiberoActivity;
import srl.m3s.faro.app.ui.activity.controllo_sorveglianza.ControlloSorveglianzaActivity;
import srl.m3s.faro.app.ui.activity.listener.OnAnswerChangeListener;

/**
 * Shows the checklist questions for a presidio type, prefills their answers and hands the edited
 * answers and notes back to the hosting activity.
 */
public class ChecklistAttivitaFragment extends Fragment
        implements OnAnswerChangeListener {

    private final static String TAG = "ChecklistAttivitaFragment";

    private RecyclerView checklistRv;
    private TextView noDomandeTv;
    private Button annullaButton;
    private Button confermaButton;
    private TextView noteTv;
    private List<CheckListAttivita> questions = new ArrayList<>();
    private HashMap<Integer, String> answers = new HashMap<>();
    private String siglaTipoPresidio;
    private Constant.TipoAttivita tipoAttivita;
    private CheckListAdapter checklistAdapter;
    private OnFragmentInteractionListener fragmentInteractionListener;
    private HashMap<Integer, String> answersFromApi = new HashMap<>();
    private String notePrecedenti;

    public ChecklistAttivitaFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with its arguments in a Bundle, so they are read back in initVariables
     * and survive fragment re-creation.
     */
    public static ChecklistAttivitaFragment newInstance(
            @NonNull Context context,
            @NonNull Constant.TipoAttivita tipoAttivita,
            @Nullable String siglaTipoPresidio,
            @Nullable HashMap<Integer, String> answersFromCustomer,
            @Nullable String notePrecedenti) {

        // Crea il bundle con tutti i parametri necessari per il fragment
        Bundle args = new Bundle();

        // The enum is stored as its string form and rebuilt with fromStringToEnum, so both
        // conversions must agree for the same context.
        args.putString("TIPO_ATTIVITA_KEY",
                tipoAttivita.fromEnumToString(context));
        args.putString("SIGLIA_TIPO_PRESIDIO_KEY", siglaTipoPresidio);
        args.putString("NOTE_PRECEDENTI_KEY", notePrecedenti);
        // With no customer answers the key is left out, answersFromApi stays empty and every
        // question gets its default answer.
        if (answersFromCustomer != null) {
            Log.d(TAG, "CKLIST:SET");
            args.putSerializable("CHECKLIST_KEY", answersFromCustomer);
        }

        // Crea il nuovo fragment
        ChecklistAttivitaFragment fragment =
                new ChecklistAttivitaFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * If the activity does not implement OnFragmentInteractionListener, the listener stays null
     * and tapping annulla does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Recupera il listener per la comunicazione fragment-activity
        // tramite il quale gestire il back stack
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Effettua l'inflate dell'xml R.layout.fragment_checklist
        View parentView = inflater.inflate(R.layout.fragment_checklist,
                container, false);

        // Inizializza le variabili di istanza
        initVariables();

        // Recupera i riferimenti alle componenti Ui
        initUIRefs(parentView);

        // Configura opportunamente le componenti UI
        configUIRefs();

        // Carica la checklist dal DB
        loadChecklist();

        // Restituisce la view che deve essere mostrata in questo frame
        return parentView;

    }

    private void initVariables() {

        Bundle args = getArguments();
        String tipoAttivitaStr;

        if (args != null) {
            // Recupera il tipo di attività per il quale creare
            // la checklist (relativa al presidio)
            tipoAttivitaStr = args.getString("TIPO_ATTIVITA_KEY");
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(),
                    tipoAttivitaStr);

            // Sigla del presidio per il quale richiedere
            // la checklist (relativa al presidio)
            siglaTipoPresidio = args.getString("SIGLIA_TIPO_PRESIDIO_KEY");

            // Eventuali note precedenti
            notePrecedenti = args.getString("NOTE_PRECEDENTI_KEY","");

            if (args.getSerializable("CHECKLIST_KEY") != null &&
                    args.getSerializable("CHECKLIST_KEY") instanceof HashMap) {
                answersFromApi = (HashMap<Integer, String>) args.getSerializable("CHECKLIST_KEY");
            }

        }

    }

    private void initUIRefs(View parentView) {

        // Effettua il binding dei riferimenti alle componenti UI
        checklistRv = parentView.findViewById(R.id.checklist_rv);
        noDomandeTv = parentView.findViewById(R.id.no_checklist_tv);
        annullaButton = parentView.findViewById(R.id.annulla_b);
        confermaButton = parentView.findViewById(R.id.conferma_b);
        noteTv = parentView.findViewById(R.id.note_value_tv);

    }

    private void configUIRefs() {
        checklistRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));


        noteTv.setText(notePrecedenti);

        // Listener per il tap su annulla. In questo caso
        // viene ritornati nella schermata precedente
        annullaButton.setOnClickListener((view) -> {
            if (fragmentInteractionListener != null) {
                fragmentInteractionListener.popBackStack();
            }
        });

        // Listener per il tap su conferma. In questo caso
        // le risposte e le note vengono inviate all'activity
        confermaButton.setOnClickListener((view) -> sendChecklist());

    }

    /**
     * The DB query runs off the main thread; the UI is touched only after posting back to the main
     * looper.
     */
    private void loadChecklist() {

        // Recupera la checklist per il tipo di presidio
        // selezionato dall'utente

        final FragmentActivity activity = getActivity();
        AsyncTask.execute(() -> {
            Log.d(TAG, "RICHIEDO DOMANDE PER: " + siglaTipoPresidio);
            List<CheckListAttivita> tmp = AppDatabase.getInstance(activity).loadChecklist(siglaTipoPresidio);
            // The lists are replaced before the post, so populateUI always sees the questions and
            // answers from this query.
            setQuestions(tmp);
            new Handler(activity.getMainLooper()).post(() -> populateUI());
        });
    }

    /**
     * The adapter is set even when there are no questions; only the visibility decides whether the
     * list or the empty message is shown.
     */
    private void populateUI() {

        // Creo un'istanza di adapter per collegare la lista di domande
        // alla recycler view
        checklistAdapter = new CheckListAdapter(
                tipoAttivita, questions, answers,
                this);

        checklistRv.setAdapter(checklistAdapter);

        // Se non ho trovato domande per la sigla del presidio mostra
        // un messaggio nella text view contenuta nella variabile
        // noDomandeTv

        if (questions == null || questions.isEmpty()) {

            checklistRv.setVisibility(View.GONE);
            noDomandeTv.setVisibility(View.VISIBLE);

        } else {

            noDomandeTv.setVisibility(View.GONE);
            checklistRv.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Answers already received take precedence over defaults. If an id_domanda appears twice, the
     * question is listed twice but only the last answer for that id is kept.
     */
    private void setQuestions(List<CheckListAttivita> questionsFromDb) {

        this.questions = new ArrayList<>();
        this.answers = new HashMap<>();

        for (CheckListAttivita question : questionsFromDb) {
            int id_domanda = question.getId_domanda();
            String response = answersFromApi.get(id_domanda);

            if (response != null) {
                answers.put(id_domanda, response);
            } else {
                answers.put(id_domanda, getDefaultAnswer(question));
            }

            this.questions.add(question);
        }

    }

    /**
     * The default is the opposite of the anomalous answer: if "N" (any case) is anomalous the
     * default is "Y", otherwise "N".
     */
    private String getDefaultAnswer(CheckListAttivita questionFromDb) {
        if (questionFromDb.getRisposta_anomale().equalsIgnoreCase("N")) {
            return "Y";
        } else {
            return "N";
        }

    }

    /**
     * Answers and the current note text go only to the activity type matching tipoAttivita; any
     * other pairing sends nothing.
     */
    private void sendChecklist() {
        Log.d(TAG, "sendChecklist-->" + this.tipoAttivita);
        String notes = noteTv.getText().toString();
        switch (this.tipoAttivita) {
            case CENSIMENTO:
                if (getActivity() instanceof CensimentoActivity) {
                    ((CensimentoActivity) getActivity()).onCheckListDone(answers, notes);
                } else if (getActivity() instanceof CensimentoLiberoActivity) {
                    ((CensimentoLiberoActivity) getActivity()).onCheckListDone(answers, notes);
                }
                break;
            case CONTROLLO:
            case SORVEGLIANZA:
            case ATTIVITA_INTERNA:
                if (getActivity() instanceof ControlloSorveglianzaActivity) {
                    ((ControlloSorveglianzaActivity) getActivity()).onCheckListDone(answers, notes);
                }
                break;

        }

    }

    /**
     * Called by the adapter when an answer changes; it overwrites the entry for that question in
     * the shared map.
     */
    @Override
    public void onAnswerChange(Integer questionId, String answer) {
        answers.put(questionId, answer);
    }

}
