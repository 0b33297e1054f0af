/*
 * Binds one DeviceShowInfo search result into a cell showing a name and a product image. Views are
 * looked up once in onHolderCreated and reused by updateItem on every bind. A tap posts two
 * EventBus events for the item's BLE device, then reports the click to the analytics tracker.
 */
package com.syralix.application.device.add

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.device.add.event.ConnectEvent
import com.syralix.application.device.add.event.DeviceConnectEvent
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class DeviceSearchResultHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<DeviceShowInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    private var productImg: ImageView? = null
    private var titleTv: TextView? = null

    override fun onHolderCreated(itemView: View) {
        titleTv = itemView.findViewById(R.id.tv_device_name)
        productImg = itemView.findViewById(R.id.iv_product)
        val layoutParams = itemView.layoutParams
        // Each cell takes half of the screen width less 44 dp: on a 1080 px screen at 3x density,
        // (1080 - 132) / 2 = 474 px.
        layoutParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(44f)) / 2
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = layoutParams
        // Items holding only a classic device post no events, but the click is still tracked.
        itemView.setOnClickListener { view ->
            data?.let { info ->
                info.bleDevice?.let { device ->
                    EventBus.getDefault().post(ConnectEvent(0, device))
                    EventBus.getDefault().post(DeviceConnectEvent(device))
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun holderLayoutId(): Int = R.layout.item_device_search_result

    override fun updateItem(data: DeviceShowInfo, position: Int) {
        val productId = data.displayProductId
        titleTv?.text = data.getDisplayName(context)
        // With product id 0 no image is set, so the view keeps the drawable it already shows.
        if (productId > 0) {
            productImg?.setImageResource(DeviceCompat.getDeviceIcon(productId))
        }
    }
}
