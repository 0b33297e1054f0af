/*
 * Adapts an untyped owner producer into one that returns ViewModelStoreOwner by casting each
 * result.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // The cast fails at runtime if the producer returns null or an object that is not a
        // ViewModelStoreOwner.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
