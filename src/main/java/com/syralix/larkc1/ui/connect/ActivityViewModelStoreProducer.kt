/*
 * Returns the host activity's ViewModelStore, so view models obtained through it are shared across
 * that activity.
 */
package com.syralix.larkc1.ui.connect

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
