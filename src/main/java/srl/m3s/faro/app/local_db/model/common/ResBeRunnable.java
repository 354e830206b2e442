/*
 * Rebuilds the app's local Room-style tables and some SharedPreferences entries from a
 * synchronization payload, which is a SynchObject or, for the older path, a CaLa. Subclasses
 * supply run() and call these helpers through the shared AppDatabase held in db; the
 * AsyncDbResponse callback is only stored here, through setResponse and getDbResponse, for
 * subclasses or callers to use. Most insert helpers return how many rows they wrote. Some wipe
 * their table before inserting; dati presidi and classi incendio wipe theirs only when the payload
 * carries data. The code-list helpers skip codes already stored, so a full refresh must clear
 * those tables first, as updateCodiciBianchiECodiciMagazzino does.
 */
package srl.m3s.faro.app.local_db.model.common;

import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.AsyncDbResponse;
import srl.m3s.faro.app.local_db.model.attivitainterna.AttivitaInterna;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaCensimento;
import srl.m3s.faro.app.local_db.model.censimento.AttivitaPresidioModel;
import srl.m3s.faro.app.local_db.model.checklist.api.ChecklistDomandaModel;
import srl.m3s.faro.app.local_db.model.checklist.api.ChecklistPresidiModel;
import srl.m3s.faro.app.local_db.model.checklist_documentale.CheckListDocumentale;
import srl.m3s.faro.app.local_db.model.checklist_documentale.wrapper.CheckListDocumentaleDomandaModel;
import srl.m3s.faro.app.local_db.model.classi_incendio.ClassiIncendio;
import srl.m3s.faro.app.local_db.model.classi_incendio.ClassiIncendioModel;
import srl.m3s.faro.app.local_db.model.cliente.archivio.ClienteArchivio;
import srl.m3s.faro.app.local_db.model.codici_bianchi.CodiceBianco;
import srl.m3s.faro.app.local_db.model.codici_magazzino.CodiciMagazzino;
import srl.m3s.faro.app.local_db.model.controllo.AttivitaControllo;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidi;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidiModel;
import srl.m3s.faro.app.local_db.model.old.CaLa;
import srl.m3s.faro.app.local_db.model.old.CheckList;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.ScadenzaPresidiModel;
import srl.m3s.faro.app.local_db.model.sede.SedeModel;
import srl.m3s.faro.app.local_db.model.sorveglianza.AttivitaSorveglianza;
import srl.m3s.faro.app.local_db.model.synch.SynchObject;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologiaPresidioDatabaseModel;

/**
 * run() is not implemented here, so every concrete subclass decides which of the protected clear
 * and insert helpers to call, and in what order.
 */
public abstract class ResBeRunnable implements Runnable {

    private static String TAG = "ResBeRunnable";
    /**
     * Every DAO call in the class goes through this instance; it is fixed at construction and
     * never replaced.
     */
    private final AppDatabase db;

    /**
     * These bundle keys hold the same text as their own names and are not read anywhere in this
     * class; they are shared names for code that passes results around.
     */
    public static final String RETURN_BUNDLE_KEY_SEDE = "RETURN_BUNDLE_KEY_SEDE";
    public static final String RETURN_BUNDLE_KEY_PRESIDIO = "RETURN_BUNDLE_KEY_PRESIDIO";
    public static final String RETURN_BUNDLE_KEY_CODICE_QR = "RETURN_BUNDLE_KEY_CODICE_QR";
    public static final String RETURN_BUNDLE_KEY_CHECKLIST = "RETURN_BUNDLE_KEY_CHECKLIST";
    public static final String RETURN_BUNDLE_KEY_MEASUREMENTS = "RETURN_BUNDLE_KEY_MEASUREMENTS";
    public static final String RETURN_BUNDLE_KEY_CODICI_QR = "RETURN_BUNDLE_KEY_CODICI_QR";
    public static final String RETURN_BUNDLE_KEY_CODICI_QR_NUOVI_PRESIDI = "RETURN_BUNDLE_KEY_CODICI_QR_NUOVI_PRESIDI";
    public static final String RETURN_BUNDLE_KEY_CLIENTE = "RETURN_BUNDLE_KEY_CLIENTE";
    public static final String RETURN_BUNDLE_KEY_CODICI_QR_IN_ATTESA_INVIO = "RETURN_BUNDLE_KEY_CODICI_QR_IN_ATTESA_INVIO";

