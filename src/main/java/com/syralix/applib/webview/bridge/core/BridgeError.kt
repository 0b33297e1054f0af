/*
 * Describes a failure sent back to page script as a code and message with optional extra data, and
 * turns it into JSON for the dispatcher's reject path.
 */
package com.syralix.applib.webview.bridge.core

import org.json.JSONObject

data class BridgeError(
    val code: String,
    val message: String,
    val data: JSONObject? = null,
) {
    /**
     * The data key is written only when data is non-null, so a plain error serializes to just code
     * and message.
     */
    fun toJson(): JSONObject {
        return JSONObject()
            .put("code", code)
            .put("message", message)
            .apply { data?.let { put("data", it) } }
    }

    companion object {
        val invalidRequest = BridgeError("INVALID_REQUEST", "Invalid bridge request.")
        val methodNotFound = BridgeError("METHOD_NOT_FOUND", "Bridge method is not registered.")
        val Forbidden = BridgeError("FORBIDDEN", "Current page is not trusted for this bridge.")
        val notImplemented = BridgeError("NOT_IMPLEMENTED", "Bridge handler is not implemented.")
        val ProviderUnavailable = BridgeError("PROVIDER_UNAVAILABLE", "Bridge provider is not registered.")

        /**
         * Payload and native errors carry a caller-supplied message, while the fixed errors above
         * reuse one shared instance each.
         */
        fun invalidPayload(message: String) = BridgeError("INVALID_PAYLOAD", message)

        fun nativeError(message: String) = BridgeError("NATIVE_ERROR", message)
    }
}
