/*
 * Gathers the app's fixed values in one place: preference keys, keys for values put and read
 * elsewhere, date patterns, request codes, day limits and a feature switch. It also holds enums
 * that convert between their constants and the strings or integers those constants are written as.
 * Every enum pairs a method producing the written form with a parser. Each parser returns a
 * fallback constant for text or numbers it does not recognise rather than failing, so an unknown
 * input looks the same as that fallback. Round trips hold under the conditions noted on each enum.
 */
package srl.m3s.faro.app.helper;

import android.content.Context;

import srl.m3s.faro.app.R;

public class Constant {

    /**
     * REQUEST_NEW_LOGIN, REQUEST_SYNCH_CODE and REQUEST_UPDATE_QR_CODE use other values, so code
     * comparing request codes can tell all four apart.
     */
    public static final int LOCATION_REQUEST_CODE = 101;

    /**
     * The string value, not the constant name, is the key stored on the device, so changing a
     * value leaves anything already saved under the old key unreachable.
     */
    public static final String PREF_KEY_TOKEN = "PREF_KEY_TOKEN";
    public static final String PREF_KEY_CURRENT_DATA_DOY = "PREF_KEY_CURRENT_DATA_DOY";
    public static final String PREF_KEY_ATTIVITA_INTERNA_NAME = "PREF_KEY_ATTIVITA_INTERNA_NAME";
    public static final String PREF_KEY_NUMERO_CREDITI_MISURA = "PREF_KEY_NUMERO_CREDITI_MISURA";
    public static final String PREF_KEY_NUMERO_CREDITI_CONTROLLO = "PREF_KEY_NUMERO_CREDITI_CONTROLLO";
    public static final String PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA = "PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA";
    public static final String PREF_KEY_SOGLIA_BASSA = "PREF_KEY_SOGLIA_BASSA";
    public static final String PREF_KEY_SOGLIA_ALTA = "PREF_KEY_SOGLIA_ALTA";
    public static final String PREF_KEY_NUM_LETTURE_PER_MEDIA = "PREF_KEY_NUM_LETTURE_PER_MEDIA";
    public static final String PREF_KEY_TIPO_UTENTE = "PREF_KEY_TIPO_UTENTE";
    public static final String PREF_KEY_USERNAME = "PREF_KEY_USERNAME";
    public static final String PREF_KEY_TIMESTAMP_LAST_SYNCH = "PREF_KEY_TIMESTAMP_LAST_SYNCH";
    /**
     * The stored key lacks the _SECONDS suffix of the constant's name; lookups go by the string,
     * so the two need not match.
     */
    public static final String PREF_KEY_TIMESTAMP_SERVER_SECONDS = "PREF_KEY_TIMESTAMP_SERVER"; // secondi
    public static final String PREF_KEY_USE_FLASH = "PREF_KEY_USE_FLASH";
    public static final String PREF_KEY_PRESIDIO_SEDE_CENSITO = "PREF_KEY_PRESIDIO_SEDE_CENSITO";
    public static final String PREF_KEY_PERMESSO_CENSIMENTO = "PREF_KEY_PERMESSO_CENSIMENTO";
    public static final String PREF_KEY_PERMESSO_CONTROLLO = "PREF_KEY_PERMESSO_CONTROLLO";
    public static final String PREF_KEY_PERMESSO_SORVEGLIANZA = "PREF_KEY_PERMESSO_SORVEGLIANZA";
    public static final String PREF_KEY_PERMESSO_ATTIVITA_INTERNA = "PREF_KEY_PERMESSO_ATTIVITA_INTERNA";
    public static final String PREF_KEY_NUOVI_PRESIDI_ON_SERVER = "PREF_KEY_NUOVI_PRESIDI_ON_SERVER";
    public static final String PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE = "PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE";
    public static final String PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE = "PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE";
    public static final String PREF_KEY_SCADENZE_PRESIDI = "PREF_KEY_SCADENZE_PRESIDI";



