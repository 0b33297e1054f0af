package com.syralix.protocol.core.sound.transfer

/**
 * Frame start bytes: HEAD_DOWN on frames from the phone app to a device, HEAD_UP on frames a
 * device sends back.
 */
enum class ProtocolHeader(val value: ByteArray) {
    HEAD_UP(byteArrayOf(0xBB.toByte(), 0xDD.toByte())),
    HEAD_DOWN(byteArrayOf(0xAA.toByte(), 0xDD.toByte()))
}
