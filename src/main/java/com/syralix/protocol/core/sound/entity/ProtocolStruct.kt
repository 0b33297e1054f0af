/*
 * Mutable description of one protocol frame: header, host and slave identifiers, start and end
 * frame flags, verification algorithm, long package send method and its command frames. The
 * defaults describe a downlink frame from the phone app to broadcast, checked with XOR, without
 * start or end frames. Because this is a data class, copy() shares the same commandFrames list.
 */
package com.syralix.protocol.core.sound.entity

import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.LongPackageSendMethod
import com.syralix.protocol.core.sound.transfer.ProtocolHeader
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm

data class ProtocolStruct(
    var reportId: Int? = null,
    var header: ProtocolHeader = ProtocolHeader.HEAD_DOWN,
    var hostIdentify: DeviceIdentify = DeviceIdentify.IDENTIFIER_PHONE_APP,
    var slaveIdentify: DeviceIdentify = DeviceIdentify.IDENTIFIER_BROADCAST,
    var enableStartFrame: Boolean = false,
    var enableEndFrame: Boolean = false,
    var verificationAlgorithm: VerificationAlgorithm = VerificationAlgorithm.XOR,
    var longPackageSendMethod: LongPackageSendMethod = LongPackageSendMethod.DEFAULT,
    var commandFrameSize: Int = 0,
    var commandFrames: MutableList<CommandFrame> = arrayListOf(),
)
