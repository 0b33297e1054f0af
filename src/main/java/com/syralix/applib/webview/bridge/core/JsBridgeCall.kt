/*
 * Represents one request from page script, holding the method name, callback id, payload and
 * WebView. Handlers read arguments through the payload helpers, then finish with a success method
 * or fail. Each of these logs the outcome and then passes it to the dispatcher's resolve or
 * reject.
 */
package com.syralix.applib.webview.bridge.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.webkit.WebView
import com.syralix.applib.webview.core.WebLog
import org.json.JSONArray
import org.json.JSONObject

class JsBridgeCall(
    val method: String,
    val callbackId: String?,
    val payload: JSONObject,
    val webView: WebView,
    private val dispatcher: JsBridgeDispatcher,
) {
    val context: Context = webView.context
    /**
     * Null when the WebView's context chain holds no Activity, as with an application context.
     */
    val activity: Activity? = context.findActivity()

    fun success(result: JSONObject = BridgeResult.Empty) {
        logSuccess(result)
        dispatcher.resolve(callbackId, result)
    }

    fun successOk() {
        val result = BridgeResult.ok()
        logSuccess(result)
        dispatcher.resolve(callbackId, result)
    }

    /**
     * Null is sent as JSONObject.NULL, while strings, numbers and JSON values pass through as
     * given.
     */
    fun successValue(result: Any?) {
        val value = BridgeResult.value(result)
        logSuccess(value)
        dispatcher.resolve(callbackId, value)
    }

    fun fail(error: BridgeError) {
        WebLog.warn(
            "JSBridge callback fail method=$method callbackId=${callbackId.orEmpty()} data=${error.toJson()}",
        )
        dispatcher.reject(callbackId, error)
    }

    fun payloadString(name: String): String? {
        // A missing key, a JSON null and a blank string all return null, so callers handle one
        // absent case.
        return payload.optString(name).takeIf { !payload.isNull(name) && it.isNotBlank() }
    }

    fun payloadBooleanCompat(name: String, defaultValue: Boolean = false): Boolean {
        if (!payload.has(name) || payload.isNull(name)) {
            return defaultValue
        }
        // Numbers are true when their integer part is non-zero, so 0.5 gives false, and strings
        // match only true in any case or 1.
        return when (val value = payload.opt(name)) {
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> value.equals("true", ignoreCase = true) || value == "1"
            else -> defaultValue
        }
    }

    fun payloadBooleanOrNull(name: String): Boolean? {
        if (!payload.has(name) || payload.isNull(name)) {
            return null
        }
        // Presence is checked first, so an unrecognized value such as yes reads as false rather
        // than null.
        return payloadBooleanCompat(name, false)
    }

    private fun Context.findActivity(): Activity? {
        var current: Context? = this
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    private fun logSuccess(result: Any?) {
        val resultForLog = toLogValue(result)
        WebLog.debug(
            "JSBridge callback success method=$method callbackId=${callbackId.orEmpty()} data=$resultForLog",
        )
    }

    private fun toLogValue(value: Any?): String {
        return when (value) {
            null, JSONObject.NULL -> "null"
            is JSONObject, is JSONArray -> value.toString()
            is String -> JSONObject.quote(value)
            else -> value.toString()
        }
    }
}
