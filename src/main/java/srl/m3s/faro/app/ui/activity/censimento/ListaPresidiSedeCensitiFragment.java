/*
 * Shows the presidi recorded during a free census activity, grouped by type, and lets the user
 * scan more, suspend the activity or close it. Data from an earlier activity arrives as a JSON
 * string in the fragment arguments. It is deserialized, mapped to domain models and stored in the
 * presidiCensiti map, keyed by the TipoPresidio that the registry returns. The parent activity
 * sends new scans through onPresidioCensito, and each change rebuilds the list and the header
 * count from that map. Closing sends a request carrying one QR code taken from the map, and on
 * success passes every tracked presidio to the end-of-activity report flow.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_attivita.api.DatiPresidioAttivitaObject;
import srl.m3s.faro.app.local_db.model.presidi_attivita.api.PresidiAttivitaResponseObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.adapter.ListaPresidiSedeCensitiAdapter;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.ChiudiAttivitaResponseObject;
import srl.m3s.faro.app.ui.activity.censimento.mapper.DatiPresidioAttivitaDataToDomainMapper;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPI;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPIListener;

/**
 * Acts as the listener for the parent activity's scans, for local DB tasks and for PresidiSedeAPI,
 * whose close-activity results come back here because sentChiudiAttivitaRequest passes this as the
 * listener.
 */
