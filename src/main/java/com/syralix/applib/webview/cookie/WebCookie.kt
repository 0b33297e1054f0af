/*
 * Wraps a named cookie whose value comes from a lambda run on each value() call, so a throwing
 * provider yields null and a log line instead of an exception.
 */
package com.syralix.applib.webview.cookie

import com.syralix.applib.webview.core.WebLog
import java.util.concurrent.CancellationException
import kotlin.jvm.JvmStatic

/**
 * 命名 cookie（名称 + 惰性值）。值按需求求值，单次求值异常不中断其余 cookie。
 */
class WebCookie(val name: String, val isToken: Boolean = false, private val valueProvider: () -> String?) {
    fun value(): String? = runCatching(valueProvider).getOrElse {
        // Cancellation is rethrown so that coroutine cancellation still propagates.
        if (it is CancellationException) throw it
        WebLog.error("WebCookie '$name' value evaluation failed: ${it.javaClass.simpleName}: ${it.message}")
        null
    }

    companion object {
        /** 以宿主 accessToken provider 构造内置 accessToken cookie。 */
        @JvmStatic
        fun token(valueProvider: () -> String?) = WebCookie("accessToken", true, valueProvider)
    }
}
