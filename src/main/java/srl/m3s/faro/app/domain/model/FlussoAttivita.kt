package srl.m3s.faro.app.domain.model

/**
 * Enumerazione delle tipologie di flusso attività supportate dall'app.
 *
 * Ogni entry rappresenta una combinazione di [TipoAttivita] e modalita (programmato / libera):
 * - **CENSIMENTO_PROGRAMMATO**
 * - **CENSIMENTO_MULTIPLO** — censimento massivo.
 * - **CENSIMENTO_LIBERO**
 * - **CONTROLLO_PROGRAMMATO**
 * - **CONTROLLO_LIBERO**
 * - **SORVEGLIANZA_PROGRAMMATA**
 * - **SORVEGLIANZA_LIBERA**
 * - **ATTIVITA_INTERNA_PROGRAMMATA**
 *
 * @property tipo     Tipo di attività.
 * @property isLibero True se l'attività è libera, false se programmata.
 * @property massivo  True se il flusso è massivo.
 */
enum class FlussoAttivita(
    val tipo     : TipoAttivita,
    val isLibero : Boolean,
    val massivo  : Boolean = false,
) {
    CENSIMENTO_PROGRAMMATO       (TipoAttivita.CENSIMENTO,       false),
    /**
     * This is the only massive entry; of() reaches it only for a non-free CENSIMENTO.
     */
    CENSIMENTO_MULTIPLO          (TipoAttivita.CENSIMENTO,       false, massivo = true),
    CENSIMENTO_LIBERO            (TipoAttivita.CENSIMENTO,       true),
    CONTROLLO_PROGRAMMATO        (TipoAttivita.CONTROLLO,        false),
    CONTROLLO_LIBERO             (TipoAttivita.CONTROLLO,        true),
    SORVEGLIANZA_PROGRAMMATA     (TipoAttivita.SORVEGLIANZA,     false),
    SORVEGLIANZA_LIBERA          (TipoAttivita.SORVEGLIANZA,     true),
    /**
     * It has no free counterpart.
     */
    ATTIVITA_INTERNA_PROGRAMMATA (TipoAttivita.ATTIVITA_INTERNA, false);

    companion object {
        /**
         * Determina il [FlussoAttivita] da [tipo], [isLibero] e [massivo].
         *
         * @param tipo      Tipo di attività.
         * @param isLibero  True se l'attività è libera.
         * @param massivo   Se true e il tipo e' CENSIMENTO non libero, seleziona il flusso [CENSIMENTO_MULTIPLO].
         * @return Il [FlussoAttivita] corrispondente, oppure null se la combinazione non e' supportata
         *         (es. ATTIVITA_INTERNA con `isLibero=true`).
         */
        fun of(tipo: TipoAttivita, isLibero: Boolean, massivo: Boolean = false): FlussoAttivita? =
            when (tipo) {
                // isLibero is checked before massivo, so CENSIMENTO with both true gives
                // CENSIMENTO_LIBERO, never CENSIMENTO_MULTIPLO.
                TipoAttivita.CENSIMENTO            -> when { isLibero -> CENSIMENTO_LIBERO; massivo -> CENSIMENTO_MULTIPLO; else -> CENSIMENTO_PROGRAMMATO }
                // This type always maps to the free flow, whatever isLibero and massivo say.
                TipoAttivita.CENSIMENTO_LIBERO     -> CENSIMENTO_LIBERO
                // massivo only matters for CENSIMENTO; other types ignore it.
                TipoAttivita.CONTROLLO             -> if (isLibero) CONTROLLO_LIBERO else CONTROLLO_PROGRAMMATO
                TipoAttivita.SORVEGLIANZA          -> if (isLibero) SORVEGLIANZA_LIBERA else SORVEGLIANZA_PROGRAMMATA
                // A free internal activity has no entry, so it returns null, like any type not
                // listed.
                TipoAttivita.ATTIVITA_INTERNA      -> if (isLibero) null else ATTIVITA_INTERNA_PROGRAMMATA
                else                               -> null
            }
    }
}
