/*
 * Runs a control, surveillance or internal activity that starts from a QR scan, using the code's
 * type to load and then send presidio data. The scanner fragment calls setQRCode, which resolves
 * the presidio type from the code's sigla and asks the server for the presidio's data. A detail
 * fragment is then opened: the online form when the server answers, or the offline form built from
 * the last stored presidi list when there is no connection. onCheckListDone sends the filled
 * model, or queues it when offline, and then either starts the humidity measurement or finishes.
 * codiceQR, tipoPresidio and datiControlloModel hold the current presidio and are reset whenever
 * the scanner is shown again.
 */
package srl.m3s.faro.app.ui.activity.controllo_sorveglianza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.CodiciXXManager;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.SedeLightSerializableModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeCodiceObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.ShowDatiPresidioFragment;
import srl.m3s.faro.app.ui.activity.common.ChooseCustomerFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.common.ShowPresidioDataOfflineFragment;
import srl.m3s.faro.app.ui.activity.controllo_sorveglianza.api.ControlloSorveglianzaAPI;
import srl.m3s.faro.app.ui.activity.controllo_sorveglianza.api.ControlloSorveglianzaAPIListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;
import srl.m3s.faro.app.ui.activity.rilevazione_umidita.RilevazioneStartActivity;

public class ControlloSorveglianzaActivity extends BaseAttivitaConDatiPresidioActivity implements OnAttivitaFragmentInteractionListener, DatiPresidioListener, ControlloSorveglianzaAPIListener {

    private static final String TAG = ControlloSorveglianzaActivity.class.getSimpleName();
    private Cliente cliente;
    private SedeLightSerializableModel sede;

