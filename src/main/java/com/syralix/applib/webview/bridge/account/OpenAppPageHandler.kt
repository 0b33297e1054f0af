/*
 * Turns an openAppPage payload into an OpenAppPageRoute and hands it to a routing function. The
 * close callback runs only when the route was not handled and the payload set closeWebView. The
 * internal constructor takes the routing function directly; the public one binds it to the
 * delegate's openAppPage.
 */
package com.syralix.applib.webview.bridge.account

import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import com.syralix.applib.webview.core.WebLog
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * openAppPage 请求处理器。
 *
 * 映射为 [OpenAppPageRoute] 交给宿主路由；不支持时按 closeWebView 决定 fallback 关闭。
 */
class OpenAppPageHandler internal constructor(
    private val openPage: (OpenAppPageRoute) -> Boolean,
    private val fallbackClose: () -> Unit,
) : JsBridgeHandler {

    constructor(
        delegate: AccountBridgeDelegate,
        fallbackClose: () -> Unit,
    ) : this(delegate::openAppPage, fallbackClose)

    override suspend fun handle(call: JsBridgeCall) {
        val target = call.payloadString("target")
        // A missing or blank target ends the call with only a log line: no route is built and
        // fallbackClose is not invoked.
        if (target.isNullOrBlank()) {
            WebLog.warn("openAppPage: target is required.")
            return
        }

        // Absent fields take defaults: version 1, action openPage and closeWebView false;
        // parameters stays null unless the payload holds a JSON object.
        val route = OpenAppPageRoute(
            version = call.payload.optInt("version", 1),
            action = call.payload.optString("action", "openPage"),
            target = target,
            parameters = call.payload.optJSONObject("parameters")?.let { it.toValueMap() },
            closeWebView = call.payloadBooleanCompat("closeWebView", false),
        )

        WebLog.debug("openAppPage: target=${route.target}, closeWebView=${route.closeWebView}")

        val handled = try {
            openPage(route)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            WebLog.warn("openAppPage: host router failed (${e.javaClass.simpleName}).")
            false
        }

        if (handled) return

        WebLog.warn("openAppPage: target '${route.target}' not handled by host, fallback.")
        if (route.closeWebView) {
            fallbackClose()
        }
    }

    private fun JSONObject.toValueMap(): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // JSON null values become Kotlin null, and linkedMapOf keeps the order in which keys()
            // returns the keys.
            map[key] = opt(key).takeIf { it != JSONObject.NULL }
        }
        return map
    }
}
