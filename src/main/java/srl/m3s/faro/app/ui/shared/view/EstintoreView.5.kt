package srl.m3s.faro.app.ui.shared.view

import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.util.Utils

/**
 * Form view for a single extinguisher record; readOnly disables every input after it has been
 * filled.
 */
class EstintoreView : LinearLayout {

    private var datiIniziali: PresidioDomainModel? = null

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var vecchioCodiceTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var pesoSpinner: Spinner
    private lateinit var scadenzaRevisioneMeseEt: EditText
    private lateinit var scadenzaRevisioneAnnoEt: EditText
    private lateinit var annoFabbricazioneAnnoEt: EditText
    private lateinit var ultimoControlloMeseEt: EditText
    private lateinit var ultimoControlloAnnoEt: EditText
    private lateinit var scadenzaCollaudoMeseEt: EditText
    private lateinit var scadenzaCollaudoAnnoEt: EditText
    private lateinit var scadenzaAnalisiSchiumaMeseEt: EditText
    private lateinit var scadenzaAnalisiSchiumaAnnoEt: EditText
    private lateinit var ultimaAnalisiSchiumaMeseEt: EditText
    private lateinit var ultimaAnalisiSchiumaAnnoEt: EditText
    private lateinit var noteTv: TextView

    private lateinit var dataUltimaSorveglianzaView: CompoundDialogDateView
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var pesoValueEt: EditText

    private lateinit var tipoEstintore: TipoPresidioEstintore

    private lateinit var tipoAttivita: TipoAttivita

    private var readOnly:Boolean = false

    /**
     * Weight options for wheeled and portable types; while a list is empty, the weight goes into
     * the free-text field instead.
     */
    private var pesiCarrelati: List<DatiPresidiDomainModel> = ArrayList()

    private var pesiPortatili: List<DatiPresidiDomainModel> = ArrayList()

    // Fills the form fields from the initial data and sets which fields are editable;
    // without data or connectivity the text fields are cleared.
    internal fun loadPresidioData() {
        val dati = this.datiIniziali
        // Without data or connectivity, only these four text fields are cleared; the spinner,
        // month/year fields and date views keep their current values and enabled state.
        if(dati == null || !Utils.isConnectivityAvailable(context)){
            Log.d(TAG, "loadPresidioData-EMPTY-CENSIMENTO")
            numeroProgressivoTv.text = ""
            vecchioCodiceTv.text = ""
            ubicazioneTv.text = ""
            noteTv.text = ""
            return
        }


        Log.d(TAG, "loadPresidioData-LOAD EXISTS")

        if(dati.numeroProgressivo.isNullOrEmpty())
            numeroProgressivoTv.text = ""
        else
            numeroProgressivoTv.text = dati.numeroProgressivo
        // Each field is enabled first and disabled afterwards if readOnly, so readOnly always
        // wins.
        numeroProgressivoTv.isEnabled = true
        if(readOnly)
            numeroProgressivoTv.isEnabled = false

        // When an old code is present, its enabled state is left as it was; only readOnly disables
        // it here.
        if(dati.vecchioCodice.isNullOrEmpty()) {
            vecchioCodiceTv.text = ""
            vecchioCodiceTv.isEnabled = true
        }
        else {
            vecchioCodiceTv.text = dati.vecchioCodice
            Log.d(TAG, "vecchioCodiceTv disabled!")
        }
        if(readOnly) {
            Log.d(TAG, "vecchioCodiceTv disabled 2")
            vecchioCodiceTv.isEnabled = false
        }


        ubicazioneTv.text = dati.ubicazione
        ubicazioneTv.isEnabled = true
        if(readOnly)
            ubicazioneTv.isEnabled = false


        pesoSpinner.isEnabled = true
        val peso = dati.peso
        // A null or non-positive weight leaves both the spinner selection and the free-text weight
        // untouched.
        if(peso != null && peso > 0) {
            // A type that is neither wheeled nor portable gets an empty list, so its weight is
            // shown as free text.
            val listDataCombo =
                if(tipoEstintore.isCarrelato()) pesiCarrelati
                else if(tipoEstintore.isPortatile()) pesiPortatili
                else emptyList()
            if(listDataCombo.isNotEmpty()) {
                // Selects the first entry whose numeric key equals the weight
                for ((index, domainModel) in listDataCombo.withIndex()) {
                    // Non-numeric keys are skipped. With a weight of 6 and keys "2", "6", "abc",
                    // index 1 is selected; if nothing matches, the selection is left unchanged and
                    // the free-text field is not filled.
                    val chiave = if (Utils.isANumber(domainModel.chiave)) domainModel.chiave.toInt() else null
                    if (chiave != null && chiave > 0 && chiave == peso) {
                        pesoSpinner.setSelection(index)
                        break
                    }
                }
            } else {
                pesoValueEt.setText(dati.peso.toString())
            }
        }
        if(readOnly) {
            pesoSpinner.isEnabled = false
            pesoValueEt.isEnabled = false
        }

        initClasseDiIncendio(dati.classeIncendio)
        // For this and the month/year fields below, a missing value enables the inputs, while a
        // present value is pre-filled and leaves the enabled state as it was.
        if(dati.annoFabbricazione.isNullOrEmpty())
            annoFabbricazioneAnnoEt.isEnabled = true
        else
            annoFabbricazioneAnnoEt.setText(dati.annoFabbricazione)
        if(readOnly)
            annoFabbricazioneAnnoEt.isEnabled = false


        if(dati.scadenzaRevisione.isNullOrEmpty()) {
            scadenzaRevisioneMeseEt.isEnabled = true
            scadenzaRevisioneAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaRevisioneMeseEt,
                    scadenzaRevisioneAnnoEt,
                dati.scadenzaRevisione)
        }
        if(readOnly) {
            scadenzaRevisioneMeseEt.isEnabled = false
            scadenzaRevisioneAnnoEt.isEnabled = false
        }


