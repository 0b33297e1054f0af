/*
 * Routes an incoming URL to the right viewer. go(WebViewLaunchConfig) drops empty URLs, turns
 * direct video links into an inline HTML page, hands other non-http/file schemes to the system as
 * an ACTION_VIEW intent, and sends http/file links to the "/ui/web" route through ARouter. Before
 * navigation, buildUrlWithWebConfig adds the hideHeader query when the config asks for it, and the
 * config travels in a Bundle. On the receiving side, resolveLaunchConfig reads the config back
 * from an Intent, falling back to the PARAM_URL string extra.
 */
package com.syralix.larkc1.widget

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.URLUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.syralix.larkc1.WebViewLaunchConfig
import java.util.Locale
import org.json.JSONObject

/**
 * 统一处理外部入口 URL。
 */
 class WebViewManager {

    companion object {

        /**
         * Intent extra key for a bare URL string, read by resolveLaunchConfig when no serialized
         * config is present.
         */
        const val PARAM_URL = "WebViewManager.PARAM_URL"


        /**
         * 常见视频直链扩展名，命中时转成 Web 承载页播放。
         */
        private val VIDEO_EXTENSIONS = setOf(
            "mp4",
            "m4v",
            "mov",
            "webm",
            "mkv",
            "avi",
            "3gp",
            "3gpp",
            "m3u8",
        )

        /**
         * hideHeader 由 H5 本身识别，这里只负责补上查询参数，避免重复拼接。
         */
        private const val HIDE_HEADER_QUERY = "hideHeader=1"
        /**
         * Matches hideHeader= only after ? or &, anywhere in the URL including after a #. An
         * existing parameter such as ?hideHeader=0 is therefore left as it is instead of being
         * added a second time.
         */
        private val HIDE_HEADER_QUERY_REGEX = Regex("[?&]hideHeader=")

        private const val TAG = "WebViewManager"

        @JvmStatic
        fun go(
            config: WebViewLaunchConfig
        ) {
            val url = config.url
            // An empty URL opens nothing.
            if (url.length == 0) {
                return
            }

            // This check runs before the scheme test. A content: link whose name ends in .mp4
            // plays in the app, while a content: link to anything else goes to the external intent
            // branch below.
            if (isDirectVideoUrl(url)) {
                // 视频链接在应用内 Web 页播放。
                getWebViewUrl(
                    config.copy(
                        buildVideoWebViewUrl(url),
                        false,
                        false,
                        false,
                    )
                )
                return
            }

            // startsWith("http") also accepts https; a link such as tel:123 or a custom scheme
            // falls into this branch.
            if (!url.startsWith("http") && !url.startsWith("file")) {
                // 非 http/file 进入系统会话分发，统一交给外部应用处理。
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    // The activity is started from the application context returned by
                    // Utils.getApp(), which needs FLAG_ACTIVITY_NEW_TASK. A scheme that no
                    // installed app handles throws, and the catch only prints the stack trace.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Utils.getApp().startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                getWebViewUrl(config)
            }
        }

        @JvmStatic
        fun go(url: String) {
            // Wraps a bare URL in a config built with the builder's defaults.
            go(
                WebViewLaunchConfig.Builder(url).build()
            )
        }

        @JvmStatic
        fun goAfterSales(url: String) {
            // 售后页需要 Token，用户取消登录时结束页面。
            go(
                WebViewLaunchConfig.Builder(url)
                    .requireAccessToken(true)
                    .finishOnLoginCancel(true)
                    .build()
            )
        }

        private fun getWebViewUrl(
            config: WebViewLaunchConfig
        ) {
            // H5 内头部由 hideHeader 查询参数控制。
            val s = buildUrlWithWebConfig(config)
            // The URL, possibly with hideHeader added, replaces the config's url, and the rest of
            // the config is copied unchanged before toBundle.
            val bundle: Bundle = config.copy(url = s?:"").toBundle()
            ARouter.getInstance()
                .build("/ui/web")
                .with(bundle)
                .navigation()
        }

        fun resolveLaunchConfig(intent: Intent): WebViewLaunchConfig {
            // 统一兼容结构化配置和旧 URL 参数。
            val config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ 使用带 Class 版本读取。
                intent.getSerializableExtra(
                    "WebViewActivity.PARAM_LAUNCH_CONFIG",
                    WebViewLaunchConfig::class.java
                )
            } else {
                // Android 12 及以下系统只能使用旧版读取方式，警告在这里集中抑制。
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("WebViewActivity.PARAM_LAUNCH_CONFIG") as? WebViewLaunchConfig
            }
            // A missing extra, or one that is not a WebViewLaunchConfig, yields null here. The
            // legacy PARAM_URL string is then used, or an empty URL when that extra is absent too.
            val launchConfig = config ?: WebViewLaunchConfig.Builder(
                intent.getStringExtra(PARAM_URL).orEmpty()
            ).build()
            return launchConfig
        }

        fun buildUrlWithWebConfig(config: WebViewLaunchConfig): String {
            // 是否隐藏头部交给 H5 自己处理。
            val url = config.url
            // When hideH5InnerHeader is false the URL is returned untouched.
            if (config.hideH5InnerHeader) {
                return appendHideHeaderIfAbsent(url)
            }
            return url

        }

        /**
         * 只有配置要求隐藏 H5 内头部时才追加 hideHeader，需兼容 Hash 模式。
         */
        private fun appendHideHeaderIfAbsent(url: String): String {
            if (HIDE_HEADER_QUERY_REGEX.containsMatchIn(url)) {
                return url
            }
            // Worked cases: x/p becomes x/p?hideHeader=1, and x/p?a=1 becomes
            // x/p?a=1&hideHeader=1. x?a=1#/home becomes x?a=1#/home?hideHeader=1, because only the
            // part after the first # is checked for a ?.
            val hashIndex = url.indexOf('#')
            return if (hashIndex < 0) {
                // 普通路由模式：直接把参数拼在目标 URL 末尾。
                url + if (url.contains("?")) "&$HIDE_HEADER_QUERY" else "?$HIDE_HEADER_QUERY"
            } else {
                // Hash 模式：只处理 # 后面的目标地址，避免影响页面入口。
                val prefix = url.substring(0, hashIndex + 1)
                // The prefix keeps the # itself, and everything after the first # is treated as
                // the target.
                val hashTarget = url.substring(hashIndex + 1)
                prefix + hashTarget + if (hashTarget.contains("?")) "&$HIDE_HEADER_QUERY" else "?$HIDE_HEADER_QUERY"
            }
        }

        /**
         * 这里只做轻量识别，不主动探测远端内容，避免外部入口卡在网络请求上。
         */
        private fun isDirectVideoUrl(url: String): Boolean {
            // A parse failure returns false instead of throwing.
            val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
            val scheme = uri.scheme?.lowercase(Locale.US).orEmpty()
            // Schemes are compared in lowercase, so HTTP and Http pass too; other schemes are
            // never treated as video.
            if (scheme !in setOf("http", "https", "file", "content")) {
                return false
            }
            val fileName = URLUtil.guessFileName(url, null, null)!!
            // Takes the text after the last dot, or an empty string if there is none. A name like
            // clip.MP4 gives mp4, which is a match, while a name with no dot never matches.
            val extension = fileName.substringAfterLast('.', "").lowercase(Locale.US)
            return extension in VIDEO_EXTENSIONS
        }

        /**
         * 用内联 HTML5 video 承载直链，兼容 mp4、mov 等常见格式；具体编码格式仍取决于系统 WebView。
         */
        private fun buildVideoWebViewUrl(videoUrl: String): String {
            // The URL enters the script through JSONObject.quote. It wraps the URL in double
            // quotes and escapes characters such as quotes and backslashes, so the URL stays one
            // JavaScript string literal.
            val html = """
                <!doctype html>
                <html>
                <head>
                    <meta charset="utf-8">
                    <meta name="viewport" content="width=device-width, initial-scale=1, viewport-fit=cover">
                    <style>
                        html, body {
                            margin: 0;
                            width: 100%;
                            height: 100%;
                            background: #000;
                            overflow: hidden;
                        }
                        body {
                            display: flex;
                            align-items: center;
                            justify-content: center;
                        }
                        video {
                            width: 100vw;
                            height: 100vh;
                            background: #000;
                            object-fit: contain;
                        }
                    </style>
                </head>
                <body>
                    <video id="video" controls autoplay playsinline webkit-playsinline preload="auto"></video>
                    <script>
                        (function() {
                            var video = document.getElementById('video');
                            video.src = ${JSONObject.quote(videoUrl)};
                            video.play().catch(function() {});
                        })();
                    </script>
                </body>
                </html>
            """.trimIndent()
            // Uri.encode percent-encodes the whole page so it can be carried in a data: URL. The
            // empty catch on play() swallows a rejected autoplay promise.
            return "data:text/html;charset=utf-8," + Uri.encode(html)
        }
    }

}
