/*
 * Room database for the app's offline workload. It stores clients, sites, white QR codes and
 * warehouse QR codes, the four kinds of scheduled activities, checklists, extinguisher data and
 * warehouses, and it holds the logic that fills these tables from a server sync payload. Login
 * goes through doSynchInLoginPhase, which saves the session preferences and then calls synchDB.
 * synchDB saves the sync flags, works out the server day-of-year and then either rebuilds an empty
 * database (fillDataInEmptyDbV2) or merges into the existing one (mergeNewDataDbV2). The event in
 * the result decides which timestamp and day values are committed to PreferenceService. QR
 * lookups, logout and the schema migrations from version 1 to 10 also live here.
 */
package srl.m3s.faro.app.data.local.db

import android.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.ceil

import srl.m3s.faro.app.data.local.db.AsyncDbResponse.EVENT
import srl.m3s.faro.app.data.local.db.dao.AttivitaCensimentoDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaControlloDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaInternaDao
import srl.m3s.faro.app.data.local.db.dao.AttivitaSorveglianzaDao
import srl.m3s.faro.app.data.local.db.dao.CheckListAttivitaDao
import srl.m3s.faro.app.data.local.db.dao.ClassiIncendioDao
import srl.m3s.faro.app.data.local.db.dao.ClientiDao
import srl.m3s.faro.app.data.local.db.dao.CodiciBianchiDao
import srl.m3s.faro.app.data.local.db.dao.CodiciMagazzinoDao
import srl.m3s.faro.app.data.local.db.dao.DatiPresidiDao
import srl.m3s.faro.app.data.local.db.dao.MagazzinoDao
import srl.m3s.faro.app.data.local.db.dao.RequestQueuedDao
import srl.m3s.faro.app.data.local.db.dao.SediDao
import srl.m3s.faro.app.data.local.db.dao.TipologiaPresidioDao
import srl.m3s.faro.app.data.local.db.entity.AttivitaCensimentoEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaControlloEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaInternaEntityModel
import srl.m3s.faro.app.data.local.db.entity.AttivitaSorveglianzaEntityModel
import srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel
import srl.m3s.faro.app.data.local.db.entity.ClassiIncendioEntityModel
import srl.m3s.faro.app.data.local.db.entity.ClienteEntityModel
import srl.m3s.faro.app.data.local.db.entity.CodiceBiancoEntityModel
import srl.m3s.faro.app.data.local.db.entity.CodiciMagazzinoEntityModel
import srl.m3s.faro.app.data.local.db.entity.DatiPresidiEntityModel
import srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel
import srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel
import srl.m3s.faro.app.data.local.db.entity.SedeEntityModel
import srl.m3s.faro.app.data.local.db.entity.TipologiaPresidioEntityModel
import srl.m3s.faro.app.data.local.preference.PreferenceService
import srl.m3s.faro.app.data.mapper.ChecklistDomandaDtoToEntityMapper
import srl.m3s.faro.app.data.mapper.ClienteDtoToEntityMapper
import srl.m3s.faro.app.data.remote.dto.Json
import srl.m3s.faro.app.data.remote.dto.response.CodiciDtoModel
import srl.m3s.faro.app.data.remote.dto.response.LoginDtoModel
import srl.m3s.faro.app.data.remote.dto.response.SyncDtoModel
import srl.m3s.faro.app.util.Utils

/**
 * Room compares this version with the one stored on disk and needs migration objects to bridge the
 * gap. The companion defines them step by step up to 10 (MIGRATION_9_10), so any change to an
 * entity's schema needs a version bump and a matching migration.
 */