    public static final String PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE = "PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE";
    public static final String PREF_KEY_ARCHIVIO_CLIENTI = "PREF_KEY_ARCHIVIO_CLIENTI";
    public static final String PREF_KEY_RAPPORTO_CODICE_CLIENTE = "PREF_KEY_RAPPORTO_CODICE_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_IDATTIVITA_CLIENTE = "PREF_KEY_RAPPORTO_IDATTIVITA_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_RAGIONE_SOCIALE_CLIENTE = "PREF_KEY_RAPPORTO_RAGIONE_SOCIALE_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_INDIRIZZO_CLIENTE = "PREF_KEY_RAPPORTO_INDIRIZZO_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_CITTA_CLIENTE = "PREF_KEY_RAPPORTO_CITTA_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_CAP_CLIENTE = "PREF_KEY_RAPPORTO_CAP_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_PROVINCIA_CLIENTE = "PREF_KEY_RAPPORTO_PROVINCIA_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_TELEFONO_CLIENTE = "PREF_KEY_RAPPORTO_TELEFONO_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_NOME_CLIENTE = "PREF_KEY_RAPPORTO_NOME_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_COGNOME_CLIENTE = "PREF_KEY_RAPPORTO_COGNOME_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_EMAIL_CLIENTE = "PREF_KEY_RAPPORTO_EMAIL_CLIENTE";
    public static final String PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG = "PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG";
    public static final String PREF_KEY_RAPPORTO_PRESIDI = "PREF_KEY_RAPPORTO_PRESIDI";

    /**
     * Written in the pattern letters of java.text.SimpleDateFormat: MM is month and mm is minute,
     * and HH is the 0 to 23 hour. DATETIME_FORMAT gives day, month and year with 24-hour time,
     * while DATETIME_FULL_FORMAT puts the year first and adds seconds.
     */
    public static final String DATETIME_FORMAT = "dd/MM/yyyy HH:mm";
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String DATETIME_FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_YEAR_FORMAT = "yyyy";
    public static final String DATE_MONTH_YEAR_FORMAT = "MM/yyyy";
    /**
     * Each value here must be the same string wherever a value is put under it and read back.
     */
    public static final String CODICE_QR_KEY = "CODICE_QR_KEY";
    public static final String CHECKLIST_KEY = "CHECKLIST_KEY";
    public static final String NOTE_PRECEDENTI_KEY = "NOTE_PRECEDENTI_KEY";
    public static final String CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY = "CONTROLLO_SORVEGLIANZA_PROGRAMMATO_KEY";
    public static final String IS_A_CENSIMENTO_MASSIVO_KEY = "IS_A_CENSIMENTO_MASSIVO_KEY";
    public static final String ID_CLIENTE_KEY = "ID_CLIENTE_KEY";
    public static final String ID_SEDE_KEY = "ID_SEDE_KEY";
    public static final String ID_ATTIVITA_KEY = "ID_ATTIVITA_KEY";
    public static final String TIPO_ATTIVITA_KEY = "TIPO_ATTIVITA_KEY";
    public static final String CLIENTE = "CLIENTE";
    /**
     * The value is SUCCURSALE, not SEDE; code that goes through this constant is unaffected, but
     * anything matching the literal text must use SUCCURSALE.
     */
    public static final String SEDE = "SUCCURSALE";
    public static final String TIPO_MISURA = "TIPO_MISURA";
    public static final String ELEMENTI_CONTROLLATI = "ELEMENTI_CONTROLLATI";
    public static final String CLASSE_RISCHIO = "CLASSE_RISCHIO";
    public static final String UBICAZIONE = "UBICAZIONE";
    public static final String PRESIDI_DA_CENSIRE_KEY = "PRESIDI_DA_CENSIRE_KEY";
    public static final String PRESIDI_CENSITI_KEY = "PRESIDI_CENSITI_KEY";
    public static final String TIPO_PRESIDIO_KEY = "TIPO_PRESIDIO_KEY";
    public static final String SIGLIA_TIPO_PRESIDIO_KEY = "SIGLIA_TIPO_PRESIDIO_KEY";
    public static final String PRESIDI_DA_CENSIRE_FLOW_KEY = "PRESIDI_DA_CENSIRE_FLOW_KEY";
    public static final String PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY = "PRESIDI_DA_CENSIRE_ID_ATTIVITA_KEY";

