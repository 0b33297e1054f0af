/*
 * Cancellation handler for a command's write: whether or not a cause is passed, it only logs the
 * command's name.
 */
package com.syralix.ble.core.communication

import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.util.LogUtil

/**
 * 写入取消时的清理处理
 */
internal class WriteCancelHandler(private val command: BleCommandItem) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        LogUtil.d("HlBleManagerImpl") { "Write operation cancelled for command: ${command.commandName}" }
    }
}
