package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.domain.model.ClasseIncendioDomainModel
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.util.Utils

class EstintoreView(context: Context) : LinearLayout(context) {

    private lateinit var activity: Activity

    private lateinit var tipoEstintore: TipoPresidioEstintore

    // campi comuni
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var vecchioCodiceTv: TextView

    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText
    private var classiIncendioCustomArray: List<ClasseIncendioDomainModel> =
        ArrayList<ClasseIncendioDomainModel>()
    /**
     * -1 means no custom fire class is selected.
     */
    private var classiIncendioCustomIndexSelected: Int = -1
    private lateinit var classiIncendioCustomLl: LinearLayout

    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView

    private lateinit var pesoValueEt: EditText
    private lateinit var pesoSpinner: Spinner
    private var pesiCarrelati: List<DatiPresidiDomainModel> = ArrayList<DatiPresidiDomainModel>()
    private var pesiPortatili: List<DatiPresidiDomainModel> = ArrayList<DatiPresidiDomainModel>()

    private lateinit var annoFabbricazioneAnnoEt: EditText

    private lateinit var scadenzaRevisioneMeseEt: EditText
    private lateinit var scadenzaRevisioneAnnoEt: EditText

    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText

    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var noteTv: TextView

    // idrici
    private lateinit var ultimaAnalisiSchiumaMeseEt: EditText
    private lateinit var ultimaAnalisiSchiumaAnnoEt: EditText
    private lateinit var scadenzaAnalisiSchiumaMeseEt: EditText
    private lateinit var scadenzaAnalisiSchiumaAnnoEt: EditText

