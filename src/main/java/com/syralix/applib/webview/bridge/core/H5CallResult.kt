/*
 * Turns a reply payload from page script into either a success value or an error code and message.
 * It also offers a failure factory for errors raised on the native side.
 */
package com.syralix.applib.webview.bridge.core

import org.json.JSONObject

class H5CallResult internal constructor(
    val ok: Boolean,
    val value: Any?,
    val errorCode: String?,
    val errorMessage: String?,
) {
    companion object {
        internal fun fromPayload(payload: JSONObject): H5CallResult {
            // optBoolean yields false when ok is absent, so such payloads take the error path.
            if (payload.optBoolean("ok")) {
                return H5CallResult(
                    ok = true,
                    value = payload.opt("value"),
                    errorCode = null,
                    errorMessage = null,
                )
            }

            // On failure the value key carries the error, and a JSONObject falls back to H5_ERROR
            // for a blank code and to null for a blank message.
            val error = payload.opt("value")
            return if (error is JSONObject) {
                H5CallResult(
                    ok = false,
                    value = null,
                    errorCode = error.optString("code").ifBlank { "H5_ERROR" },
                    errorMessage = error.optString("message").ifBlank { null },
                )
            } else {
                // Any other value, such as the string timeout, becomes the message under code
                // H5_ERROR, and a missing value leaves the message null.
                H5CallResult(
                    ok = false,
                    value = null,
                    errorCode = "H5_ERROR",
                    errorMessage = error?.toString(),
                )
            }
        }

        internal fun failure(errorCode: String, errorMessage: String): H5CallResult {
            return H5CallResult(
                ok = false,
                value = null,
                errorCode = errorCode,
                errorMessage = errorMessage,
            )
        }
    }
}
