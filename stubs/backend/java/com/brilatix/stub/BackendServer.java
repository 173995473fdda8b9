/*
 * Stand-in for the app's backend (the REST API behind default_server_base_url and the other URL
 * strings), for the access SDKs' servers (STid, the dallanex portal, the Proxy API, the Openpath cloud,
 * HID Origo), for the safety SDK's servers and for Branch's API. Plain JDK HTTP server on 127.0.0.1,
 * state in memory, seeded from the class path resource "stub-data.json". Routes: AppRoutes, SdkRoutes, SafetyRoutes, BranchRoutes.
 */
package com.brilatix.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** A 1x1 PNG served for every image URL. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/5ncLrgAAAABJRU5ErkJggg==");

    interface H { Object handle(Req r) throws Exception; }

    /** An answer with a status other than 200, or a body that is not JSON. */
    static final class Res {
        final int status; final Object body; final String type; final Map<String, String> headers = new HashMap<>();
        Res(int status, Object body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    /** One incoming request: path variables, query, headers, body and the signed-in user. */
    final class Req {
        String method, path; Headers h; byte[] raw; JsonElement body; JsonObject user; String token;
        final Map<String, String> p = new HashMap<>(), q = new LinkedHashMap<>();
        String p(String k) { return p.get(k); }
        String q(String k) { return q.get(k); }
        int qi(String k, int def) { try { return Integer.parseInt(q.get(k)); } catch (Exception e) { return def; } }
        JsonObject b() { return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        String bs(String k) { return s(b(), k); }
        String header(String k) { return h == null ? null : h.getFirst(k); }
        String uuid() { return user == null ? null : s(user, "uuid"); }
        /** The building the request is about: the building header, else the user's default building. */
        String building() {
            String b = header("HqO-Building-UUID");
            return b != null && !b.isEmpty() ? b : user == null ? null : s(user, "default_building_uuid");
        }
    }

    static final class Route {
        final String method; final String[] segs; final boolean auth; final H h;
        Route(String method, String pattern, boolean auth, H h) { this.method = method; this.segs = split(pattern); this.auth = auth; this.h = h; }
    }

    private final HttpServer http;
    private final HttpsServer https;
    final int port;
    final JsonObject data;
    final Map<String, String> tokens = new HashMap<>(); // token -> user uuid
    final Map<String, byte[]> files = new HashMap<>();   // uploaded files by path
    final List<Route> routes = new ArrayList<>();
    final Random random = new Random();
    long nextId = 1000;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = http.getAddress().getPort();
        data = load(baseUrl().replaceAll("/$", ""));
        SdkRoutes.register(this);
        SafetyRoutes.register(this);
        AppRoutes.register(this);
        BranchRoutes.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        // the same routes over TLS, for clients that only speak HTTPS (Branch)
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : Integer.getInteger("stub.tls.port", 18443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(BranchRoutes.tls()));
        https.createContext("/", this::serve);
        https.setExecutor(http.getExecutor());
        https.start();
        // the app runs in this JVM (tests, the start command): it trusts the stand-in's certificate, as a device would
        // one installed on it
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(BranchRoutes.tls().getSocketFactory());
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() { http.stop(0); https.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public int port() { return port; }

    public String baseUrl() { return "http://127.0.0.1:" + port + "/"; }

    public String tlsBaseUrl() { return "https://127.0.0.1:" + https.getAddress().getPort() + "/"; }

    /** The TLS context of the HTTPS side; a client in the same JVM trusts it through its socket factory. */
    public static javax.net.ssl.SSLContext tls() { return BranchRoutes.tls(); }

    public static void main(String[] a) {
        String p = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        BackendServer s = start(p == null || p.isEmpty() ? 18080 : Integer.parseInt(p));
        System.out.println("Stand-in backend listening on " + s.baseUrl());
    }

    static JsonObject load(String base) throws IOException {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stub-data.json")) {
            if (in == null) throw new FileNotFoundException("stub-data.json not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{{BASE}}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    // ---- routing ----

    void route(String method, String pattern, boolean auth, H h) { routes.add(new Route(method, pattern, auth, h)); }

    static String[] split(String path) {
        return Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object res;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            r.h = ex.getRequestHeaders();
            r.raw = ex.getRequestBody().readAllBytes();
            String ct = r.header("Content-Type");
            if (r.raw.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
                try { r.body = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8)); } catch (JsonParseException ignored) { }
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                r.q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            synchronized (this) { res = dispatch(r, split(path)); }
        } catch (Exception e) {
            e.printStackTrace();
            res = error(500, String.valueOf(e));
        }
        send(ex, res, path);
    }

    /** Runs the route that matches the method and path; of several, the one with the fewest {variables}. */
    Object dispatch(Req r, String[] segs) throws Exception {
        boolean pathMatched = false;
        Route best = null;
        Map<String, String> bestVars = null;
        int bestVarCount = Integer.MAX_VALUE;
        for (Route rt : routes) {
            int n = rt.segs.length;
            boolean rest = n > 0 && rt.segs[n - 1].startsWith("{*");
            if (rest ? segs.length < n - 1 : n != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < (rest ? n - 1 : n) && ok; i++) {
                String want = rt.segs[i], got = dec(segs[i]);
                if (want.startsWith("{")) vars.put(want.substring(1, want.length() - 1), got);
                else ok = want.equalsIgnoreCase(got);
            }
            if (!ok) continue;
            // a trailing {*name} takes the rest of the path; such routes lose to any exact-length match
            if (rest) vars.put(rt.segs[n - 1].substring(2, rt.segs[n - 1].length() - 1), String.join("/", Arrays.copyOfRange(segs, n - 1, segs.length)));
            int weight = vars.size() + (rest ? 100 : 0);
            pathMatched = true;
            if (rt.method.equals(r.method) && weight < bestVarCount) { best = rt; bestVars = vars; bestVarCount = weight; }
        }
        if (best == null) return error(pathMatched ? 405 : 404, "Cannot " + r.method + " " + r.path);
        r.p.putAll(bestVars);
        authenticate(r);
        if (best.auth && r.user == null) return error(401, "Unauthorized");
        return best.h.handle(r);
    }

    /** Reads "Authorization: bearer <token>" (any case of the scheme); a bare token also counts. */
    void authenticate(Req r) {
        if (r.user != null) return;
        String a = r.header("Authorization");
        if (a == null) a = r.header("hqo-authorization");
        if (a == null) return;
        String t = a.regionMatches(true, 0, "bearer ", 0, 7) ? a.substring(7).trim() : a.trim();
        String u = tokens.get(t);
        if (u != null) { r.user = one("users", "uuid", u); r.token = t; }
    }

    private void send(HttpExchange ex, Object out, String path) throws IOException {
        Res res = out instanceof Res ? (Res) out : out == null ? new Res(204, null, null) : new Res(200, out, null);
        byte[] bytes = null;
        String type = res.type;
        if (res.body instanceof byte[]) bytes = (byte[]) res.body;
        else if (res.body instanceof String && type != null) bytes = ((String) res.body).getBytes(StandardCharsets.UTF_8);
        else if (res.body != null) {
            Object b = res.body instanceof JsonObject && ((JsonObject) res.body).has("statusCode") && res.status >= 400
                    ? withPath((JsonObject) res.body, path) : res.body;
            bytes = GSON.toJson(b instanceof JsonElement ? (JsonElement) b : GSON.toJsonTree(b)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        // the safety API's answers are the user's own data: not for caches (the safety SDK opens a new cache on one folder per call)
        if (path.startsWith("/" + SafetyRoutes.V)) ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(res.status, bytes == null || res.status == 204 ? -1 : bytes.length);
        if (bytes != null && res.status != 204) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    private static JsonObject withPath(JsonObject o, String path) { o.addProperty("path", path); return o; }

    static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    // ---- answers ----

    /** The error body the app reads: {message, path, statusCode, timestamp}. */
    static Res error(int status, String message) {
        return new Res(status, obj("message", message, "statusCode", status, "timestamp", now()), null);
    }

    static Res status(int status, Object body) { return new Res(status, body, null); }

    static Res raw(String type, Object body) { return new Res(200, body, type); }

    static String now() { return Instant.now().toString(); }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v); }

    static JsonArray arr(Collection<? extends JsonElement> items) { JsonArray a = new JsonArray(); items.forEach(a::add); return a; }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long l(JsonObject o, String k, long def) { try { return o.get(k).getAsLong(); } catch (Exception e) { return def; } }

    static boolean bool(JsonObject o, String k) { String v = s(o, k); return "true".equals(v); }

    /** A copy of o without the given keys (e.g. the stored password). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    /** A copy of o with only the given keys. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
        return c;
    }

    // ---- the in-memory collections ----

    JsonArray coll(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** Whether o's field equals the value; an array field matches when it contains the value. */
    static boolean matches(JsonObject o, String key, String value) {
        if (value == null) return true;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && value.equalsIgnoreCase(x.getAsString())) return true; return false; }
        return e.isJsonPrimitive() && value.equalsIgnoreCase(e.getAsString());
    }

    /** Items of a collection whose fields match the key/value pairs (a null value skips that filter). */
    List<JsonObject> list(String name, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (int i = 0; i + 1 < kv.length && ok; i += 2) ok = matches(o, kv[i], kv[i + 1]);
            if (ok) out.add(o);
        }
        return out;
    }

    JsonObject one(String name, String... kv) { List<JsonObject> l = list(name, kv); return l.isEmpty() ? null : l.get(0); }

    /** Adds an item, giving it an id, a uuid and timestamps where it has none; returns the stored item. */
    JsonObject add(String name, JsonObject o) {
        long max = nextId;
        for (JsonElement e : coll(name)) max = Math.max(max, l(e.getAsJsonObject(), "id", 0));
        nextId = max + 1;
        if (!o.has("id")) o.addProperty("id", nextId);
        if (!o.has("uuid")) o.addProperty("uuid", UUID.randomUUID().toString());
        if (!o.has("created_at")) o.addProperty("created_at", now());
        o.addProperty("updated_at", now());
        coll(name).add(o);
        return o;
    }

    /** Removes the matching items; returns how many went. */
    int remove(String name, String... kv) {
        List<JsonObject> gone = list(name, kv);
        for (JsonObject o : gone) coll(name).remove(o);
        return gone.size();
    }

    /** Copies the body's fields onto o (except the given protected keys). */
    static JsonObject merge(JsonObject o, JsonObject body, String... keep) {
        Set<String> k = new HashSet<>(Arrays.asList(keep));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!k.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        o.addProperty("updated_at", now());
        return o;
    }

    static List<JsonObject> slice(List<JsonObject> items, int limit, int offset) {
        int from = Math.min(Math.max(offset, 0), items.size());
        int to = limit <= 0 ? items.size() : Math.min(items.size(), from + limit);
        return items.subList(from, to);
    }

    /** The paged answer used by tenant lists: {data: {key: page}, total, count, paging: {previous, next}}. */
    static JsonObject paged(String key, List<JsonObject> items, int limit, int offset, String nextPath) {
        List<JsonObject> page = slice(items, limit, offset);
        int end = Math.max(offset, 0) + page.size();
        String sep = nextPath.contains("?") ? "&" : "?";
        return obj("data", obj(key, arr(page)), "total", items.size(), "count", page.size(),
                "paging", obj("previous", offset > 0 ? nextPath + sep + "limit=" + limit + "&offset=" + Math.max(0, offset - limit) : null,
                        "next", end < items.size() ? nextPath + sep + "limit=" + limit + "&offset=" + end : null));
    }

    /** A six-digit mail code; never a leading zero, as the app reads and sends codes as numbers. */
    String code() { return String.valueOf(100_000 + random.nextInt(900_000)); }

    String newToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        tokens.put(t, s(user, "uuid"));
        return t;
    }

    /** Keeps a sent mail (verification codes, forum mails) in the "outbox" collection, like a mail catcher. */
    JsonObject mail(String to, String subject, String body, String code) {
        return add("outbox", obj("to", to, "subject", subject, "body", body, "code", code));
    }

    /** A header of the first part of a multipart body (e.g. Content-Type), or null. */
    static String partHeader(byte[] raw, String name) {
        String s = new String(raw, 0, Math.min(raw.length, 2048), StandardCharsets.ISO_8859_1);
        int end = s.indexOf("\r\n\r\n");
        for (String line : (end < 0 ? "" : s.substring(0, end)).split("\r\n"))
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) return line.substring(name.length() + 1).trim();
        return null;
    }

    /** Reads the first file part of a multipart body. */
    static byte[] firstPart(byte[] raw) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        int nl = s.indexOf("\r\n");
        if (nl < 0) return raw;
        String boundary = s.substring(0, nl);
        int start = s.indexOf("\r\n\r\n", nl);
        int end = s.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) return raw;
        return Arrays.copyOfRange(raw, start + 4, end);
    }
}