    public static final String RETURN_BUNDLE_KEY_CODICE_MAGAZZINO = "RETURN_BUNDLE_KEY_CODICE_MAGAZZINO";
    public static final String RETURN_BUNDLE_KEY_CODICE_BIANCO = "RETURN_BUNDLE_KEY_CODICE_BIANCO";

    /**
     * Stays null until setResponse is called; this class never invokes the callback itself.
     */
    private AsyncDbResponse dbResponse = null;

    public ResBeRunnable(AppDatabase appDatabase) {
        this.db = appDatabase;
    }

    public void setResponse (AsyncDbResponse dbResponse) {
        this.dbResponse = dbResponse;
    }

    public AsyncDbResponse getDbResponse(){
        return dbResponse;
    }

    /**
     * Full wipe before a fresh load. White and warehouse codes go through the chunked helpers
     * instead of a single deleteAll. The checklist documentale, dati presidi and checklist
     * attivita tables are not touched here, because their insert methods handle their own
     * clearing.
     */
    protected void clearDb() {
        db.measureDao().deleteAll();
        clearAllCodiciBianchiFrom();
        clearAllCodiciMagazzino();
        db.checkListRisposteDao().deleteAll();
        db.checkListDomandaDao().deleteAll();
        db.checkListDao().deleteAll();
        db.presidiDao().deleteAll();
        db.sediDao().deleteAll();
        db.clientiDao().deleteAll();

        db.attivitaCensimentoDao().deleteAll();
        db.presidiSedeDao().deleteAll();
        db.attivitaControlloDao().deleteAll();
        db.attivitaSorveglianzaDao().deleteAll();
        db.attivitaInternaDao().deleteAll();

        db.classiIncendioDao().deleteAll();

        db.tipologiaPresidioDao().deleteAll();
    }

    /**
     * Lighter wipe for the merge path. It keeps white codes, warehouse codes, internal activities
     * and presidio types, which clearDb would remove, so the merge logic can reconcile those
     * tables on its own.
     */
    protected void clearDbInMergePhase() {
        db.measureDao().deleteAll();
        db.checkListRisposteDao().deleteAll();
        db.checkListDomandaDao().deleteAll();
        db.checkListDao().deleteAll();
        db.presidiDao().deleteAll();
        db.sediDao().deleteAll();
        db.clientiDao().deleteAll();

        db.attivitaCensimentoDao().deleteAll();
        db.presidiSedeDao().deleteAll();
        db.attivitaControlloDao().deleteAll();
        db.attivitaSorveglianzaDao().deleteAll();

        db.classiIncendioDao().deleteAll();
    }

    /**
     * Loads every stored white code and deletes them by QR value through the chunked overload
     * below.
     */
    public void clearAllCodiciBianchiFrom() {
        List<CodiceBianco> codicibianco = db.codiciBianchiDao().loadCodicibianchi();
        clearAllCodiciBianchiFrom(codicibianco);
    }

    /**
     * Deletes rows by matching codice_qr, not by entity. Only the QR strings are sent to the DAO,
     * so any stored row whose QR equals one in the list is removed.
     */
    public void clearAllCodiciBianchiFrom(List<CodiceBianco> codicibianco) {

        // large lists are deleted in chunks of 500 codes
        if (codicibianco.size() > 500) {
            int numIteriorHelper = 500;
            // Both operands are ints, so the division truncates before Math.ceil runs. For
            // example, 1200 codes give 1200 / 500 = 2, not 3.
            int numIteration = (int) Math.ceil(codicibianco.size() / numIteriorHelper);
            List<CodiceBianco> codiciBiancoSublist;
            // The extra pass covers the remainder left by the truncation. For 1200 codes the loop
            // runs i = 0, 1, 2 and deletes the slices [0,500), [500,1000) and [1000,1200).
            for (int i = 0; i < numIteration + 1; i++) {
                // Math.min clamps the end of the last slice to the list size, so subList never
                // reads past the end.
                codiciBiancoSublist = codicibianco.subList(i * numIteriorHelper, Math.min(numIteriorHelper * (i + 1), codicibianco.size()));
                List<String> codici_bianchi_qr = new ArrayList<>();
                for (CodiceBianco current : codiciBiancoSublist) {
                    String codice_qr = current.codice_qr;
                    codici_bianchi_qr.add(codice_qr);
                }
                String[] strArray = new String[codici_bianchi_qr.size()];
                // toArray with a presized String[] fills and returns that same typed array, which
                // is the form the DAO's delete-in-list query takes.
                strArray = codici_bianchi_qr.toArray(strArray);
                db.codiciBianchiDao().deleteAllCodiciBianchiQRInFollowingList(strArray);

            }

        } else {
            // Lists of 500 or fewer codes are deleted in one call; an empty list sends an empty
            // array.
            List<String> codici_bianchi_qr = new ArrayList<>();
            for (CodiceBianco current : codicibianco) {
                codici_bianchi_qr.add(current.codice_qr);
            }
            String[] strArray = new String[codici_bianchi_qr.size()];
            strArray = codici_bianchi_qr.toArray(strArray);
            db.codiciBianchiDao().deleteAllCodiciBianchiQRInFollowingList(strArray);
        }
    }

