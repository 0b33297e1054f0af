/*
 * Reads and writes mtbdCompressSwitch, distinct from compressSwitch, on any
 * HLSwitchSoundMusicalV2Entity given as receiver.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.mtbdCompressSwitch.
private object MusicalV2MtbdCompressSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "mtbdCompressSwitch", "getMtbdCompressSwitch()Z", 0) {
    /**
     * Returns the flag boxed; a null or foreign receiver throws.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).mtbdCompressSwitch

    /**
     * Value must be a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).mtbdCompressSwitch = value as Boolean
    }
}
