/*
 * Shows a site's equipment list and the actions that close, suspend or restart the current
 * activity. The list comes from the response cached in AppDatabase. When none is cached, fetchData
 * posts the parent activity's QR code to PresidiSedeAPI, and the answer comes back through the
 * PresidiSedeAPIListener callbacks, which cache it and redraw. The fields presidi and
 * presidiSedeResponseObject are shared between fetching and drawing, and the title counts come
 * from the response object. Closing hands off to the host's report flow and then clears the cached
 * response and QR code. Restart and suspend clear both and finish the host.
 */
package srl.m3s.faro.app.ui.activity.presidi_sede;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.adapter.ListaPresidiSedeAdapter;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.ChiudiAttivitaResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.controllo_sorveglianza.ControlloSorveglianzaActivity;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPI;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPIListener;

public class ListaPresidiSedeFragment extends Fragment implements PresidiSedeAPIListener{

    private static final String TAG = ListaPresidiSedeFragment.class.getSimpleName();
    private Constant.TipoAttivita tipoAttivita;
    /**
     * -1 means no known activity id; onChiudiAttivitaSentResult then uses the id returned by the
     * server.
     */
    private int idAttivita = -1;
    private String idSede = "";

    private OnFragmentInteractionListener fragmentInteractionListener;
    /**
     * Set only when the host is ListaPresidiSedeActivity. When it is null, fetchData draws an
     * empty list, because the token and the QR code come from it.
     */
    private ListaPresidiSedeActivity parentActivity;

    private TextView noActivitiesTv;
    private EasyRecyclerView activitiesRV;
    private Button eseguiControlloB;
    private Button eseguiSorveglianzaB;
    private Button nuovaAttivitaB;
    private Button chiudiAttivitaB;
    private Button sospendiAttivitaB;
    private ListaPresidiSedeAdapter listaPresidiSedeAdapter;

    /**
     * Either read from the cache or received from the API. populateUIOnMainThread reads the counts
     * and rows from it, and closing passes it to the report flow.
     */
    private PresidiSedeResponseObject presidiSedeResponseObject;
    /**
     * A null list and an empty list both show the no-activities message instead of the list.
     */
    private List<PresidiSedeObject> presidi = new ArrayList<>();


    public ListaPresidiSedeFragment() {
        // Required empty public constructor
    }

