/*
 * Runs the census of presidi for one customer site as a chain of fragments in one container, with
 * shared fields that carry the data from step to step. Choosing the customer creates the presidio
 * model. The site's list of presidi to census is then fetched from the server, or read from the
 * last saved copy when the request fails; in multiple mode this is skipped and the QR scan opens
 * at once. A scanned code is resolved to a TipoPresidio, checked in the local database, and looked
 * up on the server or sent straight to the data form. The checklist answers are posted, or kept on
 * the device when offline. Afterwards the in-memory list is updated and the flow goes to humidity
 * detection, back to the list, or to a new scan.
 */
package srl.m3s.faro.app.ui.activity.censimento;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.CodiciXXManager;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.AsyncDbResponseListener;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.cliente.SedeLightSerializableModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiSedeDaCensireResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoAPI;
import srl.m3s.faro.app.ui.activity.censimento.api.CensimentoAPIListener;
import srl.m3s.faro.app.ui.activity.censimento.listener.OnCensimentoFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.ChooseCustomerFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.common.view.ChoosePresidioTypeView;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;
import srl.m3s.faro.app.ui.activity.listener.ChoosePresidioTypeListener;
import srl.m3s.faro.app.ui.activity.rapporto.RapportoActivity;
import srl.m3s.faro.app.ui.activity.rilevazione_umidita.RilevazioneStartActivity;

/**
 * Fragments, the database task, both APIs and the type chooser view all call back into this class
 * and work on the fields below, so setInfoClienteAttivita must run before any scan-related
 * callback, because it creates datiPresidioModel.
 */
