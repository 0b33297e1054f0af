/*
 * One object reads and writes compressSwitch on any HLSwitchSoundMusicalV2Entity passed as
 * receiver.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.compressSwitch.
private object MusicalV2CompressSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "compressSwitch", "getCompressSwitch()Z", 0) {
    /**
     * Throws if receiver is null or another type; the result returns boxed.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).compressSwitch

    /**
     * Value must be a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).compressSwitch = value as Boolean
    }
}
