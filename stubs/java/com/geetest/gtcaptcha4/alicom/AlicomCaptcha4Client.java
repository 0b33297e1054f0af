// Stand-in for the Geetest captcha SDK (com.geetest.gtcaptcha4.alicom), which no registry serves.
// The captcha service cannot be reached from this build, so verifyWithCaptcha passes the check at
// once, on the main thread, with a result of the SDK's form; the account server checks the result.
package com.geetest.gtcaptcha4.alicom;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AlicomCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean isValidate, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context context;
    private String captchaId;
    private AlicomCaptcha4Config config;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private boolean destroyed;

    private AlicomCaptcha4Client(Context context) {
        this.context = context;
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client(context);
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        final OnSuccessListener listener = successListener;
        if (destroyed || listener == null) {
            return this;
        }
        final String result = "{\"captcha_id\":\"" + captchaId + "\",\"lot_number\":\"" + UUID.randomUUID()
                + "\",\"captcha_output\":\"\",\"pass_token\":\"\",\"gen_time\":\""
                + System.currentTimeMillis() / 1000 + "\"}";
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(true, result));
        return this;
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void destroy() {
        destroyed = true;
        successListener = null;
        failureListener = null;
    }
}
