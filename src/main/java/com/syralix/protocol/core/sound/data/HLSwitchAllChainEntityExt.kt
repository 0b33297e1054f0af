/*
 * Builds the byte payload for the whole switch chain by joining each stage's own payload in a
 * fixed order, and sizes the buffer from the sum of the stage sizes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HLSwitchAllChainEntity.cmdSize(): Int {
    return vocal1Switch.cmdSize() +
            vocal2Switch.cmdSize() +
            instSwitch.cmdSize() +
            accSwitch.cmdSize() +
            spaceSwitch.cmdSize() +
            preBusSwitch.cmdSize() +
            busSwitch.cmdSize()
}


fun HLSwitchAllChainEntity.cmdSerialize(): ByteArray {
    // If a stage writes more bytes than its cmdSize reports, put throws BufferOverflowException;
    // fewer leaves zero bytes at the end.
    val allocate = ByteBuffer.allocate(cmdSize())
    // Each put advances the position, so stages lie back to back from vocal 1 to bus, and moving
    // any line shifts every later offset.
    allocate.put(vocal1Switch.cmdSerialize())
    allocate.put(vocal2Switch.cmdSerialize())
    allocate.put(instSwitch.cmdSerialize())
    allocate.put(accSwitch.cmdSerialize())
    allocate.put(spaceSwitch.cmdSerialize())
    allocate.put(preBusSwitch.cmdSerialize())
    allocate.put(busSwitch.cmdSerialize())
    return allocate.array()
}
