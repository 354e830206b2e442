/*
 * Maps each TipoAnomalia to a color int read from the app's color resources.
 */
package srl.m3s.faro.app.ui.shared

import android.content.Context

import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAnomalia

object TipoAnomaliaColorMapper {

    fun getColor(tipo: TipoAnomalia, context: Context): Int {
        // The when has no else, so each TipoAnomalia value needs its own branch. NO and
        // NON_CONOSCIUTA share black.
        return when(tipo) {
            TipoAnomalia.PE -> context.resources.getColor(R.color.rosso_faro)
            TipoAnomalia.FS -> context.resources.getColor(R.color.lightOrange)
            TipoAnomalia.NO -> context.resources.getColor(R.color.black)
            TipoAnomalia.NON_CONOSCIUTA -> context.resources.getColor(R.color.black)
        }
    }
}