    public static final String PREF_SHOW_INSTRUCTIONS = "PREF_SHOW_INSTRUCTIONS";
    public static final String PREF_SHOW_OFFLINE_MESSAGE = "PREF_SHOW_OFFLINE_MESSAGE";

    /**
     * These three codes differ from one another and from LOCATION_REQUEST_CODE.
     */
    public static final int REQUEST_NEW_LOGIN = 201;
    public static final int REQUEST_SYNCH_CODE = 1234567;
    public static final int REQUEST_UPDATE_QR_CODE = 1234568;

    public static final String PREF_SAVED_QRCODE = "PREF_SAVED_QRCODE";

    public static final int DATE_SPINNER_PERIOD_IN_YEAR = 15;

    /**
     * Both limits are 15 days but kept as separate constants, so one can change without the other.
     */
    public static final int ULTIMO_CONTROLLO_ATTIVITA_INTERNA_MAX_DAYS_FOR_VALID_STATE = 15;
    public static final int ULTIMO_CONTROLLO_SORVEGLIANZA_MAX_DAYS_FOR_VALID_STATE = 15;


    /**
     * A compile-time boolean constant, so Java copies its value into every class that reads it and
     * may drop code guarded by it. Changing it therefore needs those classes recompiled, not just
     * this one.
     */
    public final static boolean RILEVAZIONE_UMIDITA_ABILITATA = false;

    /**
     * The lowercase text forms come from toString and are parsed by fromStringToEnum; name() still
     * returns the uppercase constant name.
     */
    public static enum TipoUtente {
        TECNICO, VIGILANZA, GENERICO;

        /**
         * Overrides toString, so string concatenation and logging see tecnico, vf or generico;
         * VIGILANZA is written as vf rather than its own name. The default branch cannot be
         * reached with these three constants.
         */
        public String toString()
        {
            String ret = "generico";
            switch (this)
            {
                case TECNICO:
                    ret="tecnico";
                    break;
                case VIGILANZA:
                    ret="vf";
                    break;
                case GENERICO:
                default:
                    ret="generico";
                    break;

            }
            return ret;
        }

        /**
         * Ignores case, so TECNICO, Tecnico and tecnico all give TECNICO. Any text matching none
         * of the three gives GENERICO, so every constant round-trips through toString. str must
         * not be null, since equalsIgnoreCase is called on it.
         */
        public static TipoUtente fromStringToEnum(String str)
        {
            if(str.equalsIgnoreCase("tecnico"))
                return TipoUtente.TECNICO;
            else if(str.equalsIgnoreCase("vf"))
                return TipoUtente.VIGILANZA;
            else if(str.equalsIgnoreCase("generico"))
                return TipoUtente.GENERICO;

            // Same result as the generico branch, so a caller cannot tell unrecognised text from
            // generico.
            return TipoUtente.GENERICO;
        }

    }


    /**
     * A two-state choice stored as an int: daSostiuire is 0 and nuovo is 1; the default branch
     * below cannot be reached with two constants.
     */
    public static enum SostituisciCambioPresidioType {
        daSostiuire, nuovo;

