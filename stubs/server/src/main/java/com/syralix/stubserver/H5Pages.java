// Stand-in for the app's servers: the H5 pages (the H5 root, member /m/*, FAQ preview, share landing, survey) as plain local HTML.
package com.syralix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.syralix.stubserver.StubServer.Account;
import static com.syralix.stubserver.StubServer.str;

final class H5Pages {
    private static final Map<String, String> TITLES = Map.ofEntries(
        Map.entry("/", "Community and points"),
        Map.entry("/m/benefits", "Member benefits"),
        Map.entry("/m/orders", "My orders"),
        Map.entry("/m/order/detail", "Order detail"),
        Map.entry("/m/message", "Messages"),
        Map.entry("/m/upgrade", "Membership upgrade"),
        Map.entry("/m/points", "My points"),
        Map.entry("/m/points/booster", "Points booster"),
        Map.entry("/m/points/purchase", "Buy points"),
        Map.entry("/m/cloud", "Cloud storage"),
        Map.entry("/m/cloud/booster", "Cloud storage booster"),
        Map.entry("/m/cloud/purchase", "Buy cloud storage"),
        Map.entry("/m/subscribe/result", "Subscription result"));

    private final StubServer s;
    private final MainApi main;
    private final List<String> surveys = java.util.Collections.synchronizedList(new ArrayList<>());

    H5Pages(StubServer s, MainApi main) {
        this.s = s;
        this.main = main;
    }

    boolean handle(Call c) throws IOException {
        String p = c.path;
        if (c.method.equals("POST") && p.equals("/m/points/sign-in")) {
            Account a = account(c);
            String msg = a == null ? "Log in first." : main.signInToday(a) ? "Signed in: +10 points." : "Already signed in today.";
            html(c, "Sign in", "<p>" + msg + "</p>" + pointsBody(c, a));
            return true;
        }
        if (c.method.equals("POST") && p.equals("/h5/survey")) {
            Map<String, String> form = form(c.text());
            surveys.add(LocalDateTime.now() + " " + form);
            s.log("survey answer " + form);
            html(c, "Survey", "<p>Thank you. Answers received: " + surveys.size() + "</p>");
            return true;
        }
        if (!c.method.equals("GET")) return false;
        if (p.equals("/h5/survey")) {
            html(c, "Satisfaction survey", "<form method='post' action='/h5/survey'>"
                + "<p>How satisfied are you? <select name='score'><option>5</option><option>4</option><option>3</option>"
                + "<option>2</option><option>1</option></select></p><p><textarea name='comment'></textarea></p>"
                + "<button type='submit'>Submit</button></form>");
        } else if (p.equals("/s")) {
            shareLanding(c);
        } else if (p.startsWith("/faqPreview/")) {
            faq(c);
        } else if (p.startsWith("/m/") || p.equals("/")) {
            // the H5 root ("/?lang=cn#/pages/…": the community and the points pages route behind the '#')
            member(c);
        } else {
            return false;
        }
        return true;
    }

    private Account account(Call c) {
        Account a = s.account(c);
        if (a != null) return a;
        String t = c.query.get("token");
        if (t == null) t = form(c.text()).get("token");
        if (t == null) {
            String cookie = c.header("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && (kv[0].equals("accessToken") || kv[0].equals("token") || kv[0].equals("Authorization"))) t = kv[1];
                }
            }
        }
        StubServer.Session sess = t == null ? null : s.tokens.get(t);
        return sess == null || sess.expiresAt < System.currentTimeMillis() ? null : s.accounts.get(sess.accountId);
    }

    private void member(Call c) throws IOException {
        String title = TITLES.getOrDefault(c.path, c.path);
        Account a = account(c);
        StringBuilder b = new StringBuilder();
        if (a == null) {
            b.append("<p>Not logged in. Log in in the app to see this page.</p>");
        } else if (c.path.startsWith("/m/points")) {
            b.append(pointsBody(c, a));
        } else if (c.path.startsWith("/m/cloud")) {
            List<MainApi.FileRec> files = main.files(a);
            b.append("<p>").append(esc(a.nickname)).append(": ").append(files.size()).append(" file(s), ")
                .append(files.stream().mapToLong(f -> s.blobs.getOrDefault(f.key, new byte[0]).length).sum()).append(" bytes</p><ul>");
            synchronized (files) {
                for (MainApi.FileRec f : files) {
                    b.append("<li><a href='/oss/").append(esc(f.key)).append("'>").append(esc(f.name)).append("</a></li>");
                }
            }
            b.append("</ul>");
        } else {
            b.append("<p>").append(esc(a.nickname)).append(", points: ").append(a.points).append("</p>");
        }
        if (c.query.containsKey("lang")) b.append("<p>lang: ").append(esc(c.query.get("lang"))).append("</p>");
        html(c, title, b.toString());
    }

    private String pointsBody(Call c, Account a) {
        if (a == null) return "";
        String token = c.token() != null ? c.token() : c.query.getOrDefault("token", form(c.text()).getOrDefault("token", ""));
        return "<p>" + esc(a.nickname) + ", points: <b id='points'>" + a.points + "</b>, days signed in: "
            + main.signIns(a).size() + "</p><form method='post' action='/m/points/sign-in'>"
            + "<input type='hidden' name='token' value='" + esc(token) + "'><button type='submit'>Sign in today</button></form>";
    }

    private void faq(Call c) throws IOException {
        String key = c.query.get("assetKey");
        JsonObject byKey = s.data("media.json").getAsJsonObject().getAsJsonObject("byKey");
        JsonObject m = key == null ? null : byKey.getAsJsonObject(key);
        if (m == null) {
            html(c, "FAQ", "<p>No entry for " + esc(String.valueOf(key)) + "</p>");
            return;
        }
        StringBuilder b = new StringBuilder();
        for (JsonElement e : m.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            b.append("<h2>").append(esc(str(item, "name"))).append("</h2><div>").append(esc(str(item, "content"))).append("</div>");
        }
        html(c, str(m, "mediaName"), b.toString());
    }

    private void shareLanding(Call c) throws IOException {
        String code = String.valueOf(c.query.get("code"));
        html(c, "Shared preset", "<p>Open in the app: <a href='hollyaudio://share_music_style?code=" + esc(code) + "'>"
            + esc(code) + "</a></p>");
    }

    private void html(Call c, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
            + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        s.sendBytes(c, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new java.util.LinkedHashMap<>();
        if (body == null || body.isEmpty() || body.startsWith("{")) return out;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private static String esc(String t) {
        if (t == null) return "";
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
