/*
 * Collects the probe QR code for a humidity measurement, then hands the session on to
 * RilevazioneMisuraActivity. The ViewModel is filled from the intent extras first, because
 * initUIRefs, configUIRefs and populateUI all read uiState.value synchronously. A valid code is
 * shown read-only in a TextView, and an invalid one in an editable EditText. The observer keeps
 * that toggle in step with later state changes. Pressing the measurement button validates the code
 * and checks coarse location permission. Only then does it launch the next screen and close this
 * one.
 */
package srl.m3s.faro.app.ui.rilevazione_umidita

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.io.Serializable
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.util.Constant

/***************************************************************************************************
 * This activity provide a functionality to set conditional parameter to rilevazione misura
 * Such as cliente, sede, cod qr sonda, tipo misura
 */

@AndroidEntryPoint(BaseAttivitaActivity::class)
class RilevazioneStartActivity : Hilt_RilevazioneStartActivity() {

    private val viewModel: RilevazioneStartViewModel by viewModels()

    lateinit var codiceTextView: TextView
    lateinit var codiceEditText: EditText

    private lateinit var annullaButton: Button
    private lateinit var rilevazioneButton: Button
    private lateinit var clienteSuccursale: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSessionExpiry()
        setContentView(R.layout.activity_rilevazione_inizio)
        
        // Inizializza il ViewModel con i dati dall'Activity
        viewModel.initFromBundle(intent.extras)
        
        // Inizializza le viste per la UI
        initUIRefs()
        configUIRefs()
        populateUI()

        // Osserva il ViewModel
        observeViewModel()
    }

    override fun initUIRefs() {
        super.initUIRefs()
        annullaButton = findViewById(R.id.annulla_b)
        codiceTextView = findViewById(R.id.rilevazione_start_codice_tv)
        codiceEditText = findViewById(R.id.rilevazione_start_codice_et)
        rilevazioneButton = findViewById(R.id.rilevazione_start_rilevazione_b)
        clienteSuccursale = findViewById(R.id.clienteSuccursale_tv)
    }

    override fun configUIRefs() {
        super.configUIRefs()

        // Stato iniziale della UI
        val state = viewModel.uiState.value
        // Draws the first state immediately, before the lifecycle-bound collector in
        // observeViewModel starts, so the correct view is visible at first layout.
        if (state.isCodiceValid) {
            codiceTextView.visibility = View.VISIBLE
            codiceEditText.visibility = View.GONE
        } else {
            codiceTextView.visibility = View.GONE
            codiceEditText.visibility = View.VISIBLE
        }
        codiceTextView.text = state.codice
        codiceEditText.setText(state.codice)

        // Gestione click sul tasto Annulla
        annullaButton.setOnClickListener {
            finish()
        }

        // Gestione click sul tasto Rilevazione
        rilevazioneButton.setOnClickListener {
            // The typed text is pushed to the ViewModel only while the EditText is the visible
            // view. When the code is already valid and shown read-only, the stored code is kept as
            // is.
            if (codiceEditText.visibility == View.VISIBLE) {
                viewModel.updateCodice(codiceEditText.text.toString())
            }
            // The validity check reads uiState.value after updateCodice, not the earlier snapshot,
            // so it can reflect the text just entered.
            val currentState = viewModel.uiState.value
            if (currentState.isCodiceValid) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startRilevazioneMisuraActivity()
                } else {
                    // When permission is missing, navigation is deferred:
                    // onRequestPermissionsResult starts the measurement screen if the user grants
                    // it.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                        Constant.LOCATION_REQUEST_CODE
                    )
                }
            } else {
                DialogFactory.showMessage(this, resources.getString(R.string.codice_qr_null_or_inviali), R.string.attenzione)
            }
        }
    }

    private fun populateUI() {
        updateOfflineBoxView()
        val state = viewModel.uiState.value
        // Both client and site must be present for the label. If either is null the whole view is
        // hidden rather than printing "null".
        if (state.clienteDomainModel != null && state.sede != null) {
            val text = state.clienteDomainModel?.nomeCliente +
                "\nSuccursale: " + state.sede?.nome +
                "\n" + state.sede?.indirizzo
            clienteSuccursale.text = text
        } else {
             clienteSuccursale.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It restarts on each
            // return to the foreground and re-applies the current state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    // L'unica cosa che osserviamo è il codice, se cambia aggiorniamo la UI
                    codiceTextView.text = state.codice
                    codiceEditText.setText(state.codice)

                    if (state.isCodiceValid) {
                        codiceTextView.visibility = View.VISIBLE
                        codiceEditText.visibility = View.GONE
                    } else {
                        codiceTextView.visibility = View.GONE
                        codiceEditText.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constant.LOCATION_REQUEST_CODE) {
            // Finds the coarse location entry by name instead of assuming index 0. If the arrays
            // come back empty because the request was interrupted, no match is found and the
            // warning dialog is shown.
            for (i in permissions.indices) {
                if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startRilevazioneMisuraActivity()
                    return
                }
            }
            DialogFactory.showMessage(this, resources.getString(R.string.grant_permession_to_detection), R.string.attenzione)
        }
    }

    private fun startRilevazioneMisuraActivity() {
        val state = viewModel.uiState.value
        val intent = Intent(this, RilevazioneMisuraActivity::class.java)
        // The casts to Serializable? select the Serializable overload of putExtra. A null client
        // or site is passed as a null extra.
        intent.putExtra("CLIENTE", state.clienteDomainModel as Serializable?)
        intent.putExtra("SUCCURSALE", state.sede as Serializable?)
        intent.putExtra("TIPO_MISURA", state.tipoMisura)
        intent.putExtra("CODICE_QR_KEY", state.codice)
        startActivity(intent)
        // Finishing here removes this screen from the back stack, so Back from the measurement
        // screen does not return to code entry.
        finish()
    }
}
