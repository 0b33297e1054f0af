package com.syralix.usb.core.model

/**
 * USB设备状态
 */
enum class UsbConnectionState {
    /**
     * No intermediate state exists while permission or claim is pending.
     */
    DISCONNECTED,    // 设备未连接
    CONNECTED        // 设备已连接Claim完成
}
