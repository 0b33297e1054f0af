/*
 * Turns the write events that fastble reports for one command into a result for a coroutine
 * suspended on the continuation. Each reported packet sends progress to the command's callback and
 * is logged. When the last packet is reported, a coroutine on managerScope applies the command's
 * read strategy and then resumes the continuation. A failed write marks the command FAILED,
 * notifies its callback and resumes the continuation with an exception.
 */
package com.syralix.ble.core.communication

import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.ble.core.communication.queue.BleCommandStatus
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.ReadStrategy
import com.syralix.util.LogUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

/**
 * 写入回调实现
 *
 * 把结果交给外部提供的 [CancellableContinuation]：
 * - 成功：resumeWith(Result.success)
 * - 失败：resumeWith(Result.failure)
 */
internal class WriteCallbackImpl(
    private val command: BleCommandItem,
    private val manager: HlBleManagerImpl,
    private val bleInfo: BluetoothCommandInfo,
    private val device: BleDevice,
    // CancellableContinuation 代表一次协程 suspend 的具体实例，
    // 它负责处理返回的结果、恢复挂起的协程以及处理协程的取消操作。
    private val continuation: CancellableContinuation<Unit>
) : BleWriteCallback() {

    /**
     * Runs for each reported packet, so a write split into 3 packets logs progress 1/3, 2/3 and
     * 3/3. A null justWrite is logged as an empty packet.
     */
    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        LogUtil.d("HlBleManagerImpl") { "onBleDataWrite ${command.commandName} progress: $current/$total" }

        // 通知进度回调
        command.callback?.onCommandProgress(command.commandName, current, total)

        // 打印写入信息
        manager.logBleSendPacket(
            commandName = command.commandName,
            packet = justWrite ?: ByteArray(0),
            commandLogEnabled = command.commandLogEnabled,
            commandHexLogEnabled = command.commandHexLogEnabled,
            extra = "index=$current total=$total"
        )

        // Only the report where current equals total, 3/3 in that example, finishes the command;
        // earlier packets never resume the continuation.
        if (current == total) {
            LogUtil.d("HlBleManagerImpl") { "All packets sent successfully" }

            // 全部数据发送完成后，根据 readStrategy 决定后续流程，
            // 最终通过 continuation.resumeWith(...) 通知结果
            manager.managerScope.launch {
                // The continuation is resumed only after the strategy branch returns, so in READ
                // mode the suspended caller waits for performRead. An exception from any branch
                // becomes a failure result instead of escaping the launched coroutine.
                try {
                    when (bleInfo.readStrategy) {
                        // The command is marked COMPLETED with a null result right after the
                        // write; this branch does not itself wait for a notification.
                        ReadStrategy.NOTIFY -> {
                            LogUtil.d("HlBleManagerImpl") { "NOTIFY mode: waiting for notification" }
                            manager.commandQueue?.updateCommandStatus(
                                command.commandId,
                                BleCommandStatus.COMPLETED
                            )
                            command.callback?.onCommandComplete(command.commandName, null)
                        }
                        // This branch sets no status and calls no callback; both are left to
                        // performRead.
                        ReadStrategy.READ -> {
                            LogUtil.d("HlBleManagerImpl") { "READ mode: performing read operation" }
                            // 执行读操作
                            manager.performRead(device, command)
                        }
                        // Handled like NOTIFY: the command is marked COMPLETED with a null result
                        // and no read is made.
                        ReadStrategy.READ_DESCRIPTOR -> {
                            LogUtil.w("HlBleManagerImpl") { "READ_DESCRIPTOR not supported yet" }
                            manager.commandQueue?.updateCommandStatus(
                                command.commandId,
                                BleCommandStatus.COMPLETED
                            )
                            command.callback?.onCommandComplete(command.commandName, null)
                        }
                    }

                    // 恢复 suspendCancellableCoroutine 的内部续体，成功
                    continuation.resumeWith(Result.success(Unit))
                } catch (e: Exception) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }

    /**
     * The exception may be null. The callback then gets an Exception with a null message, while
     * the continuation gets "Write failed".
     */
    override fun onWriteFailure(exception: BleException?) {
        LogUtil.e("HlBleManagerImpl") { "Write failed: ${exception?.description}" }
        // The status update and callback run in a launched coroutine, so they may happen after the
        // continuation below has been resumed.
        manager.managerScope.launch {
            manager.commandQueue?.updateCommandStatus(
                command.commandId,
                BleCommandStatus.FAILED
            )
            command.callback?.onCommandFailed(command.commandName, Exception(exception?.description))
        }

        continuation.resumeWith(Result.failure(Exception(exception?.description ?: "Write failed")))
    }
}
