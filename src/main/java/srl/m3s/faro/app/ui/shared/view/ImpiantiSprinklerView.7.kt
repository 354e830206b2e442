package srl.m3s.faro.app.ui.shared.view

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.ui.shared.BaseActivity
import srl.m3s.faro.app.ui.shared.DatiPresidioProvider
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.ui.shared.view.listener.OnPresidioDataListener
import srl.m3s.faro.app.util.Utils

// Form for a sprinkler system: copies the field values into the presidio data model
// and reports either the inserted data or an error message.
class ImpiantiSprinklerView(context: Context) : LinearLayout(context) {
    /**
     * All lateinit views must be assigned before populateDatiPresidioModel runs. Reading an
     * unassigned one throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    
    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView
    private lateinit var normaUni12845Cb: CheckBox
    private lateinit var normaUni9489Cb: CheckBox
    private lateinit var normaUlfmCb: CheckBox
    private lateinit var normaNfpa13Cb: CheckBox
    private lateinit var normaNfra15Cb: CheckBox
    
    private lateinit var tipoImpiantoSpinner: Spinner
    private lateinit var valvolaModelloTv: TextView
    private lateinit var valvolaDiametroSpinner: Spinner
    private lateinit var valvolaProduttoreTv: TextView
    private lateinit var valvolaAttaccoSpinner: Spinner
    private lateinit var valvolaPnSpinner: Spinner
    
    private lateinit var flussostatiPresentiSpinner: Spinner
    private lateinit var flussostatiQuantitaTv: TextView
    private lateinit var flussostatiModelloTv: TextView
    private lateinit var flussostatiDiametroTv: TextView
    
    private lateinit var pressostatiTipoSpinner: Spinner
    private lateinit var pressostatiMarcaTv: TextView
    private lateinit var pressostatiModelloTv: TextView
    
    private lateinit var diluvioAttivazioneSpinner: Spinner
    
    private lateinit var sprinklerProduttoreTv: TextView
    private lateinit var sprinklerErogatoriTv: TextView
    private lateinit var sprinklerAttaccoSpinner: Spinner
    private lateinit var sprinklerTipo1Spinner: Spinner
    private lateinit var sprinklerTipo2Spinner: Spinner
    private lateinit var sprinklerTipo3Spinner: Spinner
    private lateinit var sprinklerTipo4Spinner: Spinner
    private lateinit var sprinklerTipo5Spinner: Spinner
    private lateinit var sprinklerTipo6Spinner: Spinner
    private lateinit var sprinklerTipo7Spinner: Spinner
    
    private lateinit var coloreSpinner: Spinner
    private lateinit var altezzaErogatoreTv: TextView
    
    private lateinit var alimentazioniAcquedottiCb: CheckBox
    private lateinit var alimentazioniSerbatoioGravitaCb: CheckBox
    private lateinit var alimentazioniPompeCb: CheckBox
    private lateinit var alimentazioniSerbatoioVascaCb: CheckBox
    private lateinit var alimentazioniMotopompeCb: CheckBox
    private lateinit var ricambiSpinner: Spinner
    
    private lateinit var barRilevatiTv: TextView
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText
    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView
    private lateinit var noteTv: TextView

    /**
     * With no listener set, accepted input produces no callback.
     */
    private var listener: OnPresidioDataListener? = null

    /**
     * Each list holds the options behind one spinner, and an empty list makes that field null.
     */
    private var tipoImpianti: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var valvolaDiametri: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var valvolaAttacchi: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var valvolaPns: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var pressostatiTipi: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var diluvioAttivazioni: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerAttacchi: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi1: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi2: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi3: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi4: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi5: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi6: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var sprinklerTipi7: MutableList<DatiPresidiDomainModel> = mutableListOf()
    private var colori: MutableList<DatiPresidiDomainModel> = mutableListOf()
    
