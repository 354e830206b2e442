/*
 * Holds a response listing, for one site, lists of DatiPresidioDaCensireObject grouped by type
 * code, and turns it into flat lists or counts. Gson fills the presidi field from JSON, either
 * from text or from an already parsed tree, and serializeToJson writes the same shape back. Each
 * element of presidi is a map from a type code to that type's list. Every reader walks the maps in
 * list order and each map's keys in HashMap order, so the order of types within one map is not
 * fixed.
 */
package srl.m3s.faro.app.local_db.model.presidi_sede_da_censire.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;

import srl.m3s.faro.app.AntincendioApp;
import srl.m3s.faro.app.helper.tipo.contract.TipoPresidio;
import srl.m3s.faro.app.helper.tipo.registry.TipoPresidioRegistry;
import srl.m3s.faro.app.local_db.AppDatabase;

public class PresidiSedeDaCensireResponseObject
{
    /**
     * Log tag used by every Log.d call in this class.
     */
    private static String TAG = "PresidiSedeDaCensireObj";
    // <codice tipologia, presidi>
    private ArrayList<HashMap<String, ArrayList<DatiPresidioDaCensireObject>>> presidi;

    /**
     * Returns the field itself, so changes the caller makes to the lists affect this object.
     */
    public ArrayList<HashMap<String, ArrayList<DatiPresidioDaCensireObject>>> getPresidi()
    {
        return presidi;
    }

    /**
     * Logs one line per type code with the size of its list, and changes nothing.
     */
    public void printAllPresidi()
    {
        if (presidi != null && presidi.size() > 0)
        {
            for (HashMap<String, ArrayList<DatiPresidioDaCensireObject>> tmpPresidioHmp : presidi)
            {
                Set<String> nameTipologieSet = tmpPresidioHmp.keySet();
                for (String codice_tipologia : nameTipologieSet)
                {
                    // This local presidi shadows the field; here it is the list for a single type
                    // code.
                    ArrayList<DatiPresidioDaCensireObject> presidi = tmpPresidioHmp.get(codice_tipologia);
                    Log.d(TAG, "tipologia:" + codice_tipologia + " -- #presidi:" + presidi.size());
                }
            }
        }
    }

    /**
     * Builds one PresidiTipoToListModel per type code, resolving the code through the shared
     * TipoPresidioRegistry. The models hold the lists from this object, not copies. For example, a
     * single map {A:[x,y], B:[z]} gives two models. The same code appearing in two maps gives two
     * separate models. The result is an empty list, never null, when presidi is null or empty.
     */
    public ArrayList<PresidiTipoToListModel> getAllPresidiDaCensirePerTipologia()
    {
        ArrayList<PresidiTipoToListModel> allPresidiList = new ArrayList<>();
        if (presidi != null && presidi.size() > 0)
        {
            for (HashMap<String, ArrayList<DatiPresidioDaCensireObject>> tmpPresidioHmp : presidi)
            {
                Set<String> nameTipologieSet = tmpPresidioHmp.keySet();
                for (String codice_tipologia : nameTipologieSet)
                {
                    ArrayList<DatiPresidioDaCensireObject> presidi = tmpPresidioHmp.get(codice_tipologia);
                    TipoPresidio tipoPresidioObj = TipoPresidioRegistry.getInstance().find(codice_tipologia);
                    PresidiTipoToListModel presidiTipoObj = new PresidiTipoToListModel(tipoPresidioObj,presidi);
                    Log.d(TAG, "getAllPresidiDaCensirePerTipologia:tipologia:" + tipoPresidioObj + " -- #presidi:" + presidi.size());
                    allPresidiList.add(presidiTipoObj);
                }
            }
        }

        return allPresidiList;
    }

    /**
     * Concatenates every type's list into one new list, so {A:[x,y], B:[z]} yields three entries,
     * and logs the total at the end. An object listed under two keys is added twice.
     */
    public ArrayList<DatiPresidioDaCensireObject> getAllPresidiDaCensire()
    {
        ArrayList<DatiPresidioDaCensireObject> allPresidiList = new ArrayList<>();
        if (presidi != null && presidi.size() > 0)
        {
            for (HashMap<String, ArrayList<DatiPresidioDaCensireObject>> tmpPresidioHmp : presidi)
            {
                Set<String> nameTipologieSet = tmpPresidioHmp.keySet();
                for (String codice_tipologia : nameTipologieSet)
                {
                    ArrayList<DatiPresidioDaCensireObject> presidi = tmpPresidioHmp.get(codice_tipologia);
                    Log.d(TAG, "tipologia:" + codice_tipologia + " -- #presidi:" + presidi.size());
                    allPresidiList.addAll(presidi);
                }
            }
        }
        Log.d(TAG, "getAllPresidiDaCensire: #presidi:" + allPresidiList.size());
        return allPresidiList;
    }

    /**
     * Counts how many objects the local database reports as already surveyed for the given
     * activity. Each object's id_attivita is overwritten with idAttivita before the lookup,
     * because isPresidioSedeCensito receives the object itself. That change stays on the objects
     * after the call returns. For example, three objects of which the database marks one give 1.
     */
    public int getNumPresidiCensiti(int idAttivita)
    {
        int numCensiti = 0;
        boolean presidioSedeCensito = false;
        if (presidi != null && presidi.size() > 0)
        {
            for (HashMap<String, ArrayList<DatiPresidioDaCensireObject>> tmpPresidioHmp : presidi)
            {
                Set<String> nameTipologieSet = tmpPresidioHmp.keySet();
                for (String codice_tipologia : nameTipologieSet)
                {
                    ArrayList<DatiPresidioDaCensireObject> presidi = tmpPresidioHmp.get(codice_tipologia);
                    // A type code mapped to null is skipped rather than counted.
                    if (presidi != null)
                    {
                        for (DatiPresidioDaCensireObject tmpPresidio : presidi)
                        {
                            tmpPresidio.id_attivita = idAttivita;
                            presidioSedeCensito = AppDatabase.isPresidioSedeCensito(AntincendioApp.getAppContext(), tmpPresidio);
                            Log.d(TAG, "getNumPresidiCensiti: :" + tmpPresidio.getId() + "censito:" + presidioSedeCensito);
                            if (presidioSedeCensito)
                            {
                                numCensiti++;
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "getNumPresidiCensiti: #:" + numCensiti);
        return numCensiti;
    }


    /**
     * Gson writes the presidi field under its own name, so deserializeFromJson can read the output
     * back.
     */
    public String serializeToJson()
    {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for null or empty text; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static PresidiSedeDaCensireResponseObject deserializeFromJson(String json)
    {
        return ((json==null) || (json.isEmpty()))
               ? null
               : new Gson().fromJson(json, PresidiSedeDaCensireResponseObject.class);
    }

    /**
     * Reads from a Gson tree that is already parsed, with the TypeToken supplying the class type;
     * getAsJsonObject on a JsonObject returns that same object.
     */
    public static PresidiSedeDaCensireResponseObject deserializeFromJsonData(JsonObject jsonObject) throws JSONException
    {
        return new Gson().fromJson(jsonObject.getAsJsonObject(), new TypeToken<PresidiSedeDaCensireResponseObject>()
        {
        }.getType());
    }
}
