/*
 * Maps error code strings to CustomError objects that carry the code, a description and a
 * suggested solution, all in Italian. The static decode method is the only factory with fixed
 * texts. It handles server codes "001" to "020", app codes "901" to "903" and "999". Any other
 * code, including "030", yields a generic "099" error. The public constructor builds arbitrary
 * errors, and the three final String fields make each instance immutable.
 */
package srl.m3s.faro.app.helper;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Implements Serializable with only String fields, so the whole object is serialized with no
 * custom logic.
 */
public class CustomError implements Serializable {

    /**
     * Stays the code that was decoded for each known case; it becomes "099" only on the generic
     * fallback path.
     */
    public final String codice;
    public final String descrizione;
    public final String soluzione;

    /**
     * Stores the values as given, with no null or format checks, so callers can build errors
     * outside the decode table.
     */
    public CustomError(
            final String codice,
            final String descrizione,
            final String soluzione)
    {
        this.codice = codice;
        this.descrizione = descrizione;
        this.soluzione = soluzione;
    }

    /**
     * Matches the exact string, so "1" or " 001" do not match "001" and fall through to the
     * generic "099" error; a null argument makes the switch throw NullPointerException.
     */
    public static CustomError decode(@NonNull final String codice) {

        // Each listed case returns right away, so the switch only falls past its end for unlisted
        // codes or for a case that breaks.
        switch (codice) {
            case "999":
                return new CustomError(
                        codice,
                        "Errore interno Android",
                        "Contattare il Supporto"
                );
            case "001":
                return new CustomError(
                        codice,
                        "Username e/o password non presenti!",
                        "Verificare la presenza parametri username e password."
                );
            case "002":
                return new CustomError(
                        codice,
                        "Credenziali non valide",
                        "Verificare la correttezza dei parametri username e password."
                );
            case "003":
                return new CustomError(
                        codice,
                        "Token di accesso non presente",
                        "Assicurarsi di avere richiesto il token con il metodo auth / login"
                );
            case "004":
                return new CustomError(
                        codice,
                        "Token di accesso non valido",
                        "Verificare la validità del paramentro token"
                );
            case "005":
                return new CustomError(
                        codice,
                        "Token scaduto",
                        "Procedere ad un nuovo scaricamento per accedere alla schermata di Login"
                );
            case "006":
                return new CustomError(
                        codice,
                        "Metodo non riconosciuto",
                        "Assicurarsi di avere richiesto un metodo accettato dal webservice"
                );
            case "007":
                return new CustomError(
                        codice,
                        "Id sede non presente",
                        "Verificare la presenza del parametro \"sede\""
                );
            case "008":
                return new CustomError(
                        codice,
                        "Id sede non valido",
                        "\tVerificare la correttezza del parametro \"sede\""
                );
            case "009":
                return new CustomError(
                        codice,
                        "Codice non presente",
                        "Verificare la presenza del parametro \"codice\""
                );
            case "010":
                return new CustomError(
                        codice,
                        "Codice non valido",
                        "Verificare la correttezza del parametro \"codice\""
                );
            case "011":
                return new CustomError(
                        codice,
                        "Misurazione non presente",
                        "Verificare la presenza del parametro \"misurazione\""
                );
            case "012":
                return new CustomError(
                        codice,
                        "Misurazione non valida",
                        "Verificare la correttezza del parametro \"misurazione\""
                );
            case "013":
                return new CustomError(
                        codice,
                        "Latitudine non presente",
                        "Verificare la presenza del parametro \"lat\""
                );
            case "014":
                return new CustomError(
                        codice,
                        "Latitudine non valida",
                        "Verificare la correttezza del parametro \"lat\""
                );
            case "015":
                return new CustomError(
                        codice,
                        "Longitudine non presente",
                        "Verificare la presenza del parametro \"lng\""
                );
            case "016":
                return new CustomError(
                        codice,
                        "Longitudine non valida",
                        "Verificare la correttezza del parametro \"lng\""
                );
            case "017":
                return new CustomError(
                        codice,
                        "Ubicazione elemento non presente",
                        "Verificare la correttezza del parametro \"ubicazione\""
                );
            case "018":
                return new CustomError(
                        codice,
                        "Ubicazione elemento non valida",
                        "Verificare la correttezza del parametro \"ubicazione\""
                );
            case "019":
                return new CustomError(
                        codice,
                        "Email non valido",
                        "Verificare la correttezza del \"indirizzo email\""
                );
            case "020":
                return new CustomError(
                        codice,
                        "Matricola dispositivo non presente",
                        "Verificare la presenza del parametro \"matricola\""
                );

            // Breaks out instead of returning, so "030" reaches the generic "099" fallback below,
            // the same as an unknown code.
            case "030":

                break;

            // custom
            case "901":
                return new CustomError(
                        codice,
                        "App => Codice Bolla non presente",
                        "Scaricare nuovamente Ritiri e Consegne"
                );
            case "902":
                return new CustomError(
                        codice,
                        "App => Codice Pneumatico non presente",
                        "Controllare di essere nella bolla corretta"
                );
            case "903":
                return new CustomError(
                        codice,
                        "App => Codice Settore non disponibile",
                        "Scansionare un altro settore o selezionare un settore dal'elenco"
                );
        }

        // Returns a fresh object for every unmatched code and replaces the input code with "099",
        // so callers cannot recover the original code from the result.
        return new CustomError(
                "099",
                "Errore generico",
                "Errore generico"
        );

    }

}
