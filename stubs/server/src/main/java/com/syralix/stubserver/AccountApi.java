// Stand-in for the app's servers: the account API (/aas/*) of com.syralix.account.repo.HttpService.
package com.syralix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.syralix.stubserver.StubServer.Account;
import static com.syralix.stubserver.StubServer.BAD_REQUEST;
import static com.syralix.stubserver.StubServer.QR_CODE_EXPIRED;
import static com.syralix.stubserver.StubServer.Session;
import static com.syralix.stubserver.StubServer.StubError;
import static com.syralix.stubserver.StubServer.UNAUTHORIZED;
import static com.syralix.stubserver.StubServer.num;
import static com.syralix.stubserver.StubServer.str;

final class AccountApi {
    /** LoginResponse.dataType for a token result (SnackAccountResponse uses 2 for a pending third-party link). */
    private static final int DATA_TYPE_TOKEN = 1;
    private static final long TICKET_TTL_MS = 10 * 60 * 1000L;
    private static final long QR_TTL_MS = 2 * 60 * 1000L;

    private final StubServer s;
    /** accountTicket -> account, from validationBy* (identity checks before sensitive changes). */
    private final Map<String, Session> tickets = new ConcurrentHashMap<>();
    private final Map<String, Qr> qrCodes = new ConcurrentHashMap<>();

    /** QrCodeResponse.state: 0 new, 1 scanned, 2 confirmed (the showing side then logs in with the code). */
    private static final class Qr {
        final String code;
        final long expireTime;
        int state;
        String accountId;

        Qr(String code, long expireTime) {
            this.code = code;
            this.expireTime = expireTime;
        }
    }

    AccountApi(StubServer s) {
        this.s = s;
    }

