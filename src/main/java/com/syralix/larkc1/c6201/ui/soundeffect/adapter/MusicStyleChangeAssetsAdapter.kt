/*
 * Shows a list of music-style entries, each with a cover image, a formatted name and an apply
 * button whose label and selected state follow the item's checked flag. Each row is built in a
 * ViewHolder created inside onCreateViewHolder, which reads the item's fields and hands the two
 * kinds of taps to listeners set from outside on the adapter. Glide loads the cover from the
 * item's URL and falls back to a drawable chosen by the item's music type.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemChangeMusicStyleBinding
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.protocol.core.sound.data.MusicStyleType

class MusicStyleChangeAssetsAdapter : BaseListAdapter<GenreItemWithState>() {
    /**
     * Called when the apply button on a row is tapped, with that row's item and the position it
     * had when it was bound.
     */
    var onItemApplyClickListener: ((GenreItemWithState, Int) -> Unit)? = null
    var onItemClickListener: ((GenreItemWithState, Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, GenreItemWithState> {
        // Kept so the code inside the anonymous ViewHolder can reach the adapter's listeners,
        // because there `this` means the ViewHolder.
        val adapter = this
        val binding = ItemChangeMusicStyleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return object : ViewHolder<ItemChangeMusicStyleBinding, GenreItemWithState>(binding) {
            override fun bind(position: Int, item: GenreItemWithState) {
                val binding = binding
                val dataItem = item
                // A null musicName shows as an empty string instead of being passed to the
                // formatter.
                binding.tvAssetsName.text =
                    dataItem.musicName?.let { PresetNameFormatter.normalizePresetName(it) } ?: ""
                //获取默认图片id
                val defaultId = if (TextUtils.equals(
                        MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType, dataItem.musicType
                    )
                ) R.mipmap.bg_common_track_cover_default else R.mipmap.bg_music_style_default

                // Both the main request and the fallback request use these options, so the image
                // is center-cropped and given 4dp rounded corners either way.
                var glideOption = RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(SizeUtils.dp2px(4f))
                )
                    .placeholder(defaultId)
                // If pictureUrl fails to load, a second request loads the default drawable with
                // the same options, so a failed row still gets a styled image.
                Glide.with(parent.context)
                    .load(dataItem.pictureUrl)
                    .apply(glideOption)
                    .error(Glide.with(parent.context).load(defaultId).apply(glideOption))
                    .into(binding.ivSingleAssetsCover)

                // The selected state and the "applied" or "apply" label both come from checked, so
                // they always agree after a bind.
                binding.icApplyMusicStyle.isSelected = dataItem.checked
                binding.icApplyMusicStyle.text = if (dataItem.checked) parent.context.getString(
                    com.syralix.larkc1.shared_resource.R.string.apply_already
                )
                else parent.context.getString(com.syralix.larkc1.shared_resource.R.string.apply)

                // These listeners capture dataItem and position at bind time, and each rebind
                // replaces them with new values.
                binding.icApplyMusicStyle.setOnClickListener {
                    adapter.onItemApplyClickListener?.invoke(dataItem, position)
                }
                binding.root.setOnClickListener {
                    adapter.onItemClickListener?.invoke(dataItem, position)
                }
            }
        }
    }

    companion object {
        const val TAG = "MusicStyleChangeAssetsAdapter"
    }
}
