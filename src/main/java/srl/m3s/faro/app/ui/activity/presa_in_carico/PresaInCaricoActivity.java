/*
 * Hosts the take-over workflow. It starts with a customer-choice fragment in the main container,
 * swaps detail fragments in on a back stack, and exposes a progress bar that fragments such as
 * ChecklistDocumentaleFragment show and hide around network calls. Fragments reach it through
 * OnFragmentInteractionListener to open details, step back or finish the screen.
 */
package srl.m3s.faro.app.ui.activity.presa_in_carico;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.activity.base.OnFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.common.ChooseCustomerFragment;

public class PresaInCaricoActivity extends BaseAttivitaActivity
        implements View.OnClickListener, OnFragmentInteractionListener {

    ///////////////////////////////
    // UI CONSTANTS
    ///////////////////////////////
    private static String TAG = "MainActivity";

    ///////////////////////////////
    // OUTPUT UI VARIABLES
    ///////////////////////////////
    ProgressBar progressBar;

    ///////////////////////////////
    // CONFIGURATION VARIABLES
    ///////////////////////////////
    String attivita;

    ///////////////////////////////
    //
    // CLASS METHODS
    //
    ///////////////////////////////

    ///////////////////////////////
    // LIFE CYCLE
    ///////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presa_in_carico);

        initVariables();
        initUIRefs();
        configUIRefs();
        // Only on a fresh start: after recreation the FragmentManager restores the fragments
        // itself, so adding again would stack a second customer fragment.
        if (savedInstanceState == null) {
            configFragments();
        }
        // Runs after initVariables so the header receives the activity title loaded there.
        populateUI();
    }

    private void initVariables() {

        // SET ACTIVITY VARIABLES
        attivita = getResources().getString(R.string.presa_in_carico);
    }

    @Override
    public void initUIRefs() {
        super.initUIRefs();
        progressBar = findViewById(R.id.presa_in_carico_progress);
    }

    @Override
    public void configUIRefs() {
        super.configUIRefs();
    }

    private void populateUI() {
        updateOfflineBoxView();
        updateIntestazioneAttivita(attivita);
    }

    private void configFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.mainFragment,
                        ChooseCustomerFragment.newInstance(this, Constant.TipoAttivita.PRESA_IN_CARICO))
                .commit();
    }

    @Override
    public void onClick(View view) {
    }

    ///////////////////////////////
    // INTERFACE IMPLEMENTATION
    ///////////////////////////////
    @Override
    public void onOpenDetailFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragment's class name tags the back-stack entry; replace plus addToBackStack means
        // Back restores the previous fragment.
        final String FRAG_TAG = fragment.getClass().getName();
        fragmentManager.beginTransaction()
                .addToBackStack(FRAG_TAG)
                .replace(R.id.mainFragment, fragment)
                .commit();
    }

    @Override
    public void goNextActivity() {
        // Called by ChecklistDocumentaleFragment one second after a successful submission, closing
        // the whole screen.
        finish();
    }

    @Override
    public void popBackStack() {
        FragmentManager fm = getSupportFragmentManager();

        // With no detail fragment stacked, this falls back to the default back behaviour instead
        // of doing nothing.
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by fragments before posting a request; hideProgress is called on the response and
     * failure paths.
     */
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

}
