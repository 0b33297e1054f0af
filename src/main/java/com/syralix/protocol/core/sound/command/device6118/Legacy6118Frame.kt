/*
 * Pairs a command name with the raw payload bytes that belong to it, as an IProtocolFrame.
 */
package com.syralix.protocol.core.sound.command.device6118

import com.syralix.protocol.core.data.IProtocolFrame

internal data class Legacy6118Frame(
    override val cmd: String,
    override val payload: ByteArray
) : IProtocolFrame
