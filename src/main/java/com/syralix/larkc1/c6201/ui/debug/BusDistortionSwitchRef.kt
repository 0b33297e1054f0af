/*
 * Lets callers flip or read distortionSwitch on any HLSwitchSoundBusEntity through one shared
 * reference object.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBusEntity.distortionSwitch.
private object BusDistortionSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBusEntity::class.java,
    "distortionSwitch", "getDistortionSwitch()Z", 0) {
    /**
     * Throws when receiver is null or another type.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBusEntity).distortionSwitch

    /**
     * No conversion: value must already be a Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBusEntity)).distortionSwitch = value as Boolean
    }
}