public class CensimentoActivity
        extends BaseAttivitaConDatiPresidioActivity
        implements OnCensimentoFragmentInteractionListener, AsyncDbResponseListener,
        DatiPresidioListener, CensimentoAPIListener, ChoosePresidioTypeListener
{
    private static String TAG = "CensimentoActivity";
    /**
     * Header text read from resources in initVariables and shown by populateUI.
     */
    String attivita;

    ProgressBar progressBar;
    ChoosePresidioTypeView choosePresidioTypeView;

    /**
     * Customer and site set in setInfoClienteAttivita; the site's id is sent when the list of
     * presidi is requested and passed to the list fragment.
     */
    Cliente cliente;
    SedeLightSerializableModel sede;
    /**
     * Last scanned code; cleanPresidioData sets it to an empty string, which extractSigla receives
     * if a database result arrives after a reset.
     */
    String codiceQR;

    /**
     * Record built during one census and posted by sentCensimento; it is null until
     * setInfoClienteAttivita creates it.
     */
    DatiPresidioModel datiPresidioModel;
    /**
     * Type resolved from the code, from the model's tipologia or from the chooser view; it decides
     * which form is shown and whether humidity detection follows.
     */
    TipoPresidio tipoPresidio;
    /**
     * Stays -1 until a customer is chosen; it is the key used to save and load the cached list of
     * presidi to census.
     */
    int idAttivita = -1;

    /**
     * Set only when the local check found nothing, so closing the server error dialog restarts the
     * scan just for that case.
     */
    boolean trovatoNullInDatabase = false;
    /**
     * Read from the intent extra; it skips the list request and keeps model and type between
     * scans.
     */
    boolean isACensimentoMultiplo = false;
    /**
     * Item of the list that is being censused; null means the scanned presidio is not in the list,
     * which picks the branch taken in updateLocalPresidio.
     */
    DatiPresidioDaCensireObject datiPresidioDaCensire;

    private OnPresidioChangeListener onPresidioChangeListener;

    /**
     * In-memory list of presidi to census; while it is null, updateLocalPresidio changes nothing.
     */
    private PresidiSedeDaCensireResponseObject presidiSedeDaCensireResponseObject;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_censimento);

        // The layout must be set before views are looked up, and populateUI uses attivita, which
        // initVariables fills.
        initVariables();
        initUIRefs();
        configUIRefs();
        configFragments();
        populateUI();
    }

    private void initVariables()
    {
        attivita = getResources().getString(R.string.censimento);
        Intent intent = getIntent();
        if( intent != null )
        {
            Bundle extras = intent.getExtras();
            // A missing extras bundle or a missing key both give false.
            isACensimentoMultiplo = extras != null && extras.getBoolean("IS_A_CENSIMENTO_MASSIVO_KEY", false);
        }
        else
        {
            isACensimentoMultiplo = false;
        }

        // Each back stack change hides the progress bar; when the scan fragment is on top again
        // the presidio data are reset, so a scan reached by going back starts from clean data.
        FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener()
        {
            public void onBackStackChanged()
            {
                onHideProgress();

                Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
                if(f instanceof  ReadQRCodeFragment){
                    cleanPresidioData();
                }
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    @Override
    public void initUIRefs()
    {
        super.initUIRefs();
        progressBar             = findViewById(R.id.censimento_progress);
        choosePresidioTypeView  = findViewById(R.id.choose_presidio_read_view);
    }

    @Override
    public void configUIRefs()
    {
        super.configUIRefs();
    }

    private void populateUI()
    {
        updateOfflineBoxView();
        updateIntestazioneAttivita(attivita);
    }

    @Override
    public DatiPresidioModel getDatiPresidio()
    {
        return datiPresidioModel;
    }

    private void configFragments()
    {
        // After recreation the fragment manager restores the container, so adding again would
        // stack a second customer fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Added without a back stack entry, so it stays under all later steps and popping can
        // always return to it.
        Fragment initFragment = ChooseCustomerFragment.newInstance(this, Constant.TipoAttivita.CENSIMENTO);
        supportFragmentManager.beginTransaction()
                .add(R.id.mainFragment, initFragment)
                .commit();
    }

    @Override
    public void onOpenDetailFragment(Fragment newFragment)
    {
        // The entry is named after the fragment's class; isInListaPresidiDaCensire and
        // backToListaPresidiDaCensire find the list step by this name.
        String name = newFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                        .addToBackStack(name)
                        .replace(R.id.mainFragment, newFragment)
                        .commit();
    }

    /**
     * Uses add rather than replace, so the previous fragment stays in the container under the
     * list, while the entry is still named after the class.
     */
    public void onOpenListaPresidiDaCensireFragment(Fragment newFragment)
    {
        String name = newFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(name)

                .add(R.id.mainFragment, newFragment)


                .commit();
    }

    @Override
    public void goNextActivity()
    {
        finish();
    }

    @Override
    public void popBackStack()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty stack the default back handling runs, which leaves the activity when only
        // the first fragment is shown.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void popToListaPresidiDaCensire()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // Logs the name of every entry, then pops only the top one.
            Log.d(TAG,"popToListaPresidiDaCensire-->"+ fragmentManager.getBackStackEntryCount());
            for (int i=0;i<fragmentManager.getBackStackEntryCount();i++)
            {
                Log.d(TAG,"popToListaPresidiDaCensire in stack-->"+ fragmentManager.getBackStackEntryAt(i).getName());
            }

            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setInfoClienteAttivita(ClienteSedeModel clienteSedeModel)
    {
        cliente = clienteSedeModel.getCliente();
        // The site comes from getSuccursale, while the log line reads the activity id from
        // getSede.
        sede = clienteSedeModel.getSuccursale();
        Log.d(TAG,"sede id attivita--->" +clienteSedeModel.getSede().id_attivita);
        idAttivita = clienteSedeModel.getIdAttivitaToInt();

        // A new model is made for each customer choice, so data from an earlier customer do not
        // carry over; it holds only the activity id at first.
        datiPresidioModel = new DatiPresidioModel();
        datiPresidioModel.setId_attivita(clienteSedeModel.getIdAttivitaToInt());
        // Keeps the current list item on the same activity id as the model.
        if( datiPresidioDaCensire != null )
        {
            datiPresidioDaCensire.id_attivita =  clienteSedeModel.getIdAttivitaToInt();
        }
        // se è abilitata la modalità di censimento multiplo si apre direttamente la schermata di scansione del qr code
        if (isACensimentoMultiplo) {
            onOpenDetailFragment(ReadQRCodeFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO));
        } else {
            // altrimenti si chiama il servizio per il recupero dei presidi da censire della sede
            requestDatiPresidioDaCensire();
        }
    }

    @Override
    public void setInfoPresidio(DatiPresidioModel datiPresidio) {
        datiPresidioModel = datiPresidio;
        // Worked out before the scan opens, so the scan fragment knows whether it was reached from
        // the list.
        boolean isInListaPresidiDaCensire = isInListaPresidiDaCensire();
        onOpenDetailFragment(ReadQRCodeFragment.newInstanceForCensimento(getContext(),isInListaPresidiDaCensire));
    }

    private void requestDatiPresidioDaCensire()
    {
        // With no token only a toast is shown and no request is made, so the progress bar is never
        // shown.
        String currentToken = getAntincendioApp().getActualToken();
        final CensimentoAPIListener listener = this;
        CensimentoAPI censimentoApi = null;
        try {
            censimentoApi = new CensimentoAPI(this, listener);

            if( currentToken != null )
            {
                showProgress();
                // The answer arrives in onPresidiSedeDaCensireSentResult or
                // onPresidiSedeDaCensireSentErrorResult.
                censimentoApi.postPresidiSedeDaCensire(currentToken, sede.id);
            }
            else
            {
                String error_message_event_no_token_generic_message = getResources().getString(R.string.error_message_event_no_token_generic_message);
                Toast.makeText(this, error_message_event_no_token_generic_message, Toast.LENGTH_SHORT).show();
            }

        } catch (BaseAPI.NoConnectionAvailableException e) {
            e.printStackTrace();
            onHideProgress();
            // Without a connection there is no cached fallback here: the activity shows the
            // message and closes.
            Utils.notifyAndFinish(this,getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    @Override
    public void onPresidiSedeDaCensireSentResult(PresidiSedeDaCensireResponseObject presidiDaCensire) {
            openPresidiDaCensire(presidiDaCensire,sede.id);
    }

    @Override
    public void onPresidiSedeDaCensireSentErrorResult(String errorMessage) {

        // Offline fallback that reuses the last response saved for the same idAttivita; when none
        // is stored the activity closes with the server's message.
        PresidiSedeDaCensireResponseObject presidiSedeDaCensireResponseObj= AppDatabase.getLastPresidiSedeDaCensireResponse(this,idAttivita);
        if(presidiSedeDaCensireResponseObj==null) {
            Utils.notifyAndFinish(this, errorMessage);
        }else {
            openPresidiDaCensire(presidiSedeDaCensireResponseObj,sede.id);
        }
    }

    private void openPresidiDaCensire(PresidiSedeDaCensireResponseObject presidiSedeDaCensire, String idSede){
        // Every shown list is saved first, so a later failed request can fall back to it; on the
        // fallback path the same cached object is saved again.
        AppDatabase.saveLastPresidiSedeDaCensireResponse(getContext(),
                presidiSedeDaCensire, idAttivita);
        presidiSedeDaCensireResponseObject = presidiSedeDaCensire;
        onOpenListaPresidiDaCensireFragment(ListaPresidiSedeDaCensireFragment.newInstance(getContext(),idAttivita,idSede));
    }


    @Override
    public void setQRCode(String QRCode)
    {
        // Relies on datiPresidioModel having been created in setInfoClienteAttivita.
        codiceQR = QRCode;
        datiPresidioModel.setCodice_qr(QRCode);
        if(datiPresidioDaCensire!=null) {
            // When a list item is being censused, its data fill the model, which can supply the
            // tipologia tested below.
            datiPresidioModel.initDatiFrom(datiPresidioDaCensire);

        }
        Log.d(TAG, TAG + " --- " + datiPresidioModel.getTipologia());

        // The code must be at least 2 characters long and start with XX in any case: for example a
        // code starting with "xx" whose model already holds a tipologia takes its type from that
        // tipologia, while a 1-character code goes to the else branch.
        if (!Utils.isNullOrEmpty(datiPresidioModel.getTipologia()) && !Utils.isNullOrEmpty(codiceQR)
           && codiceQR.length() >= 2 && codiceQR.substring(0, 2).equalsIgnoreCase("XX")) {

            // Se esiste la tipologia, e il codice è un codice XX, allora si prende la tipologia dai dati presidio
            tipoPresidio = TipoPresidioRegistry.getInstance().find(datiPresidioModel.getTipologia());
            Log.d(TAG, "onDatiPresidioResult:" + codiceQR + " --- " + datiPresidioModel.getTipologia());


        } else {
            // A code whose sigla cannot be extracted stops here, before the database check.
            String sigla = QrCodeManager.extractSigla(QRCode);
            if (sigla == null) {
                String error_message_qrcode_non_riconosciuto_message = getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message);
                Toast.makeText(this, error_message_qrcode_non_riconosciuto_message, Toast.LENGTH_LONG).show();
                return;
            }

            tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
            if (tipoPresidio == null) {
                // XX codes missing from the registry are looked up in the code-to-sigla mappings
                // saved earlier; a null result is handled in onDbTaskCompleted by showing the type
                // chooser.
                if (sigla.equalsIgnoreCase("XX")) {
                    tipoPresidio = CodiciXXManager.getInstance(this).getTipoPresidioPer(QRCode);
                } else {
                    String error_message_qrcode_non_riconosciuto_message = getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message);
                    Toast.makeText(this, error_message_qrcode_non_riconosciuto_message, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // The answer comes back in onDbTaskCompleted, which reads codiceQR and tipoPresidio as set
        // above.
        AppDatabase.getInstance(getContext())
                .checkCensimentoQRCode(getContext(), QRCode, this);
    }

    private void requestDatiPresidio()
    {
        String currentToken = getAntincendioApp().getActualToken();
        final DatiPresidioListener listener = this;
        DatiPresidioAPI datiPresidioAPI = null;
        try {
            datiPresidioAPI = new DatiPresidioAPI(this, listener);
            if( currentToken != null )
            {
                showProgress();
                // Sends the code stored in the model, not codiceQR; getQRCode falls back to an
                // empty string when there is no model.
                datiPresidioAPI.postDatiPresidio(currentToken,getQRCode());
            }
            else
            {
                String error_message_event_no_token_generic_message = getResources().getString(R.string.error_message_event_no_token_generic_message);
                Toast.makeText(this, error_message_event_no_token_generic_message, Toast.LENGTH_SHORT).show();
            }

        } catch (BaseAPI.NoConnectionAvailableException e) {
            // Without a connection the server lookup is skipped and the form opens with whatever
            // type is known.
            onHideProgress();

            //Se la richiesta fallisce, si lascia inserire i dati all'utente
            showInsertDatiPresidio();
        }
    }

    @Override
    public void onHideProgress() {
        hideProgress();
    }

    @Override
    public void onDatiPresidioResult(DatiPresidioResponse response)
    {
        onHideProgress();
        Log.d(TAG, "onDatiPresidioResult:" + response);
        final String error_dati_presidio_generic = getResources().getString(R.string.generic_error);
        // A null response, or one without a presidio, still leads to the form, with the model left
        // as it was.
        if( response != null && response.getPresidio() != null )
        {
            Log.d(TAG, "onDatiPresidioResult:" + response.getPresidio());
            datiPresidioModel.initFrom(response.getPresidio());
            if (!Utils.isNullOrEmpty(datiPresidioModel.getTipologia())) {
                tipoPresidio = TipoPresidioRegistry.getInstance().find(datiPresidioModel.getTipologia());
                // aggiorno le opzioni memorizzate
                CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR, datiPresidioModel.getTipologia() );

			}
    	}

        showInsertDatiPresidio();
	}

    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject responseObject)
    {
        onHideProgress();
        // Unlike the no-connection and empty-response cases, a server error does not open the
        // form; only the dialog is shown.
        showErrorOnDatiPresidioErrorResult(responseObject.message);
    }

    private void showErrorOnDatiPresidioErrorResult(String error_message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(error_message);
        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                // The flag is cleared before restarting, so closing a later dialog does not
                // restart the scan again unless a new local check sets it.
                if (trovatoNullInDatabase) {
                    trovatoNullInDatabase = false;
                    restartQRScan();
                }
            }
        });
        builder.show();
    }

    private void showError(String error_message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(error_message);
        builder.setPositiveButton(getResources().getString(R.string.chiudi), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                // Closing this dialog ends the activity.
                finish();
            }
        });
        builder.show();
    }

    private void showInsertDatiPresidio() {
        // Stays empty when no site has been chosen.
        String classe_rischio = "";
        if (sede != null) {
            classe_rischio = sede.getClasse_rischio();
        }
        // The form receives type, code and the site's risk class; its answers come back through
        // onCheckListDone.
        onOpenDetailFragment(ShowDatiPresidioFragment.newInstance(getContext(), Constant.TipoAttivita.CENSIMENTO, tipoPresidio,
                codiceQR, classe_rischio));
    }

    public void onCheckListDone(HashMap<Integer, String> listaRisposte, String note)
    {
        // The answers replace any checklist already in the model, and the record is sent at once.
        datiPresidioModel.setChecklist(listaRisposte);
        datiPresidioModel.setNote(note);

        sentCensimento();
    }

    private void sentCensimento()
    {
        String currentToken = getAntincendioApp().getActualToken();
        final CensimentoAPIListener listener = this;

        CensimentoAPI censimentoApi = null;
        try
        {
            // When no connection is available the request is stored on the device instead, and the
            // flow goes on just as after a successful send, through checkRilevazioneUmidita.
            censimentoApi = new CensimentoAPI(this, listener);

            if( currentToken != null )
            {
                showProgress();
                DatiPresidioModel datiPresidio = getDatiPresidio();
                censimentoApi.postCensimento(currentToken,datiPresidio);
            }
            else
            {
                String error_message_event_no_token_generic_message = getResources().getString(R.string.error_message_event_no_token_generic_message);
                Toast.makeText(this, error_message_event_no_token_generic_message, Toast.LENGTH_SHORT).show();
            }

        } catch (BaseAPI.NoConnectionAvailableException e)
        {
            e.printStackTrace();
            onHideProgress();
            // The stored request is built from the current model as a CENSIMENTO request, so it
            // reflects the checklist just entered.
            CensimentoAPI.serializeCensimentoRequest(getContext(),
                    getDatiPresidio().getPresidioRequestFrom(Constant.TipoAttivita.CENSIMENTO));

            String sent_request_failed_due_internet_connection = getResources().getString(R.string.sent_request_failed_due_internet_connection);
            checkRilevazioneUmidita(sent_request_failed_due_internet_connection);
        }
    }

    @Override
    public void onCensimentoSentResult(BaseResponseObject responseObject)
    {
        Log.d(TAG,"onCensimentoSentResult-->" + responseObject.success);
        // A response with success false is handled like a failed send and shows the retry dialog.
        if( responseObject.success )
        {
            AppDatabase db = AppDatabase.getInstance(this);

            // Counter of presidi sent, kept in the local database.
            db.incrementPresidiInviati();

            // Deletes the stored blank-code entry for this QR code, when one exists.
            db.deleteCodiceBiancoIfExists(this,null,datiPresidioModel.getCodice_qr());

            // The code-to-tipologia mapping is saved again after each successful census.
            CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR, datiPresidioModel.getTipologia());

            // The in-memory list is updated before navigation, so the list fragment shows the new
            // data when it returns.
            updateLocalPresidio(datiPresidioDaCensire, datiPresidioModel);

            // salvo l'ultimo presidio censito della lista dei presidi da censire
            if (isInListaPresidiDaCensire() && datiPresidioDaCensire != null) {
                AppDatabase.saveLastPresidioSedeCensito(getContext(), datiPresidioDaCensire);
            }

            String mess= responseObject.message;
            checkRilevazioneUmidita(mess);
        }
        else
        {
            onCensimentoSentErrorResult(responseObject.message);
        }
    }

    private void updateLocalPresidio(DatiPresidioDaCensireObject datiPresidioDaCensire, DatiPresidioModel dati) {
        if (presidiSedeDaCensireResponseObject == null) return;
        // A null item means the scanned presidio was not part of the list, so it is added to the
        // list rather than edited.
        boolean isCensimentoUnknownPresidio = datiPresidioDaCensire == null;
        if (isCensimentoUnknownPresidio) {
            handleCensimentoOfUnknownPresidio(dati);
            notifyPresidioChanged();
        } else {
            updateExistingPresidio(datiPresidioDaCensire, dati);
        }
    }

    private void handleCensimentoOfUnknownPresidio(DatiPresidioModel dati) {
        // The new item goes under its tipologia key; a new map is appended when no map yet holds
        // that key.
        List<DatiPresidioDaCensireObject> censiti = createCensitoList(dati);
        String tipologia = dati.getTipologia();
        List<DatiPresidioDaCensireObject> existingPresidi = getPresidiOfType(tipologia);
        if (existingPresidi == null) {
            addNewPresidioType(tipologia, censiti);
        } else {
            updatePresidioList(tipologia, censiti);
        }
    }

    private List<DatiPresidioDaCensireObject> createCensitoList(DatiPresidioModel dati) {
        // Starts from an empty JSON object and copies only location, old code and progressive
        // number from the model.
        DatiPresidioDaCensireObject censito = new DatiPresidioDaCensireObject(new JsonObject());
        censito.ubicazione = dati.getUbicazione();
        censito.vecchio_codice = dati.getVecchio_codice();
        censito.numero = dati.getNumero_progressivo();
        List<DatiPresidioDaCensireObject> censiti = new ArrayList<>();
        censiti.add(censito);
        return censiti;
    }

    private void addNewPresidioType(String tipologia, List<DatiPresidioDaCensireObject> censiti) {
        HashMap<String,ArrayList<DatiPresidioDaCensireObject>> map = new HashMap<>();
        // The list is copied into a new map, which is appended to the response's presidi.
        map.put(tipologia,new ArrayList<>(censiti));
        presidiSedeDaCensireResponseObject.getPresidi().add(map);
    }

    /**
     * Only the first map holding the type is changed, and the new items are appended to its list.
     */
    private void updatePresidioList(String tipologia, List<DatiPresidioDaCensireObject> censiti) {
        for (Map<String,ArrayList<DatiPresidioDaCensireObject>> m :  presidiSedeDaCensireResponseObject.getPresidi()) {
            if (m.containsKey(tipologia))
            {
                m.get(tipologia).addAll(censiti);
                break;
            }
        }
    }

    private void updateExistingPresidio(DatiPresidioDaCensireObject datiPresidioDaCensire, DatiPresidioModel dati) {
        // Looks up the item by id inside its tipologia's list; when the type has no list nothing
        // changes and no listener is told.
        List<DatiPresidioDaCensireObject> presidi = getPresidiOfType(datiPresidioDaCensire.tipologia);
        if (presidi == null) return;

        for (DatiPresidioDaCensireObject  p : presidi) {
            if (p.getId() == datiPresidioDaCensire.getId()) {
                p.ubicazione  = dati.getUbicazione();
                p.vecchio_codice = dati.getVecchio_codice();
                p.numero = dati.getNumero_progressivo();
                // The whole response is saved after the edit, so the cached copy read on the
                // offline path matches the list shown.
                AppDatabase.saveLastPresidiSedeDaCensireResponse(getContext(),
                        presidiSedeDaCensireResponseObject, idAttivita);

                notifyPresidioChanged();
                // Stops at the first item with a matching id.
                break;
            }
        }
    }

    private void notifyPresidioChanged() {
        if (onPresidioChangeListener != null) {
            onPresidioChangeListener.onPresidioChange();
        }
    }

    @Nullable
    private List<DatiPresidioDaCensireObject> getPresidiOfType(String tipologia) {
        // Returns the list of the first map holding the key, or null; the list belongs to the map,
        // so changes made to it go straight into the response.
        for (HashMap<String, ArrayList<DatiPresidioDaCensireObject>> m : presidiSedeDaCensireResponseObject.getPresidi()) {
            if (m.containsKey(tipologia)) {
                return m.get(tipologia);
            }
        }
        return null;
    }

    /**
     * Shows the message, then starts the humidity detection when the type requires it. Otherwise
     * it returns to the list of presidi when one is on the stack, or starts again from a new scan.
     */
    private void checkRilevazioneUmidita( String mess) {
        // Humidity detection comes before returning to the list, and the message toast is shown in
        // every case.
        boolean is_humidity_detection_required = TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio);

        Toast.makeText(this, mess, Toast.LENGTH_LONG).show();

        Log.d(TAG,"BACK TO LISTA?? -->" +  isInListaPresidiDaCensire());

        if (is_humidity_detection_required) {
            startRilevazioneStartActivity();
        } else if(isInListaPresidiDaCensire()){
            backToListaPresidiDaCensire();
        }else {
            restartFromNewQRScan(true);
        }
    }

    @Override
    public void onCensimentoSentErrorResult(String errorMessage)
    {
        Log.d(TAG,"onCensimentoSentErrorResult-->" + errorMessage);
        // Both a failed send and a response with success false end here.
        showCensimentoKOAlert(errorMessage);
    }

    public void showCensimentoKOAlert(String errorMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(CensimentoActivity.this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(errorMessage);
        // Retry posts the same model again; Check only closes the dialog so the current form can
        // be reviewed; Home closes the activity.
        builder.setPositiveButton("Riprova", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sentCensimento();
            }
        });
        builder.setNeutralButton("Controlla", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hideProgress();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Home", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hideProgress();
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.show();
    }



    private void startRilevazioneStartActivity( )
    {
        // The humidity activity receives customer, site, the model's QR code and the measure type
        // "C".
        Intent i = new Intent(CensimentoActivity.this, RilevazioneStartActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("CLIENTE", cliente);
        b.putSerializable("SUCCURSALE", sede);
        b.putString("CODICE_QR_KEY", datiPresidioModel.getCodice_qr());
        b.putSerializable("TIPO_MISURA", "C");
        i.putExtras(b);
        startActivity(i);

        // The scan restarts at once, so when the humidity activity is closed the user is back at a
        // new scan.
        restartFromNewQRScan(true);
    }

    private void cleanPresidioData()
    {
        Log.d(TAG,"CENSIMENTO_MULTIPLO:"+isACensimentoMultiplo);
        // The code is always emptied; in multiple mode model and type are kept for the next
        // presidio, and the activity id is set again in both cases.
        codiceQR = "";
        // controllo se posso resettare i valori del presidio
        if (!isACensimentoMultiplo) {
            //se non sono dentro la modalità censimento massivo resetto i dati
            datiPresidioModel = new DatiPresidioModel();
            tipoPresidio = null;
        }
        datiPresidioModel.setId_attivita(idAttivita);
    }

    private void restartFromNewQRScan(boolean ask)
    {
        // torno indietro nello stack fino alla scelta del cliente
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Pops one entry for each index up to the first entry found to hold a
        // ChooseCustomerFragment; popBackStack is queued, so the count read in the loop condition
        // does not shrink during the loop.
        int count=0;
        while (count<supportFragmentManager.getBackStackEntryCount())
        {
            String tag = supportFragmentManager.getBackStackEntryAt(count).getName();
            Fragment fragment = supportFragmentManager.findFragmentByTag(tag);

            if(fragment instanceof ChooseCustomerFragment) {
                break;
            }
            supportFragmentManager.popBackStack();
            count++;
        }
        boolean isInListaPresidiDaCensire = isInListaPresidiDaCensire();
        // A new scan fragment is opened on top and the presidio data are reset after it.
        onOpenDetailFragment(ReadQRCodeFragment.newInstanceForCensimento(getContext(),isInListaPresidiDaCensire));
        cleanPresidioData();
    }

    /*
        Le voci dello stack hanno come nome la classe del fragment:
        si cerca la voce della lista dei presidi da censire.
     */
    private boolean isInListaPresidiDaCensire() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Log.d(TAG,"isInListaPresidiDaCensire #"+ fragmentManager.getBackStackEntryCount() );
        for (int i=0;i<fragmentManager.getBackStackEntryCount();i++)
        {
            String tag = fragmentManager.getBackStackEntryAt(i).getName();
            Log.d(TAG,"isInListaPresidiDaCensire tag"+ tag);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            Log.d(TAG,"isInListaPresidiDaCensire FRAGM:" +fragment);
            // And binds tighter than or, so an entry matches when its name contains the list
            // fragment's class name or its fragment is a list fragment.
            if(tag!=null && tag.contains("ListaPresidiSedeDaCensireFragment")|| fragment instanceof ListaPresidiSedeDaCensireFragment){
                return true;
            }
        }
        return false;
    }

    private void backToListaPresidiDaCensire() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Walks from the top entry down and pops each one until the list entry is found; reaching
        // it returns at once, so the list item and the presidio data are reset here only when
        // there is no list entry.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String tag = fragmentManager.getBackStackEntryAt(i).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if(tag!=null && tag.contains("ListaPresidiSedeDaCensireFragment")|| fragment instanceof ListaPresidiSedeDaCensireFragment){
                return;
            }
            fragmentManager.popBackStack();
        }
        datiPresidioDaCensire = null;
        cleanPresidioData();
    }

    private void restartQRScan()
    {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        // Only restarts when the scan fragment is the one shown; otherwise nothing happens.
        if(f instanceof ReadQRCodeFragment)
        {
            ReadQRCodeFragment fragment = (ReadQRCodeFragment) f;
            fragment.restartScan();
        }
    }

    private String getQRCode()
    {
        return datiPresidioModel != null ? datiPresidioModel.getCodice_qr() : "";
    }

    public void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public Context getContext()
    {
        // Returns the application context rather than the activity, and fragments and database
        // calls receive it.
        return getApplicationContext();
    }

    @Override
    public void onDbTaskCompleted(AsyncDbResponse response)
    {
        AsyncDbResponse.EVENT _event = response.eventOccurred;
        // The flag is reset on each result, so it reflects only the latest local check.
        trovatoNullInDatabase = false;
        // The sigla is derived again from codiceQR; after a reset the code is empty and this
        // branch shows the unrecognised-code toast.
        String sigla = QrCodeManager.extractSigla(codiceQR);
        if (sigla == null) {
            String error_message_qrcode_non_riconosciuto_message = getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message);
            Toast.makeText(this, error_message_qrcode_non_riconosciuto_message, Toast.LENGTH_LONG).show();
            return;
        }

        // Warehouse code leads to a server lookup, blank code opens the form directly, and a code
        // not found leads to a server lookup with the flag set.
        switch( _event )
        {
            case trovato_codice_magazzino_in_database :
            {
                Log.d(TAG,"onDbTaskCompleted:trovato_codice_magazzino_in_database");
                // An XX code with no known type opens the type chooser; any other code with no
                // type only shows a toast.
                if(tipoPresidio==null && sigla.equalsIgnoreCase("XX")){
                    showChoosePresidioTypeView();
                }else if(tipoPresidio==null){
                    String error_message_qrcode_non_riconosciuto_message = getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message);
                    Toast.makeText(this, error_message_qrcode_non_riconosciuto_message, Toast.LENGTH_LONG).show();
                }else {
                    requestDatiPresidio();

                }

            }
            break;


            case trovato_codice_bianco_in_database :
            {
                Log.d(TAG,"onDbTaskCompleted:trovato_codice_bianco_in_database");

                // Same type checks as the warehouse case, but a known type opens the form without
                // asking the server.
                if(tipoPresidio==null && sigla.equalsIgnoreCase("XX")){
                    showChoosePresidioTypeView();
                }else if(tipoPresidio==null){
                    String error_message_qrcode_non_riconosciuto_message = getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message);
                    Toast.makeText(this, error_message_qrcode_non_riconosciuto_message, Toast.LENGTH_LONG).show();
                }else {
                    showInsertDatiPresidio();
                }


            }
            break;

            case trovato_null_in_database:
            {
                //non ho trovato il codice nel database e ho qrcode
                Log.d(TAG,"onDbTaskCompleted:trovato_null_in_database");
                trovatoNullInDatabase = true;
                requestDatiPresidio();
                break;
            }
        }
    }

    public void showChoosePresidioTypeView()
    {
        // The view reports back through onTypeChoosen or onClearPresidioType.
        choosePresidioTypeView.setContextValues(this,this);
        choosePresidioTypeView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTypeChoosen(TipoPresidio t)
    {
        // The type is stored on both the field and the model before the local check is repeated,
        // so onDbTaskCompleted now takes the branch with a known type.
        tipoPresidio = t;
        datiPresidioModel.setTipologia(t.getSigla());
        choosePresidioTypeView.setVisibility(View.GONE);

        //una volta scelta la tipologia ripeto la verifica per vedere se ho codice bianco.
        AppDatabase.getInstance(getContext()).checkCensimentoQRCode(getContext(), codiceQR, this);
    }

    @Override
    public void onClearPresidioType()
    {
        // Only hides the chooser; no further step starts until another scan.
        choosePresidioTypeView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with this request code marks a sync as needed and closes the activity,
        // whatever the result code.
        if ( requestCode == RapportoActivity.REQUEST_CODE ) {
            setResult(Constant.REQUEST_SYNCH_CODE);
            finish();
        }
    }

    /**
     * Only one listener is kept; a later call replaces the previous one.
     */
    public void setOnPresidioChangeListener(OnPresidioChangeListener listener) {
        this.onPresidioChangeListener = listener;
    }

    /**
     * Returns the live object that updateLocalPresidio changes, or null before a list has been
     * opened.
     */
    public PresidiSedeDaCensireResponseObject getPresidiSedeDaCensireResponseObject() {
        return presidiSedeDaCensireResponseObject;
    }
}
