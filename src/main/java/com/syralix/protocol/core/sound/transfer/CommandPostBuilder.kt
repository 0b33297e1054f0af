/*
 * Assembles an outgoing protocol packet as bytes. start() hands out a fluent config whose setters
 * all write into the single ProtocolStruct this builder owns. build() serialises that struct in
 * this order: optional report id, header, source and target identifiers, a control byte, a frame
 * count, each command frame, then an optional check value. Because the struct is shared, settings
 * and appended frames persist across start() calls and repeated build() calls.
 */
package com.syralix.protocol.core.sound.transfer

import com.syralix.protocol.core.data.ICommandPostBuilder
import com.syralix.protocol.core.sound.entity.ProtocolStruct
import com.syralix.protocol.core.sound.util.ChecksumUtils
import com.syralix.protocol.core.sound.util.HexUtils
import com.syralix.protocol.core.sound.util.NumberUtil

class CommandPostBuilder {
    /**
     * The default state has no report id and the HEAD_DOWN header; every config instance mutates
     * this same object.
     */
    private var protocol = ProtocolStruct(null, ProtocolHeader.HEAD_DOWN, DeviceIdentify.IDENTIFIER_PHONE_APP)

    fun start(): ProtocolControlConfig {
        return ProtocolControlConfig()
    }

    fun build(): ByteArray {
        val result = arrayListOf<Byte>()
        // The report id byte comes first only when set, and the check value computed at the end
        // also covers it.
        protocol.reportId?.let {
            result.add(it.toByte())
        }
        result.addAll(protocol.header.value.toList())
        // The source byte is always the phone app identifier, whatever the struct holds; only the
        // target comes from slaveIdentify.
        result.add(DeviceIdentify.IDENTIFIER_PHONE_APP.identify.toByte())
        result.add(protocol.slaveIdentify.identify.toByte())
        // Bit 0 is the start frame, bit 1 the end frame, the algorithm is shifted to bit 2 and the
        // send method to bit 4. For example, start on, end off, algorithm value 2 and RELIABLE (1)
        // give 1 + 0 + 8 + 16 = 25.
        result.add(
            (protocol.enableStartFrame.boolToInt() + protocol.enableEndFrame.boolToInt().shl(
                1
            ) + protocol.verificationAlgorithm.algorithm.shl(2) + protocol.longPackageSendMethod.method.shl(
                4
            )).toByte()
        )

        // The count includes the start and end frames when they are enabled, so two commands with
        // both enabled give 4.
        val cmdSize =
            protocol.commandFrames.size + protocol.enableStartFrame.boolToInt() + protocol.enableEndFrame.boolToInt()
        result.addAll((NumberUtil.intToByte2(cmdSize)).toList())

        if (protocol.enableStartFrame) {
            result.addAll(byteArrayOf().toList())
        }
        // Each command is written as its hex code converted to bytes, one type byte, a two-byte
        // payload length and then the payload.
        protocol.commandFrames.forEach {
            result.addAll(HexUtils.hexStringToByteArray(it.cmd).toList())
            result.add(it.cmdType.type.toByte())
            result.addAll(NumberUtil.intToByte2(it.payload.size).toList())
            result.addAll(it.payload.toList())
        }


        if (protocol.enableEndFrame) {
            result.addAll(byteArrayOf().toList())
        }

        // The check value is computed over every byte written so far, report id included, and is
        // appended last; NONE appends nothing.
        when (protocol.verificationAlgorithm.algorithm) {
            VerificationAlgorithm.NONE.algorithm -> {

            }
            VerificationAlgorithm.XOR.algorithm -> {
                result.add(ChecksumUtils.crcCalculate(result.toByteArray()))
            }
            VerificationAlgorithm.CRC16.algorithm -> {
                result.addAll(NumberUtil.intToByte2(ChecksumUtils.crc16Calculate(result.toByteArray())).toList())
            }
            VerificationAlgorithm.CRC32.algorithm -> {
                result.addAll(NumberUtil.intToByte4(ChecksumUtils.crc32Calculate(result.toByteArray()).toInt()).toList())
            }
        }

        return result.toByteArray()
    }


    /**
     * This is an inner class so its setters reach the enclosing builder's protocol; each setter
     * returns this for chaining.
     */
    inner class ProtocolControlConfig : ICommandPostBuilder {

        fun setReportId(reportId: Int): ProtocolControlConfig {
            protocol.reportId = reportId
            return this
        }

        fun setHeader(header: ProtocolHeader): ProtocolControlConfig {
            protocol.header = header
            return this
        }

        fun setSlaveIdentify(slaveIdentify: DeviceIdentify): ProtocolControlConfig {
            protocol.slaveIdentify = slaveIdentify
            return this
        }

        fun setEnableStartFrame(enableStartFrame: Boolean): ProtocolControlConfig {
            protocol.enableStartFrame = enableStartFrame
            return this
        }

        fun setEnableEndFrame(enableEndFrame: Boolean): ProtocolControlConfig {
            protocol.enableEndFrame = enableEndFrame
            return this
        }

        fun verificationAlgorithm(algorithm: VerificationAlgorithm): ProtocolControlConfig {
            protocol.verificationAlgorithm = algorithm
            return this
        }

        fun setLongPackageSendMethod(method: LongPackageSendMethod): ProtocolControlConfig {
            protocol.longPackageSendMethod = method
            return this
        }

        fun appendCmdFrame(cmdFrame: CommandFrame): ProtocolControlConfig {
            protocol.commandFrames.add(cmdFrame)
            return this
        }

        fun appendCmdFrames(cmdFrame: List<CommandFrame>): ProtocolControlConfig {
            protocol.commandFrames.addAll(cmdFrame)
            return this
        }

        override fun build(): ByteArray {
            return this@CommandPostBuilder.build()
        }


    }
}


private fun Boolean.boolToInt(): Int {
    return if (this) {
        1
    } else {
        0
    }
}