    /**
     * Warehouse-code counterpart of clearAllCodiciBianchiFrom(): it loads every stored row and
     * deletes them by QR value.
     */
    public void clearAllCodiciMagazzino() {
        List<CodiciMagazzino> CodiciMagazzino = db.codiciMagazzinoDao().loadCodiciMagazzino();
        clearAllCodiciMagazzinoFrom(CodiciMagazzino);
    }

    /**
     * Same chunking as the white-code version: up to 500 QR values per delete call, with
     * truncating division plus one extra pass for the remainder.
     */
    public void clearAllCodiciMagazzinoFrom(List<CodiciMagazzino> CodiciMagazzino) {

        // large lists are deleted in chunks of 500 codes
        if (CodiciMagazzino.size() > 500) {
            int numIteriorHelper = 500;
            int numIteration = (int) Math.ceil(CodiciMagazzino.size() / numIteriorHelper);
            List<CodiciMagazzino> codiciMagazzinoSublist;
            for (int i = 0; i < numIteration + 1; i++) {
                codiciMagazzinoSublist = CodiciMagazzino.subList(i * numIteriorHelper, Math.min(numIteriorHelper * (i + 1), CodiciMagazzino.size()));
                List<String> codici_magazzino_qr = new ArrayList<>();
                for (CodiciMagazzino current : codiciMagazzinoSublist) {
                    String codice_qr = current.codice_qr;
                    codici_magazzino_qr.add(codice_qr);
                }
                String[] strArray = new String[codici_magazzino_qr.size()];
                strArray = codici_magazzino_qr.toArray(strArray);
                db.codiciMagazzinoDao().deleteAllCodiciMagazzinoQRInFollowingList(strArray);

            }

        } else {
            List<String> codici_magazzino_qr = new ArrayList<>();
            for (CodiciMagazzino current : CodiciMagazzino) {
                codici_magazzino_qr.add(current.codice_qr);
            }
            String[] strArray = new String[codici_magazzino_qr.size()];
            strArray = codici_magazzino_qr.toArray(strArray);
            db.codiciMagazzinoDao().deleteAllCodiciMagazzinoQRInFollowingList(strArray);
        }
    }

    /**
     * The client archive is not written to the database. The whole list is serialized with Gson
     * into one JSON string under PREF_KEY_ARCHIVIO_CLIENTI, and apply() persists it
     * asynchronously. The returned count is simply the list size.
     */
    protected int insertArchivioClientiFrom(SynchObject caricolavoro, SharedPreferences sharedPreferences) {
        int elementsInserted = 0;
        ArrayList<ClienteArchivio> archivioClienti = caricolavoro.getArchivioClienti();
        elementsInserted = archivioClienti.size();
        Gson gson = new Gson();
        String jsonRes = gson.toJson(archivioClienti);
        sharedPreferences.edit().putString("PREF_KEY_ARCHIVIO_CLIENTI", jsonRes).apply();
        return elementsInserted;
    }

    /**
     * When the payload has no expiry data, the preference is left as it was and 0 is returned, so
     * an earlier stored value survives. Otherwise the whole model is saved as JSON and the count
     * is taken from its inner list.
     */
    protected int insertScadenzePresidiFrom(SynchObject caricolavoro, SharedPreferences sharedPreferences) {
        int elementsInserted = 0;
        ScadenzaPresidiModel scadenzaPresidi = caricolavoro.getScadenze_presidi();
        if(scadenzaPresidi != null){
            elementsInserted = scadenzaPresidi.getScadenza_presidi().size();
            Gson gson = new Gson();
            String jsonRes = gson.toJson(scadenzaPresidi);
            sharedPreferences.edit().putString("PREF_KEY_SCADENZE_PRESIDI", jsonRes).apply();
        }
        return elementsInserted;
    }

