/*
 * Decodes an incoming packet into a ParseResult. parse() strips an optional report id and requires
 * a known header. It then reads the identifier, control and count fields at fixed offsets before
 * walking the command frames. The result type separates FAIL (no header), SUCCESS, and
 * SUCCESS_NOT_ENOUGH when the bytes end before a needed field, so an unrecognised packet can be
 * told apart from a truncated one. Frames that were read completely are kept even when later bytes
 * are missing.
 */
package com.syralix.protocol.core.sound.transfer

import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.sound.entity.ProtocolStruct
import com.syralix.protocol.core.sound.util.HexUtils
import com.syralix.protocol.core.sound.util.NumberUtil

/**
 * A non-null reportId only means the first input byte is a report id to skip; its value is never
 * compared.
 */
class CommandStanderParser(val reportId: Int? = null) {

    /**
     * This is a prefix check: it is true when compareProtocolHeader begins with every header byte,
     * so extra packet bytes are ignored, and shorter input gives false.
     */
    private fun isMatch(
        standerProtocolHeader: ProtocolHeader,
        compareProtocolHeader: ByteArray
    ): Boolean {
        if (standerProtocolHeader.value.size > compareProtocolHeader.size) {
            return false
        }
        repeat(standerProtocolHeader.value.size) {
            if (standerProtocolHeader.value[it] != compareProtocolHeader[it]) {
                return false
            }
        }
        return true
    }


    fun parse(dataArray: ByteArray): ParseResult {
        var protocolBytes = dataArray
        // The type starts as FAIL and stays FAIL only when no header matches.
        val result = ParseResult(
            type = ParseResultType.FAIL,
            protocol = ProtocolStruct(null, ProtocolHeader.HEAD_UP)
        )
        // When a report id is configured, one leading byte is dropped; empty input is left
        // unchanged.
        reportId?.apply {
            if (dataArray.isNotEmpty()) {
                protocolBytes = dataArray.copyOfRange(PROTOCOL_REPORT_ID_LENGTH, dataArray.size)
            }
        }
        // HEAD_UP is tried before HEAD_DOWN, so the up header wins if both match the same prefix.
        val header = when {
            isMatch(ProtocolHeader.HEAD_UP, protocolBytes) -> {
                ProtocolHeader.HEAD_UP
            }
            isMatch(ProtocolHeader.HEAD_DOWN, protocolBytes) -> {
                ProtocolHeader.HEAD_DOWN
            }
            else -> {
                null
            }
        }

        if (header != null) {
            result.type = ParseResultType.SUCCESS
            result.protocol.header = header
        } else {
            return result
        }


        // After the two-byte header, the host is at offset 2, the slave at 3, the control at 4,
        // and the count bytes at 5 and 6. At least 7 bytes must therefore be present before any of
        // these fields is read.
        val hostIdentifyIndex = PROTOCOL_HEAD_LENGTH
        val slaveIdentifyIndex = PROTOCOL_HEAD_LENGTH + PROTOCOL_SOURCE_LENGTH
        val controlIndex = PROTOCOL_HEAD_LENGTH + PROTOCOL_SOURCE_LENGTH + PROTOCOL_TARGET_LENGTH

        if (controlIndex + PROTOCOL_CONTROL_LENGTH + PROTOCOL_CMD_NUM_LENGTH > protocolBytes.size) {
            result.type = ParseResultType.SUCCESS_NOT_ENOUGH
            return result
        }

        result.protocol.hostIdentify = DeviceIdentify.getIdentify(bits = protocolBytes[hostIdentifyIndex])
        result.protocol.slaveIdentify =
            DeviceIdentify.getIdentify(bits = protocolBytes[slaveIdentifyIndex])

        // The flags come from NumberUtil.byteToBits indexes: 7 for the start frame, 6 for the end
        // frame, 4 and 5 for the algorithm and 3 for the send method.
        val control = protocolBytes[controlIndex]
        val controlBits = NumberUtil.byteToBits(control)
        result.protocol.enableStartFrame = controlBits[7]
        result.protocol.enableEndFrame = controlBits[6]
        // Bits 4 and 5 form a two-character code. For example, bit 4 set and bit 5 clear gives
        // "10", which maps to CRC16; both clear gives NONE.
        result.protocol.verificationAlgorithm = when (
            "${if (controlBits[4]) "1" else "0"}${
                if (controlBits[5]) "1" else "0"
            }"
        ) {
            "01" -> VerificationAlgorithm.XOR
            "10" -> VerificationAlgorithm.CRC16
            "11" -> VerificationAlgorithm.CRC32
            else -> VerificationAlgorithm.NONE

        }
        result.protocol.longPackageSendMethod =
            if (controlBits[3]) LongPackageSendMethod.RELIABLE else LongPackageSendMethod.DEFAULT

