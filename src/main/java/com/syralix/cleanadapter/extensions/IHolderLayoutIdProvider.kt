/*
 * Functional interface giving a holder's layout resource id, usable as a lambda.
 */
package com.syralix.cleanadapter.extensions

import androidx.annotation.LayoutRes

fun interface IHolderLayoutIdProvider {
    @LayoutRes
    fun holderLayoutId(): Int
}
