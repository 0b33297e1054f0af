/*
 * Shows song-effect assets as list rows with a name, a cover and an apply button, drawn from the
 * selected and playing flags held on each wrapped item. The cover shows an animated GIF while an
 * item plays and a static icon otherwise, and the name colour changes with it. Row clicks and
 * apply-button clicks go to two optional callbacks with the item and its position. The update
 * methods change flags directly on dataList items and then redraw the whole list, so the list
 * holds the only copy of this state.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemChangeMusicEffectBinding
import com.syralix.util.LogUtil

class MusicEffectChangeAssetsAdapter :
    BaseListAdapter<MusicEffectAssetsItemWithState>() {

    companion object {
        const val TAG = "MusicEffectChangeAssetsAdapter"
    }

    /**
     * Read when a click happens, so it can be set after rows are bound; if it is null, row clicks
     * do nothing.
     */
    var onItemClickListener: ((MusicEffectAssetsItemWithState, Int) -> Unit)? = null

    /**
     * Called only by the apply button and kept apart from row clicks; a null value ignores those
     * taps.
     */
    var onItemApplyClickListener: ((MusicEffectAssetsItemWithState, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, MusicEffectAssetsItemWithState> {
        val binding = ItemChangeMusicEffectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemChangeMusicEffectBinding, MusicEffectAssetsItemWithState>(binding) {
            // The click lambdas capture the position from bind time, so they report the index the
            // row had when it was last bound.
            override fun bind(position: Int, item: MusicEffectAssetsItemWithState) {
                val binding = binding
                binding.tvAssetsName.text = item.assetName
                LogUtil.d(TAG) { "assetName: ${item.assetName}" }

                if (item.isPlaying) {
                    val imageView = binding.ivSingleAssetsCover
                    // Clears the static icon left on a recycled row so it does not show behind the
                    // GIF.
                    imageView.background = null
                    imageView.setImageDrawable(null)
                    Glide.with(imageView.context)
                        .asGif()
                        .load(R.drawable.item_card_playing)
                        .into(imageView)
                    binding.tvAssetsName.setTextColor(ContextCompat.getColor(parent.context, R.color.volume_key_num))
                } else {
                    val imageView = binding.ivSingleAssetsCover
                    // Cancels any GIF load from when this recycled row was playing, so it cannot
                    // finish into a row that is not playing.
                    Glide.with(imageView.context).clear(imageView)
                    imageView.background = imageView.context.getDrawable(R.drawable.icon_music_effect)
                    imageView.setImageDrawable(null)
                    binding.tvAssetsName.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
                }
                binding.icApplyMusicEffect.isSelected = item.isSelected
                binding.icApplyMusicEffect.text = parent.context.getString(
                    if (item.isSelected) com.syralix.larkc1.shared_resource.R.string.apply_already
                    else com.syralix.larkc1.shared_resource.R.string.apply
                )
                binding.icApplyMusicEffect.setOnClickListener {
                    onItemApplyClickListener?.invoke(item, position)
                }
                binding.root.setOnClickListener {
                    onItemClickListener?.invoke(item, position)
                }
            }
        }
    }

    /**
     * pos at -1 means change all dataList status to false
     * 更新指定item的正在播放状态
     */
    fun updatePlayingPosition(pos: Int) {
        // The value -1 stops playback on every item, for example when nothing should be shown as
        // playing.
        if (pos == -1) {
            for (i in 0 until dataList.size) {
                if (dataList[i].isPlaying) {
                    dataList[i].isPlaying = false
                }
            }
            notifyDataSetChanged()
            return
        }
        // Any other index outside the list, such as -2 or size, returns without a change or a
        // redraw.
        if (pos < 0 || pos >= dataList.size) {
            return
        }
        // Leaves exactly one playing item: with pos 2 in four items, items 0, 1 and 3 become false
        // and item 2 becomes true.
        for (i in 0 until dataList.size) {
            val newStatus = i == pos
            if (dataList[i].isPlaying != newStatus) {
                dataList[i].isPlaying = newStatus
            }
            LogUtil.d(TAG) { "pos: $pos -- i: $i status: ${dataList[i].isPlaying}" }
        }
        notifyDataSetChanged()
    }

    fun markSelected(selected: MusicStyleAssetsListRows) {
        // Matches by assetId, so if no item matches, every selection is cleared.
        dataList.forEach { it.isSelected = it.item.assetId == selected.assetId }
        notifyDataSetChanged()

    }

    fun markSelectedByName(name: String?) {
        // A null or blank name keeps the current selection, whereas markSelected clears it when
        // nothing matches.
        if (name.isNullOrBlank()) return
        dataList.forEach { it.isSelected = it.item.assetName == name }
        notifyDataSetChanged()
    }


    fun addDataList(newData: List<MusicEffectAssetsItemWithState>) {
        val start = dataList.size
        dataList.addAll(newData)
        // With 5 existing and 3 new items, this reports an insert at 5 with a count of 3, and the
        // full refresh after it redraws every row anyway.
        notifyItemRangeInserted(start, newData.size)
        notifyDataSetChanged()
        LogUtil.d(TAG) {
            "start: $start -- end: ${newData.size}"
        }
    }

}