        val commandFrameSizeIndex = controlIndex + PROTOCOL_CONTROL_LENGTH
        var commandFrameSize = NumberUtil.byte2ToUnsignedShort(
            byteArrayOf(
                protocolBytes[commandFrameSizeIndex], protocolBytes[commandFrameSizeIndex + 1]
            )
        )
        // The raw count, which includes start and end frames, is stored before being reduced to
        // the number of command frames; for example, 5 with both enabled leaves 3. A count that
        // goes negative makes repeat run zero times.
        result.protocol.commandFrameSize = commandFrameSize
        if (result.protocol.enableStartFrame && result.protocol.enableEndFrame) {
            commandFrameSize -= 2
        } else if (result.protocol.enableStartFrame || result.protocol.enableEndFrame) {
            commandFrameSize--
        }

        // Commands start at offset 7, or at 12 when a five-byte start frame precedes them; the
        // start frame's bytes are skipped unread.
        var commandFrameIndex =
            commandFrameSizeIndex + PROTOCOL_CMD_NUM_LENGTH + if (result.protocol.enableStartFrame) {
                PROTOCOL_START_FRAME_LENGTH
            } else {
                0
            }

        // return@loop leaves the whole run block, which ends the walk but keeps the frames already
        // added.
        run loop@{
            repeat(commandFrameSize) {
                // Each frame needs 5 header bytes (2 code, 1 type, 2 length) before its payload.
                // For example, a frame at 7 with payload length 3 reads its payload from 12 to 14,
                // and the next frame starts at 15, so 15 bytes must be present.
                if (commandFrameIndex + PROTOCOL_CMD_LENGTH + PROTOCOL_CMD_TYPE_LENGTH + PROTOCOL_CMD_SIZE_LENGTH > protocolBytes.size) {
                    result.type = ParseResultType.SUCCESS_NOT_ENOUGH
                    return@loop
                }
                val cmd = HexUtils.toHexString(
                    byteArrayOf(
                        protocolBytes[commandFrameIndex], protocolBytes[commandFrameIndex + 1]
                    )
                )
                commandFrameIndex += PROTOCOL_CMD_LENGTH

                // cmd type
                val cmdType = ProtocolCmdType.get(protocolBytes[commandFrameIndex])
                commandFrameIndex += PROTOCOL_CMD_TYPE_LENGTH

                val payloadSize = NumberUtil.byte2ToUnsignedShort(
                    byteArrayOf(
                        protocolBytes[commandFrameIndex], protocolBytes[commandFrameIndex + 1]
                    )
                )
                commandFrameIndex += PROTOCOL_CMD_SIZE_LENGTH

                // Stop at the first frame whose payload is not fully received
                if (commandFrameIndex + payloadSize > protocolBytes.size) {
                    result.type = ParseResultType.SUCCESS_NOT_ENOUGH
                    return@loop
                }
                commandFrameIndex += payloadSize
                result.protocol.commandFrames.add(
                    CommandFrame(
                        cmd = cmd,
                        payload = protocolBytes.copyOfRange(
                            commandFrameIndex - payloadSize, commandFrameIndex
                        ),
                        cmdType = cmdType
                    )
                )
            }
        }

        // The end frame bytes are skipped without being inspected; if they are short, the type is
        // marked and parsing goes on to the check-length test.
        if (result.protocol.enableEndFrame) {
            // TODO: End frame 要较验
            if (commandFrameIndex + PROTOCOL_END_FRAME_LENGTH > protocolBytes.size) {
                result.type = ParseResultType.SUCCESS_NOT_ENOUGH
            }
            commandFrameIndex += PROTOCOL_END_FRAME_LENGTH
        }

        // Only the presence of the trailing check bytes is tested: 1 byte for XOR, 2 for CRC16 and
        // 4 for CRC32. Their value is not compared with the data.
        when (result.protocol.verificationAlgorithm.algorithm) {
            VerificationAlgorithm.NONE.algorithm -> {

            }
            VerificationAlgorithm.XOR.algorithm -> {

                if (commandFrameIndex + 1 > protocolBytes.size) {
                    result.type = ParseResultType.SUCCESS_NOT_ENOUGH
                    return result
                }
            }
            VerificationAlgorithm.CRC16.algorithm -> {
                if (commandFrameIndex + 2 > protocolBytes.size) {
                    result.type = ParseResultType.SUCCESS_NOT_ENOUGH
                    return result

                }
            }
            VerificationAlgorithm.CRC32.algorithm -> {
                if (commandFrameIndex + 4 > protocolBytes.size) {
                    result.type = ParseResultType.SUCCESS_NOT_ENOUGH
                    return result

                }
            }
        }

        return result
    }

    /**
     * These are field widths in bytes, and they fix the offsets computed in parse().
     */
    companion object {
        val PROTOCOL_REPORT_ID_LENGTH = 1
        val PROTOCOL_HEAD_LENGTH = 2
        val PROTOCOL_HEAD_MAX_LENGTH = 26
        val PROTOCOL_SOURCE_LENGTH = 1
        val PROTOCOL_TARGET_LENGTH = 1
        val PROTOCOL_CONTROL_LENGTH = 1
        val PROTOCOL_CMD_NUM_LENGTH = 2

        val PROTOCOL_START_FRAME_LENGTH = 5
        val PROTOCOL_CMD_LENGTH = 2
        val PROTOCOL_CMD_TYPE_LENGTH = 1
        val PROTOCOL_CMD_SIZE_LENGTH = 2
        val PROTOCOL_END_FRAME_LENGTH = 5
    }
}
