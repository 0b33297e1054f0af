/*
 * Builds the guide's FAQ preview page URL by appending a fixed position id, a terminal type and
 * the current language, server environment and build flavor as query parameters. Each call
 * refreshes the cached language, env, region and URL fields and logs them before returning the
 * URL.
 */
package com.syralix.larkc1.c6201.ui.guide.util

import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.http.HttpEnv
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.util.LogUtil

object DynamicH5ParamHelper {

    private const val TERMINAL_TYPE = "mini_moma_service"
    // The FAQ preview page, on the host of the guide's other FAQ links (WearGuideFragment, ConnectAccGuideFragment).
    private const val H5_PARAM_PREFIX =
        "https://res.guide.example/faqPreview/index.html?"
    private const val POSITION_ID: String = "p0002a"
    /**
     * These hold the values from the last getDynamicH5String call; every call overwrites them.
     */
    private var language: String = "zh_CN"
    private var region: String = "zh"
    private var env: String = "test"
    private var h5HttpUrl: String = ""

    /**
     * The declared exceptions come from the reflective read of the main module's FLAVOR field;
     * they reach the caller unhandled.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getDynamicH5String(): String {
        // 语言
        language = getAppLanguage()
        LogUtil.i("DynamicH5ParamHelper") { "LANGUAGE: $language" }
        // 环境
        env = getCurrentEnv()
        LogUtil.i("DynamicH5ParamHelper") { "ENV: $env" }

        // 服务区域（取主模块的 FLAVOR）
        region = Utils.mainModuleBuildConfig?.let { clazz ->
            clazz.javaClass.getField("FLAVOR").get(clazz) as String
        }.toString()
        LogUtil.i("DynamicH5ParamHelper") { "REGION: $region" }
        // The parameters follow the prefix in a fixed order: position, terminalType, language,
        // env, region.
        h5HttpUrl =
            "$H5_PARAM_PREFIX" + "position=" + POSITION_ID + "&terminalType=" + TERMINAL_TYPE + "&language=" + language + "&env=" + env + "&region=" + region
        LogUtil.i("DynamicH5ParamHelper") { "URL: $h5HttpUrl" }
        return h5HttpUrl
    }

    private fun getCurrentEnv(): String {
        // A set override wins: 1 gives the TEST mode, 2 gives PRE, and 0 or any other number gives
        // PRODUCT.
        val httpModeOverride = ServiceCreator.getHttpModeOverride()
        return if (httpModeOverride != null) {
            when (httpModeOverride) {
                1 -> HttpEnv.TEST.mode
                2 -> HttpEnv.PRE.mode
                0 -> HttpEnv.PRODUCT.mode
                else -> HttpEnv.PRODUCT.mode
            }
        } else {
            when ("prod") {
                HttpEnv.TEST.mode -> HttpEnv.TEST.mode
                HttpEnv.PRE.mode -> HttpEnv.PRE.mode
                HttpEnv.PRODUCT.mode -> HttpEnv.PRODUCT.mode
                else -> HttpEnv.PRODUCT.mode
            }
        }
    }
}
