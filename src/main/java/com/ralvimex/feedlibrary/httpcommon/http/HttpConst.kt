/*
 * Holds shared constants for the feed HTTP layer: base addresses for each environment, lists of
 * those addresses, terminal type names, the success code, and string codes for media positions and
 * config switches.
 */
package com.ralvimex.feedlibrary.httpcommon.http

class HttpConst {

    companion object {
        /**
         * 基本网址配置
         */
        const val BASE_API = "https://device-api.vendor-cn.example"
        /**
         * Debug and dev addresses are plain HTTP hosts on a private network, port 9080.
         */
        const val BASE_API_DEBUG = "http://192.168.1.79:9080"
        const val BASE_API_DEV = "http://192.168.51.20:9080"
        const val BASE_PRE_API = "https://device-api-pre.vendor-cn.example"

        const val OVERSEAS_BASE_URL = "https://device-api.vendor-global.example"
        /**
         * OVERSEA_APIS, CHINA_APIS and HTTP_API_NAMES line up by index: 0 is production, 1 is test
         * (the debug address) and 2 is pre-release. Index 1 is the same in both lists.
         */
        val OVERSEA_APIS = listOf(OVERSEAS_BASE_URL, BASE_API_DEBUG, BASE_PRE_API)
        val CHINA_APIS = listOf(BASE_API, BASE_API_DEBUG, BASE_PRE_API)
        /**
         * JvmField makes the list a plain static field for Java callers, with no getter.
         */
        @JvmField
        val HTTP_API_NAMES = listOf("正式环境", "测试环境", "预发布环境")

        /**
         * 终端类型
         */
        const val HTTP_TERMINAL_MOMA = "app_moma_sound"
        const val HTTP_TERMINAL_LARK = "app_lark_sound"
        const val HTTP_TERMINAL_EAGLES = "app_eagles_sound"

        /**
         * 返回码
         */
        const val CODE_OK = 200

        /**
         * API
         */
        const val HTTP_MEDIA_POSITION = "p00003"
        /**
         * Codes like these are the kind of value getMediaList sends as the position field of
         * MediaListRequest.
         */
        const val HTTP_GAIN_NAME_POSITION = "p0000c"
        const val HTTP_USB_GAIN_NAME_POSITION = "p00032"
        const val HTTP_SPECIFICATION_POSITION = "p0000d"
        const val HTTP_SPECIFICATION_POSITION_6108 = "p00041"
        const val HTTP_SPECIFICATION_POSITION_6701 = "p0001c"
        const val HTTP_MEDIA_MAIN_POSITION = "p00048"
        const val HTTP_MEDIA_SPLAHS_POSITION = "p00049"
        const val HTTP_CONTENT_NAME_POSITION = "p00027"
        const val HTTP_CHANNEL_MODE_POSITION = "p0000f"
        const val HTTP_SURVEY_POSITION = "p0001e"
        /**
         * These keys are names rather than "p"-prefixed position codes.
         */
        const val HTTP_FIRMWARE_CONFIG_KEY_6701 = "6701OTA"
        const val HTTP_MODE_SWITCH_CONFIG_KEY = "ModeSwitch"
        const val HTTP_WIRELESS_SWITCH_CONFIG_KEY = "WirelessSwitch"
        const val HTTP_RECORD_NOISE_KEY = "RecordNoiseSwitch"
    }

}
