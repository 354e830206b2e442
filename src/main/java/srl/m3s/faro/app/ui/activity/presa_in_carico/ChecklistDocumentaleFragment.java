/*
 * Shows the document checklist for one site, collects the answers and submits them as a take-over
 * request. Questions are read from the local database on a background thread and bound to the list
 * on the main thread, and each row reports into the answers map through onAnswer. Confirm sends
 * the map through PresaInCaricoAPI only when every question is answered and a token exists, or
 * queues it locally when there is no connection. A successful reply calls incrementPresidiInviati
 * and deletes the local record, and that database callback shows the server message and asks the
 * host to go on one second later.
 */
package srl.m3s.faro.app.ui.activity.presa_in_carico;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentale;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.ui.activity.adapter.CheckListDocumentaleAdapter;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.listener.CheckListDocumentaleListener;

public class ChecklistDocumentaleFragment extends Fragment
        implements CheckListDocumentaleListener,
        PresaInCaricoAPIListener,
        AsyncDbResponseListener {

    ///////////////////////////////
    // CLASS CONSTANTS
    ///////////////////////////////
    private static final String TAG = ChecklistDocumentaleFragment.class.getSimpleName();

    ///////////////////////////////
    // CLASS MEMBERS
    ///////////////////////////////
    private List<CheckListDocumentale> domande;
    /**
     * Set from the arguments in initVariables; idSede goes to the server, while all three ids
     * identify the local record deleted after success.
     */
    Integer idCliente;
    Integer idSede;
    Integer idAttivita;
    Constant.TipoAttivita tipoAttivita;
    /**
     * Answers keyed by question id; answering the same question again overwrites the old value, so
     * the size counts answered questions.
     */
    HashMap<Integer, String>  answers;

    ///////////////////////////////
    // UI VARIABLES
    ///////////////////////////////
    private View root;
    private CheckListDocumentaleAdapter checklistDocumentalesAdapter;
    private EasyRecyclerView checklistDocumentaleRecyclerView;
    private TextView noDomandeLabel;
    Button confermaButton;
    Button annullaButton;
    private OnFragmentInteractionListener fragmentInteractionListener;
    /**
     * Server message kept between the successful reply and the database callback that finally
     * displays it.
     */
    String presaInCaricoBEResponse = "";

    ///////////////////////////////
    //
    // CLASS METHODS
    //
    ///////////////////////////////
    ///////////////////////////////
    // LIFE CYCLE
    ///////////////////////////////
    public ChecklistDocumentaleFragment(){
        domande =  new ArrayList<>();
    }

    /**
     * Packs the ids and activity type into arguments so they survive recreation; putInt unboxes
     * the Integer ids, so none may be null.
     */
    public static ChecklistDocumentaleFragment newInstance(Context ctx, Constant.TipoAttivita tipoAttivita,
                                                           Integer idCliente, Integer idSede, Integer idAttivita){

        Bundle params = new Bundle();
        params.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(ctx));
        params.putInt("ID_CLIENTE_KEY", idCliente);
        params.putInt("ID_SEDE_KEY", idSede);
        params.putInt("ID_ATTIVITA_KEY", idAttivita);

        ChecklistDocumentaleFragment fragment = new ChecklistDocumentaleFragment();
        fragment.setArguments(params);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements the interaction interface; the cancel handler and
        // the delayed close check for null before using it.
        if (context instanceof OnFragmentInteractionListener) {
            this.fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_esegui_checklist_presa_in_carico, container, false);
        // Order matters: arguments and collections come first, then view lookups and click
        // handlers, and only then the load whose callback touches those views.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        fetchData();
        return root;
    }

    private void initVariables() {
        // get arguments from fragment
        Bundle args = getArguments();
        if(args != null){
            // Bundle.getInt yields 0 for a missing key, so an absent id becomes 0 rather than
            // null.
            this.idCliente = args.getInt("ID_CLIENTE_KEY");
            this.idSede = args.getInt("ID_SEDE_KEY");
            this.idAttivita = args.getInt("ID_ATTIVITA_KEY");
            String tipoAtt = args.getString("TIPO_ATTIVITA_KEY");
            this.tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(), tipoAtt);
        }

        domande = new ArrayList<>();
        answers = new HashMap<>();
        Log.d(TAG, "checklist sede:"+idSede);
    }

    private void initUIRefs(View root) {
        this.checklistDocumentaleRecyclerView = root.findViewById(R.id.checklistDocumentale_rv);
        this.noDomandeLabel = root.findViewById(R.id.no_checklist_documentale_tv);
        this.annullaButton = root.findViewById(R.id.annulla_b);
        this.confermaButton = root.findViewById(R.id.conferma_b);
    }

    private void configUIRefs() {
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentInteractionListener != null) {
                    fragmentInteractionListener.popBackStack();
                }
            }
        });

        confermaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentCheckList();
            }
        });
    }

    private void fetchData() {
        loadChecklistDocumentale();
    }

    private void populateUI() {
        // A new adapter is built on each call, so calling this again replaces the rows rather than
        // appending to them.
        checklistDocumentaleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        checklistDocumentalesAdapter = new CheckListDocumentaleAdapter(getContext(), this);
        checklistDocumentaleRecyclerView.setAdapter(checklistDocumentalesAdapter);

        // With no questions the list is hidden and the empty label is shown instead.
        if (domande != null && domande.size()>0) {
            checklistDocumentalesAdapter.addAll(domande);
            checklistDocumentaleRecyclerView.setVisibility(View.VISIBLE);
            noDomandeLabel.setVisibility(View.GONE);
        }
        else{
            checklistDocumentalesAdapter.clear();
            checklistDocumentaleRecyclerView.setVisibility(View.GONE);
            noDomandeLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAnswer(Integer idCheckListDoc, String answer) {
       // Only records the answer; nothing is sent until confirm is pressed.
       answers.put(idCheckListDoc, answer);
    }

    private void loadChecklistDocumentale(){
        // The activity is captured now because the background runnable needs a context for the
        // database and the main looper.
        final Context context = getActivity();
        Runnable r = new Runnable() {
            public void run() {
                AppDatabase db = AppDatabase.getInstance(context);
                // The query runs off the main thread through AsyncTask's executor, and its result
                // replaces domande before the UI is built.
                domande = db.loadCheckListDocumentale();

                Log.d(TAG, "#DOMANDE:"+domande.size());

                // Views may only be touched on the main thread, so populateUI is posted to the
                // main looper.
                final Handler uiHandler = new Handler(context.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        populateUI();
                    }
                });
            }
        };
        AsyncTask.execute(r);
    }

    /**
     * Opens a dialog with the customer name as title and the site info text as message; its only
     * button closes it.
     */
    public void onInfoPressed(ClienteSedeModel info){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(info.getCliente().nome_cliente);
        builder.setMessage(info.toString());

        String positiveText = getResources().getString(R.string.chiudi);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    private void sentCheckList() {
        // Needs the host to be PresaInCaricoActivity, which supplies the token and the progress
        // bar.
        PresaInCaricoActivity parent = (PresaInCaricoActivity) getActivity();

        // Every question must be answered: with 5 questions and 4 answers the error dialog
        // appears, and with no questions 0 equals 0, so the request is sent.
        boolean allques = (answers.size() == domande.size());
        if (allques) {
            String token = parent.getAntincendioApp().getActualToken();
            try {
                // The constructor is the call that may throw NoConnectionAvailableException, so
                // the catch runs before anything is posted.
                PresaInCaricoAPI api = new PresaInCaricoAPI(getActivity(), this);

                // Without a token nothing is sent and only a short toast is shown.
                if(token!=null){
                    parent.showProgress();
                    api.postPresaInCarico(token, idSede, answers);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_token_generic_message),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (BaseAPI.NoConnectionAvailableException e) {
                e.printStackTrace();
                onHideProgress();

                // The request is written to the local queue on a background thread, and
                // Utils.notifyAndFinish is then given the offline message.
                PresaInCaricoAPI.serializePresaInCaricoRequest(getContext(), token, idSede, answers);

                Utils.notifyAndFinish(getActivity(), getResources().getString(R.string.sent_request_failed_due_internet_connection));
            }

        }else{
            showError(getResources().getString(R.string.not_all_checklist_questions_are_answered));
        }
    }

    @Override
    public void onHideProgress() {
        // Called by the API when a reply yields no result, and by this fragment on failures and
        // after the database task.
        PresaInCaricoActivity parent = (PresaInCaricoActivity) getActivity();
        parent.hideProgress();
    }

    ///////////////////////////////
    //  Interface PresaInCaricoAPIListener implementation
    ///////////////////////////////
    @Override
    public void onCheckListSentResult(BaseResponseObject resp) {
        // On success the progress stays visible until onDbTaskCompleted, because the delete
        // reports back to this fragment asynchronously.
        if (resp.success){
            AppDatabase db = AppDatabase.getInstance(getActivity());
            // Defaults to a generic ok text, replaced by the server message when one is present.
            presaInCaricoBEResponse = getResources().getString(R.string.generic_ok_message);

            if (resp!=null && !Utils.isNullOrEmpty(resp.message)){
                presaInCaricoBEResponse = resp.message;
            }

            db.incrementPresidiInviati();
            // The ids are passed as strings; the result arrives in onDbTaskCompleted or
            // alertDbException.
            db.deletePresaInCarico(getContext(), ""+idCliente, ""+idSede, ""+idAttivita, this);
        }else{
            // On failure the server message, or a generic error when it is empty, is shown in a
            // dialog.
            onHideProgress();

            String error = getResources().getString(R.string.generic_error);

            if (resp!=null && !Utils.isNullOrEmpty(resp.message)){
                error = resp.message;
            }

            showError(error);
        }
    }

    private void delayFinishAfterLogout(final String message) {

        // Handler() binds to the calling thread's looper, so this must run on a looper thread such
        // as the main thread.
        Handler handler = new Handler();
        // The toast appears at once and goNextActivity runs 1000 ms later, which gives the message
        // time to show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragmentInteractionListener != null) {
                    fragmentInteractionListener.goNextActivity();
                }
            }
        }, 1000);

        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void showError(String errorMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(errorMessage);

        String positiveText = getResources().getString(R.string.chiudi);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    //////////////////////////////////////
    // interface asyncDbResponseListener implementation
    //////////////////////////////////////
    @Override
    public void onDbTaskCompleted(AsyncDbResponse result) {
        // Hides the spinner that was left on after a successful send.
        onHideProgress();
        AsyncDbResponse.EVENT eventOccurred = result.eventOccurred;

        // The removal event and any other event both lead to the same delayed close with the
        // stored server message.
        switch (eventOccurred){
            case rimossa_presa_in_carico:
                delayFinishAfterLogout(presaInCaricoBEResponse);
                break;
            default:
                delayFinishAfterLogout(presaInCaricoBEResponse);
        }
    }

    @Override
    public void alertDbException(JSONObject error) {
        // Builds the text from the error's message and code, with fallback strings when either key
        // is absent.
        showError(error.optString("message", "Messaggio di errore non disponibile.")+"\n\nCodice: "+error.optString("code", "mancante") );
    }

}
