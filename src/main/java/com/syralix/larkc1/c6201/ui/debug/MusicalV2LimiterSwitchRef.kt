/*
 * One object that reads and writes limiterSwitch on whichever HLSwitchSoundMusicalV2Entity is
 * passed.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.limiterSwitch.
private object MusicalV2LimiterSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "limiterSwitch", "getLimiterSwitch()Z", 0) {
    /**
     * Only a non-null receiver of this entity type passes the cast.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).limiterSwitch

    /**
     * Throws unless value is a Boolean; writes it straight to the field.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).limiterSwitch = value as Boolean
    }
}
