/*
 * A RecyclerView adapter base that keeps its items in a mutable list. It binds each position by
 * passing that item to the holder's bind, and createViewHolder wraps a binding in a holder that
 * delegates to a lambda.
 */
package com.syralix.account.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * If the caller passes a list, updateData clears and refills that same list object.
 */
abstract class BaseListAdapter<T>(protected val sourceData: MutableList<T> = mutableListOf()) :
    RecyclerView.Adapter<BaseListAdapter.ViewHolder<*, T>>() {

    abstract class ViewHolder<V : ViewBinding, T>(val binding: V) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(position: Int, item: T)

    }


    override fun onBindViewHolder(holder: ViewHolder<*, T>, position: Int) {
        holder.bind(position, sourceData[position])
    }

    override fun getItemCount(): Int {
        return sourceData.size
    }

    fun updateData(data: List<T>) {
        sourceData.clear()
        sourceData.addAll(data)
        // Redraws every row without item animations, whatever changed.
        notifyDataSetChanged()
    }

    protected fun <V : ViewBinding> V.createViewHolder(bindBlock: (V, Int, T) -> Unit = { _, _, _ -> }): ViewHolder<V, T> {
        return object : ViewHolder<V, T>(this) {
            override fun bind(position: Int, item: T) {
                bindBlock(binding, position, item)
            }
        }
    }
}
