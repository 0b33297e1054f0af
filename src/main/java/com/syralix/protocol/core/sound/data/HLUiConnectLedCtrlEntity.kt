package com.syralix.protocol.core.sound.data

/**
 * Two raw bytes, LED index then control value, with no range check.
 */
data class HLUiConnectLedCtrlEntity(
    /** LED 灯索引号 */
    var ledId: Byte = 0,
    /**
     * LED 控制值
     */
    var ctrl: Byte = 0
)
