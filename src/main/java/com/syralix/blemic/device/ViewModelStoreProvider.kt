/*
 * Function object that returns the wrapped activity's viewModelStore, fetched again on every
 * invocation.
 */
package com.syralix.blemic.device

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
