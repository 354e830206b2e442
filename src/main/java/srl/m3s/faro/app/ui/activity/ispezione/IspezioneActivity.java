/*
 * Drives an inspection: the QR fragment hands a scanned code to setQRCode, which resolves the
 * presidio type from the code's sigla and then asks the server for the presidio data using the
 * app's current token. On a successful reply the model is filled, the type is re-resolved from the
 * returned tipologia, and ShowDatiPresidioFragment is pushed onto the back stack. Failed replies
 * restart scanning, while error replies and offline cases show dialogs that close the activity.
 * The fields codiceQR, tipoPresidio and datiPresidioModel hold the current scan's state, and
 * cleanPresidioData resets them; it must run before setQRCode, which writes into the model.
 */
package srl.m3s.faro.app.ui.activity.ispezione;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.CodiciXXManager;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.QrCodeManager;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseAPI;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.base.BaseResponseObject;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.censimento.ShowDatiPresidioFragment;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioAPI;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioListener;
import srl.m3s.faro.app.ui.activity.dati_presidio.DatiPresidioResponse;

public class IspezioneActivity extends BaseAttivitaConDatiPresidioActivity implements OnAttivitaFragmentInteractionListener, DatiPresidioListener {

    private static String TAG = "IspezioneActivity";

    /**
     * Shown while the data request is pending; hidden by every result callback, by the offline
     * branch and by any back stack change.
     */
    ProgressBar progressBar;

    /**
     * Activity title read from resources, shown in the header by populateUI, so initVariables must
     * run before populateUI.
     */
    String attivita;

    DatiPresidioModel datiPresidioModel;

    /**
     * Last scanned code; it is an empty string, not null, after cleanPresidioData.
     */
    String codiceQR;

