/*
 * Hosts the screen that lists a site's equipment, and chooses between a QR scan step and the list
 * itself from what was last cached in AppDatabase. onCreate reads the intent extras into the
 * activity type, the activity id and the site id. configFragments then either adds
 * ReadQRCodeFragment or opens ListaPresidiSedeFragment with the cached QR code. When the scanner
 * calls setQRCode, the code is saved and the list fragment replaces the scanner. The fragment
 * reads initialCodiceQRSede directly and drives the progress bar through showProgress and
 * hideProgress, so both must be set before it fetches.
 */
package srl.m3s.faro.app.ui.activity.presidi_sede;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.activity.base.OnAttivitaFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.ReadQRCodeFragment;
import srl.m3s.faro.app.ui.activity.rapporto.RapportoActivity;

public class ListaPresidiSedeActivity extends BaseAttivitaActivity implements OnAttivitaFragmentInteractionListener {

    public static int REQUEST_CODE = 10001;

    private static String TAG = "ListaPresidiSedeActivity";

    Constant.TipoAttivita tipoAttivita;

    /**
     * Stays -1 when no id was supplied or it was not numeric; it is passed as-is to the fragment,
     * which then takes the id from the close response.
     */
    int idAttivita = -1;

    String idSede = "";

    /**
     * Read directly by ListaPresidiSedeFragment (package access) when it posts requests, so it has
     * to be filled before the fragment fetches.
     */
    String initialCodiceQRSede;

    ProgressBar progressBar;

    /**
     * True only until the first onResume, so the first resume sets the header and every later
     * resume reloads the list instead.
     */
    Boolean viewCreationPhase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presidi_sede);
        initVariables();
        initUIRefs();
        configureUIRefs();
        configFragments();
    }

    /**
     * "ID_ATTIVITA_KEY" defaults to empty and is parsed only when numeric: "42" gives 42, "abc"
     * leaves -1. With no intent the type falls back to CONTROLLO. The phase flag is set here so
     * onResume can tell the first resume from later ones.
     */
    private void initVariables(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            idSede = extras.getString("ID_SEDE_KEY");
            String tipoAttivitaString = extras.getString("TIPO_ATTIVITA_KEY");
            String idAttivitaString = extras.getString("ID_ATTIVITA_KEY", "");
            if(!Utils.isNullOrEmpty(idAttivitaString) && Utils.isANumber(idAttivitaString)){
                idAttivita = Utils.fromStringToInt(idAttivitaString);
            }
            tipoAttivita = Constant.TipoAttivita.fromStringToEnum(this, tipoAttivitaString);
        } else {
            tipoAttivita = Constant.TipoAttivita.CONTROLLO;
        }
        viewCreationPhase = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, e.g. coming back from ControlloSorveglianzaActivity, the list fragment
        // refetches, so the list is rebuilt from whatever response is cached by then.
        if(!viewCreationPhase){
            updateOfflineBoxView();
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
            if(f instanceof ListaPresidiSedeFragment){
                ListaPresidiSedeFragment listaRapportiFragment = (ListaPresidiSedeFragment) f;
                listaRapportiFragment.fetchData();
            }
        } else {
            updateOfflineBoxView();
            // Shows only the plain title; the fragment later replaces it with the counts in
            // populateUIOnMainThread.
            updateIntestazioneAttivita(getResources().getString(R.string.presidi));
            viewCreationPhase = false;
        }
    }

    @Override
    public void initUIRefs(){
        super.initUIRefs();
        progressBar = (ProgressBar) findViewById(R.id.lista_attivita_progress);
        progressBar = (ProgressBar) findViewById(R.id.lista_attivita_progress);
    }

    private void configureUIRefs(){
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void configFragments(){
        // The cached values are read before the guard so initialCodiceQRSede is filled even when
        // the fragment manager already restored a fragment; returning then avoids stacking a
        // second one.
        PresidiSedeResponseObject presidiSedeResponse = AppDatabase.getLastPresidiSedeResponse(getBaseContext());
        initialCodiceQRSede = AppDatabase.getLastInitialQRCodeReadForPresidiSede(getBaseContext());
        if(getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null){
            return;
        }
        // The scanner is shown unless both a cached response and a non-empty QR code exist.
        if(presidiSedeResponse == null || initialCodiceQRSede.isEmpty()){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainFragment, ReadQRCodeFragment.newInstance(this, Constant.TipoAttivita.LISTA_PRESIDI_SEDE))
                    .commit();
        } else {
            onOpenDetailFragment(
                ListaPresidiSedeFragment.newInstance(getBaseContext(), initialCodiceQRSede, tipoAttivita, idAttivita, idSede)
            );
        }
    }
    @Override
    public void goNextActivity() {

    }

    @Override
    public void onOpenDetailFragment(Fragment fragment) {
        // Each opening adds a back-stack entry named after the fragment's class.
        String backStateName = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction().addToBackStack(backStateName)
                .replace(R.id.mainFragment, fragment).commit();
    }

    @Override
    public void popBackStack() {

    }

    /**
     * Called by the QR fragment with the scanned code; saving it lets configFragments skip the
     * scanner on the next creation, once a response is also cached.
     */
    @Override
    public void setQRCode(String initialQRCode) {
        Log.d(TAG, "setQRCode:" + initialQRCode);
        initialCodiceQRSede = initialQRCode;
        AppDatabase.saveLastInitialQRCodeReadForPresidiSede(getBaseContext(), initialCodiceQRSede);
        onOpenDetailFragment(
                ListaPresidiSedeFragment.newInstance(getBaseContext(), initialCodiceQRSede, tipoAttivita, idAttivita, idSede)
        );
    }

    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        Log.d(TAG, "onActivityResult-->resultCode:" + resultCode + "--requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, i);
        // Any result from RapportoActivity, whatever its resultCode, closes this screen and
        // reports REQUEST_SYNCH_CODE to its caller.
        if (requestCode == RapportoActivity.REQUEST_CODE) {
            setResult(Constant.REQUEST_SYNCH_CODE);
            finish();
        }
    }
}
