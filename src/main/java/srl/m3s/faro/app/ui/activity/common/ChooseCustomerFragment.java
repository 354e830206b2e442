/*
 * Shows a searchable list of customer sites (a client paired with a site) that have an activity of
 * one type, and hands the tapped entry to the host activity. The activity type arrives as a string
 * in the arguments; onCreateView decodes it, and fetchData picks one of four loaders. Each loader
 * reads the local database on a background executor, pairs every activity row with its client and
 * site, sorts by activity timestamp and passes the lists to populateUI, which swaps them in on the
 * main thread. allClienti keeps the whole result and filteredClienti the shown subset; the search
 * watcher rebuilds the subset, and addAllClientGroupedByDateToAdapter marks the first entry of
 * each date as a header before filling the adapter. The list is loaded again on every resume after
 * the first.
 */
package srl.m3s.faro.app.ui.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.attivitainterna.AttivitaInterna;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaCensimento;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.controllo.AttivitaControllo;
import srl.m3s.faro.app.local_db.model.sede.Sede;
import srl.m3s.faro.app.local_db.model.sorveglianza.AttivitaSorveglianza;
import srl.m3s.faro.app.ui.activity.adapter.ChooseCustomerAdapter;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;

/**
 * Implements ChooseCustomerListener so the adapter's rows can call onInfoPressed back on this
 * fragment.
 */
