/*
 * One command frame: a hex command code, payload bytes (empty by default) and a type (REQUEST by
 * default).
 */
package com.syralix.protocol.core.sound.transfer

import com.syralix.protocol.core.data.IProtocolFrame

class CommandFrame(
    override var cmd: String,
    override var payload: ByteArray = byteArrayOf(),
    var cmdType: ProtocolCmdType = ProtocolCmdType.REQUEST,
) : IProtocolFrame
