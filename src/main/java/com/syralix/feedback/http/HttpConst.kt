/*
 * Shared HTTP values; only HTTP_TERMINAL_TYPE is mutable, the rest are compile-time constants.
 */
package com.syralix.feedback.http

class HttpConst {
    companion object {
        var HTTP_TERMINAL_TYPE = "app_holly_view"
        const val BASE_API_DEV = "http://192.168.1.67:9080"

        const val HTTP_COMMON_PROBLEM_POSITION = "p0001d"

        const val CODE_OK = 200
    }
}
