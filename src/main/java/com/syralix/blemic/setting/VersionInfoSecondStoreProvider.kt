/*
 * Returns the activity's ViewModelStore whenever invoked, so view models are scoped to it.
 */
package com.syralix.blemic.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** @suppress */
class VersionInfoSecondStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
