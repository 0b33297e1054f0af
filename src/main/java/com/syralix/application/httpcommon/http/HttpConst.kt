package com.syralix.application.httpcommon.http

import com.syralix.envswitch.UrlManager
import com.syralix.envswitch.common.UrlFlavor

class HttpConst {
    companion object {
        /**
         * Sent as X-Client-Type and as the media list's terminal type.
         */
        @JvmField
        var HTTP_TERMINAL_TYPE = "app_holly_view"

        /**
         * Server modes by index, in the order of ServiceCreator.HttpModeOverride: RELEASE, TEST, PRE.
         */
        @JvmField
        val HTTP_API_NAMES = listOf("release", "test", "pre")

        /**
         * Base URL of each mode in [HTTP_API_NAMES], resolved through UrlManager when read.
         */
        @JvmField
        val HTTP_APIS: List<String> = object : AbstractList<String>() {
            override val size: Int get() = HTTP_API_NAMES.size
            override fun get(index: Int): String = UrlManager.getBaseUrl(UrlFlavor.CHINA, index)
        }
    }
}
