/*
 * Logs the command's name when a pending read is cancelled.
 */
package com.syralix.ble.core.communication

import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.util.LogUtil

internal class ReadCancelHandler(
    private val command: BleCommandItem
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, and only the command name is logged.
     */
    override fun invoke(cause: Throwable?) {
        LogUtil.d("HlBleManagerImpl") { "Read operation cancelled for command: ${command.commandName}" }
    }
}
