/*
 * Single object that gets or sets limiterSwitch on an HLSwitchSoundAccV2Entity given at each call.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundAccV2Entity.limiterSwitch.
private object AccV2LimiterSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundAccV2Entity::class.java,
    "limiterSwitch", "getLimiterSwitch()Z", 0) {
    /**
     * A receiver of another type, or null, fails the cast and throws.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundAccV2Entity).limiterSwitch

    /**
     * Non-Boolean values throw at the cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundAccV2Entity)).limiterSwitch = value as Boolean
    }
}
