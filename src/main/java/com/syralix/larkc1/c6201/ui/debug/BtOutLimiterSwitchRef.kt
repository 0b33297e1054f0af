/*
 * Gets and sets limiterSwitch on an HLSwitchSoundBtOutEntity, with the receiver chosen per call.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundBtOutEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundBtOutEntity.limiterSwitch.
private object BtOutLimiterSwitchRef : MutablePropertyReference1Impl(HLSwitchSoundBtOutEntity::class.java,
    "limiterSwitch", "getLimiterSwitch()Z", 0) {
    /**
     * A null or foreign receiver throws at the cast.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundBtOutEntity).limiterSwitch

    /**
     * Writes straight to the field; value must be a Boolean.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundBtOutEntity)).limiterSwitch = value as Boolean
    }
}
