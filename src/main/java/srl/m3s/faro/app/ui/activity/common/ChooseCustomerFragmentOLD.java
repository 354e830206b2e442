/*
 * Shows the clients that have a recorded survey activity (censimento), lets the user narrow them
 * with a search box and hands the chosen client and site to the host activity. onCreateView resets
 * state, binds the views and starts a background database load whose result is posted back to the
 * main thread by populateUI. The two list fields are shared: allClienti holds every loaded entry
 * and filteredClienti holds the subset the adapter currently shows, so adapter positions index
 * filteredClienti. Later resumes repeat the load, and each text change rebuilds filteredClienti
 * from allClienti.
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

import java.util.ArrayList;
import java.util.List;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaCensimento;
import srl.m3s.faro.app.local_db.model.cliente.ClienteConSedi;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.sede.Sede;
import srl.m3s.faro.app.ui.activity.adapter.ChooseCustomerAdapter;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.listener.ChooseCustomerListener;

/**
 * Receives onInfoPressed from ChooseCustomerAdapter, which is given this fragment as its
 * ChooseCustomerListener in populateUIOnMainThread.
 */
public class ChooseCustomerFragmentOLD extends Fragment implements ChooseCustomerListener {

    private static final String TAG = "ChooseCustomerFragment";
    private View root;
    private TextView noCustomerLabel;
    private EasyRecyclerView customerRecyclerView;
    private ChooseCustomerAdapter customersAdapter;
    /**
     * Read from the arguments; it chooses both which data fetchData loads and how
     * onClienteSelected reports a pick.
     */
    Constant.TipoAttivita tipoAttivita;

    // gli elementi del form che hanno bisogno di referenziamento
    EditText searchBarEt;
    Button annullaButton;
    /**
     * Both lists are replaced rather than mutated by populateUIOnMainThread and filterForText.
     * Until a load completes they stay empty, so filtering does nothing.
     */
    private List<ClienteSedeModel> allClienti = new ArrayList<>();
    private List<ClienteSedeModel> filteredClienti = new ArrayList<>();

    private OnFragmentInteractionListener fragmentInteractionListener;

    /**
     * True from onCreateView until the first onResume, so the load started at creation is not run
     * a second time.
     */
    boolean createPhase;

    /**
     * Stores the activity type as its localized string under TIPO_ATTIVITA_KEY, which
     * initVariables converts back to the enum. The instance built and returned is a
     * ChooseCustomerFragment, not this class.
     */
    public static ChooseCustomerFragment newInstance(Context context, Constant.TipoAttivita tipoAttivita) {
        Bundle args = new Bundle();
        final String fromEnumToString = tipoAttivita.fromEnumToString(context);
        args.putString("TIPO_ATTIVITA_KEY", fromEnumToString);
        ChooseCustomerFragment fragment = new ChooseCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener leave it null, and then cancel and selection
        // silently do nothing.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_scegli_clienti, container, false);

        // Order matters: initVariables must set tipoAttivita before fetchData switches on it, and
        // the views must be bound before a load result can reach them.
        initVariables();
        initUIRefs(root);
        configUIRefs();
        fetchData();
        return root;
    }

