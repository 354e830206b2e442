/*
 * Holds compile-time constants for the remote API: a test flag, a socket timeout, the base URL and
 * the relative path of each server operation. A request URL is formed by appending one of the
 * paths to API_BASE_URL. Paths are grouped by resource, with some nested under a common prefix.
 */
package srl.m3s.faro.app.ui.activity.base;

public class APIEndpoints {
    public static final Boolean IS_TEST = false;

    // Connexion Socket Timeout
    public static final int MY_SOCKET_TIMEOUT_MS = 5000;

    /**
     * Each path below starts with a slash and the base has no trailing one, so API_BASE_URL +
     * API_POST_LOGIN joins them with exactly one separator.
     */
    public static final String API_BASE_URL = "https://server.example/api/index.php/api";

    public static final String API_POST_LOGIN = "/auth/login";
    public static final String API_POST_LOGOUT = "/logout";
    public static final String API_POST_SYNCH = "/sincronizza";
    public static final String API_POST_TIMESTAMP = "/timestamp";
    public static final String API_POST_PRESIDIO_CERCA = "/presidio/cerca";
    public static final String API_POST_CAMBIO_QRCODE = "/sostituzioneQrcode";
    public static final String API_POST_SOSTITUZIONE = "/sostituzionePresidio";
    public static final String API_POST_DATI_PRESIDIO = "/presidio";
    public static final String API_POST_CENSIMENTO = "/censimento";
    public static final String API_POST_PRESIDIO_UPSERT = "/presidio/upsert";
    public static final String API_POST_SORVEGLIANZA = "/sorveglianza";
    public static final String API_POST_UMIDITA = "/umidita";
    public static final String API_POST_CONTROLLO = "/controllo";
    public static final String API_POST_LISTINO_CLIENTE = "/listinoCliente";
    public static final String API_POST_CERTIFICA_MISURA = "/certifica";
    public static final String API_POST_PRESIDIO_MISURA = "/presidio/misura";
    public static final String API_POST_SOSPENDI_ATTIVITA = "/sospendiAttivita";
    public static final String API_POST_CHIUDI_ATTIVITA = "/chiudiAttivita";
    public static final String API_POST_RICHIEDI_INVIO_CERTIFICATO = "/certificato";
    public static final String API_POST_RAPPORTO = "/rapporto";
    /**
     * Shares its path with API_POST_RAPPORTO, so both constants address the same endpoint.
     */
    public static final String API_POST_RICHIEDI_INVIO_RAPPORTO = "/rapporto";
    public static final String API_POST_PRESIDI_ATTIVITA = "/presidiAttivita";
    public static final String API_POST_GET_CODICI = "/getCodici";
    public static final String API_POST_ATTIVITA_INTERNA = "/interna";
    public static final String API_POST_PRESIDI = "/presidi";
    /**
     * These are sub-paths under /presidi, each a separate endpoint and not a parameter of
     * API_POST_PRESIDI.
     */
    public static final String API_POST_PRESIDI_RICEVUTI = "/presidi/ricevuti";
    public static final String API_POST_PRESIDI_VERIFICA_NUOVI = "/presidi/verifica_nuovi";
    public static final String API_POST_PRESIDI_SEDE = "/presidiSede";
    public static final String API_POST_PRESIDI_SEDE_DA_CENSIRE = "/dacensireSede";
}
