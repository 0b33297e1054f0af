/*
 * Builds call-error log text from the throwable's message when invoked.
 */
package com.syralix.application.httpcommon.http

// 构建错误提示的辅助类型。
internal class ChannelListCallErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String = "callApi: e = ${e.message}"
}
