// Stand-in replacement for the app's backend server, written from the app's calls, for runs and
// tests on this machine. This file holds the server's state: the seed (data.json) loaded into
// memory and everything posted since. Every public method is synchronized, so concurrent requests
// (the app replays its offline queue in parallel) see and change one consistent state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** A rejected request: answered with HTTP 200 and the failure envelope carrying code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Session(String user, long issuedAt) { }

    static final long TOKEN_TTL_SECONDS = 24 * 3600;
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("oggi([+-]\\d+)?");
    private static final List<String> PERMESSI = List.of("permesso_censimenti", "permesso_controlli",
            "permesso_sorveglianze", "permesso_sorveglianze_interna");
    private static final List<String> REFERENCE = List.of("tipologie_presidi", "tipologie_attrezzature",
            "checklist_presidi", "dati_presidi", "classi_incendio", "scadenze_presidi");
    /** Activity kind → key of the sync payload that lists the open scheduled ones. */
    private static final Map<String, String> SYNC_KEY = Map.of("censimento", "censimenti",
            "controllo", "controlli", "sorveglianza", "sorveglianze", "interna", "sorveglianze_interne");
    /** Activity kind → presidio date that the activity sets to today. */
    private static final Map<String, String> DATE_KEY = Map.of("controllo", "ultimo_controllo",
            "sorveglianza", "ultima_sorveglianza", "interna", "ultima_attivita_interna");
    /** Presidio dates held as dd/MM/yyyy that the presidio forms read and write as month/year. */
    private static final List<String> MONTH_YEAR = List.of("ultimo_controllo", "fine_vita", "ultima_manutenzione");

    private final JsonObject reference = new JsonObject();
    private final JsonObject impostazioni;
    private final JsonObject nomiTipologie;
    private final JsonArray listini;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> codiciBianchi = new HashMap<>();
    private final Map<Integer, JsonObject> clienti = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> sedi = new HashMap<>();
    private final Map<Integer, Integer> clienteDellaSede = new HashMap<>();
    private final Map<Integer, JsonObject> magazzini = new LinkedHashMap<>();
    private final Map<Long, JsonObject> presidi = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> attivita = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> endedTokens = new HashSet<>();
    private final List<JsonObject> ritirati = new ArrayList<>();
    private final List<JsonObject> rapporti = new ArrayList<>();
    private final List<JsonObject> misure = new ArrayList<>();
    private final List<JsonObject> sostituzioni = new ArrayList<>();
    private final List<JsonObject> cambiQr = new ArrayList<>();
    private long nextPresidioId = 1000;
    private int nextAttivitaId = 1000;

    Store(JsonObject seed) {
        for (String key : REFERENCE) reference.add(key, seed.has(key) ? seed.get(key).deepCopy() : new JsonObject());
        impostazioni = objOr(seed, "impostazioni");
        nomiTipologie = objOr(seed, "nomi_tipologie");
        listini = seed.has("listini") ? seed.getAsJsonArray("listini").deepCopy() : new JsonArray();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "username"), u);
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement c : arr(u, "codici_bianchi")) codes.add(c.getAsString());
            codiciBianchi.put(str(u, "username"), codes);
        }
        for (JsonElement e : arr(seed, "clienti")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int id = intOf(c, "id_cliente");
            clienti.put(id, c);
            for (JsonElement s : arr(c, "sedi")) {
                int idSede = intOf(s.getAsJsonObject(), "id_sede");
                sedi.put(idSede, s.getAsJsonObject());
                clienteDellaSede.put(idSede, id);
            }
        }
        for (JsonElement e : arr(seed, "magazzini")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            magazzini.put(intOf(m, "id_sede"), m);
        }
        for (JsonElement e : arr(seed, "presidi")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            resolveDates(p);
            long id = p.has("id") ? p.get("id").getAsLong() : nextPresidioId++;
            p.addProperty("id", id);
            presidi.put(id, p);
            nextPresidioId = Math.max(nextPresidioId, id + 1);
        }
        for (JsonElement e : arr(seed, "attivita")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int id = intOf(a, "id_attivita");
            if (!a.has("data_attivita")) {
                String ora = a.has("ora") ? str(a, "ora") : "08:00:00";
                a.addProperty("data_attivita", LocalDate.now().plusDays(intOf(a, "giorni")) + " " + ora);
            }
            if (!a.has("programmata")) a.addProperty("programmata", true);
            a.addProperty("chiusa", false);
            a.add("lavori", new JsonArray());
            attivita.put(id, a);
            nextAttivitaId = Math.max(nextAttivitaId, id + 1);
        }
    }

    // ---------------------------------------------------------------- session

    synchronized JsonObject login(JsonObject form) {
        String username = strOr(form, "username", "").trim();
        String password = str(form, "password");
        if (username.isEmpty() || password == null) throw new Fail("001", "Username o password mancanti");
        JsonObject user = users.get(username);
        if (user == null || !password.equals(str(user, "password"))) {
            throw new Fail("002", "Username o password non validi");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(username, now()));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("tipo_utente", str(user, "tipo_utente"));
        d.addProperty("username", username);
        d.addProperty("nome", strOr(user, "nome", username));
        syncInto(d, username);
        return d;
    }

    /** The user holding this token; 003 when absent, 004 when unknown, 005 when expired or logged out. */
    synchronized String userForToken(String token) {
        if (token == null || token.isBlank()) throw new Fail("003", "Token mancante");
        Session s = sessions.get(token);
        if (s != null && now() - s.issuedAt() > TOKEN_TTL_SECONDS) {
            sessions.remove(token);
            endedTokens.add(token);
            s = null;
        }
        if (s == null) {
            if (endedTokens.contains(token)) throw new Fail("005", "Sessione scaduta, effettuare di nuovo il login");
            throw new Fail("004", "Token non valido");
        }
        return s.user();
    }

    synchronized JsonObject logout(String token) {
        sessions.remove(token);
        endedTokens.add(token);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- sync and codes

    synchronized JsonObject sync(String u) {
        JsonObject d = new JsonObject();
        syncInto(d, u);
        return d;
    }

    synchronized JsonObject codici(String u) {
        JsonObject d = new JsonObject();
        d.add("codici_bianchi", strings(codiciBianchi.get(u)));
        d.add("codici_magazzino", strings(codiciMagazzino(u)));
        return d;
    }

    private void syncInto(JsonObject d, String u) {
        JsonObject user = users.get(u);
        for (String p : PERMESSI) d.addProperty(p, strOr(user, p, "Y"));
        d.addProperty("nome_attivita_interna", strOr(user, "nome_attivita_interna",
                strOr(impostazioni, "nome_attivita_interna", "Attività interna")));
        d.addProperty("rapporto_obbligatorio", strOr(user, "rapporto_obbligatorio", "N"));
        d.addProperty("timestamp_server", now());
        d.addProperty("letture_medie", setting(user, "letture_medie", 3));
        d.addProperty("soglia_alta", setting(user, "soglia_alta", 70));
        d.addProperty("soglia_bassa", setting(user, "soglia_bassa", 40));
        for (Map.Entry<String, JsonElement> e : reference.entrySet()) d.add(e.getKey(), e.getValue().deepCopy());
        d.add("codici_bianchi", strings(codiciBianchi.get(u)));
        d.add("codici_magazzino", strings(codiciMagazzino(u)));
        for (String kind : List.of("censimento", "controllo", "sorveglianza", "interna")) {
            d.add(SYNC_KEY.get(kind), scheduled(u, kind));
        }
        JsonArray archivio = new JsonArray();
        for (JsonObject c : clienti.values()) archivio.add(c.deepCopy());
        d.add("clienti", archivio);
        JsonArray mags = new JsonArray();
        JsonObject m = magazzini.get(magazzinoOf(u));
        if (m != null) {
            JsonObject row = new JsonObject();
            row.addProperty("id_sede", intOf(m, "id_sede"));
            row.addProperty("nome", str(m, "nome"));
            mags.add(row);
        }
        d.add("magazzini", mags);
    }

    /** Open scheduled activities of one kind, one entry per customer holding its sedi. */
    private JsonArray scheduled(String u, String kind) {
        Map<Integer, JsonObject> byCliente = new LinkedHashMap<>();
        for (JsonObject a : attivita.values()) {
            if (!kind.equals(str(a, "tipo")) || !u.equals(str(a, "username"))
                    || !bool(a, "programmata") || bool(a, "chiusa")) continue;
            int idSede = intOf(a, "id_sede");
            Integer idCliente = clienteDellaSede.get(idSede);
            if (idCliente == null) continue;
            JsonObject cliente = clienti.get(idCliente);
            JsonObject group = byCliente.computeIfAbsent(idCliente, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("id_cliente", k);
                g.addProperty("nome_cliente", str(cliente, "ragione_sociale"));
                g.add("id_listino", cliente.has("id_listino") ? cliente.get("id_listino") : JsonNull.INSTANCE);
                g.add("sedi", new JsonArray());
                return g;
            });
            JsonObject sede = sedi.get(idSede).deepCopy();
            sede.addProperty("id_attivita", intOf(a, "id_attivita"));
            sede.addProperty("data_attivita", str(a, "data_attivita"));
            group.getAsJsonArray("sedi").add(sede);
        }
        JsonArray out = new JsonArray();
        byCliente.values().forEach(out::add);
        return out;
    }

    // ---------------------------------------------------------------- reads

    synchronized JsonObject presidio(JsonObject b) {
        JsonObject d = new JsonObject();
        d.add("presidio", view(requireQr(str(b, "codice_qr"))));
        return d;
    }

    synchronized JsonObject daCensireSede(String u, JsonObject b) {
        int idSede;
        int idAttivita = intOf(b, "id_attivita");
        if (idAttivita > 0 && !has(b, "id_sede")) idSede = intOf(attivitaOf(u, idAttivita), "id_sede");
        else idSede = requireSede(b);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject p : presidi.values()) {
            if (intOf(p, "id_sede") != idSede || has(p, "codice_qr") || "IA".equalsIgnoreCase(str(p, "tipologia"))) continue;
            JsonObject item = view(p);
            item.addProperty("id", p.get("id").getAsLong());
            item.addProperty("numero", strOr(p, "numero_progressivo", ""));
            groups.computeIfAbsent(str(p, "tipologia"), k -> new JsonArray()).add(item);
        }
        return presidiMap(groups);
    }

    synchronized JsonObject presidiAttivita(String u, JsonObject b) {
        int idSede = requireSede(b);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonObject a = openFree(u, "censimento", idSede, false);
        if (a != null) {
            Set<Long> seen = new HashSet<>();
            for (JsonElement l : a.getAsJsonArray("lavori")) {
                JsonObject p = presidi.get(l.getAsJsonObject().get("id_presidio").getAsLong());
                if (p == null || intOf(p, "id_sede") != idSede || !seen.add(p.get("id").getAsLong())) continue;
                JsonObject item = new JsonObject();
                item.addProperty("codice", str(p, "codice_qr"));
                item.addProperty("numero", strOr(p, "numero_progressivo", ""));
                item.addProperty("ubicazione", str(p, "ubicazione"));
                groups.computeIfAbsent(str(p, "tipologia"), k -> new JsonArray()).add(item);
            }
        }
        return presidiMap(groups);
    }

    synchronized JsonObject presidiSede(String u, JsonObject b) {
        int idSede;
        if (has(b, "codice_qr")) {
            idSede = intOf(requireQr(str(b, "codice_qr")), "id_sede");
            int idAttivita = intOf(b, "id_attivita");
            if (idAttivita > 0 && intOf(attivitaOf(u, idAttivita), "id_sede") != idSede) {
                throw new Fail("008", "Il codice QR non appartiene alla sede dell'attività");
            }
        } else {
            idSede = requireSede(b);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : presidi.values()) {
            if (intOf(p, "id_sede") != idSede || !has(p, "codice_qr")) continue;
            String tipologia = str(p, "tipologia");
            JsonObject g = groups.computeIfAbsent(tipologia, t -> {
                JsonObject o = new JsonObject();
                o.addProperty("tipologia", t);
                o.addProperty("nome", nomeTipologia(t));
                o.addProperty("qta", 0);
                o.add("codici", new JsonArray());
                return o;
            });
            JsonObject c = new JsonObject();
            c.addProperty("codice", str(p, "codice_qr"));
            c.addProperty("numero", str(p, "numero_progressivo"));
            c.addProperty("ubicazione", str(p, "ubicazione"));
            for (String k : DATE_KEY.values()) c.add(k, has(p, k) ? p.get(k) : JsonNull.INSTANCE);
            g.getAsJsonArray("codici").add(c);
            g.addProperty("qta", g.getAsJsonArray("codici").size());
        }
        JsonObject d = new JsonObject();
        d.addProperty("id_cliente", clienteDellaSede.getOrDefault(idSede, intOf(magazzini.getOrDefault(idSede, new JsonObject()), "id_cliente")));
        d.addProperty("id_sede", idSede);
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        d.add("presidi", list);
        return d;
    }

    synchronized JsonObject listinoCliente(JsonObject b) {
        JsonObject cliente = clienti.get(intOf(b, "id_cliente"));
        if (cliente == null) throw new Fail("030", "Cliente non trovato");
        String idListino = str(cliente, "id_listino");
        for (JsonElement l : listini) {
            if (idListino != null && idListino.equals(str(l.getAsJsonObject(), "id"))) {
                JsonObject d = new JsonObject();
                d.add("listino", l.deepCopy());
                return d;
            }
        }
        throw new Fail("030", "Nessun listino associato al cliente");
    }

    // ---------------------------------------------------------------- writes

    synchronized JsonObject censimento(String u, JsonObject b) {
        JsonObject in = presidioBody(b);
        String qr = str(in, "codice_qr");
        if (qr == null || qr.isBlank()) throw new Fail("009", "Codice QR mancante");
        String tipologia = str(in, "tipologia");
        if (tipologia == null || tipologia.isBlank()) throw new Fail("030", "Tipologia del presidio mancante");
        if ("IA".equalsIgnoreCase(tipologia)) throw new Fail("030", "Censimento non disponibile per questo tipo di presidio");
        JsonObject a;
        int idAttivita = intOf(in, "id_attivita");
        if (idAttivita > 0) {
            a = openActivity(u, idAttivita);
            if (!"censimento".equals(str(a, "tipo"))) throw new Fail("030", "L'attività indicata non è un censimento");
        } else {
            a = openFree(u, "censimento", requireSede(in), true);
        }
        int idSede = intOf(a, "id_sede");
        JsonObject p = findByQr(qr);
        JsonObject expected = bool(a, "programmata") ? expected(idSede, tipologia, str(in, "numero_progressivo")) : null;
        if (p != null) {
            int at = intOf(p, "id_sede");
            boolean replay = at == idSede && tipologia.equalsIgnoreCase(str(p, "tipologia"));
            boolean fromStock = at == magazzinoOf(u) && at != idSede;
            if (!replay && !fromStock) throw new Fail("010", "Codice QR già associato a un altro presidio");
            if (fromStock && expected != null) presidi.remove(expected.get("id").getAsLong());
        } else {
            if (!codiciBianchi.get(u).remove(qr)) {
                throw new Fail("010", "Codice QR non valido: non è tra i codici bianchi assegnati");
            }
            p = expected;
            if (p == null) {
                p = new JsonObject();
                p.addProperty("id", nextPresidioId++);
                presidi.put(p.get("id").getAsLong(), p);
            }
        }
        merge(p, in);
        p.addProperty("codice_qr", qr);
        p.addProperty("id_sede", idSede);
        addLavoro(a, p, "censimento", in);
        return written(a, "Censimento registrato");
    }

    /** controllo, sorveglianza and interna: same body; the kind comes from the path or the activity. */
    synchronized JsonObject verifica(String u, JsonObject b, String path) {
        JsonObject in = presidioBody(b);
        JsonObject p = requireQr(str(in, "codice_qr"));
        String kind = "controllo".equals(path) ? null : path;
        JsonObject a = null;
        int idAttivita = intOf(in, "id_attivita");
        if (idAttivita > 0) {
            a = openActivity(u, idAttivita);
            if (kind == null) kind = str(a, "tipo");
            if ("censimento".equals(kind)) throw new Fail("030", "L'attività indicata è un censimento");
            if (intOf(a, "id_sede") != intOf(p, "id_sede")) {
                throw new Fail("008", "Il presidio non appartiene alla sede dell'attività");
            }
        }
        if (kind == null) kind = "controllo";
        if (a == null) a = openFree(u, kind, intOf(p, "id_sede"), true);
        merge(p, in);
        p.addProperty(DATE_KEY.get(kind), today());
        addLavoro(a, p, kind, in);
        String what = switch (kind) {
            case "sorveglianza" -> "Sorveglianza registrata";
            case "interna" -> "Attività interna registrata";
            default -> "Controllo registrato";
        };
        return written(a, what);
    }

    /** rivelatoreIrai / accessorioIrai: updates one component of an IRAI presidio. */
    synchronized JsonObject componenteIrai(JsonObject b, String list, String idKey) {
        JsonObject in = presidioBody(b);
        JsonObject p = requireQr(str(in, "codice_qr"));
        if (!"IA".equalsIgnoreCase(str(p, "tipologia"))) throw new Fail("030", "Il presidio non è un impianto IRAI");
        String id = str(in, idKey);
        if (id == null || id.isBlank()) throw new Fail("030", "Identificativo del componente mancante");
        for (JsonElement e : arr(p, list)) {
            JsonObject c = e.getAsJsonObject();
            if (!id.equals(str(c, idKey))) continue;
            for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                if (!f.getKey().equals("codice_qr") && !f.getValue().isJsonNull()) c.add(f.getKey(), f.getValue().deepCopy());
            }
            c.addProperty("data", today());
            c.addProperty("da_verificare", false);
            JsonObject d = new JsonObject();
            d.addProperty("messaggio", "rivelatori".equals(list) ? "Rivelatore aggiornato" : "Accessorio aggiornato");
            return d;
        }
        throw new Fail("030", "Componente " + id + " non trovato nell'impianto");
    }

    synchronized JsonObject chiudiAttivita(String u, JsonObject b) {
        int idAttivita = intOf(b, "id_attivita");
        if (idAttivita <= 0) throw new Fail("030", "Id attività mancante");
        JsonObject a = attivitaOf(u, idAttivita);
        if (!bool(a, "chiusa")) {
            a.addProperty("chiusa", true);
            a.addProperty("chiusa_il", LocalDateTime.now().format(TS));
        }
        JsonObject d = new JsonObject();
        d.addProperty("id_attivita", idAttivita);
        d.addProperty("messaggio", "Attività chiusa");
        return d;
    }

    synchronized JsonObject rapporto(String u, JsonObject b) {
        if (!b.has("rapporto") || !b.get("rapporto").isJsonObject()) throw new Fail("030", "Rapporto mancante");
        JsonObject r = b.getAsJsonObject("rapporto").deepCopy();
        String firma = str(r, "firma_cliente");
        r.remove("firma_cliente");
        int bytes = 0;
        if (firma != null && firma.contains("base64,")) {
            try {
                bytes = Base64.getMimeDecoder().decode(firma.substring(firma.indexOf("base64,") + 7)).length;
            } catch (IllegalArgumentException e) {
                bytes = -1;
            }
        }
        r.addProperty("firma_bytes", bytes);
        r.addProperty("id_rapporto", rapporti.size() + 1);
        r.addProperty("username", u);
        r.addProperty("ricevuto_il", LocalDateTime.now().format(TS));
        rapporti.add(r);
        JsonObject a = attivita.get(intOf(r, "id_attivita"));
        if (a != null && u.equals(str(a, "username"))) {
            if (!a.has("rapporti")) a.add("rapporti", new JsonArray());
            a.getAsJsonArray("rapporti").add(rapporti.size());
        }
        JsonObject d = new JsonObject();
        d.addProperty("id_rapporto", rapporti.size());
        d.addProperty("messaggio", "Rapporto registrato");
        return d;
    }

    /** The reports stored so far, as they were received (signature replaced by its size). */
    synchronized JsonArray rapporti() {
        JsonArray list = new JsonArray();
        rapporti.forEach(r -> list.add(r.deepCopy()));
        return list;
    }

    /** The humidity measurements stored so far, as they were received. */
    synchronized JsonArray misure() {
        JsonArray list = new JsonArray();
        misure.forEach(m -> list.add(m.deepCopy()));
        return list;
    }

    /** A copy of the presidio stored under a QR code, as the next presidio answer gives it (null if none). */
    synchronized JsonObject presidioByQr(String qr) {
        JsonObject p = findByQr(qr);
        return p == null ? null : view(p);
    }

    synchronized JsonObject sostituzionePresidio(String u, JsonObject b) {
        String oldQr = required(b, "codice_qr"), newQr = required(b, "nuovo_codice_qr");
        if (done(sostituzioni, oldQr, newQr)) return message("Presidio sostituito");
        JsonObject old = requireQr(oldQr);
        JsonObject stock = findByQr(newQr);
        if (stock == null || stock == old || intOf(stock, "id_sede") != magazzinoOf(u)) {
            throw new Fail("010", "Il nuovo codice non è un presidio del magazzino");
        }
        for (String k : List.of("id_sede", "ubicazione", "numero_progressivo")) {
            stock.add(k, has(old, k) ? old.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        retire(old);
        sostituzioni.add(record(u, oldQr, newQr));
        return message("Presidio sostituito");
    }

    synchronized JsonObject sostituzioneQrcode(String u, JsonObject b) {
        String oldQr = required(b, "codice_qr"), newQr = required(b, "nuovo_codice_qr");
        if (done(cambiQr, oldQr, newQr)) return message("Codice QR sostituito");
        JsonObject p = requireQr(oldQr);
        if (findByQr(newQr) != null) throw new Fail("010", "Il nuovo codice QR è già in uso");
        if (!codiciBianchi.get(u).remove(newQr)) {
            throw new Fail("010", "Il nuovo codice non è tra i codici bianchi assegnati");
        }
        p.addProperty("codice_qr", newQr);
        cambiQr.add(record(u, oldQr, newQr));
        return message("Codice QR sostituito");
    }

    synchronized JsonObject eliminaPresidio(String u, JsonObject b) {
        JsonObject p = requireQr(str(b, "codice_qr"));
        if (intOf(p, "id_sede") != magazzinoOf(u)) throw new Fail("010", "Il presidio non è nel magazzino");
        retire(p);
        return message("Dispositivo eliminato dal magazzino");
    }

    synchronized JsonObject umidita(String u, JsonObject b) {
        requireQr(str(b, "codice_qr"));
        JsonElement media = b.get("umidita_percentuale_media");
        if (media == null || media.isJsonNull()) throw new Fail("011", "Misurazione mancante");
        try {
            new BigDecimal(media.getAsString().trim());
        } catch (RuntimeException e) {
            throw new Fail("012", "Misurazione non valida");
        }
        JsonObject m = b.deepCopy();
        m.addProperty("username", u);
        m.addProperty("ricevuto_il", LocalDateTime.now().format(TS));
        misure.add(m);
        return message("Misurazione registrata");
    }

    // ---------------------------------------------------------------- helpers on the state

    private JsonObject findByQr(String qr) {
        if (qr == null) return null;
        for (JsonObject p : presidi.values()) if (qr.trim().equalsIgnoreCase(str(p, "codice_qr"))) return p;
        return null;
    }

    private JsonObject requireQr(String qr) {
        if (qr == null || qr.isBlank()) throw new Fail("009", "Codice QR mancante");
        JsonObject p = findByQr(qr);
        if (p == null) throw new Fail("010", "Presidio non trovato");
        return p;
    }

    /** The presidio as the app reads it: no server keys, one of vecchio_codice / matricola. */
    private JsonObject view(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.remove("id");
        v.remove("id_sede");
        if (has(v, "vecchio_codice")) v.remove("matricola");
        else if (!has(v, "matricola")) v.addProperty("vecchio_codice", "");
        // The presidio forms read these dates as month/year; the site lists need the full date of the last control.
        for (String k : MONTH_YEAR) {
            String date = str(v, k);
            if (date != null && date.length() == 10) v.addProperty(k, date.substring(3));
        }
        return v;
    }

    private JsonObject expected(int idSede, String tipologia, String numero) {
        if (numero == null) return null;
        for (JsonObject p : presidi.values()) {
            if (intOf(p, "id_sede") == idSede && !has(p, "codice_qr")
                    && tipologia.equalsIgnoreCase(str(p, "tipologia")) && numero.equals(str(p, "numero_progressivo"))) return p;
        }
        return null;
    }

    /** Copies the posted fields onto the presidio; IRAI lines and zones are merged by id. */
    private static void merge(JsonObject p, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = switch (e.getKey()) {
                case "classe_fuoco" -> "classe_incendio";
                case "anno_produzione" -> "anno_fabbricazione";
                default -> e.getKey();
            };
            JsonElement v = e.getValue();
            if (k.equals("id") || k.equals("id_sede") || k.equals("id_attivita")) continue;
            if (v.isJsonNull()) {
                p.remove(k);
            } else if (MONTH_YEAR.contains(k) && v.getAsString().length() == 7) {
                // A month/year from a form keeps the stored full date of that month, else takes its first day.
                String stored = p.has(k) ? p.get(k).getAsString() : "";
                if (!stored.endsWith(v.getAsString())) p.addProperty(k, "01/" + v.getAsString());
            } else if ((k.equals("linee") || k.equals("zone")) && v.isJsonArray() && p.has(k) && p.get(k).isJsonArray()) {
                mergeById(p.getAsJsonArray(k), v.getAsJsonArray(), k.equals("linee") ? "id_linea" : "id_zona");
            } else {
                p.add(k, v.deepCopy());
            }
        }
    }

    private static void mergeById(JsonArray stored, JsonArray posted, String idKey) {
        for (JsonElement e : posted) {
            if (!e.isJsonObject()) continue;
            JsonObject in = e.getAsJsonObject();
            JsonObject target = null;
            for (JsonElement s : stored) if (Objects.equals(str(s.getAsJsonObject(), idKey), str(in, idKey))) target = s.getAsJsonObject();
            if (target == null) {
                target = new JsonObject();
                stored.add(target);
            }
            // A posted line or zone is one just checked, as rivelatoreIrai and accessorioIrai mark theirs.
            target.addProperty("data", today());
            target.addProperty("da_verificare", false);
            for (Map.Entry<String, JsonElement> f : in.entrySet()) if (!f.getValue().isJsonNull()) target.add(f.getKey(), f.getValue().deepCopy());
        }
    }

    private JsonObject attivitaOf(String u, int id) {
        JsonObject a = attivita.get(id);
        if (a == null || !u.equals(str(a, "username"))) throw new Fail("030", "Attività " + id + " non trovata");
        return a;
    }

    private JsonObject openActivity(String u, int id) {
        JsonObject a = attivitaOf(u, id);
        if (bool(a, "chiusa")) throw new Fail("030", "L'attività " + id + " è già chiusa");
        return a;
    }

    /** The user's open free activity of this kind at the sede; created when asked to and missing. */
    private JsonObject openFree(String u, String kind, int idSede, boolean create) {
        for (JsonObject a : attivita.values()) {
            if (u.equals(str(a, "username")) && kind.equals(str(a, "tipo")) && intOf(a, "id_sede") == idSede
                    && !bool(a, "programmata") && !bool(a, "chiusa")) return a;
        }
        if (!create) return null;
        JsonObject a = new JsonObject();
        a.addProperty("id_attivita", nextAttivitaId++);
        a.addProperty("tipo", kind);
        a.addProperty("id_sede", idSede);
        a.addProperty("username", u);
        a.addProperty("data_attivita", LocalDateTime.now().format(TS));
        a.addProperty("programmata", false);
        a.addProperty("chiusa", false);
        a.add("lavori", new JsonArray());
        attivita.put(intOf(a, "id_attivita"), a);
        return a;
    }

    private static void addLavoro(JsonObject a, JsonObject p, String kind, JsonObject in) {
        JsonObject l = new JsonObject();
        l.addProperty("id_presidio", p.get("id").getAsLong());
        l.addProperty("tipo", kind);
        l.addProperty("data", LocalDateTime.now().format(TS));
        if (in.has("checklist")) l.add("checklist", in.get("checklist").deepCopy());
        a.getAsJsonArray("lavori").add(l);
    }

    private int requireSede(JsonObject b) {
        if (!has(b, "id_sede")) throw new Fail("007", "Id sede mancante");
        int id = intOf(b, "id_sede");
        if (!sedi.containsKey(id) && !magazzini.containsKey(id)) throw new Fail("008", "Id sede non valido");
        return id;
    }

    private int magazzinoOf(String u) {
        JsonObject user = users.get(u);
        if (has(user, "magazzino")) return intOf(user, "magazzino");
        return magazzini.isEmpty() ? 0 : magazzini.keySet().iterator().next();
    }

    private List<String> codiciMagazzino(String u) {
        int mag = magazzinoOf(u);
        List<String> out = new ArrayList<>();
        for (JsonObject p : presidi.values()) if (intOf(p, "id_sede") == mag && has(p, "codice_qr")) out.add(str(p, "codice_qr"));
        return out;
    }

    private String nomeTipologia(String sigla) {
        for (JsonObject names : List.of(nomiTipologie, reference.getAsJsonObject("tipologie_presidi"),
                reference.getAsJsonObject("tipologie_attrezzature"))) {
            if (has(names, sigla)) return str(names, sigla);
        }
        return sigla;
    }

    private void retire(JsonObject p) {
        presidi.remove(p.get("id").getAsLong());
        p.addProperty("ritirato_il", today());
        ritirati.add(p);
    }

    private int setting(JsonObject user, String key, int fallback) {
        return has(user, key) ? intOf(user, key) : has(impostazioni, key) ? intOf(impostazioni, key) : fallback;
    }

    private static JsonObject presidioBody(JsonObject b) {
        JsonElement p = b.get("presidio");
        if (p == null || !p.isJsonObject() || p.getAsJsonObject().size() == 0) {
            throw new Fail("030", "Dati del presidio mancanti o non validi");
        }
        return p.getAsJsonObject();
    }

    private static JsonObject presidiMap(Map<String, JsonArray> groups) {
        JsonArray list = new JsonArray();
        if (!groups.isEmpty()) {
            JsonObject map = new JsonObject();
            groups.forEach(map::add);
            list.add(map);
        }
        JsonObject d = new JsonObject();
        d.add("presidi", list);
        return d;
    }

    private static JsonObject written(JsonObject a, String message) {
        JsonObject d = message(message);
        d.addProperty("id_attivita", intOf(a, "id_attivita"));
        return d;
    }

    private static JsonObject message(String message) {
        JsonObject d = new JsonObject();
        d.addProperty("messaggio", message);
        return d;
    }

    private static boolean done(List<JsonObject> records, String oldQr, String newQr) {
        for (JsonObject r : records) {
            if (oldQr.equalsIgnoreCase(str(r, "codice_qr")) && newQr.equalsIgnoreCase(str(r, "nuovo_codice_qr"))) return true;
        }
        return false;
    }

    private static JsonObject record(String u, String oldQr, String newQr) {
        JsonObject r = new JsonObject();
        r.addProperty("codice_qr", oldQr);
        r.addProperty("nuovo_codice_qr", newQr);
        r.addProperty("username", u);
        r.addProperty("data", LocalDateTime.now().format(TS));
        return r;
    }

    private static String required(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.isBlank()) throw new Fail("009", "Campo " + key + " mancante");
        return v.trim();
    }

    /** Seed strings "oggi", "oggi-N", "oggi+N" become dd/MM/yyyy dates, also inside arrays of objects. */
    private static void resolveDates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                Matcher m = RELATIVE_DATE.matcher(v.getAsString());
                if (m.matches()) {
                    int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                    e.setValue(new JsonPrimitive(LocalDate.now().plusDays(days).format(DMY)));
                }
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject()) resolveDates(x.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static String today() {
        return LocalDate.now().format(DMY);
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    static boolean has(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isBlank());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String strOr(JsonObject o, String k, String fallback) {
        String v = str(o, k);
        return v == null ? fallback : v;
    }

    /** A number or numeric string as an int; 0 when missing or not numeric. */
    static int intOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return new BigDecimal(e.getAsString().trim()).intValue();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject objOr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
}
