// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
// One-click sign-in by the SIM's number needs the carrier's gateway, which this build cannot reach,
// so getLoginToken reports that the service is not available and the app offers its other ways in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The code sent with the failure: the number sign-in is not available on this device. */
    public static final String CODE_NOT_AVAILABLE = "600024";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private String authSdkInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private boolean protocolChecked;
    private boolean expandCheckedScope;
    private boolean useDayLight;
    private final Reporter reporter = new Reporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }

        public boolean isLoggerEnable() {
            return loggerEnable;
        }
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSdkInfo = info;
    }

    /** Answers on the main thread, as the SDK does, with the not-available failure. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onTokenFailed(
                "{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"number sign-in is not available\"}"));
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void setProtocolChecked(boolean checked) {
        protocolChecked = checked;
    }

    public boolean queryCheckBoxIsChecked() {
        return protocolChecked;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        expandCheckedScope = expand;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        useDayLight = dayLight;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    /** No login page is ever shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void userControlAuthPageCancel() {
    }
}
