package com.syralix.hollylanguagehelper;

import java.util.Locale;

/**
 * The locales of the languages the app offers.
 */
public final class LocaleContract {

    private LocaleContract() {}

    public static Locale getSimplifiedChineseLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static Locale getTraditionalChineseLocale() {
        return Locale.TRADITIONAL_CHINESE;
    }

    public static Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }

    public static Locale getFrenchLocale() {
        return Locale.FRENCH;
    }

    public static Locale getGermanLocale() {
        return Locale.GERMAN;
    }

    public static Locale getItalianLocale() {
        return Locale.ITALIAN;
    }

    public static Locale getSpainLocale() {
        return new Locale("es");
    }

    public static Locale getPortugalLocale() {
        return new Locale("pt");
    }

    public static Locale getJapaneseLocale() {
        return Locale.JAPANESE;
    }

    public static Locale getRussiaLocale() {
        return new Locale("ru");
    }

    public static Locale getKoreanLocale() {
        return Locale.KOREAN;
    }

    public static Locale getUkraineLocale() {
        return new Locale("uk");
    }
}
