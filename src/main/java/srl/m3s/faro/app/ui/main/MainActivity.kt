/*
 * Runs the home screen shown after login. It binds the views, shows or hides activity buttons by
 * user role, and turns taps into WorkflowActivity launches tagged with a workflow_type extra. Data
 * flows one way from MainViewModel: uiState drives the progress bar, button visibility, counters
 * and labels, while events drives dialogs, toasts and navigation. Permission-gated taps go through
 * checkPermesso and viewModel.openAttivita, and come back as an OpenAttivita event that builds the
 * intent. Every workflow starts through workflowLauncher, whose result code can trigger a sync, a
 * code refresh or both once the user returns.
 */
package srl.m3s.faro.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.FlussoAttivita
import srl.m3s.faro.app.domain.model.TipoUtente
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.ui.shared.TipoAttivitaDisplayMapper
import srl.m3s.faro.app.ui.workflow.WorkflowActivity
import srl.m3s.faro.app.util.Constant
import srl.m3s.faro.app.util.Utils

/**
 * Activity principale post-login.
 * Mostra i pulsanti di tipo attività in base al ruolo:
 * - TECNICO: tutti i pulsanti
 * - GENERICO: ispezione, censimento, sorveglianza, attività interna
 * - VIGILANZA: solo ispezione
 * Gestisce anche il pulsante logout.
 */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Created lazily on first access through viewModels(), so the same instance survives
     * configuration changes and is shared by onCreate, onResume and every listener below.
     */
    private val viewModel: MainViewModel by viewModels()

    // Launcher per ricevere il resultCode da WorkflowActivity al back
    private val workflowLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            // Registered as a property initializer so it exists before the activity reaches
            // STARTED, as the Activity Result API requires. Each branch uses a helper that does
            // nothing when offline, unlike the button handlers, which show a dialog.
            Constant.REQUEST_SYNC_CODE -> {
                synchronize()
            }

            Constant.REQUEST_UPDATE_QR_CODE -> {
                updateCodes()
            }

            // One ViewModel call covers both operations, so ordering between sync and code refresh
            // is left to the ViewModel.
            Constant.REQUEST_SYNC_AND_UPDATE_QR_CODE -> {
                synchronizeAndUpdateCodes()
            }
            // altri codici: nessuna operazione
        }
    }

    /**
     * The order matters: the layout must be inflated before initUIRefs, the lateinit views must be
     * bound before visibility and listeners touch them, and collectors start last so every view
     * they update already exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeSessionExpiry()
        setContentView(R.layout.activity_main)

        // Any later step that reads a lateinit view before this call throws
        // UninitializedPropertyAccessException.
        initUIRefs()
        applyInitialButtonVisibility()
        setupClickListeners()
        observeViewModel()
    }

    /**
     * The session is checked again on every return to the foreground, not only at creation.
     * Without a session the activity leaves for login and skips loading.
     */
    override fun onResume() {
        super.onResume()
        if (!viewModel.hasSession()) {
            goToLogin()
            return
        }
        // Connectivity is sampled once per resume and passed in, so the ViewModel loads with the
        // state at that moment.
        viewModel.loadData(Utils.isConnectivityAvailable(this))
    }

    /**
     * Each view field is assigned only in initUIRefs and is read by the listeners,
     * updateButtonVisibility and updateCountsAndLabels.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var nomeUserTv: TextView
    private lateinit var numPresidiInviatiTv: TextView
    private lateinit var ultimoInvioTv: TextView
    private lateinit var eseguiCensimentoB: Button
    private lateinit var eseguiCensimentoMultiploB: Button
    private lateinit var eseguiCensimentoLiberoB: Button
    private lateinit var eseguiSostituzioneB: Button
    private lateinit var eseguiIspezioneB: Button
    private lateinit var eseguiCambioQRCodeB: Button
    private lateinit var eseguiMagazzinoB: Button
    private lateinit var eseguiSincronizzazioneB: Button
    private lateinit var eseguiGetCodiciB: Button
    private lateinit var eseguiControlloB: Button
    private lateinit var eseguiSorveglianzaB: Button
    private lateinit var attivitaInternaButton: Button
    private lateinit var eseguiControlloLiberoB: Button
    private lateinit var eseguiSorveglianzaLiberaB: Button
    private lateinit var esciB: Button

    /**
     * findViewById returns a platform type, so an id missing from activity_main makes the
     * assignment to a non-null lateinit fail here rather than at first use.
     */
    private fun initUIRefs() {
        progressBar = findViewById(R.id.main_progress)
        nomeUserTv = findViewById(R.id.nome_user_tv)
        numPresidiInviatiTv = findViewById(R.id.presidi_inviati_tv)
        ultimoInvioTv = findViewById(R.id.ultimo_invio_tv)
        eseguiCensimentoB = findViewById(R.id.attivita_di_censimento_esegui_b)
        eseguiCensimentoMultiploB = findViewById(R.id.attivita_di_censimento_multiplo_esegui_b)
        eseguiCensimentoLiberoB = findViewById(R.id.attivita_di_censimento_libero_esegui_b)
        eseguiSostituzioneB = findViewById(R.id.attivita_di_sostituzione_esegui_b)
        eseguiIspezioneB = findViewById(R.id.attivita_di_ispezione_esegui_b)
        eseguiCambioQRCodeB = findViewById(R.id.attivita_di_cambio_qrcode_esegui_b)
        eseguiMagazzinoB = findViewById(R.id.attivita_di_magazzino_esegui_b)
        eseguiSincronizzazioneB = findViewById(R.id.attivita_di_sincronizzazione_esegui_b)
        eseguiGetCodiciB = findViewById(R.id.attivita_di_aggiorna_codici_esegui_b)
        eseguiControlloB = findViewById(R.id.attivita_di_controlllo_esegui_b)
        eseguiSorveglianzaB = findViewById(R.id.attivita_di_sorveglianza_esegui_b)
        attivitaInternaButton = findViewById(R.id.attivita_interna_btn)
        eseguiControlloLiberoB = findViewById(R.id.attivita_di_controllo_libero_esegui_b)
        eseguiSorveglianzaLiberaB = findViewById(R.id.attivita_di_sorveglianza_libera_esegui_b)
        esciB = findViewById(R.id.esci_b)
    }

    /**
     * This gives a role-based layout before the first uiState emission arrives. For example, if
     * fromString yields VIGILANZA, only the ispezione button stays visible. A role matching none
     * of the three hides every role-gated button.
     */
    private fun applyInitialButtonVisibility() {
        // Visibilità iniziale basata sul ruolo iniziale
        val tipoUtente = TipoUtente.fromString(viewModel.getInitialRole())
        updateButtonVisibility(
            tipoUtente == TipoUtente.TECNICO,
            tipoUtente == TipoUtente.VIGILANZA,
            tipoUtente == TipoUtente.GENERICO
        )
    }

    /**
     * Permissions are read from the ViewModel at tap time, not when the listeners are set, so a
     * change in permissions applies to the next tap.
     */
    private fun setupClickListeners() {
        eseguiCensimentoB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().censimento) {
                viewModel.openAttivita(FlussoAttivita.CENSIMENTO_PROGRAMMATO)
            }
        }
        eseguiCensimentoMultiploB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().censimento) {
                viewModel.openAttivita(FlussoAttivita.CENSIMENTO_MULTIPLO)
            }
        }
        // Two checks in sequence: first the censimento permission, then the presence of archive
        // customers inside eseguiCensimentoLibero.
        eseguiCensimentoLiberoB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().censimento) {
                eseguiCensimentoLibero()
            }
        }
        eseguiControlloB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().controllo) {
                viewModel.openAttivita(FlussoAttivita.CONTROLLO_PROGRAMMATO)
            }
        }
        eseguiControlloLiberoB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().controllo) {
                viewModel.openAttivita(FlussoAttivita.CONTROLLO_LIBERO)
            }
        }
        eseguiSorveglianzaB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().sorveglianza) {
                viewModel.openAttivita(FlussoAttivita.SORVEGLIANZA_PROGRAMMATA)
            }
        }
        eseguiSorveglianzaLiberaB.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().sorveglianza) {
                viewModel.openAttivita(FlussoAttivita.SORVEGLIANZA_LIBERA)
            }
        }
        attivitaInternaButton.setOnClickListener {
            checkPermesso(viewModel.getUserPermissions().attivitaInterna) {
                viewModel.openAttivita(FlussoAttivita.ATTIVITA_INTERNA_PROGRAMMATA)
            }
        }
        // These handlers are not routed through checkPermesso. Only the visibility set by role
        // decides whether they can be tapped, because a GONE button receives no clicks.
        eseguiSostituzioneB.setOnClickListener { eseguiSostituzione() }
        eseguiIspezioneB.setOnClickListener { eseguiIspezione() }
        eseguiCambioQRCodeB.setOnClickListener { eseguiCambioQRCode() }
        // The ViewModel resolves the warehouse and answers with NavigateToMagazzino or
        // MagazzinoConfigError. The intent is built only when that event is handled.
        eseguiMagazzinoB.setOnClickListener { viewModel.openMagazzino() }
        eseguiSincronizzazioneB.setOnClickListener { eseguiSincronizzazione() }
        eseguiGetCodiciB.setOnClickListener { eseguiGetCodici() }
        // No navigation happens here; login is shown only after the Logout event, and LogoutError
        // keeps the user on this screen.
        esciB.setOnClickListener { viewModel.logout() }
    }

    /**
     * The flags are not mutually exclusive; each button is visible if any matching flag is true.
     * With only isVigile true, ispezione is the only change toward visible. Magazzino,
     * sincronizzazione, aggiorna codici and esci are never touched, so they keep their layout
     * visibility.
     */
    private fun updateButtonVisibility(
        isTecnico: Boolean,
        isVigile: Boolean,
        isGenerico: Boolean
    ) {
        // Sostituzione: solo TECNICO
        eseguiSostituzioneB.visibility =
            if (isTecnico) View.VISIBLE else View.GONE

        // Ispezione: TECNICO, VIGILANZA, GENERICO
        eseguiIspezioneB.visibility =
            if (isTecnico || isVigile || isGenerico) View.VISIBLE else View.GONE

        // Cambio QR code: solo TECNICO
        eseguiCambioQRCodeB.visibility =
            if (isTecnico) View.VISIBLE else View.GONE

        // Censimenti (Programmato, Multiplo, Libero): TECNICO, GENERICO
        val censimentoVisible = isTecnico || isGenerico
        eseguiCensimentoB.visibility =
            if (censimentoVisible) View.VISIBLE else View.GONE
        eseguiCensimentoMultiploB.visibility =
            if (censimentoVisible) View.VISIBLE else View.GONE
        eseguiCensimentoLiberoB.visibility =
            if (censimentoVisible) View.VISIBLE else View.GONE

        // Sorveglianza (Programmata, Libera, Interna): TECNICO, GENERICO
        val sorveglianzaVisible = isTecnico || isGenerico
        eseguiSorveglianzaB.visibility =
            if (sorveglianzaVisible) View.VISIBLE else View.GONE
        eseguiSorveglianzaLiberaB.visibility =
            if (sorveglianzaVisible) View.VISIBLE else View.GONE
        attivitaInternaButton.visibility =
            if (sorveglianzaVisible) View.VISIBLE else View.GONE

        // Controlli (Programmato, Libero): solo TECNICO
        eseguiControlloB.visibility =
            if (isTecnico) View.VISIBLE else View.GONE
        eseguiControlloLiberoB.visibility =
            if (isTecnico) View.VISIBLE else View.GONE
    }

    /**
     * Both collectors run only while the activity is at least STARTED. They are cancelled below it
     * and restarted on return, so no view is updated while stopped.
     */
    private fun observeViewModel() {
        // Observe UI state (progressBar, button visibility, labels)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops work for a stale state when a newer one arrives. Every
                // emission reapplies visibility, so the role from the ViewModel overrides the
                // initial role.
                viewModel.uiState.collectLatest { state ->
                    // Progress bar
                    if (state.isLoading) {
                        progressBar.visibility = View.VISIBLE
                    } else {
                        progressBar.visibility = View.GONE
                    }

                    // Visibilità dinamica basata sui ruoli dal ViewModel
                    updateButtonVisibility(state.isTecnico, state.isVigile, state.isGenerico)

                    // Counters and labels
                    updateCountsAndLabels(state)
                }
            }
        }

        // Observe one-shot events
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each event is handled once per emission. Navigation events launch new activities
                // and Logout finishes this one.
                viewModel.events.collectLatest { event ->
                    when (event) {
                        // Sync complete
                        MainEvent.SyncSuccess -> {
                            onSyncSuccess()
                        }

                        // Sync error
                        is MainEvent.SyncError -> {
                            DialogFactory.showMessage(
                                this@MainActivity,
                                event.message,
                                R.string.attenzione
                            )
                        }

                        // Codici sync complete
                        is MainEvent.CodiciSyncSuccess -> {
                            Utils.showToast(this@MainActivity, event.message)
                        }

                        // Codici sync error
                        is MainEvent.CodiciSyncError -> {
                            DialogFactory.showMessage(
                                this@MainActivity,
                                event.message,
                                R.string.attenzione
                            )
                        }

                        // Navigate to magazzino
                        is MainEvent.NavigateToMagazzino -> {
                            // Id and name come from the event produced by viewModel.openMagazzino
                            // and are forwarded unchanged as intent extras.
                            eseguiMagazzino(event.idSede, event.nome)
                        }

                        // Magazzino config error
                        MainEvent.MagazzinoConfigError -> {
                            DialogFactory.showMessage(
                                this@MainActivity,
                                getString(R.string.magazzino_config_error),
                                R.string.attenzione
                            )
                        }

                        // Logout complete - navigate to login
                        MainEvent.Logout -> {
                            Utils.showToast(this@MainActivity, "Logout eseguito!")
                            // goToLogin finishes this activity, so the event flow stops being
                            // collected after this branch.
                            goToLogin()
                        }

                        // Logout error - show dialog
                        MainEvent.LogoutError -> {
                            DialogFactory.showMessage(
                                this@MainActivity,
                                getString(R.string.error_message_event_logout_no_connection),
                                R.string.attenzione
                            )
                        }

                        // Navigate to attivita
                        is MainEvent.OpenAttivita -> {
                            // This closes the round trip started by the permission-checked click
                            // listeners: tap, then viewModel.openAttivita, then this event, then
                            // the intent.
                            openAttivita(event.flusso)
                        }

                        // Attivita bloccata da operazioni offline
                        MainEvent.AttivitaBloccataDaOperazioniOffline -> {
                            DialogFactory.showMessage(
                                this@MainActivity,
                                getString(R.string.attivita_bloccata_operazioni_offline),
                                R.string.attenzione
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The total counts both sent items and those still queued offline. For example, 12 sent and 3
     * queued format the header with 12 and 15.
     */
    private fun updateCountsAndLabels(state: MainUiState) {
        val inviati = state.presidiInviatiCount
        val offlineQueue = state.offlineQueueSize
        val totale = inviati + offlineQueue
        numPresidiInviatiTv.text = getString(R.string.intestazione_home_presidi_inviati, inviati, totale)

        // Nome utente e stato di connessione
        val onlineText = if (state.isOnline) getString(R.string.online) else getString(R.string.offline)
        // The same tecnico_xxx template wraps the username for every role. The online or offline
        // label is appended after a space, and the text color switches to rosso_faro when offline.
        val profileRole = getString(R.string.tecnico_xxx, state.username)
        nomeUserTv.text = "$profileRole $onlineText"
        nomeUserTv.setTextColor(
            resources.getColor(if (state.isOnline) R.color.white else R.color.rosso_faro))

        // Activity counts on buttons
        eseguiCensimentoB.text =
            getString(R.string.attivita_di_censimento, state.activityCounts.censimenti.toString())
        eseguiControlloB.text =
            getString(R.string.num_attivita_di_controllo, state.activityCounts.controlli.toString())
        eseguiSorveglianzaB.text =
            getString(R.string.num_attivita_di_sorveglianza, state.activityCounts.sorveglianze.toString())
        // The activity name comes from a direct ViewModel call rather than from state, so it is
        // read again on every state emission.
        attivitaInternaButton.text = getString(
            R.string.num_attivita_di_attivita_personalizzata,
            state.activityCounts.attivitaInterne.toString(),
            viewModel.getAttivitaInternaName()
        )

        // Last sync timestamp
        if (state.lastSyncTimestamp > 0) {
            // Only a positive timestamp is formatted. Zero or negative means no recorded send, and
            // "-" is shown instead, for example 0 becomes "-".
            val dateStr = Utils.fromTimestampToDateStr(state.lastSyncTimestamp, "dd/MM/yyyy HH:mm")
            ultimoInvioTv.text =
                getString(R.string.intestazione_home_ultimo_invio, dateStr)
        } else {
            ultimoInvioTv.text = getString(R.string.intestazione_home_ultimo_invio, "-")
        }
    }

    /**
     * The flush result is pulled from the ViewModel after the event. With errors, a dialog shows
     * only the flush message. Without errors, the toast shows the success text, plus the flush
     * message after a blank line when a result exists. A null result shows the success text alone.
     */
    private fun onSyncSuccess() {
        val flushResult = viewModel.getSyncFlushedInfo()
        if (flushResult != null && flushResult.hasErrors) {
            DialogFactory.showMessage(this, flushResult.message, R.string.attenzione)
        } else {
            var msg = getString(R.string.synch_success_result)
            if (flushResult != null) {
                msg += "\n\n${flushResult.message}"
            }
            Utils.showToast(this, msg)
        }
    }

    /**
     * The action runs only when the flag is true. Otherwise the same generic not-permitted popup
     * is shown for every activity type.
     */
    private fun checkPermesso(permesso: Boolean, frammento: () -> Unit) {
        if (permesso) {
            frammento.invoke()
        } else {
            val msg = getString(R.string.attivita_non_permessa_messaggio_errore)
            showErrorPopup(msg)
        }
    }

    /**
     * Free census needs archive customers to pick from. Without them the workflow is not opened
     * and a dedicated message is shown.
     */
    private fun eseguiCensimentoLibero() {
        if (viewModel.hasArchiveCustomers()) {
            viewModel.openAttivita(FlussoAttivita.CENSIMENTO_LIBERO)
        } else {
            val msg = getString(R.string.no_clienti_per_censimento_libero)
            showErrorPopup(msg)
        }
    }

    /**
     * Several flows share a workflow_type and are told apart by a second extra.
     * CENSIMENTO_PROGRAMMATO and CENSIMENTO_MULTIPLO differ only by the massivo flag. Controllo,
     * sorveglianza and attività interna programmate share CONTROLLO_PROGRAMMATO and differ by the
     * display string of their tipo. CENSIMENTO_LIBERO carries no second extra.
     */
    internal fun openAttivita(flusso: FlussoAttivita) {
        val intent = Intent(this, WorkflowActivity::class.java)

        // Imposta il tipo di workflow nell'intent
        when (flusso) {
            FlussoAttivita.CENSIMENTO_PROGRAMMATO,
            FlussoAttivita.CENSIMENTO_MULTIPLO -> {
                intent.putExtra("workflow_type", "CENSIMENTO_PROGRAMMATO")
                intent.putExtra(
                    "IS_A_CENSIMENTO_MASSIVO_KEY",
                    flusso.massivo
                )
            }

            FlussoAttivita.CENSIMENTO_LIBERO -> {
                intent.putExtra("workflow_type", "CENSIMENTO_LIBERO")
            }

            FlussoAttivita.CONTROLLO_PROGRAMMATO,
            FlussoAttivita.SORVEGLIANZA_PROGRAMMATA,
            FlussoAttivita.ATTIVITA_INTERNA_PROGRAMMATA -> {
                intent.putExtra("workflow_type", "CONTROLLO_PROGRAMMATO")
                intent.putExtra(
                    "TIPO_ATTIVITA_KEY",
                    TipoAttivitaDisplayMapper.toDisplayString(flusso.tipo, this)
                )
            }

            FlussoAttivita.CONTROLLO_LIBERO,
            FlussoAttivita.SORVEGLIANZA_LIBERA -> {
                intent.putExtra("workflow_type", "CONTROLLO_LIBERO")
                intent.putExtra(
                    "TIPO_ATTIVITA_KEY",
                    TipoAttivitaDisplayMapper.toDisplayString(flusso.tipo, this)
                )
            }
        }

        workflowLauncher.launch(intent)
    }

    /**
     * Sostituzione, ispezione and cambio QR code each need only the workflow_type. All three go
     * through workflowLauncher so their result codes are handled on return.
     */
    private fun eseguiSostituzione() {
        val intent = Intent(this, WorkflowActivity::class.java)
        intent.putExtra("workflow_type", "SOSTITUZIONE")
        workflowLauncher.launch(intent)
    }

    private fun eseguiIspezione() {
        val intent = Intent(this, WorkflowActivity::class.java)
        intent.putExtra("workflow_type", "ISPEZIONE")
        workflowLauncher.launch(intent)
    }

    private fun eseguiCambioQRCode() {
        val intent = Intent(this, WorkflowActivity::class.java)
        intent.putExtra("workflow_type", "CAMBIO_QRCODE")
        workflowLauncher.launch(intent)
    }

    /**
     * Internal rather than private, so code in the same module can open a warehouse directly with
     * an id and a name.
     */
    internal fun eseguiMagazzino(idSede: String, nome: String) {
        val intent = Intent(this, WorkflowActivity::class.java)
        intent.putExtra("workflow_type", "MAGAZZINO")
        intent.putExtra("ID_SEDE_KEY", idSede)
        intent.putExtra("NOME_MAGAZZINO_KEY", nome)
        workflowLauncher.launch(intent)
    }

    /**
     * The manual sync checks connectivity here and explains the failure with a dialog. The
     * result-driven synchronize returns silently instead.
     */
    private fun eseguiSincronizzazione() {
        if (!Utils.isConnectivityAvailable(this)) {
            val msg = getString(R.string.synch_error_message_event_no_connection_generic_message)
            DialogFactory.showMessage(this, msg, R.string.attenzione)
            return
        }
        viewModel.sync()
    }

    /**
     * Same pattern as the manual sync, but with a more general no-connection message resource.
     */
    private fun eseguiGetCodici() {
        if (!Utils.isConnectivityAvailable(this)) {
            val msg = getString(R.string.error_message_event_no_connection_generic_message)
            DialogFactory.showMessage(this, msg, R.string.attenzione)
            return
        }
        viewModel.syncCodici()
    }

    /**
     * The guard keeps a second trigger (onResume and the Logout event) from launching login twice
     * while this activity is already closing. The flags clear the task, so Back cannot return to
     * this screen.
     */
    internal fun goToLogin() {
        if (!isFinishing && !isDestroyed) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Called only from the workflow result; offline it skips the sync without telling the user.
     */
    private fun synchronize() {
        if (!Utils.isConnectivityAvailable(this)) return
        viewModel.sync()
    }

    private fun updateCodes() {
        if (!Utils.isConnectivityAvailable(this)) return
        viewModel.syncCodici()
    }

    /**
     * Same silent offline skip as synchronize and updateCodes, applied before the combined
     * ViewModel call.
     */
    private fun synchronizeAndUpdateCodes() {
        if (!Utils.isConnectivityAvailable(this)) return
        viewModel.syncAndUpdateCodes()
    }
}
