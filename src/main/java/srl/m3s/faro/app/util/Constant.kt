package srl.m3s.faro.app.util

object Constant {

    const val TIPO_MISURA = "TIPO_MISURA"
    const val CLIENTE = "CLIENTE"
    /**
     * The stored key is "SUCCURSALE", not the constant's name; anything that reads or writes this
     * key by its literal string must use that value.
     */
    const val SEDE = "SUCCURSALE"
    const val CLASSE_RISCHIO = "CLASSE_RISCHIO"

    /**
     * Utils.showErrorAndFinish compares messages with this text by equality and, on a match, shows
     * no dialog and leaves the activity open, so any change to the wording changes which errors
     * are handled that way.
     */
    const val SERVER_ERROR_MESSAGE = "Si è verificato un errore. Riprovare. Se l'errore persiste, contattare il supporto tecnico."

    const val LOCATION_REQUEST_CODE = 101

    /**
     * Results are told apart by these codes, so all request codes here, LOCATION_REQUEST_CODE
     * included, must stay distinct from each other.
     */
    const val REQUEST_SYNC_CODE = 1234567
    const val REQUEST_UPDATE_QR_CODE = 1234568
    const val REQUEST_SYNC_AND_UPDATE_QR_CODE = 1234569

    /**
     * Patterns for SimpleDateFormat. Utils.fromDateInStringToDate parses with DATE_FORMAT, while
     * DateUtils writes and reads "dd/MM/yyyy" literally; the two agree only while this value stays
     * the same.
     */
    const val DATETIME_FORMAT = "dd/MM/yyyy HH:mm"
    const val DATE_FORMAT = "dd/MM/yyyy"

    //chiave per accedere l'id dell'attività (es.magazzino,controllo libero) dai dati passati tra activity
    const val ID_ATTIVITA_KEY = "ID_ATTIVITA_KEY"
    //chiave per accedere il nome del magazzino (per cui si inseriscono le misure) dai dati passati tra activity
    const val NOME_MAGAZZINO_KEY = "NOME_MAGAZZINO_KEY"
    //chiave per accedere il nome del cliente dai dati passati tra activity per il rapporto
    const val RAPPORTO_NOME_CLIENTE_KEY = "RAPPORTO_NOME_CLIENTE_KEY"
    //chiave per accedere il cognome del cliente dai dati passati tra activity per il rapporto
    const val RAPPORTO_COGNOME_CLIENTE_KEY = "RAPPORTO_COGNOME_CLIENTE_KEY"
    //chiave per accedere l'id della sede dai dati passati tra activity
    const val ID_SEDE_KEY = "ID_SEDE_KEY"
    //chiave per accedere il flag che indica se l'attività da svolgere è un controllo libero dai dati passati tra activity
    const val IS_CONTROLLO_LIBERO_KEY = "IS_CONTROLLO_LIBERO_KEY"
    //chiave per accedere il flag che indica se la ricerca dei qrcode da associare al magazzino è avvenuta in modalità camera o bluetooth.
    //N.B. Modalità Bluetooth significa UNA SOLA lettura/centralina
    const val IS_A_CENSIMENTO_MASSIVO_KEY = "IS_A_CENSIMENTO_MASSIVO_KEY"
    //chiave per accedere /dai dati passati tra activity e dalle intent per l'AttivitaLibera e l'AttivitaInterna
    const val PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY = "PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY"
    const val TIPO_PRESIDIO_KEY = "TIPO_PRESIDIO_KEY"
    const val CODICE_QR_KEY = "CODICE_QR_KEY"
    const val TIPO_ATTIVITA_KEY = "TIPO_ATTIVITA_KEY"


    // flag che determina se la rilevazione dell'umidità debba esser fatta. Il flag andrà a false nei casi in cui non è possibile prendere
    // l'umidità come ad es. nei sensori con uscita a relè
    const val RILEVAZIONE_UMIDITA_ABILITATA = false

    /***
     **      PREFERENCES KEYS (shared preferences)
     ***/
    const val PREF_KEY_SCADENZE_PRESIDI = "PREF_KEY_SCADENZE_PRESIDI"
    /**
     * These values are the names data is saved under in shared preferences; changing one leaves
     * data already saved under the old name unread on installed devices.
     */
    const val PREF_KEY_TOKEN = "PREF_KEY_TOKEN"
    const val PREF_KEY_USERNAME = "PREF_KEY_USERNAME"
    const val PREF_KEY_TIPO_UTENTE = "PREF_KEY_TIPO_UTENTE"
    const val PREF_KEY_SOGLIA_BASSA = "PREF_KEY_SOGLIA_BASSA"
    const val PREF_KEY_SOGLIA_ALTA = "PREF_KEY_SOGLIA_ALTA"
    const val PREF_KEY_NUM_LETTURE_PER_MEDIA = "PREF_KEY_NUM_LETTURE_PER_MEDIA"
    const val PREF_KEY_NUOVI_PRESIDI_ON_SERVER = "PREF_KEY_NUOVI_PRESIDI_ON_SERVER"
    const val PREF_KEY_PERMESSO_CONTROLLO = "PREF_KEY_PERMESSO_CONTROLLO"
    const val PREF_KEY_PERMESSO_SORVEGLIANZA = "PREF_KEY_PERMESSO_SORVEGLIANZA"
    const val PREF_KEY_PERMESSO_CENSIMENTO = "PREF_KEY_PERMESSO_CENSIMENTO"
    const val PREF_KEY_PERMESSO_ATTIVITA_INTERNA = "PREF_KEY_PERMESSO_ATTIVITA_INTERNA"
    const val PREF_KEY_NUMERO_CREDITI_CONTROLLO = "PREF_KEY_NUMERO_CREDITI_CONTROLLO"
    const val PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA = "PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA"
    const val PREF_KEY_NUMERO_CREDITI_MISURA = "PREF_KEY_NUMERO_CREDITI_MISURA"
    const val PREF_KEY_ARCHIVIO_CLIENTI = "PREF_KEY_ARCHIVIO_CLIENTI" //lista degli id dei clienti dell'archivio del tecnico (array di interi)
    /**
     * The saved key is "PREF_KEY_TIMESTAMP_SERVER", without the suffix in the constant name; the
     * value is in seconds, the unit Utils.isAndroidClockCorrect and Utils.fromTimestampToDateStr
     * expect.
     */
    const val PREF_KEY_TIMESTAMP_SERVER_SECONDS = "PREF_KEY_TIMESTAMP_SERVER" // il timestamp restituito dal server in secondi
    const val PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG = "PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG"

