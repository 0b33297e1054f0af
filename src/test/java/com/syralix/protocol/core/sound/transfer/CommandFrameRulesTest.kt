package com.syralix.protocol.core.sound.transfer

import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.sound.util.ChecksumUtils
import com.syralix.protocol.core.sound.util.NumberUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The control byte and trailer rules that CommandPostBuilder writes and CommandStanderParser reads.
 */
class CommandFrameRulesTest {

    @Test
    fun everyChecksumKind_isReadBackFromTheControlByte_andTrailsTheFrameInFull() {
        val expectedTrailer = mapOf<VerificationAlgorithm, (ByteArray) -> ByteArray>(
            VerificationAlgorithm.NONE to { ByteArray(0) },
            VerificationAlgorithm.XOR to { byteArrayOf(ChecksumUtils.crcCalculate(it)) },
            VerificationAlgorithm.CRC16 to { NumberUtil.intToByte2(ChecksumUtils.crc16Calculate(it)) },
            VerificationAlgorithm.CRC32 to { NumberUtil.intToByte4(ChecksumUtils.crc32Calculate(it).toInt()) },
        )
        expectedTrailer.forEach { (algorithm, trailerOf) ->
            val frame = CommandPostBuilder().start()
                .verificationAlgorithm(algorithm)
                .appendCmdFrame(CommandFrame("0x1101", byteArrayOf(9, 8, 7)))
                .build()
            val body = frame.copyOf(HEADER_AND_ONE_FRAME + 3)
            assertArrayEquals(algorithm.name, trailerOf(body), frame.copyOfRange(body.size, frame.size))

            val parsed = CommandStanderParser().parse(frame)
            assertEquals(algorithm.name, ParseResultType.SUCCESS, parsed.type)
            assertEquals(algorithm, parsed.protocol.verificationAlgorithm)
            if (algorithm != VerificationAlgorithm.NONE) {
                // Without its last checksum byte the frame is still incomplete.
                assertEquals(algorithm.name, ParseResultType.SUCCESS_NOT_ENOUGH,
                    CommandStanderParser().parse(frame.copyOf(frame.size - 1)).type)
            }
        }
    }

    @Test
    fun longPackage_reliableMethodAndTwoByteLengths_splitBackIntoTheSameFrames() {
        val long = ByteArray(300) { it.toByte() }
        val frame = CommandPostBuilder().start()
            .setLongPackageSendMethod(LongPackageSendMethod.RELIABLE)
            .appendCmdFrames(listOf(CommandFrame("0x2001", long), CommandFrame("0x2002", byteArrayOf(5))))
            .build()

        val parsed = CommandStanderParser().parse(frame)
        assertEquals(ParseResultType.SUCCESS, parsed.type)
        assertEquals(LongPackageSendMethod.RELIABLE, parsed.protocol.longPackageSendMethod)
        assertEquals(2, parsed.protocol.commandFrameSize)
        assertEquals(listOf("0x2001", "0x2002"), parsed.protocol.commandFrames.map { it.cmd })
        assertArrayEquals(long, parsed.protocol.commandFrames[0].payload)
        assertArrayEquals(byteArrayOf(5), parsed.protocol.commandFrames[1].payload)
    }

    @Test
    fun endFrame_isCountedBeforeTheChecksum_soAFrameWithoutItsChecksumIsIncomplete() {
        val built = CommandPostBuilder().start()
            .setEnableEndFrame(true)
            .verificationAlgorithm(VerificationAlgorithm.XOR)
            .appendCmdFrame(CommandFrame("0x1101", byteArrayOf(9, 8, 7)))
            .build()
        // the builder writes no end-frame bytes: the frame's five are put in before its XOR
        val body = built.copyOf(HEADER_AND_ONE_FRAME + 3) + byteArrayOf(1, 2, 3, 4, 5)
        val frame = body + ChecksumUtils.crcCalculate(body)

        assertEquals(ParseResultType.SUCCESS, CommandStanderParser().parse(frame).type)
        assertEquals(ParseResultType.SUCCESS_NOT_ENOUGH, CommandStanderParser().parse(body).type)
    }

    companion object {
        /** Header 2, identifiers 2, control 1, count 2, then cmd 2, type 1, length 2. */
        private const val HEADER_AND_ONE_FRAME = 12
    }
}
