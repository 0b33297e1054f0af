/*
 * Placeholder holder typed to Void that does nothing on create or update; its companion builds it
 * around an empty FrameLayout.
 */
package com.syralix.cleanadapter.extensions

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder

class DefaultHolder(itemView: View, autoAdapter: CleanAdapter) : BaseCleanHolder<Void>(itemView, autoAdapter) {
    override fun onHolderCreated(itemView: View) {}
    override fun updateItem(data: Void, position: Int) {}

    companion object {
        /**
         * A bare FrameLayout serves as the item view, so no layout is inflated.
         */
        fun newInstance(context: Context, autoAdapter: CleanAdapter) = DefaultHolder(FrameLayout(context), autoAdapter)
    }
}
