/*
 * A mutable, Java-serializable record of one presidio in which every property is a var with a
 * default, so an instance starts blank and is filled field by field. The common fields start
 * non-null (id 0, idAttivita -1, censito false, tipologia empty), the type-specific ones start
 * null, and the four hydrant lists start as empty mutable lists. The add methods append to
 * whichever list each property holds at that moment. Serializing an instance also writes irai and
 * every list element, so those types have to be Serializable too, or writing throws
 * NotSerializableException.
 */
package srl.m3s.faro.app.domain.model

import srl.m3s.faro.app.domain.model.irai.IraiImpiantoDomainModel
import java.io.Serializable

/**
 * One presidio as the app edits and posts it: the fields common to every type, the type-specific
 * ones (null where the type has none), the hydrant lists and the IRAI system.
 */
class PresidioDomainModel : Serializable {
    var id: Long = 0L
    /**
     * Starts at -1, unlike id, which starts at 0, so an unassigned value here reads as -1.
     */
    var idAttivita: Int = -1
    var idSede: String? = null
    var censito: Boolean = false
    /**
     * Starts as an empty string rather than null, so it can be read without a null check, and it
     * is a free String that this class does not restrict to a fixed set.
     */
    var tipologia: String = ""
    var numeroProgressivo: String? = null
    var codiceQr: String? = null
    var ubicazione: String? = null
    var vecchioCodice: String? = null
    var note: String? = null
    /**
     * Starts null rather than as an empty map, so null and an empty map stay two different states
     * for whoever reads it.
     */
    var checklist: Map<Int, String>? = null
    var dataFineVita: String? = null
    var dataUltimaAttivitaInterna: String? = null
    /**
     * The numeric fields are boxed Int? so that null, the default, stays apart from an entered 0.
     */
    var peso: Int? = null
    var classeIncendio: String? = null
    var annoFabbricazione: String? = null
    var scadenzaCollaudo: String? = null
    var scadenzaRevisione: String? = null
    var ultimoControllo: String? = null
    var ultimaSorveglianza: String? = null
    var scadenzaAnalisiSchiuma: String? = null
    var ultimaAnalisiSchiuma: String? = null
    var produttore: String? = null
    var ante: Int? = null
    var rei: String? = null
    var dotazione: Int? = null
    var apertura: Int? = null
    var marca: String? = null
    var tipo: Int? = null
    var diametro: Int? = null
    var raccordo: Int? = null
    var lunghezza: Int? = null
    var safeCrash: String? = null
    var lancia: String? = null
    var sella: String? = null
    var chiave: String? = null
    var cartello: String? = null
    var capacita: Int? = null
    var estinguente: Int? = null
    var controlloMiscelatore: String? = null
    var anta: Int? = null
    var scrocchi: Int? = null
    var marchioCe: String? = null
    var modello: String? = null
    var doppioOperatore: String? = null
    var ultimaRevisione: String? = null
    var prossimaRevisione: String? = null
    var ultimoCollaudo: String? = null
    var prossimoCollaudo: String? = null
    var ricarica: String? = null
    var ultimaSanificazione: String? = null
    var prossimaSanificazione: String? = null
    var tipoFiltro: String? = null
    var produzioneFiltro: String? = null
    var scadenzaFiltro: String? = null
    var adescante: Int? = null
    var potenzaMotore: String? = null
    var portata: String? = null
    var pressione: String? = null
    var idranti: String? = null
    var sprinkler: String? = null
    var misuratorePortata: String? = null
    var ultimaManutenzione: String? = null
    var codiceProdotto: String? = null
    var quantita: String? = null
    var annoInstallazione: String? = null
    var anticadutaPresenti: String? = null
    var anticadutaNecessari: String? = null
    var tipoProtezioni: Int? = null
    var marcatoCe: String? = null
    var funzionamento: Int? = null
    var colore: Int? = null
    var bombolinaMarca: String? = null
    var bombolinaPeso: String? = null
    var bombolinaDimensione: String? = null
    var tempoApertura: String? = null
    var provaApertura: String? = null
    var integritaStruttura: String? = null
    var progetto: String? = null
    var manuale: String? = null
    var collegamento: String? = null
    var registro: String? = null
    var altezza: String? = null
    var normaUni9489: String? = null
    var normaUni12845: String? = null
    var normaNfpa13: String? = null
    var normaUlfm: String? = null
    var normaNfra15: String? = null
    var tipoImpianto: Int? = null
    var valvolaModello: String? = null
    var valvolaDiametro: Int? = null
    var valvolaProduttore: String? = null
    var valvolaAttacco: Int? = null
    var valvolaPn: Int? = null
    var flussostatiPresenti: String? = null
    var flussostatiQuantita: String? = null
    var flussostatiModello: String? = null
    var flussostatiDiametro: String? = null
    var pressostatiTipo: Int? = null
    var pressostatiMarca: String? = null
    var pressostatiModello: String? = null
    var diluvioAttivazione: Int? = null
    var sprinklerProduttore: String? = null
    var sprinklerErogatori: String? = null
    var sprinklerAttacco: Int? = null
    /**
     * These are seven separate nullable slots rather than a list, and each one is set or left null
     * on its own.
     */
    var sprinklerTipo1: Int? = null
    var sprinklerTipo2: Int? = null
    var sprinklerTipo3: Int? = null
    var sprinklerTipo4: Int? = null
    var sprinklerTipo5: Int? = null
    var sprinklerTipo6: Int? = null
    var sprinklerTipo7: Int? = null
    var altezzaErogatore: String? = null
    var alimentazioniAcquedotti: String? = null
    var alimentazioniSerbatoioGravita: String? = null
    var alimentazioniPompe: String? = null
    var alimentazioniSerbatoioVasca: String? = null
    var alimentazioniMotopompe: String? = null
    var ricambi: String? = null
    var barRilevati: String? = null
    var descrizione: String? = null
    /**
     * Null until a system is attached, and unlike the hydrant lists it has no empty default.
     */
    var irai: IraiImpiantoDomainModel? = null
    /**
     * The lists are vars, so assigning a new list drops the old one, and the add methods then
     * append to the new list.
     */
    var idrantiSopraSuolo: MutableList<IdrantiSopraSuoloDomainModel> = mutableListOf()
    var idrantiSottoSuolo: MutableList<IdrantiSottoSuoloDomainModel> = mutableListOf()
    var idrantiRubinetti: MutableList<IdrantiRubinettiDomainModel> = mutableListOf()
    var idrantiAttaccoVvf: MutableList<IdrantiAttaccoVvffDomainModel> = mutableListOf()

    /**
     * Appends at the end with no duplicate check, so adding the same item twice keeps both in
     * insertion order.
     */
    fun addIdrantiSopraSuolo(item: IdrantiSopraSuoloDomainModel) { idrantiSopraSuolo.add(item) }
    fun addIdrantiSottoSuolo(item: IdrantiSottoSuoloDomainModel) { idrantiSottoSuolo.add(item) }
    fun addIdrantiRubinetti(item: IdrantiRubinettiDomainModel) { idrantiRubinetti.add(item) }
    fun addIdrantiAttaccoVvf(item: IdrantiAttaccoVvffDomainModel) { idrantiAttaccoVvf.add(item) }
}
