package com.syralix.usb.core.queue

/**
 * USB命令回调接口
 */
interface UsbCommandCallback {
    /**
     * 命令开始时调用
     *
     * @param commandName 命令名称
     */
    fun onCommandStart(commandName: String) {}

    /**
     * 命令成功完成时调用
     *
     * @param commandName 命令名称
     * @param responseData 响应数据
     */
    fun onCommandComplete(commandName: String, responseData: ByteArray?) {}

    /**
     * 命令失败时调用
     *
     * @param commandName 命令名称
     * @param error 异常信息
     */
    fun onCommandFailed(commandName: String, error: Throwable) {}

    /**
     * 命令超时时调用
     *
     * @param commandName 命令名称
     */
    fun onCommandTimeout(commandName: String) {}

    /**
     * 命令重试时调用
     *
     * @param commandName 命令名称
     * @param attempt 重试次数
     */
    fun onCommandRetry(commandName: String, attempt: Int) {}

    /**
     * 命令取消时调用
     *
     * @param commandName 命令名称
     */
    fun onCommandCancelled(commandName: String) {}
}
