/*
 * Shows music style channels as a row of selectable filter chips, with an "all" entry always added
 * at index 0 ahead of the supplied rows. One selected index drives each chip's selected state when
 * it is bound. Taps and setSelectedChannelId both move that index and refresh only the old and new
 * rows. Taps report null for the "all" entry, so listeners can treat it as no filter.
 */
package com.syralix.larkc1.c6201.ui.home.preset.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.StringUtils
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.databinding.ItemMusicStyleLevelThreeBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.c6201.R as AppR

class RefinedPresetFilterAdapter : BaseListAdapter<MusicStyleChannelRows>() {

    /**
     * Index into dataList of the highlighted chip; the default 0 is the prepended "all" entry.
     */
    private var selectedPosition = 0
    /**
     * Receives the tapped row, or null when index 0 is tapped, together with its index.
     */
    var onFilterSelectedListener: ((MusicStyleChannelRows?, Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MusicStyleChannelRows> {
        val binding = ItemMusicStyleLevelThreeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return object : ViewHolder<ItemMusicStyleLevelThreeBinding, MusicStyleChannelRows>(binding) {
            override fun bind(position: Int, data: MusicStyleChannelRows) {
                val resources = binding.root.resources
                val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                // The first chip gets its own leading margin: position 0 uses first_margin_start,
                // while position 3 uses the item spacing on both sides.
                params.marginStart = if (position == 0) {
                    resources.getDimensionPixelSize(AppR.dimen.hl_preset_library_filter_item_first_margin_start)
                } else {
                    resources.getDimensionPixelSize(AppR.dimen.hl_preset_library_refined_filter_item_spacing)
                }
                params.marginEnd = resources.getDimensionPixelSize(AppR.dimen.hl_preset_library_refined_filter_item_spacing)
                binding.root.layoutParams = params

                binding.tvMusicLevelThreeName.text = data.channelName
                // The selected state is recomputed on every bind, so a chip that was selected is
                // cleared once notifyItemChanged rebinds it.
                binding.root.isSelected = selectedPosition == position
                binding.root.setOnClickListener {
                    handleItemClick(position, data)
                }
            }
        }
    }

    private fun handleItemClick(position: Int, data: MusicStyleChannelRows?) {
        // Tapping the chip that is already selected does nothing and fires no callback.
        if (selectedPosition == position) return
        val oldPosition = selectedPosition
        selectedPosition = position
        // Both the old and new rows are rebound so that only one chip shows as selected.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        onFilterSelectedListener?.invoke(
            if (position == 0) null else data,
            position,
        )
    }

    fun setSelectedChannelId(channelId: String?) {
        val targetPosition = if (channelId.isNullOrBlank()) {
            0
        } else {
            val index = dataList.indexOfFirst { it.channelId == channelId }
            // A channel id that is not in the list falls back to the "all" entry at index 0, the
            // same as a null or blank id.
            if (index >= 0) index else 0
        }
        if (selectedPosition == targetPosition) return
        val oldPosition = selectedPosition
        selectedPosition = targetPosition
        // These range checks let this run before any data is loaded, when neither index may exist
        // yet.
        if (oldPosition in dataList.indices) {
            notifyItemChanged(oldPosition)
        }
        if (selectedPosition in dataList.indices) {
            notifyItemChanged(selectedPosition)
        }
    }

    override fun updateDataList(dataList: List<MusicStyleChannelRows>) {
        val mergedList = mutableListOf<MusicStyleChannelRows>()
        // Placeholder row labelled with the shared "all" string, so real rows start at index 1.
        mergedList.add(
            MusicStyleChannelRows(
                null,
                StringUtils.getString(R.string.commonly_used_music_style_all),
                null,
                null,
                null,
                null,
                null,
                0,
            ),
        )
        if (dataList.isNotEmpty()) {
            mergedList.addAll(dataList)
        }
        // selectedPosition is not reset here, so it keeps pointing at the same index in the new
        // list.
        super.updateDataList(mergedList)
    }
}
