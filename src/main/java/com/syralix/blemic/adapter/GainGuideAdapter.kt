/*
 * Shows a clickable list of MediaItem names; tapping a row opens GainSynchronizationActivity,
 * passing the item's name, link URL and redirect parameter as intent extras.
 */
package com.syralix.blemic.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.blemic.databinding.ItemSearchInfoBinding
import com.syralix.blemic.gain.GainSynchronizationActivity

class GainGuideAdapter : BaseListAdapter<MediaItem>() {

    companion object {
        private const val TAG = "GainGuideAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MediaItem> {
        return object :
            ViewHolder<ItemSearchInfoBinding, MediaItem>(
                ItemSearchInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) {
            override fun bind(position: Int, item: MediaItem) {
                binding.deviceTypeName.text = item.name
                // The listener is replaced on every bind, so a recycled row always opens the item
                // it currently shows.
                binding.root.setOnClickListener {
                    val intent = Intent(binding.root.context, GainSynchronizationActivity::class.java)
                    // Extras are keyed by the plain strings TITLE, URL and PARAM, which any reader
                    // of this intent must use unchanged.
                    intent.putExtra("TITLE", item.name)
                    intent.putExtra("URL", item.linkUrl)
                    intent.putExtra("PARAM", item.redirectParam)
                    binding.root.context.startActivity(intent)
                }
            }
        }
    }

}
