/*
 * Reads and writes smartCarvingSwitch on any HLSwitchSoundAccV2Entity given as receiver, through
 * one shared object.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundAccV2Entity.smartCarvingSwitch.
private object AccV2SmartCarvingSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundAccV2Entity::class.java,
    "smartCarvingSwitch", "getSmartCarvingSwitch()Z", 0) {
    /**
     * Receiver must be non-null and of that entity type, else the cast throws.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundAccV2Entity).smartCarvingSwitch

    /**
     * Value is cast, not converted.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundAccV2Entity)).smartCarvingSwitch = value as Boolean
    }
}
