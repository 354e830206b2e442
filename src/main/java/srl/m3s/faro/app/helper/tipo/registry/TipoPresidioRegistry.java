/*
 * Keeps an in-memory table from type code to presidio type and display name, merging the built-in
 * enum types with custom types stored in the local database. setup loads the custom rows on a
 * background thread, then rebuilds both maps under the registry's lock and notifies the listener.
 * Lookups are synchronized on the same lock, so they never see a half-built table. Until the first
 * setup finishes, the maps are empty: find and getName return null and getAll returns an empty
 * list.
 */
package srl.m3s.faro.app.helper.tipo.registry;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidioStandard;
import srl.m3s.faro.app.helper.tipo.custom.TipoPresidioCustom;
import srl.m3s.faro.app.helper.tipo.mapper.TipoPresidioStandardNameResolver;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioEstintore;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioGenerico;
import srl.m3s.faro.app.helper.tipo.standard.TipoPresidioPortaPortone;
import srl.m3s.faro.app.local_db.AppDatabase;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologiaPresidioDatabaseModel;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologiaPresidioDatabaseToDomainMapper;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologiaPresidioDomainModel;

public final class TipoPresidioRegistry {

    /**
     * Insertion-ordered, so getAll lists extinguishers, then doors, then generic types in enum
     * order, then customs in database order.
     */
    private final LinkedHashMap<String, TipoPresidio> codes;
    /**
     * Display names keyed by the same code and filled in step with codes, so every registered code
     * has a name.
     */
    private final HashMap<String, String> names;

    private static TipoPresidioRegistry instance;
    private final TipologiaPresidioDatabaseToDomainMapper tipologiaPresidioDatabaseToDomainMapper;

    /**
     * Called on the background worker thread while the registry lock is still held, so any UI work
     * must be posted to the main thread.
     */
    public interface OnSetupFinishedListener {
        void onSetupFinished();
    }

    private TipoPresidioRegistry() {
        this.codes = new LinkedHashMap<>();
        this.names = new HashMap<>();
        this.tipologiaPresidioDatabaseToDomainMapper = new TipologiaPresidioDatabaseToDomainMapper();
    }

    /**
     * Synchronized on the class, so two concurrent first calls cannot create two registries.
     */
    public static synchronized TipoPresidioRegistry getInstance() {

        if (instance == null) {
            instance = new TipoPresidioRegistry();
        }

        return instance;

    }

    /**
     * Returns at once, and the work runs on AsyncTask's shared executor. The method-level lock
     * covers only the scheduling, so the lambda takes the lock again for the actual rebuild.
     */
    public synchronized void setup(final Context context, final OnSetupFinishedListener onSetupFinishedListener) {
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        AsyncTask.execute(() -> {
            synchronized (TipoPresidioRegistry.this) {
                List<TipologiaPresidioDatabaseModel> tipologiePresidiCustom = appDatabase.tipologiaPresidioDao().getAll();
                List<TipologiaPresidioDomainModel> tipologiePresidiCustomDomain = new ArrayList<>();
                for (TipologiaPresidioDatabaseModel tipologiaPresidioDatabaseModel : tipologiePresidiCustom) {
                    tipologiePresidiCustomDomain.add(tipologiaPresidioDatabaseToDomainMapper.toDomain(tipologiaPresidioDatabaseModel));
                }
                // Calls the private overload, which clears and refills both maps. A null listener
                // would throw only here, after the maps are already rebuilt.
                setup(context, tipologiePresidiCustomDomain);
                onSetupFinishedListener.onSetupFinished();
            }
        });
    }

    private void setup(final Context context, final List<TipologiaPresidioDomainModel> tipologiePresidiCustom) {
        // Clearing first makes a repeated setup drop custom types that have been removed from the
        // database.
        this.codes.clear();
        this.names.clear();

        this.registerStandard(TipoPresidioEstintore.values(), context);
        this.registerStandard(TipoPresidioPortaPortone.values(), context);
        this.registerStandard(TipoPresidioGenerico.values(), context);

        // Customs are registered last, so the containsKey check in registerCustoms lets standard
        // codes win over any custom row with the same code.
        this.registerCustoms(tipologiePresidiCustom);
    }

    private void registerStandard(final TipoPresidioStandard[] tipologiePresidi, final Context context) {
        for (TipoPresidioStandard tipoPresidioStandard : tipologiePresidi) {
            String sigla = tipoPresidioStandard.getSigla();
            String uiName = TipoPresidioStandardNameResolver.resolve(context, tipoPresidioStandard);
            this.codes.put(sigla, tipoPresidioStandard);
            this.names.put(sigla, uiName);
        }
    }

    private void registerCustoms(final List<TipologiaPresidioDomainModel> tipologieCustom) {
        for (TipologiaPresidioDomainModel tipologiaCustom : tipologieCustom) {
            String code = tipologiaCustom.getCode();
            String name = tipologiaCustom.getName();
            // Skips duplicates: a custom code equal to a standard sigla, or to an earlier custom
            // row, keeps the first entry and its name.
            if (!this.codes.containsKey(code)) {
                this.codes.put(code, new TipoPresidioCustom(code));
                this.names.put(code, name);
            }
        }
    }

    public synchronized List<TipoPresidio> getAll() {
        // Returns a copy, so callers can hold or modify the list without touching the registry's
        // map.
        return new ArrayList<>(this.codes.values());
    }

    public synchronized TipoPresidio find(final String code) {
        return this.codes.get(code);
    }

    public synchronized String getName(final TipoPresidio tipoPresidio) {
        // Looks up by sigla, so a TipoPresidioCustom built outside the registry with a registered
        // code still gets that name; an unknown code yields null.
        return this.names.get(tipoPresidio.getSigla());
    }

    /**
     * Given a tipologia presidio, returns it's category,
     * i.e. "ES" if it's an extinguisher, or it's code if not.
     */
    public static String getCategory(final TipoPresidio tipoPresidio) {
        // Every extinguisher variant shares the category ES, while a door, generic or custom type
        // uses its own sigla as its category.
        if (tipoPresidio instanceof TipoPresidioEstintore) {
            return "ES";
        } else {
            return tipoPresidio.getSigla();
        }
    }

    public static boolean isHumidityDetectionRequired(final TipoPresidio tipoPresidio) {
        // Only extinguisher constants can answer true; door, generic and custom types always
        // return false.
        if (tipoPresidio instanceof TipoPresidioEstintore) {
            return ((TipoPresidioEstintore) tipoPresidio).isHumidityDetectionRequired();
        } else {
            return false;
        }
    }

}
