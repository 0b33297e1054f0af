/*
 * Base view holder that accepts adapter items only when they match the data type resolved from the
 * subclass. It stores the accepted item and its position, then passes them to updateItem. It also
 * gives access to the adapter's fragment or activity for view models and lifecycle owners.
 */
package com.syralix.cleanadapter.core

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.helper.CleanAdapterHelper

@Suppress("LeakingThis")
abstract class BaseCleanHolder<T>(itemView: View, val cleanAdapter: CleanAdapter) :
    RecyclerView.ViewHolder(itemView) {

    protected var data: T? = null
        private set

    /**
     * Resolved once for each holder instance from the concrete subclass. If this is null, no item
     * is ever accepted.
     */
    private val bindDataCls = (CleanAdapterHelper.findDataRawType(javaClass))

    @Suppress("UNCHECKED_CAST")
    internal fun interceptUpdateItem(data: Any, position: Int) {
        // Items of another type leave data, holderPosition and the view untouched. Both fields are
        // set before updateItem, so the subclass can read them there.
        if (bindDataCls?.isInstance(data) == true) {
            this.data = data as T
            holderPosition = position
            updateItem(data as T, position)
        }
    }

    abstract fun updateItem(data: T, position: Int)

    abstract fun onHolderCreated(itemView: View)

    /**
     * Stays -1 until the first accepted bind.
     */
    protected var holderPosition: Int = -1
        private set

    protected fun <V : ViewModel> getViewModel(
        modelType: Class<V>,
    ): V {
        val attachedFragment = cleanAdapter.attachedFragment
        // Uses the fragment scope while a fragment is set and not detached, and the activity scope
        // otherwise.
        return if (attachedFragment != null && !attachedFragment.isDetached) {
            CleanAdapterHelper.getModel(this.attachedFragment, modelType)!!
        } else {
            CleanAdapterHelper.getModel(context, modelType)
        }
    }

    protected val attachedFragment: Fragment?
        get() = cleanAdapter.attachedFragment

    protected val context: FragmentActivity
        get() = cleanAdapter.activity

    protected fun lifecycleOwner(): LifecycleOwner {
        return if (cleanAdapter.attachedFragment != null && attachedFragment != null) attachedFragment!! else context
    }

    protected val adapter: CleanAdapter
        get() = cleanAdapter

    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {

    }

    open fun onHolderRecycled() {}

}
