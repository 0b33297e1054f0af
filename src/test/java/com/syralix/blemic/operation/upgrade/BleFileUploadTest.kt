package com.syralix.blemic.operation.upgrade

import android.os.Looper
import com.syralix.application.service.ServiceManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Firmware upload over BLE through the registered BLE service: the file goes out in 8 KiB chunks,
 * each behind a 4-byte big-endian sequence number, the next one only after the device acknowledges
 * the last, and the upload completes on the acknowledgement of the last chunk.
 */
@RunWith(RobolectricTestRunner::class)
class BleFileUploadTest {

    private val upload = BleFileUpload()

    @After
    fun tearDown() {
        upload.stopTask()
        ServiceManager.bleService().setBle(false)
    }

    @Test
    fun firmwareGoesOutInAcknowledgedSequencedChunks() {
        ServiceManager.bleService().setBle(true)
        val firmware = ByteArray(BleFileUpload.BLE_PACKET_SIZE + 100) { it.toByte() }
        val sent = Collections.synchronizedList(mutableListOf<ByteArray>())
        val completed = CountDownLatch(1)
        val listener = object : OnBleUpgradeListener {
            override fun onBegin() {}
            override fun toSendPkg(data: ByteArray) { sent.add(data) }
            override fun toRelocation(data: ByteArray) {}
            override fun toEndTranPkg() {}
            override fun onStep(step: Float) {}
            override fun onComplete() { completed.countDown() }
            override fun onError() {}
        }

        upload.startTask(ByteArrayInputStream(firmware), 247, listener)
        waitFor { sent.size == 1 }
        Thread.sleep(100)
        assertEquals("the second chunk waits for the first one's acknowledgement", 1, sent.size)
        upload.updatePkgSendState(true, 0)
        waitFor { sent.size == 2 }
        upload.updatePkgSendState(true, 1)
        assertTrue(completed.await(2, TimeUnit.SECONDS))

        assertArrayEquals(byteArrayOf(0, 0, 0, 0), sent[0].copyOfRange(0, 4))
        assertArrayEquals(firmware.copyOfRange(0, BleFileUpload.BLE_PACKET_SIZE), sent[0].copyOfRange(4, sent[0].size))
        assertArrayEquals(byteArrayOf(0, 0, 0, 1), sent[1].copyOfRange(0, 4))
        assertArrayEquals(firmware.copyOfRange(BleFileUpload.BLE_PACKET_SIZE, firmware.size), sent[1].copyOfRange(4, sent[1].size))
    }

    @Test
    fun mixerUploadAsksForTheFirstPacketAgainWhenItsReplyIsLost() {
        val mixerUpload = DeviceUpgradeFileUpload()
        val sent = Collections.synchronizedList(mutableListOf<ByteArray>())
        val relocations = Collections.synchronizedList(mutableListOf<ByteArray>())
        val listener = object : OnBleUpgradeListener {
            override fun onBegin() {}
            override fun toSendPkg(data: ByteArray) { sent.add(data) }
            override fun toRelocation(data: ByteArray) { relocations.add(data) }
            override fun toEndTranPkg() {}
            override fun onStep(step: Float) {}
            override fun onComplete() {}
            override fun onError() {}
        }
        try {
            mixerUpload.startTask(ByteArrayInputStream(ByteArray(1000)), 512, listener)
            waitFor { sent.size == 1 }
            // No reply comes for the first packet.
            Thread.sleep(DeviceUpgradeFileUpload.USB_REPLY_TIME_OUT)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceUpgradeFileUpload.USB_REPLY_TIME_OUT))
            assertEquals(1, relocations.size)
            assertArrayEquals(byteArrayOf(0, 0, 0, 1), relocations[0])
        } finally {
            mixerUpload.stopTask()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 2000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(condition())
    }
}
