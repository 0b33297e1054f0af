package com.syralix.protocol.core.parser

import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.ResolveConfig
import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.CommandStanderParser
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.ProtocolHeader
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import unnamed.HLSetMuteEntity

/**
 * One request and one device reply per device family, through the manager the program fills with
 * ProtocolManagerInitializer: the request is built by the family's Cmd class and provider, read
 * back, and the reply is decoded into the family's data type.
 */
class ProtocolManagerRoundTripTest {

    private val manager = ProtocolManagerImpl()

    @Before
    fun setUp() {
        ProtocolManagerInitializer.initialize(manager)
    }

    @Test
    fun c6201_noiseLevelSet_frameReadsBack_andReplyDecodes() {
        val request = manager.buildRequest(
            PID_6201, Command6201.CMD_APP_RX_NOISE_LEVEL_SET,
            ProtocolData.NoiseLevelData(isOpen = true, noiseLevel = 2), null,
            ResolveConfig(DeviceIdentify.IDENTIFIER_PHONE_RX)
        ).data

        val parsed = CommandStanderParser().parse(request)
        assertEquals(ParseResultType.SUCCESS, parsed.type)
        assertEquals(ProtocolHeader.HEAD_DOWN, parsed.protocol.header)
        assertEquals(DeviceIdentify.IDENTIFIER_PHONE_RX, parsed.protocol.slaveIdentify)
        assertEquals(VerificationAlgorithm.XOR, parsed.protocol.verificationAlgorithm)
        val frame = parsed.protocol.commandFrames.single()
        assertTrue(frame.cmd.equals(Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value, ignoreCase = true))
        assertArrayEquals(byteArrayOf(1, 2), frame.payload)

        val reply = deviceReply(frame.cmd, byteArrayOf(0), VerificationAlgorithm.XOR)
        assertEquals(ProtocolData.SetResponseData(true), manager.parseResponse<IProtocolData>(PID_6201, reply).data)
    }

    @Test
    fun c6303_muteSet_frameReadsBack_andReplyDecodes() {
        val request = manager.buildRequest(
            PID_6303, Command6303.CMD_HL_AUDIO_SET_MUTE,
            ProtocolData.SetMuteData(HLSetMuteEntity(deviceId = 3, mute = 1)), null, null
        ).data

        // 6303 packets carry report id 8 in front and are padded to 64 bytes.
        assertEquals(64, request.size)
        assertEquals(8.toByte(), request[0])
        val parsed = CommandStanderParser(reportId = 8).parse(request)
        assertEquals(ParseResultType.SUCCESS, parsed.type)
        assertEquals(VerificationAlgorithm.NONE, parsed.protocol.verificationAlgorithm)
        val frame = parsed.protocol.commandFrames.single()
        assertTrue(frame.cmd.equals(Command6303.CMD_HL_AUDIO_SET_MUTE.value, ignoreCase = true))
        assertArrayEquals(byteArrayOf(3, 1), frame.payload)

        val reply = deviceReply(frame.cmd, byteArrayOf(0), VerificationAlgorithm.NONE, reportId = 8)
        assertEquals(ProtocolData.SetMuteResponse(true), manager.parseResponse<IProtocolData>(PID_6303, reply).data)
    }

    @Test
    fun c6118_voiceLevelSet_packetReadsBack_andReplyDecodes() {
        val request = manager.buildRequest(
            PID_6118, Command6118Usb.CMD_USB_VOICE_LEVEL_SET, Protocol6118Data.IntSetting(7), null, null
        ).data

        // Legacy 64-byte packet: 0xAA 0xDD, command, RX device byte 0x40, length 1, value.
        assertEquals(64, request.size)
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0xDD.toByte(), 0x05, 0x40, 0x00, 0x01, 0x07), request.copyOf(7))

        val reply = ByteArray(64).also {
            byteArrayOf(0xBB.toByte(), 0xDD.toByte(), 0x05, 0x80.toByte(), 0x00, 0x01, 0x01).copyInto(it)
        }
        assertTrue(manager.checkDataComplete(PID_6118, reply).isComplete)
        assertEquals(Protocol6118Data.SetResponseData(true), manager.parseResponse<IProtocolData>(PID_6118, reply).data)
    }

    @Test
    fun truncatedFrame_isReportedNotComplete_untilTheRestArrives() {
        val request = manager.buildRequest(
            PID_6201, Command6201.CMD_APP_RX_NOISE_LEVEL_SET,
            ProtocolData.NoiseLevelData(isOpen = true, noiseLevel = 2), null, null
        ).data

        for (cut in listOf(4, request.size - 2, request.size - 1)) {
            val head = request.copyOf(cut)
            assertEquals(ParseResultType.SUCCESS_NOT_ENOUGH, CommandStanderParser().parse(head).type)
            assertFalse(manager.checkDataComplete(PID_6201, head).isComplete)
            assertFalse(manager.parseResponse<IProtocolData>(PID_6201, head).isSuccess)
        }
        assertTrue(manager.checkDataComplete(PID_6201, request).isComplete)
    }

    @Test
    fun batchReply_decodesEachFrame_andAnUnknownCommandDoesNotDropTheOthers() {
        val reply = CommandPostBuilder().start()
            .setHeader(ProtocolHeader.HEAD_UP)
            .verificationAlgorithm(VerificationAlgorithm.XOR)
            .appendCmdFrame(CommandFrame(Command6201.CMD_APP_RX_NOISE_LEVEL_SET.value, byteArrayOf(0)))
            .appendCmdFrame(CommandFrame("0x7FFE", byteArrayOf(1, 2, 3)))
            .build()

        val batch = manager.parseResponse<IProtocolData>(PID_6201, reply).data
            as com.syralix.protocol.core.data.ProtocolBatchData
        assertEquals(2, batch.items.size)
        assertEquals(ProtocolData.SetResponseData(true), batch.items[0].data)
        assertEquals(ProtocolData.UnKnowData(0), batch.items[1].data)
    }

    companion object {
        private const val PID_6118 = 0x0411
        private const val PID_6201 = 1032
        private const val PID_6303 = 0x040e
    }
}

/** A frame as the device sends it up to the app. */
fun deviceReply(cmd: String, payload: ByteArray, algorithm: VerificationAlgorithm, reportId: Int? = null): ByteArray {
    val builder = CommandPostBuilder().start()
        .setHeader(ProtocolHeader.HEAD_UP)
        .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
        .verificationAlgorithm(algorithm)
        .appendCmdFrame(CommandFrame(cmd, payload))
    reportId?.let { builder.setReportId(it) }
    return builder.build()
}
