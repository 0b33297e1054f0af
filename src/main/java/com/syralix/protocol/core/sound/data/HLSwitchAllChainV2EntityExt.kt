/*
 * Serializes the whole chain of channel switch settings into one byte array, writing each
 * sub-entity's bytes back to back in a fixed order; cmdSize sums the parts' sizes so cmdSerialize
 * can allocate an exact-size buffer.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HLSwitchAllChainV2Entity.cmdSize():Int{
    return vocal1Switch.cmdSize()
        .plus(vocal2Switch.cmdSize())
        .plus(instSwitch.cmdSize())
        .plus(accSwitch.cmdSize())
        .plus(spaceSwitch.cmdSize())
        .plus(preBusSwitch.cmdSize())
        .plus(busSwitch.cmdSize())
        .plus(uacOutSwitch.cmdSize())
        .plus(dacOutSwitch.cmdSize())
        .plus(btOutSwitch.cmdSize())
}
 fun HLSwitchAllChainV2Entity.cmdSerialize():ByteArray{
     // If a part writes more bytes than its cmdSize reports, put throws BufferOverflowException.
     val buffer = ByteBuffer.allocate(cmdSize())
     // The order of these puts fixes the byte layout, so reordering them changes the output.
     buffer.put(vocal1Switch.cmdSerialize())
     buffer.put(vocal2Switch.cmdSerialize())
     buffer.put(instSwitch.cmdSerialize())
     buffer.put(accSwitch.cmdSerialize())
     buffer.put(spaceSwitch.cmdSerialize())
     buffer.put(preBusSwitch.cmdSerialize())
     buffer.put(busSwitch.cmdSerialize())
     buffer.put(uacOutSwitch.cmdSerialize())
     buffer.put(dacOutSwitch.cmdSerialize())
     buffer.put(btOutSwitch.cmdSerialize())
     return buffer.array()
}
