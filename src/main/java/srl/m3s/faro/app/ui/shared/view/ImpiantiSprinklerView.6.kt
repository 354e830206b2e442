package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.util.Utils

class ImpiantiSprinklerView @JvmOverloads constructor(
    context: Context
) : LinearLayout(context) {

    /**
     * Must be set before checkDati runs, or the lateinit access throws.
     */
    private lateinit var activity: Activity

    private lateinit var tipoAttivita: TipoAttivita

    /** Splits a "MM/YYYY" value into the month and year fields, zero-padding a single-digit month. */
    private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String?) {
        valueYM?.let { ym ->
            if (ym.isEmpty()) return
            val values = ym.split("/")
            // Any value without exactly one "/" leaves both fields unchanged.
            if (values.size != 2) return
            var m = values[0]
            // Pads only a lone digit 1–9, so "3/2024" sets "03" and "2024". "0" and two-digit
            // months are kept as given.
            if (!m.startsWith("0") && m.length == 1 && Utils.isANumber(m)) {
                val intValue = m.toInt()
                if (intValue >= 1 && intValue < 10) {
                    m = "0$m"
                }
            }
            etM.setText(m)
            etY.setText(values[1])
        }
    }

    private fun checkDati() {
        Utils.hideKeyboard(activity)

        // Only these four activity types validate presidio data. Every other type goes straight to
        // validateInput with no messages.
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO,
            TipoAttivita.SORVEGLIANZA,
            TipoAttivita.CENSIMENTO,
            TipoAttivita.ATTIVITA_INTERNA -> checkDatiPresidio()
            else -> skipDatiPresidio()
        }
    }

    private fun skipDatiPresidio() {
        // Passes the same empty message that checkDatiPresidio produces when every check passes.
        validateInput("")
    }

    private fun checkDatiPresidio() {
        // Runs first so the checks below read the model filled from the current fields.
        populateDatiPresidioModel()
        // The activity must implement DatiPresidioProvider or this cast throws. When datiPresidio
        // is null, validateInput is never called.
        val dipaddress = (activity as DatiPresidioProvider).datiPresidio ?: return
        var message = ""

        // Joins the non-empty validation messages, one per line
        fun appendMessage(msg: String?) {
            if (msg.isNullOrEmpty()) return
            message = if (message.isNotEmpty()) "$message\n$msg" else msg
        }

        // The call order sets the line order of the combined message.
        appendMessage(PresidioValidationMessages.checkNumeroProgressivo(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkUbicazione(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkTipoImpianto(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkValvolaDiametro(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkValvolaAttacco(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkValvolaPn(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkFlussostatiQuantita(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkNumErogatori(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerAttacco(dipaddress, context))

        appendMessage(PresidioValidationMessages.checkSprinklerTipo1(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo2(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo3(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo4(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo5(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo6(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkSprinklerTipo7(dipaddress, context))

        appendMessage(PresidioValidationMessages.checkColore(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkAltezzaErogatore(dipaddress, context))

        appendMessage(PresidioValidationMessages.checkRicambi(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkBarRilevati(dipaddress, context))
        appendMessage(PresidioValidationMessages.checkDataFineVita(dipaddress, context))

        validateInput(message)
    }
}
