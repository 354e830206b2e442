/*
 * Turns domain presidi back into the DTO shape of the presidi-to-survey response, grouped by
 * tipologia. The list overload walks the input once. For each presidio it looks up or creates the
 * ArrayList for its tipologia, converts the presidio with the single-item toDto and appends the
 * result. It then wraps the whole map as the only element of a one-item list. The single-item
 * toDto copies domain fields into the DTO constructor by name and hands the four hydrant lists to
 * their own mappers.
 */
package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel.PresidioSedeDaCensireDtoModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

object PresidiDaCensireDomainToDtoMapper {
    /**
     * Example: presidi A and C with tipologia E and B with tipologia P give the single map {E=[A,
     * C], P=[B]}, and each list keeps the input order. An empty input still gives a list holding
     * one empty map. Presidi that share a tipologia always end up in the same list.
     */
    fun toDto(presidiDomainModel: List<PresidioDomainModel>): PresidiSedeDaCensireResponseDtoModel {

        // mutableMapOf returns a LinkedHashMap, so tipologie come out in the order each one is
        // first met in the input.
        val tipologieMap = mutableMapOf<String, ArrayList<PresidioSedeDaCensireDtoModel>>()
        // The lookup returns the list already stored for this tipologia, so later presidi of that
        // tipologia are added to it. The ?: branch creates a new list only for a tipologia not
        // seen before.
        presidiDomainModel.forEach { presidioDaCensireDomainModel ->
            val presidioDaCensireDtoList: ArrayList<PresidioSedeDaCensireDtoModel> =
                tipologieMap[presidioDaCensireDomainModel.tipologia]
                    ?: ArrayList<PresidioSedeDaCensireDtoModel>()

            // Every presidio goes through the single-item overload below, so the grouped and
            // single conversions share one field mapping.
            val dto = toDto(presidioDaCensireDomainModel)

            // When the list was already in the map, add changes the stored list directly, so the
            // presidio is in the map even before the put below.
            presidioDaCensireDtoList.add(dto)
            // This put matters only for a newly created list. For an existing list it stores the
            // same reference again and changes nothing.
            tipologieMap[presidioDaCensireDomainModel.tipologia] = presidioDaCensireDtoList
        }

        // The response constructor takes a list of maps, so the one map holding every tipologia is
        // wrapped instead of building one map per tipologia.
        val tipologiePresidioDaCensireDtoModel =
            mutableListOf<MutableMap<String, ArrayList<PresidioSedeDaCensireDtoModel>>>()

        // The map is not changed after this point, and the DTO gets a list with exactly one map.
        tipologiePresidioDaCensireDtoModel.add(tipologieMap)
        return PresidiSedeDaCensireResponseDtoModel(tipologiePresidioDaCensireDtoModel)
    }

