/*
 * Reapplies the app's chosen language to each new application configuration, unless the app is set
 * to follow the system language.
 */
package com.syralix.hollylanguagehelper;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

final class ConfigurationObserver implements ComponentCallbacks {

    private final Application mApplication;

    /**
     * Each call registers one more observer instance, and nothing here ever unregisters it.
     */
    static void register(Application application) {
        application.registerComponentCallbacks(new ConfigurationObserver(application));
    }

    private ConfigurationObserver(Application application) {
        mApplication = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        // 判断当前是否为系统语言
        if (HollyLanguageHelper.isSystemLanguage(mApplication)) {
            return;
        }
        // The stored app language is applied to the incoming newConfig.
        LanguagesUtils.updateConfigurationChanged(mApplication, newConfig, HollyLanguageHelper.getAppLanguage(mApplication));
    }

    @Override
    public void onLowMemory() {

    }
}
