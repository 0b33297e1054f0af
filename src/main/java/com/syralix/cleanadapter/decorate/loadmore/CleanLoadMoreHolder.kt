/*
 * Base holder for a load-more row; subclasses only supply the view, and binding triggers the load
 * callback.
 */
package com.syralix.cleanadapter.decorate.loadmore

import android.view.View

import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder

/**
 * LoadMoreHolder 可以继承本类给 Recycle Foot
 * 无需手动绑定 数据
 */
abstract class CleanLoadMoreHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<LoadMoreInternal>(itemView, cleanAdapter) {
    override fun onHolderCreated(itemView: View) {

    }

    /**
     * The load callback runs on every bind of this row, not only the first one.
     */
    override fun updateItem(data: LoadMoreInternal, position: Int) {
        data.loadAction()
    }
}
