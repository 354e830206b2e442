package srl.m3s.faro.app.domain.model

import java.io.Serializable

/**
 * Rappresenta una domanda della checklist con la risposta "anomalia" e le azioni da intraprendere
 * differenziate per le tre fasi operative: Censimento, Controllo e Sorveglianza.
 *
 * Ogni fase ha due campi:
 * - **Stato**
 * - **Azione** : operazione da eseguire
 *
 * @property siglaPresidio           Sigla del presidio a cui la domanda appartiene.
 * @property idDomanda               Identificatore della domanda.
 * @property domanda                 Testo della domanda della checklist.
 * @property rispostaAnomale         Risposta che segnala un'anomalia.
 * @property statoCensimento         Stato in fase Censimento; può essere null.
 * @property azioneCensimento        Azione da eseguire in fase Censimento; può essere null.
 * @property statoControllo          Stato in fase Controllo; può essere null.
 * @property azioneControllo         Azione da eseguire in fase Controllo; può essere null.
 * @property statoSorveglianza       Stato in fase Sorveglianza; può essere null.
 * @property azioneSorveglianza      Azione da eseguire in fase Sorveglianza; può essere null.
 */
class ChecklistDomandaDomainModel(
    val siglaPresidio      : String,
    val idDomanda          : Int,
    val domanda            : String,
    val rispostaAnomale    : String,
    val statoCensimento    : String?,
    val azioneCensimento   : String?,
    val statoControllo     : String?,
    val azioneControllo    : String?,
    val statoSorveglianza  : String?,
    val azioneSorveglianza : String?
) : Serializable