public class ChooseCustomerFragment extends Fragment implements ChooseCustomerListener {
    private final static String                   TAG = "ChooseCustomerFragment";
    private              OnFragmentInteractionListener
            fragmentInteractionListener;
    /**
     * Full result of the last load, sorted by activity timestamp; filterForText always rebuilds
     * the subset from this list.
     */
    private List<ClienteSedeModel>          allClienti = new ArrayList<>();
    /**
     * What the adapter shows, in the same order, because a tapped position from the adapter is
     * used as an index into this list.
     */
    private List<ClienteSedeModel>      filteredClienti = new ArrayList<>();
                         /**
                          * True from onCreateView until the first onResume, so that resume does
                          * not start a second load right after the one onCreateView started.
                          */
                         boolean                           createPhase;
    private              EasyRecyclerView                  customerRecyclerView;
    private              TextView                          noCustomerLabel;
                         Button                            annullaButton;
                         EditText                          searchBarEt;
                         /**
                          * Decoded from the arguments in initVariables; fetchData and
                          * onClienteSelected switch on it, so it must be set before either runs.
                          */
                         Constant.TipoAttivita             tipoAttivita;
    private              ChooseCustomerAdapter             customersAdapter;
    private View root;
    /**
     * Registered in onResume and removed in onPause, so typing only filters while the fragment is
     * resumed.
     */
    TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field itself rather than the Editable; both hold the same text at this
            // point.
            String textSearched = searchBarEt.getText().toString();
            Log.i("afterTextChanged", "Text changed:" + textSearched);
            filterForText(textSearched);
        }
    };

    public ChooseCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * The type is stored as the string fromEnumToString gives for this context, and initVariables
     * turns it back with fromStringToEnum, so the two conversions must agree for the type to
     * survive a recreation of the fragment.
     */
    public static ChooseCustomerFragment newInstance(Context context, Constant.TipoAttivita tipoAttivita) {
        Bundle args = new Bundle();
        args.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(context));
        ChooseCustomerFragment fragment = new ChooseCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener it stays null, and both the cancel button
        // and a selection then do nothing.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initVariables sets tipoAttivita before fetchData switches on it, and
        // initUIRefs finds the views before a loader's result reaches populateUIOnMainThread.
        root = inflater.inflate(R.layout.fragment_scegli_clienti, container, false);
        initVariables();
        initUIRefs(root);
        configUIRefs();
        fetchData();
        return root;
    }

    private void initVariables() {
        // Reset on every view creation, so the first resume after a view is rebuilt also skips the
        // extra load.
        createPhase = true;
        Bundle args = getArguments();
        if (args != null) {
            String tipoAttivitaStr = args.getString("TIPO_ATTIVITA_KEY");
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext() ,tipoAttivitaStr);
        }
        // Fresh empty lists make filterForText a no-op until a loader has delivered results.
        allClienti = new ArrayList<>();
        filteredClienti = new ArrayList<>();
    }

    private void initUIRefs(View root) {
        customerRecyclerView = root.findViewById(R.id.customer_rv);
        noCustomerLabel = root.findViewById(R.id.no_customer_requires_this_activity_tv);
        annullaButton = root.findViewById(R.id.annulla_b);
        searchBarEt = root.findViewById(R.id.searchbar_tv);
    }

    private void configUIRefs() {
        // Cancel just asks the host to pop the back stack; nothing is selected.
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentInteractionListener != null) {
                    fragmentInteractionListener.popBackStack();
                }
            }
        });
    }

    private void fetchData() {
            // The switch has no default, so any other type starts no load and the list keeps its
            // state as inflated.
            switch (tipoAttivita){
                case CENSIMENTO:
                    loadClientiConCensimento();
                    break;
                case CONTROLLO:
                    loadClientiConControllo();
                    break;
                case SORVEGLIANZA:
                    loadClientiConSorveglianza();
                    break;
                case ATTIVITA_INTERNA:
                    loadClientiConAttivitaInterna();
                    break;
            }
    }

    /**
     * Position comes from the adapter's click listener and indexes filteredClienti, which matches
     * the adapter's order after grouping.
     */
    private void onClienteSelected (int position){
        ClienteSedeModel clienteSelected = filteredClienti.get(position);
        int idSedeSelected = clienteSelected.getIdSede();
        int idAttivita = clienteSelected.getIdAttivitaToInt();
        int idClienteSelected = clienteSelected.getIdCliente();

        // For example, an activity dated tomorrow is after rightNow, so the warning dialog is
        // shown and nothing is passed on; an entry with no date skips this check.
        Date rightNow = new Date();
        Date dataAttivita = clienteSelected.getDataAttivitaInDate();
        //Activities planned in the future can't be worked on yet
        if(dataAttivita != null && dataAttivita.after(rightNow)){
            showAlertAttivitaInFuture();
            return;
        }
        //Only a valid sede can be selected
        if(fragmentInteractionListener != null && idSedeSelected > 0){
            // CENSIMENTO goes to the census listener and the other three types to the
            // planned-activity listener; the host must implement the interface that matches the
            // type, or the cast throws ClassCastException.
            switch (tipoAttivita){
                case CENSIMENTO:
                    ((OnCensimentoFragmentInteractionListener)fragmentInteractionListener).setInfoClienteAttivita(clienteSelected);
                    break;
                case SORVEGLIANZA:
                case CONTROLLO:
                case ATTIVITA_INTERNA:
                    ((OnAttivitaPianicataFragmentInteractionListener)fragmentInteractionListener).setInfoClienteAttivita(clienteSelected);
                    break;
            }
        }
    }


    /**
     * The loaders call this from their background executor. Views may only be touched on the main
     * thread, so the work is posted to the main looper unless it is already running there; the
     * lists a loader built become the fields there too.
     */
    private void populateUI (final List<ClienteSedeModel> allClienti, final List<ClienteSedeModel> filteredClienti){
        if(Looper.myLooper() == Looper.getMainLooper()){
            populateUIOnMainThread(allClienti, filteredClienti);
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    populateUIOnMainThread(allClienti, filteredClienti);
                }
            });
        }
    }

    /**
     * Every load builds a new layout manager and adapter and sets a new click listener, so nothing
     * from the previous load's adapter carries over.
     */
    private void populateUIOnMainThread(List<ClienteSedeModel> allClienti, List<ClienteSedeModel> filteredClienti) {
        this.allClienti = allClienti;
        this.filteredClienti = filteredClienti;
        customerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        customersAdapter = new ChooseCustomerAdapter(getContext(), this);
        customerRecyclerView.setAdapter(customersAdapter);
        customersAdapter.setOnItemClickListener(position -> {
            onClienteSelected(position);
        });

        // An empty or null result clears the adapter and shows the no-customer label in place of
        // the list.
        if(filteredClienti != null && filteredClienti.size() > 0){
            // Regroups filteredClienti by date and fills the new adapter with it.
            addAllClientGroupedByDateToAdapter();
            customerRecyclerView.setVisibility(View.VISIBLE);
            noCustomerLabel.setVisibility(View.GONE);
        }else{
            customersAdapter.clear();
            customerRecyclerView.setVisibility(View.GONE);
            noCustomerLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Later resumes reload from the database, so returning to this screen shows the current
        // set of activities.
        if(!createPhase){
            Log.d(TAG, "fetchData");
            fetchData();
        }else {
            createPhase = false;
        }
        // The text is cleared before the watcher is added, so clearing does not trigger a filter
        // pass; the freshly loaded list appears unfiltered.
        searchBarEt.setText("");
        searchBarEt.addTextChangedListener(filterWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Removing it here pairs with the add in onResume, so the watcher is never registered
        // twice.
        searchBarEt.removeTextChangedListener(filterWatcher);
    }

    private void loadClientiConCensimento() {
        // The activity is taken on the main thread and captured for the background work, which
        // only uses it to get the database instance.
        final Context context = getActivity();
        // The Thread is never started; it only serves as a Runnable for AsyncTask.execute, which
        // runs it on AsyncTask's serial executor, so loads queue one after another.
        Thread fetchCenscimento = new Thread(new Runnable() {
            @Override
            public void run() {
                // The lists are built here and handed to the main thread, which alone swaps them into
                // the fields that the filter and the taps read.
                List<ClienteSedeModel> allClienti = new ArrayList<>();
                List<ClienteSedeModel> filteredClienti = new ArrayList<>();
                AppDatabase room = AppDatabase.getInstance(context);
                List<AttivitaCensimento> clientiCensimentoList = room.loadAttivitaCensimento();
                Log.d(TAG,"loadClientiConCensimento:#CENSIMENTO:" + clientiCensimentoList.size());
                for (AttivitaCensimento censimento : clientiCensimentoList) {
                    Log.d(TAG,"loadClientiConCensimento:->id_cliente--->#:" + censimento.id_cliente+"-- sede:" + censimento.id_sede+"-- idAttivita:"+ censimento.id_attivita);
                   Cliente tempCliente = room.clientiDao().loadClienteById(censimento.id_cliente);
                    Sede tempSede = room.sediDao().loadSedeByIdAndIdAttivita(censimento.id_sede, censimento.id_attivita);
                    // Rows whose site is not found for that site id and activity id are dropped,
                    // so the count logged below can be smaller than the number of activity rows.
                    if(tempSede != null){
                        Log.d(TAG,"loadClientiConCensimento:sede--->"+tempSede);
                        //add here the client + sede model to all clienti list
                        ClienteSedeModel clienteSedeModel = new ClienteSedeModel(tempCliente, tempSede);
                        Log.d(TAG, "loadClientiConCensimento:aggiungo--->"+clienteSedeModel.getSede().id_attivita);
                        allClienti.add(clienteSedeModel);
                        filteredClienti.add(clienteSedeModel);
                    }
                }
                Log.d(TAG, "loadClientiConCensimento:#CLIENTI CON CENSIMENTO:" + allClienti.size());
                // Both lists hold the same objects; each is sorted ascending by the site's
                // activity timestamp before the handoff.
                sortClientByTimestamp(allClienti, filteredClienti);
                populateUI(allClienti, filteredClienti);
            }
        });
        AsyncTask.execute(fetchCenscimento);
    }

    private void loadClientiConControllo() {
        final Context context = getActivity();
        Thread fetchControllo = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as the census loader, reading control activities instead.
                List<ClienteSedeModel> allClienti = new ArrayList<>();
                List<ClienteSedeModel> filteredClienti = new ArrayList<>();
                AppDatabase room = AppDatabase.getInstance(context);
                List<AttivitaControllo> clientiControlloList = room.loadAttivitaControllo();
                Log.d(TAG, "loadClientiConControllo:#CONTROLLO:" + clientiControlloList.size());
                for (AttivitaControllo controllo : clientiControlloList) {
                    Log.d(TAG,"loadClientiConControllo:->id_cliente--->#:" + controllo.id_cliente+"-- sede:" + controllo.id_sede+"-- idAttivita:"+ controllo.id_attivita);
                    Cliente tempCliente = room.clientiDao().loadClienteById(controllo.id_cliente);
                    Sede tempSede = room.sediDao().loadSedeByIdAndIdAttivita(controllo.id_sede, controllo.id_attivita);
                    if(tempSede != null){
                        Log.d(TAG,"loadClientiConCensimento:sede--->"+tempSede);
                        //add here the client + sede model to all clienti list
                        ClienteSedeModel clienteSedeModel = new ClienteSedeModel(tempCliente, tempSede);
                        if(clienteSedeModel.getSede() != null) {
                            Log.d(TAG, "loadClientiConCensimento:aggiungo--->" + clienteSedeModel.getSede().id_attivita);
                            allClienti.add(clienteSedeModel);
                            filteredClienti.add(clienteSedeModel);
                        }
                    }
                }
                Log.d(TAG,"loadClientiConCensimento:#CLIENTI CON CENSIMENTO:" + allClienti.size());
                sortClientByTimestamp(allClienti, filteredClienti);
                populateUI(allClienti, filteredClienti);
            }
        });
        AsyncTask.execute(fetchControllo);
    }

    private void loadClientiConSorveglianza() {
        final Context context = getActivity();
        Thread fetchSorveglianza = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same flow as the census loader, reading surveillance activities instead.
                List<ClienteSedeModel> allClienti = new ArrayList<>();
                List<ClienteSedeModel> filteredClienti = new ArrayList<>();
                AppDatabase room = AppDatabase.getInstance(context);
                List<AttivitaSorveglianza> clientiSorvegliaList = room.loadAttivitaSorveglianza();
                Log.d(TAG,"#SORVEGLIANZA:" + clientiSorvegliaList.size());
                for (AttivitaSorveglianza sorveglianza : clientiSorvegliaList) {
                    Log.d(TAG,"loadClientiConCensimento:->id_cliente--->#:" + sorveglianza.id_cliente+"-- sede:" + sorveglianza.id_sede+"-- idAttivita:"+ sorveglianza.id_attivita);
                    Cliente tempCliente = room.clientiDao().loadClienteById(sorveglianza.id_cliente);
                    Sede tempSede = room.sediDao().loadSedeByIdAndIdAttivita(sorveglianza.id_sede, sorveglianza.id_attivita);
                    if(tempSede != null){
                        Log.d(TAG,"loadClientiConCensimento:sede--->"+tempSede);
                        //add here the client + sede model to all clienti list
                        ClienteSedeModel clienteSedeModel = new ClienteSedeModel(tempCliente, tempSede);
                        Log.d(TAG, "loadClientiConCensimento:aggiungo--->"+clienteSedeModel.getSede().id_attivita);
                        allClienti.add(clienteSedeModel);
                        filteredClienti.add(clienteSedeModel);
                    }
                }
                Log.d(TAG,"loadClientiConCensimento:#CLIENTI CON CENSIMENTO:" + allClienti.size());
                sortClientByTimestamp(allClienti, filteredClienti);
                populateUI(allClienti, filteredClienti);
            }
        });
        AsyncTask.execute(fetchSorveglianza);
    }

    private void loadClientiConAttivitaInterna() {
        final Context context = getActivity();
        // Same flow as the other loaders, reading internal activities through their getters.
        Thread fetchAttInterna = new Thread(() -> {
            List<ClienteSedeModel> allClienti = new ArrayList<>();
            List<ClienteSedeModel> filteredClienti = new ArrayList<>();
            AppDatabase room = AppDatabase.getInstance(context);
            List<AttivitaInterna> clientiAttIntList = room.loadAttivitaInterna();
            Log.d(TAG, "ATTIVITA INTERNA: " + clientiAttIntList.size());
            for (AttivitaInterna attInt : clientiAttIntList) {
                Log.d(TAG, "loadClientiConAttivitaInterna: [idCliente: " + attInt.getIdCliente() + ", idSede: " + attInt.getIdSede() + ", idAttivita: " + attInt.getIdAttivita());
                Cliente tempCliente = room.clientiDao().loadClienteById(attInt.getIdCliente());
                Sede tempSede = room.sediDao().loadSedeByIdAndIdAttivita(attInt.getIdSede(), attInt.getIdAttivita());
                if (tempSede != null) {
                    Log.d(TAG, "loadClientiConAttivitaInterna, sede: " + tempSede);
                    //add here the client + sede model to all clienti list
                    ClienteSedeModel clienteSedeModel = new ClienteSedeModel(tempCliente, tempSede);
                    Log.d(TAG, "loadClientiConAttivitaInterna, aggiungo: " + clienteSedeModel.getSede().id_attivita);
                    allClienti.add(clienteSedeModel);
                    filteredClienti.add(clienteSedeModel);
                }
            }
            Log.d(TAG, "loadClientiConAttivitaInterna, clienti con attivita interna: " + allClienti.size());
            sortClientByTimestamp(allClienti, filteredClienti);
            populateUI(allClienti, filteredClienti);
        });
        AsyncTask.execute(fetchAttInterna);
    }

    private void filterForText(String textSearched) {
        // With nothing loaded, typing changes nothing and the no-customer label stays as it is.
        if (allClienti != null && allClienti.size() > 0) {
            filteredClienti = new ArrayList<>();
            // An empty search restores the whole list, still in timestamp order.
            if (textSearched.isEmpty()) {
                filteredClienti.addAll(allClienti);
            } else {
                for (ClienteSedeModel cliente : allClienti) {
                    //if it matches, add it to filteredClienti
                    boolean result = cliente.matchWithFilter(textSearched);
                    if (result) {
                        filteredClienti.add(cliente);
                    }
                }
            }

            // The adapter is cleared before regrouping, since addAllClientGroupedByDateToAdapter
            // only appends.
            customersAdapter.clear();
            addAllClientGroupedByDateToAdapter();

        }
    }

    /**
     * Builds date groups from filteredClienti, sets showDateHeader on one entry per date, reorders
     * filteredClienti and appends it to the adapter. Entries whose date string parses are grouped
     * in the first pass; those that fail to parse are grouped by their raw string in a later pass.
     */
    private void addAllClientGroupedByDateToAdapter(){
        // Store to keep track of the filteredClienti dates of sede attivita
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Maps each formatted date string to the models that share it, in the order they appear in
        // filteredClienti.
        HashMap<String, ArrayList<ClienteSedeModel>> clienteHashMap = new HashMap<>();
        ArrayList<String> sortedDates = new ArrayList<>();
        ArrayList<Date> dateObj = new ArrayList<>();
        for (ClienteSedeModel model:filteredClienti){
            String dateInString = model.getSede().getDataFormatted();
            // Flags are cleared first because the same model objects sit in allClienti and are
            // reused across filter passes, so a header flag from an earlier pass would otherwise
            // remain.
            model.setShowDateHeader(false);
            // A parse failure is caught and ignored here; that model is neither added to dateObj
            // nor to the map, and is handled by the later pass.
            try {
                // One entry is added per parsable model, duplicates included, so a date shared by
                // three models appears three times below; marking the header again for it changes
                // nothing.
                dateObj.add(dateFormat.parse(dateInString));
                if(clienteHashMap.containsKey(dateInString)){
                    ArrayList<ClienteSedeModel> list = clienteHashMap.get(dateInString);
                    list.add(model);
                    clienteHashMap.put(dateInString, list);
                }else {
                    ArrayList<ClienteSedeModel> list = new ArrayList<>();
                    list.add(model);
                    clienteHashMap.put(dateInString, list);
                }
            }catch (Exception e){}
        }

        //Here we take out all the unique dates to extract
        //we sort them

        Collections.sort(dateObj, new Comparator<Date>() {
            @Override
            public int compare(Date o1, Date o2) {
                if (o1.getTime() < o2.getTime()) {
                    return -1;
                } else if (o1.getTime() == o2.getTime()) {
                    return 0;
                } else {
                    return +1;
                }
            }
        });

        for(Date date : dateObj){
            try {
                sortedDates.add(dateFormat.format(date));
            }catch (Exception e){}
        }

        //Setup label in the first cliente inserted for each date
        for(String date : sortedDates){
            if(clienteHashMap.containsKey(date)){
                ArrayList d = clienteHashMap.get(date);
                if(d.size() > 0){
                    ClienteSedeModel firstClientOfDate = (ClienteSedeModel) d.get(0);
                    firstClientOfDate.setShowDateHeader(true);
                }
            }
        }

        //Now we check if some clienteSedeModel is not insered because sede has not valid timestamp
        for (ClienteSedeModel model:filteredClienti){
            String dateInString = model.getSede().getDataFormatted();
            Log.d(TAG, "GroupedByDateToAdapte:dateInString2:"+dateInString);
            try {
                if(clienteHashMap.containsKey(dateInString)){
                    // A second model with the same unparsable date joins the first one's group.
                    if(!clienteHashMap.get(dateInString).contains(model)) clienteHashMap.get(dateInString).add(model);
                    continue;
                }else {
                    ArrayList<ClienteSedeModel> list = new ArrayList<>();
                    list.add(model);
                    model.setShowDateHeader(true);
                    clienteHashMap.put(dateInString, list);
                }
            }catch (Exception e){}
        }

        //We reinsert the clientiSedeModel in filteredClienti so that
        //we get the adapter date grouped
        filteredClienti.clear();
        for(String date : clienteHashMap.keySet()){
            if(clienteHashMap.get(date) != null) {
                filteredClienti.addAll(clienteHashMap.get(date));
            }
        }

        // Collections.sort is stable, so models with equal timestamps keep the order the map
        // produced; each header flag moves with its model.
        Collections.sort(filteredClienti, new Comparator<ClienteSedeModel>() {
            @Override
            public int compare(ClienteSedeModel clienteSedeModel, ClienteSedeModel t1) {
                return clienteSedeModel.getSede().getTimestampAttivita().compareTo(t1.getSede().getTimestampAttivita());
            }
        });

        // The adapter receives exactly this order, which keeps tapped positions in step with
        // filteredClienti.
        customersAdapter.addAll(filteredClienti);
    }


    @Override
    public void onInfoPressed(ClienteSedeModel cliente) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(cliente.getCliente().nome_cliente);
        dialog.setMessage(cliente.toString());
        dialog.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
        });
        dialog.show();
    }

    /**
     * Warning shown when the chosen activity is dated in the future; its only button dismisses it.
     */
    public void showAlertAttivitaInFuture() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.attenzione));
        dialog.setMessage(getResources().getString(R.string.activity_in_future_not_workable));
        dialog.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        dialog.show();
    }

    /**
     * Runs on the loader's background thread before populateUI, sorting both lists ascending by
     * the site's activity timestamp so that the grouping pass starts from timestamp order.
     */
    private void sortClientByTimestamp(List<ClienteSedeModel> allClienti, List<ClienteSedeModel> filteredClienti) {
        //Here we sort them by activity timestamp
        Collections.sort(allClienti, new Comparator<ClienteSedeModel>() {
            @Override
            public int compare(ClienteSedeModel clienteSedeModel, ClienteSedeModel t1) {
                return clienteSedeModel.getSede().getTimestampAttivita().compareTo(t1.getSede().getTimestampAttivita());
            }
        });
        Collections.sort(filteredClienti, new Comparator<ClienteSedeModel>() {
            @Override
            public int compare(ClienteSedeModel clienteSedeModel, ClienteSedeModel t1) {
                return clienteSedeModel.getSede().getTimestampAttivita().compareTo(t1.getSede().getTimestampAttivita());
            }
        });

        Log.d(TAG, "loadClientiConCensimento:sortClientByTimestamp:#CLIENTI CON CENSIMENTO:" + allClienti.size());
        Log.d(TAG, "loadClientiConCensimento:sortClientByTimestamp:#CLIENTI CON CENSIMENTO:" + filteredClienti.size());
    }
}
