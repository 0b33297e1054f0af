package com.syralix.applib.webview.bridge

/**
 * JavaScript bridge method names.
 */
object BridgeMethod {
    /** Closes the current WebView page or finishes its activity. */
    const val CLOSE_WEBVIEW = "closeWebview"

    /** Opens a new H5 page. */
    const val OPEN_H5_PAGE = "openH5Page"
}
