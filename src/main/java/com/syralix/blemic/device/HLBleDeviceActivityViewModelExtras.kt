/*
 * Supplies CreationExtras for view model creation. It uses the producer's extras when the producer
 * exists and returns non-null, and otherwise falls back to the activity's default extras.
 */
package com.syralix.blemic.device

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class HLBleDeviceActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisViewModels: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        extras?.let {
            return extras
        }
        return thisViewModels.defaultViewModelCreationExtras
    }

}
