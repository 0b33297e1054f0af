/*
 * Holds process-wide analytics settings in companion-object fields. init copies the debug and
 * overseas flags and the app code from Options. getConfig picks one of four SensorConfig entries
 * by those two flags, and getScheme and getUrl read from that entry. getSensorEvent prefixes event
 * ids with "AA_<appCode>_". Before init, both flags are false and the prefix is "AA_UNKNOWN_", so
 * the non-debug, non-overseas entry applies. Call init before the getters to get the intended
 * settings.
 */
package com.syralix.stat.sensor

import com.syralix.stat.Options

class SensorHelper {

    companion object {

        private var isDebug: Boolean = false

        private var isOverseas: Boolean = false

        /**
         * Used until init runs, so events tracked before init carry this prefix.
         */
        private var eventPrefix: String = "AA_UNKNOWN_"

        /**
         * 获取配置
         */
        private val configs: List<SensorConfig> = listOf(
            SensorConfig(
                isDebug = false,
                isOversea = false,
                schema = "SA_SCHEME_CN_PRODUCTION",
                host = "https://analytics-cn.example/sa?project=production"
            ),
            SensorConfig(
                isDebug = true,
                isOversea = false,
                schema = "SA_SCHEME_CN_DEFAULT",
                host = "https://analytics-cn.example/sa?project=default"
            ),
            SensorConfig(
                isDebug = false,
                isOversea = true,
                schema = "SA_SCHEME_GLOBAL_PRODUCTION",
                host = "https://analytics-global.example/sa?project=production"
            ),
            SensorConfig(
                isDebug = true,
                isOversea = true,
                schema = "SA_SCHEME_GLOBAL_DEFAULT",
                host = "https://analytics-global.example/sa?project=default"
            ),
        )

        /**
         * 初始化
         * @param options APPID配置信息
         */
        public fun init(options: Options) {
            // These are shared static fields, so a later init call changes the results of every
            // later getter.
            isDebug = options.isDebug
            isOverseas = options.isOversea
            // Example: if appCode is "X1", the prefix becomes "AA_X1_", so
            // getSensorEvent("page_start") returns "AA_X1_page_start".
            eventPrefix = "AA_" + options.appCode + "_"
        }

        /**
         * 获取上传的event类型
         * @param eventId 事件ID
         * @return event类型字符串
         */
        public fun getSensorEvent(eventId: String): String {
            return eventPrefix + eventId
        }

        /**
         * 获取协议类型
         * @return 协议类型字符串
         */
        public fun getScheme(): String {
            return getConfig().schema
        }

        /**
         * 获取上传接口
         * @return 上传接口
         */
        public fun getUrl(): String {
            return getConfig().host
        }

        /**
         * 是否debug模式
         * @return 是否debug模式
         */
        public fun isDebugMode(): Boolean {
            return isDebug
        }

        /**
         * 获取配置
         * @return 配置换成实体
         */
        private fun getConfig(): SensorConfig {
            // Each of the four flag combinations matches exactly one entry. For example,
            // isDebug=true with isOverseas=true selects SA_SCHEME_GLOBAL_DEFAULT and the global
            // default host.
            return configs.firstOrNull { it.isDebug == isDebug && it.isOversea == isOverseas } ?: configs[0]
        }
    }
}
