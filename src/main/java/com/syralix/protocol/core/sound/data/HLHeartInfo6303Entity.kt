package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.util.parseMicStatusFromByte

/**
 * Heartbeat fields as single raw bytes. Only the constructor parameters take part in equals,
 * hashCode, toString and copy; the derived properties below do not.
 */
data class HLHeartInfo6303Entity(

    var txConnectState: Byte = 0,            // TX1-TX4 连接状态
    var rxConnectState: Byte = 0,            // RX1-RX4 连接状态

    var currentRxDeviceId: Byte = 0,         // 当前接收设备ID

    var tx1Battery: Byte = 0,                // TX1 电池电量
    var tx2Battery: Byte = 0,                // TX2 电池电量
    var tx3Battery: Byte = 0,                // TX3 电池电量
    var tx4Battery: Byte = 0,                // TX4 电池电量

    var rx1Battery: Byte = 0,                // RX1 电池电量
    var rx2Battery: Byte = 0,                // RX2 电池电量
    var rx3Battery: Byte = 0,                // RX3 电池电量
    var rx4Battery: Byte = 0,

    var txMuteStatus: Byte = 0,              // TX1-TX4 静音状态

    var denoiseSwitch: Byte = 0,             // 降噪开关
    var denoiseLevel: Byte = 0,              // 降噪等级
    var volumeLevel: Byte = 0,               // 音量大小

    var channelMode: Byte = 0,               // 双双/共享模式

    var autoShutdownEnable: Byte = 0,        // 自动关机使能
    var eqMode: Byte = 0,                    // EQ模式
    var txRecognitionSwitch: Byte = 0,       // TX识别开关
    var ledSwitch: Byte = 0,                 // 发射灯开关
    var pairState: Byte = 0,                 // 配对进度
    var masterSlaveMode: Byte = 0,           // 接收机主从模式 (0:主)
    var deviceMode: Byte = 0,                // 设备模式 (0:4T4R)
    var mainRxId: Byte = 0,                  // 设置主RX ID
    var hotShoeSwitch: Byte = 0,             // 热靴模式开关
    var swMixNoise: Byte = 0,                // 降噪(原音/环境音)
    var micLockSwitch: Byte = 0,             // 麦克风锁定开关
    var micAutoExitSw: Byte = 0,             // 麦克风拔出后自动关机
    var isRefreshCanto: Byte = 0,            // 是否刷新了CANTO
    var earMode: Byte = 0                    // 监听模式
) {
    // Computed once at construction. Assigning txConnectState, rxConnectState or txMuteStatus
    // later leaves these three stale, so build a new instance or call copy instead.
    var txConnectStatus = parseMicStatusFromByte(txConnectState)         // 各TX连接状态
    var rxConnectStatus = parseMicStatusFromByte(rxConnectState)         // 各RX连接状态
    var txMuteStatusMap = parseMicStatusFromByte(txMuteStatus) // 各TX静音状态

    // Only a masterSlaveMode of 0 counts as main; any other byte reads as not main.
    var isMainRx = masterSlaveMode == 0.toByte()
    // True only when deviceMode is 0; it is likewise fixed at construction.
    var is4t4r = deviceMode == 0.toByte()
}
