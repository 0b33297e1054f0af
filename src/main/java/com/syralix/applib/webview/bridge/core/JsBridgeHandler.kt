/*
 * Implemented per bridge method, handle may suspend and replies through the given call.
 */
package com.syralix.applib.webview.bridge.core

interface JsBridgeHandler {
    suspend fun handle(call: JsBridgeCall)
}
