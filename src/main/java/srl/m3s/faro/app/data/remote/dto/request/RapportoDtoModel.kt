/*
 * Holds a report's fields and child lists and turns them by hand into an org.json request body.
 * requestBody writes each scalar key, then asks the three private builders for the presidi,
 * materiali and impieghi arrays. The builders read the nested models through their accessor
 * functions and are only called for non-empty lists, so a null or empty list becomes an empty
 * array. The @SerializedName names matter only to Gson, since requestBody uses its own literal
 * keys.
 */
package srl.m3s.faro.app.data.remote.dto.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class RapportoDtoModel (
    @SerializedName("id_attivita") val idAttivita: Int?,
    @SerializedName("id_sede") val idSede: String?,// optional
    @SerializedName("data_esecuzione") val dataEsecuzione: String,
    @SerializedName("nome_cliente") val nomeCliente: String,
    @SerializedName("cognome_cliente") val cognomeCliente: String,
    @SerializedName("tipo_intervento") val tipoIntervento: String?, // optional
    @SerializedName("relazione_tecnica") val relazioneTecnica: String,
    @SerializedName("note") val note: String?,  // optional
    @SerializedName("firma_cliente") val firmaCliente: FotoAttivitaDtoModel?,  // optional

    val presidi: List<PresidioDtoModel>?,   // optional
    val materiali: List<MaterialeDtoModel>?,  // optional
    val impieghi: List<ImpiegoDtoModel>?,   // optional
)
{
    /**
     * Any exception is caught and logged, and the object is returned as built so far, so keys put
     * before the failure stay in it.
     */
    val requestBody: JSONObject
        get(){
            val jsonObject = JSONObject()
            try{
                // Put unconditionally. With Android's org.json a null value removes the key, so a
                // null idAttivita leaves id_attivita out of the body.
                jsonObject.put("id_attivita", idAttivita);
                // id_sede, data_esecuzione and tipo_intervento are sent only when non-empty, while
                // the client names and relazione_tecnica are always sent, empty or not.
                if(idSede?.isNotEmpty() == true) jsonObject.put("id_sede", idSede);
                if(dataEsecuzione.isNotEmpty()) jsonObject.put("data_esecuzione", dataEsecuzione);
                jsonObject.put("nome_cliente", nomeCliente.ifEmpty{ "" });
                jsonObject.put("cognome_cliente", cognomeCliente.ifEmpty{ "" });
                if(tipoIntervento?.isNotEmpty() == true) jsonObject.put("tipo_intervento", tipoIntervento);
                jsonObject.put("relazione_tecnica", relazioneTecnica.ifEmpty{ "" });
                // A null note is sent as an empty string, so this key is always present.
                jsonObject.put("note",note?.ifEmpty{ "" } ?: "");
                // The signature is sent as a data URI, and only when one was given.
                firmaCliente?.run{
                    jsonObject.put("firma_cliente", pictureMetadatiAndBase64);
                }

                // The three list keys are always present: a null or empty list becomes [], so the
                // server sees an empty array rather than a missing key.
                jsonObject.put("presidi",
                    if(presidi?.isNotEmpty() == true) presidiForRequest else JSONArray()
                );

                jsonObject.put("materiali",
                    if(materiali?.isNotEmpty() == true) materialiForRequest else JSONArray()
                );

                jsonObject.put("impieghi",
                    if(impieghi?.isNotEmpty() == true) impieghiForRequest else JSONArray()
                );

            }
            catch (e: Exception){
                e.printStackTrace()
            }
            return jsonObject
        }

    /**
     * Returns null for a null or empty list or on any exception. requestBody only calls it for
     * non-empty lists.
     */
    private val presidiForRequest: JSONArray?
        get() {
            try{
                if(presidi?.isNotEmpty() == true){
                    val jsonArray = JSONArray()

                    for(presidio in presidi){

                        val presidioObj = JSONObject()
                        presidioObj.put("numero", presidio.numero());
                        presidioObj.put("codice", presidio.codice());
                        // presidio is nullable, and a null value removes the key, so that item is
                        // sent without presidio.
                        presidioObj.put("presidio", presidio.presidio());
                        presidioObj.put("ubicazione", presidio.ubicazione());

                        jsonArray.put(presidioObj)
                    }
                    return jsonArray
                }

                return null
            }
            catch (e: Exception){
                return null
            }
        }

    private val materialiForRequest: JSONArray?
        get() {
            try{
                if(materiali?.isNotEmpty() == true){
                    val jsonArray = JSONArray()

                    for(materiale in materiali){

                        val presidioObj = JSONObject()
                        presidioObj.put("materiale", materiale.materiale());
                        // quantita goes out under the key qta. All three values are sent as the
                        // strings stored.
                        presidioObj.put("qta", materiale.quantita());
                        presidioObj.put("prezzo", materiale.prezzo());

                        jsonArray.put(presidioObj)
                    }
                    return jsonArray
                }
                return null
            }
            catch (e: Exception){
                return null
            }
        }

    /**
     * Each null field is left out of its item by the same org.json rule, so an impiego may carry
     * only some of the six keys.
     */
    private val impieghiForRequest: JSONArray?
        get() {
            try{
                if(impieghi?.isNotEmpty() == true){
                    val jsonArray = JSONArray()

                    for(impiego in impieghi){

                        val impiegoObj = JSONObject()
                        impiegoObj.put("data", impiego.data());
                        impiegoObj.put("ora_inizio", impiego.oraInizio());
                        impiegoObj.put("ora_fine", impiego.oraFine());
                        impiegoObj.put("totale_ore", impiego.ore());
                        impiegoObj.put("viaggio", impiego.viaggio());
                        impiegoObj.put("personale", impiego.personale());

                        jsonArray.put(impiegoObj)
                    }
                    return jsonArray
                }
                return null
            }
            catch (e: Exception){
                return null
            }
        }




    /**
     * Serializable, unlike the other two nested models. Its accessor functions return the
     * constructor values and are what presidiForRequest calls.
     */
    class PresidioDtoModel(
                val numero: String,
                val codice: String,
                val presidio: String?,    // optional
                val ubicazione: String,
    ) : Serializable{
        fun numero(): String {
            return numero;
        }

        fun codice(): String {
            return codice;
        }

        fun presidio(): String? {
            return presidio;
        }

        fun ubicazione(): String {
            return ubicazione;
        }
    }

    /**
     * Values are private and are read only through the accessor functions.
     */
    class MaterialeDtoModel(
        private val materiale: String,
        private val prezzo: String,
        private val quantita: String,
    ) {
        fun materiale(): String {
            return materiale;
        }

        fun prezzo(): String {
            return prezzo;
        }

        fun quantita(): String {
            return quantita;
        }
    }

    /**
     * All six fields are optional, and their accessors return them unchanged, null included.
     */
    class ImpiegoDtoModel(
        private val data: String?,   // optional
        private val oraInizio: String?,  // optional
        private val oraFine: String?,    // optional
        private val ore: String?, // optional
        private val viaggio: String?,    // optional
        private val personale: String?,   // optional

    ) {
        fun data(): String? {
            return data;
        }

        fun oraInizio(): String? {
            return oraInizio;
        }

        fun oraFine(): String? {
            return oraFine;
        }

        fun ore(): String? {
            return ore;
        }

        fun viaggio(): String? {
            return viaggio;
        }

        fun personale(): String? {
            return personale;
        }
    }
}
