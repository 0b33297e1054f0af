// Stand-in for the app's servers: the preset library (CMS channels and assets under /api/v1/cms/*) read from cms.json.
package com.syralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.syralix.stubserver.StubServer.NOT_FOUND;
import static com.syralix.stubserver.StubServer.StubError;
import static com.syralix.stubserver.StubServer.num;
import static com.syralix.stubserver.StubServer.page;
import static com.syralix.stubserver.StubServer.str;
import static com.syralix.stubserver.StubServer.url;

final class Cms {
    private Cms() {
    }

    /** MusicStyleAssetsListResponse / MusicStyleChannelListResponse: {total, rows, code, msg}. */
    static JsonObject listResponse(int total, JsonArray rows) {
        JsonObject r = new JsonObject();
        r.addProperty("total", total);
        r.add("rows", rows);
        r.addProperty("code", 200);
        r.addProperty("msg", "success");
        return r;
    }

    private static JsonObject cms(StubServer s) {
        return s.data("cms.json").getAsJsonObject();
    }

    /** The root channel of a channel code (p00026 presets, p00036 effects). */
    private static JsonObject root(StubServer s, String code) {
        for (JsonElement e : cms(s).getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("channelCode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new StubError(NOT_FOUND, "no channel code " + code);
    }

    private static JsonObject find(JsonObject node, String id) {
        if (id.equals(str(node, "channelId"))) return node;
        for (JsonElement e : children(node)) {
            JsonObject f = find(e.getAsJsonObject(), id);
            if (f != null) return f;
        }
        return null;
    }

    private static JsonArray children(JsonObject node) {
        return node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
    }

    private static void descendants(JsonObject node, List<JsonObject> out) {
        for (JsonElement e : children(node)) {
            out.add(e.getAsJsonObject());
            descendants(e.getAsJsonObject(), out);
        }
    }

    private static Set<String> ids(List<JsonObject> nodes) {
        Set<String> out = new HashSet<>();
        for (JsonObject n : nodes) out.add(str(n, "channelId"));
        return out;
    }

    /** MusicStyleChannelRows of a node, with its children and image URLs made absolute. */
    private static JsonObject row(Call c, JsonObject node) {
        JsonObject r = node.deepCopy();
        r.remove("channelCode");
        r.addProperty("previewImgUrl", url(c, str(node, "previewImgUrl")));
        r.addProperty("subPageBgImgUrl", url(c, str(node, "subPageBgImgUrl")));
        JsonArray kids = new JsonArray();
        for (JsonElement e : children(node)) kids.add(row(c, e.getAsJsonObject()));
        r.add("children", kids);
        return r;
    }

    static void channelList(StubServer s, Call c, JsonObject o) throws IOException {
        JsonObject root = root(s, str(o, "channelCode"));
        String id = str(o, "channelId");
        JsonObject parent = id == null || id.isEmpty() ? root : find(root, id);
        if (parent == null) throw new StubError(NOT_FOUND, "no channel " + id);
        List<JsonObject> nodes = new ArrayList<>();
        if (o.has("includeAllGrandchildren") && o.get("includeAllGrandchildren").getAsBoolean()) descendants(parent, nodes);
        else for (JsonElement e : children(parent)) nodes.add(e.getAsJsonObject());
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(nodes, num(o, "pageNum", 1), num(o, "pageSize", 100))) rows.add(row(c, n));
        s.ok(c, listResponse(nodes.size(), rows));
    }

    /** The channel as the tree's one root, with everything under it. */
    static void semanticTree(StubServer s, Call c, JsonObject o) throws IOException {
        JsonArray rows = new JsonArray();
        rows.add(row(c, root(s, str(o, "channelCode"))));
        s.ok(c, rows);
    }

    private static List<JsonObject> roots(StubServer s, JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.has("channelCodes") ? o.getAsJsonArray("channelCodes") : new JsonArray()) out.add(root(s, e.getAsString()));
        return out;
    }

