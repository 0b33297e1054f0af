/*
 * Binds HL_APP_SET_BEL_APP_UPDATE to a BaseSoundCmd subclass with no payload encoding or decoding
 * of its own.
 */
package com.syralix.protocol.core.sound.command.device6303

import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6303

class CmdSetBelAppUpdate6303:BaseSoundCmd() {
    override fun commandName(): String =
        Command6303.HL_APP_SET_BEL_APP_UPDATE.value
}
