/*
 * Turns the outcome of each PresidioValidator field check on a PresidioDomainModel into a
 * user-facing error text taken from the Android string resources of the given Context. Every
 * function runs one validator check. It returns a fixed resource string when the check reports a
 * problem, and the empty string when the check returns null, so an empty result means the field
 * passed. Only the numero progressivo and REI checks look at which PresidioValidationError came
 * back and choose between two messages; the rest treat any non-null result alike. No state is
 * kept, so the functions can be called in any order and as often as needed.
 */
package srl.m3s.faro.app.ui.shared

import android.content.Context
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.PresidioDomainModel
import srl.m3s.faro.app.domain.model.PresidioValidationError
import srl.m3s.faro.app.domain.model.PresidioValidator

/**
 * Holds no fields. Each function takes the model and a Context on every call and works out its
 * answer from scratch, so after the model changes the caller only needs to call the same check
 * again to get a current message.
 */
object PresidioValidationMessages {
    /**
     * Chooses the message by error kind: MISSING_STRING gives the mandatory text and TOO_LONG
     * gives the size text. Any other result, null included, falls to the else branch and yields
     * the empty string, so a caller can test isEmpty() on the result to learn whether the field
     * was accepted.
     */
    fun checkNumeroProgressivo(model: PresidioDomainModel, context: Context): String =
        when (PresidioValidator.checkNumeroProgressivo(model)) {
            // Looked up through context.resources on each call, so the text follows the language
            // and configuration of the Context passed in this time, not of a Context used on an
            // earlier call.
            PresidioValidationError.MISSING_STRING -> context.resources.getString(R.string.numero_progressivo_mandatory_error_message)
            // For example, a validator answer of TOO_LONG does not match the first branch and
            // returns the numero progressivo size message from this line.
            PresidioValidationError.TOO_LONG -> context.resources.getString(R.string.numero_progressivo_size_error_message)
            else -> ""
        }

    /**
     * Only whether the validator answered non-null matters here. Whatever PresidioValidationError
     * value comes back, the same size message is returned, so the text cannot show which rule
     * failed.
     */
    fun checkVecchioCodice(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkVecchioCodice(model) != null) {
            // Nothing is cached, so each call that finds an error does one resource lookup.
            // Calling the check repeatedly for the same model gives equal strings as long as the
            // configuration is the same.
            context.resources.getString(R.string.vecchio_codice_size_error_message)
        } else {
            ""
        }

