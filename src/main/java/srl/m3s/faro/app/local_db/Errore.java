/*
 * Decodes error codes into immutable, serializable triples of code, description and suggested
 * remedy. Codes 001 to 020 cover authentication and request parameter problems, 999 an internal
 * Android error, and the 9xx codes conditions detected by the app. decode builds a fresh Errore on
 * every call, and any code it does not recognise ends in the generic 099 record.
 */
package srl.m3s.faro.app.local_db;

import java.io.Serializable;

public class Errore implements Serializable {


    /**
     * These public final fields are set once in the constructor and the class has no setters, so
     * each instance keeps the values it was built with.
     */
    public final String codice;
    public final String descrizione;
    public final String soluzione;


    /**
     * Stores the three strings as given, with no checks, so any of them may be null.
     */
    public Errore( String codice, String descrizione, String soluzione ) {
        this.codice = codice;
        this.descrizione = descrizione;
        this.soluzione = soluzione;
    }


    // Decode Error by Code
    public static Errore decode(final String codice) {

        // A String switch calls hashCode first, so a null codice throws NullPointerException
        // instead of reaching the generic fallback. Matching is exact: "1" or "01" does not match
        // "001" and ends in 099.
        switch( codice ) {

            case "001":
                return new Errore( codice,
                        "Username e/o password non presenti!" ,
                        "Verificare la presenza parametri username e password.");

            case "002":
                return new Errore( codice,
                        "Credenziali non valide" ,
                        "Verificare la correttezza dei parametri username e password.");

            case "003":
                return new Errore( codice,
                        "Token di accesso non presente" ,
                        "Assicurarsi di avere richiesto il token con il metodo auth / login");

            case "004":
                return new Errore( codice,
                        "Token di accesso non valido" ,
                        "Verificare la validità del paramentro token");

            case "005":
                return new Errore( codice,
                        "Token scaduto" ,
                        "Procedere ad un nuovo scaricamento per accedere alla schermata di Login");

            case "006":
                return new Errore( codice,
                        "Metodo non riconosciuto" ,
                        "Assicurarsi di avere richiesto un metodo accettato dal webservice");

            case "007":
                return new Errore( codice,
                        "Id sede non presente" ,
                        "Verificare la presenza del parametro \"sede\"");

            case "008":
                return new Errore( codice,
                        "Id sede non valido" ,
                        "\tVerificare la correttezza del parametro \"sede\"");

            case "009":
                return new Errore( codice,
                        "Codice non presente" ,
                        "Verificare la presenza del parametro \"codice\"");

            case "010":
                return new Errore( codice,
                        "Codice non valido" ,
                        "Verificare la correttezza del parametro \"codice\"");

            case "011":
                return new Errore( codice,
                        "Misurazione non presente" ,
                        "Verificare la presenza del parametro \"misurazione\"");

            case "012":
                return new Errore( codice,
                        "Misurazione non valida" ,
                        "Verificare la correttezza del parametro \"misurazione\"");

            case "013":
                return new Errore( codice,
                        "Latitudine non presente" ,
                        "Verificare la presenza del parametro \"lat\"");

            case "014":
                return new Errore( codice,
                        "Latitudine non valida" ,
                        "Verificare la correttezza del parametro \"lat\"");

            case "015":
                return new Errore( codice,
                        "Longitudine non presente" ,
                        "Verificare la presenza del parametro \"lng\"");

            case "016":
                return new Errore( codice,
                        "Longitudine non valida" ,
                        "Verificare la correttezza del parametro \"lng\"");

            case "017":
                return new Errore( codice,
                        "Ubicazione elemento non presente" ,
                        "Verificare la correttezza del parametro \"ubicazione\"");

            case "018":
                return new Errore( codice,
                        "Ubicazione elemento non valida" ,
                        "Verificare la correttezza del parametro \"ubicazione\"");

            case "019":
                return new Errore( codice,
                        "Email non valido" ,
                        "Verificare la correttezza del \"indirizzo email\"");

            case "020":
                return new Errore( codice,
                        "Matricola dispositivo non presente" ,
                        "Verificare la presenza del parametro \"matricola\"");

            // Breaks out of the switch without returning, so "030" gets the same generic 099
            // record as an unknown code, not an Errore carrying 030.
            case "030":
                break;

            // Like every matched case, 999 keeps the input code in the result.
            case "999":
                return new Errore( codice,
                        "Errore interno Android",
                        "Contattare il Supporto");

            // The 9xx codes describe failures found by the app itself, and their descriptions
            // start with "App =>".
            case "901":
                return new Errore( codice,
                        "App => Codice Bolla non presente" ,
                        "Scaricare nuovamente Ritiri e Consegne");

            case "902":
                return new Errore( codice,
                        "App => Codice Pneumatico non presente" ,
                        "Controllare di essere nella bolla corretta");

            case "903":
                return new Errore( codice,
                        "App => Codice Settore non disponibile" ,
                        "Scansionare un altro settore o selezionare un settore dal'elenco");

        }
        // Reached by every unmatched code and by 030. The returned code is 099, not the input, so
        // the result does not carry the original code. Example: decode("042") yields code 099 with
        // both texts set to Errore generico.
        return new Errore( "099", "Errore generico", "Errore generico");
    }
}
