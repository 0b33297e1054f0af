/*
 * Shows each PlatformItem as an icon and a name, and reports taps through an optional callback.
 * setPlatformList passes the new list to the base adapter's updateDataList. The click listener is
 * set again on every bind, so a recycled view always reports the item it is showing now.
 */
package com.syralix.larkc1.c6201.ui.guide.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.ItemPlatformBinding
import com.syralix.larkc1.c6201.ui.guide.model.PlatformItem

class ItemPlatformAdapter : BaseListAdapter<PlatformItem>() {

    /**
     * Read when a tap happens, not when a row binds, so setting it after the rows are shown still
     * works; while it is null, taps do nothing.
     */
    var itemSelectListener: ((PlatformItem) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, PlatformItem> {
        val binding = ItemPlatformBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemPlatformBinding, PlatformItem>(binding) {
            override fun bind(position: Int, item: PlatformItem) {
                binding.ivPlatformIcon.setImageResource(item.iconRes);
                binding.tvPlatformName.text = item.name
                binding.root.setOnClickListener {
                    itemSelectListener?.invoke(item)
                }
            }
        }
    }

    fun setPlatformList(platformList: List<PlatformItem>) {
        updateDataList(platformList)
    }

}
