/*
 * Supplies ViewModel creation extras: the result of the given producer, or the host activity's
 * default extras when no producer is passed.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
