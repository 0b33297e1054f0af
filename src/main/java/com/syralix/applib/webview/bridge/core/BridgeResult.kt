/*
 * Builds the JSON shapes handed to bridge callbacks: a success flag with optional data, an
 * unavailable marker with a reason, and plain values.
 */
package com.syralix.applib.webview.bridge.core

import org.json.JSONArray
import org.json.JSONObject

object BridgeResult {
    val Empty: JSONObject = JSONObject()

    fun ok(): JSONObject {
        return JSONObject().put("success", true)
    }

    fun ok(data: JSONObject): JSONObject {
        return ok().put("data", data)
    }

    fun unavailable(reason: String): JSONObject {
        return JSONObject()
            .put("success", false)
            .put("available", false)
            .put("reason", reason)
    }

    /**
     * Null becomes JSONObject.NULL so an empty result still reaches the dispatcher as a JSON null,
     * and any other value passes through unchanged.
     */
    fun value(value: Any?): Any {
        return when (value) {
            null -> JSONObject.NULL
            is JSONObject, is JSONArray -> value
            else -> value
        }
    }
}
