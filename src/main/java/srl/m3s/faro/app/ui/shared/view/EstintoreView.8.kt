package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.PresidioValidationMessages
import srl.m3s.faro.app.util.Utils

class EstintoreView(context: Context) : LinearLayout(context) {

	private lateinit var activity: Activity
	private lateinit var tipoAttivita: TipoAttivita
	private lateinit var tipoEstintore: TipoPresidioEstintore

	private fun checkDati(){
		// activity, tipoAttivita and tipoEstintore are lateinit and must be set before this runs.
		Utils.hideKeyboard(activity)
		// Activity types not listed fall to the empty branch and trigger no validation at all.
		when(tipoAttivita) {
			TipoAttivita.CONTROLLO,
			TipoAttivita.SORVEGLIANZA,
			TipoAttivita.CENSIMENTO,
			TipoAttivita.ATTIVITA_INTERNA -> {
				checkDatiPresidio()
			}
			TipoAttivita.SOSTITUZIONE,
			TipoAttivita.CAMBIO_QRCODE,
			TipoAttivita.ISPEZIONE-> {
				skipDatiPresidio()
			}
			else -> {}
		}
	}

	private fun skipDatiPresidio(){
		// Passes the same empty message a fully passing check produces.
		validateInput("")
	}

	// Collects every validation message, one per line, and passes them to validateInput
	private fun checkDatiPresidio(){
		// Runs before the provider's data is read.
		populateDatiPresidioModel()
		// When activity is not a DatiPresidioProvider, or getDatiPresidio returns null,
		// validateInput is never called, unlike the skip path.
		when(activity) {
			is DatiPresidioProvider -> {
				val provider = (activity as DatiPresidioProvider)
				provider.getDatiPresidio()?.let { datiPresidio ->
					var errorMessage = ""
					var value = PresidioValidationMessages.checkNumeroProgressivo(datiPresidio, context)
					// A newline is added only before a second or later message, so two failures
					// "A" and "B" give "A\nB" with no leading or trailing separator.
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkVecchioCodice(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkUbicazione(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkClasseDiFuoco(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkAnnoDiFabbricazione(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkDataUltimoControllo(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					value = PresidioValidationMessages.checkDataFineVita(datiPresidio, context)
					if (value.isNotEmpty()) {
						if (errorMessage.isNotEmpty()) {
							errorMessage += "\n"
						}
						errorMessage += value
					}
					// The two foam-analysis checks run only for an idrico extinguisher type.
					if (tipoEstintore.isIdrico()) {
						value = PresidioValidationMessages.checkScadenzaAnalisiSchiuma(datiPresidio, context)
						if (value.isNotEmpty()) {
							if (errorMessage.isNotEmpty()) {
								errorMessage += "\n"
							}
							errorMessage += value
						}
						value = PresidioValidationMessages.checkUltimqAnalisiSchiuma(datiPresidio, context)
						if (value.isNotEmpty()) {
							if (errorMessage.isNotEmpty()) {
								errorMessage += "\n"
							}
							errorMessage += value
						}
					}
					validateInput(errorMessage)
				}
			}
		}
	}
}
