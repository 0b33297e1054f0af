/*
 * Reads and writes eq1Switch on an HLSwitchSoundMusicalV2Entity given at each call, through one
 * shared object.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.eq1Switch.
private object MusicalV2Eq1SwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "eq1Switch", "getEq1Switch()Z", 0) {
    /**
     * A wrong or null receiver throws.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).eq1Switch

    /**
     * Non-Boolean or null value throws at the cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).eq1Switch = value as Boolean
    }
}