    /**
     * The table is emptied first, then one row is built from each question model and inserted
     * individually, so the result equals the size of checklist_documentale.
     */
    protected int insertCheckListDocumentale(SynchObject caricolavoro) {
        int elementsInserted = 0;
        db.checkListDocumentaleDao().deleteAll();

        for( CheckListDocumentaleDomandaModel model : caricolavoro.checklist_documentale){
            CheckListDocumentale item =
                    new CheckListDocumentale(model.id_domanda, model.domanda,model.risposta_anomala,model.tipo_anomalia,model.azione);
            db.checkListDocumentaleDao().insertCheckListDocumentale(item);
            elementsInserted++;
        }

        return elementsInserted;
    }

    /**
     * Replaces both code tables with the given lists. Each table is cleared before the insert
     * because the insert helpers skip codes already present. The Pair holds the white count first
     * and the warehouse count second.
     */
    public Pair<Integer, Integer> updateCodiciBianchiECodiciMagazzino(ArrayList<String> codici_bianchi, ArrayList<String> codici_magazzino) {
        int codiciBiancoInserted = 0;
        int codiciMagazzinoInserted = 0;

        clearAllCodiciBianchiFrom();
        codiciBiancoInserted = insertCodiciBianchiFrom(codici_bianchi);
        Log.d(TAG, "getMergeNewDataDbV2Logic -- codiciBianchiInseriti:" + codiciBiancoInserted);
        clearAllCodiciMagazzino();
        codiciMagazzinoInserted = insertCodiciMagazzinoFrom(codici_magazzino);
        Log.d(TAG, "getMergeNewDataDbV2Logic -- numCodiciMagazzino:" + codiciMagazzinoInserted);
        return new Pair<>(codiciBiancoInserted, codiciMagazzinoInserted);
    }

    /**
     * Inserts one row at a time, so each new code is visible to the next lookup. A code repeated
     * in the payload is stored and counted only once; for example, ["A", "A", "B"] on an empty
     * table returns 2.
     */
    protected int insertCodiciBianchiFrom_ONE(SynchObject caricolavoro) {
        int elementsInserted = 0;
        for (String codice : caricolavoro.codici_bianchi) {
            CodiceBianco temp = db.codiciBianchiDao().getCodiceBiancoByCodiceQr(codice);
            if (temp == null) {
                CodiceBianco current = new CodiceBianco();
                current.codice_qr = codice;
                db.codiciBianchiDao().insertCodiceBianco(current);
                elementsInserted++;
            }
        }
        return elementsInserted;
    }

    /**
     * All lookups run first and the new rows are written in one batch insert at the end. The batch
     * call is skipped when nothing is new, and the return value is the batch size.
     */
    protected int insertCodiciBianchiFrom(ArrayList<String> codici_bianchi) {
        int elementsInserted = 0;
        ArrayList<CodiceBianco> codicibiancoToInsertArray = new ArrayList<>();
        for (String codice : codici_bianchi) {
            CodiceBianco temp = db.codiciBianchiDao().getCodiceBiancoByCodiceQr(codice);
            if (temp == null) {
                CodiceBianco current = new CodiceBianco();
                current.codice_qr = codice;
                codicibiancoToInsertArray.add(current);
                elementsInserted++;
            }
        }
        if (codicibiancoToInsertArray.size() > 0) {
            db.codiciBianchiDao().insertCodiciBianchi(codicibiancoToInsertArray);
        }
        return elementsInserted;
    }

    /**
     * Removes stored white codes missing from the payload. The comparison ignores case, and the
     * inner loop keeps scanning after a match, so the cost is stored × payload comparisons. For
     * example, stored {A1, B2} with payload {a1} removes B2 and returns 1.
     */
    protected int removeCodiciBianchiNotIn(SynchObject caricolavoro) {
        ArrayList<CodiceBianco> codiciBiancoToClear = new ArrayList<>();
        List<CodiceBianco> allBianchInDb = db.codiciBianchiDao().loadCodicibianchi();
        for (CodiceBianco codiceBianco : allBianchInDb) {
            boolean found = false;
            for (String codicebianco : caricolavoro.codici_bianchi) {
                if (codicebianco.equalsIgnoreCase(codiceBianco.codice_qr)) {
                    found = true;
                }
            }
            if (!found) {
                codiciBiancoToClear.add(codiceBianco);
            }
        }
        // Deletion goes through the QR-based chunked helper, so the removed rows are matched by
        // their exact stored codice_qr.
        if (codiciBiancoToClear.size() > 0) {
            clearAllCodiciBianchiFrom(codiciBiancoToClear);
        }

        return codiciBiancoToClear.size();
    }