        public int fromEnumToInt()
        {
            switch (this)
            {
                case daSostiuire: return 0;
                case nuovo: return 1;
                default:   return 0;
            }
        }
        /**
         * Matches by calling fromEnumToInt, so the codes are defined in one place. For example, 1
         * gives nuovo, while 0 and any other value, such as 2 or -1, give daSostiuire.
         */
        public static SostituisciCambioPresidioType fromIntToEnum(int type)
        {
            if(type == daSostiuire.fromEnumToInt())
                return daSostiuire;
            else if(type == nuovo.fromEnumToInt())
                return nuovo;
            return daSostiuire;
        }
    }

    /**
     * The text form of each activity is a localized string resource, so the text depends on the
     * device language.
     */
    public static enum TipoAttivita {
        CENSIMENTO, CENSIMENTO_LIBERO, CONTROLLO, SORVEGLIANZA, ATTIVITA_INTERNA, SOSTITUZIONE, ISPEZIONE, CAMBIO_QRCODE, LISTA_PRESIDI_SEDE, PRESA_IN_CARICO;

        /**
         * Every constant has a case, so the empty initial value is returned only for a constant
         * added without one.
         */
        public String fromEnumToString(Context context)
        {
            String ret = "";
            switch (this)
            {
                case CENSIMENTO:
                    ret=context.getResources().getString(R.string.censimento);
                    break;
                case CENSIMENTO_LIBERO:
                    ret=context.getResources().getString(R.string.censimento_libero);
                    break;
                case CONTROLLO:
                    ret=context.getResources().getString(R.string.controllo);
                    break;
                case SORVEGLIANZA:
                    ret=context.getResources().getString(R.string.sorveglianza);
                    break;
                case ATTIVITA_INTERNA:
                    ret=context.getResources().getString(R.string.attivita_interna);
                    break;
                case SOSTITUZIONE:
                    ret=context.getResources().getString(R.string.sostituzione);
                    break;
                case ISPEZIONE:
                    ret=context.getResources().getString(R.string.ispezione);
                    break;
                case CAMBIO_QRCODE:
                    ret=context.getResources().getString(R.string.cambio_qrcode);
                    break;
                case LISTA_PRESIDI_SEDE:
                    ret=context.getResources().getString(R.string.lista_presidi);
                    break;
                case PRESA_IN_CARICO:
                    ret=context.getResources().getString(R.string.presa_in_carico);
                    break;
            }
            return ret;
        }

