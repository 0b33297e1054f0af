package com.syralix.blemic.operation

import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Commands to the mic as BleMicCmd frames them: AA DD 06, the addressed unit, the payload behind
 * its big-endian length and a closing XOR check byte. Over BLE the frame names the unit the command
 * is for; over USB it names the connected product itself, and firmware chunks go without the
 * start/end framing.
 */
@RunWith(RobolectricTestRunner::class)
class BleMicCmdTest {

    @After
    fun tearDown() {
        ServiceManager.bleService().setBle(false)
        HlDevice.productId = 0
    }

    private fun assertClosedByXor(frame: ByteArray) {
        var x = 0
        for (b in frame.copyOfRange(0, frame.size - 1)) x = x xor b.toInt()
        assertEquals(x.toByte(), frame.last())
    }

    @Test
    fun frameAddressesTheTargetOverBleAndTheProductOverUsb() {
        ServiceManager.bleService().setBle(true)
        val overBle = BleMicCmd().setRxOutSwitchStatus(byteArrayOf(0x01, 0x02))
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0xDD.toByte(), 0x06, BleMicCmd.IDENTIFIER_RX.toByte()), overBle.copyOfRange(0, 4))
        assertArrayEquals(byteArrayOf(0x00, 0x02, 0x01, 0x02), overBle.copyOfRange(overBle.size - 5, overBle.size - 1))
        assertClosedByXor(overBle)

        ServiceManager.bleService().setBle(false)
        HlDevice.productId = 1026
        assertEquals(0x01.toByte(), BleMicCmd().setRxOutSwitchStatus(byteArrayOf(0x01))[3])
        HlDevice.productId = 1031
        val overUsb = BleMicCmd().setRxOutSwitchStatus(byteArrayOf(0x01))
        assertEquals(BleMicCmd.IDENTIFIER_BOX.toByte(), overUsb[3])
        assertClosedByXor(overUsb)
    }

    @Test
    fun firmwareChunkOverUsbHasNoStartEndFraming() {
        val chunk = BleMicCmd().tranFirmwarePackage(byteArrayOf(0x10, 0x20, 0x30))
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0xDD.toByte(), 0x06, 0x00, 0x04, 0x00, 0x01), chunk.copyOfRange(0, 7))
        assertArrayEquals(byteArrayOf(0x00, 0x03, 0x10, 0x20, 0x30), chunk.copyOfRange(chunk.size - 6, chunk.size - 1))
        assertClosedByXor(chunk)
    }
}
