package srl.m3s.faro.app.ui.shared

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import srl.m3s.faro.app.R
import srl.m3s.faro.app.data.remote.ServerErrorNotifier
import srl.m3s.faro.app.ui.login.LoginActivity

/**
 * Base for the app's activities: session expiry, server error popup and shared dialogs.
 * The fields are injected through the @AndroidEntryPoint subclasses.
 */
open class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var serverErrorNotifier: ServerErrorNotifier

    private val sessionViewModel: SessionViewModel by viewModels()

    /**
     * True while the server error popup is on screen, so a burst of failing calls opens it once.
     */
    private var isServerErrorPopupShown = false

    /**
     * Call in onCreate. An expired session opens the login screen with [LoginActivity.EXTRA_SESSION_EXPIRED]
     * and clears the task; an HTTP 500 from any call shows the server error popup.
     */
    fun observeSessionExpiry() {
        lifecycleScope.launch {
            sessionViewModel.sessionExpired.collect {
                val intent = Intent(this@BaseActivity, LoginActivity::class.java)
                intent.putExtra(LoginActivity.EXTRA_SESSION_EXPIRED, true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }
        // The notifier and the session repository hold one listener each, so both are taken again
        // on each resume: the popup and the login screen open from the activity in front. The popup
        // callback runs on the thread of the HTTP call, hence runOnUiThread.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                sessionViewModel.listen()
                serverErrorNotifier.onServerError = {
                    runOnUiThread { showServerErrorPopup() }
                }
            }
        })
    }

    private fun showServerErrorPopup() {
        if (isServerErrorPopupShown || isFinishing) return
        isServerErrorPopupShown = true
        AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.attenzione))
            .setMessage(resources.getString(R.string.errore_server))
            .setPositiveButton(resources.getString(R.string.chiudi), null)
            .setOnDismissListener { isServerErrorPopupShown = false }
            .show()
    }

    open fun closeKeyboard() {
        // this will give us the view which is currently focus in this layout
        val view = currentFocus
        // if nothing is currently focus then this will protect the app from crash
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showErrorPopup(errorMessage: String) {
        AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.attenzione))
            .setMessage(errorMessage)
            .setPositiveButton(resources.getString(R.string.chiudi), null)
            .show()
    }
}
