package com.syralix.usb.core.model

/**
 * USB设备数据类
 */
data class UsbDeviceInfo(

    val device: HlUsbDevice,

    val interfaces: List<UsbInterfaceInfo>,

    val hasPermission: Boolean,

    val isConnected: Boolean,

    val connectionTime: Long = 0L,              // 连接时间戳

    val lastDataTime: Long = 0L,                // 最后数据传输时间

    val dataTransferred: Long = 0L,             // 已传输数据字节数

    val errorCount: Int = 0                     // 错误计数
)