    const val PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE = "PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE" //Stringa con oggetto json che contiene l'ultima risposta dalla chiamata listPresidiSedeByTipo
    const val PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE = "PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE" //qrcode passato quando si aprì la prima volta la lista controllo_libero.Serve tener traccia per capire se si aprì la lista qr code partendo da uno cliccato sulla lista oppure no
    const val PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE = "PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE" //Stringa con oggetto json che contiene l'ultima risposta dalla chiamata listPresidiSedeByTipo e ottenuti dal server perchè NON censiti (popolato solo durante il censimento libero)
    const val PREF_KEY_CURRENT_DATA_DOY = "PREF_KEY_CURRENT_DATA_DOY" //day of year corrente, utile a capire se sono trascorsi i giorni dalla sincronizzazione della lista di controllo_libero e quindi se è necessario scaricare la richiesta http
    const val PREF_KEY_PRESIDIO_SEDE_CENSITO = "PREF_KEY_PRESIDIO_SEDE_CENSITO" //json con gli ultimi dati del presidio censito (listaControlloLibero.censimentoLibereSuccess), serve a sapere quale coordinate l'ultimo presidio censito

    const val PREF_KEY_ATTIVITA_APERTA = "PREF_KEY_ATTIVITA_APERTA" //chiave per accedere l'attività attualmente aperta (serve per capire se ho aperto un controllo, una sorveglianza, ecc... e quindi è come se fosse un flag per affermare che è in corso un'attività). Della stringa contenuta nella sharedPreferences con questa chiave si fa il .toUpperCase() e si può confrontare con i valori di "WORKFLOW_TYPE_XXX"
    const val PREF_SHOW_OFFLINE_MESSAGE = "PREF_SHOW_OFFLINE_MESSAGE" //chiave che indica se si dovrà visualizzare il messaggio "hai la versione offline e dovrai sincronizzare l'app"
    const val PREF_SAVED_QRCODE = "PREF_SAVED_QRCODE" //qr code salvato al momento dell'apertura di un'attività per poi poter essere caricato nelle shared preferences alla ripresa del polling di controllo_libero
    const val PREF_KEY_ATTIVITA_INTERNA_NAME = "PREF_KEY_ATTIVITA_INTERNA_NAME" //nome dell'attività interna corrente (da popolare alla creazione/ripresa dell'attività interna e da svuotare a fine attività interna)
    const val PREF_KEY_ID_ATTIVITA_LIBERA = "PREF_KEY_ID_ATTIVITA_LIBERA" //id dell'attività aperta da tecnico in questione (Il client lo passa al server per salvare le misure effettuate nell'ambito di quella specifica attività)

    const val PREF_KEY_CENSIMENTO_LIBERO_SEDE= "PREF_KEY_CENSIMENTO_LIBERO_SEDE"

    const val ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE = 15
    const val ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE = 15


    /** tipi di attività, nella shared preferences si salverà lo "switch" e si dovrà fare ".toUpperCase()" per poter confrontare con i valori qui sotto se sta facendo un controllo giù oppure no **/
    const val WORKFLOW_TYPE_CONTROLLO_PROGRAMMATO = "CONTROLLO_PROGRAMMATO"
    /**
     * Every value in this group is upper case because the stored activity name is upper-cased
     * before being compared with them; a value containing a lower-case letter could never match.
     */
    const val WORKFLOW_TYPE_CONTROLLO_LIBERO = "CONTROLLO_LIBERO"
    const val WORKFLOW_TYPE_CAMBIO_QRCODE = "CAMBIO_QRCODE"
    const val WORKFLOW_TYPE_ISPEZIONE = "ISPEZIONE"
    const val WORKFLOW_TYPE_CENSIMENTO_PROGRAMMATO = "CENSIMENTO_PROGRAMMATO"
    const val WORKFLOW_TYPE_CENSIMENTO_LIBERO = "CENSIMENTO_LIBERO"
    const val WORKFLOW_TYPE_SOSTITUZIONE = "SOSTITUZIONE"
    const val WORKFLOW_TYPE_CONTROLLO_PRESIDIO_SINGOLO = "CONTROLLO_PRESIDIO_SINGOLO"
    const val WORKFLOW_TYPE_MAGAZZINO = "MAGAZZINO"

    /************* FINE PREFERENCES KEYS *******************/

}