    boolean handle(Call c) throws IOException {
        if (!c.path.startsWith("/aas/")) return false;
        s.checkSign(c);
        JsonObject o = c.obj();
        switch (c.method + " " + c.path) {
            case "POST /aas/sendSmsCode", "POST /aas/v1/account/sendChangePhoneNumSmsCode" -> {
                s.sendCode(str(o, "phoneNum"), str(o, "verifyCodeScene"));
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/sendEmailVerifyCode" -> {
                s.sendCode(str(o, "email"), str(o, "scene"));
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/sendValidationSmsCode" -> {
                Account a = s.requireAccount(c);
                s.sendCode(a.phone, str(o, "verifyCodeScene"));
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/sendValidationEmailCodeByScene", "POST /aas/sendEmailCode" -> {
                Account a = s.requireAccount(c);
                s.sendCode(a.email, str(o, "verifyCodeScene"));
                s.ok(c, c.path.equals("/aas/sendEmailCode") ? new com.google.gson.JsonPrimitive(a.email) : JsonNull.INSTANCE);
            }
            case "POST /aas/register" -> register(c, o);
            case "POST /aas/login" -> login(c, o);
            case "GET /aas/logout" -> {
                String t = c.token();
                Session sess = t == null ? null : s.tokens.remove(t);
                if (sess != null) s.refreshTokens.remove(sess.pair);
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/resetPassword" -> {
                String phone = str(o, "phoneNum");
                String email = str(o, "email");
                String target = phone != null && !phone.isEmpty() ? phone : email;
                s.useCode(target, phone != null && !phone.isEmpty() ? str(o, "smsCode") : str(o, "verifyCode"));
                Account a = s.findAccount(target);
                if (a == null) throw new StubError(BAD_REQUEST, "no account for " + target);
                a.passwordHash = StubServer.hashPassword(requirePassword(str(o, "password")));
                s.revokeAccount(a.id);
                s.ok(c, JsonNull.INSTANCE);
            }
            case "GET /aas/captchaImage" -> s.ok(c, captcha());
            case "GET /aas/openPlatforms" -> s.ok(c, new JsonArray()); // no third-party sign-in on this machine
            case "POST /aas/v1/account/validationByPassword" -> {
                Account a = s.requireAccount(c);
                String pw = str(o, "password");
                if (a.passwordHash == null || pw == null || !a.passwordHash.equals(StubServer.hashPassword(pw))) {
                    throw new StubError(BAD_REQUEST, "password is wrong");
                }
                s.ok(c, ticket(a));
            }
            case "POST /aas/v1/account/validationByPhoneNum" -> {
                Account a = s.requireAccount(c);
                s.useCode(a.phone, str(o, "smsCode"));
                s.ok(c, ticket(a));
            }
            case "POST /aas/v1/account/validationByEmail" -> {
                Account a = s.requireAccount(c);
                s.useCode(a.email, str(o, "verifyCode"));
                s.ok(c, ticket(a));
            }
            case "POST /aas/v1/account/changePassword" -> {
                String pw = requirePassword(str(o, "newPwd"));
                Account a = byTicket(c, o);
                a.passwordHash = StubServer.hashPassword(pw);
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/changePhoneNum" -> {
                Account a = byTicket(c, o);
                String phone = str(o, "phoneNum");
                s.useCode(phone, str(o, "smsCode"));
                if (s.findAccount(phone) != null) throw new StubError(BAD_REQUEST, "phone number already in use");
                a.phone = phone;
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/changeEmail" -> {
                Account a = byTicket(c, o);
                String email = str(o, "email");
                s.useCode(email, str(o, "verifyCode"));
                if (s.findAccount(email) != null) throw new StubError(BAD_REQUEST, "email already in use");
                a.email = email;
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/logoff" -> {
                Account a = byTicket(c, o);
                s.accounts.remove(a.id);
                s.revokeAccount(a.id);
                s.log("account " + a.id + " deleted");
                s.ok(c, JsonNull.INSTANCE);
            }
            case "GET /aas/v1/account/detail" -> s.ok(c, userInfo(c, s.requireAccount(c)));
            case "POST /aas/v1/account/detail" -> {
                Account a = s.requireAccount(c);
                if (o.has("gender") && !o.get("gender").isJsonNull()) a.gender = o.get("gender").getAsInt();
                if (str(o, "nickName") != null) a.nickname = str(o, "nickName");
                if (str(o, "birthday") != null) a.birthday = str(o, "birthday");
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/account/updateHeadIcon" -> {
                Account a = s.requireAccount(c);
                Call.Part file = c.parts().stream().filter(p -> p.filename != null).findFirst()
                    .orElseThrow(() -> new StubError(BAD_REQUEST, "no image part"));
                String key = "avatar/" + a.id + "/" + System.currentTimeMillis() + "-" + file.filename;
                s.blobs.put(key, file.data);
                a.avatar = "/oss/" + key;
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/loginCode/get" -> s.ok(c, qrJson(c, qrCodes.get(newQrCode())));
            case "POST /aas/v1/loginCode/check" -> s.ok(c, qrJson(c, liveQr(o)));
            case "POST /aas/v1/loginCode/scan" -> {
                Account a = s.requireAccount(c);
                Qr qr = liveQr(o);
                qr.state = 1;
                qr.accountId = a.id;
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/loginCode/confirm" -> {
                Account a = s.requireAccount(c);
                Qr qr = liveQr(o);
                if (qr.state != 1 || !a.id.equals(qr.accountId)) throw new StubError(BAD_REQUEST, "code was not scanned by this account");
                qr.state = 2;
                s.log("QR login code " + qr.code + " confirmed by account " + a.id);
                s.ok(c, JsonNull.INSTANCE);
            }
            case "POST /aas/v1/loginCode/cancel" -> {
                s.requireAccount(c);
                Qr qr = liveQr(o);
                qr.state = 0;
                qr.accountId = null;
                s.ok(c, JsonNull.INSTANCE);
            }
            default -> throw new StubError(StubServer.NOT_FOUND, "no such endpoint: " + c.method + " " + c.path);
        }
        return true;
    }

    /** VerifyCodeResponse: a 4-digit image code (also written to the log) as base64 PNG. */
    private JsonObject captcha() throws IOException {
        String text = String.format("%04d", s.random.nextInt(10000));
        String uuid = s.randomToken();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xF2F2F2));
        g.fillRect(0, 0, 96, 36);
        g.setColor(new java.awt.Color(0x203040));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(text, 14, 27);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        s.log("CAPTCHA " + text + " for uuid " + uuid);
        JsonObject r = new JsonObject();
        r.addProperty("uuid", uuid);
        r.addProperty("img", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        return r;
    }

    private static String requirePassword(String pw) {
        if (pw == null || pw.length() < 6) throw new StubError(BAD_REQUEST, "password must have at least 6 characters");
        return pw;
    }

    private void register(Call c, JsonObject o) throws IOException {
        String email = str(o, "email");
        s.useCode(email, str(o, "verifyCode"));
        if (s.findAccount(email) != null) throw new StubError(BAD_REQUEST, "email already registered");
        Account a = new Account(s.newId());
        a.email = email;
        a.passwordHash = StubServer.hashPassword(requirePassword(str(o, "password")));
        s.accounts.put(a.id, a);
        s.log("account " + a.id + " registered by email " + email);
        s.ok(c, loginResult(a));
    }

