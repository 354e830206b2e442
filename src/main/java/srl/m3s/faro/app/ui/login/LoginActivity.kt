/*
 * Shows the login form and sends the typed username and password to the view model's attemptLogin,
 * either from the sign-in button or from the keyboard's done action. While the activity is
 * started, it watches the view model's uiState to switch between the form and a progress view and
 * to show field errors. It also watches one-shot events to open MainActivity or show an error
 * dialog. onCreate must bind the views before wiring listeners and collectors, because both use
 * the lateinit view fields. The version label hides while a field has focus and comes back
 * whenever the keyboard is closed.
 */
package srl.m3s.faro.app.ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.shared.DialogFactory
import srl.m3s.faro.app.util.Utils

/**
 * Hilt entry point; the annotation names BaseActivity as the class this activity builds on.
 */
@AndroidEntryPoint(srl.m3s.faro.app.ui.shared.BaseActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    /**
     * viewModels() scopes the view model to this activity, so it outlives configuration changes.
     */
    internal val viewModel: LoginViewModel by viewModels()

    /**
     * Set by the first back press and cleared 3000 ms later; back reaches super only while this is
     * true.
     */
    private var isInTimeForBackpressExit = false

    internal lateinit var mUsernameView: AutoCompleteTextView
    internal lateinit var mPasswordView: EditText
    private lateinit var mainLayout: RelativeLayout
    internal lateinit var signInButton: Button
    private lateinit var registerButton: Button
    private lateinit var mLoginFormView: View
    private lateinit var mProgressView: RelativeLayout
    private lateinit var versioneTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initUIRefs()
        configUIRefs()
        populateUI()

        // The extra defaults to false, so ordinary launches show no dialog; the dialog is not
        // cancelable, so only Ok dismisses it.
        val sessionExpired = intent.getBooleanExtra(EXTRA_SESSION_EXPIRED, false)
        if (sessionExpired) {
            AlertDialog.Builder(this)
                .setTitle("Sessione scaduta")
                .setMessage("La sessione è scaduta. Effettua nuovamente l'accesso.")
                .setCancelable(false)
                .setPositiveButton("Ok", null)
                .show()
        }

        // Observe UI state and one-shot events
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity drops below STARTED and are
            // relaunched on return, so no view is touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        showProgress(state.isLoading)
                        // Disabling sign-in during loading blocks a second attemptLogin while a
                        // request runs.
                        signInButton.isEnabled = !state.isLoading

                        state.usernameError?.let {
                            mUsernameView.error = it
                            mUsernameView.requestFocus()
                        }
                        // When both errors are set, the password field is handled last and keeps
                        // the focus.
                        state.passwordError?.let {
                            mPasswordView.error = it
                            mPasswordView.requestFocus()
                        }
                    }
                }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            LoginEvent.NavigateToMain -> {
                                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                                // CLEAR_TASK together with NEW_TASK removes this activity from the
                                // task, so back from MainActivity does not return to login.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                            is LoginEvent.Error -> {
                                DialogFactory.showMessage(this@LoginActivity, event.message, R.string.attenzione)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before configUIRefs and populateUI; reading a lateinit view first would throw
     * UninitializedPropertyAccessException.
     */
    private fun initUIRefs() {
        mUsernameView = findViewById(R.id.username)
        mPasswordView = findViewById(R.id.password)
        mainLayout = findViewById(R.id.main_layout)
        signInButton = findViewById(R.id.email_sign_in_button)
        registerButton = findViewById(R.id.register_b)
        mLoginFormView = findViewById(R.id.login_form)
        mProgressView = findViewById(R.id.login_progress)
        versioneTv = findViewById(R.id.app_version_tv)
    }

    private fun configUIRefs() {
        mUsernameView.onFocusChangeListener = View.OnFocusChangeListener { _, focusGained ->
            if (focusGained) hideVersion()
        }
        mPasswordView.onFocusChangeListener = View.OnFocusChangeListener { _, focusGained ->
            if (focusGained) hideVersion()
        }
        // IME_NULL also matches Enter from a hardware keyboard; returning true consumes the
        // action, and other actions return false for default handling.
        mPasswordView.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                closeKeyboard()
                viewModel.attemptLogin(
                    mUsernameView.text?.toString() ?: "",
                    mPasswordView.text?.toString() ?: ""
                )
                return@setOnEditorActionListener true
            }
            false
        }
        signInButton.isEnabled = true
        signInButton.setOnClickListener {
            closeKeyboard()
            viewModel.attemptLogin(
                mUsernameView.text?.toString() ?: "",
                mPasswordView.text?.toString() ?: ""
            )
        }
        // Tapping the background dismisses the keyboard and, through the override, restores the
        // version label.
        mainLayout.setOnClickListener { closeKeyboard() }
        registerButton.setOnClickListener {
            closeKeyboard()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://fire-portal.example/registrazione/")))
        }
    }

    /**
     * Every keyboard close in this activity also brings back the version label hidden on field
     * focus.
     */
    override fun closeKeyboard() {
        super.closeKeyboard()
        showVersione()
    }

    private fun populateUI() { showVersione() }

    private fun showVersione() {
        val versioneApp = Utils.getVersioneApp(applicationContext)
        // An empty version string hides the label instead of showing the format with a blank
        // value.
        if (versioneApp.isNotEmpty()) {
            versioneTv.visibility = View.VISIBLE
            versioneTv.text = resources.getString(R.string.versione, versioneApp)
        } else {
            versioneTv.visibility = View.GONE
        }
    }

    private fun hideVersion() { versioneTv.visibility = View.GONE }

    /**
     * Runs on every uiState emission; each view's visibility is set at once and again when its
     * fade ends, so both end in the state matching show.
     */
    internal fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
        mLoginFormView.visibility = if (show) View.GONE else View.VISIBLE
        mLoginFormView.animate().setDuration(shortAnimTime.toLong()).alpha(if (show) 0f else 1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mLoginFormView.visibility = if (show) View.GONE else View.VISIBLE
                }
            })
        mProgressView.visibility = if (show) View.VISIBLE else View.GONE
        mProgressView.animate().setDuration(shortAnimTime.toLong()).alpha(if (show) 1f else 0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mProgressView.visibility = if (show) View.VISIBLE else View.GONE
                }
            })
    }

    override fun onBackPressed() {
        if (!isInTimeForBackpressExit) {
            Toast.makeText(this, "Premere nuovamente per uscire..", Toast.LENGTH_SHORT).show()
            isInTimeForBackpressExit = true
            // Example: a second press 2 s after the first exits, while one 4 s later shows the
            // toast again and restarts the window.
            Handler(Looper.getMainLooper()).postDelayed({ isInTimeForBackpressExit = false }, 3000)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Read in onCreate; callers put true here to make login open with the session-expired
         * dialog.
         */
        const val EXTRA_SESSION_EXPIRED = "session_expired"
    }
}
