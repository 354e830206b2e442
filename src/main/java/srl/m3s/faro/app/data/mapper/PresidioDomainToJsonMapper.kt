/*
 * Turns one presidio domain model into the JSON object sent to the backend for a given activity
 * type. The only public entry, toRequest, reads the sigla from the QR code and resolves a
 * TipoPresidio through TipoPresidioRegistry. Only for the "XX" sigla does it fall back to a lookup
 * by tipologia. It then hands the model to one private builder per type family. Each builder fills
 * a fresh JSONObject, mostly with putOpt so null model fields are left out, catches any exception
 * and still returns what it built, and shares getCheckListJSONObjectFrom for the checklist.
 * Finally withdrawDatesByActivity strips the date key of the activity being performed, and
 * unresolved input yields an empty JSONObject.
 */
package srl.m3s.faro.app.data.mapper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.TipoAttivita
import srl.m3s.faro.app.domain.model.irai.IraiImpiantoDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiLineaDomainModel
import srl.m3s.faro.app.domain.model.irai.IraiZonaDomainModel
import srl.m3s.faro.app.domain.tipo.QrCodeSigla
import srl.m3s.faro.app.domain.tipo.contract.TipoPresidio
import srl.m3s.faro.app.domain.tipo.custom.TipoPresidioCustom
import srl.m3s.faro.app.domain.tipo.registry.TipoPresidioRegistry
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioEstintore
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioGenerico
import srl.m3s.faro.app.domain.tipo.standard.TipoPresidioPortaPortone

/**
 * Mapper from Presidio Domain Model to json to be sent to backend
 */
object PresidioDomainToJsonMapper {
    /**
     * Returns the backend request for input, or an empty JSONObject when the presidio cannot be
     * mapped. An unmapped presidio is signalled only by that empty object, never by null. Example:
     * tipologia "" returns {} at once, before the QR code is read.
     */
    fun toRequest(input: PresidioDomainModel, tipoAttivita: TipoAttivita): JSONObject {
        // Later steps may look the type up by tipologia, and the estintore, IRAI and base builders
        // read it, so a presidio without one is rejected up front.
        return if(input.tipologia.isEmpty()) {
            JSONObject()
        } else {
            // The sigla comes from the QR code, not from tipologia. A null result means the code
            // gave no usable sigla, and the request stays empty.
            val sigla = QrCodeSigla.extract(input.codiceQr)
            if(sigla == null) {
                JSONObject()
            } else {
                // Declared var because, for the "XX" sigla, the lookup result is replaced by a
                // second lookup keyed on tipologia.
                var presidioType: TipoPresidio? = TipoPresidioRegistry.getInstance().find(sigla)

                if(presidioType == null) { //New type could be not supported
                    // The comparison ignores case, so "xx" and "XX" both go on to the tipologia
                    // lookup. Any other unregistered sigla returns {} straight out of toRequest,
                    // and withdrawDatesByActivity is skipped.
                    if (!sigla.equals("XX", ignoreCase = true)) { //Map only "XX" sigla Presidios
                        return JSONObject()
                    } else { //With "XX" sigla the type is looked up by tipologia
                        // This lookup can also return null or a type that none of the four checks
                        // below matches. In both cases the when falls to its else branch and the
                        // request is empty.
                        presidioType = TipoPresidioRegistry.getInstance().find(input.tipologia)
                    }
                }

                // Every branch of the when below assigns this exactly once, and the compiler
                // checks it. Adding a constant to TipoPresidioPortaPortone or TipoPresidioGenerico
                // without a matching branch here therefore stops the build.
                val request: JSONObject

                when {
                    // Every TipoPresidioEstintore shares one builder. The foam-analysis fields
                    // inside it depend on the specific type.
                    presidioType is TipoPresidioEstintore -> request = getRequestForEstintori(input)

                    // The two door types get separate builders. They differ in their fixed sigla,
                    // and porte send dotazione where portoni send apertura.
                    presidioType is TipoPresidioPortaPortone ->
                        when (presidioType) {
                            TipoPresidioPortaPortone.PORTA_PT -> request = getRequestForPorte(input)
                            TipoPresidioPortaPortone.PORTONE_P2 -> request = getRequestForPortoni(input)
                        }

                    presidioType is TipoPresidioGenerico ->
                        when (presidioType) {
                            TipoPresidioGenerico.MANICHETTE_IDRANTI -> request = getRequestForManichette(input)
                            TipoPresidioGenerico.MASCHERE_MONOFACCIALI -> request = getRequestForMaschereMonofacciali(input)
                            TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA -> request = getRequestForGruppiMobiliSchiuma(input)
                            TipoPresidioGenerico.AUTORESPIRATORI -> request = getRequestForBomboleAutorespratore(input)
                            TipoPresidioGenerico.MANIGLIONI -> request = getRequestForManiglioni(input)
                            TipoPresidioGenerico.IMPIANTO_IDRICO -> request = getRequestForImpiantoIdrico(input)
                            TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO -> request = getRequestForStazionePompaggio(input)
                            TipoPresidioGenerico.IMPIANTO_SPRINKLER -> request = getRequestForImpiantoSprinkler(input)
                            TipoPresidioGenerico.IMPIANTO_EFC -> request = getRequestForImpiantoEFC(input)
                            // The IRAI builder reads most of its system data from model.irai
                            // instead of flat model fields.
                            TipoPresidioGenerico.IMPIANTO_RIVELAZIONE_IRAI -> request = getRequestForIrai(input)
                            // These five generic types have no dedicated fields. They use the same
                            // shared field set as custom types.
                            TipoPresidioGenerico.CASSETTA_PRONTO_SOCCORSO, TipoPresidioGenerico.ILLUMINAZIONE_EMERGENZA, TipoPresidioGenerico.IMPIANTO_SPEGNIMENTO_GAS, TipoPresidioGenerico.IMPIANTI_SCHIUMA, TipoPresidioGenerico.IMPIANTO_RIVELAZIONE -> request = getRequestForBasePresidio(input)
                        }

                    // Custom types all use the base builder, which copies tipologia from the model
                    // instead of a fixed sigla.
                    presidioType is TipoPresidioCustom -> request = getRequestForBasePresidio(input)

                    else -> request = JSONObject()
                }

                // Runs after the builder, so the activity's own date key is removed whichever
                // builder added it. For an empty request the removal finds nothing and changes
                // nothing.
                withdrawDatesByActivity(request, tipoAttivita)
                request
            }
        }
    }