    private fun populateDatiPresidioModel() {
        // Writes nothing when the activity is not a DatiPresidioProvider or its datiPresidio is
        // null. Otherwise the shared model is changed in place, so fields not assigned below keep
        // their earlier values.
        val datiPresidioModel = (activity as? DatiPresidioProvider)?.datiPresidio ?: return
        datiPresidioModel.apply {
            numeroProgressivo = numeroProgressivoTv.text?.toString() ?: ""
            ubicazione = ubicazioneTv.text?.toString() ?: ""
            // Checkbox states are stored as "Y"/"N" strings, the same encoding the spinner yes/no
            // fields use.
            normaUni12845 = if (normaUni12845Cb.isChecked) "Y" else "N"
            normaUni9489 = if (normaUni9489Cb.isChecked) "Y" else "N"
            normaUlfm = if (normaUlfmCb.isChecked) "Y" else "N"
            normaNfpa13 = if (normaNfpa13Cb.isChecked) "Y" else "N"
            normaNfra15 = if (normaNfra15Cb.isChecked) "Y" else "N"
            
            // The spinner position indexes the matching list, so each list must keep the order of
            // its spinner's items. A position outside the list, such as -1 with nothing selected
            // or any position while the list is empty, gives null, and so does a chiave that is
            // not an integer.
            tipoImpianto = tipoImpianti.getOrNull(tipoImpiantoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaModello = valvolaModelloTv.text?.toString() ?: ""
            valvolaDiametro = valvolaDiametri.getOrNull(valvolaDiametroSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaProduttore = valvolaProduttoreTv.text?.toString() ?: ""
            valvolaAttacco = valvolaAttacchi.getOrNull(valvolaAttaccoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            valvolaPn = valvolaPns.getOrNull(valvolaPnSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            // The choice is matched by its displayed text, case-insensitively. Any other text, or
            // an item that is not a String, is stored as "N".
            flussostatiPresenti = if ((flussostatiPresentiSpinner.selectedItem as? String).equals("SI", true)) "Y" else "N"
            flussostatiQuantita = flussostatiQuantitaTv.text?.toString() ?: ""
            flussostatiModello = flussostatiModelloTv.text?.toString() ?: ""
            flussostatiDiametro = flussostatiDiametroTv.text?.toString() ?: ""
            
            pressostatiTipo = pressostatiTipi.getOrNull(pressostatiTipoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            pressostatiMarca = pressostatiMarcaTv.text?.toString() ?: ""
            pressostatiModello = pressostatiModelloTv.text?.toString() ?: ""
            
            diluvioAttivazione = diluvioAttivazioni.getOrNull(diluvioAttivazioneSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            sprinklerProduttore = sprinklerProduttoreTv.text?.toString() ?: ""
            sprinklerErogatori = sprinklerErogatoriTv.text?.toString() ?: ""
            sprinklerAttacco = sprinklerAttacchi.getOrNull(sprinklerAttaccoSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo1 = sprinklerTipi1.getOrNull(sprinklerTipo1Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo2 = sprinklerTipi2.getOrNull(sprinklerTipo2Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo3 = sprinklerTipi3.getOrNull(sprinklerTipo3Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo4 = sprinklerTipi4.getOrNull(sprinklerTipo4Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo5 = sprinklerTipi5.getOrNull(sprinklerTipo5Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo6 = sprinklerTipi6.getOrNull(sprinklerTipo6Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            sprinklerTipo7 = sprinklerTipi7.getOrNull(sprinklerTipo7Spinner.selectedItemPosition)?.chiave?.toIntOrNull()
            
            colore = colori.getOrNull(coloreSpinner.selectedItemPosition)?.chiave?.toIntOrNull()
            val altezza = altezzaErogatoreTv.text?.toString() ?: ""
            // A blank field leaves the previous altezzaErogatore untouched instead of clearing it.
            // A decimal comma becomes a dot, so "2,5" is stored as "2.5".
            if (altezza.isNotEmpty()) {
                altezzaErogatore = altezza.replace(",", ".")
            }
            
            alimentazioniAcquedotti = if (alimentazioniAcquedottiCb.isChecked) "Y" else "N"
            alimentazioniSerbatoioGravita = if (alimentazioniSerbatoioGravitaCb.isChecked) "Y" else "N"
            alimentazioniPompe = if (alimentazioniPompeCb.isChecked) "Y" else "N"
            alimentazioniSerbatoioVasca = if (alimentazioniSerbatoioVascaCb.isChecked) "Y" else "N"
            alimentazioniMotopompe = if (alimentazioniMotopompeCb.isChecked) "Y" else "N"
            
            ricambi = if ((ricambiSpinner.selectedItem as? String).equals("SI", true)) "Y" else "N"
            barRilevati = barRilevatiTv.text?.toString() ?: ""
            
            ultimaManutenzione = buildMonthYear(ultimaManutenzioneMeseEt, ultimaManutenzioneAnnoEt)
            // Both dates are copied from the compound views as they are, with no check here.
            dataFineVita = dataFineVitaView.date
            dataUltimaAttivitaInterna = dataUltimaAttivitaInternaView.date
            note = noteTv.text?.toString() ?: ""
        }
    }

    /**
     * Returns null when either field is empty or fails Utils.isANumber, so a half-filled
     * month/year stores null rather than a partial value.
     */
    private fun buildMonthYear(etM: EditText, etY: EditText): String? {
        val m = etM.text?.toString() ?: return null
        val y = etY.text?.toString() ?: return null
        if (m.isEmpty() || y.isEmpty() || !Utils.isANumber(m) || !Utils.isANumber(y)) return null
        val mi = Integer.parseInt(m)
        // Only a single-digit month 1–9 gets a leading zero: "3" becomes "03" and "03" stays "03".
        // Other values are kept as typed, so "0" or "13" pass through unchanged.
        val mm = if (mi in 1..9 && m.length == 1) "0$m" else m
        return "$mm/$y"
    }

    /**
     * An empty message means the input is accepted and only the listener is notified. Any other
     * text goes to the error popup, which appears only when the activity is a BaseActivity.
     */
    private fun validateInput(errorMessage: String) {
        if (errorMessage.isEmpty()) {
            listener?.onDataInserted()
        } else {
            (activity as? BaseActivity)?.showErrorPopup(errorMessage)
        }
    }
}
