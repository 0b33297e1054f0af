// Stand-in for the app's servers: the help-center and feedback API of com.syralix.feedback.http.HttpService.
package com.syralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

final class FeedbackApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** thumbsStatus / likeAction: 0 none, 1 liked, 2 disliked. */
    private static final int LIKE = 1;
    private static final int DISLIKE = 2;

    private final StubServer s;
    private final MainApi main;
    private final AtomicLong ids = new AtomicLong(5000);
    private final List<JsonObject> tickets = java.util.Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> logReports = java.util.Collections.synchronizedList(new ArrayList<>());
    /** bizType|bizId -> account -> likeAction. */
    private final Map<String, Map<String, Integer>> likes = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> videoViews = new ConcurrentHashMap<>();

    FeedbackApi(StubServer s, MainApi main) {
        this.s = s;
        this.main = main;
    }

    boolean handle(Call c) throws IOException {
        String p = c.path;
        boolean ours = p.startsWith("/daas/") || p.startsWith("/api/v1/applets/") || p.startsWith("/api/v1/likeRecord/")
            || p.equals("/api/v1/log/report/app");
        if (!ours) return false;
        s.checkSign(c);
        JsonObject o = c.obj();
        if (c.method.equals("GET") && p.startsWith("/daas/api/v1/feedback/")) {
            s.ok(c, withUrls(c, detail(s.requireAccount(c), p.substring("/daas/api/v1/feedback/".length()))));
            return true;
        }
        if (c.method.equals("GET") && p.startsWith("/api/v1/applets/res/product/video/likeDetails/")) {
            int id = Integer.parseInt(p.substring(p.lastIndexOf('/') + 1));
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("thumbsStatus", myLike(c, "video", String.valueOf(id)));
            s.ok(c, r);
            return true;
        }
        switch (c.method + " " + p) {
            case "POST /api/v1/log/report/app" -> {
                Account a = s.account(c);
                String key = main.takeUploaded(str(o, "requestId"));
                if (key == null) throw new StubError(BAD_REQUEST, "no uploaded log for this requestId");
                JsonObject r = o.deepCopy();
                r.addProperty("fileUrl", "/oss/" + key);
                r.addProperty("accountId", a == null ? null : a.id);
                logReports.add(r);
                s.log("log report " + str(o, "fileName") + " for ticket " + str(o, "feedbackTicketNo"));
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /daas/api/v1/feedback" -> submit(c, o);
            case "POST /daas/api/v1/feedback/myList" -> myList(c, o);
            case "POST /api/v1/likeRecord/addLikeRecord" -> {
                Account a = s.requireAccount(c);
                setLike(a, str(o, "bizType"), str(o, "bizId"), num(o, "likeAction", 0));
                JsonObject r = new JsonObject();
                r.addProperty("code", 200);
                r.addProperty("msg", "success");
                r.addProperty("data", str(o, "bizId"));
                s.sendJson(c, r);
            }
            case "POST /api/v1/likeRecord/getInfo" -> {
                Account a = s.requireAccount(c);
                JsonObject r = new JsonObject();
                r.addProperty("userId", Long.parseLong(a.id));
                r.addProperty("bizId", str(o, "bizId"));
                r.addProperty("bizType", str(o, "bizType"));
                r.addProperty("likeAction", myLike(c, str(o, "bizType"), str(o, "bizId")));
                s.ok(c, r);
            }
            case "POST /api/v1/applets/res/product/list" -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : data().getAsJsonArray("products")) {
                    JsonObject prod = e.getAsJsonObject();
                    String name = str(o, "productName");
                    String cat = str(o, "deviceCategoryCode");
                    if (name != null && !name.isEmpty() && !str(prod, "name").toLowerCase().contains(name.toLowerCase())) continue;
                    if (cat != null && !cat.isEmpty() && !cat.equals(str(prod, "deviceCategoryCode"))) continue;
                    JsonObject r = prod.deepCopy();
                    r.remove("deviceCategoryCode");
                    r.addProperty("iconUrl", url(c, str(prod, "iconUrl")));
                    out.add(r);
                }
                listReply(c, out);
            }
            case "POST /api/v1/applets/res/product/video/category/aggrList" -> {
                JsonArray out = new JsonArray();
                for (JsonElement e : data().getAsJsonArray("videoCategories")) {
                    JsonObject cat = e.getAsJsonObject();
                    if (videos(num(o, "productId", -1), cat.get("id").getAsInt(), null).isEmpty()) continue;
                    out.add(cat);
                }
                listReply(c, out);
            }
            case "POST /api/v1/applets/res/videoList" -> {
                int product = num(o, "productId", -1);
                int category = num(o, "videoCategoryId", -1);
                List<JsonObject> list = videos(product, category, str(o, "videoName"));
                if ("hot".equalsIgnoreCase(str(o, "orderType"))) {
                    list.sort((x, y) -> Integer.compare(likeCount(y, LIKE), likeCount(x, LIKE)));
                }
                JsonArray rows = new JsonArray();
                for (JsonObject v : page(list, num(o, "pageNum", 1), num(o, "pageSize", 10))) rows.add(video(c, v));
                s.ok(c, Cms.listResponse(list.size(), rows));
            }
            case "POST /api/v1/applets/res/product/video/details" -> {
                JsonObject v = videoById(num(o, "videoId", -1));
                videoViews.merge(v.get("id").getAsInt(), 1, Integer::sum);
                s.ok(c, video(c, v));
            }
            case "POST /api/v1/applets/res/product/video/like", "POST /api/v1/applets/res/product/video/dislike",
                 "POST /api/v1/applets/res/product/video/removelike" -> {
                Account a = s.requireAccount(c);
                JsonObject v = videoById(num(o, "videoId", -1));
                int action = p.endsWith("/like") ? LIKE : p.endsWith("/dislike") ? DISLIKE : 0;
                setLike(a, "video", v.get("id").getAsString(), action);
                s.ok(c, video(c, v));
            }
            case "POST /api/v1/applets/res/product/manualItemList" -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data().getAsJsonArray("manuals")) {
                    JsonObject m = e.getAsJsonObject();
                    String cat = str(o, "deviceCategoryCode");
                    if (cat != null && !cat.isEmpty() && !cat.equals(str(m, "deviceCategoryCode"))) continue;
                    if (o.has("userManualId") && !o.get("userManualId").isJsonNull() && num(o, "userManualId", -1) != num(m, "userManualId", -2)) continue;
                    if (o.has("productDocType") && !o.get("productDocType").isJsonNull() && num(o, "productDocType", -1) != num(m, "productDocType", -2)) continue;
                    list.add(m);
                }
                JsonArray rows = new JsonArray();
                for (JsonObject m : list) {
                    JsonObject r = m.deepCopy();
                    r.remove("deviceCategoryCode");
                    r.remove("userManualId");
                    r.remove("productDocType");
                    String id = m.get("id").getAsString();
                    r.addProperty("totalThumbsUpTimes", count("manual", id, LIKE));
                    r.addProperty("totalThumbsDownTimes", count("manual", id, DISLIKE));
                    r.addProperty("thumbsStatus", myLike(c, "manual", id));
                    r.addProperty("contentUrl", url(c, str(m, "contentUrl")));
                    r.addProperty("imgFile", url(c, str(m, "imgFile")));
                    rows.add(r);
                }
                s.ok(c, Cms.listResponse(list.size(), rows));
            }
            default -> throw new StubError(NOT_FOUND, "no such endpoint: " + c.method + " " + p);
        }
        return true;
    }

    private JsonObject data() {
        return s.data("feedback.json").getAsJsonObject();
    }

    /** BaseListResponse: {code, data: [...], msg}. */
    private void listReply(Call c, JsonArray data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.add("data", data);
        r.addProperty("msg", "success");
        s.sendJson(c, r);
    }

    // ---- tickets ----

    private void submit(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        String description = str(o, "description");
        if (description == null || description.isBlank()) throw new StubError(BAD_REQUEST, "description is empty");
        List<String> urls = new ArrayList<>();
        for (JsonElement e : o.has("requestIds") && o.get("requestIds").isJsonArray() ? o.getAsJsonArray("requestIds") : new JsonArray()) {
            String key = main.takeUploaded(e.getAsString());
            if (key == null) throw new StubError(BAD_REQUEST, "no uploaded file for requestId " + e.getAsString());
            urls.add("/oss/" + key);
        }
        long id = ids.incrementAndGet();
        String no = "FB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + id;
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("workOrderNo", no);
        t.addProperty("accountId", a.id);
        t.addProperty("processedStatus", 1); // 1: not processed yet, as the app reads a ticket just filed (2 processing, 3 finished)
        t.addProperty("nickname", a.nickname);
        t.addProperty("phoneNum", a.phone);
        t.addProperty("channel", String.valueOf(c.header("X-Client-Type")));
        t.addProperty("region", String.valueOf(c.header("Accept-Language")));
        t.addProperty("deviceModel", str(o, "deviceModel") != null ? str(o, "deviceModel") : str(o, "equipmentModel"));
        t.add("issueType", o.get("issueType"));
        t.addProperty("description", description);
        t.addProperty("contactInfo", str(o, "contactInfo"));
        t.addProperty("attachmentList", String.join(",", urls));
        t.addProperty("createTime", LocalDateTime.now().format(TIME));
        tickets.add(t);
        s.log("feedback ticket " + no + " from account " + a.id + " with " + urls.size() + " attachment(s)");
        JsonObject d = new JsonObject();
        d.addProperty("feedbackTicketNo", no);
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("msg", "success");
        r.add("data", d);
        s.sendJson(c, r);
    }

    private JsonObject withUrls(Call c, JsonObject t) {
        JsonObject r = t.deepCopy();
        List<String> urls = new ArrayList<>();
        for (String u : str(t, "attachmentList").split(",")) {
            if (!u.isEmpty()) urls.add(url(c, u));
        }
        r.addProperty("attachmentList", String.join(",", urls));
        return r;
    }

    private void myList(Call c, JsonObject o) throws IOException {
        Account a = s.requireAccount(c);
        Integer status = o.has("processedStatus") && !o.get("processedStatus").isJsonNull() ? o.get("processedStatus").getAsInt() : null;
        List<JsonObject> mine = new ArrayList<>();
        synchronized (tickets) {
            for (JsonObject t : tickets) {
                if (!a.id.equals(str(t, "accountId"))) continue;
                if (status != null && status != t.get("processedStatus").getAsInt()) continue;
                mine.add(0, t);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : page(mine, num(o, "pageNum", 1), num(o, "pageSize", 10))) rows.add(withUrls(c, t));
        JsonObject bean = Cms.listResponse(mine.size(), rows);
        JsonObject r = new JsonObject();
        r.addProperty("total", mine.size());
        r.addProperty("code", 200);
        r.add("data", bean);
        r.addProperty("msg", "success");
        s.sendJson(c, r);
    }

    private JsonObject detail(Account a, String id) {
        synchronized (tickets) {
            for (JsonObject t : tickets) {
                if (t.get("id").getAsString().equals(id) && a.id.equals(str(t, "accountId"))) return t;
            }
        }
        throw new StubError(NOT_FOUND, "no feedback " + id);
    }

    // ---- likes and videos ----

    private void setLike(Account a, String bizType, String bizId, int action) {
        Map<String, Integer> m = likes.computeIfAbsent(bizType + "|" + bizId, k -> new ConcurrentHashMap<>());
        if (action == 0) m.remove(a.id);
        else m.put(a.id, action);
    }

    private int myLike(Call c, String bizType, String bizId) {
        Account a = s.account(c);
        Map<String, Integer> m = likes.get(bizType + "|" + bizId);
        return a == null || m == null ? 0 : m.getOrDefault(a.id, 0);
    }

    private int count(String bizType, String bizId, int action) {
        Map<String, Integer> m = likes.get(bizType + "|" + bizId);
        if (m == null) return 0;
        return (int) m.values().stream().filter(v -> v == action).count();
    }

    private int likeCount(JsonObject v, int action) {
        return count("video", v.get("id").getAsString(), action);
    }

    private List<JsonObject> videos(int productId, int categoryId, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (productId > 0 && num(v, "productId", -1) != productId) continue;
            if (categoryId > 0 && num(v, "categoryId", -1) != categoryId) continue;
            if (name != null && !name.isEmpty() && !str(v, "name").toLowerCase().contains(name.toLowerCase())) continue;
            out.add(v);
        }
        return out;
    }

    private JsonObject videoById(int id) {
        for (JsonElement e : data().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new StubError(NOT_FOUND, "no video " + id);
    }

    /** RadioVideoListItem / SingleVideoItemResponse of a video, with counts from this server's state. */
    private JsonObject video(Call c, JsonObject v) {
        JsonObject r = new JsonObject();
        int id = v.get("id").getAsInt();
        r.addProperty("id", id);
        r.addProperty("name", str(v, "name"));
        r.addProperty("description", str(v, "description"));
        r.addProperty("productModel", str(v, "productModel"));
        r.addProperty("totalViewsTimes", videoViews.getOrDefault(id, 0));
        r.addProperty("totalThumbsUpTimes", likeCount(v, LIKE));
        r.addProperty("totalThumbsDownTimes", likeCount(v, DISLIKE));
        r.addProperty("iconUrl", url(c, str(v, "iconUrl")));
        r.addProperty("fileUrl", url(c, str(v, "fileUrl")));
        r.addProperty("vNum", str(v, "vNum"));
        r.addProperty("thumbsStatus", myLike(c, "video", String.valueOf(id)));
        r.addProperty("videoTime", num(v, "videoTime", 0));
        return r;
    }
}
