/*
 * Turns one synchronization response, given as a Gson JsonObject, into typed fields, and rebuilds
 * from its activity lists a list of clients with their sites, one client per id. The constructor
 * reads each key on its own. Numbers fall back to 0, the two tipologie models start from an
 * instance built with null input, and list fields fall back to empty lists. The other model
 * objects and the client archive stay null when their key is missing or has the wrong JSON shape.
 * getClienti then walks censimenti, controlli, sorveglianze and the internal activities in that
 * order, turns each activity into a Cliente and merges the sites of clients that share an id; the
 * remaining methods return the parsed fields.
 */
package srl.m3s.faro.app.local_db.model.synch;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import srl.m3s.faro.app.local_db.model.censimento.AttivitaPresidioModel;
import srl.m3s.faro.app.local_db.model.checklist.api.ChecklistPresidiModel;
import srl.m3s.faro.app.local_db.model.checklist_documentale.wrapper.CheckListDocumentaleDomandaModel;
import srl.m3s.faro.app.local_db.model.classi_incendio.ClassiIncendioModel;
import srl.m3s.faro.app.local_db.model.cliente.Cliente;
import srl.m3s.faro.app.local_db.model.cliente.archivio.ClienteArchivio;
import srl.m3s.faro.app.local_db.model.dati_presidi.DatiPresidiModel;
import srl.m3s.faro.app.local_db.model.scadenza_presidi.ScadenzaPresidiModel;
import srl.m3s.faro.app.local_db.model.sede.Sede;
import srl.m3s.faro.app.local_db.model.tipologie_presidi.TipologieModel;

public class SynchObject {
    private static String TAG = "SynchObject";

    /**
     * Boxed so it can hold null, but the constructor always assigns it (0 when the key is absent
     * or JSON null), and getTimestampServer maps a null back to 0.
     */
    public Long timestamp_server;
    /**
     * Each defaults to 0 when its key is missing or JSON null; the parsed values get no range
     * check here.
     */
    public int letture_medie, soglia_alta, soglia_bassa;
    /**
     * Not null after construction: each starts as a TipologieModel built from null and is replaced
     * only when the response holds a JSON object under the key of the same name.
     */
    public TipologieModel tipologie_presidi,tipologie_attrezzature;
    /**
     * This and the next three model fields stay null when their key is missing or is not a JSON
     * object, so callers of the matching getters must expect null.
     */
    public ChecklistPresidiModel checklist_presidi;
    public DatiPresidiModel dati_presidi;
    public ClassiIncendioModel classi_incendio;
    public ScadenzaPresidiModel scadenze_presidi;
    /**
     * Each is an empty list when its key is missing or not an array; otherwise Gson fills it from
     * the array's strings.
     */
    public ArrayList<String> codici_bianchi,codici_magazzino;

    /**
     * Activities read from the response keys of the same names; getClienti turns each one into a
     * Cliente.
     */
    public ArrayList<AttivitaPresidioModel> censimenti,controlli,sorveglianze;
    /**
     * Filled from the response key sorveglianze_interne, not from a key named like the field;
     * getClienti reads it after the other three activity lists.
     */
    private ArrayList<AttivitaPresidioModel> attivitaInterne;
    public ArrayList<CheckListDocumentaleDomandaModel> checklist_documentale;

    /**
     * Filled from the response key clienti and left null when that key is absent or not an array;
     * getArchivioClienti hides that null from callers.
     */
    public ArrayList<ClienteArchivio> archivioClienti;

