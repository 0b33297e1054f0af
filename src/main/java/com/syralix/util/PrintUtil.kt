/*
 * Logs a message under one tag, followed by either a byte array as space-separated two-digit
 * uppercase hex or an object's string form.
 */
package com.syralix.util

object PrintUtil {

    private const val TAG = "PrintUtil"

    fun printHex(message: String, data: ByteArray) {
        LogUtil.d(tag = TAG) {
            "$message ${
                data.joinToString(" ") {
                    "%02X".format(it)
                }.trim()
            }"
        }
    }

    fun printObj(message:String, obj: Any) {
        LogUtil.d(tag = TAG) {
            "$message $obj"
        }
    }
}