    private static boolean matches(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT).trim());
    }

    static void channelSearch(StubServer s, Call c, JsonObject o) throws IOException {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject root : roots(s, o)) {
            List<JsonObject> all = new ArrayList<>();
            descendants(root, all);
            for (JsonObject n : all) {
                if (matches(str(n, "channelName"), str(o, "searchValue"))) hits.add(n);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(hits, num(o, "pageNum", 1), num(o, "pageSize", 10))) rows.add(row(c, n));
        s.ok(c, listResponse(hits.size(), rows));
    }

    static JsonObject asset(StubServer s, String assetId) {
        for (JsonElement e : cms(s).getAsJsonArray("assets")) {
            if (e.getAsJsonObject().get("assetId").getAsString().equals(assetId)) return e.getAsJsonObject();
        }
        return null;
    }

    static String channelName(StubServer s, JsonObject asset) {
        JsonArray ids = asset.getAsJsonArray("channelIds");
        if (ids.isEmpty()) return "";
        for (JsonElement e : cms(s).getAsJsonArray("channels")) {
            JsonObject n = find(e.getAsJsonObject(), ids.get(0).getAsString());
            if (n != null) return str(n, "channelName");
        }
        return "";
    }

    /** Assets in any of the channels. */
    private static List<JsonObject> assetsIn(StubServer s, Set<String> channelIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cms(s).getAsJsonArray("assets")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("channelIds")) {
                if (channelIds.contains(id.getAsString())) {
                    out.add(e.getAsJsonObject());
                    break;
                }
            }
        }
        return out;
    }

    private static Set<String> allUnder(JsonObject root) {
        List<JsonObject> all = new ArrayList<>();
        descendants(root, all);
        return ids(all);
    }

    /** MusicStyleAssetsListRows of an official asset; addedToFavorites for the caller's account. */
    private static JsonObject assetRow(StubServer s, MainApi main, Call c, JsonObject a) {
        JsonObject r = new JsonObject();
        r.addProperty("assetId", str(a, "assetId"));
        r.addProperty("assetName", str(a, "assetName"));
        r.addProperty("assetType", num(a, "assetType", 6));
        r.addProperty("fileUrl", url(c, "/oss/" + str(a, "file")));
        r.addProperty("linkUrl", url(c, str(a, "linkUrl")));
        r.addProperty("description", str(a, "description"));
        r.addProperty("previewImgUrl", url(c, str(a, "previewImgUrl")));
        r.addProperty("previewDominantColor", str(a, "previewDominantColor"));
        if (a.has("previewColorBrightness")) r.add("previewColorBrightness", a.get("previewColorBrightness"));
        r.addProperty("creator", "official");
        r.addProperty("businessId", str(a, "assetId"));
        r.addProperty("extraParam", str(a, "extraParam"));
        r.addProperty("updateTime", a.has("updateTime") ? a.get("updateTime").getAsLong() : 0L);
        r.add("tags", a.has("tags") ? a.get("tags") : new JsonArray());
        r.addProperty("status", 1);
        r.addProperty("sort", num(a, "sort", 0));
        r.addProperty("addedToFavorites", main.isFavorite(s.account(c), str(a, "assetId")));
        r.addProperty("assetKey", str(a, "assetKey"));
        return r;
    }

    private static void sendAssets(StubServer s, MainApi main, Call c, List<JsonObject> list, int pageNum, int pageSize) throws IOException {
        JsonArray rows = new JsonArray();
        for (JsonObject a : page(list, pageNum, pageSize)) rows.add(assetRow(s, main, c, a));
        s.ok(c, listResponse(list.size(), rows));
    }

    static void assetPage(StubServer s, MainApi main, Call c, JsonObject o) throws IOException {
        JsonObject root = root(s, str(o, "channelCode"));
        String id = str(o, "channelId");
        Set<String> channels;
        if (id == null || id.isEmpty()) {
            channels = allUnder(root);
        } else {
            JsonObject node = find(root, id);
            if (node == null) throw new StubError(NOT_FOUND, "no channel " + id);
            channels = o.has("includeAllAssets") && o.get("includeAllAssets").getAsBoolean() ? allUnder(node) : new HashSet<>();
            channels.add(id);
        }
        sendAssets(s, main, c, assetsIn(s, channels), num(o, "pageNum", 1), num(o, "pageSize", 20));
    }

    static void assetSearch(StubServer s, MainApi main, Call c, JsonObject o) throws IOException {
        Set<String> channels = new HashSet<>();
        for (JsonObject root : roots(s, o)) channels.addAll(allUnder(root));
        String q = str(o, "searchValue");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : assetsIn(s, channels)) {
            boolean tag = false;
            for (JsonElement t : a.has("tags") ? a.getAsJsonArray("tags") : new JsonArray()) tag |= matches(t.getAsString(), q);
            if (tag || matches(str(a, "assetName"), q)) hits.add(a);
        }
        sendAssets(s, main, c, hits, num(o, "pageNum", 1), num(o, "pageSize", 10));
    }

    /** A channel id and the ids under every node that carries it (a filter column repeats under each option above it). */
    private static void under(JsonObject node, String id, Set<String> out) {
        if (id.equals(str(node, "channelId"))) {
            out.add(id);
            out.addAll(allUnder(node));
        }
        for (JsonElement e : children(node)) under(e.getAsJsonObject(), id, out);
    }

    /**
     * A tab sends its top channel id, a filter tab one id per filter row (the chosen option or the row's own id):
     * the fine-tuned assets that sit at or under each of them.
     */
    static void fineTuned(StubServer s, MainApi main, Call c, JsonObject o) throws IOException {
        JsonObject root = root(s, str(o, "channelCode"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : assetsIn(s, allUnder(root))) {
            if (!a.has("fineTuned") || !a.get("fineTuned").getAsBoolean()) continue;
            boolean all = true;
            for (JsonElement e : o.has("channelIds") && o.get("channelIds").isJsonArray() ? o.getAsJsonArray("channelIds") : new JsonArray()) {
                Set<String> wanted = new HashSet<>();
                under(root, e.getAsString(), wanted);
                boolean any = false;
                for (JsonElement id : a.getAsJsonArray("channelIds")) any |= wanted.contains(id.getAsString());
                all &= any;
            }
            if (all) list.add(a);
        }
        sendAssets(s, main, c, list, num(o, "pageNum", 1), num(o, "pageSize", 10));
    }

    static void recommended(StubServer s, MainApi main, Call c, JsonObject o) throws IOException {
        JsonObject root = root(s, str(o, "channelCode"));
        Set<String> channels = allUnder(root);
        String key = str(o, "channelKey");
        if (key != null && !key.isEmpty()) {
            List<JsonObject> all = new ArrayList<>();
            descendants(root, all);
            channels.clear();
            for (JsonObject n : all) {
                if (key.equals(str(n, "channelKey"))) channels.addAll(allUnder(n));
                if (key.equals(str(n, "channelKey"))) channels.add(str(n, "channelId"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : assetsIn(s, channels)) {
            if (a.has("recommended") && a.get("recommended").getAsBoolean()) list.add(a);
        }
        sendAssets(s, main, c, list, 1, num(o, "pageSize", 10));
    }

    static void detail(StubServer s, Call c, JsonObject o) throws IOException {
        JsonObject a = asset(s, String.valueOf(str(o, "assetId")));
        if (a == null) throw new StubError(NOT_FOUND, "no asset " + str(o, "assetId"));
        JsonObject r = new JsonObject();
        r.addProperty("assetId", str(a, "assetId"));
        r.addProperty("assetName", str(a, "assetName"));
        r.addProperty("assetType", num(a, "assetType", 6));
        r.addProperty("targetContent", str(a, "targetContent"));
        r.addProperty("fileUrl", url(c, "/oss/" + str(a, "file")));
        r.addProperty("linkUrl", url(c, str(a, "linkUrl")));
        r.addProperty("description", str(a, "description"));
        r.addProperty("previewImgUrl", url(c, str(a, "previewImgUrl")));
        r.addProperty("creator", "official");
        r.addProperty("businessId", str(a, "assetId"));
        r.addProperty("extraParam", str(a, "extraParam") == null ? "" : str(a, "extraParam"));
        r.addProperty("updateTime", a.has("updateTime") ? a.get("updateTime").getAsLong() : 0L);
        r.addProperty("previewDominantColor", str(a, "previewDominantColor"));
        if (a.has("previewColorBrightness")) r.add("previewColorBrightness", a.get("previewColorBrightness"));
        s.ok(c, r);
    }
}
