/*
 * Supplies CreationExtras for view model creation. A caller-given extras producer wins when it is
 * present and returns non-null. Otherwise the lazily resolved owner's default extras are used, or
 * CreationExtras.Empty if that owner has no default factory.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    /**
     * The Elvis chain means ownerDelegate is resolved only when extrasProducer is null or yields
     * null, so a supplied producer never forces the owner lookup.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
