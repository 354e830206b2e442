/*
 * Displays the items awaiting census for a site. It reads them from the hosting CensimentoActivity
 * instead of loading them itself, and lets the user start a census, suspend the activity or close
 * it. onAttach registers the fragment as the activity's change listener, so each onPresidioChange
 * rebuilds the list, and onDetach removes that registration. onCreateView runs initVariables,
 * initUIRefs, configUIRefs and populateUI in that order, because populating needs the arguments,
 * the views and parentActivity already in place. Closing goes through a confirm dialog and a
 * PresidiSedeAPI request; on success it clears the local census data and starts the
 * end-of-activity report flow.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.ui.activity.adapter.ListaPresidiSedeDaCensireAdapter;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.ChiudiAttivitaResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.PresidioDaCensireListener;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPI;
import srl.m3s.faro.app.ui.activity.presidi_sede.api.PresidiSedeAPIListener;

/**
 * Recupera la lista dei presidi da censire e presenta la lista
 */
public class ListaPresidiSedeDaCensireFragment extends Fragment implements PresidiSedeAPIListener, PresidioDaCensireListener, AsyncDbResponseListener, OnPresidioChangeListener {
    private static final String TAG = "ListaDaCensireFragment";

    /**
     * Set only when the host context implements OnFragmentInteractionListener. eseguiCensimento
     * also casts it to OnCensimentoFragmentInteractionListener, so the host must implement that
     * interface as well.
     */
    private OnFragmentInteractionListener fragmentInteractionListener;

    ListaPresidiSedeDaCensireAdapter listaPresidiSedeAdapter;
    /**
     * Assigned in onAttach only when the host is a CensimentoActivity. populateUIOnMainThread and
     * updatePresidiDaCensireList dereference it without checking, so they assume that host.
     */
    CensimentoActivity parentActivity;

    EasyRecyclerView activitiesRV;
    TextView noActivitiesTv;
    Button eseguiCensimentoB;


    Constant.TipoAttivita tipoAttivita;
    /**
     * Read from the arguments. It stays 0 when no arguments were set, and
     * sentChiudiAttivitaRequest refuses to send with a value of 0 or less.
     */
    int id_attivita;
    String idSede="";


    Button chiudiAttivitaB;
    Button sospendiAttivitaB;

    private View root;

    public ListaPresidiSedeDaCensireFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @param c
     * @return A new instance of fragment ListaPresidiSedeDaCensireFragment
     */
    public static ListaPresidiSedeDaCensireFragment newInstance(Context c, int id_attivita, String idSede) {

        ListaPresidiSedeDaCensireFragment fragment = new ListaPresidiSedeDaCensireFragment();

        // These keys must match the ones initVariables reads back from getArguments.
        Bundle b = new Bundle();
        b.putString("ID_SEDE_KEY", idSede);
        b.putInt("PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY", id_attivita);
        fragment.setArguments(b);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves the field null, and eseguiCensimento
        // would then have no listener to call.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }


        if (getActivity() instanceof CensimentoActivity) {
            parentActivity = (CensimentoActivity) getActivity();
            // With this registration, the activity's change notifications reach onPresidioChange.
            parentActivity.setOnPresidioChangeListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (parentActivity != null) {
            // Clearing the registration keeps the activity from calling back into a fragment that
            // is no longer attached.
            parentActivity.setOnPresidioChangeListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_censimento_presidi_list, container, false);
        Log.d(TAG, "onCreateView");

        // The order matters: the arguments must be read and the views bound before populateUI uses
        // id_attivita and the adapter.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        populateUI();
        return root;
    }

    private void initVariables() {
        // lettura argomenti
        Bundle b = getArguments();
        // Without arguments, id_attivita keeps 0 and idSede keeps the empty string.
        if (b!= null) {
            id_attivita = b.getInt("PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY");
            idSede=b.getString("ID_SEDE_KEY","");
        }
        // Always CENSIMENTO, whatever the arguments say.
        tipoAttivita = Constant.TipoAttivita.CENSIMENTO;
    }

    private void initUIRefs(View root) {

        noActivitiesTv = (TextView) root.findViewById(R.id.no_activities_tv);
        activitiesRV = (EasyRecyclerView) root.findViewById(R.id.activities_rv);
        eseguiCensimentoB=(Button) root.findViewById(R.id.attivita_di_censimento_esegui_b);
        chiudiAttivitaB = (Button) root.findViewById(R.id.chiudi_attivita_b);
        sospendiAttivitaB = (Button) root.findViewById(R.id.sospendi_attivita_b);




    }

    private void configUIRefs() {
        chiudiAttivitaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openConfirmChiudiAttivita();
            }
        });

        sospendiAttivitaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openConfirmSospendiAttivita();
            }
        });

        eseguiCensimentoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eseguiCensimento();
            }
        });
    }



    private void populateUI() {
        // The views are touched only on the main thread. When called from another thread, the work
        // is posted to the activity's main looper. From onCreateView it runs directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            populateUIOnMainThread();
        } else {
            Handler handler = new Handler(getActivity().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    populateUIOnMainThread();
                }
            });
        }

    }





    private void populateUIOnMainThread(){


        Log.d(TAG, "populateUI");

        activitiesRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is created on each population and is given this fragment as its listener,
        // so a tapped item reaches startCensimentoFor.
        listaPresidiSedeAdapter = new ListaPresidiSedeDaCensireAdapter(getActivity(),this,id_attivita);
        activitiesRV.setAdapter(listaPresidiSedeAdapter);



        int numPresidiCensiti = 0;


        int numPresidiTotali = 0;
        // Without a response object, both counts stay 0, and the header shows "(0/0)".
        if (parentActivity.getPresidiSedeDaCensireResponseObject() != null) {
            numPresidiTotali = parentActivity.getPresidiSedeDaCensireResponseObject().getAllPresidiDaCensire().size();
            numPresidiCensiti = parentActivity.getPresidiSedeDaCensireResponseObject().getNumPresidiCensiti(id_attivita);
        }
        Log.d(TAG, "populateUI:numPresidiLavorati:" + numPresidiCensiti);

        // The adapter must already exist at this point, because updatePresidiDaCensireList fills
        // it.
        updatePresidiDaCensireList();

        // Aggiorno l'intestazione con i numero dei da lavorare dell'app activity (riquadro)
        if (parentActivity != null) {
            String intestazioneAttivita = getResources().getString(R.string.presidi_da_censire);

            // Example: with 10 in total and 3 censused, the header reads "(7/10)". With 12
            // censused out of 10, only "(10)" is shown, so the remaining count is never negative.
            if (numPresidiCensiti > numPresidiTotali) {
                intestazioneAttivita += " (" + numPresidiTotali + ")";
            } else {
                intestazioneAttivita += " (" + (numPresidiTotali - numPresidiCensiti) + "/" + numPresidiTotali + ")";
            }
            parentActivity.updateIntestazioneAttivita(intestazioneAttivita);
        }

    }

    @Override
    public void onPresidioChange() {

        // The list is refilled from the activity's current response object; the header counts are
        // not recomputed here.
        updatePresidiDaCensireList();
    }

    private void updatePresidiDaCensireList() {

        // Three outcomes: no response object, or an empty per-type list, shows the empty-state
        // text; otherwise the list is shown with the per-type items.
        if (parentActivity.getPresidiSedeDaCensireResponseObject() == null) {
            noActivitiesTv.setVisibility(View.VISIBLE);
            activitiesRV.setVisibility(View.GONE);
        } else {
            if (!parentActivity.getPresidiSedeDaCensireResponseObject().getAllPresidiDaCensirePerTipologia().isEmpty()) {
                noActivitiesTv.setVisibility(View.GONE);
                activitiesRV.setVisibility(View.VISIBLE);
                // Clearing before addAll replaces the contents instead of adding duplicates on
                // each change notification.
                listaPresidiSedeAdapter.clear();
                listaPresidiSedeAdapter.addAll(parentActivity.getPresidiSedeDaCensireResponseObject().getAllPresidiDaCensirePerTipologia());
                listaPresidiSedeAdapter.notifyDataSetChanged();
                Log.d(TAG, "populateUI:listaPresidiSedeAdapter.addAll:");
            } else {
                Log.d(TAG, "populateUI:numCommesse:ko");
                noActivitiesTv.setVisibility(View.VISIBLE);
                activitiesRV.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void onHideProgress() {
        if (parentActivity != null) {
            parentActivity.hideProgress();
        }
    }



    // ----------------------------------
    public void openConfirmSospendiAttivita(){
        // Confirming only finishes the host activity. No suspend request is sent to the server
        // from here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.sospendi_attivita_messaggio_conferma));

        builder.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.show();

    }


    public void openConfirmChiudiAttivita(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(getResources().getString(R.string.chiudi_attivita_messaggio_conferma));

        builder.setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming sends the close request; declining just dismisses the dialog.
                sentChiudiAttivitaRequest();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.show();

    }

    private void sentChiudiAttivitaRequest() {
        try{
            //  Contatta il server per chiudere l'attività
            PresidiSedeAPI presidiSedeAPI = new PresidiSedeAPI(getActivity(), this);
            // The request goes out only with a non-null token and a positive activity id.
            // Otherwise a toast is shown and no progress indicator appears.
            String tokenUtente = parentActivity.getAntincendioApp().getActualToken();
            if (tokenUtente != null && id_attivita>0){
                // The progress indicator shown here is hidden later by the error callback or, on
                // success, by onDbTaskCompleted after the local delete.
                parentActivity.showProgress();
                presidiSedeAPI.postChiudiAttivita(tokenUtente,id_attivita);
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        }catch (BaseAPI.NoConnectionAvailableException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getResources().getString(R.string.error_message_event_no_connection_generic_message), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onPresidiSedeSentResult(PresidiSedeResponseObject responseObject) {

    }

    @Override
    public void onPresidiSedeSentErrorResult(String errorMessage) {

    }

    // chisura dell'attività a livello server
    @Override
    public void onChiudiAttivitaSentResult(ChiudiAttivitaResponseObject responseObject) {
        // Close succeeded on the server. When the host isn't a BaseAttivitaActivity, the activity
        // is simply finished.
        if (getActivity() instanceof BaseAttivitaActivity) {
            // lanciare fragment rapporto di fine attività
            if (parentActivity.datiPresidioModel!=null && parentActivity.datiPresidioModel.getId_attivita().intValue()>0) {
                // The report flow receives an empty list of DatiPresidioModel.
                ArrayList<DatiPresidioModel> alDatiPresidioModel = new ArrayList<>();

                // cancello record di presidi da censire
                AppDatabase.clearPresidiSedeDaCensireResponseFor(getContext(),parentActivity.idAttivita);
                // cancello occorrenze all'interno del db di salvataggio da inviare
                AppDatabase.getInstance(getActivity()).deleteCensimento(getActivity(),""+id_attivita,this);

                ((BaseAttivitaActivity) getActivity()).initiateRapportoFineAttivitaFlow(alDatiPresidioModel, parentActivity.sede, parentActivity.idAttivita);
            }

        } else {
            // tornare al menu pricipale
            getActivity().finish();
        }
    }

    @Override
    public void onChiudiAttivitaSentErrorResult(String errorMessage) {
        // On failure, the progress indicator is hidden and the server message is shown, leaving
        // the user on the list.
        if (parentActivity != null) {
            parentActivity.hideProgress();
        }
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

    }
    // chisura dell'attività a livello server -fine

    // sospensione dell'attività a livello server
    @Override
    public void onSospendiAttivitaSentResult(BaseResponseObject responseObject) {

        // Torno tutto indietro a 0
        getActivity().finish();

    }

    @Override
    public void onSospendiAttivitaSentErrorResult(String errorMessage) {
        // As with close errors, the user stays on the list and sees the message.
        if (parentActivity != null) {
            parentActivity.hideProgress();
        }
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();

    }
    // sospensione dell'attività a livello server -fine



    private void eseguiCensimento(){

        // nessun presidio da censire selezionato: si parte da un presidio vuoto
        parentActivity.datiPresidioDaCensire=null;
        // Unchecked cast: the host must implement OnCensimentoFragmentInteractionListener, or a
        // ClassCastException is thrown.
        OnCensimentoFragmentInteractionListener censimentoListener = (OnCensimentoFragmentInteractionListener) fragmentInteractionListener;
        // avvio censimento
        censimentoListener.setInfoPresidio(new DatiPresidioModel());

    }

    @Override
    public void startCensimentoFor(DatiPresidioDaCensireObject datiPresidioDaCensireObject) {
        // Ho il presidio da censire


        if (parentActivity!=null) {

            // Impostare in activity l'oggetto selezionato
            Log.d(TAG, "startCensimentoFor-->"+ datiPresidioDaCensireObject.numero + "--tipologia:"+datiPresidioDaCensireObject.tipologia);

            // The selected item is stamped with this fragment's activity id before the activity
            // stores it.
            datiPresidioDaCensireObject.id_attivita = id_attivita;

            // The QR code step reads the selection from the activity, so it must be set before
            // navigating.
            parentActivity.datiPresidioDaCensire = datiPresidioDaCensireObject;


            // muoversi alla schermata della lettura del QRCode
            parentActivity.onOpenDetailFragment(ReadQRCodeFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO));


        }
    }

    /**
     * inviata la richiesta al db interno
     */
    @Override
    public void onDbTaskCompleted(AsyncDbResponse asyncResponse) {
        // Every database result hides the progress indicator, including the one shown before the
        // close request. A removed census needs no further action.
        onHideProgress();
        switch (asyncResponse.eventOccurred) {
            case rimosso_censimento:
                break;
        }

    }

    /**
     * Fallita la scrittura / lettura: chiude l'activity
     */
    @Override
    public void alertDbException(JSONObject errorMessage) {

        // Any local database read or write failure ends the whole activity.
        getActivity().finish();

    }




}
