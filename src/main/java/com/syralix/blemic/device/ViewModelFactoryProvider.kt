/*
 * Function object that returns the wrapped activity's defaultViewModelProviderFactory, read from
 * the activity each time it is invoked.
 */
package com.syralix.blemic.device

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
