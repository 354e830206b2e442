// Stand-in replacement for the app's backend server, written from the app's calls, for runs and
// tests on this machine. This file is the HTTP side: it listens on 127.0.0.1, routes on the path
// after the last "/api/", reads the token from the query, the body as form fields or JSON, and
// answers with the envelope the app expects. The state and the work live in Store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final boolean verbose;
    /** Endpoints put out of order with {@link #breakEndpoint}: their handler throws, so they answer HTTP 500. */
    private final Set<String> outOfOrder = ConcurrentHashMap.newKeySet();

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.verbose = Boolean.getBoolean("stubserver.verbose");
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port), seeded from the file named by the
     * system property {@code stubserver.data}, else {@code stubs/server/data.json} relative to the
     * working directory.
     */
    public static StubServer start(int port) {
        Path seedFile = Path.of(System.getProperty("stubserver.data", "stubs/server/data.json"));
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            Store store = new Store(JsonParser.parseReader(r).getAsJsonObject());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, task -> {
                Thread t = new Thread(task, "stubserver-worker");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, pool, store);
            http.setExecutor(pool);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("Stub server: cannot start with seed " + seedFile.toAbsolutePath(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/index.php/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Puts one endpoint out of order (a server fault, for runs of the app's server-error handling). */
    public void breakEndpoint(String endpoint) {
        outOfOrder.add(endpoint);
    }

    /** The end-of-activity reports stored so far (for tests and inspection). */
    public com.google.gson.JsonArray rapporti() {
        return store.rapporti();
    }

    /** The humidity measurements stored so far (for tests and inspection). */
    public com.google.gson.JsonArray misure() {
        return store.misure();
    }

    /** The stored presidio with this QR code (for tests and inspection), or null. */
    public com.google.gson.JsonObject presidio(String codiceQr) {
        return store.presidioByQr(codiceQr);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        if (System.getProperty("stubserver.verbose") == null) System.setProperty("stubserver.verbose", "true");
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) {
        String endpoint = "";
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.lastIndexOf("/api/");
            endpoint = (i >= 0 ? path.substring(i + 5) : path).replaceAll("^/+|/+$", "");
            String token = form(ex.getRequestURI().getRawQuery()).get("token");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject reply;
            try {
                reply = success(dispatch(endpoint, token, parseBody(body, type)));
            } catch (Store.Fail f) {
                reply = failure(f.code, f.getMessage());
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + endpoint + " -> " + summary(reply));
            send(ex, 200, reply);
        } catch (Exception e) {
            System.err.println("Stub server: error in " + endpoint + ": " + e);
            e.printStackTrace();
            try {
                send(ex, 500, failure("500", "Errore interno del server: " + e));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    private JsonObject dispatch(String endpoint, String token, JsonObject b) {
        if (outOfOrder.contains(endpoint)) throw new IllegalStateException("endpoint " + endpoint + " out of order");
        if (endpoint.equals("auth/login")) return store.login(b);
        String u = store.userForToken(token);
        return switch (endpoint) {
            case "logout" -> store.logout(token);
            case "sincronizza" -> store.sync(u);
            case "getCodici" -> store.codici(u);
            case "presidio" -> store.presidio(b);
            case "presidiSede" -> store.presidiSede(u, b);
            case "presidiAttivita" -> store.presidiAttivita(u, b);
            case "dacensireSede" -> store.daCensireSede(u, b);
            case "censimento" -> store.censimento(u, b);
            case "controllo", "sorveglianza", "interna" -> store.verifica(u, b, endpoint);
            case "rivelatoreIrai" -> store.componenteIrai(b, "rivelatori", "id_rivelatore");
            case "accessorioIrai" -> store.componenteIrai(b, "accessori", "id_accessorio");
            case "chiudiAttivita" -> store.chiudiAttivita(u, b);
            case "rapporto" -> store.rapporto(u, b);
            case "listinoCliente" -> store.listinoCliente(b);
            case "sostituzionePresidio" -> store.sostituzionePresidio(u, b);
            case "sostituzioneQrcode" -> store.sostituzioneQrcode(u, b);
            case "eliminaPresidio" -> store.eliminaPresidio(u, b);
            case "umidita" -> store.umidita(u, b);
            default -> throw new Store.Fail("006", "Metodo sconosciuto: " + endpoint);
        };
    }

    /** JSON object bodies as they are; form bodies as an object of string fields; no body as {}. */
    private static JsonObject parseBody(String body, String contentType) {
        String text = body.trim();
        if (text.isEmpty()) return new JsonObject();
        if (contentType.contains("json") || text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new Store.Fail("030", "Corpo della richiesta non valido");
            }
        }
        JsonObject o = new JsonObject();
        form(text).forEach(o::addProperty);
        return o;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        r.add("data", data == null ? new JsonObject() : data);
        return r;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("error", error);
        return r;
    }

    private static String summary(JsonObject reply) {
        return reply.get("success").getAsBoolean() ? "ok" : reply.get("code").getAsString() + " " + reply.get("message").getAsString();
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
