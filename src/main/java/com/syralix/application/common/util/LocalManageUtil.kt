/*
 * Keeps the app's chosen language as an integer code in SPUtils.getInstance("") and applies the
 * matching Locale through HollyLanguageHelper. saveSelectLanguage stores the previous and new
 * codes first. It then reads the stored code back through getSetLanguageLocale, so the save must
 * come before the lookup. initCurrentSystemLanguage clears the app language and maps the system
 * locale's language to one of the codes. It then saves that code as a system-driven choice.
 */
package com.syralix.application.common.util

import android.content.Context
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import com.syralix.hollylanguagehelper.LocaleContract
import java.util.Locale

object LocalManageUtil {
    private const val TAG = "LocalManageUtil"

    /**
     * Matched by substring against the system locale's language tag, case-sensitively; for example
     * "zh-Hans-CN" matches CN_HANS. These are vars, so reassigning them changes which tags match.
     */
    var CN_HANS = "zh-Hans"
    var CN_HANT = "zh-Hant"

    /**
     * Codes written by saveLanguage and read back as selectLanguage; getSetLanguageLocale turns
     * each into a locale.
     */
    const val CN_SM = 0
    const val CN_TC = 1
    const val EN = 2
    const val FR = 3
    const val DE = 4
    const val IT = 5
    const val ES = 6
    const val PT = 7
    const val JA = 8
    const val RU = 9
    const val KO = 10
    const val UK = 11

    /**
     * Reads the stored code on each call instead of taking a parameter, so the result follows the
     * last saveLanguage call. Any code outside 0..11, such as -1 or 12, gives the English locale.
     */
    private fun getSetLanguageLocale(): Locale {
        when (SPUtils.getInstance("").selectLanguage) {
            CN_SM -> {
                return LocaleContract.getSimplifiedChineseLocale();
            }

            CN_TC -> {
                return LocaleContract.getTraditionalChineseLocale();
            }

            EN -> {
                return LocaleContract.getEnglishLocale();
            }

            FR -> {
                return LocaleContract.getFrenchLocale();
            }

            DE -> {
                return LocaleContract.getGermanLocale();
            }

            IT -> {
                return LocaleContract.getItalianLocale();
            }

            ES -> {
                return LocaleContract.getSpainLocale();
            }

            PT -> {
                return LocaleContract.getPortugalLocale();
            }

            JA -> {
                return LocaleContract.getJapaneseLocale();
            }

            RU -> {
                return LocaleContract.getRussiaLocale();
            }

            KO -> {
                return LocaleContract.getKoreanLocale();
            }

            UK -> {
                return LocaleContract.getUkraineLocale();
            }

            else ->
                return LocaleContract.getEnglishLocale();
        }
    }

    /**
     * Wraps the context in the app language that saveSelectLanguage stored.
     */
    fun setLocal(context: Context): Context = HollyLanguageHelper.attach(context)

    fun saveSelectLanguage(
        context: Context,
        select: Int,
        isSystemSet: Boolean
    ): Boolean {
        // A system-driven save sets the "first" token only when no token exists yet. A manual save
        // instead marks the language as set by the user.
        if (isSystemSet) {
            if (!SPUtils.getInstance("").isHasToken) {
                SPUtils.getInstance("").setToken("first")
            }
        } else {
            SPUtils.getInstance("").saveLanguageManuallySet()
        }
        // Copies the current code into the last-language slot before overwriting it. For example,
        // a switch from 2 to 8 leaves last = 2 and selected = 8.
        SPUtils.getInstance("").saveLastLanguage(SPUtils.getInstance("").selectLanguage)
        SPUtils.getInstance("").saveLanguage(select)
        // The locale comes from the code just saved, and the Boolean result is whatever
        // setAppLanguage returns.
        return HollyLanguageHelper.setAppLanguage(context, getSetLanguageLocale())
    }


    fun initCurrentSystemLanguage(context: Context) {
        // Clears the app language first, so later system-language reads are not masked by an
        // earlier choice.
        HollyLanguageHelper.clearAppLanguage(context)
        val systemlanguage = HollyLanguageHelper.getSystemLanguage(context)
        // A language with no branch, such as "nl", saves nothing, and the stored code stays as it
        // was after the clear.
        when (HollyLanguageHelper.getSystemLanguage(context).language) {
            "en" -> {
                saveSelectLanguage(context, 2, true)
            }
            "fr" -> {
                saveSelectLanguage(context, 3, true)
            }
            "de" -> {
                saveSelectLanguage(context, 4, true)
            }
            "it" -> {
                saveSelectLanguage(context, 5, true)
            }
            "es" -> {
                saveSelectLanguage(context, 6, true)
            }
            "pt" -> {
                saveSelectLanguage(context, 7, true)
            }
            "ja" -> {
                saveSelectLanguage(context, 8, true)
            }
            "ru" -> {
                saveSelectLanguage(context, 9, true)
            }
            "ko" -> {
                saveSelectLanguage(context, 10, true)
            }
            "uk" -> {
                saveSelectLanguage(context, 11, true)
            }
            "zh" -> {
                // The script in the tag is checked before the country. So "zh-Hant-CN" gives
                // traditional and "zh-Hans-TW" gives simplified. With no script, only country CN
                // gives simplified; for example, zh-TW or zh-HK gives traditional.
                if (systemlanguage.toLanguageTag().contains(CN_HANS)) {
                    saveSelectLanguage(context, CN_SM, true)
                } else if (systemlanguage.toLanguageTag().contains(CN_HANT)) {
                    saveSelectLanguage(context, CN_TC, true)
                } else {
                    if (systemlanguage.country == "CN") {
                        saveSelectLanguage(context, CN_SM, true)
                    } else {
                        saveSelectLanguage(context, CN_TC, true)
                    }
                }
            }
        }
    }
}
