/*
 * Local Room store for the app's offline fieldwork. It declares the DAOs, builds one lazily
 * created database with schema migrations, and turns a server workload (SynchObject) into local
 * rows. Writes and lookups meant for the UI are wrapped in a ResBeRunnable and handed to an
 * AsyncDbRunner with the caller's AsyncDbResponseListener; they report back through setResponse
 * with an AsyncDbResponse holding an event, a success flag, a message and a bundle. Login stores
 * session data in SharedPreferences before synchronising, and a stored day-of-year decides whether
 * a synch wipes and refills the tables or merges into them. Static helpers cache server responses
 * about presidi as JSON in the same preferences.
 */
package srl.m3s.faro.app.local_db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.helper.Utils;
import srl.m3s.faro.app.local_db.model.attivitainterna.AttivitaInterna;
import srl.m3s.faro.app.local_db.model.attivitainterna.AttivitaInternaDao;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaCensimento;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaCensimentoDao;
import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivita;
import srl.m3s.faro.app.local_db.model.checklist.CheckListAttivitaDao;
import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentale;
import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentaleDao;
import srl.m3s.faro.app.local_db.model.classi_incendio.ClassiIncendioDao;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.ClienteConSedi;
import srl.m3s.faro.app.local_db.model.cliente.ClientiDao;
import srl.m3s.faro.app.local_db.model.codici_bianchi.CodiceBianco;
import srl.m3s.faro.app.local_db.model.codici_bianchi.CodiciBianchiDao;
import srl.m3s.faro.app.local_db.model.codici_magazzino.CodiciMagazzino;
import srl.m3s.faro.app.local_db.model.codici_magazzino.CodiciMagazzinoDao;
import srl.m3s.faro.app.local_db.model.common.ResBeRunnable;
import srl.m3s.faro.app.local_db.model.controllo.AttivitaControllo;
import srl.m3s.faro.app.local_db.model.controllo.AttivitaControlloDao;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidiDao;
import srl.m3s.faro.app.local_db.model.login.LoginObject;
import srl.m3s.faro.app.local_db.model.old.CheckListDao;
import srl.m3s.faro.app.local_db.model.old.CheckListDomandaDao;
import srl.m3s.faro.app.local_db.model.old.CheckListRispostaDao;
import srl.m3s.faro.app.local_db.model.old.MeasureDao;
import srl.m3s.faro.app.local_db.model.old.PresidiDao;
import srl.m3s.faro.app.local_db.model.presidi_sede.api.PresidiSedeResponseObject;
import srl.m3s.faro.app.local_db.model.presidi_sede.dao.PresidiSedeModelDao;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.DatiPresidioDaCensireObject;
import srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api.PresidiSedeDaCensireResponseObject;
import srl.m3s.faro.app.local_db.model.queue.RequestQueuedDao;
import srl.m3s.faro.app.local_db.model.sede.Sede;
import srl.m3s.faro.app.local_db.model.sede.SediDao;
import srl.m3s.faro.app.local_db.model.sorveglianza.AttivitaSorveglianza;
import srl.m3s.faro.app.local_db.model.sorveglianza.AttivitaSorveglianzaDao;
import srl.m3s.faro.app.local_db.model.synch.GetCodiciObject;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologiaPresidioDao;

