package com.syralix.application.device.add

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syralix.application.device.add.event.BleDeviceSelectEvent
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.core.BaseCleanHolder
import com.syralix.cleanadapter.extensions.IHolderLayoutIdProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import java.util.WeakHashMap

/**
 * One selectable row in the device search results; selection is reported through EventBus rather
 * than tracked by the adapter.
 */
class DeviceSearchResult2Holder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<DeviceShowInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    private var titleTv: TextView? = null
    private var imgCheck: ImageView? = null
    companion object {
        /**
         * The tapped row's position per list: any holder may bind that row later, so it is kept
         * for the adapter, not for one holder; a list with no tap has no entry and no row selected.
         */
        private val selectPostions = WeakHashMap<CleanAdapter, Int>()
    }

    override fun onHolderCreated(itemView: View) {
        titleTv = itemView.findViewById(R.id.tv_device_name)
        imgCheck = itemView.findViewById(R.id.img_select)
    }

    override fun holderLayoutId() = R.layout.item_device_search_result_2

    override fun updateItem(data: DeviceShowInfo, position: Int) {
        titleTv?.text = data.getDisplayName(context)
        // Recycled views must have their check state reset on every bind, otherwise a reused row
        // keeps the old tick.
        imgCheck?.isSelected = position == selectPostions[cleanAdapter]
        itemView.setOnClickListener {
            // Only this row's tick is set here; clearing other rows relies on a rebind after the
            // event.
            imgCheck?.isSelected = true
            selectPostions[cleanAdapter] = holderPosition
            EventBus.getDefault().post(BleDeviceSelectEvent(data, holderPosition))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
