/*
 * Turns the result of one BLE read into progress on a queued command and resumes the suspended
 * caller. Each success is handled in a coroutine on the manager's scope. Non-empty bytes go
 * through the packet manager, which returns a complete payload, a request for another read, or an
 * error. Empty bytes count as completion with no payload. Finishing a command updates the queue
 * status, notifies the command's callback and resumes the continuation.
 */
package com.syralix.ble.core.communication

import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.communication.packet.BleReceiveResult
import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.ble.core.communication.queue.BleCommandStatus
import com.syralix.util.LogUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * readCount starts at zero, and the logs show it plus one as the attempt number.
 */
internal class PerformReadCallback(
    private val bleManager: HlBleManagerImpl,
    private val readCount: Int,
    private val command: BleCommandItem,
    private val continuation: CancellableContinuation<Unit>,
    private val device: BleDevice
) : BleReadCallback() {

    override fun onReadSuccess(data: ByteArray?) {
        LogUtil.d("HlBleManagerImpl") { "Read success (attempt ${readCount + 1}): ${data?.size ?: 0} bytes" }

        // Work moves off the BLE callback onto managerScope, and the catch below passes any
        // exception thrown inside to the continuation.
        bleManager.managerScope.launch {
            try {
                if (data != null && data.isNotEmpty()) {
                    // 包处理交给BlePacketManager
                    val processResult = bleManager.packetManager?.processReceivedData(
                        device.mac,
                        data,
                        bleManager.protocolManager,
                        bleManager.currentProductId
                    ) ?: run {
                        // Reached when no packet manager is set or it returns null; raw bytes go
                        // to handleReceivedDataForCommand and the queue status is not updated
                        // here.
                        LogUtil.d("HlBleManagerImpl") { "No packet manager, processing data directly" }
                        // 直接交给命令数据处理
                        bleManager.handleReceivedDataForCommand(device.mac, data, command)
                        continuation.resume(Unit)
                        return@launch
                    }

                    when (processResult) {
                        is BleReceiveResult.Complete -> {
                            LogUtil.d("HlBleManagerImpl") { "Read data complete: ${processResult.data.size} bytes" }
                            // 将完整数据发送到数据通道
                            bleManager.dataChannel.trySend(processResult.data)

                            // The result of trySend above is ignored, so a full or closed channel
                            // does not stop the command being marked completed.
                            bleManager.commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.COMPLETED)
                            command.callback?.onCommandComplete(command.commandName, processResult.data)
                            continuation.resume(Unit)
                        }
                        is BleReceiveResult.NeedMoreData -> {
                            // 需要更多数据，递归继续读取
                            LogUtil.d("HlBleManagerImpl") { "Need more data, continue reading (attempt ${readCount + 2})" }
                            // The next read starts before this continuation resumes; for example,
                            // readCount 0 requests readCount 1, which is logged as attempt 2.
                            bleManager.performRead(device, command, readCount + 1)
                            continuation.resume(Unit)
                        }
                        is BleReceiveResult.Error -> {
                            LogUtil.w("HlBleManagerImpl") { "Read data error: ${processResult.message}" }
                            bleManager.commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.FAILED)
                            command.callback?.onCommandFailed(command.commandName, Exception(processResult.message))
                            // The callback and the caller each get a new Exception with the same
                            // message.
                            continuation.resumeWithException(Exception(processResult.message))
                        }
                    }
                } else {
                    // Both null and zero-length reads take this path.
                    LogUtil.w("HlBleManagerImpl") { "Read returned empty data" }
                    // 空数据视为成功但不发送数据
                    bleManager.commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.COMPLETED)
                    command.callback?.onCommandComplete(command.commandName, null)
                    continuation.resume(Unit)
                }
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }

    override fun onReadFailure(exception: BleException?) {
        LogUtil.e("HlBleManagerImpl") { "Read failed: ${exception?.description}" }

        bleManager.managerScope.launch {
            // 命令失败
            bleManager.commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, Exception(exception?.description))
        }

        // The caller resumes at once, while the queue update and the failure callback run later in
        // the launched coroutine; a null exception gives the caller "Read failed".
        continuation.resumeWithException(Exception(exception?.description ?: "Read failed"))
    }
}
