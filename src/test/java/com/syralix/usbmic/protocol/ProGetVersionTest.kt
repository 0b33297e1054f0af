package com.syralix.usbmic.protocol

import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The older USB mics' version reply (command 3): its number keeps versions with a part of 10 or more in order.
 */
class ProGetVersionTest {

    @Test
    fun versionReply_aPartOf10OrMore_keepsTheVersionsInOrder() {
        assertTrue(version(1, 2, 10) < version(1, 3, 0))
        assertTrue(version(1, 2, 10) < version(12, 1, 0))
        assertTrue(larkc1Version(1, 2, 10) < larkc1Version(1, 3, 0))
    }

    /** The reply frame from the receiver (0x80) with one byte per version part. */
    private fun version(vararg parts: Int): Long = Pro_get_version().apply {
        parse(byteArrayOf(0xAA.toByte(), 0xDD.toByte(), 3, 0x80.toByte(), 0, parts.size.toByte()) + parts.map { it.toByte() })
    }.version

    /** The same reply read by the larkc1 pages' copy of the protocol. */
    private fun larkc1Version(vararg parts: Int): Long = com.syralix.larkc1.protocol.Pro_get_version().apply {
        parse(byteArrayOf(0xAA.toByte(), 0xDD.toByte(), 3, 0x80.toByte(), 0, parts.size.toByte()) + parts.map { it.toByte() })
    }.version
}
