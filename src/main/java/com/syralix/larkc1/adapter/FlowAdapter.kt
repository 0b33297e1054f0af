/*
 * Binds media items into cards with an optional rounded cover image, a play icon, a title and a
 * description, hiding each part whose data is missing. Tapping the cover opens linkUrl through
 * WebViewManager when it is present. When videoUrl is present, the tap first checks network
 * availability asynchronously and then starts FlowActivity with the video's url, title and
 * description. An item carrying both urls triggers both actions on one tap.
 */
package com.syralix.larkc1.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.larkc1.FlowActivity
import com.syralix.larkc1.databinding.ItemFlowBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.widget.WebViewManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FlowAdapter : BaseListAdapter<MediaItem>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MediaItem> {
        // Each row inflates ItemFlowBinding without attaching it to the parent, leaving the
        // attachment to the RecyclerView.
        return object : ViewHolder<ItemFlowBinding, MediaItem>(
            ItemFlowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {
            override fun bind(position: Int, data: MediaItem) {
                binding.run {
                    // The cover is loaded only for a non-empty imgUrl, and an empty one hides the
                    // view. Glide crops the image to fill the view, then rounds its corners at
                    // 15dp converted to pixels.
                    if (data.imgUrl.isNotEmpty()) {
                        ivCover.visibility = View.VISIBLE
                        val uri = Uri.parse(data.imgUrl)
                        Glide.with(parent.context)
                            .load(uri)
                            .transform(
                                CenterCrop(),
                                RoundedCorners(SizeUtils.dp2px(15f))
                            )
                            .into(ivCover)
                    } else {
                        ivCover.visibility = View.GONE
                    }
                    // A non-null videoUrl marks an item as playable, both for this icon and for
                    // the click handler below.
                    playIcon.visibility =
                        if (data.videoUrl == null) View.GONE else View.VISIBLE
                    tvTitle.visibility =
                        if (data.name.isNotEmpty()) View.VISIBLE else View.GONE
                    tvDescription.visibility =
                        if (data.description.isNotEmpty()) View.VISIBLE else View.GONE
                    tvTitle.text = data.name.ifEmpty { "" }
                    tvDescription.text = data.description.ifEmpty { "" }
                    ivCover.setOnClickListener {
                        data.linkUrl?.let { url ->
                            WebViewManager.go(url)
                        }
                        // The result of the network check arrives in accept. With no network, only
                        // a toast is shown and nothing is opened.
                        data.videoUrl?.let { url ->
                            //判断是否有网络
                            NetworkUtils.isAvailableAsync(object :
                                Utils.Consumer<Boolean> {
                                override fun accept(isAvailable: Boolean) {
                                    if (isAvailable) {
                                        // The extras are keyed url, title and description, and an
                                        // empty title or description is passed as an empty string.
                                        ActivityUtils.startActivity(
                                            Intent(
                                                parent.context,
                                                FlowActivity::class.java
                                            ).run {
                                                putExtra("url", url)
                                                putExtra(
                                                    "title",
                                                    data.name.ifEmpty { "" })
                                                putExtra(
                                                    "description",
                                                    data.description.ifEmpty { "" })
                                                this
                                            })
                                    } else {
                                        AcToastUtils.showShortToast(StringUtils.getString(R.string.network_unavailabled))
                                    }
                                }
                            })

                        }
                        // The click is tracked on every tap, whether or not any url was set or the
                        // network was available.
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }

        }
    }
}
