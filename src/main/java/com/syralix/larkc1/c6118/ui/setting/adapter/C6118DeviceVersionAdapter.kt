/*
 * Shows each device's name and version text, and marks versions that need an upgrade with a small
 * dot drawn to the right of the version text. bind sets both texts and then calls setBadgeView,
 * which adds or removes the dot on every bind.
 */
package com.syralix.larkc1.c6118.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.firmware.C6118VersionDisplayItem
import com.syralix.larkc1.c6118.databinding.ItemC6118DeviceVersionBinding

class C6118DeviceVersionAdapter : BaseListAdapter<C6118VersionDisplayItem>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, C6118VersionDisplayItem> {
        return object : ViewHolder<ItemC6118DeviceVersionBinding, C6118VersionDisplayItem>(
            ItemC6118DeviceVersionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {
            override fun bind(position: Int, item: C6118VersionDisplayItem) {
                binding.deviceName.text = item.displayName
                binding.deviceVersion.text = item.versionText
                // The badge is set on every bind, whether shown or hidden, so a reused row never
                // keeps the dot from an earlier item.
                setBadgeView(parent, binding.deviceVersion, item.needsUpgrade)
            }
        }
    }

    private fun setBadgeView(parent: ViewGroup, view: TextView, isShowBadge: Boolean) {
        // Clearing the drawables is needed because views are reused; without it a recycled row
        // would keep a dot its new item does not need.
        if (!isShowBadge) {
            view.setCompoundDrawables(null, null, null, null)
            return
        }
        // setCompoundDrawables draws a drawable only within the bounds it already has, so the
        // bounds are set from its minimum size; if getDrawable returns null, no dot is shown.
        val smallDot =
            parent.context.getDrawable(R.drawable.shape_dot)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        view.setCompoundDrawables(null, null, smallDot, null)
        // The 6 dp gap between text and dot is converted to pixels, because
        // compoundDrawablePadding takes a pixel value.
        view.compoundDrawablePadding = SizeUtils.dp2px(6f)
    }
}
