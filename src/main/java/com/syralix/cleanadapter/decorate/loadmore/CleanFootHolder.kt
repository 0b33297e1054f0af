/*
 * Base holder for a footer row whose binding needs no data work; subclasses only supply the view.
 */
package com.syralix.cleanadapter.decorate.loadmore

import android.view.View

import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder

/**
 * FootHolder 可以继承本类给 Recycle Foot
 * 无需手动绑定 数据
 */
abstract class CleanFootHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<FootDataInternal>(itemView, cleanAdapter) {
    override fun onHolderCreated(itemView: View) {

    }

    /**
     * Every bind runs the foot's show callback, so it fires again each time the row is rebound.
     */
    override fun updateItem(data: FootDataInternal, position: Int) {
        data.onFootShowAction()
    }
}
