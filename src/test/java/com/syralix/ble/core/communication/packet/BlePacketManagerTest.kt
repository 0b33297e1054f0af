package com.syralix.ble.core.communication.packet

import com.syralix.protocol.core.parser.ProtocolManagerImpl
import com.syralix.protocol.core.parser.ProtocolManagerInitializer
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.ProtocolHeader
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A 6201 reply longer than one BLE notification arrives in MTU-sized pieces and is put back
 * together per device before anything is handed on.
 */
class BlePacketManagerTest {

    private val protocolManager = ProtocolManagerImpl().also { ProtocolManagerInitializer.initialize(it) }

    @Test
    fun replySplitAtMtu_isHandedOnOnlyWhenWhole() {
        val reply = reply6201(ByteArray(60) { it.toByte() })
        val chunks = reply.toList().chunked(DEFAULT_MTU - 3).map { it.toByteArray() }
        assertTrue(chunks.size > 2)

        val packets = BlePacketManager()
        chunks.dropLast(1).forEach {
            assertEquals(BleReceiveResult.NeedMoreData, packets.processReceivedData(MAC_A, it, protocolManager, PID_6201))
        }
        val last = packets.processReceivedData(MAC_A, chunks.last(), protocolManager, PID_6201)

        assertArrayEquals(reply, (last as BleReceiveResult.Complete).data)
        assertEquals(0, packets.getBufferedSize(MAC_A))
    }

    @Test
    fun piecesOfTwoDevices_doNotMix() {
        val replyA = reply6201(ByteArray(30) { 1 })
        val replyB = reply6201(ByteArray(30) { 2 })
        val packets = BlePacketManager()

        packets.processReceivedData(MAC_A, replyA.copyOfRange(0, 20), protocolManager, PID_6201)
        packets.processReceivedData(MAC_B, replyB.copyOfRange(0, 20), protocolManager, PID_6201)
        val a = packets.processReceivedData(MAC_A, replyA.copyOfRange(20, replyA.size), protocolManager, PID_6201)
        val b = packets.processReceivedData(MAC_B, replyB.copyOfRange(20, replyB.size), protocolManager, PID_6201)

        assertArrayEquals(replyA, (a as BleReceiveResult.Complete).data)
        assertArrayEquals(replyB, (b as BleReceiveResult.Complete).data)
    }

    @Test
    fun emptyNotification_isAnError_andKeepsWhatWasBuffered() {
        val reply = reply6201(ByteArray(30))
        val packets = BlePacketManager()
        packets.processReceivedData(MAC_A, reply.copyOfRange(0, 20), protocolManager, PID_6201)

        assertTrue(packets.processReceivedData(MAC_A, ByteArray(0), protocolManager, PID_6201) is BleReceiveResult.Error)
        val rest = packets.processReceivedData(MAC_A, reply.copyOfRange(20, reply.size), protocolManager, PID_6201)
        assertArrayEquals(reply, (rest as BleReceiveResult.Complete).data)
    }

    private fun reply6201(payload: ByteArray): ByteArray = CommandPostBuilder().start()
        .setHeader(ProtocolHeader.HEAD_UP)
        .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
        .verificationAlgorithm(VerificationAlgorithm.XOR)
        .appendCmdFrame(CommandFrame(Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value, payload))
        .build()

    companion object {
        private const val PID_6201 = 1032
        private const val DEFAULT_MTU = 23
        private const val MAC_A = "AA:BB:CC:DD:EE:01"
        private const val MAC_B = "AA:BB:CC:DD:EE:02"
    }
}