@Database(
    entities = [
        ClienteEntityModel::class,
        SedeEntityModel::class,
        CodiceBiancoEntityModel::class,
        CodiciMagazzinoEntityModel::class,
        RequestQueuedEntityModel::class,
        AttivitaCensimentoEntityModel::class,
        ChecklistAttivitaEntityModel::class,
        AttivitaControlloEntityModel::class,
        AttivitaSorveglianzaEntityModel::class,
        AttivitaInternaEntityModel::class,
        DatiPresidiEntityModel::class,
        ClassiIncendioEntityModel::class,
        TipologiaPresidioEntityModel::class,
        MagazzinoEntityModel::class],

    version = 10
)
/**
 * Room generates the concrete subclass, and the DAO implementations behind the abstract accessors
 * below. The non-abstract methods build their multi-table operations on top of those DAOs.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Chooses which code tables findQrCode queries: both tables, only white codes, or only
     * warehouse codes.
     */
    private enum class QrCheckMode {
        CODICE_BIANCO_AND_MAGAZZINO,
        CODICE_BIANCO_ONLY,
        MAGAZZINO_ONLY
    }
    /**
     * Counter kept only in memory on this database instance, so it is not written to any table. It
     * can change only through incrementPresidiInviati, and it restarts at 0 whenever a new
     * instance is created.
     */
    var presidiInviati: Int = 0
        private set

    abstract fun clientiDao(): ClientiDao
    abstract fun codiciBianchiDao() : CodiciBianchiDao
    abstract fun codiciMagazzinoDao() : CodiciMagazzinoDao
    abstract fun requestQueuedDao() : RequestQueuedDao

    abstract fun sediDao() : SediDao

    abstract fun  attivitaCensimentoDao(): AttivitaCensimentoDao
    abstract fun  checkListAttivitaDao(): CheckListAttivitaDao
    abstract fun  attivitaControlloDao(): AttivitaControlloDao
    abstract fun  attivitaSorveglianzaDao(): AttivitaSorveglianzaDao
    abstract fun  attivitaInternaDao(): AttivitaInternaDao
    abstract fun datiPresidiDao(): DatiPresidiDao
    abstract fun classiIncendioDao(): ClassiIncendioDao
    abstract fun tipologiaPresidioDao(): TipologiaPresidioDao
    abstract fun magazziniDao(): MagazzinoDao


    /**
     * Adds one to presidiInviati, the only way the public read-only counter changes.
     */
    fun incrementPresidiInviati() {
        presidiInviati++
    }


    /* Utility per l'inserimento dei dati ricevuti in fase di sincr avvenuto nella  schermata di Login.*/
    suspend fun doSynchInLoginPhase(
        username: String,
        loginDtoModel: LoginDtoModel,
        ps: PreferenceService
    ): AsyncDbResponse {

        // Saves the login-only values (token, username, user type) along with the sync flags.
        // synchDB then writes the same sync flags again through applySyncData. A null
        // internal-activity name is stored as an empty string.
        ps.applyLoginData(
            token = loginDtoModel.token,
            username = username,
            tipoUtente = loginDtoModel.tipoUtente,
            censimentoAllowed = loginDtoModel.syncDtoModel.isCensimentoAllowedForUser,
            controlloAllowed = loginDtoModel.syncDtoModel.isControlloAllowedForUser,
            sorveglianzaAllowed = loginDtoModel.syncDtoModel.isSorveglianzaAllowedForUser,
            attivitaInternaAllowed = loginDtoModel.syncDtoModel.isAttivitaInterneAllowedForUser,
            attivitaInternaName = loginDtoModel.syncDtoModel.nomeAttivitaInterna ?: "",
            rapportoObbligatorio = loginDtoModel.syncDtoModel.isRapportoObbligatorio,
            timestampServer = loginDtoModel.syncDtoModel.timestampServer,
            lettureMedie = loginDtoModel.syncDtoModel.lettureMedie,
            sogliaAlta = loginDtoModel.syncDtoModel.sogliaAlta,
            sogliaBassa = loginDtoModel.syncDtoModel.sogliaBassa
        )

        // Passing loginPhase = true makes the merge path also replace the white and warehouse code
        // tables; an ordinary sync leaves them as they are.
        return synchDB(loginDtoModel.syncDtoModel, ps,loginPhase = true)

    }

    /**
     * Applica i dati di sincronizzazione alle preferenze e al database locale.
     * */

     suspend fun synchDB(syncDtoModel : SyncDtoModel?, ps: PreferenceService, loginPhase:Boolean) : AsyncDbResponse{
        // With no payload, nothing is written to preferences or tables and the caller gets
        // TROVATO_NULL_IN_DATABASE.
        if(syncDtoModel == null){
            return AsyncDbResponse(EVENT.TROVATO_NULL_IN_DATABASE)
        }
        ps.applySyncData(
            censimentoAllowed = syncDtoModel.isCensimentoAllowedForUser,
            controlloAllowed = syncDtoModel.isControlloAllowedForUser,
            sorveglianzaAllowed = syncDtoModel.isSorveglianzaAllowedForUser,
            attivitaInternaAllowed = syncDtoModel.isAttivitaInterneAllowedForUser,
            attivitaInternaName = syncDtoModel.nomeAttivitaInterna ?: "",
            rapportoObbligatorio = syncDtoModel.isRapportoObbligatorio,
            timestampServer = syncDtoModel.timestampServer,
            lettureMedie = syncDtoModel.lettureMedie,
            sogliaAlta = syncDtoModel.sogliaAlta,
            sogliaBassa = syncDtoModel.sogliaBassa
        )

        // First stores the device clock divided by 1000, putting it in the same seconds unit as
        // the server timestamp. Both success branches below overwrite it with the server's own
        // timestamp.
        ps.commitTimestamp(Utils.getActualTimestamp() / 1000)

        val newTimestampServer = syncDtoModel.timestampServer  //Secondi
        // The server value is in seconds, so it is multiplied by 1000 for Date. The day-of-year is
        // then read in the Europe/Rome zone. For example, 86400 s becomes 2 Jan 1970 01:00 Rome
        // time, which gives doy 2.
        val calendar = GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"))
        val newDateFetched = Date(newTimestampServer * 1000)

        calendar.time = newDateFetched
        val doy: Int = calendar.get(Calendar.DAY_OF_YEAR)

        val response: AsyncDbResponse
        // -1 means no workload has been stored yet. The day is saved before the fill runs, so it
        // stays set even if fillDataInEmptyDbV2 throws. Every later sync merges, whatever day the
        // new timestamp falls on.
        if (ps.currentDataDoy == -1) {
            ps.currentDataDoy = doy
            response = fillDataInEmptyDbV2(syncDtoModel, ps, doy)

        } else {
            // An existing workload is kept and new clients, sites and activities are merged into
            // it.
            response = mergeNewDataDbV2(syncDtoModel, ps,loginPhase)
        }

        val responseBundle = response.bundle
        val event = response.eventOccurred
        // Only the two success events commit anything more. Any other event leaves the timestamp
        // written earlier from the device clock.
        when (event) {

            EVENT.CARICO_LAVORO_SALVATO -> {
                //Nota : il currentDataDoy è stato calcolato prima della chiamata sopra , nel punto
                //in cui è stithcato il primo if e prima di chiamare la funzione per il filling
                //del database vuoto( attenzione !!!)
                val newDOY = responseBundle.getInt("PREF_KEY_CURRENT_DATA_DOY")
                // Both values come from the bundle that fillDataInEmptyDbV2 fills, so the doy
                // committed here equals the one saved before the fill.
                ps.commitTimestampAndDoy(responseBundle.getLong("PREF_KEY_TIMESTAMP_SERVER"), newDOY)
            }

            // The merge path does not touch currentDataDoy, so the day from the first fill stays
            // in place until the preferences are reset.
            EVENT.INSERITI_NUOVI_PRESIDI_IN_DATABASE -> {
                //Registra il timestamp server ricevuto.
                ps.commitTimestamp(responseBundle.getLong("PREF_KEY_TIMESTAMP_SERVER"))
            }

            else -> {}
        }
        return response
    }

    /**
     * Deletes through the batch query with a one-element list. It reports success with
     * CODICI_QR_AGGIORNATI whether or not a row with that code existed.
     */
    suspend fun deleteCodiceBiancoIfExists(qrCodeToDelete: String): AsyncDbResponse {
        deleteCodiciBianchi(listOf(CodiceBiancoEntityModel(qrCodeToDelete)))
        return AsyncDbResponse(EVENT.CODICI_QR_AGGIORNATI).apply {
            isSuccess = true
            message = "QR code rimosso dai codici bianchi"
        }
    }


    /**
     * L'app riceve una nuova lista di codici bianchi e magazzino. I precedenti vengono eliminati
     * e i nuovi ricevuti vengono inseriti.
     * @return [AsyncDbResponse]
     */
    suspend fun aggiornaCodici(
        model: CodiciDtoModel,
        ps: PreferenceService
    ): AsyncDbResponse {
        // Unlike synchDB, this timestamp comes from the device clock (in seconds), not from the
        // server payload. The same value is committed and returned in the bundle.
        val actualTimestampFromServer = Utils.getActualTimestamp() / 1000
        ps.commitTimestamp(actualTimestampFromServer)

        val codiciBianchiFromServer = model.codiciBianchi
        val codiciMagazzinoFromServer = model.codiciMagazzino

        // Destructures the android.util.Pair through the androidx component1/component2 imports.
        // Both tables are emptied and refilled, so the counts equal the distinct codes the server
        // sent.
        val (newCodiciBianchi, newCodiciMagazzino) = updateCodiciBianchiECodiciMagazzino(
            codiciBianchiFromServer,
            codiciMagazzinoFromServer
        )

        return AsyncDbResponse(EVENT.CODICI_QR_AGGIORNATI).apply {
            isSuccess = true
            bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", actualTimestampFromServer)
            // Builds a user-facing summary from the two insert counts.
            message =
                "Ricevuti:\n$newCodiciBianchi: Codici Bianchi\n" + "$newCodiciMagazzino : Codici Magazzino"
        }
    }

    /**
     * These loaders pass their argument straight to the matching DAO query and return its list
     * unchanged.
     */
    suspend fun loadDatiPresidio(siglaPresidio: String): List<DatiPresidiEntityModel> {
        return this.datiPresidiDao().loadDatiPresidio(siglaPresidio)
    }

    suspend fun loadClassiIncendio(tipoEstintore: String): List<ClassiIncendioEntityModel> {
        return this.classiIncendioDao().loadClassiIncendio(tipoEstintore)
    }

    suspend fun loadChecklist(tipoPresidio: String): List<ChecklistAttivitaEntityModel> {
        return this.checkListAttivitaDao().loadCheckListAttivitaPresidio(tipoPresidio)
    }
    suspend fun loadAttivitaCensimento(): List<AttivitaCensimentoEntityModel> {
        return this.attivitaCensimentoDao().loadAttivitaCensimento()
    }
    suspend fun loadAttivitaControllo(): List<AttivitaControlloEntityModel> {
        return this.attivitaControlloDao().loadAttivitaControllo()
    }
    suspend fun loadAttivitaSorveglianza(): List<AttivitaSorveglianzaEntityModel> {
        return this.attivitaSorveglianzaDao().loadAttivitaSorveglianza()
    }

    suspend fun loadAttivitaInterna(): List<AttivitaInternaEntityModel> {
        return this.attivitaInternaDao().loadAttivitaInterna()
    }

    suspend fun performLogout(ps: PreferenceService): AsyncDbResponse {

        //Se ci sono richieste in coda per essere inviate blocco l'operazione
        if (requestQueuedDao().loadRequestsQueued().isNotEmpty()) {
            return AsyncDbResponse(EVENT.LOGOUT_INTERNO_ALL_APP_IMPEDITO_DA_PRESIDI_DA_INVIARE_AL_SERVER).apply {
                isSuccess = false
                message = "Logout impossibile : Presidi e/o Misure in coda per invio al Server!"
            }
        }

        // clearDb empties the workload tables but leaves the request queue, the checklist and the
        // presidio data tables. Preferences are cleared only after the tables.
        clearDb()
        ps.clearSession()

        return AsyncDbResponse(EVENT.LOGOUT_INTERNO_ALL_APP_COMPLETATO).apply {
            isSuccess = true
            message = "Logout eseguito : elenco Presidi svuotato!"
        }
    }

    /**
     * Census scans look in both tables. If a code is in both, the white code wins in findQrCode.
     */
    suspend fun checkCensimentoQRCode(qrcodeRead: String): AsyncDbResponse {
        return runQrCheck(qrcodeRead, QrCheckMode.CODICE_BIANCO_AND_MAGAZZINO)
    }

    /**
     * A replacement scan accepts only warehouse codes.
     */
    suspend fun checkSostituzioneQRCode(qrcodeRead: String): AsyncDbResponse {
        return runQrCheck(qrcodeRead, QrCheckMode.MAGAZZINO_ONLY)
    }

    /**
     * This and checkIfIsACodiceBianco run the same white-code-only check.
     */
    suspend fun checkCambioQRCodeQRCode(qrcodeRead: String): AsyncDbResponse {
        return runQrCheck(qrcodeRead, QrCheckMode.CODICE_BIANCO_ONLY)
    }


    suspend fun checkIfIsACodiceBianco(qrcodeRead: String): AsyncDbResponse {
        return runQrCheck(qrcodeRead, QrCheckMode.CODICE_BIANCO_ONLY)
        }

    /**
     * Verifica i codici (bianco e/o magazzino) sul database locale.
     *
     * @param mode selettore tra codici bianchi, codici magazzino, oppure entrambi
     */
    private suspend fun runQrCheck(qrcodeRead: String, mode: QrCheckMode): AsyncDbResponse {
        // Forwards to findQrCode unchanged.
        return findQrCode(qrcodeRead, mode)
    }


    /**
     * Cerca un codice QR sul database locale.
     *
     * @param codiceQr il codice QR scansionato
     * @param mode selettore tra codici bianchi, codici magazzzino, oppure entrambi
     */
    private suspend fun findQrCode(
        codiceQr: String,
        mode: QrCheckMode
    ): AsyncDbResponse {

        // A table that the mode excludes is not queried at all; its result is simply null.
        val codiceBianco = when (mode) {
            QrCheckMode.CODICE_BIANCO_AND_MAGAZZINO,
            QrCheckMode.CODICE_BIANCO_ONLY -> codiciBianchiDao().getCodiceBiancoByCodiceQr(codiceQr)
            QrCheckMode.MAGAZZINO_ONLY -> null
        }
        val codiceMagazzino = when (mode) {
            QrCheckMode.CODICE_BIANCO_AND_MAGAZZINO,
            QrCheckMode.MAGAZZINO_ONLY -> codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codiceQr)
            QrCheckMode.CODICE_BIANCO_ONLY -> null
        }

        // The order of the branches sets the priority: a white code is returned even when a
        // warehouse code with the same QR also exists.
        return when {
            codiceBianco != null -> {
                AsyncDbResponse(EVENT.TROVATO_CODICE_BIANCO_IN_DATABASE).apply {
                    isSuccess = true
                    message = "E' stato trovato un Codice Bianco corrispondente al Codice QR scansionato."
                    // The found entity travels in the bundle under the companion key. The cast
                    // throws at run time if the entity type does not implement Serializable.
                    bundle.putSerializable(RETURN_BUNDLE_KEY_CODICE_BIANCO, codiceBianco as Serializable)
                }
            }
            codiceMagazzino != null -> {
                AsyncDbResponse(EVENT.TROVATO_CODICE_MAGAZZINO_IN_DATABASE).apply {
                    isSuccess = true
                    message = "E' stato trovato un Codice Magazzino corrispondente al Codice QR scansionato."
                    bundle.putSerializable(RETURN_BUNDLE_KEY_CODICE_MAGAZZINO, codiceMagazzino as Serializable)
                }
            }
            else -> AsyncDbResponse(EVENT.TROVATO_NULL_IN_DATABASE)
                .apply {
                    isSuccess = false
                    message = "Nessun Presidio o Codice Bianco corrispondente al Codice QR scansionato."
        }
            }
    }

    /**
     * Removes the census activity with this id through the DAO and always reports success.
     */
    suspend fun deleteCensimento(idAttivita: String) : AsyncDbResponse{
        attivitaCensimentoDao().deleteCensimento(idAttivita)
        return AsyncDbResponse(EVENT.RIMOSSO_CENSIMENTO).apply {
            isSuccess = true
            message = "Rimozione censimento correttamente eseguita"
        }
    }

    private suspend fun fillDataInEmptyDbV2(
        syncDtoModel: SyncDtoModel,
        ps: PreferenceService,
        currentDOY: Int
    ): AsyncDbResponse {

        // Wipes every workload table, including both code tables, before the fresh payload is
        // written.
        clearDb() //NB CODICI BIANCHI VUOTATI

        //Inserisce i codici bianchi ricevuti dal server sovrascrivendo i precedenti
        clearAllCodiciBianchi()
        // The existence check looks only at the table, not at the batch being built, so a code
        // repeated in the input is queued and counted once for each time it appears.
        insertCodiciBianchiFrom(syncDtoModel.codiciBianchi)

        //Inserisce i codici Magazzino ricevuti dal server sovrascrivendo i precedenti
        clearAllCodiciMagazzino()
        insertCodiciMagazzinoFrom(syncDtoModel.codiciMagazzino)

        val conversionClientiMapper = ClienteDtoToEntityMapper
        // Each client is inserted with its sites. Every site entity is built from the site
        // together with the owning client's id, so the foreign key is set directly at insert time.
        val clientiEntityModels = conversionClientiMapper.toEntity(syncDtoModel.archivioClienti)

        for (clienteModel in clientiEntityModels) {
            clientiDao().insertCliente(clienteModel)
            val sediList = clienteModel.sedi ?: emptyList()
            for (sede in sediList) {
                sediDao().insertSede(SedeEntityModel(sede, clienteModel.idCliente))
            }
        }

        // Fills the tables shared by the fill and merge paths. Its counts are not used on this
        // path.
        SyncDbPopulator.populateCommon(this, syncDtoModel, ps)

        // synchDB reads both bundle keys when it commits the timestamp and the day for
        // CARICO_LAVORO_SALVATO.
        return AsyncDbResponse(EVENT.CARICO_LAVORO_SALVATO).apply {
            isSuccess = true
            message = "Carico di Lavoro salvato con successo!"
            bundle.putInt("PREF_KEY_CURRENT_DATA_DOY", currentDOY)
            bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", syncDtoModel.timestampServer)
        }
    }

    /**
     * Inserisce nuovi record riferiti a Clienti e Sedi non ancora presenti
     * in Database. In fase di login aggiorna anche codici bianchi e codici magazzino.
     * */
    private suspend fun mergeNewDataDbV2(
        syncDtoModel: SyncDtoModel,
        ps: PreferenceService,
        loginPhase: Boolean
    ): AsyncDbResponse {

        // Stays 0 outside the login phase because the code tables are not refreshed then. The
        // warehouse count from the pair is not used.
        var newCodiciBianchi = 0
        if (loginPhase) {
            val pairNewCodiciBianchiAndNewCodiciMagazzino = updateCodiciBianchiECodiciMagazzino(
                syncDtoModel.codiciBianchi,
                syncDtoModel.codiciMagazzino
            )
            newCodiciBianchi = pairNewCodiciBianchiAndNewCodiciMagazzino.first
        }

        val conversionMapper = ClienteDtoToEntityMapper
        val clientiEntities = conversionMapper.toEntity(syncDtoModel.archivioClienti)

        for (clienteEntity in clientiEntities) {
            // Existing clients are never overwritten. The only field patched is id_listino, and
            // only when the stored value is null and the incoming one is not.
            val clienteFromDb = clientiDao().loadClienteById(clienteEntity.idCliente)
            val idListinoFromIncomingData = clienteEntity.idListino

            if (clienteFromDb == null) {
                // Caso 1: Cliente non esiste, inseriscilo.
                clientiDao().insertCliente(clienteEntity)
            } else {
                // Caso 2: Cliente esiste. Se l'id_listino non c'è e quello in arrivo si, aggiorna
                if (clienteFromDb.idListino == null && idListinoFromIncomingData != null) {
                    clientiDao().updateIdListino(
                        clienteFromDb.idCliente,
                        idListinoFromIncomingData
                    )
                }
            }

            val sediList = clienteEntity.sedi ?: emptyList()
            for (sede in sediList) {
                // An existing site keeps its data; only a missing or empty client foreign key is
                // filled in. A new site is inserted as received, and its key is then set to the
                // current client if it arrived without one.
                val sedeFromDb = sediDao().loadSedeById(sede.idSede)
                if (sedeFromDb != null) {

                    if (sedeFromDb.idClienteFk.isNullOrEmpty()) {
                        sediDao().updateSedeClienteRelationship(
                            idClienteFk = clienteEntity.idCliente,
                            idSede = sedeFromDb.idSede
                        )
                    }
                } else {
                    sediDao().insertSede(sede)
                    if (sede.idClienteFk.isNullOrEmpty()) {
                        sediDao().updateSedeClienteRelationship(
                            idClienteFk = clienteEntity.idCliente,
                            idSede = sede.idSede
                        )
                    }
                }
            }
        }

        // The counts are reused in the message; only the census-activity total is shown.
        val counts = SyncDbPopulator.populateCommon(this, syncDtoModel, ps)


        return AsyncDbResponse(EVENT.INSERITI_NUOVI_PRESIDI_IN_DATABASE).apply {
            isSuccess = true
            // Outside login the message reports only new census activities. At login the count of
            // newly inserted white codes is appended.
            message = if (loginPhase) "Ricevuti:\n${counts.numAttivitaCensimento} : nuovi attivita' di censimento" +
                             "$newCodiciBianchi : nuovi Codici Bianchi"
                  else "Ricevuti:\n${counts.numAttivitaCensimento} : nuovi attivita' di censimento"

            //Coomitto sempre il timestampServer ricevuto dal server in fase di sincronizzazione
            bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", syncDtoModel.timestampServer)
        }
    }

    /**
     * Svuota le tabelle dati del database locale.
     * */
     suspend fun clearDb() {
        // Empties the workload tables one after another. The request queue, checklist and presidio
        // data tables are not touched here.
        clearAllCodiciBianchi()
        clearAllCodiciMagazzino()
        sediDao().deleteAll()
        clientiDao().deleteAll()
        attivitaCensimentoDao().deleteAll()
        attivitaControlloDao().deleteAll()
        attivitaSorveglianzaDao().deleteAll()
        attivitaInternaDao().deleteAll()

        classiIncendioDao().deleteAll()
        tipologiaPresidioDao().deleteAll()
        magazziniDao().deleteAll()
    }

    suspend fun clearAllCodiciBianchi() {
        // Loads every white code and deletes them all with a single batch call, with no chunking.
        val codiciBianchiFromDb = codiciBianchiDao().loadCodicibianchi()
        deleteCodiciBianchi(codiciBianchiFromDb)
    }

    /**
      * Elimina tutti i codici bianchi della collezione fornita, utilizzando la query di eliminazione
    * massiva.
      * */
    suspend fun deleteCodiciBianchi(codici: List<CodiceBiancoEntityModel>) {
        // The batch delete is keyed by QR string, so only the codiceQr of each entity matters.
        val codiciQr = codici.map { it.codiceQr }
        codiciBianchiDao().deleteCodiciInBatch(codiciQr)
    }


    suspend fun clearAllCodiciMagazzino() {
        // Loads every warehouse code and hands the full list to the chunked delete.
        clearAllCodiciMagazzinoFrom(codiciMagazzinoDao().loadCodiciMagazzino())
    }

    /* Elimina i codici magazzino a blocchi di 500, per restare entro il limite
     * di parametri di una query SQLite.
     * */
    private suspend fun clearAllCodiciMagazzinoFrom(codiciMagazzinoFromDb: List<CodiciMagazzinoEntityModel>){

        // Lists of up to 500 codes, including an empty list, go out in a single delete call.
        if(codiciMagazzinoFromDb.size <= 500){
            val codiciQR = codiciMagazzinoFromDb.map { it.codiceQr }
            codiciMagazzinoDao().deleteAllCodiciMagazzinoQRInFollowingList(codiciQR.toTypedArray())
            return
        }

        // Number of chunks, rounded up. For example, 1234 codes give ceil(2.468) = 3 chunks:
        // [0,500), [500,1000) and [1000,1234). minOf keeps the last chunk from running past the
        // end of the list.
        val parts = (ceil(codiciMagazzinoFromDb.size.toDouble()/500)).toInt()
        for(i in 0 until parts){
            val subList = codiciMagazzinoFromDb
                .subList(i*(500), minOf((i+1)*(500),
                codiciMagazzinoFromDb.size))
            val codiciQR = subList.map { it.codiceQr }
            codiciMagazzinoDao().deleteAllCodiciMagazzinoQRInFollowingList(codiciQR.toTypedArray())
        }
    }

    /** @return Pair( Codici Bianchi inseriti, Codici Magazzino Inseriti)  */
    suspend fun updateCodiciBianchiECodiciMagazzino(
        codiciBianchi: List<String>,
        codiciMagazzino: List<String>
    ): Pair<Int, Int> {
        // Each table is emptied before it is refilled, so the returned counts equal the distinct
        // codes in each input list.
        clearAllCodiciBianchi()
        val insertedCodiciBianchi =  //Importante dopo aver svuotato la tabella
            insertCodiciBianchiFrom(codiciBianchi)
        clearAllCodiciMagazzino()
        val insertedCodiciMagazzino = //Importante dopo aver svuotato la tabella
            insertCodiciMagazzinoFrom(codiciMagazzino)
        return Pair(insertedCodiciBianchi,insertedCodiciMagazzino)
    }

    /**
     * Queries each code, collects the ones not already in the table, and inserts them in one call
     * only if there is at least one. Returns how many were queued.
     */
    suspend fun insertCodiciBianchiFrom(codiciBianchi: List<String>): Int {
        val codiciBianchiToInsert = mutableListOf<CodiceBiancoEntityModel>()
        var newCodiciBianchi = 0
        for (codiceBianco in codiciBianchi) {
            val codiceBiancoFromDb = codiciBianchiDao().getCodiceBiancoByCodiceQr(codiceBianco)
            if (codiceBiancoFromDb == null) {
                codiciBianchiToInsert.add(CodiceBiancoEntityModel(codiceBianco))
                newCodiciBianchi++
            }
        }
        if (codiciBianchiToInsert.isNotEmpty()) {
            codiciBianchiDao().insertCodiciBianchi(codiciBianchiToInsert)
        }
        return newCodiciBianchi
    }

    /**
     * Same approach as the white codes: one lookup per code, one batch insert for all missing
     * codes, and the number queued is returned.
     */
    suspend fun insertCodiciMagazzinoFrom(codiciMagazzino: List<String>): Int {
        val codiciMagazzinoToInsert = mutableListOf<CodiciMagazzinoEntityModel>()
        var newCodiciMagazzino = 0
        for (codiceMagazzino in codiciMagazzino) {
            val codiceMagazzinoFromDB =
                codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codiceMagazzino)
            if (codiceMagazzinoFromDB == null) {
                codiciMagazzinoToInsert.add(CodiciMagazzinoEntityModel(codiceMagazzino))
                newCodiciMagazzino++
            }
        }
        if (codiciMagazzinoToInsert.isNotEmpty()) {
            codiciMagazzinoDao().insertCodiciMagazzino(codiciMagazzinoToInsert)
        }
        return newCodiciMagazzino
    }

    /**
     * The table is cleared even when the payload has no checklist map, leaving it empty. Sigle
     * with an empty question list add nothing. Each question becomes one row tied to its sigla.
     */
    suspend fun insertCheckListAttivitaFrom(
        syncDtoModel: SyncDtoModel
    ): Int {
        checkListAttivitaDao().deleteAll()
        var newItems = 0
        syncDtoModel.checklistPresidi?.let { checklistMap ->
            for ((sigla, domande) in checklistMap) {
                if (domande.isNotEmpty()) {
                    val mapper = ChecklistDomandaDtoToEntityMapper
                    for (dto in domande) {
                        val entity = mapper.toEntity(dto, sigla)
                        checkListAttivitaDao().insertCheckListAttivita(entity)
                        newItems++
                    }
                }
            }
        }
        return newItems
    }

    /**
     * Unlike the checklist, the table is cleared only when the payload carries a map; a null map
     * leaves the old rows in place.
     */
    suspend fun insertDatiPresidiFrom(syncDtoModel: SyncDtoModel):Int {
        var newItems = 0
        syncDtoModel.datiPresidi?.let { datiSpecialiMap ->
            // Level 1: Sigla Presidio -> Details Map
            datiPresidiDao().deleteAll()
            // Flattens three levels into one row per leaf value. For example, {"E": {"bobina":
            // {"larghezza": "20"}}} gives a single row (E, bobina, larghezza, "20") and a count of
            // 1.
            datiSpecialiMap.forEach { (siglaPresidio, details) ->
                // Level 2: Details Map -> Data Type -> Values Map
                details.forEach { (dataTypeName, valuesMap) ->
                    // Level 3: Values Map -> Value Name -> Value
                    valuesMap.forEach { (valueName, valueString) ->

                        val entity = DatiPresidiEntityModel(
                            siglaPresidio = siglaPresidio,
                            proprieta = dataTypeName, // es. "bobina"
                            chiave = valueName,      // es. "larghezza"
                            valore = valueString
                        )
                        datiPresidiDao().insertDatiPresidio(entity)
                        newItems++
                    }
                }
            }
        }
        return newItems
    }

    suspend fun insertAttivitaCensimentoFrom(syncDtoModel: SyncDtoModel): Int {
        // The table is cleared first, so the existence check below catches only repeats of the
        // same activity/client/site triple within this payload.
        attivitaCensimentoDao().deleteAll()
        var quantiInseriti = 0
        syncDtoModel.censimenti?.forEach { clienteDaPrendereInCaricoDtoModel ->
            clienteDaPrendereInCaricoDtoModel.sedi.forEach { sedeDtoModel ->
                if(attivitaCensimentoDao().loadAttivitaCensimento(
                        sedeDtoModel.idAttivita.toString(),
                        clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                        sedeDtoModel.idSede.toString()
                    ) == null) {

                    // Ids are stored as strings built with toString(), and the same strings are
                    // used in the lookup, so lookup and insert always agree.
                    attivitaCensimentoDao().insertAttivitaCensimento(
                        AttivitaCensimentoEntityModel(
                            sedeDtoModel.idAttivita.toString(),
                            clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                            sedeDtoModel.idSede.toString(),
                            sedeDtoModel.dataAttivita
                        )
                    )
                    quantiInseriti++
                }
            }
        }
        return quantiInseriti
    }

    suspend fun insertAttivitaControlloFrom(syncDtoModel: SyncDtoModel): Int {
        // Same pattern as census: clear, then insert each new activity/client/site triple,
        // ignoring repeats in the payload.
        attivitaControlloDao().deleteAll()
        var quantiInseriti = 0
        syncDtoModel.controlli?.forEach { clienteDaPrendereInCaricoDtoModel ->
            clienteDaPrendereInCaricoDtoModel.sedi.forEach { sedeDtoModel ->

                if(attivitaControlloDao().loadAttivitaControllo(
                        sedeDtoModel.idAttivita.toString(),
                        clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                        sedeDtoModel.idSede.toString()
                    ) == null) {

                    attivitaControlloDao().insertAttivitaControllo(
                        AttivitaControlloEntityModel(
                            sedeDtoModel.idAttivita.toString(),
                            clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                            sedeDtoModel.idSede.toString(),
                            sedeDtoModel.dataAttivita
                        )
                    )
                    quantiInseriti++
                }
            }
        }
        return quantiInseriti
    }

    suspend fun insertAttivitaSorveglianzaFrom(syncDtoModel: SyncDtoModel): Int {
        // Same clear-then-insert pattern, applied to surveillance activities.
        attivitaSorveglianzaDao().deleteAll()
        var quantiInseriti = 0
        syncDtoModel.sorveglianze?.forEach { clienteDaPrendereInCaricoDtoModel ->
            clienteDaPrendereInCaricoDtoModel.sedi.forEach { sedeDtoModel ->

                if(attivitaSorveglianzaDao().loadAttivitaSorveglianza(
                        sedeDtoModel.idAttivita.toString(),
                        clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                        sedeDtoModel.idSede.toString()
                    ) == null) {

                    attivitaSorveglianzaDao().insertAttivitaSorveglianza(
                        AttivitaSorveglianzaEntityModel(
                            sedeDtoModel.idAttivita.toString(),
                            clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                            sedeDtoModel.idSede.toString(),
                            sedeDtoModel.dataAttivita
                        )
                    )
                    quantiInseriti++
                }
            }
        }
        return quantiInseriti
    }


    suspend fun insertAttivitaInternaFrom(syncDtoModel: SyncDtoModel): Int {
        // Same clear-then-insert pattern, applied to internal activities.
        attivitaInternaDao().deleteAll()
        var quantiInseriti = 0
        syncDtoModel.attivitaInterne?.forEach { clienteDaPrendereInCaricoDtoModel ->
            clienteDaPrendereInCaricoDtoModel.sedi.forEach { sedeDtoModel ->

                if(attivitaInternaDao().loadAttivitaInterna(
                        sedeDtoModel.idAttivita.toString(),
                        clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                        sedeDtoModel.idSede.toString()
                    ) == null) {
                    //  Aggiungi al database un record
                    attivitaInternaDao().insertAttivitaInterna(
                        AttivitaInternaEntityModel(
                            sedeDtoModel.idAttivita.toString(),
                            clienteDaPrendereInCaricoDtoModel.idCliente.toString(),
                            sedeDtoModel.idSede.toString(),
                            sedeDtoModel.dataAttivita
                        )
                    )
                    quantiInseriti++
                }
            }
        }
        return quantiInseriti
    }


    suspend fun insertClassiIncendioFrom(syncDtoModel: SyncDtoModel): Int {
        // The table is cleared only when a map is present. Without one, the old rows stay and 0 is
        // returned.
        syncDtoModel.classiIncendio?.let { datiSpecialiMap ->
            classiIncendioDao().deleteAll()
            var count = 0
            datiSpecialiMap.forEach { (tipoEstintore, classiIncendio) ->
                classiIncendio.forEach { classeIncendio ->
                    val peso = classeIncendio["peso"] ?: ""
                    val classe = classeIncendio["classe_incendio"] ?: ""

                    // An entry missing either key, or holding an empty value, is skipped and not
                    // counted. For example, {"peso":"6"} alone adds no row.
                    if (peso.isNotEmpty() && classe.isNotEmpty()) {
                        classiIncendioDao().insertClassiIncendioo(
                            ClassiIncendioEntityModel(
                                tipoEstintore = tipoEstintore,
                                peso = peso,
                                classeIncendio = classe
                            )
                        )
                        count++
                    }
                }
            }
            return count
        }
        return 0
    }


   /**
    * Not a table write: the whole client archive is serialized to JSON with Gson and stored in
    * preferences. Returns the number of clients.
    */
   fun insertArchivioClientiFrom(
        syncDtoModel: SyncDtoModel, ps: PreferenceService
    ): Int {
        val archivioClienti = syncDtoModel.archivioClienti
        val numberOfArchivioClienti = archivioClienti.size

        val gson = Json.gson()
        val sedeList: String = gson.toJson(archivioClienti)

        ps.setArchivioClienti(sedeList)

        return numberOfArchivioClienti
    }


    /**
     * A null list leaves the stored preference untouched and returns 0. Otherwise the list is
     * saved as JSON and its size is returned.
     */
    fun insertScadenzePresidiFrom(syncDtoModel: SyncDtoModel, ps: PreferenceService): Int {
        var scadenzePresidiList = syncDtoModel.scadenzePresidi


        scadenzePresidiList?.let {

            val nScadenzePresidi = scadenzePresidiList.size

            val gson = Json.gson()
            val scadenzePresidiJsonString: String = gson.toJson(scadenzePresidiList)
            ps.setScadenzePresidi(scadenzePresidiJsonString)

            return nScadenzePresidi
        }

        return 0
    }

    /**
     * Inserisce i magazzini arrivati dal server.
     * Cancella PRIMA tutta la tabella e poi inserisce i nuovi dati.
     */
    suspend fun insertMagazziniFrom(syncDtoModel: SyncDtoModel): Int {

        // The delete runs before the empty check, so an empty server list still leaves the table
        // empty.
        magazziniDao().deleteAll()

        val magazziniDtoList = syncDtoModel.magazzini

        if (magazziniDtoList.isEmpty()) {
            return 0
        }

        val magazziniEntities = magazziniDtoList.map { dto ->
            MagazzinoEntityModel(
                idSede = dto.idSede,
                nome = dto.nome
            )
        }

        // A single batch insert. The returned count is the size of the input list, not a count of
        // inserted rows.
        magazziniDao().insertMagazzini(magazziniEntities)

        return magazziniDtoList.size
    }

    /**
     * Inserisce le tipologie di presidi/attrezzature arrivate dal server.
     * Cancella PRIMA tutta la tabella e poi inserisce i nuovi dati.
     */
    suspend fun insertTipologiePresidiFrom(syncDtoModel: SyncDtoModel): Int {
        // 1. Cancella le vecchie tipologie
        tipologiaPresidioDao().deleteAll()

        // Both maps are written into the same table, and every entry adds one to the count, so a
        // code found in both maps counts twice.
        var newItems = 0

        // 2. Inserisci le tipologie (dalla Mappa presidi_tipologie)
        syncDtoModel.tipologiePresidi?.forEach { (code, name) ->
            tipologiaPresidioDao().insert(
                TipologiaPresidioEntityModel(code = code, name = name)
            )
            newItems++
        }

        // 3. Inserisci le tipologie (dalla Mappa attrezzature_tipologie)
        syncDtoModel.tipologieAttrezzature?.forEach { (code, name) ->
            tipologiaPresidioDao().insert(
                TipologiaPresidioEntityModel(code = code, name = name)
            )
            newItems++
        }

        return newItems
    }

    /**
     * Holds the bundle keys used by findQrCode and the schema migrations, each of which moves the
     * database up by one version.
     */
    companion object {

        /**
         * Keys under which findQrCode stores the found entity, so callers can read it back from
         * the response bundle.
         */
        const val RETURN_BUNDLE_KEY_CODICE_BIANCO = "RETURN_BUNDLE_KEY_CODICE_BIANCO"
        const val RETURN_BUNDLE_KEY_CODICE_MAGAZZINO = "RETURN_BUNDLE_KEY_CODICE_MAGAZZINO"

        /**
         * The DROP has no IF EXISTS, so this step requires presa_in_carico to exist in a version-1
         * database.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("CREATE TABLE IF NOT EXISTS `attivita_interna` (`id_attivita` TEXT NOT NULL, `id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, PRIMARY KEY(`id_attivita`))")
                database.execSQL("DROP TABLE presa_in_carico")
            }
        }

        /**
         * Adds the nullable id_listino column, which mergeNewDataDbV2 fills in later for existing
         * clients.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE clienti ADD COLUMN id_listino TEXT")

            }
        }

        /**
         * Creates the table keyed by code that insertTipologiePresidiFrom fills.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `tipologie_presidi` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`code`))")
            }
        }

        /**
         * Rebuilds measures by copying into a new table and renaming it. The old
         * codice_qr_sostituto column becomes codice_qr, and ids are kept by copying them
         * explicitly.
         */
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1) Lista delle tabelle da eliminare
                val tables = listOf(
                    "presidi_sede",
                    "checklists",
                    "checklistdomande",
                    "checklistrisposte",
                    "presidi"
                )

                // 2) Drop di tutte le tabelle « presidi »
                tables.forEach { tableName ->
                    database.execSQL("DROP TABLE IF EXISTS $tableName")
                }


                // 3) Nuova tabella « measures »
                database.execSQL(
                    """
CREATE TABLE IF NOT EXISTS measures_new (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    humidity REAL,
    codice_qr TEXT,
    tipo_misura TEXT
)
        """.trimIndent()
                )

                // 4) Copia dei dati dalla vecchia alla nuova tabella
                database.execSQL(
                    """
            INSERT INTO measures_new (id, humidity, codice_qr, tipo_misura)
            SELECT id, humidity, codice_qr_sostituto, tipo_misura
            FROM measures
        """.trimIndent()
                )

                // 5) Drop dell’originale e rename della nuova
                database.execSQL("DROP TABLE measures")
                // The rename can only run after the original measures table has been dropped,
                // since the name must be free.
                database.execSQL("ALTER TABLE measures_new RENAME TO measures")
            }
        }

        /**
         * Removes the documentary checklist table if it is present.
         */
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS checklist_documentale")
            }
        }


        /**
         * Rebuilds the checklist with a composite primary key. The plain INSERT aborts the
         * migration if two old rows share the same sigla_presidio and id_domanda.
         */
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS check_list_attivita_new (
                sigla_presidio TEXT NOT NULL,
                id_domanda INTEGER NOT NULL,
                domanda TEXT NOT NULL,
                risposta_anomale TEXT NOT NULL,
                stato_censimento TEXT,
                azione_censimento TEXT,
                stato_controllo TEXT,
                azione_controllo TEXT,
                stato_sorveglianza TEXT,
                azione_sorveglianza TEXT,
                PRIMARY KEY(sigla_presidio, id_domanda)
            )
        """.trimIndent()
                )

                database.execSQL(
                    """
            INSERT INTO check_list_attivita_new (
                sigla_presidio, id_domanda, domanda, risposta_anomale,
                stato_censimento, azione_censimento,
                stato_controllo, azione_controllo,
                stato_sorveglianza, azione_sorveglianza
            )
            SELECT
                sigla_presidio, id_domanda, domanda, risposta_anomale,
                stato_censimento, azione_censimento,
                stato_controllo, azione_controllo,
                stato_sorveglianza, azione_sorveglianza
            FROM check_list_attivita
        """.trimIndent()
                )
                database.execSQL("DROP TABLE check_list_attivita")
                database.execSQL("ALTER TABLE check_list_attivita_new RENAME TO check_list_attivita")
            }
        }

        /**
         * Rebuilds sedi with a composite key and a foreign key to clienti that cascades on delete.
         * All old columns are copied one to one.
         */
        val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. Creiamo la nuova tabella con chiave primaria composita e foreign key.
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS sedi_new (
                id_sede TEXT NOT NULL,
                codice_sede TEXT,
                insegna TEXT,
                indirizzo TEXT,
                email TEXT,
                note TEXT,
                id_attivita TEXT NOT NULL,
                data_attivita TEXT,
                classe_rischio TEXT,
                id_cliente_fk TEXT,
                PRIMARY KEY(id_sede, id_attivita),
                FOREIGN KEY(id_cliente_fk)
                    REFERENCES clienti(id_cliente)
                    ON DELETE CASCADE
            )
        """.trimIndent())

                // 2. Copiamo i dati dalla vecchia tabella alla nuova
                database.execSQL(
                    """
            INSERT INTO sedi_new (
                id_sede,
                codice_sede,
                insegna,
                indirizzo,
                email,
                note,
                id_attivita,
                data_attivita,
                classe_rischio,
                id_cliente_fk
            )
            SELECT
                id_sede,
                codice_sede,
                insegna,
                indirizzo,
                email,
                note,
                id_attivita,
                data_attivita,
                classe_rischio,
                id_cliente_fk
            FROM sedi
        """.trimIndent())

                // 3. Cancelliamo la vecchia
                database.execSQL("DROP TABLE sedi")

                // 4. Rinominiamo la nuova
                database.execSQL("ALTER TABLE sedi_new RENAME TO sedi")
            }
        }

        /**
         * Collapses sedi to one row per id_sede and drops id_attivita and data_attivita from it.
         * For example, rows (S1,A1) and (S1,A2) become a single S1 row.
         */
        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. Creiamo la tabella con il NUOVO schema (Chiave singola)
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS sedi_new (
                id_sede TEXT NOT NULL PRIMARY KEY,
                codice_sede TEXT,
                insegna TEXT,
                indirizzo TEXT,
                email TEXT,
                note TEXT,
                classe_rischio TEXT,
                id_cliente_fk TEXT,
                FOREIGN KEY(id_cliente_fk) REFERENCES clienti(id_cliente) ON DELETE CASCADE
            )
        """.trimIndent())

                // 2. Copiamo i dati.
                // SQLite prende l'ultima versione che incontra per ogni id_sede
                database.execSQL(
                    """
            INSERT OR REPLACE INTO sedi_new (id_sede, codice_sede, insegna, indirizzo, email, note, classe_rischio, id_cliente_fk)
            SELECT id_sede, codice_sede, insegna, indirizzo, email, note, classe_rischio, id_cliente_fk FROM sedi
        """.trimIndent())

                // 3. Swap
                database.execSQL("DROP TABLE sedi")
                // The activity tables receive a data_attivita column only after the sites swap has
                // finished.
                database.execSQL("ALTER TABLE sedi_new RENAME TO sedi")

                // 4. Aggiungiamo la colonna data_attivita alle tabelle attività
                val tabelleAttivita = listOf("censimento", "controllo", "sorveglianza", "attivita_interna")
                // Each activity table gets a nullable data_attivita column, which the insert…From
                // methods fill from the payload.
                tabelleAttivita.forEach { tabella ->
                    // Se la tabella non esiste, questo darà errore.
                    database.execSQL("ALTER TABLE $tabella ADD COLUMN data_attivita TEXT")
                }
            }
        }

        /**
         * Creates the warehouse table keyed by id_sede, matching the idSede and nome fields of
         * MagazzinoEntityModel.
         */
        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `magazzini` (`id_sede` INTEGER NOT NULL, `nome` TEXT NOT NULL, PRIMARY KEY(`id_sede`))")

            }
        }

    }
}
