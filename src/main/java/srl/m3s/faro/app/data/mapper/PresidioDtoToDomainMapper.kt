package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.PresidioResponseDtoModel
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry

object PresidioDtoToDomainMapper {

    /**
     * Fills a fresh domain model field by field rather than through a constructor. A new DTO field
     * therefore reaches the domain only if a matching assignment is added here, and any property
     * not assigned keeps whatever the no-argument constructor gives it.
     */
    fun toDomain(input: PresidioResponseDtoModel.PresidioDtoModel): PresidioDomainModel {
        // Created before any check, so an input with an unknown tipologia still yields a fully
        // copied model, only without tipologia set.
        val presidioDomainModel = PresidioDomainModel()
        // inizio campi comuni a tutti i presidi
        if (!input.tipologia.isNullOrEmpty()){
            // se non faccio questo, vuol dire che la tipologia del presidio non è
            // definita nell'app
            TipoPresidioRegistry.getInstance().find(input.tipologia)?.let{
                // The registry serves only as a membership check: the stored value is
                // input.tipologia itself, not what find returns. For example, a null or empty
                // tipologia skips the lookup, and a non-empty code for which find returns null
                // leaves tipologia as constructed. Only a code the registry knows is copied.
                presidioDomainModel.tipologia = input.tipologia
            }
        }
        // From here to the end of the scalar block, each value is copied as it is, with no
        // validation, trimming or conversion. Whatever the DTO holds, including null where the
        // types allow it, lands in the domain model unchanged.
        presidioDomainModel.numeroProgressivo = input.numeroProgressivo
        presidioDomainModel.codiceQr = input.codiceQr
        presidioDomainModel.ubicazione = input.ubicazione
        presidioDomainModel.vecchioCodice = input.vecchioCodice
        presidioDomainModel.note = input.note
        presidioDomainModel.checklist = input.checklist
        presidioDomainModel.dataFineVita = input.dataFineVita
        presidioDomainModel.dataUltimaAttivitaInterna = input.dataUltimaAttivitaInterna
        // fine campi comuni a tutti i presidi

        // inizio campi comuni di più presidi
        presidioDomainModel.peso = input.peso
        // These fields belong to only some kinds of presidio, yet all of them are copied for every
        // input regardless of tipologia, even when the tipologia was rejected above. Nothing here
        // filters them by type.
        presidioDomainModel.classeIncendio = input.classeIncendio
        presidioDomainModel.annoFabbricazione = input.annoFabbricazione
        presidioDomainModel.scadenzaCollaudo = input.scadenzaCollaudo
        presidioDomainModel.scadenzaRevisione = input.scadenzaRevisione
        presidioDomainModel.ultimoControllo = input.ultimoControllo
        presidioDomainModel.ultimaSorveglianza = input.ultimaSorveglianza
        presidioDomainModel.scadenzaAnalisiSchiuma = input.scadenzaAnalisiSchiuma
        presidioDomainModel.ultimaAnalisiSchiuma = input.ultimaAnalisiSchiuma
        presidioDomainModel.produttore = input.produttore
        presidioDomainModel.ante = input.ante
        presidioDomainModel.rei = input.rei
        presidioDomainModel.dotazione = input.dotazione
        presidioDomainModel.apertura = input.apertura
        presidioDomainModel.marca = input.marca
        presidioDomainModel.tipo = input.tipo
        presidioDomainModel.diametro = input.diametro
        presidioDomainModel.raccordo = input.raccordo
        presidioDomainModel.lunghezza = input.lunghezza
        presidioDomainModel.safeCrash = input.safeCrash
        presidioDomainModel.lancia = input.lancia
        presidioDomainModel.sella = input.sella
        presidioDomainModel.chiave = input.chiave
        presidioDomainModel.cartello = input.cartello
        presidioDomainModel.capacita = input.capacita
        presidioDomainModel.estinguente = input.estinguente
        presidioDomainModel.controlloMiscelatore = input.controlloMiscelatore
        presidioDomainModel.anta = input.anta
        presidioDomainModel.scrocchi = input.scrocchi
        presidioDomainModel.marchioCe = input.marchioCe
        presidioDomainModel.modello = input.modello
        presidioDomainModel.doppioOperatore = input.doppioOperatore
        presidioDomainModel.ultimaRevisione = input.ultimaRevisione
        presidioDomainModel.prossimaRevisione = input.prossimaRevisione
        presidioDomainModel.ultimoCollaudo = input.ultimoCollaudo
        presidioDomainModel.prossimoCollaudo = input.prossimoCollaudo
        presidioDomainModel.ricarica = input.ricarica
        presidioDomainModel.ultimaSanificazione = input.ultimaSanificazione
        presidioDomainModel.prossimaSanificazione = input.prossimaSanificazione
        presidioDomainModel.tipoFiltro = input.tipoFiltro
        presidioDomainModel.produzioneFiltro = input.produzioneFiltro
        presidioDomainModel.scadenzaFiltro = input.scadenzaFiltro
        presidioDomainModel.adescante = input.adescante
        presidioDomainModel.potenzaMotore = input.potenzaMotore
        presidioDomainModel.portata = input.portata
        presidioDomainModel.pressione = input.pressione
        presidioDomainModel.idranti = input.idranti
        presidioDomainModel.sprinkler = input.sprinkler
        presidioDomainModel.misuratorePortata = input.misuratorePortata
        presidioDomainModel.ultimaManutenzione = input.ultimaManutenzione
        presidioDomainModel.codiceProdotto = input.codiceProdotto
        presidioDomainModel.quantita = input.quantita
        presidioDomainModel.annoInstallazione = input.annoInstallazione
        presidioDomainModel.anticadutaPresenti = input.anticadutaPresenti
        presidioDomainModel.anticadutaNecessari = input.anticadutaNecessari
        presidioDomainModel.tipoProtezioni = input.tipoProtezioni
        presidioDomainModel.marcatoCe = input.marcatoCe
        presidioDomainModel.funzionamento = input.funzionamento
        presidioDomainModel.colore = input.colore
        presidioDomainModel.bombolinaMarca = input.bombolinaMarca
        presidioDomainModel.bombolinaPeso = input.bombolinaPeso
        presidioDomainModel.bombolinaDimensione = input.bombolinaDimensione
        presidioDomainModel.tempoApertura = input.tempoApertura
        presidioDomainModel.provaApertura = input.provaApertura
        presidioDomainModel.integritaStruttura = input.integritaStruttura
        presidioDomainModel.progetto = input.progetto
        presidioDomainModel.manuale = input.manuale
        presidioDomainModel.collegamento = input.collegamento
        presidioDomainModel.registro = input.registro
        presidioDomainModel.altezza = input.altezza
        // Each norma is a separate property rather than an entry in a list, so supporting another
        // standard needs a property in both models and a line here.
        presidioDomainModel.normaUni9489 = input.normaUni9489
        presidioDomainModel.normaUni12845 = input.normaUni12845
        presidioDomainModel.normaNfpa13 = input.normaNfpa13
        presidioDomainModel.normaUlfm = input.normaUlfm
        presidioDomainModel.normaNfra15 = input.normaNfra15
        presidioDomainModel.tipoImpianto = input.tipoImpianto
        presidioDomainModel.valvolaModello = input.valvolaModello
        presidioDomainModel.valvolaDiametro = input.valvolaDiametro
        presidioDomainModel.valvolaProduttore = input.valvolaProduttore
        presidioDomainModel.valvolaAttacco = input.valvolaAttacco
        presidioDomainModel.valvolaPn = input.valvolaPn
        presidioDomainModel.flussostatiPresenti = input.flussostatiPresenti
        presidioDomainModel.flussostatiQuantita = input.flussostatiQuantita
        presidioDomainModel.flussostatiModello = input.flussostatiModello
        presidioDomainModel.flussostatiDiametro = input.flussostatiDiametro
        presidioDomainModel.pressostatiTipo = input.pressostatiTipo
        presidioDomainModel.pressostatiMarca = input.pressostatiMarca
        presidioDomainModel.pressostatiModello = input.pressostatiModello
        presidioDomainModel.diluvioAttivazione = input.diluvioAttivazione
        presidioDomainModel.sprinklerProduttore = input.sprinklerProduttore
        presidioDomainModel.sprinklerErogatori = input.sprinklerErogatori
        presidioDomainModel.sprinklerAttacco = input.sprinklerAttacco
        presidioDomainModel.sprinklerTipo1 = input.sprinklerTipo1
        presidioDomainModel.sprinklerTipo2 = input.sprinklerTipo2
        presidioDomainModel.sprinklerTipo3 = input.sprinklerTipo3
        presidioDomainModel.sprinklerTipo4 = input.sprinklerTipo4
        presidioDomainModel.sprinklerTipo5 = input.sprinklerTipo5
        presidioDomainModel.sprinklerTipo6 = input.sprinklerTipo6
        presidioDomainModel.sprinklerTipo7 = input.sprinklerTipo7
        presidioDomainModel.altezzaErogatore = input.altezzaErogatore
        presidioDomainModel.alimentazioniAcquedotti = input.alimentazioniAcquedotti
        presidioDomainModel.alimentazioniSerbatoioGravita = input.alimentazioniSerbatoioGravita
        presidioDomainModel.alimentazioniPompe = input.alimentazioniPompe
        presidioDomainModel.alimentazioniSerbatoioVasca = input.alimentazioniSerbatoioVasca
        presidioDomainModel.alimentazioniMotopompe = input.alimentazioniMotopompe
        presidioDomainModel.ricambi = input.ricambi
        presidioDomainModel.barRilevati = input.barRilevati
        presidioDomainModel.descrizione = input.descrizione
        // fine campi comuni di più presidi

        // inizio campi validi solo per gli idranti
        if(input.idrantiSopraSuolo != null) {
            // Hydrant lists are optional in the DTO. A null list is skipped, leaving the domain
            // list as constructed, and an empty one adds nothing. Each element is converted by its
            // own mapper and appended in the DTO's order, so the domain list keeps the remote
            // order. Because the model is new on every call, nothing is appended twice across
            // calls.
            input.idrantiSopraSuolo.forEach {
                presidioDomainModel.addIdrantiSopraSuolo(
                    IdrantiSopraSuoloDtoToDomainMapper.toDomain(it)
                )
            }
        }
        if(input.idrantiSottoSuolo != null) {
            // Same null skip and in-order append as above, for idrantiSottoSuolo.
            input.idrantiSottoSuolo.forEach {
                presidioDomainModel.addIdrantiSottoSuolo(
                    IdrantiSottoSuoloDtoToDomainMapper.toDomain(it)
                )
            }
        }
        if(input.idrantiRubinetti != null) {
            // Same pattern again, for idrantiRubinetti.
            input.idrantiRubinetti.forEach {
                presidioDomainModel.addIdrantiRubinetti(
                    IdrantiRubinettiDtoToDomainMapper.toDomain(it)
                )
            }
        }
        if(input.idrantiAttaccoVvf != null) {
            // Same pattern for idrantiAttaccoVvf. The irai value set after this block comes from
            // its mapper reading the whole input DTO, not from any one of these lists.
            input.idrantiAttaccoVvf.forEach {
                presidioDomainModel.addIdrantiAttaccoVvf(
                    IdrantiAttaccoVvffDtoToDomainMapper.toDomain(it)
                )
            }
        }
        // fine campi validi solo per gli idranti

        // inizio irai
        presidioDomainModel.irai = IraiDtoToDomainMapper.toDomain(input)
        // fine irai
        return presidioDomainModel
    }
}
