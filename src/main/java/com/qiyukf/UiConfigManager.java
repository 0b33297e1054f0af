/*
 * Holds the theme configuration and applies its colours to view backgrounds when the theme is
 * enabled, meaning an enable status of 1. init starts a TemplateFetchTask whose result goes to a
 * UiConfigResultHandler with the caller's callback. Until something sets themeConfig,
 * getThemeConfig creates an empty ThemeConfig on first access.
 */
package com.qiyukf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.UICustomization;

public class UiConfigManager {
    private static UiConfigManager instance;
    ThemeConfig themeConfig;

    private UiConfigManager() {
    }

    public static UiConfigManager getInstance() {
        if (instance == null) {
            instance = new UiConfigManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return getThemeConfig().getEnableStatus() == 1;
    }

    /**
     * A non-zero left or right link colour in UICustomization overrides the theme, so the method
     * returns false. Otherwise the result follows isEnabled.
     */
    public boolean usesDefaultLinkColor() {
        UICustomization uiCustomization = SessionManager.getOptions().uiCustomization;
        if (uiCustomization != null && (uiCustomization.hyperLinkColorLeft != 0 || uiCustomization.hyperLinkColorRight != 0)) {
            return false;
        }
        return isEnabled();
    }

    public void init(RequestCallbackWrapper<Boolean> requestCallbackWrapper) {
        AbsUnicornLog.i("UIConfigManager", "is init...");
        // The callback is passed to the handler wrapped in a one-element array.
        RequestCallbackWrapper[] requestCallbackWrapperArr = {requestCallbackWrapper};
        new TemplateFetchTask(this, "Unicorn-HTTP", new UiConfigResultHandler(this, requestCallbackWrapperArr)).execute(new Void[0]);
    }

    public void applyPrimaryTint(View view) {
        if (!isEnabled() || view.getBackground() == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for an unparsable colour string. SRC_IN
        // paints the colour only where the drawable is drawn, keeping its shape and alpha.
        view.getBackground().setColorFilter(Color.parseColor(getInstance().getThemeConfig().getPrimaryStyle().getColor()), PorterDuff.Mode.SRC_IN);
    }

    public void applySecondaryTint(View view) {
        if (!isEnabled() || view.getBackground() == null) {
            return;
        }
        view.getBackground().setColorFilter(Color.parseColor(getInstance().getThemeConfig().getSecondaryColor()), PorterDuff.Mode.SRC_IN);
    }

    public ThemeConfig getThemeConfig() {
        if (this.themeConfig == null) {
            this.themeConfig = new ThemeConfig();
        }
        return this.themeConfig;
    }
}