    /**
     * Both numero and numeroProgressivo take the domain numeroProgressivo. codiceQr and
     * prossimoControllo are always null in this DTO. All other fields are copied under the same name, and the four
     * idranti lists go through their own mappers.
     */
    fun toDto(input: PresidioDomainModel): PresidioSedeDaCensireDtoModel {
        // Named arguments keep this call independent of the DTO constructor's parameter order. No
        // exception is caught here, so a failure in any hydrant mapper propagates out of this call
        // and out of the list overload that uses it.
        return PresidioSedeDaCensireDtoModel(
            id = input.id,
            codiceQr = null,
            numero = input.numeroProgressivo,
            numeroProgressivo = input.numeroProgressivo,
            vecchioCodice = input.vecchioCodice,
            ubicazione = input.ubicazione,
            note = input.note,
            checklist = input.checklist,
            dataFineVita = input.dataFineVita,
            dataUltimaAttivitaInterna = input.dataUltimaAttivitaInterna,
            ultimoControllo = input.ultimoControllo,
            ultimaSorveglianza = input.ultimaSorveglianza,
            peso = input.peso,
            classeIncendio = input.classeIncendio,
            scadenzaRevisione = input.scadenzaRevisione,
            prossimoControllo = null,
            scadenzaAnalisiSchiuma = input.scadenzaAnalisiSchiuma,
            ultimaAnalisiSchiuma = input.ultimaAnalisiSchiuma,
            produttore = input.produttore,
            ante = input.ante,
            rei = input.rei,
            dotazione = input.dotazione,
            apertura = input.apertura,
            annoFabbricazione = input.annoFabbricazione,
            scadenzaCollaudo = input.scadenzaCollaudo,
            marca = input.marca,
            tipo = input.tipo,
            diametro = input.diametro,
            raccordo = input.raccordo,
            lunghezza = input.lunghezza,
            safeCrash = input.safeCrash,
            lancia = input.lancia,
            sella = input.sella,
            chiave = input.chiave,
            cartello = input.cartello,
            capacita = input.capacita,
            estinguente = input.estinguente,
            controlloMiscelatore = input.controlloMiscelatore,
            anta = input.anta,
            scrocchi = input.scrocchi,
            marchioCe = input.marchioCe,
            modello = input.modello,
            doppioOperatore = input.doppioOperatore,
            ultimaRevisione = input.ultimaRevisione,
            prossimaRevisione = input.prossimaRevisione,
            ultimoCollaudo = input.ultimoCollaudo,
            prossimoCollaudo = input.prossimoCollaudo,
            ricarica = input.ricarica,
            ultimaSanificazione = input.ultimaSanificazione,
            prossimaSanificazione = input.prossimaSanificazione,
            tipoFiltro = input.tipoFiltro,
            produzioneFiltro = input.produzioneFiltro,
            scadenzaFiltro = input.scadenzaFiltro,

            adescante = input.adescante,
            potenzaMotore = input.potenzaMotore,
            portata = input.portata,
            pressione = input.pressione,
            idranti = input.idranti,
            sprinkler = input.sprinkler,
            misuratorePortata = input.misuratorePortata,
            ultimaManutenzione = input.ultimaManutenzione,
            codiceProdotto = input.codiceProdotto,
            quantita = input.quantita,
            annoInstallazione = input.annoInstallazione,

            anticadutaPresenti = input.anticadutaPresenti,
            anticadutaNecessari = input.anticadutaNecessari,
            tipoProtezioni = input.tipoProtezioni,
            marcatoCe = input.marcatoCe,
            funzionamento = input.funzionamento,
            colore = input.colore,
            bombolinaMarca = input.bombolinaMarca,
            bombolinaPeso = input.bombolinaPeso,
            bombolinaDimensione = input.bombolinaDimensione,
            tempoApertura = input.tempoApertura,
            provaApertura = input.provaApertura,
            integritaStruttura = input.integritaStruttura,

            progetto = input.progetto,
            manuale = input.manuale,
            collegamento = input.collegamento,
            registro = input.registro,
            altezza = input.altezza,
            normaUni9489 = input.normaUni9489,
            normaUni12845 = input.normaUni12845,
            normaNfpa13 = input.normaNfpa13,
            normaUlfm = input.normaUlfm,
            normaNfra15 = input.normaNfra15,

            tipoImpianto = input.tipoImpianto,
            valvolaModello = input.valvolaModello,
            valvolaDiametro = input.valvolaDiametro,
            valvolaProduttore = input.valvolaProduttore,
            valvolaAttacco = input.valvolaAttacco,
            valvolaPn = input.valvolaPn,
            flussostatiPresenti = input.flussostatiPresenti,
            flussostatiQuantita = input.flussostatiQuantita,
            flussostatiModello = input.flussostatiModello,
            flussostatiDiametro = input.flussostatiDiametro,
            pressostatiTipo = input.pressostatiTipo,
            pressostatiMarca = input.pressostatiMarca,
            pressostatiModello = input.pressostatiModello,
            diluvioAttivazione = input.diluvioAttivazione,
            sprinklerProduttore = input.sprinklerProduttore,
            sprinklerErogatori = input.sprinklerErogatori,
            sprinklerAttacco = input.sprinklerAttacco,
            sprinklerTipo1 = input.sprinklerTipo1,
            sprinklerTipo2 = input.sprinklerTipo2,
            sprinklerTipo3 = input.sprinklerTipo3,
            sprinklerTipo4 = input.sprinklerTipo4,
            sprinklerTipo5 = input.sprinklerTipo5,
            sprinklerTipo6 = input.sprinklerTipo6,
            sprinklerTipo7 = input.sprinklerTipo7,
            altezzaErogatore = input.altezzaErogatore,
            alimentazioniAcquedotti = input.alimentazioniAcquedotti,
            alimentazioniSerbatoioGravita = input.alimentazioniSerbatoioGravita,
            alimentazioniPompe = input.alimentazioniPompe,
            alimentazioniSerbatoioVasca = input.alimentazioniSerbatoioVasca,
            alimentazioniMotopompe = input.alimentazioniMotopompe,
            ricambi = input.ricambi,
            barRilevati = input.barRilevati,
            idrantiSopraSuolo = IdrantiSopraSuoloDomainToDtoMapper.toDto(input.idrantiSopraSuolo),
            idrantiSottoSuolo = IdrantiSottoSuoloDomainToDtoMapper.toDto(input.idrantiSottoSuolo),
            idrantiRubinetti = IdrantiRubinettiDomainToDtoMapper.toDto(input.idrantiRubinetti),
            idrantiAttaccoVvf = IdrantiAttaccoVvffDomainToDtoMapper.toDto(input.idrantiAttaccoVvf),
            descrizione = input.descrizione
        )
    }
}
