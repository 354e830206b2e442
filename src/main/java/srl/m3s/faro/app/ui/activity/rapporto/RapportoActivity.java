/*
 * Collects an end-of-work report for one activity and posts it through RapportoAPI. On each
 * populate it reads the ids and client names from the launching intent. On a background thread it
 * looks up the site and its client in the local database, then asks ListinoAPI for the client's
 * price list. A returned price list whose id matches the client's seeds `materialQuantityMap`, and
 * the bottom sheet then edits that map. The summary list shows the non-zero entries. Pressing
 * "fine" builds a `DatiRapportoModel` from the form, the selected materials and the signature, and
 * posts it; with no connection the request is handed to `RapportoAPI.serializeRapportoRequest` and
 * the activity closes after a notice.
 */
package srl.m3s.faro.app.ui.activity.rapporto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pereira.agnaldo.fingersignlibrary.FingerSignView;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.util.DateUtils;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.sede.Sede;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.rapporto.api.RapportoAPI;
import srl.m3s.faro.app.ui.activity.rapporto.api.RapportoAPIListener;
import srl.m3s.faro.app.ui.activity.rapporto.api.listino.ListinoAPI;
import srl.m3s.faro.app.ui.activity.rapporto.api.listino.ListinoAPIListener;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiFotoAttivita;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoMaterialeItemModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.DatiRapportoModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.ListinoClienteModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.ListinoClienteResponseObject;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.MaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.TipologiaMaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.model.summary.MaterialiSummaryModel;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.ListinoBottomSheet;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener.ListinoQuantityChangeListener;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.summary.MaterialsSummaryAdapter;

