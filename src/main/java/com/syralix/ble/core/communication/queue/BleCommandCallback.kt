package com.syralix.ble.core.communication.queue

/**
 * BLE 命令回调接口
 *
 * Callback interface for BLE command execution lifecycle.
 * Provides methods to track command start, completion, failure, and progress.
 *
 * Usage example:
 * ```
 * val callback = object : BleCommandCallback {
 *     override fun onCommandStart(commandName: String) {
 *         println("Command started: $commandName")
 *     }
 *
 *     override fun onCommandComplete(commandName: String, responseData: ByteArray) {
 *         println("Command completed: $commandName, response size: ${responseData.size}")
 *     }
 *
 *     override fun onCommandFailed(commandName: String, error: Exception) {
 *         println("Command failed: $commandName, error: ${error.message}")
 *     }
 *
 *     override fun onCommandProgress(commandName: String, position: Int, totalNum: Int) {
 *         val progress = (position * 100) / totalNum
 *         println("Progress: $progress%")
 *     }
 * }
 * ```
 *
 */
interface BleCommandCallback {
    /**
     * Called when command starts execution.
     *
     * @param commandName Command name being executed
     */
    fun onCommandStart(commandName: String)

    /**
     * Called when command completes successfully.
     *
     * @param commandName Command name that completed
     * @param responseData Response data from device
     */
    fun onCommandComplete(commandName: String, responseData: ByteArray?)

    /**
     * Called when command fails.
     *
     * @param commandName Command name that failed
     * @param error Error that occurred
     */
    fun onCommandFailed(commandName: String, error: Exception)

    /**
     * Called on command progress update.
     *
     * @param commandName Command name in progress
     * @param position Current progress value
     * @param totalNum Total progress value
     */
    fun onCommandProgress(commandName: String, position: Int, totalNum: Int)
}
