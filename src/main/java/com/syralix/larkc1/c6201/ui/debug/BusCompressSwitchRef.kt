/*
 * One object that reads and writes compressSwitch for whichever HLSwitchSoundBusEntity is passed.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBusEntity.compressSwitch.
private object BusCompressSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBusEntity::class.java,
    "compressSwitch", "getCompressSwitch()Z", 0) {
    /**
     * Returns the flag boxed; a wrong receiver throws.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBusEntity).compressSwitch

    /**
     * Null or non-Boolean value throws at the cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBusEntity)).compressSwitch = value as Boolean
    }
}
