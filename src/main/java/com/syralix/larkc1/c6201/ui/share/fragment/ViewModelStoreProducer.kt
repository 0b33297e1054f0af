/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on the first call.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    /**
     * Only the owner is cached by the Lazy; viewModelStore is read from it again on each call.
     */
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
