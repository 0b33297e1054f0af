/*
 * Backs a RecyclerView with a mutable list whose size is the item count, and passes payloads
 * through to binding. A full bind goes through the three-argument overload with an empty payload
 * list, so every bind reaches the holder's single bind method. Subclasses get holders from
 * createViewHolder and replace data through updateDataList.
 */
package com.syralix.application.common.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseListAdapterPayloads<V>(
    protected val dataList: MutableList<V> = mutableListOf()
) : RecyclerView.Adapter<BaseListAdapterPayloads.ViewHolder<out ViewBinding, V>>() {

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder<out ViewBinding, V>, position: Int) {
        // An empty payload list marks a full rebind, so a block can branch on payloads being
        // empty.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: ViewHolder<out ViewBinding, V>,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(position, dataList[position], payloads)
    }

    /**
     * Refills the list in place and redraws all rows, so binds from this path arrive with empty
     * payloads.
     */
    fun updateDataList(dataList: List<V>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    abstract class ViewHolder<T : ViewBinding, V>(val binding: T) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(position: Int, item: V, payloads: List<Any>)
    }

    protected fun <T : ViewBinding> T.createViewHolder(bindBlock: (T.(position: Int, item: V, payloads:List<Any>) -> Unit)  = { _, _ ,_ -> }): ViewHolder<T, V> {
        return object : ViewHolder<T, V>(this) {
            override fun bind(position: Int, item: V, payloads:List<Any>) {
                bindBlock.invoke(binding, position, item, payloads)
            }
        }
    }
}
