/*
 * Opens FAQ pages for the guide. gotoH5Information appends env, region and language query
 * parameters to the given URL. Web and file URLs then go to the in-app web screen through ARouter,
 * and any other scheme goes to the system as a view intent.
 */
package com.syralix.larkc1.c6201.ui.guide.util

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.syralix.application.httpcommon.http.HttpEnv
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.application.httpcommon.utils.getAppLanguage

/**
 * 引导流程里统一的 H5 跳转入口，处理参数拼接与路由。
 */
object GuideH5Navigator {

    private const val WEB_VIEW_PARAM_URL = "WebViewManager.PARAM_URL"

    fun gotoH5Information(url: String) {
        // The suffix starts with "&", so the URL passed in should already contain a query string.
        navigate(url + faqSuffix())
    }

    private fun navigate(url: String) {
        if (url.isEmpty()) return
        // Only the prefix is checked, so both http and https go to the route "/ui/web", with the
        // URL under WEB_VIEW_PARAM_URL.
        if (url.startsWith("http") || url.startsWith("file")) {
            ARouter.getInstance()
                .build("/ui/web")
                .withString(WEB_VIEW_PARAM_URL, url)
                .navigation()
        } else {
            runCatching {
                val execIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK is needed because the intent starts from the application context
                    // rather than an activity; runCatching drops failures such as no app handling
                    // the URI.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                Utils.getApp().startActivity(execIntent)
            }
        }
    }

    /**
     * 拼接 FAQ 附加参数（环境、区域、语言）。
     */
    private fun faqSuffix(): String {
        val flavor = com.syralix.application.common.util.Utils.mainModuleBuildConfig?.let { clazz ->
            clazz.javaClass.getField("FLAVOR").get(clazz) as String
        }.toString()
        // The flavor maps to one of two regions: "china" gives "zh", and every other value gives
        // "overseas".
        val region = if (flavor == "china") "zh" else "overseas"
        val language = getAppLanguage()
        val env = getCurrentEnv()
        return "&env=$env&region=$region&language=$language"
    }

    private fun getCurrentEnv(): String {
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
