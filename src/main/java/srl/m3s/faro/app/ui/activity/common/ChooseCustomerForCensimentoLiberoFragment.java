package srl.m3s.faro.app.ui.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.cliente.archivio.ClienteArchivio;
import srl.m3s.faro.app.local_db.model.cliente.archivio.ClienteSedeArchivio;
import srl.m3s.faro.app.ui.activity.adapter.ChooseCustomerAdapter;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoLiberoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;

/**
 * This Fragment lets the user choose, with the help of the search bar, the customer sede
 * for a free censimento.
 */
public class ChooseCustomerForCensimentoLiberoFragment extends Fragment implements ChooseCustomerListener {

    private static final String TAG = "ChooseCustomerFragment";
    private View root;

    //list of customers and filtered
    private List<ClienteSedeModel> allClienti = new ArrayList<>();
    private List<ClienteSedeModel> filteredClienti = new ArrayList<>();

    // List of fields contained inside the Fragment
    private EasyRecyclerView customerRecyclerView;
    private TextView noCustomerLabel;
    Button annullaButton;
    EditText searchBarEt;

    //Communication between this Fragment and its Parent
    private OnFragmentInteractionListener fragmentInteractionListener;

    //Phase of creation
    boolean createPhase;
    //the type of attivity that this fragment manage ;)
    // TODO: this necessary because we can use this custom fragment for all activities. We don't use this variable
    // for now!
    Constant.TipoAttivita tipoAttivita;

    /**
     * Copmponent of the UI and data
     */
    private ChooseCustomerAdapter customersAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the censimento activity.
     * @param context
     * @return A new instance of fragment ChooseCustomerForCensimentoLiberoFragment.
     */
    public static ChooseCustomerForCensimentoLiberoFragment newInstance(Context context) {
        // The activity type is stored as a string under the same key that initVariables reads, so
        // it survives the fragment being re-created.
        ChooseCustomerForCensimentoLiberoFragment fragment = new ChooseCustomerForCensimentoLiberoFragment();
        Bundle args = new Bundle();
        args.putString("TIPO_ATTIVITA_KEY", Constant.TipoAttivita.CENSIMENTO.fromEnumToString(context));
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Android re-creates fragments through this constructor, so any input has to go through the
     * arguments bundle.
     */
    public ChooseCustomerForCensimentoLiberoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //manage the communication between this Fragment & its parent
        if (context instanceof OnFragmentInteractionListener) {
            // If the host does not implement the interface this stays null, and the cancel button
            // and row clicks then do nothing.
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_scegli_clienti, container, false);

        // Order matters: views must be located before they are configured, and before fetchData
        // fills them.
        initVariables();

        initUIRefs(root);

        configUIRefs();

        // Because this first load happens here, onResume skips its refresh while createPhase is
        // still true.
        fetchData();

        return root;
    }

    /**
     * Initialize non UI variables
     * -data received from this fragment's caller
     * -variables used to start necessary operations/fetch
     */
    private void initVariables() {

        //create phase
        createPhase = true;

        //if there are information get it.
        Bundle args = getArguments();
        // Without arguments tipoAttivita stays null. Nothing in this fragment reads it.
        if (args != null) {
            String tipoAttivitaString = args.getString("TIPO_ATTIVITA_KEY");
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(), tipoAttivitaString);
        }

