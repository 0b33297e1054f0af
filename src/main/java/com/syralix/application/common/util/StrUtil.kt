package com.syralix.application.common.util

import java.security.MessageDigest

object StrUtil {

    /** Lower-case hex MD5 of the UTF-8 text. */
    @JvmStatic
    fun MD5(text: String?): String =
        MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray())
            .joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
}
