/*
 * Describes how a web-view screen is launched, as a serializable settings record built either
 * directly or through Builder, which starts from the same defaults and changes only the fields
 * whose setters are called. toBundle turns the finished record into Bundle extras. Builder setters
 * return the builder itself, so calls can be chained before build.
 */
package com.syralix.larkc1

import android.os.Bundle
import java.io.Serializable

/**
 * The defaults here match the Builder's initial field values, so a record made with only a URL
 * equals one built without calling any setter.
 */
data class WebViewLaunchConfig(
    val url: String,
    val requireAccessToken: Boolean = false,
    val finishOnLoginCancel: Boolean = false,
    val hideH5InnerHeader: Boolean = false,
    val webTheme: Int = THEME_DARK,
        val autoSignInToday: Boolean = false,
        val suppressTitleBarTitle: Boolean = false,
) : Serializable {
    /**
     * The whole record is stored under PARAM_LAUNCH_CONFIG, and the URL is also written alone
     * under its own string key, so a reader that looks only for that key still gets the address.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable(PARAM_LAUNCH_CONFIG, this@WebViewLaunchConfig)
        putString("WebViewManager.PARAM_URL", url)
    }

    companion object {
        const val PARAM_LAUNCH_CONFIG = "WebViewActivity.PARAM_LAUNCH_CONFIG"
        const val THEME_DARK = 0
        const val THEME_LIGHT = 1
    }

        class Builder(private val url: String) {
        private var requireAccessToken: Boolean = false
        private var finishOnLoginCancel: Boolean = false
        private var hideH5InnerHeader: Boolean = false
        private var webTheme: Int = THEME_DARK
        private var autoSignInToday: Boolean = false
        private var suppressTitleBarTitle: Boolean = false

        fun requireAccessToken(value: Boolean) = apply {
            requireAccessToken = value
        }

        fun finishOnLoginCancel(value: Boolean) = apply {
            finishOnLoginCancel = value
        }

        fun hideH5InnerHeader(value: Boolean) = apply {
            hideH5InnerHeader = value
        }

        /**
         * Only THEME_LIGHT and THEME_DARK are kept; any other value falls back to THEME_DARK, so
         * webTheme(5) stores 0.
         */
        fun webTheme(value: Int) = apply {
            webTheme = when (value) {
                THEME_LIGHT, THEME_DARK -> value
                else -> THEME_DARK
            }
        }

        fun lightTheme() = webTheme(THEME_LIGHT)

        fun darkTheme() = webTheme(THEME_DARK)

        fun autoSignInToday(value: Boolean) = apply {
            autoSignInToday = value
        }

            fun suppressTitleBarTitle(value: Boolean) = apply {
                suppressTitleBarTitle = value
            }

            /**
             * Arguments go by position, so their order must follow the constructor's parameters;
             * swapping two Booleans here would still compile but mix up the flags.
             */
            fun build(): WebViewLaunchConfig = WebViewLaunchConfig(
            url,
            requireAccessToken,
            finishOnLoginCancel,
            hideH5InnerHeader,
            webTheme,
                autoSignInToday,
                suppressTitleBarTitle,
        )
    }
}