    /**
     * Each key is checked for presence and JSON type before it is read, so one absent or
     * differently shaped piece leaves its field at the default instead of stopping the rest of the
     * parse.
     */
    public SynchObject(JsonObject obj) throws JSONException {

        //inizializzo
        tipologie_presidi = new TipologieModel(null);
        tipologie_attrezzature = new TipologieModel(null);
        // One Gson instance serves every list below; each call takes its element type from an
        // anonymous TypeToken subclass because generic list types are erased at run time.
        Gson gson = new Gson();
        //protrei pensare di fare in modo che tutto venisse parsato singolarmente. inserendo le strutture dati in gerachia
        //e facendo il parsing puo' capitare che singoli pezzi siano differenti e quindi mi permetto di andare a
        //parsare singolarmente

        timestamp_server = (long)0;
        // Both checks are needed: get returns null for an absent key, while an explicit JSON null
        // comes back as a JsonNull element that getAsLong cannot read.
        if(obj.get("timestamp_server")!= null && !obj.get("timestamp_server").isJsonNull()){

            this.timestamp_server = obj.get("timestamp_server").getAsLong();
            Log.d("SynchObject","timestamp_server--->"+this.timestamp_server);
        }
        soglia_alta = 0;
        if(obj.get("soglia_alta")!= null && !obj.get("soglia_alta").isJsonNull()){

            this.soglia_alta = obj.get("soglia_alta").getAsInt();
            Log.d("SynchObject","soglia_alta--->"+this.soglia_alta);
        }
        soglia_bassa = 0;
        if(obj.get("soglia_bassa")!= null && !obj.get("soglia_bassa").isJsonNull()){

            this.soglia_bassa = obj.get("soglia_bassa").getAsInt();

        }
        letture_medie = 0;
        if(obj.get("letture_medie")!= null && !obj.get("letture_medie").isJsonNull()){

            this.letture_medie = obj.get("letture_medie").getAsInt();

        }
        // Only a JSON object replaces the model built from null above; an array, a primitive or
        // JSON null under this key keeps it.
        if (obj.get("tipologie_presidi") != null && obj.get("tipologie_presidi").isJsonObject()){
            this.tipologie_presidi = new TipologieModel(obj.get("tipologie_presidi").getAsJsonObject());
        }
        if (obj.get("tipologie_attrezzature") != null && obj.get("tipologie_attrezzature").isJsonObject()){
            this.tipologie_attrezzature = new TipologieModel(obj.get("tipologie_attrezzature").getAsJsonObject());
        }

        if (obj.get("checklist_presidi") != null && obj.get("checklist_presidi").isJsonObject()){
            this.checklist_presidi = new ChecklistPresidiModel(obj.get("checklist_presidi").getAsJsonObject());
        }
        if (obj.get("dati_presidi") != null && obj.get("dati_presidi").isJsonObject()){
            this.dati_presidi = new DatiPresidiModel(obj.get("dati_presidi").getAsJsonObject());
        }

        Log.d("ClassiIncendio", "obj--->?" + obj);
        if (obj.get("classi_incendio") != null && obj.get("classi_incendio").isJsonObject()){
            this.classi_incendio = new ClassiIncendioModel(obj.get("classi_incendio").getAsJsonObject());
        }
        Log.d(TAG, "classi_incendio 9--->" + this.classi_incendio);

        // Same rule as the other model keys, written as two nested ifs: a present key that is not
        // an object leaves scadenze_presidi null.
        if (obj.get("scadenze_presidi") != null) {
            Log.d(TAG, "scadenze_presidi--->2");
            if (obj.get("scadenze_presidi").isJsonObject()) {
                Log.d(TAG, "scadenze_presidi--->3");
                this.scadenze_presidi = new ScadenzaPresidiModel(obj.get("scadenze_presidi").getAsJsonObject());
           }
        }

        // Assigned before the check so the field is an empty list, not null, whenever the key is
        // absent or not an array; on a match Gson's result replaces it.
        codici_bianchi = new ArrayList<>();
        if (obj.get("codici_bianchi") != null && obj.get("codici_bianchi").isJsonArray()){
            codici_bianchi = gson.fromJson(obj.get("codici_bianchi").getAsJsonArray(), new TypeToken<ArrayList<String>>(){}.getType());
        }

        codici_magazzino = new ArrayList<>();
        if (obj.get("codici_magazzino") != null && obj.get("codici_magazzino").isJsonArray()){
            codici_magazzino = gson.fromJson(obj.get("codici_magazzino").getAsJsonArray(), new TypeToken<ArrayList<String>>(){}.getType());
        }

        // The activity lists follow the same empty-by-default rule, so getClienti never finds one
        // of them null after parsing.
        censimenti = new ArrayList<>();
        if (obj.get("censimenti") != null && obj.get("censimenti").isJsonArray()){
            censimenti = gson.fromJson(obj.get("censimenti").getAsJsonArray(), new TypeToken <ArrayList<AttivitaPresidioModel>>(){}.getType() );
        }
        controlli = new ArrayList<>();
        if (obj.get("controlli") != null && obj.get("controlli").isJsonArray()){
            controlli = gson.fromJson(obj.get("controlli").getAsJsonArray(), new TypeToken <ArrayList<AttivitaPresidioModel>>(){}.getType() );
        }
        sorveglianze = new ArrayList<>();
        if (obj.get("sorveglianze")!= null  && obj.get("sorveglianze").isJsonArray()){
            sorveglianze = gson.fromJson(obj.get("sorveglianze").getAsJsonArray(), new TypeToken <ArrayList<AttivitaPresidioModel>>(){}.getType() );
        }
        attivitaInterne = new ArrayList<>();
        // The element is fetched once into a local; its JSON key differs from the field it fills.
        JsonElement sorveglianzeInterne = obj.get("sorveglianze_interne");
        if (null != sorveglianzeInterne && sorveglianzeInterne.isJsonArray()){
            attivitaInterne = gson.fromJson(sorveglianzeInterne.getAsJsonArray(), new TypeToken <ArrayList<AttivitaPresidioModel>>(){}.getType() );
        }
        checklist_documentale = new ArrayList<>();
        if (obj.get("checklist_documentale")!= null  && obj.get("checklist_documentale").isJsonArray()){
            checklist_documentale = gson.fromJson(obj.get("checklist_documentale").getAsJsonArray(), new TypeToken <ArrayList<CheckListDocumentaleDomandaModel>>(){}.getType() );
        }

        // Unlike the lists above, archivioClienti gets no empty default, so it is null after
        // construction whenever clienti is missing or not an array.
        if (obj.get("clienti")!= null  && obj.get("clienti").isJsonArray()) {
            archivioClienti = gson.fromJson(obj.get("clienti").getAsJsonArray(), new TypeToken<ArrayList<ClienteArchivio>>() {
            }.getType());
            Log.d("ArchivioClienti","#clienti"+archivioClienti.size());
        }
    }

