/*
 * Hosts the device list's scrolling banner row and hands its setup to outside code. When the view
 * is created, it finds the image pager and the indicator row and passes both to a shared static
 * callback. Binding does nothing, and a missing view or a missing callback skips setup silently.
 */
package com.syralix.larkc1.ui.connect

import android.view.View
import android.widget.LinearLayout
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider
import com.syralix.larkc1.R
import com.syralix.larkc1.widget.ImagePager

internal class DeviceBannerHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<DeviceBannerInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    override fun onHolderCreated(itemView: View) {
        val imagePager = itemView.findViewById<ImagePager>(R.id.connect_advertisement) ?: return
        val indicatorLay = itemView.findViewById<LinearLayout>(R.id.indicator) ?: return
        // This is read when the view is created, so the callback must be set before the adapter
        // creates this row.
        bindCallback?.invoke(imagePager, indicatorLay)
    }

    override fun updateItem(data: DeviceBannerInfo, position: Int) {
        // 初始化已在 onHolderCreated 中完成
    }

    companion object {
        /**
         * ImagePager 和 Indicator 的绑定回调
         * 在 onHolderCreated 时会调用此回调（通过 itemView.findViewById 获取）
         */
        @JvmStatic
        var bindCallback: ((ImagePager, LinearLayout) -> Unit)? = null
    }

    override fun holderLayoutId() = R.layout.item_device_banner
}
