package srl.m3s.faro.app.ui.shared.view

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.DatiPresidiDomainModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.ui.shared.view.compound.CompoundDialogDateView
import srl.m3s.faro.app.ui.shared.view.compound.CompoundMonthYearDateView
import srl.m3s.faro.app.util.Utils

// This file holds one part of the ImpiantiSprinklerView class: the code that fills
// the sprinkler plant form from the saved plant data and sets each field's enabled state.
// Members used here but declared in other parts:
//   private fun preSelectedValueMonthYearOf(etM: EditText, etY: EditText, valueYM: String)
class ImpiantiSprinklerView(context: Context) : LinearLayout(context) {

    private lateinit var numeroProgressivoTv: TextView
    private lateinit var ubicazioneTv: TextView

    private lateinit var tipoImpiantoSpinner: Spinner

    private lateinit var valvolaModelloTv: TextView
    private lateinit var valvolaProduttoreTv: TextView
    private lateinit var valvolaDiametroSpinner: Spinner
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

    private lateinit var normaNfpa13Cb: CheckBox
    private lateinit var normaNfra15Cb: CheckBox
    private lateinit var normaUlfmCb: CheckBox
    private lateinit var normaUni9489Cb: CheckBox
    private lateinit var normaUni12845Cb: CheckBox

    private lateinit var alimentazioniAcquedottiCb: CheckBox
    private lateinit var alimentazioniSerbatoioGravitaCb: CheckBox
    private lateinit var alimentazioniPompeCb: CheckBox
    private lateinit var alimentazioniSerbatoioVascaCb: CheckBox
    private lateinit var alimentazioniMotopompeCb: CheckBox

    private lateinit var noteTv: TextView
    private lateinit var ricambiSpinner: Spinner
    private lateinit var barRilevatiTv: TextView
    private lateinit var ultimaManutenzioneMeseEt: EditText
    private lateinit var ultimaManutenzioneAnnoEt: EditText

    private lateinit var dataFineVitaView: CompoundMonthYearDateView
    private lateinit var dataUltimaAttivitaInternaView: CompoundDialogDateView

    private lateinit var tipoAttivita: TipoAttivita

    private var tipoImpianti: List<DatiPresidiDomainModel> = ArrayList()
    private var pressostatiTipi: List<DatiPresidiDomainModel> = ArrayList()
    private var diluvioAttivazioni: List<DatiPresidiDomainModel> = ArrayList()
    private var valvolaDiametri: List<DatiPresidiDomainModel> = ArrayList()
    private var valvolaAttacchi: List<DatiPresidiDomainModel> = ArrayList()
    private var valvolaPns: List<DatiPresidiDomainModel> = ArrayList()

    private var sprinklerAttacchi: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi1: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi2: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi3: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi4: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi5: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi6: List<DatiPresidiDomainModel> = ArrayList()
    private var sprinklerTipi7: List<DatiPresidiDomainModel> = ArrayList()
    private var colori: List<DatiPresidiDomainModel> = ArrayList()

    private var readOnly: Boolean = false

    private var datiIniziali: PresidioDomainModel? = null

