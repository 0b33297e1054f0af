/*
 * Keeps the app's display language in step with an integer choice stored through SPUtils.
 * saveSelectLanguage stores a choice and then applies it in two ways. setLocal builds a new
 * configured Context, which callers must use in place of the old one. setApplicationLanguage
 * changes the application Resources in place. saveCurrentSystemLanguage maps the device's first
 * locale to one of the integer codes. onConfigurationChanged records the system locale and then
 * re-applies the stored choice. Every apply overwrites the process-wide default Locale.
 */
package com.ralvimex.feedlibrary.httpcommon.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.util.Log
import com.ralvimex.feedlibrary.SPUtils
import java.util.Locale

object LocalManageUtil {

    private const val TAG = "LocalManageUtil"

    /**
     * 简体 中文
     */
    const val CN_SM: Int = 0

    /**
     * 繁体 中文
     */
    const val CN_TC: Int = 1

    /**
     * 英文
     */
    const val EN: Int = 2

    /**
     * 法语
     */
    const val FR: Int = 3

    /**
     * 德语
     */
    const val DE: Int = 4

    /**
     * 意大利语
     */
    const val IT: Int = 5

    /**
     * 西班牙语
     */
    const val ES: Int = 6

    /**
     * 葡萄牙语
     */
    const val PT: Int = 7

    /**
     * 日语
     */
    const val JA: Int = 8

    /**
     * 俄语
     */
    const val RU: Int = 9

    /**
     * 韩语
     */
    const val KO: Int = 10

    /**
     * 获取设置的语言类型
     */
    private fun getSetLanguageLocale(context: Context): Locale {
        // The cases match the code constants above by value, so those constants and these branches
        // must stay aligned. Any stored number outside 0..10 falls back to English. The context
        // parameter is not read.
        val selectedCountry = when (SPUtils.getInstance().selectLanguage) {
            0 -> Locale.CHINA
            1 -> Locale.TAIWAN
            2 -> Locale.ENGLISH
            3 -> Locale.FRENCH
            4 -> Locale.GERMAN
            5 -> Locale.ITALIAN
            // Locale lower-cases the language argument, so Locale("ES") has language "es" and no
            // country.
            6 -> Locale("ES")
            7 -> Locale("PT")
            8 -> Locale.JAPAN
            9 -> Locale("RU")
            10 -> Locale.KOREA
            else -> Locale.ENGLISH
        }
        return selectedCountry
    }


    /**
     * 保存选择语言的类型
     */
    fun saveSelectLanguage(context: Context, select: Int, isSystemSet: Boolean) {
        // Only the system-detected path from saveCurrentSystemLanguage passes true, and it sets
        // token to "first" before the language is saved.
        if (isSystemSet) {
            SPUtils.getInstance().token = "first"
        }

        SPUtils.getInstance().saveLanguage(select)
        // The Context returned by setLocal is discarded here, so this call only changes the
        // default Locale. The next call updates the application Resources.
        setLocal(context)
        setApplicationLanguage(context)
    }

    @JvmStatic
    fun setLocal(context: Context): Context = updateResources(context, getSetLanguageLocale(context))

    private fun updateResources(context: Context, locale: Locale): Context {
        var context = context
        // createConfigurationContext leaves the passed context unchanged. Copying the
        // configuration avoids mutating the one held by the shared Resources.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        context = context.createConfigurationContext(configuration)
        return context
    }

    /**
     * 设置应用语言类型
     */
    fun setApplicationLanguage(context: Context) {
        val resources = context.applicationContext.resources
        val metrics = resources.displayMetrics
        val configuration = resources.configuration
        val locale = getSetLanguageLocale(context)
        // Both the deprecated single locale field and the locale list are set. updateConfiguration
        // then pushes them into the application Resources that are already in use. The context
        // created on the line after the list is set is not kept.
        configuration.locale = locale
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        context.applicationContext.createConfigurationContext(configuration)
        Locale.setDefault(locale)
        resources.updateConfiguration(configuration, metrics)

    }

    /***
     * 获取系统的语言
     */
    private fun saveSystemCurrentLanguage(context: Context?) {
        // Takes the first entry of the device's default LocaleList. The context argument is not
        // used.
        val locale: Locale = LocaleList.getDefault()[0]

        Log.d(TAG, locale.language)
        SPUtils.getInstance().setSystemCurrentLocal(locale)
    }

    var CN_HANS: String = "zh-Hans" // 简体中文
    var CN_HANT: String = "zh-Hant" // 繁体中文

    /**
     * 系统配置变化时保存系统语言并重新应用语言
     */
    fun onConfigurationChanged(context: Context?) {
        saveSystemCurrentLanguage(context)
        // context!! throws NullPointerException on null, but only after the system locale has
        // already been saved.
        setLocal(context!!)
        setApplicationLanguage(context)
    }


    /**
     * 保存系统当前语言类型
     */
    fun saveCurrentSystemLanguage(context: Context) {
        val locale: Locale = LocaleList.getDefault()[0]
        // A language outside these cases leaves the stored choice unchanged and applies nothing.
        // For example, "zh-Hant-TW" contains "zh-Hant" and gives CN_TC.
        when (locale.language) {
            "zh" -> {
                if (locale.toLanguageTag().contains(CN_HANS)) {//中文—简体
                    saveSelectLanguage(context, CN_SM, true)
                } else if (locale.toLanguageTag().contains(CN_HANT)) {//中文—繁体
                    saveSelectLanguage(context, CN_TC, true)
                } else {
                    // Reached only when the tag names neither script. "zh-CN" has country CN and
                    // gives CN_SM, while "zh-HK" gives CN_TC.
                    if (locale.getCountry() == "CN")
                        saveSelectLanguage(context, CN_SM, true)
                    else
                        saveSelectLanguage(context, CN_TC, true)
                }
            }
            "en" -> {//英语
                saveSelectLanguage(context, EN, true)
            }
            "fr" -> {//法语
                saveSelectLanguage(context, FR, true)
            }
            "de" -> {//德语
                saveSelectLanguage(context, DE, true)
            }
            "it" -> {//意大利语
                saveSelectLanguage(context, IT, true)
            }
            "es" -> {//西班牙语
                saveSelectLanguage(context, ES, true)
            }
            "pt" -> {//葡萄牙语
                saveSelectLanguage(context, PT, true)
            }
            "ja" -> {//日语
                saveSelectLanguage(context, JA, true)
            }
            "ko" -> {//韩语
                saveSelectLanguage(context, KO, true)
            }
            "ru" -> {//俄语
                saveSelectLanguage(context, RU, true)
            }
        }
    }
}
