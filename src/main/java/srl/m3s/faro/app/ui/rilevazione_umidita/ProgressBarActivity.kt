package srl.m3s.faro.app.ui.rilevazione_umidita

import android.widget.ProgressBar
import srl.m3s.faro.app.ui.shared.BaseAttivitaActivity

/**
 * Activity base for screens whose progress bar is looked up by the subclass: hand it over with
 * setProgressBar after setContentView, then showProgress()/hideProgress() toggle it.
 */
open class ProgressBarActivity : BaseAttivitaActivity() {

    // The JVM name keeps this apart from the setter of the inherited progressBar property.
    @JvmName("attachProgressBar")
    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }
}