    /**
     * Batched like insertCodiciBianchiFrom: existing QR values are skipped, new ones are
     * collected, and a single insert writes them. Each new code is logged.
     */
    protected int insertCodiciMagazzinoFrom(ArrayList<String> codici_magazzino) {
        int elementsInserted = 0;
        ArrayList<CodiciMagazzino> codicimagazzinoToInsertArray = new ArrayList<>();
        for (String codice : codici_magazzino) {
            CodiciMagazzino temp = db.codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codice);
            if (temp == null) {
                CodiciMagazzino current = new CodiciMagazzino();
                current.codice_qr = codice;
                Log.d(TAG, "CODICE MAGAZZINO:" + codice);
                codicimagazzinoToInsertArray.add(current);
                elementsInserted++;
            }
        }
        if (codicimagazzinoToInsertArray.size() > 0) {
            db.codiciMagazzinoDao().insertCodiciMagazzino(codicimagazzinoToInsertArray);
        }
        return elementsInserted;
    }

    /**
     * Row-by-row insert of the payload's warehouse codes. As in insertCodiciBianchiFrom_ONE,
     * duplicates within the payload are caught by the lookup after the first one is written.
     */
    protected int insertCodiciMagazzinoFrom_ONE(SynchObject caricolavoro) {
        int elementsInserted = 0;
        for (String codice : caricolavoro.codici_magazzino) {

            CodiciMagazzino item = db.codiciMagazzinoDao().getCodiceMagazzinoByCodiceQr(codice);
            if (item == null) {
                CodiciMagazzino current = new CodiciMagazzino();
                current.codice_qr = codice;
                db.codiciMagazzinoDao().insertCodiceMagazzino(current);
                elementsInserted++;
            }
        }
        return elementsInserted;
    }

    /**
     * Deletes stored warehouse codes whose QR matches no payload code, ignoring case. It returns
     * the number removed, which is 0 when every stored code is still listed.
     */
    protected int removeMagazzinoNotIn(SynchObject caricolavoro) {
        ArrayList<CodiciMagazzino> codiciMagazzinoToRemove = new ArrayList<>();
        List<CodiciMagazzino> allBianchi = db.codiciMagazzinoDao().loadCodiciMagazzino();
        for (CodiciMagazzino codiceMagazzino : allBianchi) {
            boolean found = false;
            for (String codiceDaInserire : caricolavoro.codici_magazzino) {
                if (codiceDaInserire.equalsIgnoreCase(codiceMagazzino.codice_qr)) {
                    found = true;
                }
            }
            if (!found) {
                codiciMagazzinoToRemove.add(codiceMagazzino);
            }
        }
        if (codiciMagazzinoToRemove.size() > 0) {
            clearAllCodiciMagazzinoFrom(codiciMagazzinoToRemove);
        }
        return codiciMagazzinoToRemove.size();
    }

    protected int insertCheckListAttivitaFrom(SynchObject caricolavoro) {
        int elementsInserted = 0;
        // The table is wiped unconditionally, so a payload without checklist data leaves it empty
        // and the method returns 0.
        db.checkListAttivitaDao().deleteAll();

        ChecklistPresidiModel checklistPresidiCa = caricolavoro.getChecklistPresidi();
        if (checklistPresidiCa != null && checklistPresidiCa.getChecklist_presidi() != null) {
            HashMap<String, List<ChecklistDomandaModel>> attivitaHashMap = checklistPresidiCa.getChecklist_presidi();
            // Each map key is passed to wrapToCheckListAttivita, so every question row is tied to
            // the key it was listed under. Empty or null question lists add nothing.
            for (Map.Entry<String, List<ChecklistDomandaModel>> entrySet : attivitaHashMap.entrySet()) {
                String currentKey = entrySet.getKey();
                List<ChecklistDomandaModel> currentAttivita = attivitaHashMap.get(currentKey);
                if (currentAttivita != null && currentAttivita.size() > 0) {
                    for (ChecklistDomandaModel model : currentAttivita) {
                        db.checkListAttivitaDao().insertCheckListAttivita(model.wrapToCheckListAttivita(currentKey));
                        elementsInserted++;
                    }
                }
            }
        }

        return elementsInserted;
    }

    protected int insertDatiPresidiFrom(SynchObject caricolavoro) {
        int elementsInserted = 0;

        DatiPresidiModel datiPresidiModel = caricolavoro.getDatiPresidi();
        // Unlike the checklist tables, this one is cleared only when the payload carries dati
        // presidi, so a missing section keeps the previous rows.
        if (datiPresidiModel != null && datiPresidiModel.getDati_presidi() != null) {

            db.datiPresidiDao().deleteAll();

            // Flattens three nested maps into one row per leaf value: (tipoPresidio, tipoAzione,
            // campo, valore). For example, {"X": {"Y": {"a": "1", "b": "2"}}} produces two rows
            // and returns 2.
            HashMap<String, HashMap<String, HashMap<String, String>>> datiPresidi = datiPresidiModel.getDati_presidi();
            for (Map.Entry<String, HashMap<String, HashMap<String, String>>> entrySet : datiPresidi.entrySet()) {
                String tipoPresidio = entrySet.getKey();
                HashMap<String, HashMap<String, String>> datiTipoPresidio = datiPresidi.get(tipoPresidio);
                for (Map.Entry<String, HashMap<String, String>> entrySet2 : datiTipoPresidio.entrySet()) {
                    String tipoAzione = entrySet2.getKey();
                    HashMap<String, String> datiTipoAzione = datiTipoPresidio.get(tipoAzione);
                    // A null inner map for an action is skipped rather than inserted as an empty
                    // row.
                    if (datiTipoAzione != null) {
                        for (Map.Entry<String, String> entrySet3 : datiTipoAzione.entrySet()) {
                            String campo = entrySet3.getKey();
                            String valore = datiTipoAzione.get(campo);

                            DatiPresidi item = new DatiPresidi(tipoPresidio, tipoAzione, campo, valore);
                            db.datiPresidiDao().insertDatiPresidio(item);
                            elementsInserted++;
                        }
                    }
                }
            }
        }

        return elementsInserted;
    }

    protected int insertAttivitaCensimentoFrom(SynchObject caricolavoro) {
        int attivita_inserite = 0;
        // Cleared first, so the lookup below only guards against duplicates within this same
        // payload.
        db.attivitaCensimentoDao().deleteAll();
        ArrayList<AttivitaPresidioModel> censimenti = caricolavoro.censimenti;

        if (censimenti != null) {
            for (AttivitaPresidioModel currentCensimento : caricolavoro.censimenti) {
                // One row is created per sede of each census activity. The ids are turned into
                // strings by concatenation with "", which makes a null object id the text "null".
                List<SedeModel> sediModels = currentCensimento.getSedi();
                if (sediModels != null) {
                    for (SedeModel sedeModel : sediModels) {
                        Log.d(TAG, "insertAttivitaCensimentoFrom:SEDE" + sedeModel);
                        // The key is (id_attivita, id_cliente, id_sede). A repeat of a triple
                        // already inserted in this run is skipped and not counted.
                        AttivitaCensimento attivitaInDb = db.attivitaCensimentoDao().loadAttivitaCensimento(sedeModel.getId_attivita() + "", currentCensimento.getId_cliente() + "", sedeModel.getId_sede() + "");
                        // controllo x sicurezza su eventuali doppioni arrivati dal BE, inserisco solo se l'oggetto non c'era già in local
                        if (attivitaInDb == null) {
                            AttivitaCensimento current = new AttivitaCensimento(sedeModel.getId_attivita() + "", currentCensimento.getId_cliente() + "", sedeModel.getId_sede() + "");
                            db.attivitaCensimentoDao().insertAttivitaCensimento(current);
                            attivita_inserite++;
                        }
                    }
                }
            }

        }

        return attivita_inserite;
    }

    protected int insertAttivitaControlloFrom(SynchObject caricolavoro) {
        int attivita_inserite = 0;
        // Same scheme as census: wipe, then one row per (activity id, client id, sede id) triple.
        // A triple repeated in the payload is inserted once.
        db.attivitaControlloDao().deleteAll();
        ArrayList<AttivitaPresidioModel> controlli = caricolavoro.controlli;

        if (controlli != null) {
            Log.d(TAG, "insertAttivitaControlloFrom:#" + caricolavoro.controlli.size());
            for (AttivitaPresidioModel currentControllo : caricolavoro.controlli) {
                List<SedeModel> sediModels = currentControllo.getSedi();
                if (sediModels != null) {
                    for (SedeModel sedeModel : sediModels) {
                        Log.d(TAG, "insertAttivitaControlloFrom:SEDE" + sedeModel);
                        AttivitaControllo attivitaInDb = db.attivitaControlloDao().loadAttivitaControllo(sedeModel.getId_attivita() + "", currentControllo.getId_cliente() + "", sedeModel.getId_sede() + "");
                        // controllo x sicurezza su eventuali doppioni arrivati dal BE, inserisco solo se l'oggetto non c'era già in local
                        if (attivitaInDb == null) {
                            AttivitaControllo current = new AttivitaControllo(sedeModel.getId_attivita() + "", currentControllo.getId_cliente() + "", sedeModel.getId_sede() + "");
                            db.attivitaControlloDao().insertAttivitaControllo(current);
                            attivita_inserite++;
                        }
                    }
                }
            }

        }


        return attivita_inserite;
    }

    protected int insertAttivitaSorveglianzaFrom(SynchObject caricolavoro) {
        int attivita_inserite = 0;
        // Surveillance follows the same wipe-then-deduplicated-insert pattern, and the return
        // value counts only the triples actually inserted.
        db.attivitaSorveglianzaDao().deleteAll();
        ArrayList<AttivitaPresidioModel> sorveglianze = caricolavoro.sorveglianze;

        if (sorveglianze != null) {
            for (AttivitaPresidioModel currentSorveglianza : sorveglianze) {
                List<SedeModel> sediModels = currentSorveglianza.getSedi();
                if (sediModels != null) {
                    for (SedeModel sedeModel : sediModels) {
                        Log.d(TAG, "insertAttivitaSorveglianzaFrom:SEDE" + sedeModel);
                        AttivitaSorveglianza attivitaInDb = db.attivitaSorveglianzaDao().loadAttivitaSorveglianza(sedeModel.getId_attivita() + "", currentSorveglianza.getId_cliente() + "", sedeModel.getId_sede() + "");
                        // controllo x sicurezza su eventuali doppioni arrivati dal BE, inserisco solo se l'oggetto non c'era già in local
                        if (attivitaInDb == null) {
                            AttivitaSorveglianza current = new AttivitaSorveglianza(sedeModel.getId_attivita() + "", currentSorveglianza.getId_cliente() + "", sedeModel.getId_sede() + "");
                            db.attivitaSorveglianzaDao().insertAttivitaSorveglianza(current);
                            attivita_inserite++;
                        }
                    }
                }
            }

        }


        return attivita_inserite;
    }

    protected int insertAttivitaInternaFrom(SynchObject caricolavoro) {
        int attivita_inserite = 0;
        // Also wiped first; only this table is left untouched by clearDbInMergePhase.
        db.attivitaInternaDao().deleteAll();

        ArrayList<AttivitaPresidioModel> listaAttInterne = caricolavoro.getAttivitaInterne();

        if (listaAttInterne != null) {
            for (AttivitaPresidioModel currentControllo : caricolavoro.getAttivitaInterne()) {
                List<SedeModel> sediModels = currentControllo.getSedi();
                if (sediModels != null) {
                    for (SedeModel sedeModel : sediModels) {
                        Log.d(TAG, "insertAttivitaInternaFrom - SEDE: " + sedeModel);
                        // The client and sede ids are converted with toString() rather than by
                        // concatenation, so a null id here throws NullPointerException instead of
                        // becoming "null". The activity id is passed unconverted.
                        AttivitaInterna attivitaInDb = db.attivitaInternaDao().loadAttivitaInterna(sedeModel.getId_attivita(), currentControllo.getId_cliente().toString(), sedeModel.getId_sede().toString());
                        // controllo x sicurezza su eventuali doppioni arrivati dal BE, inserisco solo se l'oggetto non c'era già in local
                        if (attivitaInDb == null) {
                            AttivitaInterna current = new AttivitaInterna(sedeModel.getId_attivita(), currentControllo.getId_cliente().toString(), sedeModel.getId_sede().toString());
                            db.attivitaInternaDao().insertAttivitaInterna(current);
                            attivita_inserite++;
                        }
                    }
                }
            }

        }


        return attivita_inserite;
    }

    protected int insertClassiIncendioFrom(SynchObject caricolavoro) {
        int classi_inserite = 0;

        // The table is cleared only when the payload carries fire classes; otherwise the existing
        // rows stay.
        ClassiIncendioModel classIncendio = caricolavoro.getClassi_incendio();
        if (classIncendio != null && classIncendio.getClassi_incendio() != null) {
            db.classiIncendioDao().deleteAll();
            HashMap<String, ArrayList<HashMap<String, String>>> allClassiIncendioMap = classIncendio.getClassi_incendio();
            for (Map.Entry<String, ArrayList<HashMap<String, String>>> entrySet : allClassiIncendioMap.entrySet()) {
                String tipoEstintore = entrySet.getKey();
                Log.d(TAG, "insertClassiIncendioFrom -- tipoEstintore:" + tipoEstintore);
                ArrayList<HashMap<String, String>> currentList = allClassiIncendioMap.get(tipoEstintore);
                if (currentList != null) {
                    // Each map is one entry for the extinguisher type. Only the keys "peso" and
                    // "classe_incendio" are read, case-insensitively, and any other keys are
                    // ignored.
                    for (HashMap<String, String> mapItem : currentList) {
                        String peso = "";
                        String classe_incendio = "";
                        for (Map.Entry<String, String> mapItemEntrySet : mapItem.entrySet()) {
                            String field = mapItemEntrySet.getKey();
                            if (field.equalsIgnoreCase("peso")) {
                                peso = mapItem.get(field);
                            } else if (field.equalsIgnoreCase("classe_incendio")) {
                                classe_incendio = mapItem.get(field);
                            }
                        }
                        Log.d(TAG, "insertClassiIncendioFrom -- peso:" + peso);
                        Log.d(TAG, "insertClassiIncendioFrom -- classe_incendio:" + classe_incendio);
                        // A row needs both values. For example, {"peso": "6", "classe_incendio":
                        // "A"} is inserted, while a map lacking classe_incendio is skipped and not
                        // counted.
                        if (peso != null && !peso.isEmpty() && classe_incendio != null && !classe_incendio.isEmpty()) {
                            ClassiIncendio item = new ClassiIncendio(tipoEstintore, peso, classe_incendio);
                            db.classiIncendioDao().insertClassiIncendioo(item);
                            classi_inserite++;
                        }
                    }
                }
            }
        }
        return classi_inserite;
    }

    /**
     * Presidio types and equipment types are written into the same table after a single wipe. The
     * returned total is the size of both maps added together.
     */
    protected int insertTipologiePresidiFrom(SynchObject synch) {
        db.tipologiaPresidioDao().deleteAll();

        int totalLenght = 0;

        for( Map.Entry<String, String> entry : synch.tipologie_presidi.getTipologie().entrySet()){
            TipologiaPresidioDatabaseModel model = new TipologiaPresidioDatabaseModel(entry.getKey(), entry.getValue());
            db.tipologiaPresidioDao().insert(model);
            totalLenght++;
        }

        for( Map.Entry<String, String> entry : synch.tipologie_attrezzature.getTipologie().entrySet()){
            TipologiaPresidioDatabaseModel model = new TipologiaPresidioDatabaseModel(entry.getKey(), entry.getValue());
            db.tipologiaPresidioDao().insert(model);
            totalLenght++;
        }

        return totalLenght;
    }

    /**
     * Older payload path: it stores the payload's own CodiceBianco objects, skipping any whose QR
     * is already stored, and counts only the new ones.
     */
    protected int insertCodicibianchiFrom(CaLa caricolavoro) {
        int codici_bianchi_da_sincronizzare = 0;
        for (CodiceBianco current : caricolavoro.codici_qr_bianchi) {
            CodiceBianco temp = db.codiciBianchiDao().getCodiceBiancoByCodiceQr(current.codice_qr);
            if (temp == null) {
                db.codiciBianchiDao().insertCodiceBianco(current);
                codici_bianchi_da_sincronizzare++;
            }
        }
        return codici_bianchi_da_sincronizzare;
    }

    /**
     * A template is identified by tipo_presidio plus tipo_azione. An existing one is kept as it
     * is, and its questions are not refreshed; only missing templates are written, together with
     * their questions, through insertChecklistwithDomande.
     */
    protected int insertChecklistTemplatesFrom(CaLa caricolavoro) {
        int checklist_inserite = 0;
        for (CheckList checklisttoCheck : caricolavoro.checklist_templates) {
            CheckList temp = db.checkListDao().loadCheckList(checklisttoCheck.tipo_presidio, checklisttoCheck.tipo_azione);
            if (temp == null) {
                db.checkListDao().insertChecklistwithDomande(checklisttoCheck, checklisttoCheck.domande);
                checklist_inserite++;
            }
        }
        return checklist_inserite;
    }
}
