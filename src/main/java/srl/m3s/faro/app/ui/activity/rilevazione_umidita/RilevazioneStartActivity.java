/*
 * Drives the first screen of a humidity measurement. It reads the QR code, client, branch and
 * measurement type from the launching intent, lets the user confirm or type the code, and hands
 * everything on to RilevazioneMisuraActivity. onCreate runs initVariables before the UI methods
 * because configUIRefs and populateUI rely on the code, client and branch it reads. Moving on
 * requires coarse location permission: if it is missing it is requested, and
 * onRequestPermissionsResult continues the flow. The activity finishes itself when the next screen
 * starts or when the user cancels.
 */
package srl.m3s.faro.app.ui.activity.rilevazione_umidita;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.helper.Constant;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.SedeLightSerializableModel;
import srl.m3s.faro.app.ui.activity.base.BaseAttivitaActivity;
import srl.m3s.faro.app.ui.rilevazione_umidita.RilevazioneMisuraActivity;

public class RilevazioneStartActivity extends BaseAttivitaActivity {
    public final String TAG = "RilStartActivity";

    private Button rilevazioneButton;
    private Button annullaButton;
    private TextView codiceTextView;
    private TextView clienteSuccursale;
    private EditText codiceEditText;
    private String tipo_misura;

    /**
     * Starts as the code from the intent and is replaced by the user's typed value when the edit
     * field is shown.
     */
    private String codice;
    private Cliente cliente;
    private SedeLightSerializableModel sede;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rilevazione_inizio);
        initVariables();
        initUIRefs();
        configUIRefs();
        populateUI();
    }

    /**
     * With no intent or no extras, all four fields stay null. With extras, missing strings default
     * to empty strings, while the client and branch can still be null.
     */
    private void initVariables() {
        Intent i = getIntent();
        if(i != null){
            Bundle bundle = i.getExtras();
            if(bundle != null){
                codice = bundle.getString("CODICE_QR_KEY", "");
                cliente = (Cliente) bundle.getSerializable("CLIENTE");
                sede = (SedeLightSerializableModel) bundle.getSerializable("SUCCURSALE");
                tipo_misura = bundle.getString("TIPO_MISURA", "");
            }
        }
    }

    @Override
    public void initUIRefs() {
        super.initUIRefs();
        annullaButton = (Button) findViewById(R.id.annulla_b);
        codiceTextView = (TextView) findViewById(R.id.rilevazione_start_codice_tv);
        codiceEditText = (EditText) findViewById(R.id.rilevazione_start_codice_et);
        rilevazioneButton = (Button) findViewById(R.id.rilevazione_start_rilevazione_b);
        clienteSuccursale = (TextView) findViewById(R.id.clienteSuccursale_tv);
    }

    @Override
    public void configUIRefs() {
        super.configUIRefs();
        // A non-blank code from the intent is shown read-only; otherwise the editable field is
        // shown so the user can type one. Both views get the same text either way.
        if(codiceIsValid(codice)){
            codiceTextView.setVisibility(View.VISIBLE);
            codiceEditText.setVisibility(View.GONE);
            codiceTextView.setText(codice);
            codiceEditText.setText(codice);
        }else{
            codiceTextView.setVisibility(View.GONE);
            codiceEditText.setVisibility(View.VISIBLE);
            codiceTextView.setText(codice);
            codiceEditText.setText(codice);
        }
        annullaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rilevazioneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read from the field only when it is editable, so a code that came
                // from the intent cannot be changed here.
                if(codiceEditText.getVisibility() == View.VISIBLE){
                    codice = codiceEditText.getText().toString();
                }

                // A blank or whitespace-only code shows a message and goes no further.
                if(codiceIsValid(codice)) {
                    if (ContextCompat.checkSelfPermission(RilevazioneStartActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        startRilevazioneMisuraActivity();
                    } else {
                        // The flow resumes in onRequestPermissionsResult, matched by the same
                        // request code.
                        ActivityCompat.requestPermissions(RilevazioneStartActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, Constant.LOCATION_REQUEST_CODE);
                    }
                }else{
                    Toast.makeText(RilevazioneStartActivity.this, getResources().getString(R.string.codice_qr_null_or_inviali), Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    private void populateUI() {
        updateOfflineBoxView();
        // The header text needs both the client and the branch; if either is missing, the text
        // view is hidden instead.
        if(cliente != null && sede != null){
            String clienteString = cliente.nome_cliente + "\nSuccursale: " + sede.nome + "\n" + sede.indirizzo;
            clienteSuccursale.setText(clienteString);
        }else{
            clienteSuccursale.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // The flow proceeds as soon as coarse location is found granted in the result arrays. If
        // the loop ends without finding it, as also happens with an empty result from an
        // interrupted request, only a message is shown.
        if(requestCode == Constant.LOCATION_REQUEST_CODE){
            for(int i = 0; i < permissions.length; ++i){
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && grantResult == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    startRilevazioneMisuraActivity();
                    return;
                }
            }
            Toast.makeText(this, getResources().getString(R.string.grant_permession_to_detection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes on the same bundle keys that initVariables reads, with the code as it stands after
     * any user edit, then finishes so that going back skips this screen.
     */
    private void startRilevazioneMisuraActivity() {

        Intent nextScreenIntent = new Intent(RilevazioneStartActivity.this, RilevazioneMisuraActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("SUCCURSALE", sede);
        bundle.putString("TIPO_MISURA", tipo_misura);
        bundle.putString("CODICE_QR_KEY", codice);
        Log.d(TAG, "1-cliente:" + codice);
        nextScreenIntent.putExtras(bundle);
        startActivity(nextScreenIntent);
        finish();
    }

    /**
     * Null, empty and spaces-only codes are invalid; surrounding spaces on a valid code are kept
     * in the value itself.
     */
    private boolean codiceIsValid(String codice){
        return codice != null && codice.trim().length() > 0;
    }

}
