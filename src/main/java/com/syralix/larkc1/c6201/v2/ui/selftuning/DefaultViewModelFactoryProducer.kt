/*
 * Hands out the activity's default ViewModel factory on each call, so it can serve as a factory
 * producer.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
