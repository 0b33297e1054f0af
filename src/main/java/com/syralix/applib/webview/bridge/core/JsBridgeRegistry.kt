/*
 * Connects a WebView page and native code in both directions over one JavaScript interface object
 * named native. Page requests arrive as JSON text through postMessage. They are handled only while
 * the WebView's current URL has the origin of the host page, and are routed by method name to
 * registered JsBridgeHandler instances, whose answers return through window.android.__resolve or
 * __reject. Native-to-page calls go through callH5, which parks a CompletableDeferred under an nc_
 * id until the page posts a __nativeCallResult message or the timeout ends the wait. install()
 * must run again after register or addCompatScript for the page to see the change, and destroy()
 * ends every part of it.
 */
package com.syralix.applib.webview.bridge.core

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.syralix.applib.webview.core.WebLog
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Implements JsBridgeDispatcher so each JsBridgeCall can answer through resolve and reject on this
 * registry.
 */
class JsBridgeRegistry(
    private val webView: WebView,
    // The page the host app loads: only pages of its origin get the bridge.
    pageUrl: String?,
) : JsBridgeDispatcher {
    /**
     * Null when pageUrl is null or has no scheme; then postMessage drops every request and the
     * document-start script gets an empty origin set.
     */
    private val trustedOrigin = originOf(pageUrl)
    /**
     * All WebView calls are funneled through this handler onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failing handler coroutine from cancelling its siblings;
     * Main.immediate starts a handler without an extra dispatch when dispatch already runs on the
     * main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Not synchronized; dispatch reads it on the main thread.
     */
    private val handlers = linkedMapOf<String, JsBridgeHandler>()

    /**
     * Read by callH5 and by posted runnables, which can run on threads other than the one that
     * calls destroy.
     */
    @Volatile
    private var destroyed = false

    /**
     * Guards addJavascriptInterface so repeated install() calls add the native object once.
     */
    @Volatile
    private var installed = false
    /**
     * Non-null while a document-start script is active; install skips re-adding while it is set,
     * and any registry change clears it.
     */
    private var documentStartScriptHandler: ScriptHandler? = null
    /**
     * Maps each method name to its sendResponse flag. The flag is written into the script, so the
     * page builds a Promise-returning wrapper for true and a fire-and-forget wrapper for false.
     */
    private val registeredMethods = linkedMapOf<String, Boolean>()
    /**
     * Extra page scripts, appended after the bridge and the method list in insertion order.
     */
    private val compatScripts = mutableListOf<String>()

    private val nativeInterface = NativeBridgeInterface()
    /**
     * Concurrent because callH5 adds entries from any caller thread while results complete them on
     * the main thread.
     */
    private val pendingNativeCalls = ConcurrentHashMap<String, CompletableDeferred<H5CallResult>>()
    /**
     * Source for unique nc_ ids; the first call gets nc_1.
     */
    private val nativeCallSeq = AtomicLong(0L)

    fun register(
        method: String,
        handler: JsBridgeHandler,
        sendResponse: Boolean = true,
    ): JsBridgeRegistry {
        // Checked even after destroy, so bad names throw whatever the state.
        require(method.isNotBlank()) { "JSBridge method must not be blank." }
        // '__' 开头的方法名保留给协议通道（如 __nativeCallResult），注册会占用协议名空间导致冲突。
        require(!method.startsWith(RESERVED_METHOD_PREFIX)) { "JSBridge method must not start with '__': reserved for protocol." }
        // After destroy the call is accepted and ignored, keeping the chain intact.
        if (destroyed) return this
        // Registering an existing name replaces its handler and flag; the linked maps keep the
        // first insertion position.
        handlers[method] = handler
        registeredMethods[method] = sendResponse
        // Drops the active document-start script. The method reaches the page only on the next
        // install(), which builds a fresh script from the current maps.
        resetDocumentStartScript()
        return this
    }

    /**
     * Not gated on destroyed. A page already running keeps its window.android function for the
     * method, since the script only adds wrappers; calling it then gets a methodNotFound
     * rejection.
     */
    fun unregister(method: String): JsBridgeRegistry {
        handlers.remove(method)
        registeredMethods.remove(method)
        resetDocumentStartScript()
        return this
    }

    fun addCompatScript(script: String): JsBridgeRegistry {
        if (destroyed) return this
        // Blank scripts are skipped, so they neither join the list nor clear the document-start
        // script.
        if (script.isNotBlank()) {
            compatScripts.add(script)
            resetDocumentStartScript()
        }
        return this
    }

    /**
     * Can run again after each register or addCompatScript: it re-adds the document-start script
     * and re-runs the full script on the current page. Off the main thread it posts itself there.
     */
    fun install() {
        if (destroyed) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            installInternal()
        } else {
            mainHandler.post { installInternal() }
        }
    }

    private fun installInternal() {
        if (destroyed) return
        if (!installed) {
            // The interface object is added once; later install calls only refresh scripts.
            webView.addJavascriptInterface(nativeInterface, NATIVE_OBJECT_NAME)
            installed = true
        }
        val script = installBridgeScript()
        // Covers later loads of the trusted origin, while evaluateJavascript below covers the page
        // already shown. The method list runs outside the guarded bridge function, so new methods
        // still get wrappers on a page that already has the bridge.
        installDocumentStartScript(script)
        webView.evaluateJavascript(script, null)
    }

    fun destroy() {
        handlers.clear()
        registeredMethods.clear()
        compatScripts.clear()
        // Set before pending calls are abandoned, so a callH5 that re-checks on the main thread
        // fails instead of sending a script.
        destroyed = true
        installed = false
        // Waiting callH5 callers return BRIDGE_DESTROYED at once rather than after their timeout.
        abandonPendingNativeCalls()
        resetDocumentStartScript()
        // Cancels running handler coroutines.
        scope.cancel()
        // Discards queued callbacks, page notifications and install posts. The removal posted
        // below is queued after this clear, so it still runs.
        mainHandler.removeCallbacksAndMessages(null)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runCatching { webView.removeJavascriptInterface(NATIVE_OBJECT_NAME) }
        } else {
            mainHandler.post {
                runCatching { webView.removeJavascriptInterface(NATIVE_OBJECT_NAME) }
            }
        }
    }

    /**
     * Does nothing when a script handler already exists or the WebView lacks
     * DOCUMENT_START_SCRIPT; in the latter case only the page present when install runs gets the
     * bridge.
     */
    private fun installDocumentStartScript(script: String) {
        if (documentStartScriptHandler != null) return
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            runCatching {
                // Limited to the trusted origin, so pages of other origins loaded in this WebView
                // do not get the script.
                documentStartScriptHandler = WebViewCompat.addDocumentStartJavaScript(
                    webView,
                    script,
                    setOfNotNull(trustedOrigin),
                )
            }.onFailure { throwable ->
                WebLog.warn("JSBridge document-start script install failed: ${throwable.message.orEmpty()}")
            }
            return
        }
        WebLog.debug("JSBridge document-start script is not supported by current WebView.")
    }

    /**
     * Removal errors are swallowed; the handler reference is cleared either way.
     */
    private fun resetDocumentStartScript() {
        documentStartScriptHandler?.let { handler ->
            runCatching { handler.remove() }
        }
        documentStartScriptHandler = null
    }

    /**
     * Expects a JSON object with method, an optional callbackId and an optional payload object.
     * For example, {"callbackId":"cb_9_3","method":"scan","payload":{}} runs the scan handler,
     * which later answers cb_9_3.
     */
    fun dispatch(rawRequest: String?) {
        if (destroyed) return
        val request = parseRequest(rawRequest)
        if (request == null) {
            WebLog.warn("JSBridge dispatch ignored: invalid request.")
            reject(null, BridgeError.invalidRequest)
            return
        }

        // A missing or blank callbackId, as sent by post(), leaves this null, so resolve and
        // reject send nothing back.
        val callbackId = request.optString("callbackId").takeIf { it.isNotBlank() }
        val method = request.optString("method").takeIf { it.isNotBlank() }
        if (method == null) {
            WebLog.warn("JSBridge dispatch ignored: method is blank.")
            reject(callbackId, BridgeError.invalidRequest)
            return
        }
        // Checked before handler lookup; register rejects names starting with __, so no handler
        // can take over this protocol name.
        if (method == METHOD_NATIVE_CALL_RESULT) {
            val payload = request.optJSONObject("payload")
            completeNativeCall(payload ?: JSONObject())
            return
        }

        // A missing or non-object payload becomes an empty object, so handlers never see null.
        val payload = request.optJSONObject("payload") ?: JSONObject()
        val handler = handlers[method]

        if (handler == null) {
            WebLog.warn("JSBridge method not registered: $method, registered=${handlers.keys.joinToString()}")
            reject(callbackId, BridgeError.methodNotFound)
            return
        }

        WebLog.debug("JSBridge dispatch method=$method callback=${callbackId != null}")
        val call = JsBridgeCall(
            method = method,
            callbackId = callbackId,
            payload = payload,
            webView = webView,
            dispatcher = this,
        )

        // The handler runs on the main thread. A thrown exception becomes a nativeError rejection
        // carrying its message; a normal return leaves answering to the handler through the call's
        // dispatcher.
        scope.launch {
            runCatching {
                handler.handle(call)
            }.onFailure { throwable ->
                reject(callbackId, BridgeError.nativeError(throwable.message ?: "Bridge call failed."))
            }
        }
    }

    /**
     * Callable from any thread. A null result reaches the page as null; a null or blank
     * callbackId, or a destroyed registry, sends nothing.
     */
    override fun resolve(callbackId: String?, result: Any?) {
        if (destroyed || callbackId.isNullOrBlank()) return
        evaluateCallback(
            functionName = "__resolve",
            callbackId = callbackId,
            value = result ?: JSONObject.NULL,
        )
    }

    /**
     * Same rules as resolve; the error goes as its toJson() object to __reject, which rejects the
     * page's Promise.
     */
    override fun reject(callbackId: String?, error: BridgeError) {
        if (destroyed || callbackId.isNullOrBlank()) return
        evaluateCallback(
            functionName = "__reject",
            callbackId = callbackId,
            value = error.toJson(),
        )
    }

    /**
     * Null for blank input or for text that is not a JSON object.
     */
    private fun parseRequest(rawRequest: String?): JSONObject? {
        if (rawRequest.isNullOrBlank()) return null
        return runCatching { JSONObject(rawRequest) }.getOrNull()
    }

    private fun evaluateCallback(
        functionName: String,
        callbackId: String,
        value: Any,
    ) {
        // Posted because resolve and reject can arrive from any thread; destroyed is checked again
        // since destroy may run between post and execution.
        mainHandler.post {
            if (destroyed) return@post
            // Example: id cb_5_2 with result 3 gives window.android &&
            // window.android.__resolve("cb_5_2",3); the window.android check keeps a page without
            // the bridge from throwing.
            val script = "window.android && window.android.$functionName(${JSONObject.quote(callbackId)},${jsonLiteral(value)});"
            webView.evaluateJavascript(script, null)
        }
    }

    /**
     * Turns a result into JS source. JSONObject text becomes an object literal, numbers and
     * booleans stay bare, and strings are quoted; anything else becomes the quoted text of its
     * toString().
     */
    private fun jsonLiteral(value: Any): String {
        return when (value) {
            JSONObject.NULL -> "null"
            is JSONObject -> value.toString()
            is Number, is Boolean -> value.toString()
            is String -> JSONObject.quote(value)
            else -> JSONObject.quote(value.toString())
        }
    }

    /**
     * Returns one guarded block, or an empty string when nothing is registered. With scan->true
     * and log->false it emits __registerAndroidMethod("scan",true) and then ("log",false).
     */
    private fun registeredMethodsInstallScript(): String {
        if (registeredMethods.isEmpty()) return ""
        val script = StringBuilder()
        script.append("if(window.android&&typeof window.android.__registerAndroidMethod==='function'){")
        registeredMethods.forEach { (method, callback) ->
            script.append("window.android.__registerAndroidMethod(")
            script.append(JSONObject.quote(method))
            script.append(",")
            // The Boolean prints as the bare JS literal true or false.
            script.append(callback)
            script.append(");")
        }
        script.append("}")
        return script.toString()
    }

    /**
     * The bridge body comes first so __registerAndroidMethod exists for the method list; compat
     * scripts come last and can rely on both. trim() drops the trailing newline when the method
     * list is empty.
     */
    private fun installBridgeScript(): String {
        val script = StringBuilder()
        script.append(installScript())
        script.append('\n')
        script.append(registeredMethodsInstallScript())
        compatScripts.forEach { compatScript ->
            script.append('\n')
            script.append(compatScript)
        }
        return script.toString().trim()
    }

    /**
     * 调用 H5 端注册在 `window.h5AppBridge` 上的方法并等待其结果。
     *
     * H5 的同步返回值或 Promise 均经一次 postMessage（__nativeCallResult）回传；
     * 桥已销毁、方法名为空、H5 桥脚本未安装或等待超时时返回对应的失败结果。
     *
     * @param method 执行方法名（H5 端注册）。
     * @param payloadJson 传给 H5 的 JSON 参数字符串，默认 "{}"。
     * @param timeoutMs 等待 H5 结果上限，默认 [DEFAULT_H5_CALL_TIMEOUT_MS]。
     */
    suspend fun callH5(
        method: String,
        payloadJson: String = "{}",
        timeoutMs: Long = DEFAULT_H5_CALL_TIMEOUT_MS,
    ): H5CallResult {
        if (destroyed) return H5CallResult.failure("BRIDGE_DESTROYED", "JS bridge is destroyed.")
        if (method.isBlank()) return H5CallResult.failure("INVALID_METHOD", "H5 method must not be blank.")
        // Registered before the script is sent, so a result posted back at once always finds its
        // deferred.
        val callbackId = "nc_${nativeCallSeq.incrementAndGet()}"
        val deferred = CompletableDeferred<H5CallResult>()
        pendingNativeCalls[callbackId] = deferred
        try {
            // evaluateJavascript runs on the main thread; the wait that follows happens in the
            // caller's context.
            withContext(Dispatchers.Main) {
                // 在主线程上再次检查：destroy() 可能在登记之后已执行。
                if (destroyed) {
                    pendingNativeCalls.remove(callbackId)?.complete(
                        H5CallResult.failure("BRIDGE_DESTROYED", "JS bridge is destroyed."),
                    )
                    return@withContext
                }
                // payloadJson 作为 JS 字面量直接内嵌，空串按 {} 处理。
                val payloadLiteral = payloadJson.trim().ifEmpty { "{}" }
                val script = "window.android && window.android.__nativeCall(" +
                    "${JSONObject.quote(callbackId)},${JSONObject.quote(method)},$payloadLiteral);"
                // The callback receives the JSON text of the script's value: "true" when
                // __nativeCall accepted the call, or for example "null" when window.android is
                // absent.
                webView.evaluateJavascript(script) { result ->
                    // 未返回 "true" 说明 H5 桥脚本尚未安装，立即以失败结算。
                    if (result != "true") {
                        pendingNativeCalls.remove(callbackId)?.complete(
                            H5CallResult.failure("NATIVE_BRIDGE_MISSING", "H5 bridge script is not installed yet."),
                        )
                    }
                }
            }
            // The timeout covers only the wait for the page's answer; a failure stored earlier,
            // such as NATIVE_BRIDGE_MISSING, returns at once.
            return withTimeout(timeoutMs) { deferred.await() }
        } catch (e: TimeoutCancellationException) {
            WebLog.warn("callH5 timeout: method=$method timeoutMs=$timeoutMs")
            return H5CallResult.failure("H5_CALL_TIMEOUT", "H5 did not respond within ${timeoutMs}ms.")
        } finally {
            // Runs on every exit, including cancellation of the caller, so late results find no
            // entry and completeNativeCall drops them.
            pendingNativeCalls.remove(callbackId)
        }
    }

    /**
     * Receives the payload built by the page's __done: callbackId, ok and value.
     */
    private fun completeNativeCall(payload: JSONObject) {
        val callbackId = payload.optString("callbackId").takeIf { it.isNotBlank() }
        if (callbackId == null) {
            WebLog.warn("callH5 result ignored: callbackId is blank.")
            return
        }
        // Removing before completing lets only one of the result, the timeout cleanup or destroy
        // settle a given call.
        val deferred = pendingNativeCalls.remove(callbackId)
        if (deferred == null) {
            // 调用方已超时返回或随页面销毁结算；延迟到达的结果不再有消费者，丢弃。
            WebLog.debug("callH5 result dropped: unknown callbackId=$callbackId (cancelled or timed out)")
            return
        }
        deferred.complete(H5CallResult.fromPayload(payload))
    }

    /**
     * The deferreds are completed from a snapshot taken before clear, so completeNativeCall can no
     * longer find or settle these entries.
     */
    private fun abandonPendingNativeCalls() {
        if (pendingNativeCalls.isEmpty()) return
        val entries = pendingNativeCalls.entries.toList()
        pendingNativeCalls.clear()
        entries.forEach { (_, deferred) ->
            deferred.complete(H5CallResult.failure("BRIDGE_DESTROYED", "WebView is destroyed."))
        }
    }

    /**
     * 向 H5 下发底部栏高度。
     *
     * 负值按 0 处理；像素经 [pxToDpLiteral] 换算为 dp 后传给 `window.h5AppBridge.setBottomBarHeight(dp)`。
     * H5 可能尚未就绪，故脚本在该方法缺失时每 100ms 重试一次，最多 20 次后放弃。
     *
     * @param heightPx 高度（px）。
     */
    fun setBottomBarHeight(heightPx: Int) {
        if (destroyed) return
        val safePx = heightPx.coerceAtLeast(0)
        val dpLiteral = pxToDpLiteral(safePx)
        WebLog.debug("JSBridge setBottomBarHeight heightPx=$safePx heightDp=$dpLiteral")
        mainHandler.post {
            if (destroyed) return@post
            // f runs once at once and then up to 20 more times, so the last attempt comes about
            // 2000 ms after the first. Its string return values go unused because the callback is
            // null.
            val script = "(function(){var n=0;function f(){var b=window.h5AppBridge;" +
                "if(b&&typeof b.setBottomBarHeight==='function'){b.setBottomBarHeight($dpLiteral);return 'called';}" +
                "if(n++<20){setTimeout(f,100);return 'retry';}return 'not_found';}return f();})();"
            webView.evaluateJavascript(script, null)
        }
    }

    /**
     * 将物理像素按 displayMetrics.density 换算为 dp，格式化为 1 位小数字面量。
     */
    private fun pxToDpLiteral(px: Int): String {
        // A density of zero or less leaves the value in px.
        val density = webView.resources.displayMetrics.density
        val dp = if (density > 0f) px.toFloat() / density else px.toFloat()
        // Example: 330 px at density 2.75 gives "120.0". Locale.US keeps a decimal point; a comma
        // separator would become a second JS argument.
        return String.format(Locale.US, "%.1f", dp)
    }

    /**
     * 通知 H5 页面再次可见：存在 `window.h5AppBridge.onPageShow()` 时调用，缺该方法静默跳过。
     */
    fun notifyPageShow() {
        // Like setBottomBarHeight, it checks destroyed both now and when the posted script runs.
        if (destroyed) return
        mainHandler.post {
            if (destroyed) return@post
            val script = "window.h5AppBridge&&typeof window.h5AppBridge.onPageShow==='function'&&window.h5AppBridge.onPageShow();"
            webView.evaluateJavascript(script, null)
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so postMessage only hands
     * the raw text to the main thread, where webView.url can be read and dispatch runs.
     */
    private inner class NativeBridgeInterface {
        @JavascriptInterface
        fun postMessage(rawRequest: String?) {
            mainHandler.post {
                // The interface is reachable from any page the WebView shows; other origins get no answer.
                if (destroyed || trustedOrigin == null || originOf(webView.url) != trustedOrigin) return@post
                WebLog.debug("JSBridge native postMessage received.")
                dispatch(rawRequest)
            }
        }
    }

    companion object {
        /**
         * register rejects names that start with this prefix.
         */
        const val RESERVED_METHOD_PREFIX = "__"
        /**
         * Name of the window object the page posts to; installScript embeds it.
         */
        const val NATIVE_OBJECT_NAME = "native"
        const val METHOD_NATIVE_CALL_RESULT = "__nativeCallResult"

        /** scheme://host[:port] of [url], as WebView origin rules write it; null when it has no scheme. */
        private fun originOf(url: String?): String? {
            val uri = url?.let(Uri::parse) ?: return null
            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
            val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
            return if (uri.port == -1) "$scheme://$host" else "$scheme://$host:${uri.port}"
        }

        /** callH5 默认等待上限（ms）。 */
        const val DEFAULT_H5_CALL_TIMEOUT_MS = 10_000L

        /**
         * Builds the page-side bridge as one self-invoking function that reuses __callbacks, __seq
         * and __registeredMethods from an earlier run and returns early when all entry points
         * already exist. call() sends a callbackId and returns a Promise that __resolve or
         * __reject settles. post() sends no callbackId and returns false when the native object is
         * absent. __nativeCall returns true whenever it is reached, which callH5 reads as
         * acceptance.
         */
        fun installScript(nativeObjectName: String = NATIVE_OBJECT_NAME): String {
            return """
                (function() {
                  window.android = window.android || {};
                  var androidBridge = window.android;
                  if (androidBridge.__installed === true &&
                      typeof androidBridge.call === 'function' &&
                      typeof androidBridge.post === 'function' &&
                      typeof androidBridge.__registerAndroidMethod === 'function') {
                    return;
                  }
                  var callbacks = androidBridge.__callbacks || {};
                  var seq = androidBridge.__seq || 1;
                  var registeredMethods = androidBridge.__registeredMethods || {};
                  function normalizePayload(payload) {
                    if (payload == null) return {};
                    if (typeof payload === 'string') {
                      try { return JSON.parse(payload); } catch (e) { return { value: payload }; }
                    }
                    if (typeof payload === 'object') return payload;
                    return { value: payload };
                  }
                  function removeCallback(callbackId) {
                    var callback = callbacks[callbackId];
                    if (!callback) return null;
                    delete callbacks[callbackId];
                    return callback;
                  }
                  function call(method, payload) {
                    var callbackId = 'cb_' + Date.now() + '_' + (seq++);
                    androidBridge.__seq = seq;
                    var request = {
                      callbackId: callbackId,
                      method: method,
                      payload: normalizePayload(payload)
                    };
                    return new Promise(function(resolve, reject) {
                      if (!window.$nativeObjectName || !window.$nativeObjectName.postMessage) {
                        reject({ code: 'NATIVE_BRIDGE_MISSING', message: 'Native bridge is unavailable.' });
                        return;
                      }
                      callbacks[callbackId] = { resolve: resolve, reject: reject };
                      window.$nativeObjectName.postMessage(JSON.stringify(request));
                    });
                  }
                  function post(method, payload) {
                    if (!window.$nativeObjectName || !window.$nativeObjectName.postMessage) {
                      return false;
                    }
                    window.$nativeObjectName.postMessage(JSON.stringify({
                      method: method,
                      payload: normalizePayload(payload)
                    }));
                    return true;
                  }
                  function markNativeMethod(fn, method, callback) {
                    try {
                      Object.defineProperty(fn, '__nativeBridgeMethod', { value: method, configurable: true });
                      Object.defineProperty(fn, '__nativeBridgeCallback', { value: !!callback, configurable: true });
                    } catch (e) {
                      fn.__nativeBridgeMethod = method;
                      fn.__nativeBridgeCallback = !!callback;
                    }
                    return fn;
                  }
                  function isRegisteredNativeMethod(method, callback) {
                    var fn = androidBridge[method];
                    return typeof fn === 'function' &&
                      fn.__nativeBridgeMethod === method &&
                      fn.__nativeBridgeCallback === !!callback &&
                      registeredMethods[method] === !!callback;
                  }
                  function registerAndroidMethod(method, callback) {
                    if (!method) {
                      return;
                    }
                    callback = !!callback;
                    if (isRegisteredNativeMethod(method, callback)) {
                      return;
                    }
                    var bridgeMethod = callback ? function(payload, onSuccess, onFail) {
                      if (typeof payload === 'function') {
                        onFail = onSuccess;
                        onSuccess = payload;
                        payload = {};
                      }
                      return call(method, normalizePayload(payload)).then(function(result) {
                        if (typeof onSuccess === 'function') {
                          onSuccess(result);
                        }
                        return result;
                      }).catch(function(error) {
                        if (typeof onFail === 'function') {
                          onFail(error);
                        }
                        throw error;
                      });
                    } : function(payload) {
                      return post(method, normalizePayload(payload));
                    };
                    androidBridge[method] = markNativeMethod(bridgeMethod, method, callback);
                    registeredMethods[method] = callback;
                  }
                  androidBridge.__installed = true;
                  androidBridge.__callbacks = callbacks;
                  androidBridge.__seq = seq;
                  androidBridge.__registeredMethods = registeredMethods;
                  androidBridge.call = call;
                  androidBridge.post = post;
                  androidBridge.__registerAndroidMethod = registerAndroidMethod;
                  androidBridge.__resolve = function(callbackId, result) {
                    var callback = removeCallback(callbackId);
                    if (!callback) return;
                    callback.resolve(result);
                  };
                  androidBridge.__reject = function (callbackId, error) {
                    var callback = removeCallback(callbackId);
                    if (!callback) return;
                    callback.reject(error);
                  };
                  // App→H5 带返回值询问入口：返回同步值或 Promise 均归一为一次 postMessage 回传。
                  // 显式 return true 供原生侧判断桥已受理（否则视为桥未就绪）。
                  androidBridge.__nativeCall = function (callbackId, method, payload) {
                    function __errValue(e) {
                      if (e instanceof Error) return { code: 'H5_ERROR', message: e.message || String(e) };
                      if (e && typeof e === 'object') return e;
                      return { code: 'H5_ERROR', message: String(e) };
                    }
                    function __done(ok, value) {
                      try {
                        window.$nativeObjectName.postMessage(JSON.stringify({
                          method: '${METHOD_NATIVE_CALL_RESULT}',
                          payload: {
                            callbackId: callbackId,
                            ok: ok,
                            value: value === undefined ? null : value
                          }
                        }));
                      } catch (e) { /* native bridge gone */ }
                    }
                    try {
                      var fn = window.h5AppBridge && window.h5AppBridge[method];
                      if (typeof fn !== 'function') {
                        __done(false, { code: 'H5_METHOD_NOT_FOUND', message: 'H5 method not registered: ' + method });
                        return true;
                      }
                      var r = fn(payload);
                      if (r && typeof r.then === 'function') {
                        r.then(function (v) { __done(true, v); }, function (e) { __done(false, __errValue(e)); });
                      } else {
                        __done(true, r);
                      }
                    } catch (e) {
                      __done(false, __errValue(e));
                    }
                    return true;
                  };
                })();
            """.trimIndent()
        }
    }
}
