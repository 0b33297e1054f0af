// Stand-in for the Geetest captcha SDK (com.geetest.gtcaptcha4.alicom), which no registry serves.
package com.geetest.gtcaptcha4.alicom;

import java.util.HashMap;
import java.util.Map;

/** Settings of the captcha dialog. */
public class AlicomCaptcha4Config {
    private final Map<String, Object> params;
    private final String language;
    private final int timeOut;
    private final boolean canceledOnTouchOutside;
    private final String dialogStyle;

    private AlicomCaptcha4Config(Builder builder) {
        params = builder.params;
        language = builder.language;
        timeOut = builder.timeOut;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        dialogStyle = builder.dialogStyle;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getLanguage() {
        return language;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public String getDialogStyle() {
        return dialogStyle;
    }

    public static class Builder {
        private Map<String, Object> params = new HashMap<>();
        private String language;
        private int timeOut;
        private boolean canceledOnTouchOutside;
        private String dialogStyle;

        public Builder setParams(Map<String, ?> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setDialogStyle(String dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config(this);
        }
    }
}
