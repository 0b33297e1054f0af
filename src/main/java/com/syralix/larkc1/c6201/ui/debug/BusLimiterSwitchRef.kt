/*
 * One object giving get and set access to limiterSwitch on any HLSwitchSoundBusEntity.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBusEntity.limiterSwitch.
private object BusLimiterSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBusEntity::class.java,
    "limiterSwitch", "getLimiterSwitch()Z", 0) {
    /**
     * The cast throws for a null or foreign receiver.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBusEntity).limiterSwitch

    /**
     * Value is cast to Boolean and written.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBusEntity)).limiterSwitch = value as Boolean
    }
}
