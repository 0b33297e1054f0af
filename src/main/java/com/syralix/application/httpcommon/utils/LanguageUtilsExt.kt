/*
 * Turns the app's language choice into a locale code string. A stored selection index takes
 * precedence; otherwise the receiver Locale's language and country decide. Any unrecognized value
 * falls back to zh_CN.
 */
package com.syralix.application.httpcommon.utils

import com.blankj.utilcode.util.LanguageUtils
import com.syralix.application.common.util.SPUtils
import java.util.Locale

/**
 * 将语言转换为接口对应的语言
 */
fun Locale.toAppLanguage(): String {
    val languageValue = SPUtils.getInstance("").selectLanguage
    // A stored -1 skips the index table and falls through to the Locale; any other value outside 0
    // to 10 gives zh_CN, e.g. 11 gives zh_CN.
    if (languageValue != -1) {
        return when (languageValue) {
            0 -> "zh_CN"
            1 -> "zh_TW"
            2 -> "en_US"
            3 -> "fr_FR"
            4 -> "de_DE"
            5 -> "it_IT"
            6 -> "es_ES"
            7 -> "pt-PT" //葡萄牙
            8 -> "ja_JP"
            9 -> "ru_RU"
            10 -> "ko_KR"
            else -> "zh_CN"
        }
    }
    return when {
        // Traditional Chinese is chosen for TW or HK, or for any tag containing Hant, e.g.
        // zh-Hant-SG gives zh_TW; other zh locales give zh_CN.
        language == "zh" -> if (this.country == "TW" || this.country == "HK"
            || this.toLanguageTag().contains("Hant")
        ) "zh_TW" else "zh_CN"
        language == "en" -> "en_US"
        language == "fr" -> "fr_FR"
        language == "de" -> "de_DE"
        language == "it" -> "it_IT"
        language == "es" -> "es_ES"
        // pl_PL is reachable only through the Locale, because the stored index table has no Polish
        // entry.
        language == "pl" -> "pl_PL" // 波兰
        language == "ja" -> "ja_JP"
        language == "ko" -> "ko_KR"
        language == "ru" -> "ru_RU"
        // Brazil gives pt-BR; every other Portuguese country gives pt-PT.
        language == "pt" -> if (this.country == "BR") "pt-BR" else "pt-PT"
        else -> "zh_CN"
    }
}

/**
 * 获取当前语言
 */
fun getAppLanguage(): String = (LanguageUtils.getAppContextLanguage()).toAppLanguage()
