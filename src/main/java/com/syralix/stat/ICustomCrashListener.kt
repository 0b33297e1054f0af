package com.syralix.stat

/**
 * Crash reports arrive as an already formatted stack trace string, not as a Throwable.
 */
interface ICustomCrashListener {
    /**
     * 当发生崩溃时触发
     * @param exception 异常调用栈
     * @param type 异常类型
     */
    fun onCrash(exception: String,type: String)
}
