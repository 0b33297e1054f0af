/*
 * Generic RecyclerView adapter base that keeps a mutable item list, reports its size as the item
 * count and passes each position's item to the holder's bind method. Subclasses create holders
 * through createViewHolder, which wraps a view binding and a bind lambda. updateDataList swaps the
 * contents in place and then redraws every row.
 */
package com.syralix.feedback.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseListAdapter<V>(dataList: MutableList<V> = mutableListOf()) :
    androidx.recyclerview.widget.RecyclerView.Adapter<BaseListAdapter.ViewHolder<*, V>>() {

    // 用于存储列表数据，仅子类可替换
    var dataList: MutableList<V> = dataList
        protected set

    override fun getItemCount(): Int {
        return dataList.size
    }

    // 抽象类：定义 ViewHolder 的抽象基类
    abstract class ViewHolder<T : ViewBinding, V>(val binding: T) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        // 抽象方法：用于绑定数据到 ViewHolder
        abstract fun bind(position: Int, item: V)
    }

    override fun onBindViewHolder(holder: ViewHolder<*, V>, position: Int) {
        holder.bind(position, dataList[position])
    }

    // 公共方法：用于更新数据列表并通知 RecyclerView 数据已更改
    fun updateDataList(dataList: List<V>) {
        this@BaseListAdapter.dataList.clear()
        this@BaseListAdapter.dataList.addAll(dataList)
        // Without a per-item diff, every visible row is rebound.
        notifyDataSetChanged()
    }

    // 通用方法：用于创建新的 ViewHolder
    protected inline fun <reified T : ViewBinding> createViewHolder(
        binding: T,
        noinline bindBlock: (T, Int, V) -> Unit = { _, _, _ -> }
    ): ViewHolder<T, V> {
        return object : ViewHolder<T, V>(binding) {
            override fun bind(position: Int, item: V) {
                // The default block does nothing, so a holder made without one leaves its binding
                // as inflated.
                bindBlock(binding, position, item)
            }
        }
    }
}
