/*
 * Supplies view model creation extras: the producer's result when the producer is given and
 * returns non-null, otherwise the activity's default extras.
 */
package com.syralix.blemic.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** @suppress */
class VersionInfoExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