    private ProgressBar progressBar;
    private Constant.TipoAttivita tipoAttivita;
    private String attivita;
    private String codiceQR;
    private TipoPresidio tipoPresidio;
    private DatiPresidioModel datiControlloModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controllo_sorveglianza);
        initVariables();
        initUIRefs();
        configUIRefs();
        configFragments();
        populateUI();
    }

    private void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalStateException("Intent is required");
        }
        Bundle arguments = intent.getExtras();
        if (arguments == null) {
            throw new IllegalStateException("Config args are required");
        }
        String tipo_attivita_from_bundle = arguments.getString("TIPO_ATTIVITA_KEY");
        if (tipo_attivita_from_bundle == null) {
            throw new IllegalStateException("Tipo attivita is required");
        }
        // Any type other than the three checked below leaves attivita null, so the header is
        // updated with null.
        tipoAttivita = Constant.TipoAttivita.fromStringToEnum(this, tipo_attivita_from_bundle);
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            attivita = getResources().getString(R.string.controllo);
        } else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            attivita = getResources().getString(R.string.sorveglianza);
        } else if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) {
            AntincendioApp application = getAntincendioApp();
            attivita = application.getActualAttivitaInternaName();
        }
        datiControlloModel = new DatiPresidioModel();

        // Runs after every back stack change. It hides the progress bar, so a pop during a pending
        // request does not leave the spinner visible. If the scanner is current again, it clears
        // the presidio data so that the next scan starts from an empty model.
        FragmentManager.OnBackStackChangedListener listener = () -> {
            onHideProgress();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.mainFragment);
            if (fragment instanceof ReadQRCodeFragment) {
                //riuscito a tornare indietro alleschermata della camera
                cleanPresidioData();
            }
        };

        getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    @Override
    public void initUIRefs() {
        super.initUIRefs();

        progressBar = findViewById(R.id.controllo_progress);

    }


    private void populateUI() {
        updateOfflineBoxView();
        updateIntestazioneAttivita(attivita);
    }

    @Override
    public DatiPresidioModel getDatiPresidio() {
        return datiControlloModel;
    }

    private void configFragments() {
        // After recreation the fragment manager restores the existing fragment, so adding a second
        // scanner on top of it is skipped.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }
        Fragment fragment = ReadQRCodeFragment.newInstance(this, tipoAttivita);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.mainFragment, fragment).
                commit();
    }

    //OnAttivitaFragmentInteractionListener
    @Override
    public void onOpenDetailFragment(Fragment detailFragment) {
        String fragmentName = detailFragment.getClass().getName();
        // The back stack entry is named after the fragment's class. replace keeps only one
        // fragment in the container, and the back stack listener reacts when it is popped.
        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentName).replace(R.id.mainFragment, detailFragment).commit();
    }

    @Override
    public void goNextActivity() {
        finish();
    }

    @Override
    public void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack this falls back to the default back handling instead of
        // popping.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setQRCode(String codice_qr) {
        codiceQR = codice_qr;
        datiControlloModel.setCodice_qr(codice_qr);
        // A null sigla means the code's format is not recognised, so only a toast is shown and no
        // request is made.
        String sigla = QrCodeManager.extractSigla(codice_qr);
        if (sigla == null) {
            Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
            return;
        }
        // When the sigla is not in the registry, the generic sigla "XX" (in any case) is resolved
        // per code by CodiciXXManager. It uses the code-to-tipologia mapping that this class saves
        // after a successful lookup or an offline send. Other unknown siglas stop with a toast.
        tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
        if (tipoPresidio == null) {
            boolean isSiglaXX = sigla.equalsIgnoreCase("XX");
            if (isSiglaXX) {
                tipoPresidio = CodiciXXManager.getInstance(this).getTipoPresidioPer(codice_qr);
                requestDatiPresidio();
                return;
            }
            Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
            return;
        }

        requestDatiPresidio();
    }

    /**
     * Shows the spinner and posts the current QR code when a token exists. The answer comes back
     * through onDatiPresidioResult or onDatiPresidioErrorResult. With no token only a toast is
     * shown.
     */
    private void requestDatiPresidio() {
        AntincendioApp antincendioApp = getAntincendioApp();
        String actualToken = antincendioApp.getActualToken();
        try {
            DatiPresidioAPI api = new DatiPresidioAPI(this, this);
            if (actualToken != null) {
                showProgress();
                api.postDatiPresidio(actualToken, getQRCode());
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            onHideProgress();
            tipoPresidio = getTipoPresidioFromInMemoryPresidiList(codiceQR);
            if (tipoPresidio == null) {
                Log.e(TAG, "requestDatiPresidio: could not load tipo presidio using in memory data");
                return;
            }
            showInsertDatiPresidioOffline();
        }
    }

    @Nullable
    private TipoPresidio getTipoPresidioFromInMemoryPresidiList(String qrCode) {
        PresidiSedeResponseObject lastPresidiSedeResponse = AppDatabase.getLastPresidiSedeResponse(this);
        if (lastPresidiSedeResponse == null) {
            Log.e(TAG, "getTipoPresidioFromInMemoryPresidiList: could not retrieve in-memory presidi data");
            return null;
        }
        List<PresidiSedeObject> presidiSede = lastPresidiSedeResponse.getPresidi();
        for (PresidiSedeObject presidioSede : presidiSede) {
            for (PresidiSedeCodiceObject codiceDati : presidioSede.getCodici()) {
                if (codiceDati.getCodice().equals(qrCode)) {
                    return TipoPresidioRegistry.getInstance().find(presidioSede.getTipologia());
                }
            }
        }
        return null;
    }

    @Override
    public void onHideProgress() {
        hideProgress();
    }

    @Override
    public void onDatiPresidioResult(DatiPresidioResponse responseObject) {
        onHideProgress();
        Log.d(TAG, "onDatiPresidioResult:" + responseObject);
        if (responseObject == null) {
            // restartQRScan only acts when the scanner is the current fragment. Otherwise only the
            // toast appears.
            restartQRScan();
            Toast.makeText(this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();
            return;
        }
        if (responseObject.getPresidio() == null || !responseObject.success) {
            restartQRScan();
            Toast.makeText(this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "onDatiPresidioResult:" + responseObject.getPresidio());
        datiControlloModel.initFrom(responseObject.getPresidio());
        if (Utils.isNullOrEmpty(datiControlloModel.getTipologia())) {
            Log.e(TAG, "onDatiPresidioResult: tipologia retrieved from the server for " + this.codiceQR + " is null!");
            restartQRScan();
            Toast.makeText(this, "Errore: tipologia non definita per " + this.codiceQR, Toast.LENGTH_SHORT).show();
            return;
        }
        // The server's tipologia replaces the type found from the sigla. The code-to-tipologia
        // pair is saved, so a later "XX" scan of the same code can resolve its type.
        tipoPresidio = TipoPresidioRegistry.getInstance().find(datiControlloModel.getTipologia());
        CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(this.codiceQR, datiControlloModel.getTipologia());
        Log.d(TAG, "onDatiPresidioResult:" + this.codiceQR + " --- " + datiControlloModel.getTipologia());
        showInsertDatiPresidio();
    }

    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject responseObject) {
        // The dialog's only button finishes the activity, so a server error ends the whole flow.
        showError(responseObject.message);
    }

    private void showError(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(errorMessage);
        builder.setPositiveButton(getResources().getString(R.string.chiudi), (dialog, id) -> finish());
        builder.show();
    }

    private void showInsertDatiPresidio() {
        // sede may be null, in which case the fragment receives an empty risk class.
        String classeRischio = sede != null ? sede.getClasse_rischio() : "";
        Fragment fragment = ShowDatiPresidioFragment.newInstance(this, tipoAttivita, tipoPresidio, codiceQR, classeRischio);
        onOpenDetailFragment(fragment);
    }

    private void showInsertDatiPresidioOffline() {
        Fragment fragment = ShowPresidioDataOfflineFragment.newInstance(this, tipoAttivita, tipoPresidio, codiceQR);
        onOpenDetailFragment(fragment);
    }

    /**
     * Stores the checklist (integer keys to string values) and the note in the shared model before
     * sending it, so the request built from getDatiPresidio includes them.
     */
    public void onCheckListDone(HashMap<Integer, String> checklist, String note) {
        datiControlloModel.setChecklist(checklist);
        datiControlloModel.setNote(note);
        sentControlloOrSorveglianza();
    }

    /**
     * Sends the current model. With no connection, the request JSON is serialized under the kind
     * matching tipoAttivita, and CONTROLLO and any other type use the controllo kind. The code's
     * sigla is then recorded and the connection-failure message is shown. The activity finishes,
     * unless the type requires the humidity measurement, which then starts.
     */
    private void sentControlloOrSorveglianza() {
        Log.d(TAG, "sentControlloOrSorveglianza called");
        AntincendioApp antincendioApp = getAntincendioApp();
        String actualToken = antincendioApp.getActualToken();
        try {
            ControlloSorveglianzaAPI api = new ControlloSorveglianzaAPI(this, this);
            if (actualToken != null) {
                showProgress();
                // The API reports back through this activity's onControlloSentResult or
                // onControlloSentErrorResult.
                api.postControllo(actualToken, getDatiPresidio(), tipoAttivita);
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            e.printStackTrace();
            onHideProgress();
            JSONObject data = getDatiPresidio().getPresidioRequestFrom(this.tipoAttivita);
            if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
                ControlloSorveglianzaAPI.serializeSorveglianzaRequest(this, data);
            } else if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) {
                ControlloSorveglianzaAPI.serializeAttivitaInternaRequest(this, data);
            } else {
                ControlloSorveglianzaAPI.serializeControlloRequest(this, data);
            }
            // Offline, the pair is saved from the current tipoPresidio's sigla, and then the flow
            // continues as if sent, with the connection-failure message.
            CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(this.codiceQR, tipoPresidio.getSigla());
            checkRilevazioneUmidita(getResources().getString(R.string.sent_request_failed_due_internet_connection));
        }
    }

    @Override
    public void onControlloSentResult(BaseResponseObject responseObject) {
        Log.d(TAG, "onControlloSentResult-->" + responseObject);
        if (responseObject.success) {
            AppDatabase.getInstance(this).incrementPresidiInviati();
            if (tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
                AppDatabase.updateLastUltimoControlloDateFor(this, codiceQR);
            } else if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
                AppDatabase.updateLastUltimoSorveglianzaDateFor(this, codiceQR);
            } else if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) {
                AppDatabase.updateLastUltimoAttivitaInternaDateFor(this, codiceQR);
            }
            checkRilevazioneUmidita(responseObject.message);
        } else {
            onControlloSentErrorResult(responseObject.message);
        }
    }

    private void checkRilevazioneUmidita(String message) {
        // When the type requires humidity detection, the message is shown as a toast and the
        // measurement activity starts. This one stays open on a fresh scanner. Otherwise the
        // message is shown and the activity finishes.
        if (TipoPresidioRegistry.isHumidityDetectionRequired(tipoPresidio)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            startRilevazioneStartActivity();
        } else {
            Utils.notifyAndFinish(this, message);
        }
    }

    @Override
    public void onControlloSentErrorResult(String message) {
        Log.d(TAG, "onControlloSentErrorResult-->" + message);
        showControlloKOAlert(message);
    }

    /**
     * "Riprova" runs the whole send again with the same model, reading the token again. "Chiudi"
     * closes the dialog and finishes the activity.
     */
    public void showControlloKOAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(message);
        builder.setNegativeButton("Chiudi", (dialog, id) -> {
            dialog.dismiss();
            finish();
        });
        builder.setPositiveButton("Riprova", (dialog, id) -> {
            sentControlloOrSorveglianza();
        });
        builder.show();
    }


    private void startRilevazioneStartActivity() {
        // Passes cliente, sede, the model's QR code and measurement type "C". cliente and sede may
        // be null here.
        Intent intent = new Intent(this, RilevazioneStartActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("CLIENTE", cliente);
        args.putSerializable("SUCCURSALE", sede);
        args.putString("CODICE_QR_KEY", datiControlloModel.getCodice_qr());
        args.putSerializable("TIPO_MISURA", "C");
        intent.putExtras(args);
        startActivity(intent);
        // Resets to a new scan right after starting the measurement, so returning to this activity
        // lands on an empty scanner.
        restartFromNewQRScan();
    }

    /**
     * Resets the per-presidio state. codiceQR becomes an empty string rather than null, and the
     * model is replaced, not cleared.
     */
    private void cleanPresidioData() {
        this.codiceQR = "";
        this.tipoPresidio = null;
        datiControlloModel = new DatiPresidioModel();
        datiControlloModel.setId_attivita(-1);
    }

    private void restartFromNewQRScan() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Walks the entries from the bottom and stops at the first whose named fragment is a
        // ChooseCustomerFragment. A pop is requested for each other entry. popBackStack is
        // asynchronous, so the count does not change while the loop runs.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
            if (fragment instanceof ChooseCustomerFragment) {
                break;
            }
            fragmentManager.popBackStack();
        }
        cleanPresidioData();
        Fragment readQrCodeFragment = ReadQRCodeFragment.newInstance(this, tipoAttivita);
        // The new scanner is pushed as a back stack entry, not added as the root.
        onOpenDetailFragment(readQrCodeFragment);
    }

    private void restartQRScan() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.mainFragment);
        if (currentFragment instanceof ReadQRCodeFragment) {
            ReadQRCodeFragment fragment = (ReadQRCodeFragment) currentFragment;
            fragment.restartScan();
        }
    }

    /**
     * Returns the model's code, or an empty string only when the model is null.
     */
    private String getQRCode() {
        DatiPresidioModel dataModel = datiControlloModel;
        if (dataModel != null) {
            return dataModel.getCodice_qr();
        }
        return "";
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

}