    public ClassiIncendioModel getClassi_incendio() {
        return this.classi_incendio;
    }

    /**
     * Builds one Cliente per distinct id_cliente, compared ignoring case, from the four activity
     * lists in the order censimenti, controlli, sorveglianze, attivitaInterne. A client keeps the
     * position and instance of its first appearance; later activities with the same id only add
     * sites. Sites are merged into the lists held in sediGiaAggiunge rather than on the Cliente
     * objects, and the final loop copies each merged list onto its client.
     */
    public ArrayList<Cliente> getClienti(){

        ArrayList<Cliente> clienti = new ArrayList<>();
        // Maps each client id to the sites collected for it so far; the merge reads from and
        // writes to it, and its values become the clients' sites at the end.
        HashMap<String,ArrayList<Sede>> sediGiaAggiunge = new HashMap<>();
        if(this.censimenti != null){
            for(AttivitaPresidioModel attivita:this.censimenti){

                // wrapToCliente gives a Cliente whose sites come from this one activity; it joins
                // clienti only if no earlier client has the same id.
                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "censimenti:id_cliente--->#:" + clienteToAdd);

                // With nothing collected yet there is nothing to compare, so the else branch adds
                // the client at once and records its sites.
                if (!clienti.isEmpty()) {

                    boolean trovato = false;
                    for(Cliente clienteGiaAggiunto:clienti){

                        // The id match ignores case, but sediGiaAggiunge is a HashMap keyed by the
                        // exact string, so the lookup below uses the kept client's id, not the
                        // incoming one.
                        if(clienteGiaAggiunto.id_cliente.equalsIgnoreCase(clienteToAdd.id_cliente)){
                            //prendo l'array delle sedi del cliente gia aggiunto
                            ArrayList<Sede> SediClienteGiaAggiunto =  sediGiaAggiunge.get(clienteGiaAggiunto.id_cliente);
                            //creo un array di appoggio
                            ArrayList<Sede> newSedi = new ArrayList<>(SediClienteGiaAggiunto);
                            // A site counts as new only if no stored site has both the same
                            // id_sede and the same id_attivita, ignoring case, so one id_sede can
                            // appear once per activity id. Example: stored [(S1,A1)] and incoming
                            // [(S1,A1),(S1,A2)] give [(S1,A1),(S1,A2)].
                            for (Sede sedeToAdd:clienteToAdd.getSedi()){
                                //se la sede da aggiungere non e' gia stata aggiunta--> add
                                boolean condition = true;
                                for(Sede sedeGiaAggiunta: SediClienteGiaAggiunto){
                                    if(sedeToAdd.id_sede.equalsIgnoreCase(sedeGiaAggiunta.id_sede) && sedeToAdd.id_attivita.equalsIgnoreCase(sedeGiaAggiunta.id_attivita)){
                                        condition = false;
                                    }
                                }
                                if (condition){
                                    newSedi.add(sedeToAdd);
                                }
                            }

                            // The merged list is stored under the kept client's id, and the
                            // loop stops at the first match. The Cliente already in clienti
                            // receives this list in the final pass.
                            sediGiaAggiunge.put(clienteGiaAggiunto.id_cliente, newSedi);
                            // The put after this loop writes clienteToAdd.getSedi() under
                            // clienteToAdd's id, which is the same key when the ids match exactly;
                            // giving the incoming client the merged list here keeps that later
                            // write from leaving only this activity's sites in the map.
                            clienteToAdd.setSedi(newSedi);
                            Log.d(TAG, "CENSIMENTO:CHECK--->#:" + clienteToAdd);

                            trovato = true;
                            break;
                        }

                    }
                    // Only an id not seen in any earlier activity adds a new entry, so the list
                    // holds one Cliente per id in first-seen order.
                    if(false == trovato) {
                        Log.d(TAG, "censimenti:2add:"+ clienteToAdd);
                        //lo aggiungo
                        clienti.add(clienteToAdd);
                    }
                    //salvo l array delle sedi
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());


               } else {
                    //se e' vuoto aggiungo
                    clienti.add(clienteToAdd);
                    Log.d(TAG, "censimenti:add:"+ clienteToAdd);
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                }

                Log.d(TAG, "censimenti:clienteToAdd--->"+ clienteToAdd);

            }

        }

        // Controlli repeat the censimenti merge step for step, continuing on the same clienti list
        // and map, so a client already seen in censimenti gains its control sites instead of
        // appearing twice.
        if(this.controlli != null){
            for(AttivitaPresidioModel attivita:this.controlli){

                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "controlli:id_cliente--->#:" + clienteToAdd);

                if (!clienti.isEmpty()) {

                    boolean trovato = false;
                    for(Cliente clienteGiaAggiunto:clienti){

                        if(clienteGiaAggiunto.id_cliente.equalsIgnoreCase(clienteToAdd.id_cliente)){
                            //prendo l'array delle sedi del cliente gia aggiunto
                            ArrayList<Sede> SediClienteGiaAggiunto =  sediGiaAggiunge.get(clienteGiaAggiunto.id_cliente);

                            // The map lookup is expected to return a list here, because each
                            // client's id was put into sediGiaAggiunge on the step that added the
                            // client to clienti.
                            Log.d(TAG, "controlli:CHECK prevSedi--->#:" + SediClienteGiaAggiunto.size());
                            Log.d(TAG, "controlli:CHECK prevSedi--->:" + SediClienteGiaAggiunto);

                            //creo un array di appoggio
                            ArrayList<Sede> newSedi = new ArrayList<>();
                            // The stored sites are copied so the check below can scan the old list
                            // while the new one grows.
                            newSedi.addAll(SediClienteGiaAggiunto);
                            Log.d(TAG, "controlli:CHECK newSedi--->#:" + newSedi.size());
                            for (Sede sedeToAdd:clienteToAdd.getSedi()){

                                //se la sede da aggiungere non e' gia stata aggiunta--> add

                                Log.d(TAG, "controlli:CHECK sedeToAdd--->#:" + sedeToAdd);

                                boolean condition = true;
                                for(Sede sedeGiaAggiunta: SediClienteGiaAggiunto){
                                    Log.d(TAG, "controlli:CHECK sedeGiaAggiunta--->#:" + sedeGiaAggiunta);
                                    Log.d(TAG, "controlli:CHECK sedeToAdd--->#:" + sedeToAdd);
                                    if(sedeToAdd.id_sede.equalsIgnoreCase(sedeGiaAggiunta.id_sede) && sedeToAdd.id_attivita.equalsIgnoreCase(sedeGiaAggiunta.id_attivita)){
                                        condition = false;
                                    }
                                }
                                if (condition){
                                    newSedi.add(sedeToAdd);
                                    Log.d(TAG, "controlli:CHECK newSedi--->#:" + newSedi.size());
                                }

                            }

                            sediGiaAggiunge.put(clienteGiaAggiunto.id_cliente, newSedi);
                            clienteToAdd.setSedi(newSedi);
                            Log.d(TAG, "controlli:CHECK--->#:" + clienteToAdd.sedi.size());

                            trovato = true;
                            break;
                        }

                    }
                    if(false == trovato) {
                        //lo aggiungo
                        clienti.add(clienteToAdd);
                    }

                    // Runs after both outcomes: for a new client it records the client's own
                    // sites, and for a match with the same id string it writes the merged list
                    // again.
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());

                } else {
                    //se e' vuoto aggiungo
                    Log.d(TAG, "controlli:id_clientee empty--->#:" + clienteToAdd);
                    clienti.add(clienteToAdd);
                    //salvo l array delle sedi
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                }

                Log.d(TAG, "controlli:clienteToAdd--->"+ clienteToAdd);

            }

        }

        // Sorveglianze go through the same merge after censimenti and controlli, so their new
        // sites are appended after the ones already collected for the client.
        if(this.sorveglianze != null){
            for(AttivitaPresidioModel attivita:this.sorveglianze){

                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "controlli:id_cliente--->#:" + clienteToAdd);

                if (!clienti.isEmpty()) {

                    boolean trovato = false;
                    for(Cliente clienteGiaAggiunto:clienti){

                        if(clienteGiaAggiunto.id_cliente.equalsIgnoreCase(clienteToAdd.id_cliente)){
                            //prendo l'array delle sedi del cliente gia aggiunto
                            ArrayList<Sede> SediClienteGiaAggiunto =  sediGiaAggiunge.get(clienteGiaAggiunto.id_cliente);
                            //creo un array di appoggio
                            ArrayList<Sede> newSedi = new ArrayList<>(SediClienteGiaAggiunto);
                            for (Sede sedeToAdd:clienteToAdd.getSedi()){
                                //se la sede da aggiungere non e' gia stata aggiunta--> add
                                boolean condition = true;
                                for(Sede sedeGiaAggiunta: SediClienteGiaAggiunto) {
                                    if (sedeToAdd.id_sede.equalsIgnoreCase(sedeGiaAggiunta.id_sede) && sedeToAdd.id_attivita.equalsIgnoreCase(sedeGiaAggiunta.id_attivita)) {
                                        condition = false;
                                    }
                                }
                                if (condition){
                                    newSedi.add(sedeToAdd);
                                }

                            }

                            sediGiaAggiunge.put(clienteGiaAggiunto.id_cliente, newSedi);
                            clienteToAdd.setSedi(newSedi);

                            trovato = true;
                            break;
                        }

                    }
                    if(false == trovato) {
                        //lo aggiungo
                        clienti.add(clienteToAdd);
                    }
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                } else {
                    //se e' vuoto aggiungo
                    clienti.add(clienteToAdd);
                    //salvo l array delle sedi
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                }

                Log.d(TAG, "sorveglianze:clienteToAdd--->"+ clienteToAdd);

            }

        }


        // Internal activities from sorveglianze_interne are merged last, with the same site rule
        // and the same map.
        if(this.attivitaInterne != null){
            for(AttivitaPresidioModel attivita:this.attivitaInterne){

                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "attivitaInterna, idCliente: " + clienteToAdd);

                if (!clienti.isEmpty()) {

                    boolean trovato = false;
                    for(Cliente clienteGiaAggiunto:clienti){

                        if(clienteGiaAggiunto.id_cliente.equalsIgnoreCase(clienteToAdd.id_cliente)){
                            //prendo l'array delle sedi del cliente gia aggiunto
                            ArrayList<Sede> SediClienteGiaAggiunto =  sediGiaAggiunge.get(clienteGiaAggiunto.id_cliente);
                            //creo un array di appoggio
                            ArrayList<Sede> newSedi = new ArrayList<>(SediClienteGiaAggiunto);
                            for (Sede sedeToAdd:clienteToAdd.getSedi()){
                                //se la sede da aggiungere non e' gia stata aggiunta--> add
                                boolean condition = true;
                                for(Sede sedeGiaAggiunta: SediClienteGiaAggiunto) {
                                    if (sedeToAdd.id_sede.equalsIgnoreCase(sedeGiaAggiunta.id_sede) && sedeToAdd.id_attivita.equalsIgnoreCase(sedeGiaAggiunta.id_attivita)) {
                                        condition = false;
                                    }
                                }
                                if (condition){
                                    newSedi.add(sedeToAdd);
                                }

                            }

                            sediGiaAggiunge.put(clienteGiaAggiunto.id_cliente, newSedi);
                            clienteToAdd.setSedi(newSedi);

                            trovato = true;
                            break;
                        }

                    }
                    if(false == trovato) {
                        //lo aggiungo
                        clienti.add(clienteToAdd);
                    }
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                } else {
                    //se e' vuoto aggiungo
                    clienti.add(clienteToAdd);
                    //salvo l array delle sedi
                    sediGiaAggiunge.put(clienteToAdd.id_cliente, (ArrayList<Sede>)clienteToAdd.getSedi());
                }

                Log.d(TAG, "attivitaInterna, clienteToAdd: "+ clienteToAdd);

            }

        }



        Log.d(TAG, "totale:clienti--->#:" + clienti.size());

        // The clients in clienti are the first instances seen and may carry only their first
        // activity's sites; this pass gives each one the merged list from the map. Example: client
        // 7 first seen in censimenti with [(S1,A1)] and later in controlli with [(S2,A1)] ends
        // with [(S1,A1),(S2,A1)].
        for (Cliente cliente:clienti){
            Log.d(TAG, "fine:cliente--->"+ cliente);
            cliente.setSedi((ArrayList<Sede>)sediGiaAggiunge.get(cliente.id_cliente));
        }

        for (Cliente cliente:clienti){
            Log.d(TAG, "\n\nfine2:cliente--->"+ cliente);
            cliente.setSedi((ArrayList<Sede>)sediGiaAggiunge.get(cliente.id_cliente));
        }

        // Empty when all four activity lists are empty.
        return clienti;
    }

    /**
     * A second merge that reads only censimenti, controlli and sorveglianze, not attivitaInterne.
     * It matches client ids case-sensitively with equals, compares sites by id_sede alone, and
     * adds them straight to the Cliente through addSede instead of through a map.
     */
    public ArrayList<Cliente> oldgetClienti(){

        ArrayList<Cliente> clienti = new ArrayList<>();
        HashMap<String,ArrayList<Sede>> Sedi = new HashMap<>();

        if(this.censimenti != null){
        for(AttivitaPresidioModel attivita:this.censimenti){

            Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "censimenti:id_cliente--->#:" + clienteToAdd);

                if (clienti.isEmpty()) {
                    clienti.add(clienteToAdd);
                }

                for(Cliente clienteMuovabile:clienti){

                    if(clienteMuovabile.id_cliente.equals(clienteToAdd.id_cliente)){
                        for(Sede sedeGiaAggiunta: clienteMuovabile.getSedi()){

                            //se la sede è già stata aggiunta --> non lo faccio
                            Log.d(TAG, "censimenti:clienteGiaSalvato#sedi--->#:" + clienteMuovabile.getSedi().size());

                            for (Sede sedeToAdd:clienteToAdd.getSedi()){

                                Log.d(TAG, "censimenti:sedeClienteToAdd--->#:" + sedeToAdd);

                                if(!sedeGiaAggiunta.id_sede.equalsIgnoreCase(sedeToAdd.id_sede)){
                                    clienteMuovabile.addSede(sedeToAdd);
                                }

                            }

                        }
                    }else{
                        clienti.add(clienteToAdd);
                    }
                }

            }

        }

        if(this.controlli != null){
            for(AttivitaPresidioModel attivita:this.controlli){

                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "controlli:id_cliente--->#:" + clienteToAdd);

                if (clienti.isEmpty()) {
                    clienti.add(clienteToAdd);
                }

                for(Cliente clienteMuovabile:clienti){
                    if(clienteMuovabile.id_cliente.equals(clienteToAdd.id_cliente)){

                        for(Sede sedeGiaAggiunta: clienteMuovabile.getSedi()){

                            //se la sede è già stata aggiunta --> non lo faccio

                            for (Sede sedeToAdd:clienteToAdd.getSedi()){
                                if(!sedeGiaAggiunta.id_sede.equalsIgnoreCase(sedeToAdd.id_sede)){
                                    Log.d(TAG, "controlli:sedeClienteToAdd--->#:" + sedeToAdd);
                                    clienteMuovabile.addSede(sedeToAdd);
                                }

                            }
                        }
                    }else{
                        clienti.add(clienteToAdd);
                    }
                }

            }
        }

        if(this.sorveglianze != null){

            for(AttivitaPresidioModel attivita:this.sorveglianze){

                Cliente clienteToAdd = attivita.wrapToCliente();

                Log.d(TAG, "sorveglianze:id_cliente--->#:" + clienteToAdd);

                if (clienti.isEmpty()) {
                    clienti.add(clienteToAdd);
                }

                for(Cliente clienteMuovabile:clienti){

                    if(clienteMuovabile.id_cliente.equals(clienteToAdd.id_cliente)){

                        for(Sede sedeGiaAggiunta: clienteMuovabile.getSedi()){
                            //se la sede è già stata aggiunta --> non lo faccio

                            for (Sede s :clienteToAdd.getSedi()){

                                if(!sedeGiaAggiunta.id_sede.equalsIgnoreCase(s.id_sede)){
                                    clienteMuovabile.addSede(s);
                                }

                            }

                        }


                    }else{
                        clienti.add(clienteToAdd);
                    }

                }
            }

        }


        return clienti;
    }

    /**
     * Returns 0 instead of null, which covers a null written to the public field after
     * construction; the constructor itself never leaves it null.
     */
    public Long getTimestampServer(){
        if(this.timestamp_server ==null){
            return (long)0;
        }else{
            return this.timestamp_server;
        }
    }

    public int getLettureMedie(){
        return this.letture_medie;
    }

    public int getSogliaAlta(){
        return this.soglia_alta;
    }

    public int getSogliaBassa(){
        return this.soglia_bassa;
    }

    /**
     * Null when the response had no checklist_presidi object.
     */
    public ChecklistPresidiModel getChecklistPresidi(){
        return this.checklist_presidi;
    }

    /**
     * Null when the response had no scadenze_presidi object, unless a value was set through the
     * setter below.
     */
    public ScadenzaPresidiModel getScadenze_presidi(){

        return this.scadenze_presidi;
    }

    public void setScadenze_presidi(ScadenzaPresidiModel scadenze_presidi){

        this.scadenze_presidi = scadenze_presidi;
    }

    /**
     * Null when the response had no dati_presidi object.
     */
    public DatiPresidiModel getDatiPresidi(){
        return this.dati_presidi;
    }

    /**
     * When the field is null, each call returns a fresh empty list that is not stored, so items
     * added to it are lost; setArchivioClienti is how a list gets attached.
     */
    public ArrayList<ClienteArchivio> getArchivioClienti(){ return this.archivioClienti == null ? new ArrayList<ClienteArchivio>() : this.archivioClienti; };

    public void setArchivioClienti(ArrayList<ClienteArchivio> ca) { this.archivioClienti = ca; };

    /**
     * An empty list, not null, when codici_bianchi was missing or not an array.
     */
    public ArrayList<String>  getCodiciBianchi(){
        return this.codici_bianchi;
    }

    /**
     * An empty list, not null, when codici_magazzino was missing or not an array.
     */
    public ArrayList<String>  getCodiciMagazzino(){
        return this.codici_magazzino;
    }

    public ArrayList<AttivitaPresidioModel>  getCensimenti(){
        return this.censimenti;
    }
    /**
     * Parsed from the sorveglianze_interne key; empty when that key is missing or not an array.
     */
    public ArrayList<AttivitaPresidioModel>  getAttivitaInterne(){
        return this.attivitaInterne;
    }

    /**
     * An empty list when checklist_documentale was missing or not an array.
     */
    public ArrayList<CheckListDocumentaleDomandaModel>  getChecklistDocumentale(){
        return this.checklist_documentale;
    }

}
