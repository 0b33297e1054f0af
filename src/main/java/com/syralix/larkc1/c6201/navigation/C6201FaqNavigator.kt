/*
 * Builds FAQ links by appending env, region and language parameters to a given url, and opens them
 * in the app web view. Region is read once, at object init, from the main module's build flavor.
 * Env and language are read on each call, so a changed HTTP override or language setting shows up
 * in the next link.
 */
package com.syralix.larkc1.c6201.navigation

import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.http.HttpEnv
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.LogUtil

object C6201FaqNavigator {

    /**
     * Read by reflection from the FLAVOR field. With no build config it stays empty, which maps to
     * overseas.
     */
    private val region: String = Utils.mainModuleBuildConfig
        ?.run {
            javaClass.getField("FLAVOR").get(this) as String
        }
        ?: ""

    fun openFaq(url: String) {
        WebViewManager.go(buildFaqUrl(url))
    }

    fun buildFaqUrl(url: String): String {
        // The suffix starts with '&', so it only forms a valid query when url already contains
        // one.
        return (url + buildFaqSuffix()).also {
            LogUtil.i("C6201FaqNavigator") { "C6201FaqNavigator $it" }
        }
    }

    private fun buildFaqSuffix(): String {
        val env = getCurrentEnv()
        val region = if (region == "china") "cn" else "overseas"
        val language = mapToWebLanguage(
            SPUtils.getInstance("")
                .selectLanguage
        )
        return "&env=$env&region=$region&language=$language"
    }

    private fun getCurrentEnv(): String {
        // Overrides 0, 1 and 2 select product, test and pre. With no override, the first mode
        // equal to "prod" wins, otherwise product is used.
        return when (ServiceCreator.getHttpModeOverride()) {
            0 -> HttpEnv.PRODUCT.mode
            1 -> HttpEnv.TEST.mode
            2 -> HttpEnv.PRE.mode
            null -> {
                if (HttpEnv.TEST.mode == "prod") {
                    HttpEnv.TEST.mode
                } else if (HttpEnv.PRE.mode == "prod") {
                    HttpEnv.PRE.mode
                } else if (HttpEnv.PRODUCT.mode == "prod") {
                    HttpEnv.PRODUCT.mode
                } else {
                    HttpEnv.PRODUCT.mode
                }
            }
            else -> HttpEnv.PRODUCT.mode
        }
    }

    /**
     * Unknown indexes fall back to zh_CN; for example, 2 gives en_US.
     */
    private fun mapToWebLanguage(languageType: Int): String {
        return when (languageType) {
            0 -> "zh_CN"
            1 -> "zh_TW"
            2 -> "en_US"
            3 -> "fr_FR"
            4 -> "de_DE"
            5 -> "it_IT"
            6 -> "es_ES"
            7 -> "pt-PT"
            8 -> "ja_JP"
            9 -> "ru_RU"
            10 -> "ko_KR"
            11 -> "uk"
            else -> "zh_CN"
        }
    }
}
