/*
 * Turns an H5 openAppPage call into an OpenAppPageRoute and hands it to the host page router from
 * AccountManager. A missing or blank target ends the call with only a warning. When no router is
 * set, or the router returns false, the hosting page is closed through fallbackClose, but only if
 * closeWebView was true.
 */
package com.syralix.account.h5bridge

import android.util.Log
import com.syralix.account.AccountManager
import com.syralix.account.h5bridge.spi.OpenAppPageRoute
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * H5 端内页面跳转桥：把 H5 下发的页面标识转换为端内路由。
 *
 * Payload 解析 `{version, action, target, parameters, closeWebView}`，
 * 构建 [OpenAppPageRoute] 后委托给宿主的页面路由。
 * 宿主未认领且 `closeWebView=true`（默认 false）时由 SDK fallback 关闭承载页。
 */
internal class OpenAppPageHandler(
    private val fallbackClose: () -> Unit,
) : JsBridgeHandler {
    override suspend fun handle(call: JsBridgeCall) {
        val target = call.payloadString("target")
        if (target.isNullOrBlank()) {
            Log.w(TAG, "openAppPage: target is required.")
            return
        }

        // Absent fields fall back to version 1, action "openPage" and closeWebView false.
        // parameters stays null unless the payload holds a JSON object under that key.
        val route = OpenAppPageRoute(
            version = call.payload.optInt("version", 1),
            action = call.payload.optString("action", "openPage"),
            target = target,
            parameters = call.payload.optJSONObject("parameters")?.toValueMap(),
            closeWebView = call.payloadBooleanCompat("closeWebView", defaultValue = false),
        )
        Log.d(TAG, "openAppPage: target=${route.target}, closeWebView=${route.closeWebView}")

        val router = AccountManager.getPageRouter()
        // With no router, this short-circuits to false without calling openPage.
        val handled = router != null && router.openPage(route)
        if (!handled) {
            Log.w(TAG, "openAppPage: target '${route.target}' not handled by host, fallback.")
            if (route.closeWebView) {
                fallbackClose()
            }
        }
    }

    /**
     * Keys keep the JSONObject's iteration order through the LinkedHashMap. JSONObject.NULL
     * becomes Kotlin null. Nested objects and arrays are copied as the JSON values themselves, not
     * converted. For example, {"a":1,"b":null} gives a=1 and b=null.
     */
    private fun JSONObject.toValueMap(): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        val iterator = keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = opt(key)
            out[key] = if (value == JSONObject.NULL) null else value
        }
        return out
    }

    private companion object {
        private const val TAG = "HollyAccount_OpenAppPageHandler"
    }
}
