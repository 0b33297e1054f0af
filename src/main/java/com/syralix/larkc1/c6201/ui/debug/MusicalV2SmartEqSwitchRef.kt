/*
 * Reads and writes smartEqSwitch on whichever HLSwitchSoundMusicalV2Entity is supplied per call,
 * via one object.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.smartEqSwitch.
private object MusicalV2SmartEqSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "smartEqSwitch", "getSmartEqSwitch()Z", 0) {
    /**
     * Result is the flag boxed as Any; bad receivers throw.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).smartEqSwitch

    /**
     * Value must be a non-null Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).smartEqSwitch = value as Boolean
    }
}
