package com.syralix.hollylanguagehelper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app language: a language chosen in the app is stored and applied to every context the
 * activities attach; with none stored the app follows the system language.
 */
public final class HollyLanguageHelper {

    private static final String PREFERENCE_NAME = "holly_language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_SCRIPT = "key_script";

    private HollyLanguageHelper() {}

    /**
     * Called once from the Application: applies the stored language and keeps it over system
     * configuration changes.
     */
    public static void init(Application application) {
        ConfigurationObserver.register(application);
        if (!isSystemLanguage(application)) {
            LanguagesUtils.updateLanguages(application.getResources(), getAppLanguage(application));
        }
    }

    /**
     * Wraps the base context of an activity so that its resources use the app language.
     */
    public static Context attach(Context context) {
        if (context == null || isSystemLanguage(context)) {
            return context;
        }
        return LanguagesUtils.attachLanguages(context, getAppLanguage(context));
    }

    /**
     * Stores and applies the app language; returns true when it differs from the one in use, that
     * is when the open screens must be recreated to show it.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale current = getAppLanguage(context);
        getPreferences(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_SCRIPT, locale.getScript())
                .apply();
        LanguagesUtils.updateLanguages(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            LanguagesUtils.updateLanguages(context.getApplicationContext().getResources(), locale);
        }
        return !current.equals(locale);
    }

    /**
     * The stored app language, or the system language when none is stored.
     */
    public static Locale getAppLanguage(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String language = preferences.getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return getSystemLanguage(context);
        }
        return new Locale.Builder()
                .setLanguage(language)
                .setRegion(preferences.getString(KEY_COUNTRY, ""))
                .setScript(preferences.getString(KEY_SCRIPT, ""))
                .build();
    }

    /**
     * Drops the stored language, so the app follows the system language again.
     */
    public static void clearAppLanguage(Context context) {
        getPreferences(context).edit().clear().apply();
        LanguagesUtils.updateLanguages(context.getResources(), getSystemLanguage(context));
    }

    /**
     * True when no app language is stored.
     */
    public static boolean isSystemLanguage(Context context) {
        return TextUtils.isEmpty(getPreferences(context).getString(KEY_LANGUAGE, ""));
    }

    /**
     * The language of the device, whatever the app language is.
     */
    public static Locale getSystemLanguage(Context context) {
        return LanguagesUtils.getLocale(Resources.getSystem().getConfiguration());
    }

    private static SharedPreferences getPreferences(Context context) {
        Context application = context.getApplicationContext();
        return (application != null ? application : context).getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
