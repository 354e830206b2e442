package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidiSedeDaCensireResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel

/**
 * Stateless object: both functions only read their input and return new models, and
 * PresidiSedeDaCensireResponseToDomainMapper reuses the single-item function for each group.
 */
object PresidiDaCensireDtoToDomainMapper {

    /**
     * Output order follows the list of maps, then each map's entry order, then each group's order.
     * For example, [{A: [p1, p2]}, {B: [p3]}] yields three models tagged A, A, B, while an empty
     * list or empty maps yield an empty list.
     */
    fun toDomain(input: PresidiSedeDaCensireResponseDtoModel): List<PresidioDomainModel> =
        buildList {
            // input.presidi is a list of maps, so the same tipologia can appear in several maps
            // and produce models from each of them.
            for (
                responseMap in
            input.presidi
            ) {
                for (entry in responseMap.entries) {
                    val tipologia = entry.key
                    for (dtoModel in entry.value) {
                        add(toDomain(dtoModel, tipologia))
                    }
                }
            }
        }

    /**
     * Maps one presidio DTO. The caller supplies tipologia because in the response it is the key
     * of the group holding the DTO, not a value read from the DTO here.
     */
    fun toDomain(
        input: PresidiSedeDaCensireResponseDtoModel.PresidioSedeDaCensireDtoModel,
        tipologia: String?,
    ): PresidioDomainModel =
        PresidioDomainModel().apply {
            // The model is built empty and then filled property by property; any property not
            // assigned below keeps the default PresidioDomainModel gives it.
            id = input.id
            // A null key becomes an empty string, so the tipologia set here is never null.
            this.tipologia = tipologia ?: ""
            // Prefers numeroProgressivo, then numero, then an empty string: numeroProgressivo null
            // and numero "7" gives "7", and both null gives "".
            this.numeroProgressivo = input.numeroProgressivo ?: input.numero ?: ""
            // The remaining scalar fields are copied unchanged, with no parsing, defaults or
            // validation applied here.
            ubicazione = input.ubicazione
            vecchioCodice = input.vecchioCodice
            note = input.note
            dataFineVita = input.dataFineVita
            dataUltimaAttivitaInterna = input.dataUltimaAttivitaInterna
            peso = input.peso
            classeIncendio = input.classeIncendio
            annoFabbricazione = input.annoFabbricazione
            scadenzaCollaudo = input.scadenzaCollaudo
            scadenzaRevisione = input.scadenzaRevisione
            ultimoControllo = input.ultimoControllo
            ultimaSorveglianza = input.ultimaSorveglianza
            scadenzaAnalisiSchiuma = input.scadenzaAnalisiSchiuma
            ultimaAnalisiSchiuma = input.ultimaAnalisiSchiuma
            produttore = input.produttore
            ante = input.ante
            rei = input.rei
            dotazione = input.dotazione
            apertura = input.apertura
            marca = input.marca
            tipo = input.tipo
            diametro = input.diametro
            raccordo = input.raccordo
            lunghezza = input.lunghezza
            safeCrash = input.safeCrash
            lancia = input.lancia
            sella = input.sella
            chiave = input.chiave
            cartello = input.cartello
            capacita = input.capacita
            estinguente = input.estinguente
            controlloMiscelatore = input.controlloMiscelatore
            anta = input.anta
            scrocchi = input.scrocchi
            marchioCe = input.marchioCe
            modello = input.modello
            doppioOperatore = input.doppioOperatore
            ultimaRevisione = input.ultimaRevisione
            prossimaRevisione = input.prossimaRevisione
            ultimoCollaudo = input.ultimoCollaudo
            prossimoCollaudo = input.prossimoCollaudo
            ricarica = input.ricarica
            ultimaSanificazione = input.ultimaSanificazione
            prossimaSanificazione = input.prossimaSanificazione
            tipoFiltro = input.tipoFiltro
            produzioneFiltro = input.produzioneFiltro
            scadenzaFiltro = input.scadenzaFiltro
            adescante = input.adescante
            potenzaMotore = input.potenzaMotore
            portata = input.portata
            pressione = input.pressione
            idranti = input.idranti
            sprinkler = input.sprinkler
            misuratorePortata = input.misuratorePortata
            ultimaManutenzione = input.ultimaManutenzione
            codiceProdotto = input.codiceProdotto
            quantita = input.quantita
            annoInstallazione = input.annoInstallazione
            anticadutaPresenti = input.anticadutaPresenti
            anticadutaNecessari = input.anticadutaNecessari
            tipoProtezioni = input.tipoProtezioni
            marcatoCe = input.marcatoCe
            funzionamento = input.funzionamento
            colore = input.colore
            bombolinaMarca = input.bombolinaMarca
            bombolinaPeso = input.bombolinaPeso
            bombolinaDimensione = input.bombolinaDimensione
            tempoApertura = input.tempoApertura
            provaApertura = input.provaApertura
            integritaStruttura = input.integritaStruttura
            progetto = input.progetto
            manuale = input.manuale
            collegamento = input.collegamento
            registro = input.registro
            altezza = input.altezza
            normaUni9489 = input.normaUni9489
            normaUni12845 = input.normaUni12845
            normaNfpa13 = input.normaNfpa13
            normaUlfm = input.normaUlfm
            normaNfra15 = input.normaNfra15
            tipoImpianto = input.tipoImpianto
            valvolaModello = input.valvolaModello
            valvolaDiametro = input.valvolaDiametro
            valvolaProduttore = input.valvolaProduttore
            valvolaAttacco = input.valvolaAttacco
            valvolaPn = input.valvolaPn
            flussostatiPresenti = input.flussostatiPresenti
            flussostatiQuantita = input.flussostatiQuantita
            flussostatiModello = input.flussostatiModello
            flussostatiDiametro = input.flussostatiDiametro
            pressostatiTipo = input.pressostatiTipo
            pressostatiMarca = input.pressostatiMarca
            pressostatiModello = input.pressostatiModello
            diluvioAttivazione = input.diluvioAttivazione
            sprinklerProduttore = input.sprinklerProduttore
            sprinklerErogatori = input.sprinklerErogatori
            sprinklerAttacco = input.sprinklerAttacco
            sprinklerTipo1 = input.sprinklerTipo1
            sprinklerTipo2 = input.sprinklerTipo2
            sprinklerTipo3 = input.sprinklerTipo3
            sprinklerTipo4 = input.sprinklerTipo4
            sprinklerTipo5 = input.sprinklerTipo5
            sprinklerTipo6 = input.sprinklerTipo6
            sprinklerTipo7 = input.sprinklerTipo7
            altezzaErogatore = input.altezzaErogatore
            alimentazioniAcquedotti = input.alimentazioniAcquedotti
            alimentazioniSerbatoioGravita = input.alimentazioniSerbatoioGravita
            alimentazioniPompe = input.alimentazioniPompe
            alimentazioniSerbatoioVasca = input.alimentazioniSerbatoioVasca
            alimentazioniMotopompe = input.alimentazioniMotopompe
            ricambi = input.ricambi
            barRilevati = input.barRilevati
            // Each nested hydrant list is converted item by item through its own mapper and added
            // with the matching add function; a null or empty list adds nothing.
            input.idrantiSopraSuolo?.forEach { addIdrantiSopraSuolo(IdrantiSopraSuoloDtoToDomainMapper.toDomain(it)) }
            input.idrantiSottoSuolo?.forEach { addIdrantiSottoSuolo(IdrantiSottoSuoloDtoToDomainMapper.toDomain(it)) }
            input.idrantiRubinetti?.forEach { addIdrantiRubinetti(IdrantiRubinettiDtoToDomainMapper.toDomain(it)) }
            input.idrantiAttaccoVvf?.forEach { addIdrantiAttaccoVvf(IdrantiAttaccoVvffDtoToDomainMapper.toDomain(it)) }
            descrizione = input.descrizione
        }
}
