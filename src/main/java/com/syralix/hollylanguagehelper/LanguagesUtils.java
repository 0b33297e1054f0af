package com.syralix.hollylanguagehelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Reads and writes the locale of a configuration and applies it to resources and contexts.
 */
final class LanguagesUtils {

    private LanguagesUtils() {}

    static Locale getLocale(Configuration config) {
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    static void setLocale(Configuration config, Locale locale) {
        config.setLocales(new LocaleList(locale));
    }

    /**
     * A context whose resources use the given locale.
     */
    static Context attachLanguages(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Switches the given resources (and the default locale) to the locale.
     */
    @SuppressWarnings("deprecation")
    static void updateLanguages(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (locale.equals(getLocale(config))) {
            return;
        }
        setLocale(config, locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Called when the system configuration changed: puts the app's locale back into it and into the
     * application's resources.
     */
    static void updateConfigurationChanged(Context context, Configuration newConfig, Locale appLanguage) {
        Configuration config = new Configuration(newConfig);
        setLocale(config, appLanguage);
        Locale.setDefault(appLanguage);
        updateLanguages(context.getResources(), appLanguage);
        newConfig.setTo(config);
    }
}
