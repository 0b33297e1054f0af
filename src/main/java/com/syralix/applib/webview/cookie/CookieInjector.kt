/*
 * Writes the SDK's configured cookies into the shared WebView CookieManager for a page URL. It can
 * also overwrite the token-flagged cookies with a new token, or expire them. Each public entry
 * point checks its input, then launches a coroutine on the main dispatcher. That coroutine writes
 * cookies one at a time through setCookieAwait, flushes on the IO dispatcher, then calls onReady
 * or onFailure. Every write derives path and domain from the URL the same way, so later writes
 * replace earlier ones.
 */
package com.syralix.applib.webview.cookie

import android.net.Uri
import android.webkit.CookieManager
import com.syralix.applib.webview.WebViewSdk
import com.syralix.applib.webview.core.WebLog
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object CookieInjector {
    /**
     * Main.immediate skips re-dispatch when the caller is already on the main thread.
     * SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Default Max-Age in seconds: 2,592,000.
     */
    private const val MAX_AGE_30_DAYS = 30 * 24 * 60 * 60

    /**
     * 向 WebView 注入 Cookie
     * @param url 目标 URL
     * @param onFailure 失败回调
     * @param onReady 成功回调
     */
    @JvmOverloads
    fun inject(
        url: String?,
        onFailure: ((Throwable) -> Unit)? = null,
        onReady: (() -> Unit)? = null,
    ) {
        // Rejected input is still reported through the scope, so onFailure runs on the main
        // dispatcher like every other callback.
        if (url.isNullOrBlank()) {
            scope.launch {
                onFailure?.invoke(IllegalArgumentException("Cookie URL is blank"))
            }
            return
        }
        // 快速校验协议（避免无效注入）
        val scheme = try {
            Uri.parse(url).scheme?.lowercase()
        } catch (_: Throwable) {
            null
        }
        // Any non-http(s) URL, including one whose scheme parses as null, counts as success and
        // writes nothing.
        if (scheme != "http" && scheme != "https") {
            scope.launch {
                onReady?.invoke()
            }
            return
        }

        scope.launch {
            try {
                val start = System.nanoTime()
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)

                // 仅保留值非空的 Cookie
                val cookies = WebViewSdk.cookies.mapNotNull {
                    // Cookies whose value is null or empty are skipped and left out of the logged
                    // count.
                    val value = it.value()?.takeIf { v -> v.isNotEmpty() } ?: return@mapNotNull null
                    it.name to value
                }

                // 异步顺序写入，每个完成后再写下一个
                for ((name, value) in cookies) {
                    setCookieAwait(cookieManager, url, name, value)
                }

                flushOnIo(cookieManager)
                val costMs = (System.nanoTime() - start) / 1_000_000
                WebLog.debug("CookieInjector inject count=${cookies.size} success=true costMs=$costMs")
                onReady?.invoke()
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine ends cancelled instead of reporting a
                // failure.
                if (e is CancellationException) throw e
                onFailure?.invoke(e)
            }
        }
    }

    @JvmOverloads
    fun updateTokenCookies(
        url: String?,
        token: String,
        onFailure: ((Throwable) -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        if (url.isNullOrBlank() || token.isBlank()) {
            scope.launch {
                onFailure?.invoke(IllegalArgumentException("Cookie URL or token is blank"))
            }
            return
        }
        scope.launch {
            try {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Every token-flagged name gets the same token. If no names are flagged, onReady
                // still runs after the flush.
                for (name in tokenCookieNames()) {
                    setCookieAwait(cookieManager, url, name, token)
                }
                flushOnIo(cookieManager)
                onReady?.invoke()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                onFailure?.invoke(e)
            }
        }
    }

    fun tokenCookieNames(): List<String> {
        return WebViewSdk.cookies
            .filter { it.isToken }
            .map { it.name }
    }

    @JvmOverloads
    fun clearAuthCookies(
        url: String?,
        onFailure: ((Throwable) -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        if (url.isNullOrBlank()) {
            scope.launch {
                onFailure?.invoke(IllegalArgumentException("Cookie URL is blank"))
            }
            return
        }
        scope.launch {
            try {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                for (name in tokenCookieNames()) {
                    // An empty value with Max-Age=0 expires the cookie. This works only because
                    // domain and path match the earlier writes.
                    setCookieAwait(cookieManager, url, name, "", maxAge = 0)
                }
                flushOnIo(cookieManager)
                onReady?.invoke()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                onFailure?.invoke(e)
            }
        }
    }

    private suspend fun setCookieAwait(
        cookieManager: CookieManager,
        url: String,
        name: String,
        value: String,
        maxAge: Int = MAX_AGE_30_DAYS
    ) {
        val domain = cookieDomain(url)
        // The Secure attribute is added only for https URLs.
        val secure = url.startsWith("https://")
        val cookieString = buildString {
            append("$name=$value")
            append("; path=/")
            if (domain.isNotEmpty()) {
                append("; domain=$domain")
            }
            append("; Max-Age=$maxAge")
            if (secure) {
                append("; Secure")
            }
        }
        // Turns the callback API into a suspension. The isActive checks avoid resuming a cancelled
        // continuation, and the catch covers setCookie throwing synchronously.
        suspendCancellableCoroutine<Unit> { cont ->
            try {
                cookieManager.setCookie(url, cookieString) { ok ->
                    if (ok) {
                        if (cont.isActive) cont.resume(Unit)
                    } else {
                        if (cont.isActive) {
                            cont.resumeWithException(IllegalStateException("Cookie write failed"))
                            return@setCookie
                        }
                    }
                }
            } catch (t: Throwable) {
                if (cont.isActive) cont.resumeWithException(t)
            }
        }
    }

    private suspend fun flushOnIo(cookieManager: CookieManager) {
        // Flush touches persistent storage, so it runs off the main thread.
        withContext(Dispatchers.IO) {
            cookieManager.flush()
        }
    }

    private fun cookieDomain(url: String): String {
        return try {
            val uri = Uri.parse(url)
            // An empty result omits the domain attribute, so the cookie is host-only.
            val host = uri.host ?: return ""

            // IP 地址处理（避免生成 .127.0 这类无效域名）
            if (isIpAddress(host) || host == "localhost") {
                return host
            }

            // 主域名处理（如 api.example.com -> .example.com）
            val parts = host.split(".")
            // Only the first label is dropped. So api.example.com and example.com both give
            // .example.com, while a.b.example.com gives .b.example.com.
            if (parts.size >= 3) {
                "." + parts.drop(1).joinToString(".")
            } else {
                ".$host"
            }
        } catch (_: Exception) {
            ""
        }
    }

    private fun isIpAddress(host: String): Boolean {
        val parts = host.split(".")
        if (parts.size != 4) return false
        for (p in parts) {
            val value = p.toIntOrNull() ?: return false
            if (value !in 0..255) return false
        }
        return true
    }
}
