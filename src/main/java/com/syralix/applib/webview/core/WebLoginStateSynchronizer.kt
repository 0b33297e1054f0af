/*
 * Keeps a WebView's cookies and storage in line with whether WebViewSdk currently reports a
 * non-blank token cookie. syncOnResume reads that token. With one, it bumps a generation counter,
 * cancels or waits out any running clear, and hands the token to CookieInjector. Without one, it
 * launches a single clear coroutine unless the state is already clean or a clear is running. The
 * clear steps are bounded by timeouts and recheck login and generation between them, so a login
 * arriving mid-clear stops the clear. After destroy, no ready callback is invoked.
 */
package com.syralix.applib.webview.core

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebStorage
import android.webkit.WebView
import com.syralix.applib.webview.WebViewSdk
import com.syralix.applib.webview.cookie.CookieInjector
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Synchronizes web-local login state with SDK login state.
 *
 * SDK state is always the source of truth. When the SDK holds a token, the token cookies are
 * refreshed from it. Otherwise the web state is cleared: runtime storage first, then the token
 * cookies, then session cookies, and finally all web storage and the WebView cache.
 */
@SuppressLint("NewApi")
class WebLoginStateSynchronizer(
    private val webView: WebView,
) {
    /**
     * Main.immediate keeps the coroutines on the main thread, so the plain var fields below are
     * shared with syncOnResume without locking; SupervisorJob stops one failed job from cancelling
     * the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Reset whenever a token is seen, so the next anonymous resume triggers a fresh clear instead
     * of reporting ready at once.
     */
    private var anonymousWebStateClean = false
    private var clearingWebState = false
    /**
     * A clear or cookie update captures this value and stops if it has changed; e.g. a clear
     * captures 3, a login raises it to 4, and the clear returns before finishWebStateClear.
     */
    private var loginGeneration = 0L
    private var clearJob: Job? = null
    /**
     * Once expiry cookies are being written, a login waits for the clear instead of cancelling it,
     * since cancelling the coroutine would not stop setCookie calls already issued for the same
     * names.
     */
    private var clearTokenDeletionStarted = false

    fun syncOnResume(
        url: String?,
        onReady: (() -> Unit)? = null,
    ) {
        // Any exception while reading SDK cookies counts as no token and leads to the clearing
        // path.
        val sdkToken = runCatching {
            WebViewSdk.cookies.firstOrNull { it.isToken }?.value()
        }.getOrNull()

        if (!sdkToken.isNullOrBlank()) {
            anonymousWebStateClean = false
            loginGeneration += 1
            val generation = loginGeneration
            val activeClearJob = clearJob?.takeIf { it.isActive }
            // Cancellation is cooperative, so the job may still be active afterwards; the next
            // check joins it in that case before the token cookies are written.
            if (activeClearJob != null && !clearTokenDeletionStarted) {
                activeClearJob.cancel()
            }
            if (activeClearJob != null && activeClearJob.isActive) {
                scope.launch {
                    activeClearJob.join()
                    updateTokenCookiesWhenCurrent(url, sdkToken, generation, onReady)
                }
            } else {
                updateTokenCookiesWhenCurrent(url, sdkToken, generation, onReady)
            }
            return
        }

        if (anonymousWebStateClean || clearingWebState) {
            // Already clean or being cleared: wait for any running clear before reporting ready.
            enableCookie()
            val activeClearJob = clearJob?.takeIf { it.isActive }
            if (activeClearJob != null) {
                scope.launch {
                    activeClearJob.join()
                    notifyReady(onReady)
                }
            } else {
                notifyReady(onReady)
            }
            return
        }

        // The launch may run synchronously up to its first suspension; ready is reported only
        // after the whole job has been joined.
        clearWebState(url)
        val activeClearJob = clearJob
        if (activeClearJob == null) {
            notifyReady(onReady)
        } else {
            scope.launch {
                activeClearJob.join()
                notifyReady(onReady)
            }
        }
    }

    /**
     * A cancelled scope starts no new launches and makes notifyReady drop callbacks, so this
     * object is not meant for further syncOnResume calls.
     */
    fun destroy() {
        scope.cancel()
    }

    private fun clearWebState(url: String?) {
        // Set before the launch and reset in finally, so resumes during the clear take the waiting
        // branch instead of starting a second clear.
        clearingWebState = true
        enableCookie()
        clearTokenDeletionStarted = false
        val generation = loginGeneration
        clearJob = scope.launch {
            try {
                clearRuntimeStorage()
                // A login that appeared while page storage was cleared stops the clear before any
                // cookie is touched.
                if (isLoggedIn()) return@launch

                clearTokenDeletionStarted = true
                clearTokenCookies(url)
                clearSessionCookies()
                if (isLoggedIn() || generation != loginGeneration) return@launch

                finishWebStateClear(generation)
                if (generation == loginGeneration && !isLoggedIn()) anonymousWebStateClean = true
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the job ends as cancelled; other failures are logged
                // and leave anonymousWebStateClean false, so the next anonymous resume retries.
                if (throwable is CancellationException) throw throwable
                WebLog.error("Web login state clear failed: ${throwable.javaClass.simpleName}")
            } finally {
                clearingWebState = false
                clearTokenDeletionStarted = false
            }
        }
    }

    private fun updateTokenCookiesWhenCurrent(
        url: String?,
        sdkToken: String,
        generation: Long,
        onReady: (() -> Unit)?,
    ) {
        // A superseded or logged-out update still reports ready, so the caller's onReady fires on
        // every path.
        if (generation != loginGeneration || !isLoggedIn()) {
            notifyReady(onReady)
            return
        }
        // Ready is reported only once the cookie update has completed or failed.
        CookieInjector.updateTokenCookies(
            url = url,
            token = sdkToken,
            onFailure = { notifyReady(onReady) },
            onReady = { notifyReady(onReady) },
        )
    }

    private fun notifyReady(onReady: (() -> Unit)?) {
        // After destroy the scope is inactive and the callback is silently skipped.
        if (scope.isActive) onReady?.invoke()
    }

    /**
     * Same token test as syncOnResume, with failures treated as logged out.
     */
    private fun isLoggedIn(): Boolean {
        return runCatching {
            WebViewSdk.cookies.firstOrNull { it.isToken }?.value()?.isNotBlank() == true
        }.getOrDefault(false)
    }

    /**
     * Clears the page's localStorage and sessionStorage.
     *
     * Runtime storage cleanup is best-effort only. Cookie cleanup uses callbacks, not this path.
     */
    private suspend fun clearRuntimeStorage() {
        // On timeout this returns null and the clear carries on; the script callback may never
        // arrive, e.g. when no page is loaded.
        withTimeoutOrNull(CLEAR_STORAGE_TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { continuation ->
                try {
                    webView.evaluateJavascript(CLEAR_LOGIN_STATE_SCRIPT) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                } catch (_: Throwable) {
                    // A synchronous throw from evaluateJavascript resumes at once so the cookie
                    // steps still run.
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Expires every cookie named by [CookieInjector.tokenCookieNames] for each domain form of
     * the URL's host, leaving other cookies untouched.
     */
    private suspend fun clearTokenCookies(url: String?) {
        // A missing, hostless or non-http(s) URL skips token cookies; session cookies are still
        // cleared.
        val cookieUrl = buildCookieUrl(url) ?: return
        val host = Uri.parse(cookieUrl).host.orEmpty()
        val securePart = if (cookieUrl.startsWith("https://")) "; Secure" else ""
        val expire = "; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT"
        val domainAttrs = buildCookieDomainAttributes(host)
        val names = CookieInjector.tokenCookieNames()
        // E.g. 3 names and 5 domain forms give 15 setCookie calls; the coroutine resumes on the
        // 15th callback or after the timeout.
        val total = names.size * domainAttrs.size
        if (total == 0) return

        val manager = CookieManager.getInstance()
        withTimeoutOrNull(CLEAR_COOKIE_TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { continuation ->
                var remaining = total
                fun completeOne() {
                    remaining -= 1
                    if (remaining == 0 && continuation.isActive) continuation.resume(Unit)
                }
                // Each write sets an empty value with Max-Age=0 and a past Expires, so the
                // matching cookie is removed.
                names.forEach { name ->
                    domainAttrs.forEach { domainPart ->
                        manager.setCookie(
                            cookieUrl,
                            "$name=; Path=/$domainPart$securePart; SameSite=Lax$expire",
                            ValueCallback { completeOne() },
                        )
                    }
                }
            }
        }
    }

    private suspend fun clearSessionCookies() {
        val manager = CookieManager.getInstance()
        withTimeoutOrNull(CLEAR_COOKIE_TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { continuation ->
                manager.removeSessionCookies {
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }
    }

    private suspend fun finishWebStateClear(generation: Long) {
        // flush blocks, so it runs on IO; it persists the deletions before storage is wiped.
        withContext(Dispatchers.IO) { CookieManager.getInstance().flush() }
        // Rechecked because a resume with a token may have run while the flush was suspended.
        if (generation != loginGeneration || isLoggedIn()) return
        enableCookie()
        // Deletes web storage for all origins, not just the current URL's.
        WebStorage.getInstance().deleteAllData()
        runCatching { webView.clearCache(true) }
        anonymousWebStateClean = true
    }

    private fun enableCookie() {
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        // Any failure here is ignored; accepting first-party cookies is still enabled.
        runCatching { manager.setAcceptThirdPartyCookies(webView, true) }
    }

    /** Returns "scheme://host" for http and https URLs, or null for anything else. */
    private fun buildCookieUrl(url: String?): String? {
        // A null URL parses as an empty string, which has no host and yields null.
        val uri = runCatching { Uri.parse(url.orEmpty()) }.getOrNull() ?: return null
        val scheme = uri.scheme.orEmpty()
        val host = uri.host.orEmpty()
        if (host.isBlank() || (scheme != "http" && scheme != "https")) return null
        return "$scheme://$host"
    }

    /**
     * A cookie is only removed when its Domain attribute matches how it was set, so each plausible
     * form is tried. For "a.b.example.com" this gives "", "; Domain=a.b.example.com", ";
     * Domain=.a.b.example.com", "; Domain=.example.com" and "; Domain=.b.example.com".
     */
    private fun buildCookieDomainAttributes(host: String): List<String> {
        // For "example.com" both parent forms are null, giving "", "; Domain=example.com" and ";
        // Domain=.example.com"; for "a.example.com" both equal ".example.com" and distinct keeps
        // one.
        val parts = host.split('.')
        val parentDomain = if (parts.size > 2) {
            ".${parts.takeLast(2).joinToString(".")}"
        } else {
            null
        }
        // The host without its first label, which differs from the form above for four or more
        // labels.
        val hostParentDomain = if (parts.size > 2) ".${parts.drop(1).joinToString(".")}" else null
        return listOfNotNull(
            "",
            "; Domain=$host",
            "; Domain=.$host",
            parentDomain?.let { "; Domain=$it" },
            hostParentDomain?.let { "; Domain=$it" },
        ).distinct()
    }

    private companion object {
        private const val CLEAR_STORAGE_TIMEOUT_MS = 1_000L
        private const val CLEAR_COOKIE_TIMEOUT_MS = 2_000L
        /**
         * Errors such as denied storage access are swallowed inside the script, so the callback
         * still fires.
         */
        private const val CLEAR_LOGIN_STATE_SCRIPT =
            """try{localStorage.clear();sessionStorage.clear();}catch(e){}"""
    }
}
