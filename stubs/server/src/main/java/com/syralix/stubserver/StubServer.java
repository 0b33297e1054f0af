// Stand-in for the app's servers: a small local HTTP server serving the main, account and feedback APIs and the H5 pages.
package com.syralix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Serves the endpoints of the app's Retrofit interfaces (httpcommon HttpService, account HttpService, feedback
 * HttpService) on localhost, with the envelope {code, msg, data, sign, timestamp} and success code 200.
 * Signed requests ({sign, timestamp, body}) are checked with md5(key + timestamp + bodyJson + key), the way the
 * app's makeSignStr computes them. State lives in memory; data files come from the classpath (stubserver/) or from
 * an optional data folder that overrides them.
 */
public final class StubServer {
    static final int OK = 200;
    static final int UNAUTHORIZED = 401;
    static final int SIGN_ERROR = 403;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;
    static final int REQUEST_EXPIRED = 5001025;
    static final int QR_CODE_EXPIRED = 5001024;
    static final long SIGN_WINDOW_MS = 10 * 60 * 1000L;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final SecureRandom random = new SecureRandom();
    final String signKey;
    final Path dataDir;
    private PrintStream log = System.out;

    long tokenTtlMs = 2 * 60 * 60 * 1000L;
    long refreshTtlMs = 30L * 24 * 60 * 60 * 1000L;
    long codeTtlMs = 5 * 60 * 1000L;

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Session> tokens = new ConcurrentHashMap<>();
    final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    /** Uploaded and shipped files, by storage key (served under /oss/). */
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    private final AccountApi accountApi = new AccountApi(this);
    private final MainApi mainApi = new MainApi(this);
    private final FeedbackApi feedbackApi = new FeedbackApi(this, mainApi);

    private HttpServer server;
    private ExecutorService executor;

    static final class StubError extends RuntimeException {
        final int code;

        StubError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Account {
        final String id;
        String phone = "";
        String email = "";
        String passwordHash;
        String nickname;
        String avatar = "";
        String birthday = "";
        int gender;
        int points;
        final long createTime = System.currentTimeMillis();

        Account(String id) {
            this.id = id;
            this.nickname = "user" + id.substring(id.length() - 4);
        }
    }

    static final class Session {
        final String accountId;
        final long expiresAt;
        final String pair;

        Session(String accountId, long expiresAt, String pair) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
            this.pair = pair;
        }
    }

    public StubServer() {
        this(null);
    }

