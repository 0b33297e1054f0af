package com.syralix.blemic.earphone.manager

import com.syralix.blemic.earphone.factory.EarInfoStatus
import com.syralix.blemic.earphone.factory.IBleIO
import com.syralix.blemic.earphone.factory.RemoteStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32

/**
 * The earphone side of the SPP link, played by a scripted stream: what it sends is read by
 * OTAManager's poll thread, and what OTAManager writes back is kept.
 */
@RunWith(RobolectricTestRunner::class)
class OTAManagerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val incoming = LinkedBlockingQueue<Byte>()
    private val written = CopyOnWriteArrayList<ByteArray>()
    private val io = object : IBleIO {
        override fun write(buffer: ByteArray) {
            written.add(buffer.copyOf())
        }

        override fun flush() {}

        override fun read(): Int? = incoming.poll(100, TimeUnit.MILLISECONDS)?.toInt()?.and(0xFF) ?: -1

        override fun readInt(): Int? = null

        override fun readShort(): Short? = null

        override fun read(buffer: ByteArray, byteOffset: Int, byteCount: Int): Int? {
            for (i in 0 until byteCount) {
                buffer[byteOffset + i] = incoming.poll(2, TimeUnit.SECONDS) ?: return i
            }
            return byteCount
        }
    }
    private val devices = LinkedBlockingQueue<List<EarInfoStatus>>()
    private val progress = LinkedBlockingQueue<Pair<Int, Int>>()
    private val manager = OTAManager(io).apply {
        setListener(object : OTAManager.OTAListener {
            override fun onStatus(status: Int) {}
            override fun onDeviceInfoReceived(earInfoStatusList: List<EarInfoStatus>?) {
                devices.add(earInfoStatusList!!.map { it.copy() })
            }
            override fun onProgress(progress: Int, total: Int) {
                this@OTAManagerTest.progress.add(progress to total)
            }
            override fun onRemoteStatusReceived(status: RemoteStatus?) {}
            override fun onError(errCode: Int, errMsg: String?) {}
        })
    }

    private fun send(vararg bytes: Int) = bytes.forEach { incoming.add(it.toByte()) }

    private fun ascii16(s: String) = IntArray(16) { if (it < s.length) s[it].code else 0 }

    @After
    fun stop() {
        manager.cancel()
        manager.release()
    }

    @Test
    fun earphoneStatusGivesBothEarsBatteryVersionAndSerial() {
        // Queued before the poll starts: each single-byte read gives up after 100 ms, and a frame whose first byte
        // came late would be read out of step.
        // 0xA0 0x07, two bytes dropped, then per ear: left flag, battery, version low byte first, serial.
        send(0xA0, 0x07, 0, 0)
        send(1, 80, 3, 2, 1, 0, *ascii16("EARSN1"))
        send(0, 55, 1, 0, 0, 0, *ascii16("EARSN2"))
        manager.startPull()

        assertEquals(listOf(EarInfoStatus(true, 80, "0.1.2.3", "EARSN1"), EarInfoStatus(false, 55, "0.0.0.1", "EARSN2")),
            devices.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun requestedPacketsAreCutFromTheFileWithTheirCrc() {
        val file = folder.newFile("ear.bin").apply { writeBytes(ByteArray(600) { (it % 251).toByte() }) }
        manager.setOTAFile(file.path)
        manager.remoteCrcSupport = true
        // 0x09 0x03: start 0, size 600, bitmap 0xFA asks for the packets whose bit is 0 (0 and 2); queued before the
        // poll starts, as above.
        val sub = intArrayOf(0x01, 4, 0, 0, 0, 0, 0, 0x02, 4, 0, 0x58, 0x02, 0, 0, 0x03, 1, 0, 0xFA)
        send(0x09, 0x03, 0x80, sub.size, 0, *sub)
        manager.startPull()

        assertEquals(600 to 600, progress.poll(5, TimeUnit.SECONDS))
        val content = file.readBytes()
        listOf(content.copyOfRange(0, 256), content.copyOfRange(512, 600)).forEachIndexed { packet, data ->
            val crc = CRC32().apply { update(data) }.value
            val length = data.size + 5
            val expected = byteArrayOf(0x09, 0x0b, 0x80.toByte(), length.toByte(), (length shr 8).toByte(), packet.toByte(),
                crc.toByte(), (crc shr 8).toByte(), (crc shr 16).toByte(), (crc shr 24).toByte()) + data
            assertArrayEquals(expected, written[packet])
        }
        assertEquals(2, written.size)
    }
}
