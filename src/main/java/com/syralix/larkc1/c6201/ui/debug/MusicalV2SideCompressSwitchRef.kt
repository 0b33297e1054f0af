/*
 * One shared object gives get and set access to sideCompressSwitch on an
 * HLSwitchSoundMusicalV2Entity.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.sideCompressSwitch.
private object MusicalV2SideCompressSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "sideCompressSwitch", "getSideCompressSwitch()Z", 0) {
    /**
     * Throws at the cast when receiver is null or another type.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).sideCompressSwitch

    /**
     * No conversion: a non-Boolean value throws.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).sideCompressSwitch = value as Boolean
    }
}
