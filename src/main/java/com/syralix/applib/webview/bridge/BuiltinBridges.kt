package com.syralix.applib.webview.bridge

import com.syralix.applib.webview.bridge.core.JsBridgeRegistry
import com.syralix.applib.webview.bridge.handler.CloseWebviewHandler
import com.syralix.applib.webview.bridge.handler.OpenPageBridgeHandler
import com.syralix.applib.webview.bridge.handler.RouteLauncher
import com.syralix.applib.webview.core.WebPageConfig

/**
 * Installs the built-in bridge handlers.
 */
object BuiltinBridges {
    /**
     * Installs built-in handlers into [registry] according to [config].
     *
     * @param registry registry instance for the current WebView page.
     * @param config route configuration; its bridge groups are merged with [BridgeGroup.DEFAULT_GROUPS].
     * @param backOrFinish host-owned close action, such as activity finish or WebView back.
     * @param routeLauncher optional launcher passed to the open-page handler.
     */
    fun install(
        registry: JsBridgeRegistry,
        config: WebPageConfig,
        backOrFinish: () -> Unit,
        routeLauncher: RouteLauncher? = null,
    ) {
        // Groups are merged with the defaults first, so both checks below pass for every config.
        val groups = BridgeGroup.withDefaultGroups(config.bridgeGroups)

        if (BridgeGroup.BASE in groups) {
            // Handlers are registered per page registry; the close action belongs to the host and
            // is only wrapped here.
            registry.register(BridgeMethod.CLOSE_WEBVIEW, CloseWebviewHandler(backOrFinish), false)
        }
        if (BridgeGroup.OPEN_PAGE in groups) {
            // routeLauncher may be null; the handler receives it as is.
            registry.register(BridgeMethod.OPEN_H5_PAGE, OpenPageBridgeHandler(routeLauncher), false)
        }
    }
}
