/*
 * Hosts a horizontal child RecyclerView inside an outer list item. On creation the child view
 * comes from generateNestRv, and a nested CleanAdapter is registered with the child holder type
 * found from this class. Each update swaps in the new child list and moves the observer to the new
 * item's updateData.
 */
package com.syralix.cleanadapter.extensions.nested

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.hlog.loggable.LogUtil

/**
 * 默认横向布局的子View
 */
abstract class HorizontalRecyclerViewHolder<T : HorizontalNestData, CH : BaseCleanHolder<*>>(itemView: View, outAdapter: CleanAdapter) : BaseCleanHolder<T>(itemView, outAdapter) {
    protected var nestAdapter: CleanAdapter? = null

    protected var nestRecyclerView: RecyclerView? = null

    private var boundData: T? = null

    /**
     * Values posted to the bound item's updateData are forwarded to the nested adapter's
     * updateItem.
     */
    private val updateObserver = Observer<Any> {
        //如果有刷新指令
        nestAdapter?.updateItem(it)
        LogUtil.d("HorizontalHolder", "updateObserver $it")
    }

    override fun onHolderCreated(itemView: View) {
        nestRv(itemView)?.run {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // If no nested raw type is found, nestAdapter stays null and the child list gets no
            // adapter.
            CleanAdapterHelper.findNestHolderRawType(this@HorizontalRecyclerViewHolder.javaClass)?.second?.let { rawType ->
                nestAdapter = (cleanAdapter.attachedFragment?.let {
                    CleanAdapter(it)
                } ?: CleanAdapter(cleanAdapter.activity)).apply {
                    registerHolders(rawType)
                }
            }
            adapter = nestAdapter
        }
    }

    override fun updateItem(data: T, position: Int) {
        nestAdapter?.setData(data.horizontalNestData)
        // The observer is removed from the previous item first, or a recycled holder would keep
        // taking that item's refreshes.
        boundData?.updateData?.removeObserver(updateObserver)
        boundData = data
        data.updateData.observe(lifecycleOwner(), updateObserver)
    }

    /**
     * The child view is cached, so generateNestRv runs only while nothing is cached yet.
     */
    protected fun nestRv(itemView: View): RecyclerView? {
        if (nestRecyclerView == null) {
            nestRecyclerView = generateNestRv(itemView)
        }
        return nestRecyclerView
    }

    abstract fun generateNestRv(itemView: View): RecyclerView

}
