/*
 * Base for sound commands with default payload handling: decoding returns an empty ProtocolData
 * marker and encoding returns zero bytes. Subclasses override only the direction that carries
 * data.
 */
package com.syralix.protocol.core.sound.command

import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.entity.ProtocolData
import java.io.IOException

abstract class BaseSoundCmd : CommandExecutor {
    /**
     * Runtime simple name of the concrete subclass, so each command logs under its own tag.
     */
    protected val TAG: String = javaClass.simpleName

    override fun isMatch(cmdType: String?): Boolean {
        return super.isMatch(cmdType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T? {
        // Ignores payload and context; the unchecked cast fails only where the result is used as
        // another type.
        return ProtocolData.Empty() as T
    }

    @Throws(IOException::class)
    override fun encodePayload(
        data: IProtocolData?,
        extraData: Any?,
        config: ICommandConfig?
    ): ByteArray {
        return byteArrayOf()
    }
}