    // Fills the presidio data model with the values entered in the view's fields:
    // location, dates, weight, fire class and maintenance deadlines.
    private fun populateDatiPresidioModel() {
        // If the activity does not provide the model, the method does nothing.
        val datiPresidio = if (activity is DatiPresidioProvider) {
            (activity as DatiPresidioProvider).getDatiPresidio()
        } else {
            null
        }
        datiPresidio?.let { datiPresidioModel ->
            datiPresidioModel.numeroProgressivo = numeroProgressivoTv.text.toString()
            datiPresidioModel.ubicazione = ubicazioneTv.text.toString()
            datiPresidioModel.vecchioCodice = vecchioCodiceTv.text.toString()
            datiPresidioModel.note = noteTv.text.toString()

            datiPresidioModel.tipologia = tipoEstintore.sigla()

            if (classiIncendioCustomLl.visibility == View.VISIBLE &&
                classiIncendioCustomIndexSelected > 0
            ) {
                datiPresidioModel.classeIncendio = classiIncendioCustomArray[classiIncendioCustomIndexSelected].classeIncendio
                if (tipoEstintore.isCarrelato()) {
                    // The spinner position indexes pesiCarrelati directly, so the spinner items
                    // must be in the same order as this list.
                    pesiCarrelati[pesoSpinner.selectedItemPosition].chiave.let {
                        // A non-numeric key leaves peso as it was.
                        if (Utils.isANumber(it)) {
                            datiPresidioModel.peso = Utils.fromStringToInt(it)
                        }
                    }
                } else {
                    if (tipoEstintore.isPortatile()) {
                        // The spinner position indexes pesiPortatili in the same way, so its items
                        // must share that order.
                        pesiPortatili[pesoSpinner.selectedItemPosition].chiave.let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    } else {
                        // Types that are neither carrelato nor portatile take the weight as free
                        // text. Non-numeric or empty text leaves peso unchanged.
                        pesoValueEt.text?.toString().orEmpty().let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    }
                }
            } else {
                // The weight logic here matches the custom-class branch. Only the source of
                // classeIncendio differs.
                datiPresidioModel.classeIncendio = getClasseDiFuoco()
                if (tipoEstintore.isCarrelato()) {
                    pesiCarrelati[pesoSpinner.selectedItemPosition].chiave.let {
                        if (Utils.isANumber(it)) {
                            datiPresidioModel.peso = Utils.fromStringToInt(it)
                        }
                    }
                } else {
                    if (tipoEstintore.isPortatile()) {
                        pesiPortatili[pesoSpinner.selectedItemPosition].chiave.let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    } else {
                        pesoValueEt.text?.toString().orEmpty().let {
                            if (Utils.isANumber(it)) {
                                datiPresidioModel.peso = Utils.fromStringToInt(it)
                            }
                        }
                    }
                }
            }

            // Stored as typed, so empty or non-numeric text still overwrites the field.
            datiPresidioModel.annoFabbricazione = annoFabbricazioneAnnoEt.text?.toString().orEmpty()

            var monthStr = scadenzaCollaudoMeseEt.text?.toString().orEmpty()
            val yearStr = scadenzaCollaudoAnnoEt.text?.toString().orEmpty()
            // Both month and year must be non-empty and numeric. Otherwise scadenzaCollaudo keeps
            // its previous value.
            if (monthStr.length > 0 && yearStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearStr)) {
                    val m = monthStr.toInt()
                    // Only a single digit from 1 to 9 gets a leading zero: "7" becomes "07", while
                    // "07" and "12" pass unchanged. Other numeric months, such as 0 or 13, are not
                    // rejected.
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }
                    // Stored as "MM/" plus the year exactly as typed.
                    datiPresidioModel.scadenzaCollaudo = "$monthStr/$yearStr"
                }
            }

            // monthStr is reused, so it must be reassigned before each section reads it.
            monthStr = scadenzaRevisioneMeseEt.text?.toString().orEmpty()
            val yearRevStr = scadenzaRevisioneAnnoEt.text?.toString().orEmpty()
            // This uses the same rules as scadenzaCollaudo: both fields numeric, and single digits
            // zero-padded.
            if (monthStr.length > 0 && yearRevStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearRevStr)) {
                    val m = monthStr.toInt()
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }
                    datiPresidioModel.scadenzaRevisione = "$monthStr/$yearRevStr"
                }
            }

            monthStr = ultimoControlloMeseEt.text?.toString().orEmpty()
            val yearUltStr = ultimoControlloAnnoEt.text?.toString().orEmpty()
            // This uses the same rules again, and ultimoControllo is kept if either part is
            // missing.
            if (monthStr.length > 0 && yearUltStr.length > 0) {
                if (Utils.isANumber(monthStr) && Utils.isANumber(yearUltStr)) {
                    val m = monthStr.toInt()
                    if (m in 1..9 && monthStr.length == 1) {
                        monthStr = "0$monthStr"
                    }

                    datiPresidioModel.ultimoControllo = "$monthStr/$yearUltStr"
                }
            }

            // Unlike the month/year pairs, an unset date is written as an empty string and
            // overwrites any previous value.
            datiPresidioModel.ultimaSorveglianza = dataUltimaSorveglianzaView.getDate().orEmpty()
            datiPresidioModel.dataFineVita = dataFineVitaView.getDate().orEmpty()
            datiPresidioModel.dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.getDate().orEmpty()

            // The foam-analysis fields are written only for idrico types. For other types they
            // keep whatever the model already holds.
            if (tipoEstintore.isIdrico()) {
                monthStr = scadenzaAnalisiSchiumaMeseEt.text?.toString().orEmpty()
                // scadenza analisi schiuma
                val yeartr = scadenzaAnalisiSchiumaAnnoEt.text?.toString().orEmpty()
                if (monthStr.length > 0 && yeartr.length > 0) {
                    // The order of checks differs from the sections above, but the outcome is the
                    // same. Nothing is written unless both the month and the year are numeric.
                    if (Utils.isANumber(monthStr)) {
                        val m = monthStr.toInt()
                        if (m in 1..9) {
                            if (monthStr.length == 1) {
                                monthStr = "0$monthStr"
                            }
                        }
                        if (Utils.isANumber(yeartr)) {
                            datiPresidioModel.scadenzaAnalisiSchiuma = "$monthStr/$yeartr"
                        }
                    }
                }

                // ultima analisi schiuma
                monthStr = ultimaAnalisiSchiumaMeseEt.text?.toString().orEmpty()
                val year2tr = ultimaAnalisiSchiumaAnnoEt.text?.toString().orEmpty()
                if (monthStr.length > 0 && year2tr.length > 0) {
                    if (Utils.isANumber(monthStr)) {
                        val m = monthStr.toInt()
                        if (m in 1..9) {
                            if (monthStr.length == 1) {
                                monthStr = "0$monthStr"
                            }
                        }
                        if (Utils.isANumber(year2tr)) {
                            datiPresidioModel.ultimaAnalisiSchiuma = "$monthStr/$year2tr"
                        }
                    }
                }
            }
        }
    }
}
