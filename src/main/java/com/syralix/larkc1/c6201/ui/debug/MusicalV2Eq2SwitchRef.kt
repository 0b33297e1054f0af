/*
 * Gives get and set access to eq2Switch, separate from eq1Switch, on any
 * HLSwitchSoundMusicalV2Entity.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to HLSwitchSoundMusicalV2Entity.eq2Switch.
private object MusicalV2Eq2SwitchRef : MutablePropertyReference1Impl(HLSwitchSoundMusicalV2Entity::class.java,
    "eq2Switch", "getEq2Switch()Z", 0) {
    /**
     * Descriptor's Z marks a boolean getter; the value returns boxed.
     */
    public override fun get(receiver: Any?): Any = (receiver as HLSwitchSoundMusicalV2Entity).eq2Switch

    /**
     * Value is cast, not converted.
     */
    public override fun set(receiver: Any?, value: Any?) {
        ((receiver as HLSwitchSoundMusicalV2Entity)).eq2Switch = value as Boolean
    }
}
