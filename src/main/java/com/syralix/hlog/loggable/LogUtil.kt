package com.syralix.hlog.loggable

/**
 * Plain-message logging for the modules that log through this package; each line goes to
 * [com.syralix.util.LogUtil], so it lands in the same log files and level filter.
 */
object LogUtil {

    @JvmStatic
    fun d(tag: String, msg: String) {
        com.syralix.util.LogUtil.d(tag) { msg }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        com.syralix.util.LogUtil.i(tag) { msg }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        com.syralix.util.LogUtil.w(tag) { msg }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        com.syralix.util.LogUtil.e(tag) { msg }
    }
}
