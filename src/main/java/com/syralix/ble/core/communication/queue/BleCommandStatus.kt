package com.syralix.ble.core.communication.queue

/**
 * BLE 命令队列状态
 */
enum class BleCommandStatus {
    /**
     * Status order follows the queue lifecycle; only the last three are terminal and free the
     * queue.
     */
    QUEUED,        // 待执行
    SENDING,       // 正在发送
    SENT,          // 已发送
    RECEIVING,     // 已发送成功，等待响应
    COMPLETED,     // 已完成
    FAILED,        // 已失败
    CANCELLED      // 已取消
}
