/*
 * Groups the base URLs for the production, development, debug and overseas servers with the
 * success status code and two fixed string identifiers.
 */
package com.syralix.larkc1.http

class HttpConst {
    companion object {
        /**
         * 正式api
         */
        const val BASE_API = "https://device-api.vendor-cn.example"

        /**
         * 开发api
         */
        const val BASE_API_DEV = "http://192.168.51.20:9080"
        const val BASE_API_DEBUG = "http://192.168.1.79:9080"

        /**
         * 海外api
         */
        const val OVERSEAS_BASE_URL = "https://device-api.vendor.example"

        const val CODE_OK = 200
        const val HTTP_TERMINAL_TYPE = "app_moma_sound"
        const val HTTP_MEDIA_POSITION = "p00003"
    }
}
