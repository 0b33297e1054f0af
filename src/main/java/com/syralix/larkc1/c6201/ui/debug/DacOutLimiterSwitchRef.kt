/*
 * Gets and sets limiterSwitch on an HLSwitchSoundDacOutEntity through one shared object, receiver
 * given per call.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundDacOutEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundDacOutEntity.limiterSwitch.
private object DacOutLimiterSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundDacOutEntity::class.java,
    "limiterSwitch", "getLimiterSwitch()Z", 0) {
    /**
     * A null or foreign receiver fails the cast.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundDacOutEntity).limiterSwitch

    /**
     * Value is cast, never converted, before writing.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundDacOutEntity)).limiterSwitch = value as Boolean
    }
}
