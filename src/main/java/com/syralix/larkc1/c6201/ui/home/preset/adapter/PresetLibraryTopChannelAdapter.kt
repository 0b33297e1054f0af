/*
 * Shows music-style channels as a list in which at most one channel is highlighted. The selection
 * is kept as a channel id, not a position, so it still holds when rows move. Tapping a chip that
 * is not selected changes the selection first, which refreshes only the old and new rows, and then
 * calls the listener. Every click, handled or ignored, is reported to the analytics tracker.
 */
package com.syralix.larkc1.c6201.ui.home.preset.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemMusicStyleLevelThreeBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PresetLibraryTopChannelAdapter :
    BaseListAdapter<MusicStyleChannelRows>() {

    /**
     * Empty until a channel is chosen. Each row compares its own id, or "" when the id is null,
     * against this value in bind.
     */
    private var selectedChannelId: String = ""

    var onChannelClickListener: ((MusicStyleChannelRows) -> Unit)? = null

    /**
     * Does nothing when the id is unchanged. Otherwise it redraws only the previously selected row
     * and the newly selected row, and skips either one if its id is not in the list.
     */
    fun setSelectedChannelId(channelId: String) {
        if (selectedChannelId == channelId) {
            return
        }
        // The old row has to be looked up before the selected id is overwritten.
        val oldIndex = dataList.indexOfFirst { it.channelId == selectedChannelId }
        selectedChannelId = channelId
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex)
        }
        val newIndex = dataList.indexOfFirst { it.channelId == selectedChannelId }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex)
        }
    }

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
            override fun bind(position: Int, item: MusicStyleChannelRows) {
                val context = binding.root.resources
                // Margins are set on every bind because a recycled view can move into or out of
                // position 0, which has its own start margin.
                binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = if (position == 0) {
                        context.getDimensionPixelSize(R.dimen.hl_preset_library_filter_item_first_margin_start)
                    } else {
                        context.getDimensionPixelSize(R.dimen.hl_preset_library_top_channel_item_spacing)
                    }
                    marginEnd = context.getDimensionPixelSize(R.dimen.hl_preset_library_top_channel_item_spacing)
                }
                binding.tvMusicLevelThreeName.text = item.channelName
                val id = item.channelId ?: ""
                binding.root.isSelected = selectedChannelId == id
                binding.root.setOnClickListener {
                    // A channel with a null id cannot be selected, so the click is only tracked.
                    val currentId = item.channelId ?: run {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    // Tapping the channel that is already selected does not call the listener
                    // again.
                    if (currentId == selectedChannelId) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    // The highlight moves before the listener is called.
                    setSelectedChannelId(currentId)
                    onChannelClickListener?.invoke(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