    /** @param dataDir folder whose files override the shipped data files (may be null) */
    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        byte[] k = new byte[16];
        random.nextBytes(k);
        this.signKey = HexFormat.of().formatHex(k);
    }

    public void setLog(PrintStream log) {
        this.log = log;
    }

    /** Access-token lifetime; a short one lets a caller see the refresh path. */
    public void setTokenTtlMillis(long ms) {
        this.tokenTtlMs = ms;
    }

    /** The last verification code sent to a phone number or email address (also written to the log). */
    public String sentCode(String target) {
        return sentCodes.get(target);
    }

    /** A new QR-login session, as a client that shows the login QR code asks for one; returns its code. */
    public String newQrCode() {
        return accountApi.newQrCode();
    }

    /** Starts on localhost; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        log("started on http://localhost:" + bound + " (sign key " + signKey + ")");
        return bound;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = args.length > 1 ? Path.of(args[1]) : null;
        StubServer s = new StubServer(dir);
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            log("--> " + c.method + " " + ex.getRequestURI() + (c.body.length > 0 && c.body.length < 2048
                && !String.valueOf(c.header("Content-Type")).startsWith("multipart") ? " " + c.text() : ""));
            try {
                boolean done = accountApi.handle(c) || feedbackApi.handle(c) || mainApi.handle(c);
                if (!done) throw new StubError(NOT_FOUND, "no such endpoint: " + c.method + " " + c.path);
            } catch (StubError e) {
                reply(c, e.code, e.getMessage(), JsonNull.INSTANCE);
            }
        } catch (Throwable t) {
            log("!!! " + t);
            t.printStackTrace(log);
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    // ---- replies ----

    /** Replies with the envelope {code, msg, data, sign, timestamp}; the sign covers the data. */
    void reply(Call c, int code, String msg, JsonElement data) throws IOException {
        long ts = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("sign", code == OK ? md5(signKey + ts + canonical(data, false, false) + signKey) : "");
        o.addProperty("timestamp", ts);
        sendJson(c, o);
    }

    void ok(Call c, JsonElement data) throws IOException {
        reply(c, OK, "success", data);
    }

    void ok(Call c, Object data) throws IOException {
        ok(c, gson.toJsonTree(data));
    }

    void sendJson(Call c, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        JsonElement code = body.isJsonObject() ? body.getAsJsonObject().get("code") : null;
        log("<-- " + c.path + " code=" + (code != null ? code : "-") + " " + abbreviate(gson.toJson(body)));
        send(c.exchange, 200, "application/json; charset=utf-8", bytes);
    }

    void sendBytes(Call c, int status, String contentType, byte[] bytes) throws IOException {
        log("<-- " + c.path + " http=" + status + " " + contentType + " " + bytes.length + " bytes");
        send(c.exchange, status, contentType, bytes);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 600 ? s.substring(0, 600) + "...(" + s.length() + " chars)" : s;
    }

    void log(String line) {
        log.println("[stub-server " + Instant.now() + "] " + line);
    }

    // ---- signing ----

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * When the body is a signed request {sign, timestamp, body}, checks the sign against the key this server handed
     * out and sets c.payload to the inner body. The app signs JSON written four ways: Gson in declaration order
     * (Retrofit drops nulls, GsonUtils keeps them) and Jackson with sorted keys, leaving out nulls (feedback toJson)
     * or all empty values (Util.toJsonString). Each is rebuilt from the received object (GsonUtils' nulls from the
     * request class's field list in DECLARED); a sign matching any of them passes.
     */
    void checkSign(Call c) {
        List<String> declared = DECLARED.get(c.path);
        JsonElement j = c.json();
        if (!j.isJsonObject() || !j.getAsJsonObject().has("sign") || !j.getAsJsonObject().has("timestamp")
            || !j.getAsJsonObject().has("body")) {
            c.payload = j;
            return;
        }
        JsonObject o = j.getAsJsonObject();
        String sign = o.get("sign").isJsonNull() ? "" : o.get("sign").getAsString();
        long ts = o.get("timestamp").getAsLong();
        JsonElement body = o.get("body");
        if (Math.abs(System.currentTimeMillis() - ts) > SIGN_WINDOW_MS) {
            throw new StubError(REQUEST_EXPIRED, "request expired");
        }
        List<String> candidates = new ArrayList<>();
        candidates.add(canonical(body, false, false));
        candidates.add(canonical(body, true, false));
        candidates.add(canonical(body, true, true));
        if (declared != null) candidates.add(canonical(withNulls(body, declared), false, false));
        for (String cand : candidates) {
            if (md5(signKey + ts + cand + signKey).equalsIgnoreCase(sign)) {
                c.payload = body;
                return;
            }
        }
        log("sign mismatch on " + c.path + ": none of " + candidates + " gives " + sign);
        throw new StubError(SIGN_ERROR, "sign check failed");
    }

    /**
     * Field order of the signed request classes that have nullable fields (UpgradeRequest, DownloadRequest,
     * MusicStyleChannelListRequest, MusicStyleAssetsListRequest, FineTunedPresetRequest, RecommendedPresetRequest,
     * MusicOfficialAssetsDetailRequest), by the path they are sent to.
     */
    static final Map<String, List<String>> DECLARED = Map.of(
        "/api/v1/upgrade/checkUpgrade", List.of("deviceSn", "packageCode", "versionValue"),
        "/api/v1/upgrade/checkBatchUpgrade", List.of("deviceSn", "packageCode", "versionValue"),
        "/api/v1/upgrade/getDownloadUrl", List.of("deviceSn", "packageCode", "versionValue"),
        "/api/v1/upgrade/getBatchDownloadUrl", List.of("deviceSn", "packageCode", "versionValue"),
        "/api/v1/cms/channel/list", List.of("channelCode", "channelId", "includeAllGrandchildren", "pageNum", "pageSize", "language"),
        "/api/v1/cms/channel/semanticTree", List.of("channelCode", "channelId", "includeAllGrandchildren", "pageNum", "pageSize", "language"),
        "/api/v1/cms/assets/page", List.of("channelCode", "channelId", "includeAllAssets", "pageNum", "pageSize"),
        "/api/v1/cms/assets/fineTunedPreset", List.of("channelCode", "pageNum", "pageSize", "channelIds"),
        "/api/v1/cms/assets/recommendedPreset", List.of("channelCode", "channelKey", "pageSize"),
        "/api/v1/cms/assets/detail", List.of("channelCodes", "assetId"));

    private static JsonElement withNulls(JsonElement body, List<String> fields) {
        if (body.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : body.getAsJsonArray()) a.add(withNulls(e, fields));
            return a;
        }
        if (!body.isJsonObject()) return body;
        JsonObject in = body.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, in.has(f) ? in.get(f) : JsonNull.INSTANCE);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * Compact JSON of a parsed element. sorted: keys in alphabetical order at every level (Jackson with
     * SORT_PROPERTIES_ALPHABETICALLY); dropEmpty: null, "" and empty arrays/objects left out (Jackson NON_EMPTY).
     * Otherwise keys keep the received order and nulls are written (the received body has none: Retrofit drops them).
     */
    static String canonical(JsonElement e, boolean sorted, boolean dropEmpty) {
        StringBuilder sb = new StringBuilder();
        write(sb, e == null ? JsonNull.INSTANCE : e, sorted, dropEmpty);
        return sb.toString();
    }

    private static boolean isEmpty(JsonElement v) {
        return v.isJsonNull() || (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty())
            || (v.isJsonArray() && v.getAsJsonArray().isEmpty()) || (v.isJsonObject() && v.getAsJsonObject().isEmpty());
    }

    private static void write(StringBuilder sb, JsonElement e, boolean sorted, boolean dropEmpty) {
        if (e.isJsonNull()) {
            sb.append("null");
        } else if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isString()) quote(sb, p.getAsString());
            else sb.append(p.getAsString());
        } else if (e.isJsonArray()) {
            sb.append('[');
            boolean first = true;
            for (JsonElement v : e.getAsJsonArray()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, v, sorted, dropEmpty);
            }
            sb.append(']');
        } else {
            Map<String, JsonElement> entries = sorted ? new TreeMap<>() : new java.util.LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) entries.put(en.getKey(), en.getValue());
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, JsonElement> en : entries.entrySet()) {
                if (dropEmpty && isEmpty(en.getValue())) continue;
                if (!first) sb.append(',');
                first = false;
                quote(sb, en.getKey());
                sb.append(':');
                write(sb, en.getValue(), sorted, dropEmpty);
            }
            sb.append('}');
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
            }
        }
        sb.append('"');
    }

    // ---- accounts, tokens, codes ----

    /** A 9-digit account id: the app reads it into Int fields too (HistoryFeedBean.accountId). */
    String newId() {
        String id;
        do {
            id = String.valueOf(100_000_000 + random.nextInt(900_000_000));
        } while (accounts.containsKey(id));
        return id;
    }

    String randomToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String hashPassword(String password) {
        return md5("stub-salt:" + password);
    }

    /** Issues an access token and a refresh token for the account: AccountToken's fields, expireIn in epoch ms. */
    JsonObject issueToken(Account a) {
        String access = randomToken();
        String refresh = randomToken();
        long exp = System.currentTimeMillis() + tokenTtlMs;
        tokens.put(access, new Session(a.id, exp, refresh));
        refreshTokens.put(refresh, new Session(a.id, System.currentTimeMillis() + refreshTtlMs, access));
        log("token for account " + a.id + " expires " + Instant.ofEpochMilli(exp));
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", access);
        t.addProperty("expireIn", exp);
        t.addProperty("refreshToken", refresh);
        t.addProperty("ticket", "");
        return t;
    }

    void revokeAccount(String accountId) {
        tokens.values().removeIf(s -> s.accountId.equals(accountId));
        refreshTokens.values().removeIf(s -> s.accountId.equals(accountId));
    }

    /** The account behind the request's token, or null. */
    Account account(Call c) {
        String t = c.token();
        if (t == null) return null;
        Session s = tokens.get(t);
        if (s == null || s.expiresAt < System.currentTimeMillis()) return null;
        return accounts.get(s.accountId);
    }

    Account requireAccount(Call c) {
        Account a = account(c);
        if (a == null) throw new StubError(UNAUTHORIZED, c.token() == null ? "not logged in" : "token invalid or expired");
        return a;
    }

    Account findAccount(String phoneOrEmail) {
        if (phoneOrEmail == null || phoneOrEmail.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (phoneOrEmail.equals(a.phone) || phoneOrEmail.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    /** Makes a 6-digit code for a phone number or email address and "sends" it by writing it to the log. */
    void sendCode(String target, String scene) {
        if (target == null || target.isBlank()) throw new StubError(BAD_REQUEST, "no phone number or email to send a code to");
        String code = String.format("%06d", random.nextInt(1_000_000));
        sentCodes.put(target, code);
        codeExpiry.put(target, System.currentTimeMillis() + codeTtlMs);
        log("CODE " + code + " sent to " + target + " (scene " + scene + ")");
    }

    private final Map<String, Long> codeExpiry = new ConcurrentHashMap<>();

    /** Checks and uses up the code last sent to target. */
    void useCode(String target, String code) {
        String sent = target == null ? null : sentCodes.get(target);
        Long exp = target == null ? null : codeExpiry.get(target);
        if (sent == null || code == null || !sent.equals(code.trim())) throw new StubError(BAD_REQUEST, "verification code is wrong");
        if (exp == null || exp < System.currentTimeMillis()) throw new StubError(BAD_REQUEST, "verification code has expired");
        sentCodes.remove(target);
        codeExpiry.remove(target);
    }

    // ---- data files ----

    /** A data file from the data folder, else from the classpath (stubserver/...); null when absent. */
    byte[] resource(String name) {
        try {
            if (dataDir != null) {
                Path p = dataDir.resolve(name).normalize();
                if (p.startsWith(dataDir) && Files.isRegularFile(p)) return Files.readAllBytes(p);
            }
            if (name.contains("..")) return null;
            try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private final Map<String, JsonElement> dataCache = new HashMap<>();

    synchronized JsonElement data(String name) {
        return dataCache.computeIfAbsent(name, n -> {
            byte[] b = resource(n);
            if (b == null) throw new IllegalStateException("missing data file " + n);
            return JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key, int dflt) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return dflt;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) pageSize = 10;
        int from = Math.max(0, (Math.max(1, pageNum) - 1) * pageSize);
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** A stored URL: relative ones ("/oss/...") become absolute on this server's address as the client reached it. */
    static String url(Call c, String u) {
        if (u == null || u.isEmpty()) return u;
        return u.startsWith("/") ? c.baseUrl() + u : u;
    }
}
