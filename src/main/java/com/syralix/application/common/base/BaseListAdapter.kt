/*
 * Backs a RecyclerView with a mutable list whose size is the item count. Binding hands each
 * position's element to the holder, which subclasses build through createViewHolder.
 */
package com.syralix.application.common.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseListAdapter<V>(
    val dataList: MutableList<V> = mutableListOf()
) : RecyclerView.Adapter<BaseListAdapter.ViewHolder<out ViewBinding, V>>() {
    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder<out ViewBinding, V>, position: Int) {
        holder.bind(position, dataList[position])
    }

    /**
     * Refills the same list in place, then redraws every row, since no change ranges are computed.
     */
    open fun updateDataList(dataList: List<V>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    abstract class ViewHolder<T : ViewBinding, V>(val binding: T) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(position: Int, item: V)
    }

    /**
     * Wraps this binding in a holder whose bind runs the block; the default block does nothing.
     */
    protected fun <T : ViewBinding> T.createViewHolder(bindBlock: T.(position: Int, item: V) -> Unit = { _, _ -> }): ViewHolder<T, V> {
        return object : ViewHolder<T, V>(this) {
            override fun bind(position: Int, item: V) {
                bindBlock(binding, position, item)
            }
        }
    }
}
