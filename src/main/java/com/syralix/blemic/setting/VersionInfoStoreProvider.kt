/*
 * Gives the activity's ViewModelStore on each invocation, so view models live in that store.
 */
package com.syralix.blemic.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** @suppress */
class VersionInfoStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
