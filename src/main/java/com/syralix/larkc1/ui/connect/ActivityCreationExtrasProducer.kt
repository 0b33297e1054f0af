/*
 * Supplies view-model CreationExtras: the caller's producer result when one is given, otherwise
 * the host activity's defaults; invoking it needs an attached fragment, since requireActivity
 * throws otherwise.
 */
package com.syralix.larkc1.ui.connect

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
