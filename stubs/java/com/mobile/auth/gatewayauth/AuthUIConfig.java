// Stand-in for the number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/** The look of the SDK's login page: each setter records its value under its name without the "set". */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavColor(int value) { return put("navColor", value); }
        public Builder setNavText(String value) { return put("navText", value); }
        public Builder setNavTextColor(int value) { return put("navTextColor", value); }
        public Builder setNavTextSizeDp(int value) { return put("navTextSizeDp", value); }
        public Builder setNavReturnImgDrawable(Drawable value) { return put("navReturnImgDrawable", value); }
        public Builder setNavReturnImgWidth(int value) { return put("navReturnImgWidth", value); }
        public Builder setNavReturnImgHeight(int value) { return put("navReturnImgHeight", value); }
        public Builder setStatusBarColor(int value) { return put("statusBarColor", value); }
        public Builder setPageBackgroundDrawable(Drawable value) { return put("pageBackgroundDrawable", value); }
        public Builder setSloganHidden(boolean value) { return put("sloganHidden", value); }
        public Builder setSwitchAccHidden(boolean value) { return put("switchAccHidden", value); }
        public Builder setLightColor(boolean value) { return put("lightColor", value); }
        public Builder setLogoImgDrawable(Drawable value) { return put("logoImgDrawable", value); }
        public Builder setLogoScaleType(ImageView.ScaleType value) { return put("logoScaleType", value); }
        public Builder setLogoHeight(int value) { return put("logoHeight", value); }
        public Builder setLogoWidth(int value) { return put("logoWidth", value); }
        public Builder setLogoOffsetY(int value) { return put("logoOffsetY", value); }
        public Builder setNumberSizeDp(int value) { return put("numberSizeDp", value); }
        public Builder setNumberColor(int value) { return put("numberColor", value); }
        public Builder setNumFieldOffsetY(int value) { return put("numFieldOffsetY", value); }
        public Builder setLogBtnToastHidden(boolean value) { return put("logBtnToastHidden", value); }
        public Builder setLogBtnHeight(int value) { return put("logBtnHeight", value); }
        public Builder setLogBtnWidth(int value) { return put("logBtnWidth", value); }
        public Builder setLogBtnMarginLeftAndRight(int value) { return put("logBtnMarginLeftAndRight", value); }
        public Builder setLogBtnText(String value) { return put("logBtnText", value); }
        public Builder setLogBtnTextSizeDp(int value) { return put("logBtnTextSizeDp", value); }
        public Builder setLogBtnOffsetY(int value) { return put("logBtnOffsetY", value); }
        public Builder setLogBtnTextColor(int value) { return put("logBtnTextColor", value); }
        public Builder setLogBtnBackgroundDrawable(Drawable value) { return put("logBtnBackgroundDrawable", value); }
        public Builder setPrivacyBefore(String value) { return put("privacyBefore", value); }
        public Builder setPrivacyEnd(String value) { return put("privacyEnd", value); }
        public Builder setProtocolGravity(int value) { return put("protocolGravity", value); }
        public Builder setPrivacyTextSizeDp(int value) { return put("privacyTextSizeDp", value); }
        public Builder setVendorPrivacyPrefix(String value) { return put("vendorPrivacyPrefix", value); }
        public Builder setVendorPrivacySuffix(String value) { return put("vendorPrivacySuffix", value); }
        public Builder setCheckedImgDrawable(Drawable value) { return put("checkedImgDrawable", value); }
        public Builder setUncheckedImgDrawable(Drawable value) { return put("uncheckedImgDrawable", value); }
        public Builder setPrivacyOffsetY_B(int value) { return put("privacyOffsetY_B", value); }
        public Builder setProtocolAction(String value) { return put("protocolAction", value); }
        public Builder setPackageName(String value) { return put("packageName", value); }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", new int[]{baseColor, linkColor}); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