    /**
     * The type is stored in its string form through fromEnumToString so initVariables can convert
     * it back. The QR code goes into the arguments, while fetchData uses the parent activity's
     * copy.
     */
    public static ListaPresidiSedeFragment newInstance(Context context, String initialQRCode,
                                                       Constant.TipoAttivita tipoAttivita, int idAttivita, String idSede) {
        ListaPresidiSedeFragment fragment = new ListaPresidiSedeFragment();
        Bundle args = new Bundle();
        args.putString("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE", initialQRCode);
        args.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(context));
        args.putInt("ID_ATTIVITA_KEY", idAttivita);
        args.putString("ID_SEDE_KEY", idSede);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }

        if(getActivity() instanceof ListaPresidiSedeActivity){
            parentActivity = (ListaPresidiSedeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are parsed before the views are configured because configUIRefs branches on
        // tipoAttivita. fetchData runs last so the list views exist before populateUI touches
        // them.
        View view = inflater.inflate(R.layout.fragment_controllo_presidi_sede, container, false);
        initVariables();
        initUIRefs(view);
        configUIRefs();
        fetchData();
        return view;
    }

    /**
     * Missing arguments or a missing type throw IllegalStateException and so fail view creation.
     * The activity id defaults to -1 and the site to "".
     */
    private void initVariables(){
        Bundle config = getArguments();
        if (config != null) {
            String tipoAttivitaString = config.getString("TIPO_ATTIVITA_KEY");
            if(tipoAttivitaString != null){
                this.tipoAttivita = Constant.TipoAttivita.fromStringToEnum(requireContext(), tipoAttivitaString);
            } else {
                throw new IllegalStateException("Tipo attivita is required");
            }
            idAttivita = config.getInt("ID_ATTIVITA_KEY", -1);
            idSede = config.getString("ID_SEDE_KEY", "");
        } else {
            throw new IllegalStateException("Config args are required");
        }
    }

    private void initUIRefs(View view){
        noActivitiesTv = (TextView) view.findViewById(R.id.no_activities_tv);
        activitiesRV = (EasyRecyclerView) view.findViewById(R.id.activities_rv);
        eseguiControlloB = (Button) view.findViewById(R.id.attivita_di_controlllo_esegui_b);
        eseguiSorveglianzaB = (Button) view.findViewById(R.id.attivita_di_sorveglianza_esegui_b);
        nuovaAttivitaB = (Button) view.findViewById(R.id.nuova_attivita_b);
        chiudiAttivitaB = (Button) view.findViewById(R.id.chiudi_attivita_b);
        sospendiAttivitaB = (Button) view.findViewById(R.id.sospendi_attivita_b);

    }

    private void configUIRefs(){
        // SORVEGLIANZA and ATTIVITA_INTERNA show only the surveillance button, stretched to full
        // width with zero margins; every other type shows only the control button. Both buttons
        // open the same activity.
        if(tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA || tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA){
            eseguiControlloB.setVisibility(View.GONE);
            eseguiSorveglianzaB.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            eseguiSorveglianzaB.setLayoutParams(params);
        } else {
            eseguiControlloB.setVisibility(View.VISIBLE);
            eseguiSorveglianzaB.setVisibility(View.GONE);
        }
        // Internal activities label the button with the current internal activity name held by the
        // application object.
        if(tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA){
            FragmentActivity fa = getActivity();
            if(fa instanceof BaseActivity){
                BaseActivity base = (BaseActivity) fa;
                String actualAttivitaInternaName = base.getAntincendioApp().getActualAttivitaInternaName();
                eseguiSorveglianzaB.setText(actualAttivitaInternaName);
            }
        }
        nuovaAttivitaB.setOnClickListener(v -> openConfirmNuovaAttivita());
        chiudiAttivitaB.setOnClickListener(v -> openConfirmChiudiAttivita());
        sospendiAttivitaB.setOnClickListener(v -> openConfirmSospendiAttivita());
        eseguiControlloB.setOnClickListener(v ->navigateToControlloSorveglianzaActivity());
        eseguiSorveglianzaB.setOnClickListener(v ->navigateToControlloSorveglianzaActivity());
    }

    /**
     * Uses the cache first: a stored response is drawn at once. Example: nothing cached,
     * connectivity present, a token and a non-empty QR code: the progress bar is shown,
     * postPresidiSede is sent, and the list is drawn later in onPresidiSedeSentResult. Without
     * connectivity, a token or a QR code, only a toast appears and the list is not redrawn.
     */
    public void fetchData() {
        // The response object is not needed on this path because the list is empty, so
        // populateUIOnMainThread never reads it.
        if(parentActivity == null){
            Log.d(TAG, "parentActivity == NULL");
            presidi = new ArrayList<>();
            populateUI();
            return;
        }
        presidiSedeResponseObject = AppDatabase.getLastPresidiSedeResponse(getContext());
        if(presidiSedeResponseObject == null){//sento la richiesta alle API
            boolean connectionAvailable = Utils.isConnectivityAvailable(getActivity());
            if(connectionAvailable){
                try {
                    PresidiSedeAPI presidiSedeAPI = new PresidiSedeAPI(getActivity(), this);
                    String tokenUtente = parentActivity.getAntincendioApp().getActualToken();

                    if(tokenUtente != null && !Utils.isNullOrEmpty(parentActivity.initialCodiceQRSede)){
                        parentActivity.showProgress();
                        presidiSedeAPI.postPresidiSede(tokenUtente, parentActivity.initialCodiceQRSede);

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
                    }
                } catch (BaseAPI.NoConnectionAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            presidi = presidiSedeResponseObject.getPresidi();
            populateUI();
        }
    }

    private void populateUI(){
        // Views may only be touched on the main thread. From any other thread the drawing is
        // posted to the activity's main looper and runs later.
        if(Looper.myLooper() == Looper.getMainLooper()){
            populateUIOnMainThread();
        } else {
            Handler mainHandler = new Handler(getActivity().getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    populateUIOnMainThread();
                }
            };
            mainHandler.post(myRunnable);
        }

    }

    /**
     * Creates a new layout manager and adapter on each call, so a repeated fetch replaces the rows
     * instead of appending to them. The rows are taken from presidiSedeResponseObject, which
     * matches presidi because each path that fills presidi sets both from the same response.
     */
    private void populateUIOnMainThread(){
        Log.d(TAG, "populateUI");
        int numTotaleCodici = 0;
        int numTotaleCodiciLavorati = 0;

        activitiesRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listaPresidiSedeAdapter = new ListaPresidiSedeAdapter(getActivity(), tipoAttivita);
        activitiesRV.setAdapter(listaPresidiSedeAdapter);
        if(presidi != null){
            if(!presidi.isEmpty()){
                numTotaleCodici = presidiSedeResponseObject.getNumTotaleCodici();
                numTotaleCodiciLavorati = presidiSedeResponseObject.getNumTotaleCodiciLavorati();
                noActivitiesTv.setVisibility(View.GONE);
                activitiesRV.setVisibility(View.VISIBLE);
                listaPresidiSedeAdapter.addAll(presidiSedeResponseObject.getPresidi());
                listaPresidiSedeAdapter.notifyDataSetChanged();
                Log.d(TAG, "populateUI:listaPresidiSedeAdapter.addAll:" + presidi.size());
            } else {
                noActivitiesTv.setVisibility(View.VISIBLE);
                activitiesRV.setVisibility(View.GONE);
            }
        } else {
            Log.d(TAG, "populateUI:numCommesse:ko");
            noActivitiesTv.setVisibility(View.VISIBLE);
            activitiesRV.setVisibility(View.GONE);
        }

        if(parentActivity != null){
            String stringaTitoloListaPresidi = "";
            // Example: 12 codes with 5 worked gives the presidi label followed by " (5/12)". With
            // zero codes only " (0)" is added.
            if(numTotaleCodici == 0){
                stringaTitoloListaPresidi = getResources().getString(R.string.presidi) + " ("+numTotaleCodici +")";
            } else {
                stringaTitoloListaPresidi = getResources().getString(R.string.presidi) + " ("+numTotaleCodiciLavorati +"/" + numTotaleCodici +")";
            }
            parentActivity.updateIntestazioneAttivita(stringaTitoloListaPresidi);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPresidiSedeSentResult(PresidiSedeResponseObject presidiSedeResponseObject) {
        // The response is cached first, so later fetchData calls and new screen instances use it
        // without another request.
        this.presidiSedeResponseObject = presidiSedeResponseObject;
        AppDatabase.saveLastPresidiSedeResponse(getContext(), presidiSedeResponseObject);
        presidi = this.presidiSedeResponseObject.getPresidi();
        Log.d(TAG, "onPresidiSedeSentResult:\n\n" + presidiSedeResponseObject.toString());
        if(parentActivity != null){
            parentActivity.hideProgress();
        }
        populateUI();
    }

    @Override
    public void onPresidiSedeSentErrorResult(String payload) {
        if(parentActivity != null){
            parentActivity.hideProgress();
        }
        Toast.makeText(getActivity(), payload, Toast.LENGTH_SHORT).show();
        // The previous list, possibly empty, is redrawn so the empty message and the title still
        // update after a failure.
        populateUI();
    }

    @Override
    public void onHideProgress() {
        if(parentActivity != null){
            parentActivity.hideProgress();
        }    }
    /**
     * Restart: confirming drops the cached response and QR code and finishes the host, so the next
     * opening starts from the QR scanner. The negative button only dismisses.
     */
    public void openConfirmNuovaAttivita(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.nuova_attivita_messaggio_conferma));
        builder.setPositiveButton(getResources().getString(R.string.si),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppDatabase.clearLastPresidiSedeResponse(getActivity());
                        AppDatabase.clearLastInitialQRCodeReadForPresidiSede(getActivity());
                        getActivity().finish();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    /**
     * Confirming clears the cache and finishes locally, in the same way as restart, with no
     * request to the server.
     */
    public void openConfirmSospendiAttivita(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.sospendi_attivita_messaggio_conferma));
        builder.setPositiveButton(getResources().getString(R.string.si),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppDatabase.clearLastPresidiSedeResponse(getActivity());
                AppDatabase.clearLastInitialQRCodeReadForPresidiSede(getActivity());
                getActivity().finish();

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public void openConfirmChiudiAttivita(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.chiudi_attivita_messaggio_conferma));
        builder.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The cache is cleared only after the server confirms, in
                // onChiudiAttivitaSentResult, so a failed request keeps it for a retry.
                sentChiudiAttivitaRequest();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Posts a suspension for the current QR code. The answer arrives in
     * onSospendiAttivitaSentResult or onSospendiAttivitaSentErrorResult. A null token or an empty
     * QR code gives a toast and no request.
     */
    private void sentSospendiAttivitaRequest(){
        try {
            PresidiSedeAPI presidiSedeAPI = new PresidiSedeAPI(getActivity(), this);
            String tokenUtente = parentActivity.getAntincendioApp().getActualToken();
            if(tokenUtente != null && !Utils.isNullOrEmpty(parentActivity.initialCodiceQRSede)){
                parentActivity.showProgress();
                presidiSedeAPI.postSospendiAttivita(tokenUtente, parentActivity.initialCodiceQRSede);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as the suspend request, and it also sends idAttivita, which may still be -1.
     */
    private void sentChiudiAttivitaRequest(){
        try {
            PresidiSedeAPI presidiSedeAPI = new PresidiSedeAPI(getActivity(), this);
            String tokenUtente = parentActivity.getAntincendioApp().getActualToken();
            if(tokenUtente != null && !Utils.isNullOrEmpty(parentActivity.initialCodiceQRSede)){
                parentActivity.showProgress();
                presidiSedeAPI.postChiudiAttivita(tokenUtente, parentActivity.initialCodiceQRSede, idAttivita);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChiudiAttivitaSentResult(ChiudiAttivitaResponseObject chiudiAttivitaResponseObject) {
        // Example: with idAttivita -1 and a response carrying 57, the report flow gets 57. An id
        // of 12 from the intent is used whatever the response says.
        if(getActivity() instanceof BaseAttivitaActivity){
            int finalIdAttivita = idAttivita;
            if(finalIdAttivita == -1){
                finalIdAttivita = chiudiAttivitaResponseObject.getIdAttivita();
            }
            BaseAttivitaActivity base = (BaseAttivitaActivity) getActivity();
            // The in-memory response is passed before the stored copy is cleared below; the field
            // itself stays set.
            base.initiateRapportoFineAttivitaFlow(presidiSedeResponseObject, idSede, finalIdAttivita);
        }
        // Cleared whether or not the host is a BaseAttivitaActivity, so the next opening starts at
        // the QR scanner.
        AppDatabase.clearLastPresidiSedeResponse(getActivity());
        AppDatabase.clearLastInitialQRCodeReadForPresidiSede(getActivity());
    }

    @Override
    public void onChiudiAttivitaSentErrorResult(String payload) {
        if(parentActivity != null){
            parentActivity.hideProgress();
        }
        Toast.makeText(getActivity(), payload, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSospendiAttivitaSentResult(BaseResponseObject sospendiAttivitaResponseObject) {
        // Clears the cache like restart, then finishes the host.
        AppDatabase.clearLastPresidiSedeResponse(getActivity());
        AppDatabase.clearLastInitialQRCodeReadForPresidiSede(getActivity());
        getActivity().finish();
    }

    @Override
    public void onSospendiAttivitaSentErrorResult(String payload) {
        if(parentActivity != null){
            parentActivity.hideProgress();
        }
        Toast.makeText(getActivity(), payload, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the activity type travels in the extras. When the user comes back, the parent's
     * onResume makes this fragment refetch.
     */
    private void navigateToControlloSorveglianzaActivity(){
        Intent intent = new Intent(getActivity(), ControlloSorveglianzaActivity.class);
        Bundle extras = new Bundle();
        extras.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(getActivity()));
        intent.putExtras(extras);
        startActivity(intent);
    }

}
