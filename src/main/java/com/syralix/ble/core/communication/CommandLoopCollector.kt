/*
 * Forwards each BleCommandItem collected from the flow to the manager's executeBleCommand after
 * logging it; the upstream waits until that call returns.
 */
package com.syralix.ble.core.communication

import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * 命令循环收集器
 */
internal class CommandLoopCollector<T>(private val manager: HlBleManagerImpl) : FlowCollector<BleCommandItem> {
    override suspend fun emit(value: BleCommandItem) {
        LogUtil.d("HlBleManagerImpl") { "loopercmd $value" }
        manager.executeBleCommand(value)
    }
}
