/*
 * Shows a list of videos, each row with a rounded cover image, name, view count and like count,
 * and opens VideoPlayerActivity for the tapped item. Items come through BaseListAdapter;
 * onCreateViewHolder inflates a row binding, and bind fills it from one RadioVideoListItem and
 * sets its click handler.
 */
package com.syralix.feedback.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.databinding.ItemRadioVideoBinding
import com.syralix.feedback.activity.VideoPlayerActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.RadioVideoListItem
import java.io.Serializable

class RadioVideoAdapter : BaseListAdapter<RadioVideoListItem>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, RadioVideoListItem> {
        return object : ViewHolder<ItemRadioVideoBinding, RadioVideoListItem>(
            ItemRadioVideoBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        ){
            override fun bind(position: Int, item: RadioVideoListItem) {
                // The cover comes from iconUrl and is center-cropped first, then its corners are
                // rounded by 8dp converted to pixels, so the rounding applies to the final cropped
                // image.
                Glide.with(parent.context)
                    .load(item.iconUrl)
                    .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
                    .into(binding.imRadio)
                binding.tvVideoMessage.text=item.name
                // Both counts are shown as their plain toString form, with no grouping or unit
                // suffix.
                binding.tvPlayVolumeNum.text=item.totalViewsTimes.toString()
                binding.tvLikeVideoNum.text=item.totalThumbsUpTimes.toString()
                binding.root.setOnClickListener {
                    val intent= Intent(binding.root.context, VideoPlayerActivity::class.java)
                    // The cast picks the Serializable overload of putExtra, so the player must
                    // read VIDEO_ID back as a Serializable under the same key.
                    intent.putExtra("VIDEO_ID",item.id as Serializable)
                    binding.root.context.startActivity(intent)
                }
            }
        }
    }
}