    /**
     * Fills every field from datiIniziali and sets whether it can be edited. All the lateinit
     * views must be bound before this runs, or the first access throws
     * UninitializedPropertyAccessException. tipoAttivita is read only when there is data to show,
     * so it must be set by then as well.
     */
    fun loadPresidioData() {
        val ctx = context
        val data = datiIniziali
        // Fields are filled only when there is saved data and a connection is available. Otherwise
        // the else branch clears the text fields and nothing more.
        if (data != null && Utils.isConnectivityAvailable(ctx)) {
            numeroProgressivoTv.text = data.numeroProgressivo ?: ""
            numeroProgressivoTv.isEnabled = !readOnly

            ubicazioneTv.text = data.ubicazione ?: ""
            ubicazioneTv.isEnabled = !readOnly

            // A null or empty flag leaves the checkbox as it was. Any other value checks it only
            // when it equals "Y" in any case, so "y" checks it and "N" or "X" unchecks it. The
            // same rule applies to every norma and alimentazioni checkbox below.
            normaNfpa13Cb.apply {
                if (!data.normaNfpa13.isNullOrEmpty()) {
                    isChecked = (data.normaNfpa13.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaNfra15Cb.apply {
                if (!data.normaNfra15.isNullOrEmpty()) {
                    isChecked = (data.normaNfra15.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUlfmCb.apply {
                if (!data.normaUlfm.isNullOrEmpty()) {
                    isChecked = (data.normaUlfm.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUni9489Cb.apply {
                if (!data.normaUni9489.isNullOrEmpty()) {
                    isChecked = (data.normaUni9489.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            normaUni12845Cb.apply {
                if (!data.normaUni12845.isNullOrEmpty()) {
                    isChecked = (data.normaUni12845.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }

            // Each option's chiave is parsed as an Int. Entries whose key is not numeric, or is
            // zero or negative, are never selected, so a stored 0 leaves the spinner where it was.
            // The loop does not stop at the first match, so if two entries share a key, the later
            // index wins. The index i is passed straight to setSelection, which assumes
            // tipoImpianti is in the same order as the spinner's items. Every list-backed spinner
            // below follows this same pattern.
            val tipoImpianto = data.tipoImpianto
            tipoImpianti.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == tipoImpianto) {
                        tipoImpiantoSpinner.setSelection(i)
                    }
                }
            }
            tipoImpiantoSpinner.isEnabled = !readOnly

            valvolaModelloTv.text = data.valvolaModello ?: ""
            valvolaModelloTv.isEnabled = !readOnly

            val valvolaDiametro = data.valvolaDiametro
            valvolaDiametri.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaDiametro) {
                        valvolaDiametroSpinner.setSelection(i)
                    }
                }
            }
            valvolaDiametroSpinner.isEnabled = !readOnly

            valvolaProduttoreTv.text = data.valvolaProduttore ?: ""
            valvolaProduttoreTv.isEnabled = !readOnly

            val valvolaAttacco = data.valvolaAttacco
            valvolaAttacchi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaAttacco) {
                        valvolaAttaccoSpinner.setSelection(i)
                    }
                }
            }
            valvolaAttaccoSpinner.isEnabled = !readOnly

            val valvolaPn = data.valvolaPn
            valvolaPns.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == valvolaPn) {
                        valvolaPnSpinner.setSelection(i)
                    }
                }
            }
            valvolaPnSpinner.isEnabled = !readOnly

            val flussostatiPresenti = data.flussostatiPresenti
            // The entries are matched by label: "SI" and "NO" in any case, against the
            // yes_no_entries resource. The stored value must be exactly "Y" or "N", since this
            // comparison is case-sensitive. Null or any other value leaves the current selection.
            // && binds tighter than ||, so each label is paired only with its own letter.
            resources.getStringArray(R.array.yes_no_entries).forEachIndexed { i, s ->
                if (s.equals("SI", true) && flussostatiPresenti == "Y" || s.equals(
                        "NO",
                        true,
                    ) && flussostatiPresenti == "N"
                ) {
                    flussostatiPresentiSpinner.setSelection(i)
                }
            }
            flussostatiPresentiSpinner.isEnabled = !readOnly

            flussostatiQuantitaTv.text = data.flussostatiQuantita ?: ""
            flussostatiQuantitaTv.isEnabled = !readOnly

            flussostatiModelloTv.text = data.flussostatiModello ?: ""
            flussostatiModelloTv.isEnabled = !readOnly

            flussostatiDiametroTv.text = data.flussostatiDiametro ?: ""
            flussostatiDiametroTv.isEnabled = !readOnly

            val pressostatiTipo = data.pressostatiTipo
            pressostatiTipi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == pressostatiTipo) {
                        pressostatiTipoSpinner.setSelection(i)
                    }
                }
            }
            pressostatiTipoSpinner.isEnabled = !readOnly

            pressostatiMarcaTv.text = data.pressostatiMarca ?: ""
            pressostatiMarcaTv.isEnabled = !readOnly

            pressostatiModelloTv.text = data.pressostatiModello ?: ""
            pressostatiModelloTv.isEnabled = !readOnly

            val diluvioAttivazione = data.diluvioAttivazione
            diluvioAttivazioni.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == diluvioAttivazione) {
                        diluvioAttivazioneSpinner.setSelection(i)
                    }
                }
            }
            diluvioAttivazioneSpinner.isEnabled = !readOnly

            sprinklerProduttoreTv.text = data.sprinklerProduttore ?: ""
            sprinklerProduttoreTv.isEnabled = !readOnly

            sprinklerErogatoriTv.text = data.sprinklerErogatori ?: ""
            sprinklerErogatoriTv.isEnabled = !readOnly

            val sprinklerAttacco = data.sprinklerAttacco
            sprinklerAttacchi.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerAttacco) {
                        sprinklerAttaccoSpinner.setSelection(i)
                    }
                }
            }
            sprinklerAttaccoSpinner.isEnabled = !readOnly

            val sprinklerTipo1 = data.sprinklerTipo1
            sprinklerTipi1.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo1) {
                        sprinklerTipo1Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo1Spinner.isEnabled = !readOnly

            val sprinklerTipo2 = data.sprinklerTipo2
            sprinklerTipi2.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo2) {
                        sprinklerTipo2Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo2Spinner.isEnabled = !readOnly

            val sprinklerTipo3 = data.sprinklerTipo3
            sprinklerTipi3.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo3) {
                        sprinklerTipo3Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo3Spinner.isEnabled = !readOnly

            val sprinklerTipo4 = data.sprinklerTipo4
            sprinklerTipi4.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo4) {
                        sprinklerTipo4Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo4Spinner.isEnabled = !readOnly

            val sprinklerTipo5 = data.sprinklerTipo5
            sprinklerTipi5.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo5) {
                        sprinklerTipo5Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo5Spinner.isEnabled = !readOnly

            val sprinklerTipo6 = data.sprinklerTipo6
            sprinklerTipi6.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo6) {
                        sprinklerTipo6Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo6Spinner.isEnabled = !readOnly

            val sprinklerTipo7 = data.sprinklerTipo7
            sprinklerTipi7.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == sprinklerTipo7) {
                        sprinklerTipo7Spinner.setSelection(i)
                    }
                }
            }
            sprinklerTipo7Spinner.isEnabled = !readOnly

            val colore = data.colore
            colori.forEachIndexed { i, t ->
                t.chiave.toIntOrNull()?.let {
                    if (it > 0 && it == colore) {
                        coloreSpinner.setSelection(i)
                    }
                }
            }
            coloreSpinner.isEnabled = !readOnly

            altezzaErogatoreTv.text = data.altezzaErogatore ?: ""
            altezzaErogatoreTv.isEnabled = !readOnly

            alimentazioniAcquedottiCb.apply {
                if (!data.alimentazioniAcquedotti.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniAcquedotti.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniSerbatoioGravitaCb.apply {
                if (!data.alimentazioniSerbatoioGravita.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniSerbatoioGravita.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniPompeCb.apply {
                if (!data.alimentazioniPompe.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniPompe.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniSerbatoioVascaCb.apply {
                if (!data.alimentazioniSerbatoioVasca.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniSerbatoioVasca.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }
            alimentazioniMotopompeCb.apply {
                if (!data.alimentazioniMotopompe.isNullOrEmpty()) {
                    isChecked = (data.alimentazioniMotopompe.equals("Y", ignoreCase = true))
                }
                isEnabled = !readOnly
            }

            val ricambi = data.ricambi
            // Same label matching as flussostatiPresenti: exact "Y" or "N" selects the "SI" or
            // "NO" entry, and anything else leaves the spinner unchanged.
            resources.getStringArray(R.array.yes_no_entries).forEachIndexed { i, s ->
                if (s.equals("SI", true) && ricambi == "Y" || s.equals("NO", true) && ricambi == "N") {
                    ricambiSpinner.setSelection(i)
                }
            }
            ricambiSpinner.isEnabled = !readOnly

            barRilevatiTv.text = data.barRilevati ?: ""
            barRilevatiTv.isEnabled = !readOnly

            // Splits the stored month-year value into the two month and year fields.
            preSelectedValueMonthYearOf(
                ultimaManutenzioneMeseEt,
                ultimaManutenzioneAnnoEt,
                data.ultimaManutenzione,
            )

            // These two fields are only ever disabled here, never enabled. When readOnly is false
            // they keep whatever enabled state they already had.
            if (readOnly) {
                ultimaManutenzioneMeseEt.isEnabled = false
                ultimaManutenzioneAnnoEt.isEnabled = false
            }
            // setReadOnly locks both changing and clearing the date.
            dataFineVitaView.apply {
                setDate(data.dataFineVita)
                //If read only do not allow to change selection nor to remove it
                setReadOnly(readOnly)
            }
            // This date is locked when the whole view is read-only, or when tipoAttivita is
            // ATTIVITA_INTERNA even in an editable view. Otherwise the user can edit it.
            dataUltimaAttivitaInternaView.apply {
                setDate(data.dataUltimaAttivitaInterna)
                //If read only do not allow to change selection nor to remove it
                //if tipoAttivita is ATTIVITA_INTERNA the date is read only as well
                setReadOnly(if (!readOnly) tipoAttivita == TipoAttivita.ATTIVITA_INTERNA else true)
            }

            // Unlike the other text fields, a null or empty note does not overwrite noteTv. Any
            // text already in it stays.
            data.note.let {
                if (!it.isNullOrEmpty()) {
                    noteTv.text = data.note
                }
            }
            noteTv.isEnabled = !readOnly
        } else {
            // Only the text fields are blanked here. Spinner selections, checkbox states, the date
            // views and every isEnabled flag keep their previous values. That includes any
            // readOnly locking from an earlier call made while online.
            numeroProgressivoTv.text = ""
            ubicazioneTv.text = ""

            valvolaModelloTv.text = ""
            valvolaProduttoreTv.text = ""

            flussostatiQuantitaTv.text = ""
            flussostatiModelloTv.text = ""
            flussostatiDiametroTv.text = ""

            pressostatiMarcaTv.text = ""
            pressostatiModelloTv.text = ""

            sprinklerProduttoreTv.text = ""
            sprinklerErogatoriTv.text = ""
            altezzaErogatoreTv.text = ""

            barRilevatiTv.text = ""
            noteTv.text = ""
        }
    }
}