        if(dati.scadenzaCollaudo.isNullOrEmpty()) {
            scadenzaCollaudoMeseEt.isEnabled = true
            scadenzaCollaudoAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaCollaudoMeseEt,
                scadenzaCollaudoAnnoEt,
                dati.scadenzaCollaudo)
        }
        if(readOnly) {
            scadenzaCollaudoMeseEt.isEnabled = false
            scadenzaCollaudoAnnoEt.isEnabled = false
        }



        if(dati.ultimoControllo.isNullOrEmpty()) {
            ultimoControlloMeseEt.isEnabled = true
            ultimoControlloAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(ultimoControlloMeseEt,
                    ultimoControlloAnnoEt,
                dati.ultimoControllo)
        }
        // The field for the activity type now being performed is locked: last check during
        // CONTROLLO, last surveillance during SORVEGLIANZA, and last internal activity during
        // ATTIVITA_INTERNA.
        if(readOnly || tipoAttivita == TipoAttivita.CONTROLLO) {
            ultimoControlloMeseEt.isEnabled = false
            ultimoControlloAnnoEt.isEnabled = false
        }

        dataUltimaSorveglianzaView.setDate(dati.ultimaSorveglianza)
        dataUltimaSorveglianzaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.SORVEGLIANZA)

        dataFineVitaView.setDate(dati.dataFineVita)
        dataFineVitaView.setReadOnly(readOnly)

        dataUltimaAttivitaInternaView.setDate(dati.dataUltimaAttivitaInterna)
        dataUltimaAttivitaInternaView.setReadOnly(readOnly || tipoAttivita == TipoAttivita.ATTIVITA_INTERNA)

        if(dati.scadenzaAnalisiSchiuma.isNullOrEmpty()) {
            scadenzaAnalisiSchiumaMeseEt.isEnabled = true
            scadenzaAnalisiSchiumaAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(scadenzaAnalisiSchiumaMeseEt,
                    scadenzaAnalisiSchiumaAnnoEt,
                dati.scadenzaAnalisiSchiuma)
        }
        if(readOnly) {
            scadenzaAnalisiSchiumaMeseEt.isEnabled = false
            scadenzaAnalisiSchiumaAnnoEt.isEnabled = false
        }


        if(dati.ultimaAnalisiSchiuma.isNullOrEmpty()) {
            ultimaAnalisiSchiumaMeseEt.isEnabled = true
            ultimaAnalisiSchiumaAnnoEt.isEnabled = true
        }
        else {
            preSelectedValueMonthYearOf(ultimaAnalisiSchiumaMeseEt,
                    ultimaAnalisiSchiumaAnnoEt,
                dati.ultimaAnalisiSchiuma)
        }
        if(readOnly) {
            ultimaAnalisiSchiumaMeseEt.isEnabled = false
            ultimaAnalisiSchiumaAnnoEt.isEnabled = false
        }


        // An empty note does not clear the field, so any earlier text stays.
        if(!dati.note.isNullOrEmpty())
            noteTv.text = dati.note
        noteTv.isEnabled = true
        if(readOnly)
            noteTv.isEnabled = false
    }

    companion object {
        private val TAG = EstintoreView::class.java.simpleName
    }
}