public class RapportoActivity extends BaseActivity implements
        RapportoAPIListener,
        ListinoAPIListener,
        ListinoQuantityChangeListener
{
    private static final String TAG = RapportoActivity.class.getSimpleName();

    public static int REQUEST_CODE = 10001;

    /**
     * Set from intent extras in populateUI, which defaults a missing extra to "", so these are
     * null only before the first populate.
     */
    private String idAttivita = null;
    private String idSede = null;
    /**
     * Written on the background thread in populateUI and compared in onListinoResponseReceived
     * against the id of the price list that arrives.
     */
    private String idListinoOfSelectedCliente = null;

    /**
     * Gate for openListinoSheet: reset to false at every populate and set to true only after a
     * price list with the matching id has been applied.
     */
    private boolean isListinoAvailable = false;

    EditText nome_cliente_value_tv;
    EditText cognome_cliente_value_tv;
    LinearLayout main_form_ll;

    ProgressBar progressBar;

    /**
     * True only until the first onResume, which follows onCreate and must not reload what onCreate
     * has just loaded.
     */
    Boolean viewCreationPhase;

    /**
     * Assigned before the id check in onListinoResponseReceived, so a rejected price list still
     * replaces it and is what getSelectedMaterialsSummary reads.
     */
    private ListinoClienteModel listinoClienteModel = null;

    // Key is the material's Id, Value is the quantity of this material selected by the user.
    private final HashMap<String, Integer> materialQuantityMap = new HashMap<>();

    private LinearLayout editMaterialsLl;

    private RecyclerView materialsRv;
    /**
     * Shows only materials with a non-zero quantity; its data is replaced by updateSummaryUi after
     * each change to the quantity map.
     */
    private final MaterialsSummaryAdapter materialsSummaryAdapter = new MaterialsSummaryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapporto_fine_lavori);

        // initUIRefs must run before configureUIRefs and populateUI, since both use the view
        // fields it assigns.
        initVariables();
        initUIRefs();
        configureUIRefs();
        populateUI();
    }

    private void initVariables()
    {
        viewCreationPhase = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Later resumes re-read the intent and request the price list again; the first one only
        // clears the flag.
        if (!viewCreationPhase)
            populateUI();
        else
            viewCreationPhase = false;
    }

    Spinner tipo_intervento_spinner;
    EditText relazione_tecnica_value_tv;
    FingerSignView firma_value_tv;
    TextView firma_clear_b;

    Button fine_b;

    private void initUIRefs()
    {
        main_form_ll = findViewById(R.id.main_form_ll);
        progressBar = findViewById(R.id.rapporto_attivita_progress);

        nome_cliente_value_tv = findViewById(R.id.nome_cliente_value_tv);
        cognome_cliente_value_tv = findViewById(R.id.cognome_cliente_value_tv);
        relazione_tecnica_value_tv = findViewById(R.id.relazione_tecnica_value_tv);
        firma_value_tv = findViewById(R.id.firma_value_tv);
        firma_clear_b = findViewById(R.id.firma_clear_b);

        tipo_intervento_spinner = findViewById(R.id.tipo_intervento_spinner);

        editMaterialsLl = findViewById(R.id.edit_materials_ll);

        materialsRv = findViewById(R.id.materials_rv);

        fine_b = findViewById(R.id.fine_b);
    }

    private void dismissActivity()
    {
        // The result is RESULT_CANCELED on every path, including after a successful send.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void dismissActivityWithNotify(String message)
    {
        // The toast appears at once and finish runs 2500 ms later, so the message is shown while
        // the screen is still open.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                dismissActivity();
            }
        };

        // The no-argument Handler binds to the calling thread's looper, which is why the
        // background caller wraps this method in runOnUiThread.
        Handler handler = new Handler();
        handler.postDelayed(runnable, 2500);

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void configureUIRefs()
    {
        fine_b.setOnClickListener(view ->
        {
            sendRapporto();
        });

        editMaterialsLl.setOnClickListener(view -> openListinoSheet());

        main_form_ll.setOnClickListener(view ->
        {
            Utils.hideKeyboard(this);
        });

        // Keep the parent from scrolling while the user is signing
        firma_value_tv.setOnTouchListener((v, event) ->
        {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                v.getParent().requestDisallowInterceptTouchEvent(false);

            // Returning false leaves the event to the signature view itself, so drawing still
            // works; this listener only toggles the parent's interception.
            return false;
        });

        firma_clear_b.setOnClickListener(view -> firma_value_tv.drawClear());

        // Vertical list with dividers; the adapter is created with the field, so it exists before
        // any summary update.
        this.materialsRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.materialsRv.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
        this.materialsRv.setAdapter(this.materialsSummaryAdapter);
    }

    private void populateUI()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Assumes the intent carries extras; getExtras returns null when it has none.
            Bundle bundle = intent.getExtras();

            idAttivita = bundle.getString("PREF_KEY_RAPPORTO_IDATTIVITA_CLIENTE", "");
            idSede = bundle.getString("PREF_KEY_RAPPORTO_CODICE_CLIENTE", "");

            nome_cliente_value_tv.setText(bundle.getString("PREF_KEY_RAPPORTO_NOME_CLIENTE", ""));
            cognome_cliente_value_tv.setText(bundle.getString("PREF_KEY_RAPPORTO_COGNOME_CLIENTE", ""));

            // Progress is shown and availability cleared before branching, and each early exit
            // below hides progress again.
            showProgress();
            isListinoAvailable = false;

            // A blank site id means there is no client to look up, so no price list is requested
            // and openListinoSheet will refuse to open.
            if (idSede.isBlank())
            {
                Log.d(TAG, "populateUI: idSede is null, won't download listino");
                hideProgress();
                return;
            }

            // Database reads run off the main thread, so every view change from here is posted
            // back with runOnUiThread.
            AsyncTask.execute(() ->
            {
                AppDatabase appDatabaseInstance = AppDatabase.getInstance(this);

                // Load sede from DB
                List<Sede> sediList = appDatabaseInstance.sediDao().loadSedeById(idSede);
                if (sediList.isEmpty())
                {
                    Log.d(TAG, "populateUI: no matching sedi found for idSede = " + this.idSede + ", won't download listino");
                    runOnUiThread(this::hideProgress);
                    return;
                }

                // Retrieve id of the Cliente which the selected Sede belongs to
                String idCliente = sediList.get(0).id_cliente_fk;

                // Load Cliente corresponding to the selected Sede from DB
                Cliente clienteOfSelectedSede = appDatabaseInstance.clientiDao().loadClienteById(idCliente);
                if (clienteOfSelectedSede == null)
                {
                    Log.d(TAG, "populateUI: no matching cliente found for idCliente = " + idCliente + ", won't download listino");
                    runOnUiThread(this::hideProgress);
                    return;
                }

                // Retrieve id of the listino corresponding to the previous Cliente
                this.idListinoOfSelectedCliente = clienteOfSelectedSede.id_listino;

                // Load from API the listino corresponding to the previous Cliente
                loadListinoClienteFromApi(idCliente);
            });
        }
    }

    private void openListinoSheet()
    {
        if (!this.isListinoAvailable)
        {
            Log.d(TAG, "openListinoSheet: could not open listino bottom sheet, listino isn't available");
            Toast.makeText(RapportoActivity.this, "Listino non disponibile", Toast.LENGTH_LONG).show();
            return;
        }

        ListinoBottomSheet bottomSheet = new ListinoBottomSheet();
        // The sheet gets a copy of the map, so its edits reach the activity only when it calls
        // onListinoQuantityChanged.
        bottomSheet.setContextValues(this.listinoClienteModel, new HashMap<>(this.materialQuantityMap), this);
        bottomSheet.show(getSupportFragmentManager(), "ListinoBottomSheet");
    }

    private void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Fields whose source is missing or invalid are left unset on the model rather than filled
     * with placeholders.
     */
    private DatiRapportoModel getDatiRapporto()
    {
        DatiRapportoModel datiRapporto = new DatiRapportoModel();

        // Only a numeric id is sent: "42" becomes 42, while "" or "abc" leaves id_attivita unset.
        if (this.idAttivita != null && !this.idAttivita.isBlank() && Utils.isANumber(this.idAttivita))
            datiRapporto.setId_attivita(Integer.valueOf(this.idAttivita));

        if (this.idSede != null && !this.idSede.isBlank())
            datiRapporto.setId_sede(this.idSede);

        datiRapporto.setData_esecuzione(DateUtils.todayToDateString());

        // Tipo_intervento is the upper-cased first letter of the selected item
        String iniziale_intervento = (String) tipo_intervento_spinner.getSelectedItem();
        if (!Utils.isNullOrEmpty(iniziale_intervento))
        {
            // For a selected item "verifica" the code sends "V"; an empty or null selection leaves
            // tipo_intervento unset.
            String iniziale = iniziale_intervento.substring(0, 1).toUpperCase();
            datiRapporto.setTipo_intervento(iniziale);
        }

        datiRapporto.setRelazione_tecnica(relazione_tecnica_value_tv.getText().toString());

        // Built from the summary, so materials with quantity 0 are not sent.
        datiRapporto.setMateriali(getSelectedMaterialsRequestModel());

        datiRapporto.setNome_cliente(nome_cliente_value_tv.getText().toString());

        datiRapporto.setCognome_cliente(cognome_cliente_value_tv.getText().toString());

        datiRapporto.setFirma_cliente(getFirmaModel());

        return datiRapporto;
    }

    /**
     * Maps each summary entry one to one; quantity and price keep the summary's string values,
     * including "ND" for a material without a price.
     */
    private ArrayList<DatiRapportoMaterialeItemModel> getSelectedMaterialsRequestModel()
    {
        List<MaterialiSummaryModel> selectedMaterialsSummary = getSelectedMaterialsSummary();
        ArrayList<DatiRapportoMaterialeItemModel> selectedMaterialsRequestModel = new ArrayList<>();

        for (MaterialiSummaryModel materialsSummary : selectedMaterialsSummary)
        {
            DatiRapportoMaterialeItemModel itemRequestModel = new DatiRapportoMaterialeItemModel();
            itemRequestModel.setMateriale(materialsSummary.getId());
            itemRequestModel.setQuantita(materialsSummary.getQuantity());
            itemRequestModel.setPrezzo(materialsSummary.getPrice());

            selectedMaterialsRequestModel.add(itemRequestModel);
        }

        return selectedMaterialsRequestModel;
    }

    private DatiFotoAttivita getFirmaModel()
    {
        // The signature is PNG-compressed, where the quality value of 100 has no effect, then
        // Base64-encoded; Base64.DEFAULT inserts line breaks into long output.
        Bitmap bitmap = firma_value_tv.getSignAsBitmap();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return new DatiFotoAttivita(base64, "jpg");
    }

    /**
     * Runs on the populateUI background thread, so toasts, progress changes and the delayed
     * dismiss are posted to the UI thread.
     */
    private void loadListinoClienteFromApi(String idCliente)
    {
        String token = this.getAntincendioApp().getActualToken();

        ListinoAPI api;
        try
        {
            // The constructor throws NoConnectionAvailableException when offline; the screen then
            // closes after a notice because no price list can be loaded.
            api = new ListinoAPI(this, this);
            if (token != null)
                api.postListino(token, idCliente);
            else
            {
                runOnUiThread(() -> Toast.makeText(RapportoActivity.this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show());
                runOnUiThread(this::hideProgress);
                return;
            }
        }
        catch (BaseAPI.NoConnectionAvailableException e)
        {
            e.printStackTrace();

            runOnUiThread(this::hideProgress);

            runOnUiThread(() -> dismissActivityWithNotify(getResources().getString(R.string.sent_request_failed_due_internet_connection)));
        }
    }

    /**
     * Runs on the UI thread from the button click, so views are changed directly here.
     */
    private void sendRapporto()
    {
        String token = this.getAntincendioApp().getActualToken();

        RapportoAPI api;
        try
        {
            api = new RapportoAPI(this, this);

            if (token != null)
            {
                // Disabled before posting to block a second submit; onRapportoSentErrorResult and
                // onHideProgress enable it again.
                fine_b.setEnabled(false);
                api.postRapporto(token, getDatiRapporto());
            }
            else
                Toast.makeText(RapportoActivity.this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
        }
        catch (BaseAPI.NoConnectionAvailableException e)
        {
            e.printStackTrace();

            onHideProgress();

            // Builds the report a second time from the current form so that RapportoAPI can store
            // the request body for a later send.
            RapportoAPI.serializeRapportoRequest(this, getDatiRapporto().getRequestBody());

            dismissActivityWithNotify(getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    @Override
    public void onRapportoSentResult(BaseResponseObject rapportoResponseBody)
    {
        Log.d(TAG, "onRapportoSentResult: " + rapportoResponseBody.toString());

        // The screen closes 2500 ms after the success message.
        dismissActivityWithNotify(getResources().getString(R.string.rapport_sent_successfully));
    }

    @Override
    public void onRapportoSentErrorResult(String errorMessage)
    {
        Log.d(TAG, "onRapportoSentErrorResult: " + errorMessage);
        fine_b.setEnabled(true);
        // The form stays open with the user's input, so the report can be sent again.
        showKOAlert(errorMessage);
    }

    @Override
    public void onHideProgress()
    {
        // Also called directly by sendRapporto's offline path, not only by the API.
        fine_b.setEnabled(true);
        hideProgress();
    }

    public void showKOAlert(String messaggio)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(messaggio);
        builder.setPositiveButton("OK", (dialog, which) ->
        {
            // Progress is hidden only when the user confirms the dialog.
            hideProgress();
            dialog.dismiss();
        });

        builder.show();
    }

    @Override
    public void onListinoResponseReceived(ListinoClienteResponseObject responseObject)
    {
        this.listinoClienteModel = responseObject.getListino();

        // the listino is only made available if it matches the listino of the selected client
        if (!this.listinoClienteModel.getId().equals(this.idListinoOfSelectedCliente))
        {
            Log.d(TAG, "onListinoResponseReceived: retrieved listino (id = " + this.listinoClienteModel.getId()
                + ") does not match with the listino belonging to the selected client (id = " + this.idListinoOfSelectedCliente + ")");
            hideProgress();
            return;
        }

        // Clearing drops materials that are not in this listino. Quantities already chosen are
        // kept and every other material starts at 0, so the sheet has an entry for each id.
        HashMap<String, Integer> previousQuantities = new HashMap<>(materialQuantityMap);
        // For example, a previous map {A:2, X:1} and a price list with A and B give {A:2, B:0}.
        materialQuantityMap.clear();
        for (MaterialiModel materialiModel : getAllMaterials(this.listinoClienteModel))
        {
            Integer previousQuantity = previousQuantities.get(materialiModel.getId());
            materialQuantityMap.put(materialiModel.getId(), previousQuantity == null ? 0 : previousQuantity);
        }
        // The summary is refreshed before the sheet is allowed to open, so both start from the
        // same map.
        updateSummaryUi();

        isListinoAvailable = true;
        hideProgress();
    }

    /**
     * Flattens the categories in their listed order; a null price list yields an empty list, so
     * callers need no null check.
     */
    private List<MaterialiModel> getAllMaterials(ListinoClienteModel listinoClienteModel)
    {
        if (listinoClienteModel == null)
        {
            Log.d(TAG, "getAllMaterials: listino is null");
            return new ArrayList<>();
        }

        List<MaterialiModel> allMaterials = new ArrayList<>();

        for (TipologiaMaterialiModel tipologiaMateriale : listinoClienteModel.getMateriali())
            allMaterials.addAll(tipologiaMateriale.getMateriali());

        return allMaterials;
    }

    /**
     * For each material in price-list order, it skips an absent or 0 quantity: with {A:2, B:0},
     * only A is listed, priced "ND" if it has no price.
     */
    private List<MaterialiSummaryModel> getSelectedMaterialsSummary()
    {
        List<MaterialiModel> allMaterials = getAllMaterials(this.listinoClienteModel);

        List<MaterialiSummaryModel> selectedMaterials = new ArrayList<>();

        for (MaterialiModel m : allMaterials)
        {
            Integer quantity = this.materialQuantityMap.get(m.getId());
            if (quantity == null || quantity == 0)
                continue;

            MaterialiSummaryModel materialsSummary = new MaterialiSummaryModel(
                    m.getId(),
                    m.getNome(),
                    m.getPrezzo() == null ? "ND" : m.getPrezzo(),
                    String.valueOf(quantity)
            );
            selectedMaterials.add(materialsSummary);
        }

        return selectedMaterials;
    }

    private void updateSummaryUi()
    {
        // Derived from the current price list and quantity map, so it must be called after either
        // one changes.
        List<MaterialiSummaryModel> selectedMateialsSummary = this.getSelectedMaterialsSummary();
        this.materialsSummaryAdapter.setData(selectedMateialsSummary);
    }

    @Override
    public void onListinoQuantityChanged(Map<String, Integer> newQuantitiesMap)
    {
        // Replaces the whole map with what the sheet returned, so any material missing from the
        // new map drops out of the summary.
        this.materialQuantityMap.clear();
        this.materialQuantityMap.putAll(newQuantitiesMap);

        updateSummaryUi();
    }
}
