/*
 * Selects whether a USB command uses bulk or control transfers.
 */
package com.syralix.protocol.core.parser

// USB传输类型枚举
enum class UsbTransferType {
    BULK, CONTROL
}
