/*
 * Runs a scheduled control, surveillance or internal activity: the user picks a customer site, and
 * the presidi list activity handles the rest. At startup it accepts only those three activity
 * types and shows the customer chooser. When a site is chosen, setInfoClienteAttivita records the
 * activity id in a new model and opens ListaPresidiSedeActivity for a result. When that activity
 * returns, this one sets REQUEST_SYNCH_CODE as its result and finishes. QR codes play no part in
 * this flow.
 */
package srl.m3s.faro.app.ui.activity.controllo_sorveglianza;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.cliente.ClienteSedeModel;
import srl.m3s.faro.app.local_db.model.common.DatiPresidioModel;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaConDatiPresidioActivity;
import srl.m3s.faro.app.ui.activity.common.ChooseCustomerFragment;
import srl.m3s.faro.app.ui.activity.common.OnAttivitaPianicataFragmentInteractionListener;
import srl.m3s.faro.app.ui.activity.presidi_sede.ListaPresidiSedeActivity;

public class ControlloSorveglianzaProgrammatoActivity extends BaseAttivitaConDatiPresidioActivity implements OnAttivitaPianicataFragmentInteractionListener {

    private static final String TAG = ControlloSorveglianzaProgrammatoActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 10001;

    private Constant.TipoAttivita tipoAttivita;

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
        Bundle args = intent.getExtras();
        if (args == null) {
            throw new IllegalStateException("Bundle is required");
        }

        String tipo_attivita_key = args.getString("TIPO_ATTIVITA_KEY");
        if (tipo_attivita_key == null) {
            throw new IllegalStateException("Activity type is required");
        }

        tipoAttivita = Constant.TipoAttivita.fromStringToEnum(this, tipo_attivita_key);
        // Any other type stops creation with an exception listing the three allowed ones.
        if (tipoAttivita != Constant.TipoAttivita.CONTROLLO && tipoAttivita != Constant.TipoAttivita.SORVEGLIANZA && tipoAttivita != Constant.TipoAttivita.ATTIVITA_INTERNA) {
            throw new IllegalStateException("Activity type must be one of: "  + Constant.TipoAttivita.CONTROLLO + ", " + Constant.TipoAttivita.SORVEGLIANZA + ", " + Constant.TipoAttivita.ATTIVITA_INTERNA);
        }

        datiControlloModel = new DatiPresidioModel();
    }

    private void populateUI() {
        updateOfflineBoxView();
        updateIntestazioneAttivita(getActivityUiName((tipoAttivita)));
    }

    /**
     * Maps the type to the header text. The two fixed types use string resources, and the internal
     * activity uses the application's current name. initVariables already rejects other types, so
     * the throw is reached only for a value passed from elsewhere.
     */
    private String getActivityUiName(Constant.TipoAttivita tipoAttivita) {
        if (tipoAttivita == Constant.TipoAttivita.CONTROLLO) {
            return getResources().getString(R.string.controllo);
        }
        if (tipoAttivita == Constant.TipoAttivita.SORVEGLIANZA) {
            return getResources().getString(R.string.sorveglianza);
        }
        if (tipoAttivita == Constant.TipoAttivita.ATTIVITA_INTERNA) {
            AntincendioApp app = getAntincendioApp();
            return app.getActualAttivitaInternaName();
        }
        throw new IllegalArgumentException(tipoAttivita + " is not supported");
    }

    @Override
    public DatiPresidioModel getDatiPresidio() {
        return datiControlloModel;
    }

    private void configFragments() {
        // After recreation the restored fragment is kept instead of adding a second chooser.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null) {
            return;
        }
        Fragment fragment = ChooseCustomerFragment.newInstance(this, tipoAttivita);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.mainFragment, fragment).
                commit();
    }

    @Override
    public void onOpenDetailFragment(Fragment detailFragment) {
        String fragmentName = detailFragment.getClass().getName();
        // The back stack entry is named after the fragment's class, and replace keeps one fragment
        // in the container.
        getSupportFragmentManager().beginTransaction().addToBackStack(fragmentName).replace(R.id.mainFragment, detailFragment).commit();
    }

    @Override
    public void goNextActivity() {
        finish();
    }

    @Override
    public void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack this falls back to the default back handling.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setQRCode(String code) {
    }

    @Override
    public void setInfoClienteAttivita(ClienteSedeModel presidiSedeModel) {
        Log.d(TAG, "sede id attivita--->" + presidiSedeModel.getSede().id_attivita);
        int id_attivita = presidiSedeModel.getIdAttivitaToInt();
        String idSede = presidiSedeModel.getSuccursale().id;
        datiControlloModel = new DatiPresidioModel();
        datiControlloModel.setId_attivita(id_attivita);
        navigateToListaPresidiSede(tipoAttivita, id_attivita, idSede);
    }

    private void navigateToListaPresidiSede(Constant.TipoAttivita tipoAttivita, int idAttivita, String idSede) {
        Intent intent = new Intent(this, ListaPresidiSedeActivity.class);
        Bundle bundle = new Bundle();
        // The type is turned back into its string form under the same key this activity reads. The
        // activity id is passed as a string.
        bundle.putString("TIPO_ATTIVITA_KEY", tipoAttivita.fromEnumToString(this));
        bundle.putString("ID_ATTIVITA_KEY", String.valueOf(idAttivita));
        bundle.putString("ID_SEDE_KEY", idSede);
        intent.putExtras(bundle);
        startActivityForResult(intent, ListaPresidiSedeActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult-->resultCode:" + resultCode + "--requestCode:" + requestCode);
        if (requestCode == ListaPresidiSedeActivity.REQUEST_CODE) {
            setResult(Constant.REQUEST_SYNCH_CODE);
            finish();
        }
    }

}
