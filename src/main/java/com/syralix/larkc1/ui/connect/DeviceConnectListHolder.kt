/*
 * Declares the holder that pairs DeviceHomeShowInfo items with a layout in a CleanAdapter list. It
 * overrides the same three hooks that DeviceBannerHolder uses: onHolderCreated for view setup,
 * updateItem for binding the item at a position, and holderLayoutId for the layout resource.
 */
package com.syralix.larkc1.ui.connect

import android.view.View
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider

/**
 * 设备列表 Holder（尚未实现）
 */
internal class DeviceConnectListHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<DeviceHomeShowInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    companion object {
        private const val TAG = "DeviceConnectListHolder"
    }

    override fun onHolderCreated(itemView: View) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun updateItem(data: DeviceHomeShowInfo, position: Int) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun holderLayoutId(): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }
}