    private void initVariables() {
        createPhase = true;

        // inizializza le variabili del bundle
        Bundle args = getArguments();
        // With no arguments tipoAttivita stays null, and fetchData's switch on it would throw a
        // NullPointerException.
        if (args != null) {
            // tipo attivita
            final String tipoAttivitaKey = args.getString("TIPO_ATTIVITA_KEY");
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(getContext(), tipoAttivitaKey);
        }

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
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != fragmentInteractionListener) {
                    fragmentInteractionListener.popBackStack();
                }
            }
        });

        // imposta il listener alla modifica del testo per filtrare i customers
        searchBarEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String filterText = searchBarEt.getText().toString();
                Log.i("afterTextChanged", "Text changed:" + filterText);
                filterForText(filterText);
            }
        });
    }

    private void fetchData() {
        // Only CENSIMENTO triggers a load; any other type leaves the list empty and the view
        // unchanged.
        switch (tipoAttivita) {
            case CENSIMENTO:
                loadClientiConCensimento();
                break;
            default:
                break;
        }
    }

    private void onClienteSelected(int position) {
        // The position comes from the adapter, which filterForText refills from this same list, so
        // position n is the n-th entry of the current filter result.
        final ClienteSedeModel clienteSedeModel = filteredClienti.get(position);
        final int idSede = clienteSedeModel.getIdSede();
        final int idAttivita = clienteSedeModel.getIdAttivitaToInt();
        final int idCliente = clienteSedeModel.getIdCliente();

        // Entries with a site id of 0 or less are ignored, as are clicks when no host listener is
        // attached.
        if (fragmentInteractionListener != null && idSede > 0) {
            switch (tipoAttivita) {
                case CENSIMENTO:
                    ((OnCensimentoFragmentInteractionListener) fragmentInteractionListener).setInfoClienteAttivita(clienteSedeModel);
                    break;
                default:
                    break;
            }

        }
    }

    private void populateUI(final List<ClienteSedeModel> allClienti, final List<ClienteSedeModel> filteredClienti) {
        // loadClientiConCensimento calls this from a worker thread, and views may only be touched
        // on the main thread, so the work is posted there, with the lists that the load built.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            populateUIOnMainThread(allClienti, filteredClienti);
        } else {
            // if the current thread is not the main
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    populateUIOnMainThread(allClienti, filteredClienti);
                }
            });
        }
    }

    private void populateUIOnMainThread(List<ClienteSedeModel> allClienti, List<ClienteSedeModel> filteredClienti) {
        // The fields take the loaded lists here, on the main thread, together with the new adapter
        // that the filter refills.
        this.allClienti = allClienti;
        this.filteredClienti = filteredClienti;
        customerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        customersAdapter = new ChooseCustomerAdapter(getContext(), this);
        customerRecyclerView.setAdapter(customersAdapter);
        customersAdapter.setOnItemClickListener(position -> onClienteSelected(position));
        // An empty or null result hides the list and shows the no-customer label instead.
        if (null != filteredClienti && filteredClienti.size() > 0) {
            customersAdapter.addAll(filteredClienti);
            customerRecyclerView.setVisibility(View.VISIBLE);
            noCustomerLabel.setVisibility(View.GONE);
        } else {
            customersAdapter.clear();
            customerRecyclerView.setVisibility(View.GONE);
            noCustomerLabel.setVisibility(View.VISIBLE);
        }
    }

    //------------------------INFORMAZIONI DB INTEGRAZIONE-----------------------//

    @Override
    public void onResume() {
        // Runs after onCreateView on the first resume, and again when returning from another
        // screen or activity, when the data may have changed.
        super.onResume();
        Log.d(TAG, "onResume");
        // ricarica i dati solo quando si ritorna sulla fragment, non subito dopo la creazione
        if (!createPhase) {
            // ricarica i dati
            fetchData();
        } else {
            // The first resume only clears the flag, because onCreateView already started a load.
            createPhase = false;
        }
    }

    private void loadClientiConCensimento() {
        // The activity is taken here, on the calling thread, before the background work starts; it
        // is then used to open the database.
        final Context context = getActivity();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // New lists, so a reload starts empty even after an earlier load.
                final List<ClienteSedeModel> allClienti = new ArrayList<>();
                final List<ClienteSedeModel> filteredClienti = new ArrayList<>();
                final AppDatabase appDatabase = AppDatabase.getInstance(context);
                // carica le informazioni sui censimenti eseguiti
                final List<AttivitaCensimento> attivitaCensimentoList = appDatabase.loadAttivitaCensimento();
                Log.d(TAG, "#CENSIMENTO:" + attivitaCensimentoList.size());
                // ora scorro l'elenco e ottengo le informazioni del cliente
                for (AttivitaCensimento attivitaCensimento : attivitaCensimentoList) {
                    // One client is loaded per survey record. A missing client adds no entries,
                    // and two records for the same client and site produce two entries.
                    final ClienteConSedi clienteConSedi = appDatabase.loadClienteConSedeId(attivitaCensimento.id_cliente);
                    if (clienteConSedi != null) {
                        // scorro le sedi del cliente
                        for (Sede sede : clienteConSedi.sedi) {
                            // controllo che la sede sia quella di cui bisogna riportare il censimento
                            if (sede.id_sede.equalsIgnoreCase(attivitaCensimento.id_sede)) {
                                // Every site of the client whose id matches the record's site id,
                                // ignoring case, yields one entry. For example, a client with
                                // sites A and B and a record for site b adds only the entry for
                                // site B.
                                final ClienteSedeModel clienteSedeModel = new ClienteSedeModel(clienteConSedi.cliente, sede);
                                // esiste una attivita censimento per il cliente corrente
                                allClienti.add(clienteSedeModel);
                                filteredClienti.add(clienteSedeModel);
                            }
                        }

                    }
                }
                Log.d(TAG, "#CLIENTI CON CENSIMENTO:" + allClienti.size());
                // Both lists hold the same entry objects, so the unfiltered view starts as a full
                // copy of allClienti.
                populateUI(allClienti, filteredClienti);
            }
        });

    }
    //------------------------OPERAZIONI DI FILTRAGGIO-----------------------//

    /**
     * Filtra l'elenco dei clienti
     */
    private void filterForText(String filterText) {
        // allClienti becomes non-empty only in populateUIOnMainThread, which also creates the
        // adapter, so the adapter exists whenever this branch runs.
        if (null != allClienti && allClienti.size() > 0) {
            // A new list is built so that onClienteSelected sees exactly what the adapter will
            // show. For example, with three clients and a filter matched only by the second, the
            // list holds one entry and position 0 maps to it.
            filteredClienti = new ArrayList<>();
            if (filterText.isEmpty()) {
                filteredClienti.addAll(allClienti);
            } else {
                // altrimenti itera sull'elenco dei clienti e seleziona solo quelli che corrispondono al filtro
                for (ClienteSedeModel clienteSedeModel : allClienti) {
                    if (clienteSedeModel.matchWithFilter(filterText)) {
                        filteredClienti.add(clienteSedeModel);
                    }
                }
            }
            // The adapter is emptied first so its rows match filteredClienti one to one; an empty
            // filter text restores every loaded client.
            customersAdapter.clear();
            customersAdapter.addAll(filteredClienti);
        }
    }

    //------------------------METODI DI CALLBACK-----------------------//


    @Override
    public void onInfoPressed(ClienteSedeModel clienteSedeModel) {
        // Shows the client's name as the title and the entry's toString text as the body.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(clienteSedeModel.getCliente().nome_cliente);
        builder.setMessage(clienteSedeModel.toString());
        // Aggiungo il bottone di chiusura
        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {
            // The dialog closes on its own when the button is pressed, so the handler has nothing
            // to do.
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // non fare nulla
            }
        });
        //Stampa il dialog
        builder.show();
    }

}
