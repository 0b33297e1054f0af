/*
 * Delivers a call's result or error back to page script by callback id.
 */
package com.syralix.applib.webview.bridge.core

interface JsBridgeDispatcher {
    fun resolve(callbackId: String?, result: Any?)

    fun reject(callbackId: String?, error: BridgeError)
}
