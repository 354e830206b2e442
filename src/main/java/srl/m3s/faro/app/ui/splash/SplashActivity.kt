/*
 * Startup screen that, on every resume, reads the current connectivity and passes it to
 * SplashViewModel's startup checks, then reacts to what the view model publishes. Two coroutines,
 * active only while the activity is at least STARTED, collect the UI state to toggle the progress
 * overlay and collect one-off events. These events route to the main or login screen, finishing
 * this one, or show a blocking retry dialog. Retrying reruns the same check, so the loop repeats
 * until a navigation event arrives.
 */
package srl.m3s.faro.app.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.ui.login.LoginActivity
import srl.m3s.faro.app.ui.main.MainActivity
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.util.Utils

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    private lateinit var progressBar: RelativeLayout
    internal val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSessionExpiry()

        setContentView(R.layout.activity_splash)
        // Must follow setContentView so findViewById finds the overlay; progressBar is lateinit
        // and is read by showProgress and hideProgress.
        initUIRefs()

        lifecycleScope.launch {
            // Both collectors are cancelled when the activity stops and relaunched when it starts
            // again, so the UI is touched only while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        if (state.isLoading) showProgress() else hideProgress()
                    }
                }

                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            SplashEvent.NavigateToMain -> {
                                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                // Finishing removes the splash from the back stack, so Back does
                                // not return here.
                                finish()
                            }

                            SplashEvent.NavigateToLogin -> {
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                                finish()
                            }

                            SplashEvent.NeedsConnection -> {
                                val builder = AlertDialog.Builder(this@SplashActivity).apply {
                                    setTitle("Attenzione")
                                    setMessage("Login necessario: attivare connessione dati.")
                                    // Not cancelable, so Riprova is the only way out, and it
                                    // reruns the startup checks.
                                    setCancelable(false)
                                    setPositiveButton("Riprova") { _, _ -> checkStartup() }
                                }
                                builder.show()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initUIRefs() {
        progressBar = findViewById(R.id.splash_progress)
    }

    override fun onResume() {
        super.onResume()
        // The checks rerun on every resume, e.g. when the user enables data and returns.
        checkStartup()
    }

    internal fun checkStartup() {
        val hasConnectivity = Utils.isConnectivityAvailable(this)
        viewModel.startupChecks(hasConnectivity)
    }

    internal fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    internal fun hideProgress() {
        progressBar.visibility = View.GONE
    }
}