    /**
     * Resolved from the registry or, for XX codes, from CodiciXXManager, and passed to
     * ShowDatiPresidioFragment.
     */
    TipoPresidio tipoPresidio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ispezione);

        //Retrieve Views
        initVariables();
        // Must precede any progress call, because showProgress and hideProgress dereference
        // progressBar.
        initUIRefs();
        configUIRefs();
        // On recreation the FragmentManager restores the existing fragment, and the check in
        // configFragments avoids adding a second QR reader on top.
        configFragments();

        populateUI();
    }

    private void initVariables() {
        attivita = getResources().getString(R.string.ispezione);

        // Creates the model that setQRCode writes into; without it datiPresidioModel would be null
        // on the first scan.
        cleanPresidioData();

        // Fires on every push and pop, so a spinner left visible before navigation is hidden.
        FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                onHideProgress();

                boolean incomingIsReadQRCode = getSupportFragmentManager().findFragmentById(R.id.mainFragment) instanceof ReadQRCodeFragment;
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }


    @Override
    public void initUIRefs() {
        super.initUIRefs();
        this.progressBar = findViewById(R.id.ispezione_progress);
    }

    @Override
    public void configUIRefs() {
        super.configUIRefs();

    }

    /**
     * Populate UI
     */
    private void populateUI() {
        updateOfflineBoxView();
        updateIntestazioneAttivita(attivita);
    }

    public DatiPresidioModel getDatiPresidio() {
        return this.datiPresidioModel;
    }


    /**
     * Configura il fragment iniziale di lettura del QRCode
     */
    private void configFragments() {
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }


        // Added without a back stack entry, so it stays as the root; once every pushed entry is
        // popped, popBackStack falls through to the default back handling.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainFragment, ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.ISPEZIONE)).commit();


    }

    @Override
    public void onOpenDetailFragment(Fragment detailViewFragment) {
        // The class name becomes the back stack entry name, which restartFromNewQRScan reads back
        // through findFragmentByTag.
        String fragmentName = detailViewFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentName)
                .replace(R.id.mainFragment, detailViewFragment)
                .commit();
    }


    @Override
    public void goNextActivity() {

        this.finish();
    }

    @Override
    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        int size = fm.getBackStackEntryCount();
        if (size > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();

        }
    }

    /*
      Lettura del QRCode
  */
    @Override
    public void setQRCode(String qr) {
        Log.d(TAG, "setQRCode:" + qr);
        this.codiceQR = qr;

        // Stored before validation, so the model keeps the code even when the sigla is rejected.
        this.datiPresidioModel.setCodice_qr(qr);

        // A null sigla means the code format was not recognised; only a toast follows, and
        // scanning is not restarted here.
        String sigla = QrCodeManager.extractSigla(qr);
        if (sigla == null) {
            //QrCode non riconosciuto...
            Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
        } else {

            //Controllo QRCode
            this.tipoPresidio = TipoPresidioRegistry.getInstance().find(sigla);
            if (this.tipoPresidio == null) {
                /**
                 * Sigla non registrata: si accetta solo XX=Altro,
                 * il dettaglio del presidio viene chiesto al server
                 */
                if (sigla.equalsIgnoreCase("XX")) {
                    // For XX the type comes from CodiciXXManager, which is the same manager
                    // onDatiPresidioResult saves code-to-tipologia associations into; the server
                    // reply can replace it.
                    this.tipoPresidio = CodiciXXManager.getInstance(this).getTipoPresidioPer(qr);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_message_qrcode_non_riconosciuto_message), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Reached only for a registered sigla or for XX.
            requestDatiPresidio();
        }


    }

    /**
     * Without a token only a toast appears and nothing is sent. Connectivity is checked by the
     * DatiPresidioAPI constructor, which throws before the progress bar is shown.
     */
    private void requestDatiPresidio() {
        //Controllo stato connettività
        String token = this.getAntincendioApp().getActualToken();

        try {
            DatiPresidioAPI api = new DatiPresidioAPI(this, this);
            if (token != null) {

                //Avvio la progress
                showProgress();

                // The code leaves the locally saved list because it is now handled online; the
                // offline branch saves it instead.
                getAntincendioApp().deleteCodiceQR(this.codiceQR);
                api.postDatiPresidio(token, this.getQRCode());


            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message_event_no_token_generic_message), Toast.LENGTH_SHORT).show();
            }
        } catch (BaseAPI.NoConnectionAvailableException e) {
            //Nessuna connessione: propongo di salvare il QRCode in locale
            onHideProgress();
            //Messaggio

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.attenzione));
            builder.setMessage(getResources().getString(R.string.no_internet_connection_for_ispezione));
            // Both buttons close the activity, and only the positive one keeps the code for later.
            builder.setPositiveButton(getResources().getString(R.string.salva_qrcode),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //salvo il QRCode in locale...
                            getAntincendioApp().saveCodiceQR(codiceQR);
                            IspezioneActivity.this.finish();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            IspezioneActivity.this.finish();
                        }
                    });
            builder.show();

        }
    }

    public void onHideProgress() {
        hideProgress();

    }

    /**************************************************************
     ***************************************************************
     * DATI PRESIDIO LISTENER
     ***************************************************************
     **************************************************************/
    @Override
    public void onDatiPresidioResult(DatiPresidioResponse resp) {
        // Hidden first, so the spinner goes away whatever the outcome.
        onHideProgress();
        Log.d(TAG, "onDatiPresidioResult:" + resp);
        String genericError = getResources().getString(R.string.generic_error);

        if (resp != null) {
            // Both a presidio payload and the success flag are required; either missing counts as
            // a failure.
            if ((resp.getPresidio() != null) && (resp.success)) {
                //Successo
                Log.d(TAG, "onDatiPresidioResult:" + resp.getPresidio().tipologia);

                this.datiPresidioModel.initFrom(resp.getPresidio());

                // When the server returns a tipologia, the type is re-resolved from it and the
                // code-to-tipologia pair is stored, so a later XX scan of the same code can be
                // resolved by CodiciXXManager.
                if (!Utils.isNullOrEmpty(datiPresidioModel.getTipologia())) {
                    this.tipoPresidio = TipoPresidioRegistry.getInstance().find(datiPresidioModel.getTipologia());

                    //salvo l'associazione ...
                    CodiciXXManager.getInstance(AntincendioApp.getAppContext()).saveCodiceXXToSigla(codiceQR, datiPresidioModel.getTipologia());

                    Log.d(TAG, "onDatiPresidioResult:" + this.codiceQR + " --- " + datiPresidioModel.getTipologia());
                }

                //Mostro all'utente i dati...
                showInsertDatiPresidio();

            } else {
                //Insuccesso
                //qualcosa non è andato a buon fine...
                restartQRScan();

                Toast.makeText(this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();

            }
        } else {
            restartQRScan();

            Toast.makeText(this, getResources().getString(R.string.dati_presidio_non_disponibili), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Server-reported errors end the flow, because the dialog from showError finishes the activity
     * from its single button.
     */
    @Override
    public void onDatiPresidioErrorResult(BaseResponseObject resp) {
        //Qualcosa è andato storto...
        showError(resp.message);
    }

    private void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attenzione));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.chiudi),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        IspezioneActivity.this.finish();
                    }
                });
        builder.show();
    }

    private void showInsertDatiPresidio() {

        Fragment fragment = ShowDatiPresidioFragment.newInstance(this, Constant.TipoAttivita.ISPEZIONE, this.tipoPresidio, this.codiceQR, "");
        onOpenDetailFragment(fragment);

    }


    /**
     * Pulizia dati precedenti e reset UI
     */
    private void cleanPresidioData() {
        Log.d(TAG, "cleanPresidioData");
        this.codiceQR = "";
        this.tipoPresidio = null;
        // A new object replaces the old one, dropping every field initFrom filled for the previous
        // scan.
        this.datiPresidioModel = new DatiPresidioModel();
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Walks the back stack entries from the oldest. For each one whose named fragment is not a
     * ReadQRCodeFragment it schedules a pop, and it stops at the first one that is. Example: two
     * detail entries lead to two scheduled pops. It then pushes a fresh QR reader.
     */
    private void restartFromNewQRScan() {
        this.cleanPresidioData();

        FragmentManager fm = getSupportFragmentManager();

        int backStackCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {

            // Get the back stack entry name.
            String backStackId = fm.getBackStackEntryAt(i).getName();
            Fragment vista = fm.findFragmentByTag(backStackId);
            if (vista instanceof ReadQRCodeFragment) {
                break;
            } else {
                fm.popBackStack();
            }
        }

        cleanPresidioData();

        onOpenDetailFragment(ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.ISPEZIONE));
    }

    private void restartQRScan() {
        // Only the fragment currently in the main container is checked; a QR reader lower in the
        // stack is left alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        if (fragment instanceof ReadQRCodeFragment) {
            ((ReadQRCodeFragment) fragment).restartScan();
        }
    }

    private String getQRCode() {
        return this.codiceQR;
    }


/*****************************************************************************************
 * PROGRESS UI
 *****************************************************************************************/
    public void showProgress() {
        // Requires initUIRefs to have run; before that progressBar is null.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

}
