// Stand-in for the app's servers: the main API of com.syralix.application.httpcommon.http.HttpService, the upload form, file downloads and the H5 pages.
package com.syralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static com.syralix.stubserver.StubServer.Account;
import static com.syralix.stubserver.StubServer.BAD_REQUEST;
import static com.syralix.stubserver.StubServer.NOT_FOUND;
import static com.syralix.stubserver.StubServer.StubError;
import static com.syralix.stubserver.StubServer.num;
import static com.syralix.stubserver.StubServer.page;
import static com.syralix.stubserver.StubServer.str;
import static com.syralix.stubserver.StubServer.url;

final class MainApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String OSS_ACCESS_ID = "stub-access-id";
    private static final long POLICY_TTL_MS = 30 * 60 * 1000L;
    private static final int PRESET_FILE_TYPE = 6;
    private static final int SIGN_IN_POINTS = 10;
    /** The code the app reads as "this share does not exist" (ShareDisplayPreloadStore). */
    private static final int NO_SHARE = 5_000_111;

    private final StubServer s;
    private final String ossSecret;
    private final H5Pages h5;
    private final AtomicLong ids = new AtomicLong(1000);

    /** Upload policies handed out: requestId -> (dir, expiry, uploaded key once the form arrived). */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** Account storage files (presets fileType 6, recordings 7), by account. */
    private final Map<String, List<FileRec>> files = new ConcurrentHashMap<>();
    private final Map<String, List<Fav>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Share> shares = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> registeredDevices = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> boundDevices = new ConcurrentHashMap<>();
    private final Map<String, String> macs = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> extInfos = new ConcurrentHashMap<>();
    private final Map<String, Set<LocalDate>> signIns = new ConcurrentHashMap<>();

    private static final class Upload {
        final String dir;
        final long expire;
        final int configType;
        String key;

        Upload(String dir, long expire, int configType) {
            this.dir = dir;
            this.expire = expire;
            this.configType = configType;
        }
    }

    static final class FileRec {
        long id;
        int fileType;
        String name;
        String key;
        String businessId;
        String scenario;
        int sort;
        long updateTime;
    }

    private static final class Fav {
        String id;
        String assetId;
        int sourceType;
        JsonArray channelIds;
        int sort;
        long updateTime;
    }

    private static final class Share {
        String accountId;
        long fileId;
        int fileType;
        String scenario;
    }

    MainApi(StubServer s) {
        this.s = s;
        this.ossSecret = s.randomToken();
        this.h5 = new H5Pages(s, this);
    }

    boolean handle(Call c) throws IOException {
        seed();
        String p = c.path;
        if (c.method.equals("GET") && p.startsWith("/oss/")) {
            download(c, p.substring(5));
            return true;
        }
        if (p.equals("/oss/upload")) {
            uploadForm(c);
            return true;
        }
        if (p.endsWith("/voice/template/get-by-id") || p.endsWith("/voice/template/test-all")) {
            voice(c);
            return true;
        }
        if (p.startsWith("/api/v1/account/share/view/")) {
            shareView(c, p.substring("/api/v1/account/share/view/".length()));
            return true;
        }
        if (h5.handle(c)) return true;
        if (!p.startsWith("/api/v1/") && !p.startsWith("/app-api/")) return false;
        s.checkSign(c);
        JsonObject o = c.obj();
        switch (c.method + " " + p) {
            case "GET /api/v1/sign/getSignKey" -> s.ok(c, new JsonPrimitive(s.signKey));
            case "POST /api/v1/config/getConfigList" -> configList(c);
            case "POST /api/v1/upgrade/checkUpgrade" -> s.ok(c, checkUpgrade(c.payload));
            case "POST /api/v1/upgrade/checkBatchUpgrade" -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : asArray(c.payload)) out.add(checkUpgrade(e));
                s.ok(c, out);
            }
            case "POST /api/v1/upgrade/getDownloadUrl" -> {
                JsonObject d = downloadInfo(c, c.obj());
                if (d == null) throw new StubError(NOT_FOUND, "no such package version");
                s.ok(c, d);
            }
            case "POST /api/v1/upgrade/getBatchDownloadUrl" -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : asArray(c.payload)) {
                    JsonObject d = e.isJsonObject() ? downloadInfo(c, e.getAsJsonObject()) : null;
                    if (d != null) out.add(d);
                }
                s.ok(c, out);
            }
            case "POST /api/v1/oss/upload/policy" -> uploadPolicy(c);
            case "POST /api/v1/app/res/media/list" -> mediaList(c, o);
            case "POST /api/v1/app/res/media/by_key" -> {
                JsonObject byKey = s.data("media.json").getAsJsonObject().getAsJsonObject("byKey");
                JsonElement m = byKey.get(String.valueOf(str(o, "assetKey")));
                if (m == null) throw new StubError(NOT_FOUND, "no media for key " + str(o, "assetKey"));
                JsonObject r = m.getAsJsonObject().deepCopy();
                for (JsonElement e : r.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    for (String k : new String[]{"imgUrl", "videoUrl", "linkUrl"}) item.addProperty(k, url(c, str(item, k)));
                }
                s.ok(c, r);
            }
            case "POST /api/v1/device/register" -> {
                JsonObject r = o.deepCopy();
                r.addProperty("registerTime", LocalDateTime.now().format(TIME));
                registeredDevices.put(String.valueOf(str(o, "deviceSn")), r);
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /api/v1/device/ext-info/report" -> {
                JsonArray list = o.has("devExtInfos") ? o.getAsJsonArray("devExtInfos") : new JsonArray();
                for (JsonElement e : list) {
                    String sn = str(e.getAsJsonObject(), "deviceSn");
                    extInfos.computeIfAbsent(String.valueOf(sn), k -> new JsonArray()).add(e);
                }
                s.ok(c, new JsonPrimitive(String.valueOf(list.size())));
            }
            case "POST /api/v1/dev-mac/report" -> {
                macs.put(str(o, "productModel") + "|" + str(o, "mac"), String.valueOf(str(o, "deviceSn")));
                s.ok(c, new JsonObject());
            }
            case "POST /api/v1/dev-mac/query" -> {
                String sn = macs.get(str(o, "productModel") + "|" + str(o, "mac"));
                if (sn == null) throw new StubError(NOT_FOUND, "mac not reported");
                JsonObject r = new JsonObject();
                r.addProperty("productModel", str(o, "productModel"));
                r.addProperty("mac", str(o, "mac"));
                r.addProperty("deviceSn", sn);
                s.ok(c, r);
            }
            case "POST /api/v1/account/dev/bind" -> bind(c, o);
            case "POST /api/v1/account/dev/details" -> bindDetails(c, o);
            case "GET /app-api/member/user/get" -> s.ok(c, member(c, s.requireAccount(c)));
            case "GET /app-api/member/sign-in/record/getPlanList" -> s.ok(c, signInPlan(s.requireAccount(c)));
            case "GET /app-api/promotion/community-follow/userHome" -> {
                Account a = s.requireAccount(c);
                JsonObject r = new JsonObject();
                r.addProperty("userId", Long.parseLong(a.id));
                r.addProperty("nickname", a.nickname);
                r.addProperty("avatar", url(c, a.avatar));
                r.addProperty("superUser", 0);
                r.addProperty("followCount", 0);
                r.addProperty("fansCount", 0);
                r.addProperty("likeCount", 0);
                r.addProperty("publishCount", files(a).size());
                r.addProperty("followStatus", 0);
                s.ok(c, r);
            }
            case "POST /api/v1/account/storage/files/associate" -> associate(c, o);
            case "DELETE /api/v1/account/storage/files/remove" -> {
                Account a = s.requireAccount(c);
                Set<Long> gone = new HashSet<>();
                for (JsonElement e : o.has("ids") ? o.getAsJsonArray("ids") : new JsonArray()) gone.add(e.getAsLong());
                files(a).removeIf(f -> gone.contains(f.id));
                s.ok(c, new JsonPrimitive(String.valueOf(gone.size())));
            }
            case "POST /api/v1/account/storage/files/music-style/my-preset-list" -> myFiles(c, o);
            case "POST /api/v1/account/storage/files/music-style/details" -> {
                Account a = s.requireAccount(c);
                String id = str(o, "id") != null ? str(o, "id") : str(o, "assetId");
                s.ok(c, fileDetail(c, a, file(a, id)));
            }
            case "POST /api/v1/account/storage/files/music-style/modify-name" -> {
                Account a = s.requireAccount(c);
                FileRec f = file(a, str(o, "id"));
                String name = str(o, "assetName");
                if (name == null || name.isBlank()) throw new StubError(BAD_REQUEST, "name is empty");
                f.name = name;
                f.updateTime = System.currentTimeMillis();
                JsonObject r = new JsonObject();
                r.addProperty("assetId", String.valueOf(f.id));
                r.addProperty("updateTime", f.updateTime);
                r.addProperty("businessName", f.name);
                s.ok(c, r);
            }
            case "POST /api/v1/account/storage/files/modify-sort" -> {
                Account a = s.requireAccount(c);
                JsonArray list = o.has("sortList") && o.get("sortList").isJsonArray() ? o.getAsJsonArray("sortList") : new JsonArray();
                for (JsonElement e : list) {
                    JsonObject item = e.getAsJsonObject();
                    FileRec f = file(a, str(item, "businessId"));
                    f.sort = num(item, "sort", f.sort);
                }
                JsonObject r = new JsonObject();
                r.add("sortList", list);
                s.ok(c, r);
            }
            case "POST /api/v1/account/share/create2" -> shareCreate(c, o);
            case "POST /api/v1/account/share/save" -> shareSave(c, o);
            case "POST /api/v1/accounts/favorites/add/music-style" -> favoriteAdd(c, o);
            case "POST /api/v1/accounts/favorites/delete" -> {
                List<Fav> favs = favs(s.requireAccount(c));
                Set<String> ids = strings(o.get("userFavoritesIds"));
                favs.removeIf(f -> ids.contains(f.id));
                s.ok(c, new JsonPrimitive(String.valueOf(ids.size())));
            }
            case "POST /api/v1/accounts/favorites/order" -> {
                reorder(favs(s.requireAccount(c)), o.get("userFavoritesIds"), false);
                s.ok(c, new JsonPrimitive("ok"));
            }
            case "POST /api/v1/accounts/favorites/sync/music-style" -> {
                reorder(favs(s.requireAccount(c)), o.get("userFavoritesIds"), true);
                s.ok(c, new JsonPrimitive(System.currentTimeMillis()));
            }
            case "POST /api/v1/accounts/favorites/page/music-style" -> favoritePage(c, o);
            case "POST /api/v1/cms/channel/list" -> Cms.channelList(s, c, o);
            case "POST /api/v1/cms/channel/semanticTree" -> Cms.semanticTree(s, c, o);
            case "POST /api/v1/cms/channel/search/page" -> Cms.channelSearch(s, c, o);
            case "POST /api/v1/cms/assets/page" -> Cms.assetPage(s, this, c, o);
            case "POST /api/v1/cms/assets/search/page" -> Cms.assetSearch(s, this, c, o);
            case "POST /api/v1/cms/assets/fineTunedPreset" -> Cms.fineTuned(s, this, c, o);
            case "POST /api/v1/cms/assets/recommendedPreset" -> Cms.recommended(s, this, c, o);
            case "POST /api/v1/cms/assets/detail" -> Cms.detail(s, c, o);
            default -> {
                return false;
            }
        }
        return true;
    }

    private static JsonArray asArray(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static Set<String> strings(JsonElement e) {
        Set<String> out = new HashSet<>();
        for (JsonElement v : asArray(e)) out.add(v.getAsString());
        return out;
    }

    // ---- config, media ----

    private void configList(Call c) throws IOException {
        JsonObject all = s.data("config.json").getAsJsonObject();
        JsonObject out = new JsonObject();
        for (JsonElement e : asArray(c.payload)) {
            String key = e.isJsonObject() ? str(e.getAsJsonObject(), "configKey") : null;
            JsonElement entry = key == null ? null : all.get(key);
            JsonObject cfg = entry != null && entry.isJsonObject() ? entry.getAsJsonObject() : null;
            if (cfg == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("configKey", key);
            r.addProperty("configValue", str(cfg, "configValue"));
            r.addProperty("configType", num(cfg, "configType", 1));
            r.addProperty("version", num(cfg, "version", 1));
            r.addProperty("updateTime", s.data("config.json").hashCode() & 0x7fffffffL);
            out.add(key, r);
        }
        s.ok(c, out);
    }

    private void mediaList(Call c, JsonObject o) throws IOException {
        String position = String.valueOf(str(o, "position"));
        String terminal = str(o, "terminalType");
        JsonObject pos = s.data("media.json").getAsJsonObject().getAsJsonObject("positions").getAsJsonObject(position);
        if (pos == null) throw new StubError(NOT_FOUND, "no media at position " + position);
        LocalDate today = LocalDate.now();
        JsonArray items = new JsonArray();
        int order = 0;
        for (JsonElement e : pos.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonArray terminals = item.has("clientTypes") ? item.getAsJsonArray("clientTypes") : null;
            if (terminals != null && terminal != null && !terminals.contains(new JsonPrimitive(terminal))) continue;
            item.addProperty("id", (position.hashCode() & 0xffff) * 100L + order);
            item.addProperty("orderNum", ++order);
            for (String k : new String[]{"imgUrl", "videoUrl", "linkUrl"}) {
                if (item.has(k)) item.addProperty(k, url(c, str(item, k)));
            }
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("effectiveTime", today.atStartOfDay().format(TIME));
        r.addProperty("expireTime", today.plusYears(1).atStartOfDay().format(TIME));
        r.addProperty("positionType", num(pos, "positionType", 1));
        r.addProperty("mediaId", position.hashCode() & 0xffff);
        r.add("items", items);
        s.ok(c, r);
    }

    // ---- upgrade ----

    private List<JsonObject> packages(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("packages.json").getAsJsonObject().getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("packageCode").getAsString().equals(code)) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt(p -> num(p, "versionValue", 0)));
        return out;
    }

    /** UpgradeResponse for the newest package above the asked version, or null when the caller is up to date. */
    private JsonElement checkUpgrade(JsonElement req) {
        if (req == null || !req.isJsonObject()) return JsonNull.INSTANCE;
        JsonObject o = req.getAsJsonObject();
        List<JsonObject> list = packages(String.valueOf(str(o, "packageCode")));
        if (list.isEmpty()) return JsonNull.INSTANCE;
        JsonObject newest = list.get(list.size() - 1);
        if (num(newest, "versionValue", 0) <= num(o, "versionValue", 0)) return JsonNull.INSTANCE;
        JsonObject r = new JsonObject();
        for (String k : new String[]{"packageCode", "packageDescription", "packageDescriptionEn", "versionValue", "upgradeType",
            "minSupportedAppVersion", "advised"}) {
            if (newest.has(k)) r.add(k, newest.get(k));
        }
        r.addProperty("updateTimestamp", LocalDate.now().atStartOfDay().format(TIME));
        if (str(o, "deviceSn") != null) r.addProperty("deviceSn", str(o, "deviceSn"));
        return r;
    }

    /** DownloadResponse for the exact package version; size and md5 are those of the shipped file. */
    private JsonObject downloadInfo(Call c, JsonObject o) {
        for (JsonObject p : packages(String.valueOf(str(o, "packageCode")))) {
            if (num(p, "versionValue", 0) != num(o, "versionValue", -1)) continue;
            String file = str(p, "file");
            byte[] bytes = s.resource("files/" + file);
            if (bytes == null) throw new StubError(NOT_FOUND, "package file missing: " + file);
            JsonObject r = new JsonObject();
            r.addProperty("packageCode", str(p, "packageCode"));
            r.addProperty("versionName", str(p, "versionName"));
            r.addProperty("packageDescription", str(p, "packageDescription"));
            r.addProperty("versionValue", num(p, "versionValue", 0));
            r.addProperty("fileUrl", url(c, "/oss/" + file));
            r.addProperty("packageSize", bytes.length);
            try {
                r.addProperty("fileMd5", java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(bytes)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            r.addProperty("upgradeType", num(p, "upgradeType", 0));
            r.addProperty("advised", num(p, "advised", 0));
            r.addProperty("updateTimestamp", LocalDate.now().atStartOfDay().format(TIME));
            r.addProperty("packageDescriptionEn", str(p, "packageDescriptionEn"));
            r.addProperty("minSupportedAppVersion", str(p, "minSupportedAppVersion"));
            return r;
        }
        return null;
    }

    // ---- uploads (OSS-style form) and downloads ----

    private void uploadPolicy(Call c) throws IOException {
        int configType = c.payload != null && c.payload.isJsonPrimitive() ? c.payload.getAsInt() : 0;
        String requestId = s.randomToken();
        // no '/' at the end: the feedback page joins dir and file name with one (QuestionFeedBackActivity)
        String dir = "u/" + requestId;
        long expire = System.currentTimeMillis() + POLICY_TTL_MS;
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":" + expire + ",\"conditions\":[[\"starts-with\",\"$key\",\""
            + dir + "\"]]}").getBytes(StandardCharsets.UTF_8));
        uploads.put(requestId, new Upload(dir, expire, configType));
        JsonObject r = new JsonObject();
        r.addProperty("accessid", OSS_ACCESS_ID);
        r.addProperty("policy", policy);
        r.addProperty("signature", hmac(policy));
        r.addProperty("dir", dir);
        r.addProperty("host", url(c, "/oss/upload"));
        r.addProperty("expire", String.valueOf(expire / 1000));
        r.addProperty("callback", "");
        r.addProperty("requestId", requestId);
        s.ok(c, r);
    }

    private String hmac(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ossSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form post to the policy's host: checks the policy signature and key prefix, then keeps the file. */
    private void uploadForm(Call c) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Call.Part file = null;
        for (Call.Part part : c.parts()) {
            if ("file".equals(part.name)) file = part;
            else fields.put(part.name, part.text());
        }
        Upload up = uploads.get(String.valueOf(fields.get("requestId")));
        String key = fields.get("key");
        String policy = String.valueOf(fields.get("policy"));
        if (file == null || key == null) throw new StubError(BAD_REQUEST, "file and key are required");
        if (up == null || up.key != null) throw new StubError(BAD_REQUEST, "unknown or already used requestId");
        if (!OSS_ACCESS_ID.equals(fields.get("OSSAccessKeyId")) || !hmac(policy).equals(fields.get("signature"))) {
            throw new StubError(StubServer.SIGN_ERROR, "policy signature does not match");
        }
        if (up.expire < System.currentTimeMillis()) throw new StubError(StubServer.REQUEST_EXPIRED, "policy expired");
        if (!key.startsWith(up.dir)) throw new StubError(BAD_REQUEST, "key outside the policy's dir");
        s.blobs.put(key, file.data);
        up.key = key;
        s.log("stored " + file.data.length + " bytes at " + key);
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("msg", "success");
        r.addProperty("data", url(c, "/oss/" + key));
        r.addProperty("success", true);
        s.sendJson(c, r);
    }

    /** The storage key a finished upload left under requestId (used up), or null. */
    String takeUploaded(String requestId) {
        Upload up = requestId == null ? null : uploads.get(requestId);
        if (up == null || up.key == null) return null;
        uploads.remove(requestId);
        return up.key;
    }

    private void download(Call c, String key) throws IOException {
        byte[] b = s.blobs.get(key);
        if (b == null) b = s.resource("files/" + key);
        if (b == null) {
            s.sendBytes(c, 404, "text/plain", ("not found: " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = key.endsWith(".json") ? "application/json" : key.endsWith(".png") ? "image/png"
            : key.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        s.sendBytes(c, 200, type, b);
    }

    // ---- account storage files ----

    /** An account's files: at first use, the ones storage.json gives its phone number (and their share codes). */
    List<FileRec> files(Account a) {
        return files.computeIfAbsent(a.id, k -> {
            List<FileRec> list = java.util.Collections.synchronizedList(new ArrayList<>());
            for (JsonElement e : s.data("storage.json").getAsJsonObject().getAsJsonArray("files")) {
                JsonObject o = e.getAsJsonObject();
                if (!String.valueOf(a.phone).equals(str(o, "phone"))) continue;
                FileRec f = new FileRec();
                f.id = ids.incrementAndGet();
                f.fileType = num(o, "fileType", PRESET_FILE_TYPE);
                f.name = str(o, "name");
                f.key = str(o, "key");
                f.scenario = str(o, "scenario");
                f.sort = list.size();
                f.updateTime = System.currentTimeMillis();
                list.add(f);
                if (str(o, "share") != null) {
                    Share sh = new Share();
                    sh.accountId = a.id;
                    sh.fileId = f.id;
                    sh.fileType = f.fileType;
                    sh.scenario = f.scenario;
                    shares.put(str(o, "share"), sh);
                }
            }
            return list;
        });
    }

    private volatile boolean seeded;

    /** The accounts storage.json makes up front (the owners of its share codes), with their files. */
    private synchronized void seed() {
        if (seeded) return;
        seeded = true;
        for (JsonElement e : s.data("storage.json").getAsJsonObject().getAsJsonArray("accounts")) {
            Account a = new Account(s.newId());
            a.phone = str(e.getAsJsonObject(), "phone");
            a.nickname = str(e.getAsJsonObject(), "nickname");
            s.accounts.put(a.id, a);
            files(a);
        }
    }

    private FileRec file(Account a, String id) {
        for (FileRec f : files(a)) {
            if (String.valueOf(f.id).equals(id)) return f;
        }
        throw new StubError(NOT_FOUND, "no file " + id);
    }

    private void associate(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        Upload up = uploads.remove(String.valueOf(str(o, "requestId")));
        if (up == null || up.key == null) throw new StubError(BAD_REQUEST, "nothing was uploaded for this requestId");
        String dataId = str(o, "dataId");
        FileRec f = null;
        if (dataId != null && !dataId.isEmpty()) {
            for (FileRec x : files(a)) {
                if (String.valueOf(x.id).equals(dataId)) f = x;
            }
        }
        if (f == null) {
            f = new FileRec();
            f.id = ids.incrementAndGet();
            f.sort = files(a).size();
            int type = PRESET_FILE_TYPE;
            try {
                type = Integer.parseInt(String.valueOf(str(o, "uploadType")));
            } catch (NumberFormatException ignored) {
                // a named upload type ("baseFile") is stored as a preset file
            }
            f.fileType = type;
            f.scenario = str(o, "scenario");
            files(a).add(f);
        }
        f.key = up.key;
        f.name = str(o, "businessName") != null && !str(o, "businessName").isEmpty() ? str(o, "businessName")
            : up.key.substring(up.key.lastIndexOf('/') + 1);
        if (str(o, "businessId") != null && !str(o, "businessId").isEmpty()) f.businessId = str(o, "businessId");
        f.updateTime = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("businessId", f.businessId);
        d.addProperty("businessName", f.name);
        d.addProperty("dataId", String.valueOf(f.id));
        d.addProperty("updateTime", f.updateTime);
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("msg", "success");
        r.add("data", d);
        r.addProperty("success", true);
        s.sendJson(c, r);
    }

    /** MusicStyleAssetsListRows of a stored file. */
    JsonObject fileRow(Call c, Account a, FileRec f) {
        JsonObject r = new JsonObject();
        r.addProperty("assetId", String.valueOf(f.id));
        r.addProperty("assetName", f.name);
        r.addProperty("assetType", f.fileType);
        r.addProperty("fileUrl", url(c, "/oss/" + f.key));
        r.addProperty("linkUrl", "");
        r.addProperty("creator", a.nickname);
        r.addProperty("businessId", f.businessId);
        r.addProperty("extraParam", f.scenario == null ? "" : f.scenario);
        r.addProperty("updateTime", f.updateTime);
        r.add("tags", new JsonArray());
        r.addProperty("status", 1);
        r.addProperty("sort", f.sort);
        r.addProperty("addedToFavorites", isFavorite(a, String.valueOf(f.id)));
        return r;
    }

    private JsonObject fileDetail(Call c, Account a, FileRec f) {
        JsonObject r = fileRow(c, a, f);
        r.remove("tags");
        r.remove("status");
        r.remove("sort");
        r.remove("addedToFavorites");
        r.addProperty("targetContent", "");
        r.addProperty("description", "");
        return r;
    }

    private void myFiles(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        int type = num(o, "fileType", PRESET_FILE_TYPE);
        // the scene lists (a remote key's styles, the panel's scene tabs) send fileType 0: no type given
        if (type == 0) type = PRESET_FILE_TYPE;
        String scenario = str(o, "scenario");
        List<FileRec> list = new ArrayList<>();
        for (FileRec f : files(a)) {
            if (f.fileType == type && (scenario == null || scenario.isEmpty() || scenario.equals(f.scenario))) list.add(f);
        }
        list.sort(Comparator.comparingInt((FileRec f) -> f.sort).thenComparingLong(f -> f.id));
        int pageNum = o.has("pageNum") ? num(o, "pageNum", 1) : num(o, "page", 1);
        int pageSize = o.has("pageSize") ? num(o, "pageSize", 10) : num(o, "size", 10);
        JsonArray rows = new JsonArray();
        for (FileRec f : page(list, pageNum, pageSize)) rows.add(fileRow(c, a, f));
        s.ok(c, Cms.listResponse(list.size(), rows));
    }

    // ---- share codes ----

    private void shareCreate(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        FileRec f = file(a, str(o, "assetId"));
        String code;
        do {
            code = Long.toString(Math.abs(s.random.nextLong()) % 2_176_782_336L, 36).toUpperCase(Locale.ROOT);
        } while (shares.containsKey(code));
        Share sh = new Share();
        sh.accountId = a.id;
        sh.fileId = f.id;
        sh.fileType = num(o, "fileType", f.fileType);
        sh.scenario = str(o, "scenario");
        shares.put(code, sh);
        JsonObject r = new JsonObject();
        // The app finds the link with a pattern that wants a dotted host, so the loopback address is written out.
        r.addProperty("url", "http://127.0.0.1:" + c.exchange.getLocalAddress().getPort() + "/s?code=" + code);
        s.ok(c, r);
    }

    private void shareView(Call c, String code) throws IOException {
        Share sh = shares.get(code);
        if (sh == null) throw new StubError(NO_SHARE, "no share " + code);
        Account owner = s.accounts.get(sh.accountId);
        FileRec f = null;
        if (owner != null) {
            for (FileRec x : files(owner)) {
                if (x.id == sh.fileId) f = x;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("assetId", String.valueOf(sh.fileId));
        r.addProperty("nickname", owner == null ? "" : owner.nickname);
        r.addProperty("headIconUrl", owner == null ? "" : url(c, owner.avatar));
        r.addProperty("fileName", f == null ? "" : f.name);
        r.addProperty("fileExtension", f == null || !f.key.contains(".") ? "" : f.key.substring(f.key.lastIndexOf('.') + 1));
        r.addProperty("filePath", f == null ? "" : url(c, "/oss/" + f.key));
        r.addProperty("shareName", f == null ? "" : f.name);
        r.addProperty("coverPath", "");
        r.addProperty("fileType", sh.fileType);
        r.addProperty("exist", f != null);
        r.addProperty("scenario", sh.scenario);
        s.ok(c, r);
    }

    private void shareSave(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        Share sh = shares.get(String.valueOf(str(o, "code")));
        if (sh == null || !String.valueOf(sh.fileId).equals(str(o, "assetId"))) throw new StubError(NOT_FOUND, "no such share");
        Account owner = s.accounts.get(sh.accountId);
        FileRec src = owner == null ? null : files(owner).stream().filter(x -> x.id == sh.fileId).findFirst().orElse(null);
        if (src == null) throw new StubError(NOT_FOUND, "the shared file was deleted");
        FileRec f = new FileRec();
        f.id = ids.incrementAndGet();
        f.fileType = src.fileType;
        f.name = src.name;
        f.key = src.key;
        f.businessId = src.businessId;
        f.scenario = str(o, "scenario") != null ? str(o, "scenario") : src.scenario;
        f.sort = files(a).size();
        f.updateTime = System.currentTimeMillis();
        files(a).add(f);
        if (o.has("addFavorites") && o.get("addFavorites").getAsBoolean()) addFavorite(a, String.valueOf(f.id), 2, new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("businessId", f.businessId);
        r.addProperty("businessName", f.name);
        r.addProperty("dataId", String.valueOf(f.id));
        r.addProperty("updateTime", f.updateTime);
        s.ok(c, r);
    }

    // ---- favorites ----

    List<Fav> favs(Account a) {
        return favorites.computeIfAbsent(a.id, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    boolean isFavorite(Account a, String assetId) {
        if (a == null) return false;
        for (Fav f : favs(a)) {
            if (f.assetId.equals(assetId)) return true;
        }
        return false;
    }

    private Fav addFavorite(Account a, String assetId, int sourceType, JsonArray channelIds) {
        for (Fav f : favs(a)) {
            if (f.assetId.equals(assetId) && f.sourceType == sourceType) return f;
        }
        Fav f = new Fav();
        f.id = String.valueOf(ids.incrementAndGet());
        f.assetId = assetId;
        f.sourceType = sourceType;
        f.channelIds = channelIds;
        f.sort = favs(a).size();
        f.updateTime = System.currentTimeMillis();
        favs(a).add(f);
        return f;
    }

    private void favoriteAdd(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        String assetId = str(o, "assetId");
        int sourceType = num(o, "sourceType", 1);
        JsonArray channelIds = new JsonArray();
        if (sourceType == 1) {
            JsonObject asset = Cms.asset(s, assetId);
            if (asset == null) throw new StubError(NOT_FOUND, "no asset " + assetId);
            channelIds = asset.getAsJsonArray("channelIds");
        } else {
            file(a, assetId);
        }
        Fav f = addFavorite(a, assetId, sourceType, channelIds);
        JsonObject r = new JsonObject();
        r.addProperty("userFavoritesId", f.id);
        r.addProperty("updateTime", f.updateTime);
        r.add("channelIds", f.channelIds);
        s.ok(c, r);
    }

    /** Puts favorites in the given order; with dropOthers, favorites not named are removed. */
    private static void reorder(List<Fav> favs, JsonElement idsJson, boolean dropOthers) {
        List<String> order = new ArrayList<>();
        for (JsonElement e : asArray(idsJson)) order.add(e.getAsString());
        synchronized (favs) {
            if (dropOthers) favs.removeIf(f -> !order.contains(f.id));
            for (Fav f : favs) {
                int i = order.indexOf(f.id);
                f.sort = i >= 0 ? i : order.size() + f.sort;
            }
            favs.sort(Comparator.comparingInt(f -> f.sort));
            for (int i = 0; i < favs.size(); i++) favs.get(i).sort = i;
        }
    }

    private void favoritePage(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        boolean includeAll = !o.has("includeAll") || o.get("includeAll").isJsonNull() || o.get("includeAll").getAsBoolean();
        int sourceType = num(o, "sourceType", 1);
        String channelId = str(o, "channelId");
        List<Fav> list = new ArrayList<>();
        synchronized (favs(a)) {
            for (Fav f : favs(a)) {
                if (!includeAll && f.sourceType != sourceType) continue;
                if (channelId != null && !f.channelIds.contains(new JsonPrimitive(channelId))) continue;
                list.add(f);
            }
        }
        JsonArray rows = new JsonArray();
        for (Fav f : page(list, num(o, "pageNum", 1), num(o, "pageSize", 10))) {
            JsonObject r = new JsonObject();
            r.addProperty("userFavoritesId", f.id);
            r.addProperty("assetId", f.assetId);
            r.add("channelIds", f.channelIds);
            r.addProperty("sourceType", f.sourceType);
            r.addProperty("sort", f.sort);
            r.addProperty("updateTime", f.updateTime);
            JsonObject asset = f.sourceType == 1 ? Cms.asset(s, f.assetId) : null;
            FileRec file = f.sourceType == 1 ? null : files(a).stream().filter(x -> String.valueOf(x.id).equals(f.assetId)).findFirst().orElse(null);
            r.addProperty("status", asset != null || file != null ? 1 : 0);
            if (asset != null) {
                r.addProperty("assetName", str(asset, "assetName"));
                r.addProperty("channelName", Cms.channelName(s, asset));
                r.addProperty("previewImgUrl", url(c, str(asset, "previewImgUrl")));
                r.addProperty("previewDominantColor", str(asset, "previewDominantColor"));
                if (asset.has("previewColorBrightness")) r.add("previewColorBrightness", asset.get("previewColorBrightness"));
                r.addProperty("fileUrl", url(c, "/oss/" + str(asset, "file")));
            } else {
                r.addProperty("assetName", file == null ? "" : file.name);
                r.addProperty("fileUrl", file == null ? "" : url(c, "/oss/" + file.key));
            }
            rows.add(r);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", list.size());
        out.add("rows", rows);
        s.ok(c, out);
    }

    // ---- devices ----

    private void bind(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        String sn = str(o, "deviceSn");
        if (sn == null || sn.isEmpty()) throw new StubError(BAD_REQUEST, "deviceSn is empty");
        JsonObject old = boundDevices.get(sn);
        if (old != null && !a.id.equals(str(old, "accountId"))) throw new StubError(BAD_REQUEST, "device is bound to another account");
        JsonObject b = o.deepCopy();
        b.addProperty("accountId", a.id);
        String now = LocalDateTime.now().format(TIME);
        b.addProperty("createTime", old != null ? str(old, "createTime") : now);
        b.addProperty("updateTime", now);
        boundDevices.put(sn, b);
        s.ok(c, new JsonPrimitive(sn));
    }

    private void bindDetails(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        String sn = String.valueOf(str(o, "deviceSn"));
        JsonObject b = boundDevices.get(sn);
        JsonObject reg = registeredDevices.get(sn);
        boolean mine = b != null && a.id.equals(str(b, "accountId"));
        JsonObject r = new JsonObject();
        r.addProperty("deviceSn", sn);
        String model = mine ? str(b, "productModel") : reg != null ? str(reg, "productModel") : "";
        r.addProperty("productModel", model);
        r.addProperty("deviceName", mine ? str(b, "deviceName") : "");
        r.addProperty("deviceStatus", mine ? 0 : 1); // DeviceBindStatus: BOUND 0, UNBOUND 1
        r.addProperty("note", mine ? str(b, "note") : "");
        r.addProperty("createTime", mine ? str(b, "createTime") : "");
        r.addProperty("updateTime", mine ? str(b, "updateTime") : "");
        r.addProperty("registerTime", reg != null ? str(reg, "registerTime") : "");
        r.addProperty("productModelIconUrl", "");
        r.addProperty("productName", model);
        s.ok(c, r);
    }

    // ---- member points ----

    Set<LocalDate> signIns(Account a) {
        return signIns.computeIfAbsent(a.id, k -> ConcurrentHashMap.newKeySet());
    }

    /** Signs in for today: adds points once a day. Returns false when already signed in. */
    boolean signInToday(Account a) {
        if (!signIns(a).add(LocalDate.now())) return false;
        a.points += SIGN_IN_POINTS;
        s.log("account " + a.id + " signed in, points now " + a.points);
        return true;
    }

    private JsonObject member(Call c, Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Long.parseLong(a.id));
        r.addProperty("mobile", a.phone);
        r.addProperty("status", 0);
        r.addProperty("nickname", a.nickname);
        r.addProperty("avatar", url(c, a.avatar));
        r.addProperty("sex", a.gender);
        r.addProperty("birthday", a.birthday);
        r.addProperty("createTime", java.time.Instant.ofEpochMilli(a.createTime).atZone(java.time.ZoneId.systemDefault()).format(TIME));
        r.addProperty("point", a.points);
        r.addProperty("totalPoint", signIns(a).size() * SIGN_IN_POINTS);
        r.addProperty("experience", signIns(a).size());
        r.addProperty("levelName", "Lv" + (1 + signIns(a).size() / 7));
        return r;
    }

    /** This week's sign-in plan, Monday to Sunday. */
    private JsonArray signInPlan(Account a) {
        JsonArray out = new JsonArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            JsonObject r = new JsonObject();
            r.addProperty("weekDay", i + 1);
            JsonArray date = new JsonArray();
            date.add(d.getYear());
            date.add(d.getMonthValue());
            date.add(d.getDayOfMonth());
            r.add("date", date);
            r.addProperty("day", i + 1);
            r.addProperty("point", SIGN_IN_POINTS);
            r.addProperty("signInStatus", signIns(a).contains(d) ? 1 : 0);
            out.add(r);
        }
        return out;
    }

    // ---- voice templates ----

    /** get-by-id (body: an id) lists templates nearest that one; test-all (body: feature rows) lists them by similarity. */
    private void voice(Call c) throws IOException {
        JsonArray templates = s.data("voice.json").getAsJsonObject().getAsJsonArray("templates");
        JsonElement body = c.json();
        double[] probe = null;
        if (c.path.endsWith("get-by-id")) {
            long id = body.isJsonPrimitive() ? body.getAsLong() : -1;
            for (JsonElement t : templates) {
                if (t.getAsJsonObject().get("id").getAsLong() == id) probe = vector(t.getAsJsonObject().getAsJsonArray("features"));
            }
            if (probe == null) {
                s.sendBytes(c, 404, "text/plain", ("no template " + id).getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else {
            JsonArray rows = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            for (JsonElement row : rows) {
                double[] v = vector(row.getAsJsonArray());
                if (probe == null) probe = new double[v.length];
                for (int i = 0; i < Math.min(v.length, probe.length); i++) probe[i] += v[i] / rows.size();
            }
            if (probe == null) {
                s.sendBytes(c, 400, "text/plain", "no feature rows".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        List<JsonObject> scored = new ArrayList<>();
        for (JsonElement t : templates) {
            JsonObject o = t.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.add("id", o.get("id"));
            r.add("name", o.get("name"));
            r.addProperty("score", Math.round(cosine(probe, vector(o.getAsJsonArray("features"))) * 10000) / 10000.0);
            scored.add(r);
        }
        scored.sort(Comparator.comparingDouble((JsonObject r) -> -r.get("score").getAsDouble()));
        JsonArray out = new JsonArray();
        scored.forEach(out::add);
        s.sendJson(c, out);
    }

    private static double[] vector(JsonArray a) {
        double[] v = new double[a.size()];
        for (int i = 0; i < v.length; i++) v[i] = a.get(i).isJsonNull() ? 0 : a.get(i).getAsDouble();
        return v;
    }

    private static double cosine(double[] x, double[] y) {
        double dot = 0, nx = 0, ny = 0;
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            dot += x[i] * y[i];
            nx += x[i] * x[i];
            ny += y[i] * y[i];
        }
        return nx == 0 || ny == 0 ? 0 : dot / Math.sqrt(nx * ny);
    }
}
