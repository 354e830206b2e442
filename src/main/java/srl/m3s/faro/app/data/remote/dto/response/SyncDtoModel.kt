/*
 * Holds a sync response as Gson maps it from JSON, using the snake_case keys in the annotations.
 * It carries user permission flags and the report flag as strings, the server timestamp, reading
 * thresholds, lookup tables keyed by type, code lists, clients, warehouses and four activity
 * lists. The nullable maps and lists may be absent from the payload. The computed properties read
 * only the string flags and turn each into a Boolean on every access, with nothing cached.
 */
package srl.m3s.faro.app.data.remote.dto.response

import com.google.gson.annotations.SerializedName

class SyncDtoModel(
    @SerializedName("permesso_censimenti") val permessoCensimenti: String,
    @SerializedName("permesso_controlli") val permessoControlli: String,
    @SerializedName("permesso_sorveglianze") val permessoSorveglianze: String,
    @SerializedName("permesso_sorveglianze_interna") val permessoAttivitaInterne: String,
    @SerializedName("nome_attivita_interna") val nomeAttivitaInterna: String?,
    @SerializedName("rapporto_obbligatorio") val rapportoObbligatorio: String,
    @SerializedName("timestamp_server") val timestampServer: Long,
    @SerializedName("letture_medie") val lettureMedie: Int,
    @SerializedName("soglia_alta") val sogliaAlta: Int,
    @SerializedName("soglia_bassa") val sogliaBassa: Int,
    @SerializedName("tipologie_presidi") val tipologiePresidi: Map<String, String>?,
    @SerializedName("tipologie_attrezzature") val tipologieAttrezzature: Map<String, String>?,
    @SerializedName("checklist_presidi") val checklistPresidi: Map<String, List<ChecklistDomandaDtoModel>>?,
    @SerializedName("dati_presidi") val datiPresidi: Map<String, Map<String, Map<String, String>>>?,
    @SerializedName("classi_incendio") val classiIncendio: Map<String, List<Map<String, String>>>?,
    @SerializedName("scadenze_presidi") val scadenzePresidi: Map<String, RischiDtoModel>?,
    @SerializedName("codici_bianchi") val codiciBianchi: List<String>,
    @SerializedName("codici_magazzino") val codiciMagazzino: List<String>,
    @SerializedName("censimenti") val censimenti: List<AttivitaPresidioDtoModel>?,
    @SerializedName("controlli") val controlli: List<AttivitaPresidioDtoModel>?,
    @SerializedName("sorveglianze") val sorveglianze: List<AttivitaPresidioDtoModel>?,
    @SerializedName("sorveglianze_interne") val attivitaInterne: List<AttivitaPresidioDtoModel>?,
    @SerializedName("clienti") val archivioClienti: List<ClienteDtoModel>,
    @SerializedName("magazzini") val magazzini: List<MagazzinoDtoModel>,
) {
    // All four permission getters follow one rule: an empty flag grants access, otherwise only "Y"
    // in either case does, so "y" gives true while "N" or "X" give false.
    val isCensimentoAllowedForUser : Boolean get() {
        return if(permessoCensimenti.isEmpty()) true else permessoCensimenti.equals("Y", true)
    }

    val isControlloAllowedForUser : Boolean get() {
        return if(permessoControlli.isEmpty()) true else permessoControlli.equals("Y", true)
    }

    val isSorveglianzaAllowedForUser : Boolean get() {
        return if(permessoSorveglianze.isEmpty()) true else permessoSorveglianze.equals("Y", true)
    }

    val isAttivitaInterneAllowedForUser : Boolean get() {
        return if(permessoAttivitaInterne.isEmpty()) true else permessoAttivitaInterne.equals("Y", true)
    }

    // Unlike the permission getters, an empty value here yields false, so the report is mandatory
    // only for an explicit "Y" or "y".
    val isRapportoObbligatorio : Boolean get() {
        return rapportoObbligatorio.equals("Y", true)
    }
}
