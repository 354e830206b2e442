/*
 * Builds and maintains the app's local SQLite store through Room. It creates fifteen tables plus
 * Room's own bookkeeping table, and on every open it checks that the stored schema still matches
 * what the entities expect. It also hands out fourteen lazily created DAOs. Room calls
 * createOpenHelper first; the helper it returns later drives the delegate's createAllTables,
 * onCreate, migration hooks, onValidateSchema and onOpen as the file is created, upgraded or
 * opened. onOpen stores the connection in mDatabase and starts the invalidation tracker built by
 * createInvalidationTracker, whose table list must name the same tables that createAllTables
 * makes. Each DAO is built with this instance, so all of them work through this one database
 * object.
 */
package srl.m3s.faro.app.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import srl.m3s.faro.app.data.local.db.dao.AttivitaCensimentoDao;
import srl.m3s.faro.app.data.local.db.dao.AttivitaCensimentoDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.AttivitaControlloDao;
import srl.m3s.faro.app.data.local.db.dao.AttivitaControlloDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.AttivitaInternaDao;
import srl.m3s.faro.app.data.local.db.dao.AttivitaInternaDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.AttivitaSorveglianzaDao;
import srl.m3s.faro.app.data.local.db.dao.AttivitaSorveglianzaDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.CheckListAttivitaDao;
import srl.m3s.faro.app.data.local.db.dao.CheckListAttivitaDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.ClassiIncendioDao;
import srl.m3s.faro.app.data.local.db.dao.ClassiIncendioDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.ClientiDao;
import srl.m3s.faro.app.data.local.db.dao.ClientiDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.CodiciBianchiDao;
import srl.m3s.faro.app.data.local.db.dao.CodiciBianchiDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.CodiciMagazzinoDao;
import srl.m3s.faro.app.data.local.db.dao.CodiciMagazzinoDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.DatiPresidiDao;
import srl.m3s.faro.app.data.local.db.dao.DatiPresidiDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.MagazzinoDao;
import srl.m3s.faro.app.data.local.db.dao.MagazzinoDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.RequestQueuedDao;
import srl.m3s.faro.app.data.local.db.dao.RequestQueuedDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.SediDao;
import srl.m3s.faro.app.data.local.db.dao.SediDao_Impl;
import srl.m3s.faro.app.data.local.db.dao.TipologiaPresidioDao;
import srl.m3s.faro.app.data.local.db.dao.TipologiaPresidioDao_Impl;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, so new warnings caused by
 * edits anywhere in this file will not be reported by the compiler.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, by its getter, while holding the instance
  // lock. volatile lets a thread that reads the field without locking see a fully constructed DAO
  // rather than a partly initialised one.
  private volatile ClientiDao _clientiDao;

  private volatile SediDao _sediDao;

  private volatile CodiciBianchiDao _codiciBianchiDao;

  private volatile CodiciMagazzinoDao _codiciMagazzinoDao;

  private volatile AttivitaCensimentoDao _attivitaCensimentoDao;

  private volatile AttivitaControlloDao _attivitaControlloDao;

  private volatile AttivitaSorveglianzaDao _attivitaSorveglianzaDao;

  private volatile AttivitaInternaDao _attivitaInternaDao;

  private volatile DatiPresidiDao _datiPresidiDao;

  private volatile CheckListAttivitaDao _checkListAttivitaDao;

  private volatile ClassiIncendioDao _classiIncendioDao;

  private volatile RequestQueuedDao _requestQueuedDao;

  private volatile TipologiaPresidioDao _tipologiaPresidioDao;

  // Backs magazziniDao; the getter name differs from this field and its type, which matters when
  // searching for callers.
  private volatile MagazzinoDao _magazzinoDao;

  // Wraps the delegate below in a RoomOpenHelper callback and asks the configured factory for the
  // SQLite helper. The delegate's hooks do not run here; they run later, when the helper opens the
  // database file.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 10. RoomOpenHelper compares it with the version stored
    // in the file to decide whether to create tables, run migrations, or drop and rebuild. A
    // schema change therefore needs this number raised together with the matching CREATE
    // statements and validation blocks.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
      // Runs when the file has no schema yet, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps each statement harmless if the table is already there.
      // Every column type, nullability and key here must agree exactly with the TableInfo built in
      // onValidateSchema, or the next open fails validation.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `clienti` (`id_cliente` TEXT NOT NULL, `nome_cliente` TEXT, `id_listino` TEXT, PRIMARY KEY(`id_cliente`))");
        // Rows in sedi point to clienti through id_cliente_fk. With ON DELETE CASCADE, deleting a
        // cliente also deletes its sedi, but only because onOpen switches foreign_keys on for the
        // connection. id_cliente_fk is nullable, and SQLite does not check a null reference, so a
        // sede with null there has no parent and is never cascaded.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sedi` (`id_sede` TEXT NOT NULL, `codice_sede` TEXT, `insegna` TEXT, `indirizzo` TEXT, `email` TEXT, `note` TEXT, `classe_rischio` TEXT, `id_cliente_fk` TEXT, PRIMARY KEY(`id_sede`), FOREIGN KEY(`id_cliente_fk`) REFERENCES `clienti`(`id_cliente`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // censimento, controllo, sorveglianza and attivita_interna share one shape: a text
        // activity id as key, plus required client and site ids. Those ids carry no foreign key,
        // so SQLite never checks that they exist in clienti or sedi.
        db.execSQL("CREATE TABLE IF NOT EXISTS `censimento` (`id_attivita` TEXT NOT NULL, `id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, `data_attivita` TEXT, PRIMARY KEY(`id_attivita`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `controllo` (`id_attivita` TEXT NOT NULL, `id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, `data_attivita` TEXT, PRIMARY KEY(`id_attivita`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sorveglianza` (`id_attivita` TEXT NOT NULL, `id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, `data_attivita` TEXT, PRIMARY KEY(`id_attivita`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `attivita_interna` (`id_attivita` TEXT NOT NULL, `id_cliente` TEXT NOT NULL, `id_sede` TEXT NOT NULL, `data_attivita` TEXT, PRIMARY KEY(`id_attivita`))");
        // Each row is a single code, and the key makes every code appear at most once in this
        // table; nothing stops the same code from also appearing in codici_magazzino.
        db.execSQL("CREATE TABLE IF NOT EXISTS `codici_bianchi` (`codice_qr` TEXT NOT NULL, PRIMARY KEY(`codice_qr`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `codici_magazzino` (`codice_qr` TEXT NOT NULL, PRIMARY KEY(`codice_qr`))");
        // dati_presidi is keyed by the triple sigla_presidio, proprieta, chiave. The same chiave
        // may therefore recur under another proprieta or presidio, but inserting an identical
        // triple twice clashes with the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dati_presidi` (`sigla_presidio` TEXT NOT NULL, `proprieta` TEXT NOT NULL, `chiave` TEXT NOT NULL, `valore` TEXT NOT NULL, PRIMARY KEY(`sigla_presidio`, `proprieta`, `chiave`))");
        // Checklist rows are keyed by presidio and integer question id. The six stato and azione
        // columns are nullable, so a question may have no value for any of the three activity
        // kinds.
        db.execSQL("CREATE TABLE IF NOT EXISTS `check_list_attivita` (`sigla_presidio` TEXT NOT NULL, `id_domanda` INTEGER NOT NULL, `domanda` TEXT NOT NULL, `risposta_anomale` TEXT NOT NULL, `stato_censimento` TEXT, `azione_censimento` TEXT, `stato_controllo` TEXT, `azione_controllo` TEXT, `stato_sorveglianza` TEXT, `azione_sorveglianza` TEXT, PRIMARY KEY(`sigla_presidio`, `id_domanda`))");
        // All three columns form the key, so a row exists only as a whole combination; the same
        // estintore type and peso can appear once for each distinct classe_incendio.
        db.execSQL("CREATE TABLE IF NOT EXISTS `classi_incendio` (`tipo_estintore` TEXT NOT NULL, `peso` TEXT NOT NULL, `classe_incendio` TEXT NOT NULL, PRIMARY KEY(`tipo_estintore`, `peso`, `classe_incendio`))");
        // measures is the only table with an INTEGER AUTOINCREMENT key, so SQLite assigns ids when
        // inserts leave id null. id has no NOT NULL, which is why onValidateSchema expects it as
        // nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `measures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `humidity` REAL, `codice_qr` TEXT, `tipo_misura` TEXT)");
        // request_queued is keyed by originalTimestamp alone. Two queued rows with the same
        // timestamp value therefore cannot coexist; the second insert clashes with the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `request_queued` (`requestSerialized` TEXT NOT NULL, `originalTimestamp` INTEGER NOT NULL, `tipoApi` INTEGER NOT NULL, PRIMARY KEY(`originalTimestamp`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tipologie_presidi` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // magazzini uses an INTEGER id_sede, unlike the TEXT id_sede in sedi and the activity
        // tables, and no foreign key links the two.
        db.execSQL("CREATE TABLE IF NOT EXISTS `magazzini` (`id_sede` INTEGER NOT NULL, `nome` TEXT NOT NULL, PRIMARY KEY(`id_sede`))");
        // Room's own bookkeeping table. It is left out of the drop, clear and invalidation lists
        // below, so it survives all of those operations.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row. Its stored string is compared on open with the
        // first string passed to RoomOpenHelper at the end of this delegate, so the two literals
        // must stay identical.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa724149cf0305c0648f0d9c7762c17c')");
      }

      // Called for a destructive migration, before createAllTables rebuilds the schema. Every
      // entity table is dropped with all its data. Registered callbacks hear of the wipe through
      // onDestructiveMigration only after all the drops have run.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `clienti`");
        db.execSQL("DROP TABLE IF EXISTS `sedi`");
        db.execSQL("DROP TABLE IF EXISTS `censimento`");
        db.execSQL("DROP TABLE IF EXISTS `controllo`");
        db.execSQL("DROP TABLE IF EXISTS `sorveglianza`");
        db.execSQL("DROP TABLE IF EXISTS `attivita_interna`");
        db.execSQL("DROP TABLE IF EXISTS `codici_bianchi`");
        db.execSQL("DROP TABLE IF EXISTS `codici_magazzino`");
        db.execSQL("DROP TABLE IF EXISTS `dati_presidi`");
        db.execSQL("DROP TABLE IF EXISTS `check_list_attivita`");
        db.execSQL("DROP TABLE IF EXISTS `classi_incendio`");
        db.execSQL("DROP TABLE IF EXISTS `measures`");
        db.execSQL("DROP TABLE IF EXISTS `request_queued`");
        db.execSQL("DROP TABLE IF EXISTS `tipologie_presidi`");
        db.execSQL("DROP TABLE IF EXISTS `magazzini`");
        // The null check skips notification when no callback list exists. The indexed loop caches
        // the size and calls the callbacks in list order; the same pattern repeats in onCreate and
        // onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Only forwards to the registered callbacks, in list order. The tables from createAllTables
      // already exist when they run, so a callback can write into them.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Order matters here. mDatabase is set before anything else uses the connection.
      // foreign_keys is switched on before any DAO statement runs, because SQLite keeps that
      // setting per connection and starts with it off; without it, the sedi cascade would not
      // happen. The invalidation tracker is then set up on this connection before callbacks run.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations. The CREATE statements declare no FTS tables and the shadow-table
      // map in createInvalidationTracker is empty, so there are no FTS triggers of this schema for
      // it to find.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after a migrated schema has passed onValidateSchema; nothing further is needed here,
      // so it is empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks the tables one by one and returns at the first mismatch, so one bad table hides any
      // later ones. The failure message names the table and its entity class, then prints Expected
      // and Found; Room refuses to open the database on a failed result. TableInfo.Column takes
      // name, type, not-null, primary-key position, default and origin. Position is 0 outside the
      // key and 1..n in composite-key order; for example, dati_presidi expects sigla_presidio at
      // 1, proprieta at 2 and chiave at 3.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacities passed to HashMap and HashSet only pre-size them; what is compared is
        // what put and add place inside.
        final HashMap<String, TableInfo.Column> _columnsClienti = new HashMap<String, TableInfo.Column>(3);
        _columnsClienti.put("id_cliente", new TableInfo.Column("id_cliente", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClienti.put("nome_cliente", new TableInfo.Column("nome_cliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClienti.put("id_listino", new TableInfo.Column("id_listino", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClienti = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClienti = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClienti = new TableInfo("clienti", _columnsClienti, _foreignKeysClienti, _indicesClienti);
        final TableInfo _existingClienti = TableInfo.read(db, "clienti");
        // Columns are compared as maps, so an extra column in the file fails this check just as
        // surely as a missing or retyped one.
        if (!_infoClienti.equals(_existingClienti)) {
          return new RoomOpenHelper.ValidationResult(false, "clienti(srl.m3s.faro.app.data.local.db.entity.ClienteEntityModel).\n"
                  + " Expected:\n" + _infoClienti + "\n"
                  + " Found:\n" + _existingClienti);
        }
        // All eight sedi columns are nullable except id_sede, matching the CREATE statement where
        // only the key has NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSedi = new HashMap<String, TableInfo.Column>(8);
        _columnsSedi.put("id_sede", new TableInfo.Column("id_sede", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("codice_sede", new TableInfo.Column("codice_sede", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("insegna", new TableInfo.Column("insegna", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("indirizzo", new TableInfo.Column("indirizzo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("classe_rischio", new TableInfo.Column("classe_rischio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSedi.put("id_cliente_fk", new TableInfo.Column("id_cliente_fk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSedi = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are, in order: referenced table, ON DELETE action, ON UPDATE action, local
        // columns, referenced columns. CASCADE is therefore the delete rule and NO ACTION the
        // update rule, as in the CREATE statement; swapping them would fail validation.
        _foreignKeysSedi.add(new TableInfo.ForeignKey("clienti", "CASCADE", "NO ACTION", Arrays.asList("id_cliente_fk"), Arrays.asList("id_cliente")));
        final HashSet<TableInfo.Index> _indicesSedi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSedi = new TableInfo("sedi", _columnsSedi, _foreignKeysSedi, _indicesSedi);
        final TableInfo _existingSedi = TableInfo.read(db, "sedi");
        if (!_infoSedi.equals(_existingSedi)) {
          return new RoomOpenHelper.ValidationResult(false, "sedi(srl.m3s.faro.app.data.local.db.entity.SedeEntityModel).\n"
                  + " Expected:\n" + _infoSedi + "\n"
                  + " Found:\n" + _existingSedi);
        }
        final HashMap<String, TableInfo.Column> _columnsCensimento = new HashMap<String, TableInfo.Column>(4);
        _columnsCensimento.put("id_attivita", new TableInfo.Column("id_attivita", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // id_cliente and id_sede are required, marked true, but have key position 0, because
        // id_attivita alone forms the key.
        _columnsCensimento.put("id_cliente", new TableInfo.Column("id_cliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCensimento.put("id_sede", new TableInfo.Column("id_sede", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCensimento.put("data_attivita", new TableInfo.Column("data_attivita", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCensimento = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCensimento = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCensimento = new TableInfo("censimento", _columnsCensimento, _foreignKeysCensimento, _indicesCensimento);
        final TableInfo _existingCensimento = TableInfo.read(db, "censimento");
        if (!_infoCensimento.equals(_existingCensimento)) {
          return new RoomOpenHelper.ValidationResult(false, "censimento(srl.m3s.faro.app.data.local.db.entity.AttivitaCensimentoEntityModel).\n"
                  + " Expected:\n" + _infoCensimento + "\n"
                  + " Found:\n" + _existingCensimento);
        }
        // Same expectations as censimento. The four activity tables are checked separately, so a
        // change to one entity needs its own block and its own CREATE statement updated.
        final HashMap<String, TableInfo.Column> _columnsControllo = new HashMap<String, TableInfo.Column>(4);
        _columnsControllo.put("id_attivita", new TableInfo.Column("id_attivita", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllo.put("id_cliente", new TableInfo.Column("id_cliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllo.put("id_sede", new TableInfo.Column("id_sede", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllo.put("data_attivita", new TableInfo.Column("data_attivita", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControllo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControllo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControllo = new TableInfo("controllo", _columnsControllo, _foreignKeysControllo, _indicesControllo);
        final TableInfo _existingControllo = TableInfo.read(db, "controllo");
        if (!_infoControllo.equals(_existingControllo)) {
          return new RoomOpenHelper.ValidationResult(false, "controllo(srl.m3s.faro.app.data.local.db.entity.AttivitaControlloEntityModel).\n"
                  + " Expected:\n" + _infoControllo + "\n"
                  + " Found:\n" + _existingControllo);
        }
        final HashMap<String, TableInfo.Column> _columnsSorveglianza = new HashMap<String, TableInfo.Column>(4);
        _columnsSorveglianza.put("id_attivita", new TableInfo.Column("id_attivita", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSorveglianza.put("id_cliente", new TableInfo.Column("id_cliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSorveglianza.put("id_sede", new TableInfo.Column("id_sede", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSorveglianza.put("data_attivita", new TableInfo.Column("data_attivita", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSorveglianza = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSorveglianza = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSorveglianza = new TableInfo("sorveglianza", _columnsSorveglianza, _foreignKeysSorveglianza, _indicesSorveglianza);
        final TableInfo _existingSorveglianza = TableInfo.read(db, "sorveglianza");
        if (!_infoSorveglianza.equals(_existingSorveglianza)) {
          return new RoomOpenHelper.ValidationResult(false, "sorveglianza(srl.m3s.faro.app.data.local.db.entity.AttivitaSorveglianzaEntityModel).\n"
                  + " Expected:\n" + _infoSorveglianza + "\n"
                  + " Found:\n" + _existingSorveglianza);
        }
        final HashMap<String, TableInfo.Column> _columnsAttivitaInterna = new HashMap<String, TableInfo.Column>(4);
        _columnsAttivitaInterna.put("id_attivita", new TableInfo.Column("id_attivita", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttivitaInterna.put("id_cliente", new TableInfo.Column("id_cliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttivitaInterna.put("id_sede", new TableInfo.Column("id_sede", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttivitaInterna.put("data_attivita", new TableInfo.Column("data_attivita", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttivitaInterna = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttivitaInterna = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttivitaInterna = new TableInfo("attivita_interna", _columnsAttivitaInterna, _foreignKeysAttivitaInterna, _indicesAttivitaInterna);
        final TableInfo _existingAttivitaInterna = TableInfo.read(db, "attivita_interna");
        if (!_infoAttivitaInterna.equals(_existingAttivitaInterna)) {
          return new RoomOpenHelper.ValidationResult(false, "attivita_interna(srl.m3s.faro.app.data.local.db.entity.AttivitaInternaEntityModel).\n"
                  + " Expected:\n" + _infoAttivitaInterna + "\n"
                  + " Found:\n" + _existingAttivitaInterna);
        }
        // A single required key column; codici_magazzino below has the identical shape but is
        // validated on its own.
        final HashMap<String, TableInfo.Column> _columnsCodiciBianchi = new HashMap<String, TableInfo.Column>(1);
        _columnsCodiciBianchi.put("codice_qr", new TableInfo.Column("codice_qr", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCodiciBianchi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCodiciBianchi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCodiciBianchi = new TableInfo("codici_bianchi", _columnsCodiciBianchi, _foreignKeysCodiciBianchi, _indicesCodiciBianchi);
        final TableInfo _existingCodiciBianchi = TableInfo.read(db, "codici_bianchi");
        if (!_infoCodiciBianchi.equals(_existingCodiciBianchi)) {
          return new RoomOpenHelper.ValidationResult(false, "codici_bianchi(srl.m3s.faro.app.data.local.db.entity.CodiceBiancoEntityModel).\n"
                  + " Expected:\n" + _infoCodiciBianchi + "\n"
                  + " Found:\n" + _existingCodiciBianchi);
        }
        final HashMap<String, TableInfo.Column> _columnsCodiciMagazzino = new HashMap<String, TableInfo.Column>(1);
        _columnsCodiciMagazzino.put("codice_qr", new TableInfo.Column("codice_qr", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCodiciMagazzino = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCodiciMagazzino = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCodiciMagazzino = new TableInfo("codici_magazzino", _columnsCodiciMagazzino, _foreignKeysCodiciMagazzino, _indicesCodiciMagazzino);
        final TableInfo _existingCodiciMagazzino = TableInfo.read(db, "codici_magazzino");
        if (!_infoCodiciMagazzino.equals(_existingCodiciMagazzino)) {
          return new RoomOpenHelper.ValidationResult(false, "codici_magazzino(srl.m3s.faro.app.data.local.db.entity.CodiciMagazzinoEntityModel).\n"
                  + " Expected:\n" + _infoCodiciMagazzino + "\n"
                  + " Found:\n" + _existingCodiciMagazzino);
        }
        // valore is required but has key position 0, so replacing the value for an existing triple
        // is an update of that row, not a new row.
        final HashMap<String, TableInfo.Column> _columnsDatiPresidi = new HashMap<String, TableInfo.Column>(4);
        _columnsDatiPresidi.put("sigla_presidio", new TableInfo.Column("sigla_presidio", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDatiPresidi.put("proprieta", new TableInfo.Column("proprieta", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDatiPresidi.put("chiave", new TableInfo.Column("chiave", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDatiPresidi.put("valore", new TableInfo.Column("valore", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatiPresidi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDatiPresidi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDatiPresidi = new TableInfo("dati_presidi", _columnsDatiPresidi, _foreignKeysDatiPresidi, _indicesDatiPresidi);
        final TableInfo _existingDatiPresidi = TableInfo.read(db, "dati_presidi");
        if (!_infoDatiPresidi.equals(_existingDatiPresidi)) {
          return new RoomOpenHelper.ValidationResult(false, "dati_presidi(srl.m3s.faro.app.data.local.db.entity.DatiPresidiEntityModel).\n"
                  + " Expected:\n" + _infoDatiPresidi + "\n"
                  + " Found:\n" + _existingDatiPresidi);
        }
        // Only the two key columns, the question text and the anomaly answer are required; the six
        // state and action columns accept null, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCheckListAttivita = new HashMap<String, TableInfo.Column>(10);
        _columnsCheckListAttivita.put("sigla_presidio", new TableInfo.Column("sigla_presidio", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("id_domanda", new TableInfo.Column("id_domanda", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("domanda", new TableInfo.Column("domanda", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("risposta_anomale", new TableInfo.Column("risposta_anomale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("stato_censimento", new TableInfo.Column("stato_censimento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("azione_censimento", new TableInfo.Column("azione_censimento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("stato_controllo", new TableInfo.Column("stato_controllo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("azione_controllo", new TableInfo.Column("azione_controllo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("stato_sorveglianza", new TableInfo.Column("stato_sorveglianza", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckListAttivita.put("azione_sorveglianza", new TableInfo.Column("azione_sorveglianza", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckListAttivita = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckListAttivita = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckListAttivita = new TableInfo("check_list_attivita", _columnsCheckListAttivita, _foreignKeysCheckListAttivita, _indicesCheckListAttivita);
        final TableInfo _existingCheckListAttivita = TableInfo.read(db, "check_list_attivita");
        if (!_infoCheckListAttivita.equals(_existingCheckListAttivita)) {
          return new RoomOpenHelper.ValidationResult(false, "check_list_attivita(srl.m3s.faro.app.data.local.db.entity.ChecklistAttivitaEntityModel).\n"
                  + " Expected:\n" + _infoCheckListAttivita + "\n"
                  + " Found:\n" + _existingCheckListAttivita);
        }
        // All three columns carry key positions 1 to 3 in the order of the PRIMARY KEY clause;
        // reordering that clause without renumbering here fails validation.
        final HashMap<String, TableInfo.Column> _columnsClassiIncendio = new HashMap<String, TableInfo.Column>(3);
        _columnsClassiIncendio.put("tipo_estintore", new TableInfo.Column("tipo_estintore", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassiIncendio.put("peso", new TableInfo.Column("peso", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClassiIncendio.put("classe_incendio", new TableInfo.Column("classe_incendio", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassiIncendio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassiIncendio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassiIncendio = new TableInfo("classi_incendio", _columnsClassiIncendio, _foreignKeysClassiIncendio, _indicesClassiIncendio);
        final TableInfo _existingClassiIncendio = TableInfo.read(db, "classi_incendio");
        if (!_infoClassiIncendio.equals(_existingClassiIncendio)) {
          return new RoomOpenHelper.ValidationResult(false, "classi_incendio(srl.m3s.faro.app.data.local.db.entity.ClassiIncendioEntityModel).\n"
                  + " Expected:\n" + _infoClassiIncendio + "\n"
                  + " Found:\n" + _existingClassiIncendio);
        }
        final HashMap<String, TableInfo.Column> _columnsMeasures = new HashMap<String, TableInfo.Column>(4);
        // id is expected as nullable with key position 1 because the CREATE statement gives it no
        // NOT NULL. Adding NOT NULL there while this stays false would make every open fail.
        _columnsMeasures.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasures.put("humidity", new TableInfo.Column("humidity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasures.put("codice_qr", new TableInfo.Column("codice_qr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasures.put("tipo_misura", new TableInfo.Column("tipo_misura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasures = new TableInfo("measures", _columnsMeasures, _foreignKeysMeasures, _indicesMeasures);
        final TableInfo _existingMeasures = TableInfo.read(db, "measures");
        if (!_infoMeasures.equals(_existingMeasures)) {
          return new RoomOpenHelper.ValidationResult(false, "measures(srl.m3s.faro.app.data.local.db.entity.MeasureEntityModel).\n"
                  + " Expected:\n" + _infoMeasures + "\n"
                  + " Found:\n" + _existingMeasures);
        }
        final HashMap<String, TableInfo.Column> _columnsRequestQueued = new HashMap<String, TableInfo.Column>(3);
        // Key position 1 sits on originalTimestamp rather than on the first column listed, because
        // positions follow the PRIMARY KEY clause, not column order.
        _columnsRequestQueued.put("requestSerialized", new TableInfo.Column("requestSerialized", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestQueued.put("originalTimestamp", new TableInfo.Column("originalTimestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestQueued.put("tipoApi", new TableInfo.Column("tipoApi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestQueued = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestQueued = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestQueued = new TableInfo("request_queued", _columnsRequestQueued, _foreignKeysRequestQueued, _indicesRequestQueued);
        final TableInfo _existingRequestQueued = TableInfo.read(db, "request_queued");
        if (!_infoRequestQueued.equals(_existingRequestQueued)) {
          return new RoomOpenHelper.ValidationResult(false, "request_queued(srl.m3s.faro.app.data.local.db.entity.RequestQueuedEntityModel).\n"
                  + " Expected:\n" + _infoRequestQueued + "\n"
                  + " Found:\n" + _existingRequestQueued);
        }
        final HashMap<String, TableInfo.Column> _columnsTipologiePresidi = new HashMap<String, TableInfo.Column>(2);
        _columnsTipologiePresidi.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTipologiePresidi.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTipologiePresidi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTipologiePresidi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTipologiePresidi = new TableInfo("tipologie_presidi", _columnsTipologiePresidi, _foreignKeysTipologiePresidi, _indicesTipologiePresidi);
        final TableInfo _existingTipologiePresidi = TableInfo.read(db, "tipologie_presidi");
        if (!_infoTipologiePresidi.equals(_existingTipologiePresidi)) {
          return new RoomOpenHelper.ValidationResult(false, "tipologie_presidi(srl.m3s.faro.app.data.local.db.entity.TipologiaPresidioEntityModel).\n"
                  + " Expected:\n" + _infoTipologiePresidi + "\n"
                  + " Found:\n" + _existingTipologiePresidi);
        }
        final HashMap<String, TableInfo.Column> _columnsMagazzini = new HashMap<String, TableInfo.Column>(2);
        // INTEGER here must match the CREATE statement; the TEXT type used for sedi.id_sede would
        // fail this check.
        _columnsMagazzini.put("id_sede", new TableInfo.Column("id_sede", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMagazzini.put("nome", new TableInfo.Column("nome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMagazzini = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMagazzini = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMagazzini = new TableInfo("magazzini", _columnsMagazzini, _foreignKeysMagazzini, _indicesMagazzini);
        final TableInfo _existingMagazzini = TableInfo.read(db, "magazzini");
        if (!_infoMagazzini.equals(_existingMagazzini)) {
          return new RoomOpenHelper.ValidationResult(false, "magazzini(srl.m3s.faro.app.data.local.db.entity.MagazzinoEntityModel).\n"
                  + " Expected:\n" + _infoMagazzini + "\n"
                  + " Found:\n" + _existingMagazzini);
        }
        // Reached only when all fifteen tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "aa724149cf0305c0648f0d9c7762c17c", "fea2c7a091ef1e7618ab614fed04965c");
    // The callback is attached to a configuration that reuses the caller's context and database
    // name. With the framework helper, a null name yields an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Going through config.sqliteOpenHelperFactory lets the builder choose the SQLite
    // implementation. The helper returned here is what getOpenHelper hands back later.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Query observers are notified only for tables named here. The list matches the fifteen tables
  // of createAllTables; a table added there but not here would change without triggering any
  // observer.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views whose base
    // tables would need mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "clienti","sedi","censimento","controllo","sorveglianza","attivita_interna","codici_bianchi","codici_magazzino","dati_presidi","check_list_attivita","classi_incendio","measures","request_queued","tipologie_presidi","magazzini");
  }

  // Empties every table but keeps the schema, then shrinks the file. assertNotMainThread throws if
  // called on the main thread, since the deletes and VACUUM can be slow.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the checkpoint and VACUUM in the
    // finally block can reuse it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `clienti`");
      _db.execSQL("DELETE FROM `sedi`");
      _db.execSQL("DELETE FROM `censimento`");
      _db.execSQL("DELETE FROM `controllo`");
      _db.execSQL("DELETE FROM `sorveglianza`");
      _db.execSQL("DELETE FROM `attivita_interna`");
      _db.execSQL("DELETE FROM `codici_bianchi`");
      _db.execSQL("DELETE FROM `codici_magazzino`");
      _db.execSQL("DELETE FROM `dati_presidi`");
      _db.execSQL("DELETE FROM `check_list_attivita`");
      _db.execSQL("DELETE FROM `classi_incendio`");
      _db.execSQL("DELETE FROM `measures`");
      _db.execSQL("DELETE FROM `request_queued`");
      _db.execSQL("DELETE FROM `tipologie_presidi`");
      _db.execSQL("DELETE FROM `magazzini`");
      // Without this mark, endTransaction rolls the deletes back. An exception in any DELETE
      // therefore leaves every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure. The checkpoint and VACUUM after it also run in that
      // case, on whatever data the rollback kept.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, that transaction is still open here and VACUUM is skipped; only the deletes
      // take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so Room can check
  // that the builder supplied them. There are fourteen entries, one per DAO getter below, and none
  // for measures.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClientiDao.class, ClientiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SediDao.class, SediDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CodiciBianchiDao.class, CodiciBianchiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CodiciMagazzinoDao.class, CodiciMagazzinoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttivitaCensimentoDao.class, AttivitaCensimentoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttivitaControlloDao.class, AttivitaControlloDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttivitaSorveglianzaDao.class, AttivitaSorveglianzaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AttivitaInternaDao.class, AttivitaInternaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DatiPresidiDao.class, DatiPresidiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheckListAttivitaDao.class, CheckListAttivitaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClassiIncendioDao.class, ClassiIncendioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestQueuedDao.class, RequestQueuedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TipologiaPresidioDao.class, TipologiaPresidioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MagazzinoDao.class, MagazzinoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because this database declares no auto-migration specs, so the builder is not required
    // to supply any.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so the spec map argument goes unread and a fixed-size empty list
    // is returned.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked locking: the unlocked read returns an existing DAO cheaply; otherwise the check
  // is repeated under the instance lock, so threads racing here create only one ClientiDao_Impl.
  // Every getter below follows the same pattern and locks on this same object.
  @Override
  public ClientiDao clientiDao() {
    if (_clientiDao != null) {
      return _clientiDao;
    } else {
      synchronized(this) {
        // This second null check prevents a duplicate when another thread created the DAO while
        // this one waited for the lock.
        if(_clientiDao == null) {
          // The DAO is bound to this database instance, and the volatile write publishes it to
          // threads taking the unlocked path.
          _clientiDao = new ClientiDao_Impl(this);
        }
        // Returning inside the lock also covers the case where another thread set the field first,
        // since the value is read again here.
        return _clientiDao;
      }
    }
  }

  @Override
  public SediDao sediDao() {
    if (_sediDao != null) {
      return _sediDao;
    } else {
      synchronized(this) {
        if(_sediDao == null) {
          _sediDao = new SediDao_Impl(this);
        }
        return _sediDao;
      }
    }
  }

  @Override
  public CodiciBianchiDao codiciBianchiDao() {
    if (_codiciBianchiDao != null) {
      return _codiciBianchiDao;
    } else {
      synchronized(this) {
        if(_codiciBianchiDao == null) {
          _codiciBianchiDao = new CodiciBianchiDao_Impl(this);
        }
        return _codiciBianchiDao;
      }
    }
  }

  @Override
  public CodiciMagazzinoDao codiciMagazzinoDao() {
    if (_codiciMagazzinoDao != null) {
      return _codiciMagazzinoDao;
    } else {
      synchronized(this) {
        if(_codiciMagazzinoDao == null) {
          _codiciMagazzinoDao = new CodiciMagazzinoDao_Impl(this);
        }
        return _codiciMagazzinoDao;
      }
    }
  }

  @Override
  public AttivitaCensimentoDao attivitaCensimentoDao() {
    if (_attivitaCensimentoDao != null) {
      return _attivitaCensimentoDao;
    } else {
      synchronized(this) {
        if(_attivitaCensimentoDao == null) {
          _attivitaCensimentoDao = new AttivitaCensimentoDao_Impl(this);
        }
        return _attivitaCensimentoDao;
      }
    }
  }

  @Override
  public AttivitaControlloDao attivitaControlloDao() {
    if (_attivitaControlloDao != null) {
      return _attivitaControlloDao;
    } else {
      synchronized(this) {
        if(_attivitaControlloDao == null) {
          _attivitaControlloDao = new AttivitaControlloDao_Impl(this);
        }
        return _attivitaControlloDao;
      }
    }
  }

  @Override
  public AttivitaSorveglianzaDao attivitaSorveglianzaDao() {
    if (_attivitaSorveglianzaDao != null) {
      return _attivitaSorveglianzaDao;
    } else {
      synchronized(this) {
        if(_attivitaSorveglianzaDao == null) {
          _attivitaSorveglianzaDao = new AttivitaSorveglianzaDao_Impl(this);
        }
        return _attivitaSorveglianzaDao;
      }
    }
  }

  @Override
  public AttivitaInternaDao attivitaInternaDao() {
    if (_attivitaInternaDao != null) {
      return _attivitaInternaDao;
    } else {
      synchronized(this) {
        if(_attivitaInternaDao == null) {
          _attivitaInternaDao = new AttivitaInternaDao_Impl(this);
        }
        return _attivitaInternaDao;
      }
    }
  }

  @Override
  public DatiPresidiDao datiPresidiDao() {
    if (_datiPresidiDao != null) {
      return _datiPresidiDao;
    } else {
      synchronized(this) {
        if(_datiPresidiDao == null) {
          _datiPresidiDao = new DatiPresidiDao_Impl(this);
        }
        return _datiPresidiDao;
      }
    }
  }

  @Override
  public CheckListAttivitaDao checkListAttivitaDao() {
    if (_checkListAttivitaDao != null) {
      return _checkListAttivitaDao;
    } else {
      synchronized(this) {
        if(_checkListAttivitaDao == null) {
          _checkListAttivitaDao = new CheckListAttivitaDao_Impl(this);
        }
        return _checkListAttivitaDao;
      }
    }
  }

  @Override
  public ClassiIncendioDao classiIncendioDao() {
    if (_classiIncendioDao != null) {
      return _classiIncendioDao;
    } else {
      synchronized(this) {
        if(_classiIncendioDao == null) {
          _classiIncendioDao = new ClassiIncendioDao_Impl(this);
        }
        return _classiIncendioDao;
      }
    }
  }

  // Same lazy creation; the returned object is cached for the life of this database, so every
  // caller shares one RequestQueuedDao_Impl.
  @Override
  public RequestQueuedDao requestQueuedDao() {
    if (_requestQueuedDao != null) {
      return _requestQueuedDao;
    } else {
      synchronized(this) {
        if(_requestQueuedDao == null) {
          _requestQueuedDao = new RequestQueuedDao_Impl(this);
        }
        return _requestQueuedDao;
      }
    }
  }

  @Override
  public TipologiaPresidioDao tipologiaPresidioDao() {
    if (_tipologiaPresidioDao != null) {
      return _tipologiaPresidioDao;
    } else {
      synchronized(this) {
        if(_tipologiaPresidioDao == null) {
          _tipologiaPresidioDao = new TipologiaPresidioDao_Impl(this);
        }
        return _tipologiaPresidioDao;
      }
    }
  }

  // Returns the value held in _magazzinoDao, created on first call under the same lock as the
  // other getters.
  @Override
  public MagazzinoDao magazziniDao() {
    if (_magazzinoDao != null) {
      return _magazzinoDao;
    } else {
      synchronized(this) {
        if(_magazzinoDao == null) {
          _magazzinoDao = new MagazzinoDao_Impl(this);
        }
        return _magazzinoDao;
      }
    }
  }
}
