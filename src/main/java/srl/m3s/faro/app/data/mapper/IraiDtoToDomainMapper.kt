package srl.m3s.faro.app.data.mapper

import srl.m3s.faro.app.data.remote.dto.response.AccessorioIraiDtoModel
import srl.m3s.faro.app.data.remote.dto.response.LineaIraiDtoModel
import srl.m3s.faro.app.data.remote.dto.response.PresidioResponseDtoModel
import srl.m3s.faro.app.data.remote.dto.response.RivelatoreIraiDtoModel
import srl.m3s.faro.app.data.remote.dto.response.ZonaIraiDtoModel
import srl.m3s.faro.app.domain.model.irai.IraiAccessorioDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiImpiantoDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiLineaDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiRivelatoreDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiZonaDomainModel
import srl.m3s.faro.app.domain.tipo.Irai

object IraiDtoToDomainMapper {

    /**
     * Throws IllegalStateException when tipologiaImpianto or ultimoControllo is missing. The other
     * fields are copied as they come, with no such check.
     */
    fun toDomain(input: PresidioResponseDtoModel.PresidioDtoModel): IraiImpiantoDomainModel? {
        // This guard runs first, so a non-IRAI presidio returns null even when the fields that the
        // checks below require are absent.
        if (!Irai.isIraiSigla(input.tipologia)) return null

        val result = IraiImpiantoDomainModel().apply {
            normativa = input.normativa
            normativaInizio = input.normativaInizio
            tipologiaImpianto = input.tipologiaImpianto
                ?: throw IllegalStateException("tipologia impianto cannot be null")
            ultimoControllo = input.ultimoControllo
                ?: throw IllegalStateException("ultimo controllo cannot be null")
            prossimoControllo = input.prossimoControllo
            prossimaSorveglianza = input.prossimaSorveglianza
            prossimaAttivitaInterna = input.prossimaAttivitaInterna

            // centrale is an object the new plant model already holds. Its properties are set in
            // place and the object itself is not replaced.
            this.centrale.apply {
                modello = input.centraleModello
                tipologia = input.centraleTipologia
                matricola = input.centraleMatricola
                firmware = input.centraleFirmware
                marca = input.centraleMarca
                psw1 = input.centralePsw1
                psw2 = input.centralePsw2
                psw3 = input.centralePsw3
                psw4 = input.centralePsw4
            }
        }


        // A null list in the DTO leaves the matching domain list as the constructor created it.
        // Items are appended in DTO order, and duplicates are kept.
        input.linee?.forEach { result.linee.add(toDomain(it)) }
        input.zone?.forEach { result.zone.add(toDomain(it)) }

        input.rivelatori?.forEach {
            result.rivelatori.add(toDomain(it))
        }
        input.accessori?.forEach { result.accessori.add(toDomain(it)) }

        return result
    }

    private fun toDomain(input: LineaIraiDtoModel): IraiLineaDomainModel {
        return IraiLineaDomainModel().apply {
            idLinea = input.idLinea
            numero = input.numero
            tipologiaLinea = input.tipologiaLinea
            statoLinea = input.statoLinea
            data = input.data
            scadenza = input.scadenza
            note = input.note
            daVerificare = input.daVerificare
            // checked is never read from the DTO. With daVerificare = true the line starts with
            // checked = false, and with false it starts with checked = true. The zone, detector
            // and accessory overloads follow the same rule.
            checked = !input.daVerificare
        }
    }

    private fun toDomain(input: ZonaIraiDtoModel): IraiZonaDomainModel {
        return IraiZonaDomainModel().apply {
            idZona = input.idZona
            numero = input.numero
            statoZona = input.statoZona
            data = input.data
            scadenza = input.scadenza
            note = input.note
            daVerificare = input.daVerificare
            checked = !input.daVerificare
        }
    }

    /**
     * A detector refers to its line and zone only through the idLinea and idZona values. It is not
     * linked to the converted line or zone objects.
     */
    private fun toDomain(input: RivelatoreIraiDtoModel): IraiRivelatoreDomainModel {
        return IraiRivelatoreDomainModel().apply {
            idRivelatore = input.idRivelatore
            numero = input.numero
            tipologiaRivelatore = input.tipologiaRivelatore
            codice = input.codice
            ubicazione = input.ubicazione
            marca = input.marca
            modello = input.modello
            matricola = input.matricola
            collegamentoRivelatore = input.collegamentoRivelatore
            statoRivelatore = input.statoRivelatore
            idLinea = input.idLinea
            idZona = input.idZona
            note = input.note
            data = input.data
            scadenza = input.scadenza
            daVerificare = input.daVerificare
            checked = !input.daVerificare
        }
    }

    private fun toDomain(input: AccessorioIraiDtoModel): IraiAccessorioDomainModel {
        return IraiAccessorioDomainModel().apply {
            idAccessorio = input.idAccessorio
            numero = input.numero
            tipologiaAccessorio = input.tipologiaAccessorio
            codice = input.codice
            ubicazione = input.ubicazione
            marca = input.marca
            modello = input.modello
            matricola = input.matricola
            collegamentoAccessorio = input.collegamentoAccessorio
            statoAccessorio = input.statoAccessorio
            idLinea = input.idLinea
            idZona = input.idZona
            note = input.note
            data = input.data
            scadenza = input.scadenza
            daVerificare = input.daVerificare
            checked = !input.daVerificare
        }
    }
}
