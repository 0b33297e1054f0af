/*
 * Picks the extras used to create view models: the given producer's result if it yields non-null,
 * otherwise the host activity's default extras.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