    /** /aas/login: the body's fields tell which LoginRequest it is (see LoginRequest.kt). */
    private void login(Call c, JsonObject o) throws IOException {
        int type = num(o, "credentialsType", -1);
        Account a;
        if (o.has("refreshToken")) { // VerifyToken, credentialsType 5
            Session sess = s.refreshTokens.remove(String.valueOf(str(o, "refreshToken")));
            if (sess == null || sess.expiresAt < System.currentTimeMillis()) throw new StubError(UNAUTHORIZED, "refresh token invalid or expired");
            s.tokens.remove(sess.pair);
            a = s.accounts.get(sess.accountId);
            if (a == null) throw new StubError(UNAUTHORIZED, "account no longer exists");
        } else if (o.has("phoneNum") && o.has("smsCode") && !o.has("ticket")) { // LoginByVerifyCode, 3
            String phone = str(o, "phoneNum");
            s.useCode(phone, str(o, "smsCode"));
            a = s.findAccount(phone);
            if (a == null) {
                a = new Account(s.newId());
                a.phone = phone;
                s.accounts.put(a.id, a);
                s.log("account " + a.id + " registered by phone " + phone);
            }
        } else if ((o.has("username") || o.has("email")) && o.has("password")) { // LoginByPassword, LoginByEmail
            String name = o.has("username") ? str(o, "username") : str(o, "email");
            a = s.findAccount(name);
            String pw = str(o, "password");
            if (a == null || a.passwordHash == null || pw == null || !a.passwordHash.equals(StubServer.hashPassword(pw))) {
                throw new StubError(BAD_REQUEST, "account or password is wrong");
            }
        } else if (o.has("authCode") && type == 10) { // LoginByQrCode
            Qr qr = qrCodes.get(String.valueOf(str(o, "authCode")));
            if (qr == null || qr.expireTime < System.currentTimeMillis()) throw new StubError(QR_CODE_EXPIRED, "QR code expired");
            if (qr.state != 2) throw new StubError(BAD_REQUEST, "QR code not confirmed");
            qrCodes.remove(qr.code);
            a = s.accounts.get(qr.accountId);
            if (a == null) throw new StubError(BAD_REQUEST, "account no longer exists");
        } else {
            throw new StubError(BAD_REQUEST, "credentials type " + type + " is not served by the local stand-in");
        }
        s.ok(c, loginResult(a));
    }

    private JsonObject loginResult(Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("dataType", DATA_TYPE_TOKEN);
        r.add("result", s.issueToken(a));
        return r;
    }

    private JsonElement ticket(Account a) {
        String t = s.randomToken();
        tickets.put(t, new Session(a.id, System.currentTimeMillis() + TICKET_TTL_MS, null));
        return new com.google.gson.JsonPrimitive(t);
    }

    private Account byTicket(Call c, JsonObject o) {
        Account a = s.requireAccount(c);
        Session t = tickets.remove(String.valueOf(str(o, "accountTicket")));
        if (t == null || t.expiresAt < System.currentTimeMillis() || !t.accountId.equals(a.id)) {
            throw new StubError(BAD_REQUEST, "account ticket invalid or expired");
        }
        return a;
    }

    String newQrCode() {
        String code = s.randomToken();
        qrCodes.put(code, new Qr(code, System.currentTimeMillis() + QR_TTL_MS));
        s.log("QR login code " + code + " created");
        return code;
    }

    private Qr liveQr(JsonObject o) {
        Qr qr = qrCodes.get(String.valueOf(str(o, "code")));
        if (qr == null || qr.expireTime < System.currentTimeMillis()) throw new StubError(QR_CODE_EXPIRED, "QR code expired");
        return qr;
    }

    private JsonObject qrJson(Call c, Qr qr) {
        JsonObject r = new JsonObject();
        r.addProperty("code", qr.code);
        r.addProperty("state", qr.state);
        r.addProperty("expireTime", qr.expireTime);
        JsonObject acc = new JsonObject();
        Account a = qr.accountId == null ? null : s.accounts.get(qr.accountId);
        acc.addProperty("nickName", a == null ? "" : a.nickname);
        acc.addProperty("headIconUrl", a == null ? "" : StubServer.url(c, a.avatar));
        r.add("account", acc);
        return r;
    }

    /** UserInfo's wire names. */
    private JsonObject userInfo(Call c, Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("headIconUrl", StubServer.url(c, a.avatar));
        u.addProperty("nickName", a.nickname);
        u.addProperty("gender", a.gender);
        u.addProperty("email", a.email);
        u.addProperty("phoneNum", a.phone);
        u.addProperty("hasPassword", a.passwordHash != null);
        u.addProperty("birthday", a.birthday);
        u.add("bindOpenPlatforms", new JsonArray());
        u.addProperty("accountId", a.id);
        return u;
    }
}