/**
 * Abstract because Room generates the concrete subclass. The DAO accessors below are implemented
 * by that generated code, and the instance methods reach them through the static singleton rather
 * than through this.
 */
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Log tag shared by the instance methods, the runnables and the static preference helpers.
     */
    private static String TAG = "AppDatabase";
    /**
     * Singleton set by getInstance. Every runnable here is built with it and every DAO call goes
     * through it, so getInstance must have run before any other method.
     */
    private static AppDatabase db;

    /**
     * Each abstract accessor returns the generated DAO for one table group. Room implements them
     * from the DAO interfaces, so adding an entity needs both a DAO and an accessor here.
     */
    public abstract PresidiSedeModelDao presidiSedeDao();

    public abstract AttivitaCensimentoDao attivitaCensimentoDao();

    public abstract AttivitaControlloDao attivitaControlloDao();

    public abstract AttivitaSorveglianzaDao attivitaSorveglianzaDao();

    public abstract AttivitaInternaDao attivitaInternaDao();

    public abstract CheckListDocumentaleDao checkListDocumentaleDao();

    public abstract CheckListAttivitaDao checkListAttivitaDao();

    public abstract ClientiDao clientiDao();

    public abstract SediDao sediDao();

    public abstract CodiciBianchiDao codiciBianchiDao();

    public abstract CodiciMagazzinoDao codiciMagazzinoDao();

    public abstract RequestQueuedDao requestQueuedDao();

    public abstract MeasureDao measureDao();

    public abstract PresidiDao presidiDao();

    public abstract CheckListDao checkListDao();

    public abstract CheckListDomandaDao checkListDomandaDao();

    public abstract CheckListRispostaDao checkListRisposteDao();

    public abstract DatiPresidiDao datiPresidiDao();

    public abstract ClassiIncendioDao classiIncendioDao();

    public abstract TipologiaPresidioDao tipologiaPresidioDao();

    /**
     * Counter of presidi sent. It is static, so every instance shares one value. It is kept only
     * in memory and starts at zero in each process.
     */
    private static int presidiInviati = 0;

    /**
     * Adds one to the shared counter. Callers pair it with clearPresidiInviati to count the
     * presidi sent in one round.
     */
    public void incrementPresidiInviati() {
        presidiInviati++;
    }

    public void clearPresidiInviati() {
        presidiInviati = 0;
    }

    public int getPresidiInviati() {
        return presidiInviati;
    }

    // migrate from v1 to v2:
    // 1) add table attivita_interna
    // 2) remove table presa_in_carico
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this step run on a database that already has the table. The
            // column list must match what Room expects for the AttivitaInterna entity, or Room's
            // schema check fails after the migration.
            database.execSQL("CREATE TABLE IF NOT EXISTS `attivita_interna` (`id_attivita` TEXT NOT NULL, " +
                    "`id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, PRIMARY KEY(`id_attivita`))");
            // The DROP has no IF EXISTS, so a version-1 database must contain presa_in_carico for
            // this migration to succeed.
            database.execSQL("DROP TABLE presa_in_carico");
        }
    };

    // migrate from v2 to v3:
    // update clienti table with id_listino
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows that already exist get NULL in id_listino. The merge path later fills it from
            // the server only while it is still null.
            database.execSQL("ALTER TABLE clienti ADD COLUMN id_listino TEXT");
        }
    };

    // migrate from v3 to v4:
    // add table tipologie_presidi
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both columns are NOT NULL, so the TipologiaPresidio entity must declare them
            // non-null for Room's schema validation to pass.
            database.execSQL("CREATE TABLE IF NOT EXISTS `tipologie_presidi` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`code`))");
        }
    };

    // access the instance of the database
    public static AppDatabase getInstance(Context context) {
        // Built on the first call only. The application context is passed to the builder, so no
        // Activity is kept alive by the singleton.
        if (db == null) {
            // The three migrations chain 1→2→3→4, so an old file can be upgraded step by step. If
            // Room finds no path, such as a downgrade, fallbackToDestructiveMigration drops and
            // recreates every table, and local data is lost.
            db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "antincendiodigitale.db")
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        // Later calls return the same object whatever context they pass.
        return db;
    }

    /**
     * Saves the login session and the user's permissions and thresholds, then starts a synch of
     * the workload carried by the LoginObject with loginLogic set to true. In the merge path, that
     * flag is what makes the QR codes get refreshed.
     */
    public void doSynchInLoginPhase(Context context, String username, LoginObject lo, AsyncDbResponseListener dbListener) {
        AntincendioApp fastApp = (AntincendioApp) context.getApplicationContext();
        // Session keys are written here; clearLDat removes the token, the username and several
        // other keys at logout.
        SharedPreferences.Editor prefs_editor = fastApp.getAnticendioSharedPreferences().edit();
        prefs_editor.putString("PREF_KEY_TOKEN", lo.token);
        prefs_editor.putString("PREF_KEY_USERNAME", username);
        prefs_editor.putBoolean("PREF_SHOW_OFFLINE_MESSAGE", true);
        prefs_editor.putString("PREF_KEY_TIPO_UTENTE", lo.tipo_utente);
        prefs_editor.putString("PREF_KEY_ATTIVITA_INTERNA_NAME", lo.getNomeAttivitaInterna());
        prefs_editor.putBoolean("PREF_KEY_RAPPORTO_OBBLIGATORIO_FLAG", lo.isRapportoObbligatorio());
        prefs_editor.putBoolean("PREF_KEY_PERMESSO_CENSIMENTO", lo.isCensimentoAllowedForUser());
        prefs_editor.putBoolean("PREF_KEY_PERMESSO_CONTROLLO", lo.isControlloAllowedForUser());
        prefs_editor.putBoolean("PREF_KEY_PERMESSO_SORVEGLIANZA", lo.isSorveglianzaAllowedForUser());
        prefs_editor.putBoolean("PREF_KEY_PERMESSO_ATTIVITA_INTERNA", lo.isAttivitaInterneAllowedForUser());
        prefs_editor.putLong("PREF_KEY_TIMESTAMP_SERVER", lo.getTimestampServer());
        prefs_editor.putInt("PREF_KEY_NUM_LETTURE_PER_MEDIA", lo.getLettureMedie());
        prefs_editor.putInt("PREF_KEY_SOGLIA_ALTA", lo.getSogliaAlta());
        prefs_editor.putInt("PREF_KEY_SOGLIA_BASSA", lo.getSogliaBassa());
        // commit writes synchronously, so the keys are on disk before synchDB and the background
        // runnable read preferences.
        prefs_editor.commit();
        synchDB(context, lo.getSynchObject(), dbListener, true);
    }

    /**
     * Picks the fill or merge runnable from the stored day-of-year, then runs it on AsyncDbRunner.
     * The listener hears the result only through that runnable's response.
     */
    public void synchDB(Context context, final SynchObject cala, final AsyncDbResponseListener dbListener, boolean loginLogic) {
        Log.d(TAG, "synchDB-->" + cala);
        // A null workload returns here with no runnable and no callback, so the listener is never
        // notified.
        if (cala == null)
            return;
        ResBeRunnable res= null;
        SharedPreferences.Editor prefs_editor = ((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferencesEditor();
        // This device-time value is overwritten when the runnable finishes, which stores the
        // workload's server timestamp under the same key.
        prefs_editor.putLong("PREF_KEY_TIMESTAMP_SERVER", Utils.getActualTimestamp());
        prefs_editor.commit();
        //get date of year from carico di lavoro
        SharedPreferences shPrefs = ((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferences();
        long timestampServer = cala.getTimestampServer();
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        // The server timestamp is in seconds, so it is scaled to milliseconds. For example, 86400
        // gives 1970-01-02 01:00 in Rome, so DAY_OF_YEAR is 2.
        cal.setTime(new Date(timestampServer*1000));
        int currentYearDayFromTimestamp = cal.get(Calendar.DAY_OF_YEAR);
        // no day-of-year stored yet -> fill the empty database
        if(shPrefs.getInt("PREF_KEY_CURRENT_DATA_DOY",-1)==-1) {
            // The key is written before the runnable runs, so a second synch started meanwhile
            // takes the merge path.
            shPrefs.edit().putInt("PREF_KEY_CURRENT_DATA_DOY", currentYearDayFromTimestamp).apply();
            res = getFillDataInEmptyDbV2Logic(cala,shPrefs,currentYearDayFromTimestamp);
        } else {
            // MERGE-NEW-DATA:
            res = getMergeNewDataDbV2Logic(cala, shPrefs, loginLogic);
        }
        // The runner is created per call, and its execute starts the background work.
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Removes one QR code from the codici bianchi by wrapping it in a new CodiceBianco. The
     * response is a success with event codici_qr_aggiornati whether or not the code was stored.
     */
    public void deleteCodiceBiancoIfExists(Context context, final AsyncDbResponseListener dbListener, String qrcode_to_delete) {
        final CodiceBianco codiceBiancoToDelete = new CodiceBianco(qrcode_to_delete);
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                clearAllCodiciBianchiFrom(List.of(codiceBiancoToDelete));
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.codici_qr_aggiornati);
                resp.success = true;
                resp.message = "QR code rimosso dai codici bianchi";
                setResponse(resp);
            }
        };
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Builds the runnable for the first synch. It empties the tables and inserts the whole
     * workload, and the response carries the day-of-year and the server timestamp so the caller
     * can keep them.
     */
    private ResBeRunnable getFillDataInEmptyDbV2Logic(final SynchObject caricolavoro, final SharedPreferences prefs, int currentYearDayFromTimestamp) {
        Log.d(TAG, "getFillDataInEmptyDbV2Logic");
        // empty the database and fill it with the carico lavoro
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                // Wiping comes first, so the inserts below start from empty tables. Data not yet
                // sent is not kept on this path.
                clearDb();
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- 2");
                //clear all codici bianchi
                clearAllCodiciBianchiFrom();
                int numCodiciBianchi = insertCodiciBianchiFrom(caricolavoro.codici_bianchi);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numCodiciBianchi:" + numCodiciBianchi);
                clearAllCodiciMagazzino();
                int numCodiciMagazzino = insertCodiciMagazzinoFrom(caricolavoro.codici_magazzino);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numCodiciMagazzino:" + numCodiciMagazzino);
                int numDomandeDoc = insertCheckListDocumentale(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numDomandeCheckListDocumentale:" + numDomandeDoc);
                int numDomande = insertCheckListAttivitaFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numDomandeCheckList:" + numDomande);

                // Clients and their sedi are inserted in one pass. Each sede receives its parent's
                // id before insert, because the workload nests sedi inside clients instead of
                // giving them a foreign key.
                for (Cliente cliente : caricolavoro.getClienti()) {
                    Log.d(TAG, "cliente:" + cliente.id_cliente);
                    db.clientiDao().insertCliente(cliente);
                    List<Sede> sedi = cliente.getSedi();
                    for (Sede sede : sedi) {
                        Log.d(TAG, "cliente-sede:" + sede.id_sede);
                        // Without this assignment the sede row would have no link to its cliente,
                        // and queries joining clienti to sedi would miss it.
                        sede.id_cliente_fk = cliente.id_cliente;
                        db.sediDao().insertSede(sede);
                    }
                }
                int numCens = insertAttivitaCensimentoFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numAttivitaCensimento:" + numCens);
                int numCont = insertAttivitaControlloFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numAttivitaControllo:" + numCont);
                int numSorv = insertAttivitaSorveglianzaFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numAttivitaSorveglianza:" + numSorv);
                int numAttInt = insertAttivitaInternaFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numAttivitaInterna: " + numAttInt);
                int numDatiPresidi = insertDatiPresidiFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numDatiPresidiInseriti:" + numDatiPresidi);
                int numClassiIncendio = insertClassiIncendioFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numClassiIncendioInserite:" + numClassiIncendio);
                // The archive and scadenze inserts also receive the preferences, unlike the other
                // inserts.
                int numArchivioClienti = insertArchivioClientiFrom(caricolavoro, prefs);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numArchivioClienti:" + numArchivioClienti);
                int numScadenzeClienti = insertScadenzePresidiFrom(caricolavoro, prefs);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numScadenzeClienti:" + numScadenzeClienti);
                int numTipologiePresidi = insertTipologiePresidiFrom(caricolavoro);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numTipologiePresidi: " + numTipologiePresidi);
                // store the server timestamp of the carico lavoro
                prefs.edit().putLong("PREF_KEY_TIMESTAMP_SERVER", caricolavoro.getTimestampServer()).apply();
                // carico lavoro salvato
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.carico_lavoro_salvato);
                resp.success = true;
                resp.message = "Carico di Lavoro salvato con successo!";
                // The bundle repeats the day-of-year already stored in synchDB, so the listener
                // does not need to recompute it.
                resp.bundle.putInt("PREF_KEY_CURRENT_DATA_DOY", currentYearDayFromTimestamp);
                resp.bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", caricolavoro.getTimestampServer());
                setResponse(resp);
            }
        };
        return res;
    }

    /**
     * Builds the runnable for later synchs. It keeps existing rows, adds missing clients and sedi,
     * and reinserts the workload's checklists and activities. QR code tables are refreshed only
     * when loginPhase is true.
     */
    private ResBeRunnable getMergeNewDataDbV2Logic(final SynchObject caricolavoro, final SharedPreferences prefs, final boolean loginPhase) {
        Log.d(TAG, "getMergeNewDataDbV2Logic");
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                //Database content already exists -> merge new data!
                Log.d(TAG, "getMergeNewDataDbV2Logic -- SYNCH START AT:" + new Date() + "in login phase:" + loginPhase);
                int numCodiciBianchi = 0;
                int numCodiciMagazzino = 0;
                // Outside login the codes are left untouched; aggiornaCodici is the other path
                // that refreshes them. In the Pair, first counts codici bianchi and second counts
                // codici magazzino.
                if (loginPhase) {
                    Pair<Integer, Integer> resPair = updateCodiciBianchiECodiciMagazzino(caricolavoro.codici_bianchi, caricolavoro.codici_magazzino);
                    numCodiciBianchi = resPair.first;
                    numCodiciMagazzino = resPair.second;
                }
                // These inserts run on every merge with the full workload. Whether duplicates
                // replace or are skipped depends on each DAO's conflict strategy.
                int numDomandeDoc = insertCheckListDocumentale(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numDomandeCheckListDocumentale:" + numDomandeDoc);
                int numDomande = insertCheckListAttivitaFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numDomandeCheckList:" + numDomande);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- #clienti:" + caricolavoro.getClienti());
                Log.d(TAG, "getMergeNewDataDbV2Logic:size: cliente---->:" + caricolavoro.getClienti().size());
                for (Cliente cliente : caricolavoro.getClienti()) {
                    // Existing clients are never replaced. Only a missing id_listino is filled, so
                    // a local value always wins over the server's.
                    Cliente dbCliente = db.clientiDao().loadClienteById(cliente.id_cliente);
                    if(dbCliente==null) {
                        Log.d(TAG, "getMergeNewDataDbV2Logic.INSERT cliente---->:" + caricolavoro.getClienti());
                        db.clientiDao().insertCliente(cliente);
                    } else {
                        // Example: local NULL and incoming "L1" → updated to "L1"; local "L0" and
                        // incoming "L1" → kept as "L0".
                        if(dbCliente.id_listino==null && cliente.id_listino!=null) {
                            db.clientiDao().updateIdListino(dbCliente.id_cliente,cliente.id_listino);
                        }
                    }
                    Log.d(TAG, "getMergeNewDataDbV2Logic:INSERT cliente ---->#SEDI:" + cliente.getSedi());
                    List<Sede> sedi = cliente.getSedi();
                    // loadSedeById returns a list because the same id_sede can appear in several
                    // rows, which are told apart here by id_attivita.
                    List<Sede> sedeList = null;
                    for (Sede sedento : sedi) {
                        sedeList = db.sediDao().loadSedeById(sedento.id_sede);
                        // Known sede: the loop below runs once per stored row with this id_sede,
                        // so the incoming sede is handled once per row.
                        if (!Utils.isNullOrEmpty(sedeList)) {
                            Log.d(TAG, "getMergeNewDataDbV2Logic:UPDATE sede ---->#SEDI:" + sedento);
                            for (Sede sede : sedeList) {
                                // Each stored row is reinserted as loaded, before checking whether
                                // the incoming activity for this sede already has a row.
                                db.sediDao().insertSede(sede);
                                // Looks for the row matching both the incoming id_sede and
                                // id_attivita. If it exists but has no client link, it gets linked
                                // to the current client and the incoming sede is not inserted for
                                // this row.
                                Sede sedeFilteredByIdAttivita = db.sediDao().loadSedeByIdAndIdAttivita(sedento.id_sede, sedento.id_attivita);
                                if (sedeFilteredByIdAttivita != null && Utils.isNullOrEmpty(sedeFilteredByIdAttivita.id_cliente_fk)) {
                                    db.sediDao().updateSedeClienteRelationship(cliente.id_cliente, sedeFilteredByIdAttivita.id_sede);
                                    continue;
                                }
                                // Otherwise the incoming sede is inserted. It is linked to the
                                // current client only when it carries no id_cliente_fk, so an
                                // existing link is kept.
                                db.sediDao().insertSede(sedento);
                                if(sedento!=null) {
                                    if (Utils.isNullOrEmpty(sedento.id_cliente_fk)) {
                                        db.sediDao().updateSedeClienteRelationship(cliente.id_cliente, sedento.id_sede);
                                    }
                                }
                            }
                        } else {
                            // Unknown sede: it is inserted once and linked to the current client
                            // when it has no client id of its own.
                            Log.d(TAG, "getMergeNewDataDbV2Logic:INSERT sede ---->#SEDI:" + sedento);
                            db.sediDao().insertSede(sedento);
                            if(sedento!=null) {
                                if(Utils.isNullOrEmpty(sedento.id_cliente_fk)) {
                                    db.sediDao().updateSedeClienteRelationship(cliente.id_cliente, sedento.id_sede);
                                }
                            }
                        }
                    }
                }
                // The activity and reference inserts run in the same order as in the fill path,
                // after clients and sedi exist.
                int numCens = insertAttivitaCensimentoFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numAttivitaCensimento:" + numCens);
                int numCont = insertAttivitaControlloFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numAttivitaControllo:" + numCont);
                int numSorv = insertAttivitaSorveglianzaFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numAttivitaSorveglianza:" + numSorv);
                int numAttInt = insertAttivitaInternaFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numAttivitaInterna: " + numAttInt);
                int numDatiPresidi = insertDatiPresidiFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numDatiPresidiInseriti:" + numDatiPresidi);
                int numClassiIncendio = insertClassiIncendioFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numClassiIncendioInserite:" + numClassiIncendio);
                int numArchivioClienti = insertArchivioClientiFrom(caricolavoro, prefs);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numArchivioClienti:" + numArchivioClienti);
                int numScadenzeClienti = insertScadenzePresidiFrom(caricolavoro, prefs);
                Log.d(TAG, "getFillDataInEmptyDbV2Logic -- numScadenzeClienti:" + numScadenzeClienti);
                int numTipologiePresidi = insertTipologiePresidiFrom(caricolavoro);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- numTipologiePresidi: " + numTipologiePresidi);
                // store the server timestamp of the carico lavoro
                prefs.edit().putLong("PREF_KEY_TIMESTAMP_SERVER", caricolavoro.getTimestampServer()).apply();
                // new data merged
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.inseriti_nuovi_presidi_in_database);
                resp.success = true;
                // Only the codici bianchi count is reported in login phase; the codici magazzino
                // count is computed but not shown.
                if (loginPhase)
                    resp.message = "Ricevuti:\n" + numCens + " : nuovi attività di censimento" + numCodiciBianchi + " : nuovi Codici Bianchi";
                else
                    resp.message = "Ricevuti:\n" + numCens + " : nuovi attività di censimento";
                // Unlike the fill response, no day-of-year is included, because it was stored on
                // the first synch.
                resp.bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", caricolavoro.getTimestampServer());
                setResponse(resp);
                Log.d(TAG, "getMergeNewDataDbV2Logic -- SYNCH END AT:" + new Date());
            }
        };
        return res;
    }

    /**
     * Refreshes only the codici bianchi and codici magazzino from a codes-only server reply, on
     * the background runner, leaving every other table untouched.
     */
    public void aggiornaCodici(Context context, GetCodiciObject qrcodesObj, final AsyncDbResponseListener dbListener) {
        Log.d(TAG, "aggiornaCodici");
        SharedPreferences.Editor prefs_editor = ((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferencesEditor();
        prefs_editor.putLong("PREF_KEY_TIMESTAMP_SERVER", Utils.getActualTimestamp());
        prefs_editor.commit();
        //MERGE-QRCODES:
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                Log.d(TAG, "aggiornaCodici -- SYNCH START AT:" + new Date());
                // qrcodesObj is captured by the anonymous runnable, so it must not be changed by
                // the caller before the runner finishes.
                Pair<Integer, Integer> resPair = updateCodiciBianchiECodiciMagazzino(qrcodesObj.codici_bianchi, qrcodesObj.codici_magazzino);
                int numCodiciBianchi = resPair.first;
                int numCodiciMagazzino = resPair.second;
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.codici_qr_aggiornati);
                resp.success = true;
                resp.message = "Ricevuti:\n" + numCodiciBianchi + ": Codici Bianchi\n" + numCodiciMagazzino + " : Codici Magazzino";
                // This bundle timestamp is in milliseconds from the device clock, while the synch
                // responses carry the workload's server timestamp in seconds.
                resp.bundle.putLong("PREF_KEY_TIMESTAMP_SERVER", new Date().getTime());
                setResponse(resp);
                Log.d(TAG, "aggiornaCodici -- SYNCH END AT:" + new Date());
            }
        };
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * The load methods query on the caller's thread. The builder does not allow main-thread
     * queries, so Room rejects these calls from the UI thread.
     */
    public List<CheckListDocumentale> loadCheckListDocumentale() {
        return db.checkListDocumentaleDao().loadCheckListDocumentale();
    }

    /**
     * Returns the checklist questions stored for the given code.
     */
    public List<CheckListAttivita> loadChecklist(String code) {
        return db.checkListAttivitaDao().loadCheckListAttivitaPresidio(code);
    }

    public List<AttivitaCensimento> loadAttivitaCensimento() {
        // access the database
        return db.attivitaCensimentoDao().loadAttivitaCensimento();
    }

    public List<AttivitaControllo> loadAttivitaControllo() {
        // access the database
        return db.attivitaControlloDao().loadAttivitaControllo();
    }

    public List<AttivitaSorveglianza> loadAttivitaSorveglianza() {
        // access the database
        return db.attivitaSorveglianzaDao().loadAttivitaSorveglianza();
    }

    public List<AttivitaInterna> loadAttivitaInterna() {
        // access the database
        return db.attivitaInternaDao().loadAttivitaInterna();
    }

    /**
     * Logout runs on the background runner, because it must first check the queue of requests
     * still waiting to be sent.
     */
    public void performLogout(Context context, AsyncDbResponseListener dbListener) {
        ResBeRunnable res = executeLogoutOperation(((AntincendioApp) context.getApplicationContext()).getAnticendioSharedPreferences());
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Logout is refused while any queued request remains, so unsent presidi or measures are never
     * wiped by clearDb.
     */
    private ResBeRunnable executeLogoutOperation(final SharedPreferences prefs) {
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                if (db.requestQueuedDao().loadRequestsQueued().size() == 0) {
                    // The token is read before clearLDat removes it, so the listener still gets it
                    // in the bundle, for example to end the session on the server.
                    String token = prefs.getString("PREF_KEY_TOKEN", "");
                    // Tables are emptied before the preferences, so a failure between the two
                    // leaves the session keys in place rather than the data.
                    clearDb();
                    clearLDat(prefs);
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.logout_interno_all_app_completato);
                    resp.success = true;
                    resp.bundle.putString("PREF_KEY_TOKEN", token);
                    resp.message = "Logout eseguito : elenco Presidi svuotato!";
                    setResponse(resp);
                } else {
                    // On refusal nothing is cleared and success is false, so the listener can keep
                    // the user logged in.
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.logout_interno_all_app_impedito_da_presidi_da_inviare_al_server);
                    resp.success = false;
                    resp.message = "Logout impossibile : Presidi e/o Misure in coda per invio al Server!";
                    setResponse(resp);
                }
            }
        };
        return res;
    }

    /**
     * Removes the session and server-state keys plus the cached presidi-sede response and initial
     * QR code. Other keys, such as the permission flags and PREF_KEY_CURRENT_DATA_DOY, stay in
     * place.
     */
    private void clearLDat(SharedPreferences prefs) {
        SharedPreferences.Editor prefs_editor = prefs.edit();
        prefs_editor.remove("PREF_KEY_TOKEN");
        prefs_editor.remove("PREF_KEY_USERNAME");
        prefs_editor.remove("PREF_SHOW_OFFLINE_MESSAGE");
        prefs_editor.remove("PREF_KEY_TIPO_UTENTE");
        prefs_editor.remove("PREF_KEY_TIMESTAMP_SERVER");
        prefs_editor.remove("PREF_KEY_NUM_LETTURE_PER_MEDIA");
        prefs_editor.remove("PREF_KEY_SOGLIA_ALTA");
        prefs_editor.remove("PREF_KEY_SOGLIA_BASSA");
        prefs_editor.remove("PREF_KEY_NUMERO_CREDITI_SORVEGLIANZA");
        prefs_editor.remove("PREF_KEY_NUMERO_CREDITI_CONTROLLO");
        prefs_editor.remove("PREF_KEY_NUMERO_CREDITI_MISURA");
        prefs_editor.remove("PREF_KEY_NUOVI_PRESIDI_ON_SERVER");
        prefs_editor.remove("PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE");
        prefs_editor.remove("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE");
        prefs_editor.commit();
    }

    /**
     * Looks up a scanned code among both code tables in the background; the outcome arrives as one
     * of three events.
     */
    public void checkCensimentoQRCode(Context context, String qrCode, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = getFindMatchingCodiceBiancoOrMagazzino(qrCode);
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Both tables are queried every time. A codice bianco takes priority, so a code found in both
     * is reported only as bianco.
     */
    private ResBeRunnable getFindMatchingCodiceBiancoOrMagazzino(final String codice_qr) {
        return new ResBeRunnable(db) {
            @Override
            public void run() {
                CodiceBianco codiceBianco = db.codiciBianchiDao().getCodiceBiancoByCodiceQr(codice_qr);
                CodiciMagazzino codiceMagazzino = db.codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codice_qr);
                Log.d(TAG, "getFindMatchingCodiceBiancoOrMagazzino:codice_qr:" + codice_qr);
                Log.d(TAG, "getFindMatchingCodiceBiancoOrMagazzino:codiceBianco:" + codiceBianco);
                Log.d(TAG, "getFindMatchingCodiceBiancoOrMagazzino:codiceMagazzino:" + codiceMagazzino);
                if (codiceBianco != null) {
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_codice_bianco_in_database);
                    resp.success = true;
                    resp.message = "E' stato trovato un Codice Bianco corrispondente al Codice QR scansionato.";
                    // The entity is put in the bundle as Serializable, so CodiceBianco must
                    // implement Serializable for this to work.
                    resp.bundle.putSerializable("RETURN_BUNDLE_KEY_CODICE_BIANCO", codiceBianco);
                    setResponse(resp);
                } else {
                    if (codiceMagazzino != null) {
                        AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_codice_magazzino_in_database);
                        resp.success = true;
                        resp.message = "E' stato trovato un Codice Magazzino corrispondente al Codice QR scansionato.";
                        resp.bundle.putSerializable("RETURN_BUNDLE_KEY_CODICE_MAGAZZINO", codiceMagazzino);
                        setResponse(resp);
                    } else {
                        // trovato_null_in_database with success false means the code is in neither
                        // table.
                        AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_null_in_database);
                        resp.success = false;
                        resp.message = "Nessun Presidio o Codice Bianco corrispondente al Codice QR scansionato.";
                        setResponse(resp);
                    }
                }
            }
        };
    }

    /**
     * Matches only against codici magazzino; it is used by checkSostituzioneQRCode.
     */
    private ResBeRunnable getFindMatchingMagazzino(final String codice_qr) {
        return new ResBeRunnable(db) {
            @Override
            public void run() {
                CodiciMagazzino codiceMagazzino = db.codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codice_qr);
                Log.d(TAG, "getFindMatchingMagazzino:codice_qr:" + codice_qr);
                Log.d(TAG, "getFindMatchingMagazzino:codiceMagazzino:" + codiceMagazzino);
                if (codiceMagazzino != null) {
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_codice_magazzino_in_database);
                    resp.success = true;
                    resp.message = "E' stato trovato un Codice Magazzino corrispondente al Codice QR scansionato.";
                    // The match is stored under RETURN_BUNDLE_KEY_CODICE_BIANCO, not the magazzino
                    // key used in getFindMatchingCodiceBiancoOrMagazzino, so listeners of this
                    // event must read it from that key.
                    resp.bundle.putSerializable("RETURN_BUNDLE_KEY_CODICE_BIANCO", codiceMagazzino);
                    setResponse(resp);
                } else {
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_null_in_database);
                    resp.success = false;
                    resp.message = "Nessun Codice Magazzino corrispondente al Codice QR scansionato.";
                    setResponse(resp);
                }
            }
        };
    }

    /**
     * Matches only against codici bianchi and serves both checkCambioQRCodeQRCode and
     * checkIfIsACodiceBianco, which therefore give identical responses.
     */
    private ResBeRunnable getFindMatchingCodiceBianco(final String codice_qr) {
        return new ResBeRunnable(db) {
            @Override
            public void run() {
                CodiceBianco codiceBianco = db.codiciBianchiDao().getCodiceBiancoByCodiceQr(codice_qr);
                Log.d(TAG, "getFindMatchingCodiceBiancoOrMagazzino:codice_qr:" + codice_qr);
                Log.d(TAG, "getFindMatchingCodiceBiancoOrMagazzino:codiceBianco:" + codiceBianco);
                if (codiceBianco != null) {
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_codice_bianco_in_database);
                    resp.success = true;
                    resp.message = "E' stato trovato un Codice Bianco corrispondente al Codice QR scansionato.";
                    resp.bundle.putSerializable("RETURN_BUNDLE_KEY_CODICE_BIANCO", codiceBianco);
                    setResponse(resp);
                } else {
                    AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.trovato_null_in_database);
                    resp.success = false;
                    resp.message = "Nessun Presidio o Codice Bianco corrispondente al Codice QR scansionato.";
                    setResponse(resp);
                }
            }
        };
    }

    /**
     * Deletes one census activity by id in the background and reports rimosso_censimento.
     */
    public void deleteCensimento(Context context, final String id_attivita, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = deleteCensimentoRunnable(id_attivita);
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    private ResBeRunnable deleteCensimentoRunnable(final String id_attivita) {
        return new ResBeRunnable(db) {
            @Override
            public void run() {
                // Success is reported after the DAO call returns, whether or not a row with that
                // id existed.
                db.attivitaCensimentoDao().deleteCensimento(id_attivita);
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.rimosso_censimento);
                resp.success = true;
                resp.message = "Rimozione censimento correttamente eseguita";
                setResponse(resp);
            }
        };
    }

    /**
     * Fully qualified because its package is not imported above.
     */
    public abstract srl.m3s.faro.app.local_db.model.presa_in_carico.AttivitaPresaInCaricoDao attivitaPresaInCaricoDao();

    /**
     * Removes the presa in carico matching all three ids and reports rimossa_presa_in_carico on
     * success.
     */
    public void deletePresaInCarico(Context context, final String id_cliente, final String id_sede, final String id_attivita, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = new ResBeRunnable(db) {
            @Override
            public void run() {
                db.attivitaPresaInCaricoDao().deletePresaInCarico(id_cliente, id_sede, id_attivita);
                AsyncDbResponse resp = new AsyncDbResponse(AsyncDbResponse.EVENT.rimossa_presa_in_carico);
                resp.success = true;
                resp.message = "Rimozione presa in carico correttamente eseguita";
                setResponse(resp);
            }
        };
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Used when replacing a code; the scanned code must be a codice magazzino to match.
     */
    public void checkSostituzioneQRCode(Context context, String qrCode, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = getFindMatchingMagazzino(qrCode);
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Same lookup as checkIfIsACodiceBianco; both accept a match only in the codici bianchi.
     */
    public void checkCambioQRCodeQRCode(Context context, String qrCode, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = getFindMatchingCodiceBianco(qrCode);
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    public void checkIfIsACodiceBianco(Context context, String qrCode, final AsyncDbResponseListener dbListener) {
        ResBeRunnable res = getFindMatchingCodiceBianco(qrCode);
        AsyncDbRunner runner = new AsyncDbRunner(context, res, dbListener);
        runner.execute();
    }

    /**
     * Synchronous query for one client with its sedi; the main-thread rule from the load methods
     * applies here too.
     */
    public ClienteConSedi loadClienteConSedeId(String id_cliente) {
        return db.clientiDao().loadClienteConSedeById(id_cliente);
    }

    /**
     * Returns every ClienteConSedi the DAO finds for this client id, unlike loadClienteConSedeId,
     * which returns one.
     */
    public List<ClienteConSedi> loadAllClientiConById(String id_cliente) {
        return db.clientiDao().loadAllClientiConById(id_cliente);
    }

    /**
     * Picks the one sede row for an id_sede and id_attivita pair, the same lookup the merge uses
     * to find rows to link.
     */
    public Sede loadSedeWithIdAndAttivitaId(String id_sede, String id_attivita) {
        return db.sediDao().loadSedeByIdAndIdAttivita(id_sede, id_attivita);
    }

    /**
     * Returns the cached presidi-sede response rebuilt from JSON, or null when nothing is stored;
     * the empty-string default stands for a missing key.
     */
    public static PresidiSedeResponseObject getLastPresidiSedeResponse(Context ctx) {
        String jsonResponse = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().getString("PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE", "");
        if (!jsonResponse.isEmpty()) {
            PresidiSedeResponseObject resp = PresidiSedeResponseObject.deserializeFromJson(jsonResponse);
            return resp;
        }
        return null;
    }

    /**
     * Returns an empty string when no initial QR code was saved, not null.
     */
    public static String getLastInitialQRCodeReadForPresidiSede(Context ctx) {
        String initQRCode = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().getString("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE", "");
        return initQRCode;
    }

    /**
     * Stores the response as JSON and commits synchronously, so a get right after sees the new
     * value.
     */
    public static void saveLastPresidiSedeResponse(Context ctx, PresidiSedeResponseObject resp) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.putString("PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE", resp.serializeToJson());
        prefsEditor.commit();
    }

    public static void saveLastInitialQRCodeReadForPresidiSede(Context ctx, String qrcode) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.putString("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE", qrcode);
        prefsEditor.commit();
    }

    /**
     * Removing the key makes getLastPresidiSedeResponse return null and isCodeInActualList return
     * false.
     */
    public static void clearLastPresidiSedeResponse(Context ctx) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.remove("PREF_KEY_LAST_PRESIDI_SEDE_RESPONSE");
        prefsEditor.commit();
    }

    public static void clearLastInitialQRCodeReadForPresidiSede(Context ctx) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.remove("PREF_KEY_LAST_PRESIDI_SEDE_INITIAL_QRCODE");
        prefsEditor.commit();
    }

    /**
     * Each activity has its own cache key, made by appending the id; for example, id_attivita 42
     * reads PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE_42.
     */
    public static PresidiSedeDaCensireResponseObject getLastPresidiSedeDaCensireResponse(Context ctx, int id_attivita) {
        String jsonResponse = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().getString("PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE_" + id_attivita, "");
        if (!jsonResponse.isEmpty()) {
            PresidiSedeDaCensireResponseObject resp = PresidiSedeDaCensireResponseObject.deserializeFromJson(jsonResponse);
            return resp;
        }
        return null;
    }

    /**
     * Marks one presidio as censused with a boolean keyed by its id. clearLDat does not remove
     * these keys, so the marks outlive a logout.
     */
    public static void saveLastPresidioSedeCensito(Context ctx, DatiPresidioDaCensireObject presidio) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        String presidioKey = "PREF_KEY_PRESIDIO_SEDE_CENSITO_" + presidio.getId();
        Log.d(TAG, "saveLastPresidioSedeCensito with identifier:" + presidioKey);
        prefsEditor.putBoolean(presidioKey, true);
        prefsEditor.commit();
    }

    /**
     * Defaults to false, so a presidio never marked reads as not censused.
     */
    public static boolean isPresidioSedeCensito(Context ctx, DatiPresidioDaCensireObject presidio) {
        SharedPreferences shPrefs = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences();
        SharedPreferences.Editor prefsEditor = shPrefs.edit();
        String presidioKey = "PREF_KEY_PRESIDIO_SEDE_CENSITO_" + presidio.getId();
        boolean isCensito = shPrefs.getBoolean(presidioKey, false);
        Log.d(TAG, "isPresidioSedeCensito with identifier:" + presidioKey + "--censito:" + isCensito);
        return isCensito;
    }

    /**
     * Overwrites the cached to-census list for one activity only; the lists of other activities
     * keep their own keys.
     */
    public static void saveLastPresidiSedeDaCensireResponse(Context ctx, PresidiSedeDaCensireResponseObject resp, int id_attivita) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.putString("PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE_" + id_attivita, resp.serializeToJson());
        prefsEditor.commit();
    }

    public static void clearPresidiSedeDaCensireResponseFor(Context ctx, int id_attivita) {
        SharedPreferences.Editor prefsEditor = ((AntincendioApp) ctx.getApplicationContext()).getAnticendioSharedPreferences().edit();
        prefsEditor.remove("PREF_KEY_LAST_PRESIDI_SEDE_DA_CENSIRE_RESPONSE_" + id_attivita);
        prefsEditor.commit();
    }

    /**
     * False when no response is cached; otherwise the cached response decides whether it lists the
     * code.
     */
    public static boolean isCodeInActualList(Context ctx, String qrcode) {
        PresidiSedeResponseObject resp = getLastPresidiSedeResponse(ctx);
        if (resp != null) {
            return resp.containsCode(qrcode);
        }
        return false;
    }

    /**
     * Read, change, write back: the cached response must exist, because with nothing stored resp
     * is null and the call on it throws a NullPointerException.
     */
    public static void updateLastUltimoControlloDateFor(Context ctx, String qrcode) {
        PresidiSedeResponseObject resp = getLastPresidiSedeResponse(ctx);
        resp.updateLastUltimoControlloDateFor(qrcode);
        // The key is removed and then rewritten, each with its own synchronous commit, so the
        // stored JSON reflects the updated date.
        clearLastPresidiSedeResponse(ctx);
        saveLastPresidiSedeResponse(ctx, resp);
    }

    /**
     * Same read, change and write cycle as the control date, but it updates the last sorveglianza
     * date for the code.
     */
    public static void updateLastUltimoSorveglianzaDateFor(Context ctx, String qrcode) {
        PresidiSedeResponseObject resp = getLastPresidiSedeResponse(ctx);
        resp.updateLastUltimaSorveglianzaDateFor(qrcode);
        clearLastPresidiSedeResponse(ctx);
        saveLastPresidiSedeResponse(ctx, resp);
    }

    /**
     * Same cycle again for the last attivita interna date; it also needs a cached response.
     */
    public static void updateLastUltimoAttivitaInternaDateFor(Context ctx, String qrcode) {
        PresidiSedeResponseObject resp = getLastPresidiSedeResponse(ctx);
        resp.updateLastUltimaAttivitaInternaDateFor(qrcode);
        clearLastPresidiSedeResponse(ctx);
        saveLastPresidiSedeResponse(ctx, resp);
    }
}