    /**
     * Any non-null answer from the location check is shown with the mandatory text, whatever kind
     * of error the validator reports.
     */
    fun checkUbicazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUbicazione(model) != null) {
            context.resources.getString(R.string.ubicazione_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Each date check like this one maps to a single message. The caller learns only that the date
     * was rejected, not which condition inside the validator failed.
     */
    fun checkDataFineVita(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDataFineVita(model) != null) {
            context.resources.getString(R.string.data_fine_vita_error_message)
        } else {
            ""
        }

    fun checkClasseDiFuoco(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkClasseDiFuoco(model) != null) {
            // The function name and the resource id use different words for the same field. Only
            // this line links the two, so if either is renamed, the other reference here must be
            // updated too.
            context.resources.getString(R.string.classe_incendio_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Year of manufacture has two possible results: anno_fabbricazione_error_message when the
     * model is rejected, or the empty string when it is accepted.
     */
    fun checkAnnoDiFabbricazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnnoDiFabbricazione(model) != null) {
            context.resources.getString(R.string.anno_fabbricazione_error_message)
        } else {
            ""
        }

    fun checkDataUltimoControllo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDataUltimoControllo(model) != null) {
            context.resources.getString(R.string.data_ultimo_controllo_error_message)
        } else {
            ""
        }

    /**
     * The expiry check here and the foam-analysis check below call separate validator members and
     * read separate resources. For one model, both can return a message at the same time.
     */
    fun checkScadenzaAnalisiSchiuma(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkScadenzaAnalisiSchiuma(model) != null) {
            context.resources.getString(R.string.scadenza_analisi_schiuma_error_message)
        } else {
            ""
        }

    /**
     * The result does not depend on checkScadenzaAnalisiSchiuma. For the same model, one of the
     * two can be empty while the other holds its message.
     */
    fun checkUltimqAnalisiSchiuma(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUltimqAnalisiSchiuma(model) != null) {
            context.resources.getString(R.string.ultima_analisi_schiuma_error_message)
        } else {
            ""
        }

    /**
     * Surveillance and internal-activity dates are checked one by one. Each validator call runs
     * only when its own function here is called, never as a side effect of another.
     */
    fun checkDataUltimaSorveglianza(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDataUltimaSorveglianza(model) != null) {
            context.resources.getString(R.string.data_ultima_sorveglianza_error_message)
        } else {
            ""
        }

    fun checkDataUltimaAttivitaInterna(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDataUltimaAttivitaInterna(model) != null) {
            context.resources.getString(R.string.data_ultima_attivita_interna_error_message)
        } else {
            ""
        }

    /**
     * checkAnte and checkAnta (further down) call different validator members and read different
     * resources. They cannot be swapped even though their names differ by one letter.
     */
    fun checkAnte(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnte(model) != null) {
            context.resources.getString(R.string.ante_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Two failure kinds are told apart: MISSING_STRING gives rei_mandatory_error_message and
     * NOT_A_NUMBER gives rei_not_valid_error_message. For example, an answer of NOT_A_NUMBER skips
     * the first branch and returns the not-valid text, while null or any other constant returns
     * the empty string.
     */
    fun checkREI(model: PresidioDomainModel, context: Context): String =
        when (PresidioValidator.checkREI(model)) {
            PresidioValidationError.MISSING_STRING -> context.resources.getString(R.string.rei_mandatory_error_message)
            PresidioValidationError.NOT_A_NUMBER -> context.resources.getString(R.string.rei_not_valid_error_message)
            else -> ""
        }

    /**
     * Like the checks around it, this one leaves the whole rule to PresidioValidator and only
     * picks the text. To change what counts as a missing value, edit the validator rather than
     * this mapping.
     */
    fun checkDotazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDotazione(model) != null) {
            context.resources.getString(R.string.dotazione_mandatory_error_message)
        } else {
            ""
        }

    fun checkTipo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkTipo(model) != null) {
            context.resources.getString(R.string.tipo_mandatory_error_message)
        } else {
            ""
        }

    fun checkDiametro(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDiametro(model) != null) {
            context.resources.getString(R.string.diametro_mandatory_error_message)
        } else {
            ""
        }

    fun checkRaccordo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkRaccordo(model) != null) {
            context.resources.getString(R.string.raccordo_mandatory_error_message)
        } else {
            ""
        }

    fun checkLunghezza(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkLunghezza(model) != null) {
            context.resources.getString(R.string.lunghezza_mandatory_error_message)
        } else {
            ""
        }

    /**
     * A non-null answer gives scadenza_collaudo_error_message. Unlike the neighbouring ids, this
     * resource name has no mandatory part, and the reference must match the declared id exactly.
     */
    fun checkScadenzaCollaudo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkScadenzaCollaudo(model) != null) {
            context.resources.getString(R.string.scadenza_collaudo_error_message)
        } else {
            ""
        }

    fun checkEstinguente(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkEstinguente(model) != null) {
            context.resources.getString(R.string.estinguente_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Resource ids come from the generated R class, so a reference to a string that is not
     * declared fails the build rather than failing at run time in getString.
     */
    fun checkCapacita(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkCapacita(model) != null) {
            context.resources.getString(R.string.capacita_mandatory_error_message)
        } else {
            ""
        }

    fun checkControlloMiscelatore(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkControlloMiscelatore(model) != null) {
            context.resources.getString(R.string.controllo_miscelatore_mandatory_error_message)
        } else {
            ""
        }

    fun checkAnta(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnta(model) != null) {
            context.resources.getString(R.string.anta_mandatory_error_message)
        } else {
            ""
        }

    fun checkScrocchi(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkScrocchi(model) != null) {
            context.resources.getString(R.string.scrocchi_mandatory_error_message)
        } else {
            ""
        }

    /**
     * checkMarchioCE and checkMarcatoCe (further down) are different functions, each paired with
     * its own validator member and resource. Keep each pairing as it is when editing.
     */
    fun checkMarchioCE(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkMarchioCE(model) != null) {
            context.resources.getString(R.string.marchio_ce_mandatory_error_message)
        } else {
            ""
        }

    fun checkDoppioOperatore(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkDoppioOperatore(model) != null) {
            context.resources.getString(R.string.doppio_operatore_mandatory_error_message)
        } else {
            ""
        }

    /**
     * The ultima and prossima revisione checks are separate. This object compares nothing across
     * fields, and each function reports only what its own validator call returns.
     */
    fun checkUltimaRevisione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUltimaRevisione(model) != null) {
            context.resources.getString(R.string.ultima_revisione_mandatory_error_message)
        } else {
            ""
        }

    fun checkProssimaRevisione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProssimaRevisione(model) != null) {
            context.resources.getString(R.string.prossima_revisione_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Same pattern for the collaudo pair: a non-null answer from the validator selects
     * ultimo_collaudo_mandatory_error_message, and null gives the empty string.
     */
    fun checkUltimoCollaudo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUltimoCollaudo(model) != null) {
            context.resources.getString(R.string.ultimo_collaudo_mandatory_error_message)
        } else {
            ""
        }

    fun checkProssimoCollaudo(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProssimoCollaudo(model) != null) {
            context.resources.getString(R.string.prossimo_collaudo_mandatory_error_message)
        } else {
            ""
        }

    fun checkRicarica(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkRicarica(model) != null) {
            context.resources.getString(R.string.ricarica_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Ultima and prossima sanificazione each have their own check and message, so a model can show
     * zero, one or two of these texts.
     */
    fun checkUltimaSanificazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUltimaSanificazione(model) != null) {
            context.resources.getString(R.string.ultima_sanificazione_mandatory_error_message)
        } else {
            ""
        }

    fun checkProssimaSanificazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProssimaSanificazione(model) != null) {
            context.resources.getString(R.string.prossima_sanificazione_mandatory_error_message)
        } else {
            ""
        }

    /**
     * The two filter checks are independent in the same way: the production check and the expiry
     * check below can each fail or pass on their own.
     */
    fun checkProduzioneFiltro(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProduzioneFiltro(model) != null) {
            context.resources.getString(R.string.produzione_filtro_mandatory_error_message)
        } else {
            ""
        }

    fun checkScadenzaFiltro(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkScadenzaFiltro(model) != null) {
            context.resources.getString(R.string.scadenza_filtro_mandatory_error_message)
        } else {
            ""
        }

    fun checkAdescante(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAdescante(model) != null) {
            context.resources.getString(R.string.adescante_mandatory_error_message)
        } else {
            ""
        }

    fun checkMisuratorePortata(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkMisuratorePortata(model) != null) {
            context.resources.getString(R.string.misuratore_portata_mandatory_error_message)
        } else {
            ""
        }

    fun checkUltimaManutenzione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkUltimaManutenzione(model) != null) {
            context.resources.getString(R.string.ultima_manutenzione_mandatory_error_message)
        } else {
            ""
        }

    fun checkCodiceProdotto(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkCodiceProdotto(model) != null) {
            context.resources.getString(R.string.codice_prodotto_mandatory_error_message)
        } else {
            ""
        }

    /**
     * A non-null answer gives quantita_mandatory_error_message. Which values are acceptable, such
     * as zero or blank, is decided entirely inside PresidioValidator.checkQuantita.
     */
    fun checkQuantita(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkQuantita(model) != null) {
            context.resources.getString(R.string.quantita_mandatory_error_message)
        } else {
            ""
        }

    fun checkAnnoInstallazione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnnoInstallazione(model) != null) {
            context.resources.getString(R.string.anno_installazione_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Presenti and necessari are two validator calls with two messages, so both can be shown for
     * the same model.
     */
    fun checkAnticadutaPresenti(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnticadutaPresenti(model) != null) {
            context.resources.getString(R.string.anticaduta_presenti_mandatory_error_message)
        } else {
            ""
        }

    fun checkAnticadutaNecessari(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAnticadutaNecessari(model) != null) {
            context.resources.getString(R.string.anticaduta_necessari_mandatory_error_message)
        } else {
            ""
        }

    fun checkTipoProtezioni(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkTipoProtezioni(model) != null) {
            context.resources.getString(R.string.tipo_protezioni_mandatory_error_message)
        } else {
            ""
        }

    fun checkApertura(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkApertura(model) != null) {
            context.resources.getString(R.string.apertura_mandatory_error_message)
        } else {
            ""
        }

    fun checkMarcatoCe(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkMarcatoCe(model) != null) {
            context.resources.getString(R.string.marcato_ce_mandatory_error_message)
        } else {
            ""
        }

    fun checkFunzionamento(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkFunzionamento(model) != null) {
            context.resources.getString(R.string.funzionamento_mandatory_error_message)
        } else {
            ""
        }

    fun checkColore(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkColore(model) != null) {
            context.resources.getString(R.string.colore_mandatory_error_message)
        } else {
            ""
        }

    /**
     * The three bombolina checks (marca, peso, dimensione) each read their own resource. A caller
     * that shows all of them gets up to three separate strings.
     */
    fun checkBombolinaMarca(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkBombolinaMarca(model) != null) {
            context.resources.getString(R.string.bombolina_marca_mandatory_error_message)
        } else {
            ""
        }

    fun checkBombolinaPeso(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkBombolinaPeso(model) != null) {
            context.resources.getString(R.string.bombolina_peso_mandatory_error_message)
        } else {
            ""
        }

    fun checkBombolinaDimensione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkBombolinaDimensione(model) != null) {
            context.resources.getString(R.string.bombolina_dimensione_mandatory_error_message)
        } else {
            ""
        }

    fun checkTempoApertura(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkTempoApertura(model) != null) {
            context.resources.getString(R.string.tempo_apertura_mandatory_error_message)
        } else {
            ""
        }

    fun checkProvaApertura(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProvaApertura(model) != null) {
            context.resources.getString(R.string.prova_apertura_mandatory_error_message)
        } else {
            ""
        }

    fun checkIntegritaStruttura(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkIntegritaStruttura(model) != null) {
            context.resources.getString(R.string.integrita_struttura_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Reads progetto_error_mandatory_message. Its word order differs from the other ids, and the
     * reference must match the declared resource name exactly or R will not contain it.
     */
    fun checkProgetto(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkProgetto(model) != null) {
            context.resources.getString(R.string.progetto_error_mandatory_message)
        } else {
            ""
        }

    fun checkManuale(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkManuale(model) != null) {
            context.resources.getString(R.string.manuale_mandatory_error_message)
        } else {
            ""
        }

    fun checkCollegamento(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkCollegamento(model) != null) {
            context.resources.getString(R.string.collegamento_mandatory_error_message)
        } else {
            ""
        }

    fun checkRegistro(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkRegistro(model) != null) {
            context.resources.getString(R.string.registro_mandatory_error_message)
        } else {
            ""
        }

    /**
     * checkAltezza and checkAltezzaErogatore (further down) call different validator members and
     * return different resources, even though both names refer to a height.
     */
    fun checkAltezza(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAltezza(model) != null) {
            context.resources.getString(R.string.altezza_mandatory_error_message)
        } else {
            ""
        }

    fun checkPressione(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkPressione(model) != null) {
            context.resources.getString(R.string.pressione_mandatory_error_message)
        } else {
            ""
        }

    fun checkTipoImpianto(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkTipoImpianto(model) != null) {
            context.resources.getString(R.string.tipo_impianto_mandatory_error_message)
        } else {
            ""
        }

    fun checkValvolaDiametro(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkValvolaDiametro(model) != null) {
            context.resources.getString(R.string.valvola_diametro_mandatory_error_message)
        } else {
            ""
        }

    fun checkValvolaAttacco(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkValvolaAttacco(model) != null) {
            context.resources.getString(R.string.valvola_attacco_mandatory_error_message)
        } else {
            ""
        }

    /**
     * From this check onward several resources carry a not_valid part instead of mandatory. The
     * mapping works the same way: any non-null validator answer selects the text.
     */
    fun checkFlussostatiQuantita(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkFlussostatiQuantita(model) != null) {
            context.resources.getString(R.string.flussostati_quantita_not_valid_error_message)
        } else {
            ""
        }

    /**
     * Reads n_erogatori_not_valid_error_message whenever checkNumErogatori returns non-null, and
     * the empty string otherwise.
     */
    fun checkNumErogatori(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkNumErogatori(model) != null) {
            context.resources.getString(R.string.n_erogatori_not_valid_error_message)
        } else {
            ""
        }

    fun checkAltezzaErogatore(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkAltezzaErogatore(model) != null) {
            context.resources.getString(R.string.altezza_erogatore_not_valid_error_message)
        } else {
            ""
        }

    /**
     * Any non-null answer from checkBarRilevati returns bar_rilevati_not_valid_error_message. As
     * elsewhere in this object, the error kind is not inspected.
     */
    fun checkBarRilevati(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkBarRilevati(model) != null) {
            context.resources.getString(R.string.bar_rilevati_not_valid_error_message)
        } else {
            ""
        }

    fun checkValvolaPn(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkValvolaPn(model) != null) {
            context.resources.getString(R.string.valvola_pn_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerAttacco(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerAttacco(model) != null) {
            context.resources.getString(R.string.sprinkler_attacco_mandatory_error_message)
        } else {
            ""
        }

    /**
     * Seven sprinkler type checks follow, numbered 1 to 7. Each pairs one validator member with
     * one tipo_N resource, so adding another type needs both a validator function and a new string
     * resource.
     */
    fun checkSprinklerTipo1(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo1(model) != null) {
            context.resources.getString(R.string.tipo_1_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo2(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo2(model) != null) {
            context.resources.getString(R.string.tipo_2_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo3(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo3(model) != null) {
            context.resources.getString(R.string.tipo_3_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo4(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo4(model) != null) {
            context.resources.getString(R.string.tipo_4_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo5(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo5(model) != null) {
            context.resources.getString(R.string.tipo_5_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo6(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo6(model) != null) {
            context.resources.getString(R.string.tipo_6_mandatory_error_message)
        } else {
            ""
        }

    fun checkSprinklerTipo7(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkSprinklerTipo7(model) != null) {
            context.resources.getString(R.string.tipo_7_mandatory_error_message)
        } else {
            ""
        }

    /**
     * The last mapping: any non-null answer from checkRicambi returns
     * ricambi_presenti_mandatory_error_message.
     */
    fun checkRicambi(model: PresidioDomainModel, context: Context): String =
        if (PresidioValidator.checkRicambi(model) != null) {
            context.resources.getString(R.string.ricambi_presenti_mandatory_error_message)
        } else {
            ""
        }
}