        /**
         * Checks the resources in declaration order and ignores case, so if two resources have the
         * same text, the first match wins. Text produced under one locale and read under another
         * will not match and falls back to CENSIMENTO. str must not be null.
         */
        public static TipoAttivita fromStringToEnum(Context context,String str)
        {
            if(str.equalsIgnoreCase(context.getResources().getString(R.string.censimento)))
                return TipoAttivita.CENSIMENTO;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.censimento_libero)))
                return TipoAttivita.CENSIMENTO_LIBERO;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.controllo)))
                return TipoAttivita.CONTROLLO;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.sorveglianza)))
                return TipoAttivita.SORVEGLIANZA;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.attivita_interna)))
                return TipoAttivita.ATTIVITA_INTERNA;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.sostituzione)))
                return TipoAttivita.SOSTITUZIONE;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.ispezione)))
                return TipoAttivita.ISPEZIONE;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.cambio_qrcode)))
                return TipoAttivita.CAMBIO_QRCODE;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.lista_presidi)))
                return TipoAttivita.LISTA_PRESIDI_SEDE;
            else if(str.equalsIgnoreCase(context.getResources().getString(R.string.presa_in_carico)))
                return TipoAttivita.PRESA_IN_CARICO;

            // This fallback equals a real censimento match, so callers cannot detect unrecognised
            // text.
            return TipoAttivita.CENSIMENTO;

        }


    }

    public static enum TipoAPI {
        /**
         * The integer codes from fromEnumToInt are the values to store, not the ordinals. Ordinals
         * start at 0 and would shift if constants were reordered, while the codes would not.
         */
        censimento, rilevazioneUmidita, controllo, sorveglianza, sostituzione, cambio_qrcode, ispezione, rapporto, ATTIVITA_INTERNA, presaincarico, NON_CONOSCIUTA;

        /**
         * Codes run from 1 to 10 with no 0, and NON_CONOSCIUTA gives -1. Each code must stay
         * unique, because fromIntToEnum returns the first constant whose code matches.
         */
        public int fromEnumToInt()
        {
            int ret = 0;
            switch (this)
            {
                case censimento:
                    ret=1;
                    break;
                case rilevazioneUmidita:
                    ret=2;
                    break;
                case controllo:
                    ret=3;
                    break;
                case sorveglianza:
                    ret=4;
                    break;
                case sostituzione:
                    ret=5;
                    break;
                case cambio_qrcode:
                    ret=6;
                    break;
                case ispezione:
                    ret=7;
                    break;
                case rapporto:
                    ret=8;
                    break;
                case ATTIVITA_INTERNA:
                    ret=9;
                    break;
                case presaincarico:
                    ret=10;
                    break;
                // Only NON_CONOSCIUTA reaches this branch.
                default:
                    ret=-1;
                    break;
            }
            return ret;

        }

        /**
         * Anything outside 1 to 10, including 0 and -1, returns NON_CONOSCIUTA, so NON_CONOSCIUTA
         * round-trips through -1.
         */
        public static TipoAPI fromIntToEnum(int type)
        {
            // Each test calls fromEnumToInt rather than using a literal, so changing a code there
            // changes parsing too. For example, 9 fails the first eight tests and matches
            // ATTIVITA_INTERNA.
            if(type==TipoAPI.censimento.fromEnumToInt())
                return TipoAPI.censimento;
            else if(type==TipoAPI.rilevazioneUmidita.fromEnumToInt())
                return TipoAPI.rilevazioneUmidita;
            else if(type==TipoAPI.controllo.fromEnumToInt())
                return TipoAPI.controllo;
            else if(type==TipoAPI.sorveglianza.fromEnumToInt())
                return TipoAPI.sorveglianza;
            else if(type==TipoAPI.sostituzione.fromEnumToInt())
                return TipoAPI.sostituzione;
            else if(type==TipoAPI.cambio_qrcode.fromEnumToInt())
                return TipoAPI.cambio_qrcode;
            else if(type==TipoAPI.ispezione.fromEnumToInt())
                return TipoAPI.ispezione;
            else if(type==TipoAPI.rapporto.fromEnumToInt())
                return TipoAPI.rapporto;
            else if(type==TipoAPI.ATTIVITA_INTERNA.fromEnumToInt())
                return TipoAPI.ATTIVITA_INTERNA;
            else if(type==TipoAPI.presaincarico.fromEnumToInt())
                return TipoAPI.presaincarico;

            return TipoAPI.NON_CONOSCIUTA;
        }
    }

    /**
     * Each anomaly code has a short text form, an alert colour and a localized description.
     */
    public static enum TipoAnomalia {
        PE, NO, FS,NON_CONOSCIUTA;


        /**
         * Returns the two-letter code spelled as the constant's name; NON_CONOSCIUTA has no case
         * and yields an empty string.
         */
        public String fromEnumToString(Context context)
        {
            String ret = "";
            switch (this)
            {
                case PE:
                    ret="PE";
                    break;
                case NO:
                    ret="NO";
                    break;
                case FS:
                    ret="FS";
                    break;
            }
            return ret;
        }

        /**
         * Starts from black, so NON_CONOSCIUTA, having no case, shows the same colour as NO; PE
         * and FS take their own colour resources.
         */
        public int getColorAlert(Context context)
        {
            int ret = context.getResources().getColor(R.color.black);
            switch (this)
            {
                case PE:
                    ret=context.getResources().getColor(R.color.rosso_faro);
                    break;
                case NO:
                    ret=context.getResources().getColor(R.color.black);
                    break;
                case FS:
                    ret=context.getResources().getColor(R.color.lightOrange);
                    break;
            }
            return ret;
        }

        /**
         * Unlike the other two methods, this one has a case for all four constants, including
         * NON_CONOSCIUTA.
         */
        public String fromEnumToDescriptionString(Context context)
        {
            String ret = "";
            switch (this)
            {
                case PE:
                    ret=context.getResources().getString(R.string.descrizione_anomalia_pe);
                    break;
                case NO:
                    ret=context.getResources().getString(R.string.descrizione_anomalia_no);
                    break;
                case FS:
                    ret=context.getResources().getString(R.string.descrizione_anomalia_fs);
                    break;
                case NON_CONOSCIUTA :
                    ret=context.getResources().getString(R.string.descrizione_anomalia_non_conosciuta);
                    break;
            }
            return ret;
        }
        /**
         * Ignores case, so pe gives PE. Any other text, including the empty string that
         * NON_CONOSCIUTA produces in fromEnumToString, gives NON_CONOSCIUTA, so all four constants
         * round-trip. anomalia must not be null.
         */
        public static TipoAnomalia fromStringToEnum(String anomalia)
        {
            if(anomalia.equalsIgnoreCase("PE"))
                return TipoAnomalia.PE;
            else if(anomalia.equalsIgnoreCase("NO"))
                return TipoAnomalia.NO;
            else if(anomalia.equalsIgnoreCase("FS"))
                return TipoAnomalia.FS;
            else
                return TipoAnomalia.NON_CONOSCIUTA;
        }


    }

    /**
     * ALTRO stands for any text other than the two known forms.
     */
    public static enum ClassIncendioTipoEstintore {
        PORTATILE, CARRELATI, ALTRO;

        /**
         * ALTRO has no case and prints as an empty string, which fromStringToEnum maps back to
         * ALTRO, so all three round-trip.
         */
        public String toString()
        {
            String ret = "";
            switch (this)
            {
                case PORTATILE:
                    ret="portatile";
                    break;
                case CARRELATI:
                    ret="carrelati";
                    break;
            }
            return ret;
        }
        /**
         * Ignores case: Portatile gives PORTATILE, CARRELATI gives CARRELATI, and any other text
         * gives ALTRO. anomalia must not be null.
         */
        public static ClassIncendioTipoEstintore fromStringToEnum(String anomalia)
        {
            if(anomalia.equalsIgnoreCase("portatile"))
                return ClassIncendioTipoEstintore.PORTATILE;
            else if(anomalia.equalsIgnoreCase("carrelati"))
                return ClassIncendioTipoEstintore.CARRELATI;
            else
                return ClassIncendioTipoEstintore.ALTRO;
        }
    }
    public static enum ClassIncendioTipoEstinguente {
        IDRICO_SCHIUMA, POLVERE, ALTRO;

        /**
         * The first text form has a space on each side of the slash, and both start with a
         * capital; ALTRO prints as an empty string, which parses back to ALTRO.
         */
        public String toString()
        {
            String ret = "";
            switch (this)
            {
                case IDRICO_SCHIUMA:
                    ret="Idrico / Schiuma";
                    break;
                case POLVERE:
                    ret="Polvere";
                    break;
            }
            return ret;
        }
        /**
         * Only case is ignored, so idrico / schiuma matches IDRICO_SCHIUMA but Idrico/Schiuma
         * without the spaces falls back to ALTRO.
         */
        public static ClassIncendioTipoEstinguente fromStringToEnum(String anomalia)
        {
            if(anomalia.equalsIgnoreCase("Idrico / Schiuma"))
                return ClassIncendioTipoEstinguente.IDRICO_SCHIUMA;
            else if(anomalia.equalsIgnoreCase("Polvere"))
                return ClassIncendioTipoEstinguente.POLVERE;
            else
                return ClassIncendioTipoEstinguente.ALTRO;
        }
    }


}