    // The date of the activity being performed is not sent
    private fun withdrawDatesByActivity(presidioRequest: JSONObject, tipoAttivita: TipoAttivita) {
        // Each activity maps to exactly one key. Example: for CONTROLLO an estintore request loses
        // ultimo_controllo but keeps ultima_sorveglianza. Other TipoAttivita values leave the
        // request untouched, and org.json treats removing a key that was never added as a no-op.
        when (tipoAttivita) {
            TipoAttivita.CONTROLLO -> presidioRequest.remove("ultimo_controllo")
            TipoAttivita.SORVEGLIANZA -> presidioRequest.remove("ultima_sorveglianza")
            TipoAttivita.ATTIVITA_INTERNA -> presidioRequest.remove("ultima_attivita_interna")
            else -> {}
        }
    }

    /**
     * Builds the fire-extinguisher request. Fields go in with putOpt, so a null model value leaves
     * its key out instead of sending JSON null.
     */
    private fun getRequestForEstintori(model: PresidioDomainModel): JSONObject {
        val request = JSONObject()

        // The try covers every put, because org.json put and putOpt throw JSONException on a
        // non-finite number. A failure stops the remaining keys, but those already added stay in
        // the returned object.
        try {
            val tipologia = model.tipologia
            // Within toRequest tipologia is already known to be non-empty, so on every call from
            // there this key is written.
            if (tipologia.isNotEmpty()) {
                request.put("tipologia", tipologia)
            }

            // Example: idAttivita 42 sends id_attivita 42 and no id_sede, while idAttivita 0 or
            // below sends id_sede instead. The two keys never appear together, and every builder
            // in this object opens with the same choice.
            if (model.idAttivita > 0) {
                request.putOpt("id_attivita", model.idAttivita)
            } else {
                request.putOpt("id_sede", model.idSede)
            }

            // codice_qr uses put rather than putOpt. toRequest already extracted a sigla from this
            // code, so it is present on this path.
            request.put("codice_qr", model.codiceQr)
            request.putOpt("numero_progressivo", model.numeroProgressivo)
            request.putOpt("vecchio_codice", model.vecchioCodice)
            // matricola is filled from the same vecchioCodice as vecchio_codice, so the two keys
            // carry the same value or are both absent when it is null.
            request.putOpt("matricola", model.vecchioCodice)
            request.putOpt("ubicazione", model.ubicazione)
            request.putOpt("peso", model.peso)
            // The model property classeIncendio is sent under the key classe_fuoco.
            request.putOpt("classe_fuoco", model.classeIncendio)
            request.putOpt("anno_fabbricazione", model.annoFabbricazione)
            request.putOpt("ultimo_controllo", model.ultimoControllo)
            request.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            request.putOpt("scadenza_collaudo", model.scadenzaCollaudo)
            request.putOpt("scadenza_revisione", model.scadenzaRevisione)
            request.putOpt("note", model.note)
            // getCheckListJSONObjectFrom never returns null, so the checklist key is always
            // present. It is {} when the model has no checklist.
            request.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))
            request.putOpt("fine_vita", model.dataFineVita)
            request.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)
            // This second lookup is keyed on tipologia, not on the QR sigla toRequest used. The
            // foam fields therefore follow what the registry returns for the tipologia string, and
            // a null or non-extinguisher result skips them.
            val presidioType = TipoPresidioRegistry.getInstance().find(model.tipologia)
            // Example: a type whose isHumidityDetectionRequired is true sends both foam-analysis
            // dates, and any other type sends neither.
            if(presidioType is TipoPresidioEstintore && presidioType.isHumidityDetectionRequired) {
                request.putOpt("scadenza_analisi_schiuma", model.scadenzaAnalisiSchiuma)
                request.putOpt("ultima_analisi_schiuma", model.ultimaAnalisiSchiuma)
            }
        } catch (e: Exception) {
            // Swallowing the exception keeps toRequest from failing. The partly filled request is
            // still returned and then trimmed by withdrawDatesByActivity.
            e.printStackTrace()
        }

        return request

    }

    /**
     * Builds the door request. tipologia is the fixed sigla of PORTA_PT rather than the model's
     * own, so a door reached through the "XX" fallback is still sent under the door sigla.
     */
    private fun getRequestForPorte(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioPortaPortone.PORTA_PT.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)
            json.putOpt("anno_fabbricazione", model.annoFabbricazione)
            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))
            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

            // Door-specific fields. dotazione is sent only here, and the portone builder sends
            // apertura in its place.
            json.putOpt("produttore", model.produttore)
            json.putOpt("ante", model.ante)
            json.putOpt("rei", model.rei)
            json.putOpt("dotazione", model.dotazione)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Same layout as getRequestForPorte, but with the PORTONE_P2 sigla and apertura instead of
     * dotazione. Shared lines have to be edited in both builders to keep the two requests in step.
     */
    private fun getRequestForPortoni(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioPortaPortone.PORTONE_P2.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)
            json.putOpt("anno_fabbricazione", model.annoFabbricazione)
            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))
            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

            json.putOpt("produttore", model.produttore)
            json.putOpt("ante", model.ante)
            json.putOpt("rei", model.rei)
            json.putOpt("apertura", model.apertura)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }


    /**
     * Builds the hose and hydrant request. It adds the hose kit fields and scadenza_collaudo to
     * the common identity, date and checklist keys, and sends the fixed MANICHETTE_IDRANTI sigla.
     */
    private fun getRequestForManichette(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.MANICHETTE_IDRANTI.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)
            json.putOpt("note", model.note)


            json.putOpt("marca", model.marca)
            json.putOpt("tipo", model.tipo)
            json.putOpt("anno_fabbricazione", model.annoFabbricazione)
            json.putOpt("diametro", model.diametro)
            json.putOpt("raccordo", model.raccordo)
            json.putOpt("lunghezza", model.lunghezza)
            json.putOpt("safe_crash", model.safeCrash)
            json.putOpt("lancia", model.lancia)
            json.putOpt("sella", model.sella)
            json.putOpt("chiave", model.chiave)
            json.putOpt("cartello", model.cartello)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("scadenza_collaudo", model.scadenzaCollaudo)

            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the mobile foam unit request. Unlike the estintore builder, scadenza_analisi_schiuma
     * is sent whenever the model has it, with no registry check. No checklist key is added for
     * this type.
     */
    private fun getRequestForGruppiMobiliSchiuma(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.GRUPPI_MOBILI_SCHIUMA.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)

            json.putOpt("capacita", model.capacita)
            json.putOpt("estinguente", model.estinguente)
            json.putOpt("tipo", model.tipo)
            json.putOpt("scadenza_analisi_schiuma", model.scadenzaAnalisiSchiuma)
            json.putOpt("anno_fabbricazione", model.annoFabbricazione)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("controllo_miscelatore", model.controlloMiscelatore)
            json.putOpt("note", model.note)
            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }


    /**
     * Builds the panic-bar request. It follows the other generic builders, with the bar-specific
     * keys between the identity block and the routine dates.
     */
    private fun getRequestForManiglioni(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.MANIGLIONI.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)

            json.putOpt("marca", model.marca)
            json.putOpt("anta", model.anta)
            json.putOpt("scrocchi", model.scrocchi)
            json.putOpt("marchio_ce", model.marchioCe)
            json.putOpt("modello", model.modello)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("note", model.note)

            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the breathing-apparatus request. Revision and test dates are sent as last/next pairs,
     * each value taken from its own model property rather than computed here.
     */
    private fun getRequestForBomboleAutorespratore(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.AUTORESPIRATORI.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)


            json.putOpt("marca", model.marca)
            json.putOpt("modello", model.modello)


            json.putOpt("doppio_operatore", model.doppioOperatore)

            json.putOpt("ultima_revisione", model.ultimaRevisione)
            json.putOpt("prossima_revisione", model.prossimaRevisione)

            json.putOpt("ultimo_collaudo", model.ultimoCollaudo)
            json.putOpt("prossimo_collaudo", model.prossimoCollaudo)

            json.putOpt("ricarica", model.ricarica)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)

            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the single-face mask request. The sanitisation dates and the three filter fields are
     * copied as they are, without comparing one date with another.
     */
    private fun getRequestForMaschereMonofacciali(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.MASCHERE_MONOFACCIALI.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)


            json.putOpt("marca", model.marca)

            json.putOpt("ultima_sanificazione", model.ultimaSanificazione)
            json.putOpt("prossima_sanificazione", model.prossimaSanificazione)

            json.putOpt("tipo_filtro", model.tipoFiltro)
            json.putOpt("produzione_filtro", model.produzioneFiltro)
            json.putOpt("scadenza_filtro", model.scadenzaFiltro)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)

            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the pumping station request. idranti and sprinkler are plain model properties of the
     * station, not the hydrant lists that getRequestForImpiantoIdrico turns into arrays.
     */
    private fun getRequestForStazionePompaggio(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.IMPIANTO_STAZIONE_DI_POMPAGGIO.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)


            json.putOpt("tipo", model.tipo)
            json.putOpt("adescante", model.adescante)
            json.putOpt("marca", model.marca)
            json.putOpt("potenza_motore", model.potenzaMotore)


            json.putOpt("portata", model.portata)
            json.putOpt("pressione", model.pressione)

            json.putOpt("idranti", model.idranti)
            json.putOpt("sprinkler", model.sprinkler)

            json.putOpt("misuratore_portata", model.misuratorePortata)

            json.putOpt("ultima_manutenzione", model.ultimaManutenzione)



            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)

            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the smoke and heat exhaust request, the widest flat builder here. Only codice_qr and
     * tipologia use put, and tipologia is the fixed IMPIANTO_EFC sigla; all other keys are
     * optional.
     */
    private fun getRequestForImpiantoEFC(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.IMPIANTO_EFC.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("vecchio_codice", model.vecchioCodice)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("ubicazione", model.ubicazione)


            json.putOpt("marca", model.marca)
            json.putOpt("codice_prodotto", model.codiceProdotto)
            json.putOpt("quantita", model.quantita)
            json.putOpt("ante", model.ante)
            json.putOpt("anno_installazione", model.annoInstallazione)

            json.putOpt("altezza", model.altezza)
            json.putOpt("pressione", model.pressione)

            json.putOpt("anticaduta_presenti", model.anticadutaPresenti)
            json.putOpt("anticaduta_necessari", model.anticadutaNecessari)
            json.putOpt("tipo_protezioni", model.tipoProtezioni)
            json.putOpt("apertura", model.apertura)
            json.putOpt("marcato_ce", model.marcatoCe)
            json.putOpt("funzionamento", model.funzionamento)

            json.putOpt("colore", model.colore)


            // The bombolina keys come from separate model properties and are written as flat
            // top-level keys, not grouped into a nested object.
            json.putOpt("bombolina_marca", model.bombolinaMarca)
            json.putOpt("bombolina_peso", model.bombolinaPeso)
            json.putOpt("bombolina_dimensione", model.bombolinaDimensione)
            json.putOpt("tempo_apertura", model.tempoApertura)

            json.putOpt("prova_apertura", model.provaApertura)
            json.putOpt("integrita_struttura", model.integritaStruttura)
            json.putOpt("progetto", model.progetto)
            json.putOpt("manuale", model.manuale)
            json.putOpt("collegamento", model.collegamento)

            json.putOpt("registro", model.registro)

            json.putOpt("ultima_manutenzione", model.ultimaManutenzione)



            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)

            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)

        } catch (e: Exception) {

            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the sprinkler system request. It sends neither vecchio_codice, matricola nor
     * ultima_sorveglianza, so for a SORVEGLIANZA activity withdrawDatesByActivity has nothing to
     * remove.
     */
    private fun getRequestForImpiantoSprinkler(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.IMPIANTO_SPRINKLER.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("ubicazione", model.ubicazione)

            json.putOpt("marca", model.marca)
            json.putOpt("tipo_impianto", model.tipoImpianto)


            // Each standard is sent under its own key, one per model property, rather than as a
            // list.
            json.putOpt("norma_uni9489", model.normaUni9489)
            json.putOpt("norma_uni12845", model.normaUni12845)
            json.putOpt("norma_nfpa13", model.normaNfpa13)
            json.putOpt("norma_ulfm", model.normaUlfm)
            json.putOpt("norma_nfra15", model.normaNfra15)

            json.putOpt("valvola_modello", model.valvolaModello)
            json.putOpt("valvola_diametro", model.valvolaDiametro)
            json.putOpt("valvola_produttore", model.valvolaProduttore)
            json.putOpt("valvola_attacco", model.valvolaAttacco)
            json.putOpt("valvola_pn", model.valvolaPn)

            json.putOpt("flussostati_presenti", model.flussostatiPresenti)
            json.putOpt("flussostati_quantita", model.flussostatiQuantita)
            json.putOpt("flussostati_modello", model.flussostatiModello)
            json.putOpt("flussostati_diametro", model.flussostatiDiametro)


            json.putOpt("diluvio_attivazione", model.diluvioAttivazione)

            json.putOpt("pressostati_tipo", model.pressostatiTipo)
            json.putOpt("pressostati_marca", model.pressostatiMarca)
            json.putOpt("pressostati_modello", model.pressostatiModello)

            json.putOpt("sprinkler_produttore", model.sprinklerProduttore)
            json.putOpt("sprinkler_erogatori", model.sprinklerErogatori)
            json.putOpt("sprinkler_attacco", model.sprinklerAttacco)
            // The seven sprinkler type slots map one to one onto sprinkler_tipo_1 through
            // sprinkler_tipo_7.
            json.putOpt("sprinkler_tipo_1", model.sprinklerTipo1)
            json.putOpt("sprinkler_tipo_2", model.sprinklerTipo2)
            json.putOpt("sprinkler_tipo_3", model.sprinklerTipo3)
            json.putOpt("sprinkler_tipo_4", model.sprinklerTipo4)
            json.putOpt("sprinkler_tipo_5", model.sprinklerTipo5)
            json.putOpt("sprinkler_tipo_6", model.sprinklerTipo6)
            json.putOpt("sprinkler_tipo_7", model.sprinklerTipo7)


            json.putOpt("colore", model.colore)

            json.putOpt("altezza_erogatore", model.altezzaErogatore)

            json.putOpt("alimentazioni_acquedotti", model.alimentazioniAcquedotti)
            json.putOpt("alimentazioni_serbatoio_gravita", model.alimentazioniSerbatoioGravita)
            json.putOpt("alimentazioni_pompe", model.alimentazioniPompe)
            json.putOpt("alimentazioni_serbatoio_vasca", model.alimentazioniSerbatoioVasca)
            json.putOpt("alimentazioni_motopompe", model.alimentazioniMotopompe)

            json.putOpt("ricambi", model.ricambi)
            json.putOpt("bar_rilevati", model.barRilevati)



            json.putOpt("ultima_manutenzione", model.ultimaManutenzione)

            json.putOpt("ultimo_controllo", model.ultimoControllo)

            json.putOpt("note", model.note)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the water system request. It is the only builder that hands nested lists to other
     * mappers.
     */
    private fun getRequestForImpiantoIdrico(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()
        try {
            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            json.put("codice_qr", model.codiceQr)
            json.put("tipologia", TipoPresidioGenerico.IMPIANTO_IDRICO.sigla())
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("ubicazione", model.ubicazione)

            json.putOpt("ultimo_controllo", model.ultimoControllo)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)

            json.putOpt("note", model.note)

            // Each list becomes an array through its own mapper when non-empty, and an empty
            // JSONArray otherwise, so all four keys are always present. Example: no above-ground
            // hydrants gives "idranti_sopra_suolo": []. isEmpty is called on each list directly,
            // so the lists have to be non-null.
            json.putOpt("idranti_sopra_suolo", if (!model.idrantiSopraSuolo.isEmpty()) IdrantiSopraSuoloDomainToJsonMapper.toRequestArray(model.idrantiSopraSuolo) else JSONArray())
            json.putOpt("idranti_sotto_suolo", if (!model.idrantiSottoSuolo.isEmpty()) IdrantiSottoSuoloDomainToJsonMapper.toRequestArray(model.idrantiSottoSuolo) else JSONArray())
            // The model's idrantiRubinetti and idrantiAttaccoVvf go out under the shorter keys
            // rubinetti and attacchi_vvff.
            json.putOpt("rubinetti", if (!model.idrantiRubinetti.isEmpty()) IdrantiRubinettiDomainToJsonMapper.toRequestArray(model.idrantiRubinetti) else JSONArray())
            json.putOpt("attacchi_vvff", if (!model.idrantiAttaccoVvf.isEmpty()) IdrantiAttaccoVvffDomainToJsonMapper.toRequestArray(model.idrantiAttaccoVvf) else JSONArray())

            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)


        } catch (e: Exception) {

            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the fire-detection system request. It flattens the centrale into prefixed keys and
     * turns lines and zones into arrays of small objects.
     */
    private fun getRequestForIrai(model: PresidioDomainModel): JSONObject {
        val json = JSONObject()

        try {
            // A null irai is replaced by a default IraiImpiantoDomainModel, so the fields below
            // are read from its defaults instead of failing on null.
            val irai = model.irai ?: IraiImpiantoDomainModel()

            if (model.idAttivita > 0) {
                json.putOpt("id_attivita", model.idAttivita)
            } else {
                json.putOpt("id_sede", model.idSede)
            }
            // tipologia comes from the model, so a system reached through the "XX" fallback is
            // sent under its own tipologia string.
            json.put("tipologia", model.tipologia)
            json.put("codice_qr", model.codiceQr)
            json.putOpt("numero_progressivo", model.numeroProgressivo)
            json.putOpt("ubicazione", model.ubicazione)
            json.putOpt("matricola", model.vecchioCodice)
            json.putOpt("descrizione", model.descrizione)
            json.putOpt("note", model.note)
            json.putOpt("produttore", model.produttore)
            json.putOpt("marca", model.marca)
            // The model's annoFabbricazione goes out as anno_produzione here, whereas the other
            // builders send anno_fabbricazione.
            json.putOpt("anno_produzione", model.annoFabbricazione)
            json.putOpt("normativa", irai.normativa)
            json.putOpt("normativa_inizio", irai.normativaInizio)
            json.putOpt("tipologia_impianto", irai.tipologiaImpianto)


            // The centrale fields are top-level keys with a centrale_ prefix, not a nested object.
            // The four password fields are copied as they are.
            json.putOpt("centrale_modello", irai.centrale.modello)
            json.putOpt("centrale_tipologia", irai.centrale.tipologia)
            json.putOpt("centrale_matricola", irai.centrale.matricola)
            json.putOpt("centrale_firmware", irai.centrale.firmware)
            json.putOpt("centrale_marca", irai.centrale.marca)
            json.putOpt("centrale_psw1", irai.centrale.psw1)
            json.putOpt("centrale_psw2", irai.centrale.psw2)
            json.putOpt("centrale_psw3", irai.centrale.psw3)
            json.putOpt("centrale_psw4", irai.centrale.psw4)


            // Each line becomes an object of four optional keys. Example: a line whose statoLinea
            // is null yields an object without stato_linea. An empty list still sends "linee": [],
            // and the array keeps the order of irai.linee.
            json.putOpt("linee", if (!irai.linee.isEmpty()) JSONArray(irai.linee.map { linea: IraiLineaDomainModel ->
                val lineaJson = JSONObject()
                lineaJson.putOpt("id_linea", linea.idLinea)
                lineaJson.putOpt("numero", linea.numero)
                lineaJson.putOpt("tipologia_linea", linea.tipologiaLinea)
                lineaJson.putOpt("stato_linea", linea.statoLinea)
                lineaJson
            }) else JSONArray())
            // Zones follow the same rule with three keys each, and an empty list sends "zone": [].
            json.putOpt("zone", if (!irai.zone.isEmpty()) JSONArray(irai.zone.map { zona: IraiZonaDomainModel ->
                val zonaJson = JSONObject()
                zonaJson.putOpt("id_zona", zona.idZona)
                zonaJson.putOpt("numero", zona.numero)
                zonaJson.putOpt("stato_zona", zona.statoZona)
                zonaJson
            }) else JSONArray())

            // ultimo_controllo is not sent by this builder, so for a CONTROLLO activity the
            // removal in withdrawDatesByActivity finds nothing.
            json.putOpt("fine_vita", model.dataFineVita)
            json.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            json.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)
            json.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))

        } catch (e: Exception) {

            e.printStackTrace()
        }

        return json
    }

    /**
     * Builds the shared request for custom types and for the generic types without dedicated
     * fields. It covers identity, common maintenance dates and the checklist, and copies tipologia
     * from the model so each keeps its own tipologia string.
     */
    private fun getRequestForBasePresidio(model: PresidioDomainModel): JSONObject {
        val request = JSONObject()

        try {
            if (model.idAttivita > 0) {
                request.putOpt("id_attivita", model.idAttivita)
            } else {
                request.putOpt("id_sede", model.idSede)
            }
            request.put("tipologia", model.tipologia)
            request.put("codice_qr", model.codiceQr)
            request.putOpt("numero_progressivo", model.numeroProgressivo)
            request.putOpt("ubicazione", model.ubicazione)
            request.putOpt("vecchio_codice", model.vecchioCodice)
            request.putOpt("matricola", model.vecchioCodice)
            request.putOpt("descrizione", model.descrizione)
            request.putOpt("produttore", model.produttore)
            request.putOpt("marca", model.marca)
            request.putOpt("anno_fabbricazione", model.annoFabbricazione)
            request.putOpt("ultima_manutenzione", model.ultimaManutenzione)
            request.putOpt("ultimo_controllo", model.ultimoControllo)
            request.putOpt("ultimo_collaudo", model.ultimoCollaudo)
            request.putOpt("ultima_revisione", model.ultimaRevisione)
            request.putOpt("fine_vita", model.dataFineVita)
            request.putOpt("ultima_sorveglianza", model.ultimaSorveglianza)
            request.putOpt("ultima_attivita_interna", model.dataUltimaAttivitaInterna)
            request.putOpt("note", model.note)
            request.putOpt("checklist", getCheckListJSONObjectFrom(model.checklist))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return request
    }

    /**
     * Converts a checklist keyed by item number into a JSONObject keyed by that number as a
     * string. Example: {3 to "OK", 7 to "KO"} becomes {"3":"OK","7":"KO"}. A null map gives {}, so
     * callers always receive an object.
     */
    private fun getCheckListJSONObjectFrom(checklist: Map<Int, String>?): JSONObject {
        val json = JSONObject()

        if (checklist != null) {
            for ((key, value) in checklist) {
                // The try sits inside the loop, so an entry that fails to insert is printed and
                // skipped while the remaining entries are still added.
                try {
                    json.put(key.toString(), value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        return json
    }

}