        allClienti = new ArrayList<>();
        filteredClienti = new ArrayList<>();
    }

    /**
     * Initialize all uiRefs
     */
    private void initUIRefs(View root) {

        // Locate the RecyclerView
        customerRecyclerView = (EasyRecyclerView) root.findViewById(R.id.customer_rv);

        // Locate the label shown when there are no customers
        noCustomerLabel = (TextView) root.findViewById(R.id.no_customer_requires_this_activity_tv);

        //the annulla button
        annullaButton = (Button) root.findViewById(R.id.annulla_b);
        //the main searchbar for the filter.
        searchBarEt = (EditText) root.findViewById(R.id.searchbar_tv);
    }

    /**
     * Configure per proprietà/listener tutte le componenti UI a schermo
     */
    private void configUIRefs() {

        //click on annulla button
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragmentInteractionListener !=null){
                    fragmentInteractionListener.popBackStack();
                }
            }
        });

        searchBarEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so the whole current text is filtered again on
                // every edit.
                String text=searchBarEt.getText().toString();
                Log.i("afterTextChanged","Text changed:"+text);
                filterForText(text);
            }
        });

    }

    /**
     * fetch the necessary data to show on the UI
     */
    private void fetchData(){
        //get the archivio clienti and sedi
        SharedPreferences sharedPreferences = ((AntincendioApp) getActivity().getApplicationContext()).getAnticendioSharedPreferences();
        String previousJsonObjsJsonString = sharedPreferences.getString("PREF_KEY_ARCHIVIO_CLIENTI", "");
        // An empty preference leaves the lists as they are. If they are empty, populateUI shows
        // the no-customer label.
        if (!previousJsonObjsJsonString.isEmpty()) {
            //convert string to json
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ClienteArchivio>>(){}.getType();
            ArrayList<ClienteArchivio> archivioClienti = gson.fromJson(previousJsonObjsJsonString, listType);
            Log.d(TAG, "archivioClienti:"+archivioClienti.size());

            //save in ram all the clienti and sedi
            allClienti = new ArrayList<>();
            filteredClienti = new ArrayList<>();

            for (ClienteArchivio clienteArchivio:
                    archivioClienti) {
                List<ClienteSedeArchivio> allClienteSedi = clienteArchivio.getAllClienteSedi();
                // Each sede becomes its own row, so a cliente with three sedi appears three times.
                for (ClienteSedeArchivio clienteSedeArchivio:
                     allClienteSedi) {
                    allClienti.add(clienteSedeArchivio.wrapToClienteSedeModel());
                    filteredClienti.add(clienteSedeArchivio.wrapToClienteSedeModel());
                }
            }
            Log.d(TAG, "archivioClienti+sede:"+allClienti.size());

        }

        //populate the ui
        populateUI();

    }

    /**
     * When the user press on one customer this method is called
     * @param position
     */
    private void onClienteSelected(int position){
        // The position indexes filteredClienti, which must hold exactly the rows the adapter
        // shows. filterForText replaces both together.
        ClienteSedeModel cliente = filteredClienti.get(position);
        int idSede = cliente.getIdSede();

        // A sede with id 0 or below is ignored. Only hosts implementing
        // OnCensimentoLiberoFragmentInteractionListener receive the selection.
        if(fragmentInteractionListener !=null && idSede > 0){
            if (fragmentInteractionListener instanceof OnCensimentoLiberoFragmentInteractionListener) {
                ((OnCensimentoLiberoFragmentInteractionListener)fragmentInteractionListener).setInfoClienteAttivita(cliente);
            }
        }

    }

    /**
     * populate the ui with the data of all Fragment
     */
    private void populateUI(){
        //the UI task must be executed on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Views may only be touched on the main thread, so calls from other threads are posted
            // to the main looper.
            populateUIOnMainThread();
        }else{
            Handler ui_handler = new Handler(getContext().getMainLooper());
            ui_handler.post(new Runnable() {
                @Override
                public void run() {
                    populateUIOnMainThread();
                }
            });
        }
    }

    /**
     * Operations ont the UI that should be done on the main Thread
     */
    private void populateUIOnMainThread(){
        //set the layout of the recycler view
        customerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // Every call builds a fresh adapter and click listener, replacing the previous ones.
        customersAdapter = new ChooseCustomerAdapter(getContext(), this );
        customerRecyclerView.setAdapter(customersAdapter);

        //select the customer on click of a row
        customersAdapter.setOnItemClickListener(position -> {
            onClienteSelected(position);
        });

        //create the list of customers
        if (filteredClienti != null && filteredClienti.size() > 0) {
            //present these customers
            customersAdapter.addAll(filteredClienti);
            customerRecyclerView.setVisibility(View.VISIBLE);
            noCustomerLabel.setVisibility(View.GONE);
        } else {
            //there are no customers
            customersAdapter.clear();
            customerRecyclerView.setVisibility(View.GONE);
            noCustomerLabel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        //refresh when this Fragment is visualized again
        if(!createPhase){
            // Every resume after the first reloads the archive from preferences.
            fetchData();
            filterForText(searchBarEt.getText().toString());
        }else{
            // The first resume follows onCreateView, which has just loaded the data.
            createPhase = false;
        }
    }

    /**
     * Update the fragment view depending on what is written on the search bar
     * @param text filter selected
     */
    private void filterForText(String text){
        // With no customers loaded the search does nothing, and the empty label stays visible.
        if(allClienti!=null && allClienti.size() > 0){
            // The filtered list and the adapter rows are replaced together, keeping positions
            // aligned for onClienteSelected.
            filteredClienti = new ArrayList<>();
            // Empty text restores every customer. Any other text is matched per cliente by
            // matchWithFilter.
            if (text.isEmpty()) {
                filteredClienti.addAll(allClienti);
            }else{
                for (ClienteSedeModel cliente:
                     allClienti) {
                    //check if there are the text in this Cliente
                    boolean match = cliente.matchWithFilter(text);
                    if(match){
                        filteredClienti.add(cliente);
                    }
                }
            }
            //then refresh the UI
            customersAdapter.clear();
            customersAdapter.addAll(filteredClienti);
        }

    }

    /**
     * Show the information relative to the selected cliente.
     * @param clienteSelected
     */
    @Override
    public void onInfoPressed(ClienteSedeModel clienteSelected) {
        // The dialog is informational only: the close button does nothing beyond dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(clienteSelected.getCliente().nome_cliente);
        builder.setMessage(clienteSelected.toString());
        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

}
