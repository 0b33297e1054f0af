package com.syralix.usb.core.queue

/**
 * COMPLETED, FAILED, TIMEOUT and CANCELLED are terminal and free the queue; other statuses do not.
 */
enum class UsbCommandStatus {
    PENDING,        // 等待执行
    SENDING,        // 正在发送
    SENT,           // 已发送，等待响应
    RECEIVING,      // 正在接收响应
    COMPLETED,      // 完成
    FAILED,         // 失败
    TIMEOUT,        // 超时
    CANCELLED       // 已取消
}
