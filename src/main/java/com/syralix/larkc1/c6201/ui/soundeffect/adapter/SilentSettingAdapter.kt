/*
 * Lists silent-track settings with one selectable row at a time, and collapses rows whose item is
 * offline. selPosition holds the selected index, where -1 means none. A tap sets it, and temp
 * keeps the previous value so only that old row is rebound. Callers can set the selection
 * beforehand with setSelectedPosition and get told of taps through onItemSelectedListener.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.ItemVocalTrackSettingBinding
import com.syralix.larkc1.c6201.ui.soundeffect.model.SilentSetting
import com.syralix.util.LogUtil

class SilentSettingAdapter : BaseListAdapter<SilentSetting>() {
    var selPosition = -1
    /**
     * Holds the previously selected index during a click; its value between clicks is only the
     * last one saved.
     */
    var temp = -1
    var onItemSelectedListener: ((SilentSetting, Int) -> Unit)? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, SilentSetting> {
        val binding = ItemVocalTrackSettingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return object : ViewHolder<ItemVocalTrackSettingBinding, SilentSetting>(binding) {
            override fun bind(position: Int, item: SilentSetting) {
                val binding = binding
                val dataItem = item

                setItemGone(binding, !dataItem.online)
                binding.tvVocalTractName.text = dataItem.silentTrackName
                // Every rebind resets the row's selected state from selPosition, which is how the
                // old row gets cleared after notifyItemChanged.
                binding.root.isSelected = position == selPosition
                binding.root.setOnClickListener {
                    // The tapped row is marked selected directly rather than rebound. For example,
                    // with selPosition 2 and a tap on row 5, temp becomes 2, selPosition becomes
                    // 5, and row 2 is rebound as unselected.
                    it.isSelected = true
                    temp = selPosition
                    selPosition = position
                    // With no earlier selection (-1) nothing is rebound. Tapping the already
                    // selected row rebinds that same row, and it stays selected.
                    if (temp != -1) {
                        notifyItemChanged(temp)
                    }
                    onItemSelectedListener?.invoke(dataItem, position)
                }
            }
        }
    }

    fun setItemGone(binding: ItemVocalTrackSettingBinding, isGone: Boolean) {
        binding.root.visibility = if (isGone) View.GONE else View.VISIBLE
        val layoutParams = binding.root.layoutParams
        // -2 and -1 are the Android layout values WRAP_CONTENT and MATCH_PARENT. A gone row is
        // also sized 0 by 0 so it leaves no gap in the list.
        layoutParams.height = if (isGone) 0 else -2
        layoutParams.width = if (isGone) 0 else -1
        binding.root.layoutParams = layoutParams
    }

    override fun updateDataList(dataList: List<SilentSetting>) {
        super.updateDataList(dataList)
        LogUtil.d("SilentSettingActivity") { "dataList:${dataList}" }
    }

    fun setSelectedPosition(silenceTrack: Int) {
        // Only the field changes here; rows already on screen keep their selected state until they
        // are rebound.
        selPosition = silenceTrack
    }
}
