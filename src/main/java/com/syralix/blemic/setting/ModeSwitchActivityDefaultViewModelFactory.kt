/*
 * Returns the activity's default ViewModel factory each time it is invoked, reading it from the
 * activity at call time.
 */
package com.syralix.blemic.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ModeSwitchActivityDefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
