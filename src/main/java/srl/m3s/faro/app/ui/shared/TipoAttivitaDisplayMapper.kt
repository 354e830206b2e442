/*
 * Converts between TipoAttivita values and their labels from Android string resources, in both
 * directions. toDisplayString looks up the label for a value, and fromDisplayString compares a
 * given text with each label. The two agree only while each value has its own distinct resource
 * string.
 */
package srl.m3s.faro.app.ui.shared

import android.content.Context
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.TipoAttivita

object TipoAttivitaDisplayMapper {

    /**
     * Labels are compared in the fixed order below, ignoring letter case, and the first match
     * wins, so text equal to the controllo label in any case gives CONTROLLO. A null value
     * compares unequal to every label. A null, unknown or other-locale text falls through to
     * CENSIMENTO, so callers cannot tell an unmatched string from a real CENSIMENTO label.
     */
    fun fromDisplayString(context: Context, value: String?): TipoAttivita {
        return when {
            value.equals(context.resources.getString(R.string.censimento), ignoreCase = true) -> TipoAttivita.CENSIMENTO
            value.equals(context.resources.getString(R.string.censimento_libero), ignoreCase = true) -> TipoAttivita.CENSIMENTO_LIBERO
            value.equals(context.resources.getString(R.string.controllo), ignoreCase = true) -> TipoAttivita.CONTROLLO
            value.equals(context.resources.getString(R.string.sorveglianza), ignoreCase = true) -> TipoAttivita.SORVEGLIANZA
            value.equals(context.resources.getString(R.string.attivita_interna), ignoreCase = true) -> TipoAttivita.ATTIVITA_INTERNA
            value.equals(context.resources.getString(R.string.sostituzione), ignoreCase = true) -> TipoAttivita.SOSTITUZIONE
            value.equals(context.resources.getString(R.string.ispezione), ignoreCase = true) -> TipoAttivita.ISPEZIONE
            value.equals(context.resources.getString(R.string.cambio_qrcode), ignoreCase = true) -> TipoAttivita.CAMBIO_QRCODE
            // LISTA_PRESIDI_SEDE is paired with R.string.lista_presidi, whose resource name
            // differs from the value's name.
            value.equals(context.resources.getString(R.string.lista_presidi), ignoreCase = true) -> TipoAttivita.LISTA_PRESIDI_SEDE
            else -> TipoAttivita.CENSIMENTO
        }
    }

    /**
     * The when has no else, so a new TipoAttivita value will not compile here until it gets a
     * label; fromDisplayString has no such check and must be extended by hand.
     */
    fun toDisplayString(tipo: TipoAttivita, context: Context): String {
        return when (tipo) {
            TipoAttivita.CENSIMENTO -> context.resources.getString(R.string.censimento)
            TipoAttivita.CENSIMENTO_LIBERO -> context.resources.getString(R.string.censimento_libero)
            TipoAttivita.CONTROLLO -> context.resources.getString(R.string.controllo)
            TipoAttivita.SORVEGLIANZA -> context.resources.getString(R.string.sorveglianza)
            TipoAttivita.ATTIVITA_INTERNA -> context.resources.getString(R.string.attivita_interna)
            TipoAttivita.SOSTITUZIONE -> context.resources.getString(R.string.sostituzione)
            TipoAttivita.ISPEZIONE -> context.resources.getString(R.string.ispezione)
            TipoAttivita.CAMBIO_QRCODE -> context.resources.getString(R.string.cambio_qrcode)
            TipoAttivita.LISTA_PRESIDI_SEDE -> context.resources.getString(R.string.lista_presidi)
        }
    }
}
