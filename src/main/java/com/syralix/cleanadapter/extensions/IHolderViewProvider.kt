/*
 * Supplies a holder's view directly; the returned view may be null.
 */
package com.syralix.cleanadapter.extensions

import android.view.View

interface IHolderViewProvider {
    fun providerHolderView(): View?
}
