/*
 * Wraps the generated view-binding inflate call as a one-argument function value, so it can be
 * passed as a binding factory.
 */
package com.syralix.blemic.setting

import android.view.LayoutInflater
import com.syralix.blemic.databinding.ActivityModeSwitchBinding

internal object ModeSwitchActivityBindingInflater :
    Function1<LayoutInflater, ActivityModeSwitchBinding> {
    override fun invoke(inflater: LayoutInflater): ActivityModeSwitchBinding {
        return ActivityModeSwitchBinding.inflate(inflater)
    }
}
