/*
 * One object reads and writes sideCompressSwitch on whichever HLSwitchSoundAccV2Entity is passed
 * in.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundAccV2Entity.sideCompressSwitch.
private object AccV2SideCompressSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundAccV2Entity::class.java,
    "sideCompressSwitch", "getSideCompressSwitch()Z", 0) {
    /**
     * The descriptor's Z marks a boolean getter; the value returns boxed.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundAccV2Entity).sideCompressSwitch

    /**
     * Throws unless value is a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundAccV2Entity)).sideCompressSwitch = value as Boolean
    }
}
