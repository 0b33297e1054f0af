/*
 * Returns the activity's ViewModelStore on each call, so view models are kept in that activity's
 * own store.
 */
package com.syralix.blemic.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ModeSwitchActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
