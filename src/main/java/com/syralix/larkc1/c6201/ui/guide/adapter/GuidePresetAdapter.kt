package com.syralix.larkc1.c6201.ui.guide.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemPresetCardBinding

/**
 * The recommended presets of the guide's template page, as square cards. A tap selects a card and
 * a second tap on it clears the selection; the listener gets the new state.
 */
class GuidePresetAdapter : BaseListAdapter<MusicStyleAssetsListRows>() {

    private var onItemClickListener: ((item: MusicStyleAssetsListRows, position: Int, isSelect: Boolean) -> Unit)? = null
    private var selectedPosition = -1
    private var itemSize = 0

    fun setOnItemClickListener(listener: (item: MusicStyleAssetsListRows, position: Int, isSelect: Boolean) -> Unit) {
        onItemClickListener = listener
    }

    fun setItemSize(size: Int) {
        itemSize = size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemPresetCardBinding, MusicStyleAssetsListRows> {
        val binding = ItemPresetCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemPresetCardBinding, MusicStyleAssetsListRows>(binding) {
            override fun bind(position: Int, item: MusicStyleAssetsListRows) {
                if (itemSize > 0) {
                    binding.root.layoutParams = binding.root.layoutParams.apply {
                        width = itemSize
                        height = itemSize
                    }
                }
                binding.tvPresetName.text = item.assetName?.replace("\\n", "\n").orEmpty()
                Glide.with(binding.ivPresetCover)
                    .load(item.previewImgUrl)
                    .placeholder(R.mipmap.bg_music_style_default)
                    .error(R.mipmap.bg_music_style_default)
                    .into(binding.ivPresetCover)
                val isSelected = position == selectedPosition
                binding.root.isSelected = isSelected
                binding.viewForeground.visibility = if (isSelected) View.VISIBLE else View.GONE
                binding.root.setOnClickListener {
                    val previous = selectedPosition
                    selectedPosition = if (isSelected) -1 else position
                    if (previous >= 0) notifyItemChanged(previous)
                    notifyItemChanged(position)
                    onItemClickListener?.invoke(item, position, !isSelected)
                }
            }
        }
    }
}
