package com.syralix.usb.core.packet

import com.syralix.protocol.core.parser.ProtocolManagerImpl
import com.syralix.protocol.core.parser.ProtocolManagerInitializer
import com.syralix.protocol.core.parser.deviceReply
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The USB packet manager as HlUsbManagerImpl sets it up on connect (6303 processor registered,
 * the default one for every other product): outgoing data is cut to the endpoint's packet size,
 * incoming reads are joined per product until the protocol calls the frame complete.
 */
class UsbPacketManagerTest {

    private val protocolManager = ProtocolManagerImpl().also { ProtocolManagerInitializer.initialize(it) }
    private val packets = UsbPacketManager().apply { registerProcessor(PacketProcessor6303()) }

    @Test
    fun outgoingData_isCutToThePacketSize_inOrder() {
        val data = ByteArray(150) { it.toByte() }

        val parts = packets.splitData(data, 64)

        assertEquals(listOf(64, 64, 22), parts.map { it.size })
        assertArrayEquals(data, parts.reduce { acc, part -> acc + part })
        assertEquals(1, packets.splitData(ByteArray(64), 64).size)
        assertTrue(packets.splitData(ByteArray(0), 64).isEmpty())
    }

    @Test
    fun c6201Reply_splitOverTwoReads_isJoined() {
        val reply = deviceReply(Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value, ByteArray(80) { 7 }, VerificationAlgorithm.XOR)

        val first = packets.processReceivedData(reply.copyOfRange(0, 64), protocolManager, PID_6201)
        val second = packets.processReceivedData(reply.copyOfRange(64, reply.size), protocolManager, PID_6201)

        assertEquals(ReceiveResult.NeedMoreData, first)
        assertArrayEquals(reply, (second as ReceiveResult.Complete).data)
        assertEquals(0, packets.getBufferedSize(PID_6201))
    }

    @Test
    fun c6303Report_standsAlone_andIsNeverJoinedToAnEarlierRead() {
        val report = deviceReply(Command6303.CMD_HL_AUDIO_SET_MUTE.value, byteArrayOf(0), VerificationAlgorithm.NONE, reportId = 8)

        assertEquals(ReceiveResult.NeedMoreData, packets.processReceivedData(report.copyOfRange(0, 5), protocolManager, PID_6303))
        val next = packets.processReceivedData(report, protocolManager, PID_6303)

        assertArrayEquals(report, (next as ReceiveResult.Complete).data)
    }

    @Test
    fun emptyRead_isAnError_andDropsThePartialFrame() {
        val reply = deviceReply(Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value, ByteArray(80), VerificationAlgorithm.XOR)
        packets.processReceivedData(reply.copyOfRange(0, 64), protocolManager, PID_6201)

        assertTrue(packets.processReceivedData(ByteArray(0), protocolManager, PID_6201) is ReceiveResult.Error)
        assertEquals(0, packets.getBufferedSize(PID_6201))
    }

    companion object {
        private const val PID_6201 = 1032
        private const val PID_6303 = 0x040e
    }
}