public class ListaPresidiSedeCensitiFragment extends Fragment implements PresidiSedeAPIListener,
        AsyncDbResponseListener,
        OnPresidioCensitoListener {

    private static final String TAG = ListaPresidiSedeCensitiFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the serialized response and from which
     * initVariables reads it back.
     */
    private static final String PRESIDI_CENSITI_KEY = "PRESIDI_CENSITI_KEY";

    private EasyRecyclerView activitiesRV;

    private TextView noActivitiesTv;

    private ListaPresidiSedeCensitiAdapter listaPresidiSedeAdapter;
    private Button chiudiAttivitaB;
    private Button sospendiAttivitaB;

    private Button eseguiCensimentoB;

    /**
     * Set only in onAttach when the host is a CensimentoLiberoActivity; otherwise it stays null,
     * and the actions that need it log, do nothing or skip that step.
     */
    private CensimentoLiberoActivity parentActivity;

    // All the data tracked so far
    private final HashMap<TipoPresidio, ArrayList<DatiPresidioModel>> presidiCensiti = new HashMap<>();

    // Data mapper responsible to convert data from api to domain layer
    private final DatiPresidioAttivitaDataToDomainMapper
            datiPresidioAttivitaDataToDomainMapper = new DatiPresidioAttivitaDataToDomainMapper();


    /**
     * Stores the string as it is; it is parsed only in onCreateView, and if parsing yields null no
     * initial presidi are shown.
     */
    public static ListaPresidiSedeCensitiFragment newInstance(final String reSerializedResponse) {
        final ListaPresidiSedeCensitiFragment fragment = new ListaPresidiSedeCensitiFragment();
        Bundle args = new Bundle();
        args.putString(PRESIDI_CENSITI_KEY, reSerializedResponse);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers this fragment so that presidi scanned by the activity reach onPresidioCensito;
        // any other host leaves parentActivity null.
        if (getActivity() instanceof CensimentoLiberoActivity) {
            parentActivity = (CensimentoLiberoActivity) getActivity();
            parentActivity.setOnPresidioCensitoListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (parentActivity != null) {
            // Clears the registration so the activity stops calling into a fragment that is no
            // longer attached.
            parentActivity.setOnPresidioCensitoListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_censimento_presidi_list,
                container, false);

        Log.d(TAG, "onCreateView");
        // Order matters: initVariables fills the map, initUIRefs creates the adapter, and
        // populateUI reads both, so it must run last.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        populateUI();

        return root;
    }

    /**
     * Init the variable used in this class
     */
    private void initVariables() {
        final Bundle args = getArguments();
        // A fragment created without newInstance has no arguments and starts with an empty map.
        if (args != null) {
            final PresidiAttivitaResponseObject responseObject =
                    PresidiAttivitaResponseObject.deserializeFromJson(args.getString(PRESIDI_CENSITI_KEY));

            if (responseObject != null) {
                // If there is any data coming from the previous attivita, is displayed and make available
                populateInitialData(responseObject);
            }
        }
    }

    /**
     * Populate the data from an old attivita (if any), displaying here the presidi
     * that already has been scanned
     * @param presidiAttivitaResponse the presidi
     */
    private void populateInitialData(PresidiAttivitaResponseObject presidiAttivitaResponse) {
        // Only the first map of the list is read. For example, [{"A": [p1, p2], "B": [p3]}, {...}]
        // tracks p1, p2 and p3 and ignores the second map.
        final List<Map<String, List<DatiPresidioAttivitaObject>>> presidi = presidiAttivitaResponse.getPresidi();

        if (presidi != null && !presidi.isEmpty()) {
            // Only the first map of the list is read
            final Map<String, List<DatiPresidioAttivitaObject>> presidiMap = presidi.get(0);
            for (final Map.Entry<String, List<DatiPresidioAttivitaObject>> presidiEntry : presidiMap.entrySet()) {
                String tipologiaPresidio = presidiEntry.getKey();
                List<DatiPresidioAttivitaObject> presidioRawDataList = presidiEntry.getValue();

                for (DatiPresidioAttivitaObject presidioRawData : presidioRawDataList) {
                    // domain layer object
                    final DatiPresidioModel datiPresidioDomainModel = datiPresidioAttivitaDataToDomainMapper
                            .toDomain(presidioRawData);

                    // The tipologia presidio is the key of the map, so it is set explicitly
                    // on the domain model
                    datiPresidioDomainModel.setTipologia(tipologiaPresidio);
                    // The tipologia must already be set here, because trackNewPresidioCensito uses
                    // it to look up the grouping key.
                    trackNewPresidioCensito(datiPresidioDomainModel);
                }
            }
        }
    }

    /**
     * Init the UI elements
     * @param root
     */
    private void initUIRefs(final View root) {
        noActivitiesTv = (TextView) root.findViewById(R.id.no_activities_tv);
        activitiesRV = (EasyRecyclerView) root.findViewById(R.id.activities_rv);

        eseguiCensimentoB = (Button) root.findViewById(R.id.attivita_di_censimento_esegui_b);

        chiudiAttivitaB = (Button) root.findViewById(R.id.chiudi_attivita_b);
        sospendiAttivitaB = (Button) root.findViewById(R.id.sospendi_attivita_b);

        // The adapter is created here, before populateUI first fills it.
        listaPresidiSedeAdapter = new ListaPresidiSedeCensitiAdapter(getActivity());
        activitiesRV.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        activitiesRV.setAdapter(listaPresidiSedeAdapter);
    }

    /**
     * Configure the UI elements
     */
    private void configUIRefs() {
        chiudiAttivitaB.setOnClickListener(view -> openConfirmChiudiAttivita());

        sospendiAttivitaB.setOnClickListener(view -> openConfirmSospendiAttivita());

        eseguiCensimentoB.setOnClickListener(view -> openQrCodeReader());
    }

    /**
     * Populate the UI elements
     */
    private void populateUI() {
        Log.d(TAG, "populateUI");
        // updateUi changes view visibility and adapter contents, which must happen on the main
        // thread. Calls made from any other thread are posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateUi();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::updateUi);
        }
    }


    private void updateUi() {
        if (!presidiCensiti.isEmpty()) {
            noActivitiesTv.setVisibility(View.GONE);
            activitiesRV.setVisibility(View.VISIBLE);

            // Clears the adapter and then adds every entry, so each row is one presidio type with
            // its list. HashMap order is not fixed, so the order of the rows can vary.
            listaPresidiSedeAdapter.clear();
            listaPresidiSedeAdapter.addAll(presidiCensiti.entrySet());
            listaPresidiSedeAdapter.notifyDataSetChanged();
            Log.d(TAG, "populateUI:listaPresidiSedeAdapter.addAll:");

        } else {
            noActivitiesTv.setVisibility(View.VISIBLE);
            activitiesRV.setVisibility(View.GONE);
        }

        // The header counts single presidi, not types: {A: [p1, p2], B: [p3]} gives "PRESIDI
        // CENSITI: 3". An empty map still updates the header, giving 0.
        if (parentActivity != null) {
            int numeroPresidiCensiti = 0;
            for (Map.Entry<TipoPresidio, ArrayList<DatiPresidioModel>> presidioEntry : presidiCensiti.entrySet()) {
                numeroPresidiCensiti += presidioEntry.getValue().size();
            }
            // Update the header by updating the parent activity
            final String intestazione = "PRESIDI CENSITI: " + numeroPresidiCensiti;
            parentActivity.updateIntestazioneAttivita(intestazione);
        }
    }

    /*
      MethodRef OnPresidioCensitoListener
    */
    @Override
    public void onPresidioCensito(DatiPresidioModel datiPresidioModel) {
        // Calls updateUi directly, without the main-thread check that populateUI performs.
        trackNewPresidioCensito(datiPresidioModel);
        updateUi();
    }

    /* MethodRef OnPresidioCensitoListener end */


    private void trackNewPresidioCensito(DatiPresidioModel datiPresidioModel) {
        final TipoPresidioRegistry registry = TipoPresidioRegistry.getInstance();
        // The registry turns the tipologia string into the map key, so presidi whose strings
        // resolve to equal TipoPresidio values share one list. HashMap also accepts a null key if
        // find returns null.
        TipoPresidio tipoPresidio = registry.find(datiPresidioModel.getTipologia());

        // Gets the list for this type or creates one. Presidi are appended and never replaced, so
        // adding the same presidio twice lists it twice.
        ArrayList<DatiPresidioModel> presidiByType = presidiCensiti.get(tipoPresidio);
        if (presidiByType != null) {
            presidiByType.add(datiPresidioModel);
        } else {
            presidiByType = new ArrayList<>();
            presidiByType.add(datiPresidioModel);
            presidiCensiti.put(tipoPresidio, presidiByType);
        }
    }

    @Override
    public void onHideProgress() {
        if (parentActivity != null) {
            parentActivity.hideProgress();
        }
    }

    /**
     * Open the QR code reader
     */
    private void openQrCodeReader() {
        if (parentActivity == null) {
            Log.e(TAG, "openQrCodeReader: parent activity is null!");
            return;
        }

        // Resets the parent's current presidio data before the reader opens for a new scan.
        parentActivity.cleanPresidioData();

        // The QR code reader is a fragment, created through its own factory method
        final ReadQRCodeFragment readQRCodeReader =
                ReadQRCodeFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO_LIBERO);

        // The parent activity shows the reader as a detail fragment
        parentActivity.onOpenDetailFragment(readQRCodeReader);
    }

    /*
      BEGIN sospendi attivita
     */

    /**
     * Open the Dialog for asking the user if he is really really sure that
     * wants to suspend (close) the current attivita
     */
    public void openConfirmSospendiAttivita() {
        if (parentActivity == null) {
            Log.e(TAG, "openConfirmSospendiAttivita: parent activity is null!");
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.sospendi_attivita_messaggio_conferma));
        // Confirming only finishes the parent activity; this dialog sends no suspend request.
        builder.setPositiveButton(getResources().getString(R.string.si), (dialog, which) -> parentActivity.finish());
        builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
            // Do nothing
        });
        builder.show();
    }

    /**
     * Close the parent activity once the attivita has been suspended
     *
     * @param response
     */
    @Override
    public void onSospendiAttivitaSentResult(BaseResponseObject response) {
        // Suspend success callback from the API; it ends the activity.
        if (parentActivity != null) {
            parentActivity.finish();
        }
    }

    @Override
    public void onSospendiAttivitaSentErrorResult(String errorMessage) {
        // Hides the progress indicator before showing the server's error message.
        if (parentActivity != null) {
            parentActivity.hideProgress();
        }

        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }


    /* sospendi attivita end */


    /*
     BEGIN chiudi attivita
    */

    /**
     * Open the Dialog for asking the user if he is really really sure that
     * wants to close the current attivita
     */
    public void openConfirmChiudiAttivita() {
        if (parentActivity == null) {
            Log.e(TAG, "openConfirmChiudiAttivita: parent activity is null!");
            return;
        }

        // With nothing tracked there is no QR code to send, so the activity is finished without a
        // confirmation or a request.
        if (presidiCensiti.isEmpty()) {
            Log.w(TAG, "openConfirmChiudiAttivita: user tried to close an empty activity");
            parentActivity.finish();
            return;
        }

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(parentActivity);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.chiudi_attivita_messaggio_conferma));
        builder.setPositiveButton(getResources().getString(R.string.si),
                (dialog, which) -> sentChiudiAttivitaRequest());
        builder.setNegativeButton(getResources().getString(R.string.no),
                (dialog, which) -> {
                    // Do nothing
                });
        builder.show();
    }

    /**
     * Send the request to close the current attivita
     */
    private void sentChiudiAttivitaRequest() {
        try {
            // Passing this as the listener routes the outcome to onChiudiAttivitaSentResult or
            // onChiudiAttivitaSentErrorResult.
            final PresidiSedeAPI api = new PresidiSedeAPI(getActivity(), this);
            final String token = parentActivity.getAntincendioApp().getActualToken();

            // Without a token the request is not sent and progress is never shown, so there is
            // nothing to hide.
            if (token != null) {
                // Progress shown here is hidden by the error callback. On success the flow moves
                // on to finishing the activity or to the report.
                parentActivity.showProgress();
                // Only one QR code goes with the request, chosen by getAnyQrCode.
                api.postChiudiAttivita(token, getAnyQrCode());
            } else {
                Toast.makeText(getActivity(), getResources()
                        .getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            // Covers a missing connection, reported by the API. The user sees a generic
            // no-connection toast.
            Log.e(TAG, "sentChiudiAttivitaRequest: ", e);

            Toast.makeText(getActivity(), getResources()
                    .getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }
    }

    // Returns the QR code of the first presidio of the first tracked list, or null
    private String getAnyQrCode() {
        String qrCode = null;
        if (presidiCensiti.isEmpty()) {
            return null;
        }

        // "First" follows HashMap iteration order, not scan order. With {A: [p1, p2], B: [p3]} the
        // result could come from p1 or p3.
        final List<DatiPresidioModel> presidi = presidiCensiti.values().iterator().next();
        if (presidi != null && !presidi.isEmpty()) {
            DatiPresidioModel datiPresidio = presidi.get(0);
            if (datiPresidio != null) {
                qrCode = datiPresidio.getCodice_qr();
            }
        }

        return qrCode;
    }

    @Override
    public void onChiudiAttivitaSentResult(ChiudiAttivitaResponseObject response) {

        // A host that is not a BaseAttivitaActivity is simply finished. Otherwise all the lists
        // are flattened and passed on with the parent's sede and the id from the response.
        if (!(getActivity() instanceof BaseAttivitaActivity)) {
            if (parentActivity != null) {
                parentActivity.finish();
            }
        } else {
            // If the map is empty at this point, nothing is done and the activity stays open. The
            // usual path cannot get here with an empty map, because openConfirmChiudiAttivita
            // finishes the activity first.
            if (!presidiCensiti.isEmpty()) {
                ArrayList<DatiPresidioModel> completePresidiCensitiList =
                        new ArrayList<>();

                for (ArrayList<DatiPresidioModel> presidiCensitiList : presidiCensiti.values()) {
                    // Flattening example: {A: [p1, p2], B: [p3]} becomes [p1, p2, p3], with the
                    // groups in map iteration order.
                    completePresidiCensitiList.addAll(presidiCensitiList);
                }

                ((BaseAttivitaActivity) getActivity()).initiateRapportoFineAttivitaFlow(
                        completePresidiCensitiList, parentActivity.getSede(),
                        response.getIdAttivita());
            }
        }
    }

    @Override
    public void onChiudiAttivitaSentErrorResult(String errorMessage) {
        if (parentActivity != null) {
            // Hides the progress shown before the close request, then shows the server's error
            // message.
            parentActivity.hideProgress();
        }

        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /* chiudi attivita end */

    @Override
    public void onDbTaskCompleted(AsyncDbResponse output) {
        // A finished DB task only hides the progress indicator; its output is not read.
        onHideProgress();
    }

    /**
     * Make an alert when a db exception happens
     *
     * @param jsonObject the exception object
     */
    @Override
    public void alertDbException(JSONObject jsonObject) {
        // Any DB exception ends the parent activity; the JSON details are not read.
        if (parentActivity != null) {
            parentActivity.finish();
        }
    }

    /**
     * This fragment does not use presidi sede results, so both of these callbacks do nothing.
     */
    @Override
    public void onPresidiSedeSentResult(PresidiSedeResponseObject response) {
        // Do nothing
    }

    @Override
    public void onPresidiSedeSentErrorResult(String errorMessage) {
        // Do nothing
    }
}
