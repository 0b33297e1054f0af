/*
 * Shows one row per device with its name, a mark when isCurrentRx is set, a battery bar when a
 * reading exists, and a greyed look for disabled rows. Taps on the row body or its more icon reach
 * the optional OnClickListener only when the bound data is enabled, while every tap, ignored ones
 * included, is still passed to the analytics tracker.
 */
package com.syralix.larkc1.c6303.ui.equipment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemMasterDeviceSwitchBinding
import com.syralix.larkc1.c6303.ui.equipment.entity.MasterDeviceSwitchData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MasterDeviceSwitchAdapter(val context: Context) :
    BaseListAdapter<MasterDeviceSwitchData>() {

    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<ItemMasterDeviceSwitchBinding, MasterDeviceSwitchData> {
        val binding = ItemMasterDeviceSwitchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return object : ViewHolder<ItemMasterDeviceSwitchBinding, MasterDeviceSwitchData>(binding) {
            override fun bind(position: Int, data: MasterDeviceSwitchData) {
                binding.tvDeviceName.text = data.deviceName
                if (data.isCurrentRx) {
                    binding.ivDeviceCurrent.visibility = View.VISIBLE
                } else {
                    binding.ivDeviceCurrent.visibility = View.GONE
                }

                val battery = data.battery
                // A negative battery hides the bar; 6 or below is drawn as low, e.g. 6 is low and
                // 7 is not.
                if (battery >= 0) {
                    binding.tvDeviceBattery.visibility = View.VISIBLE
                    binding.tvDeviceBattery.setProgress(battery, battery <= 6)
                } else {
                    binding.tvDeviceBattery.visibility = View.GONE
                }

                if (data.isEnable) {
                    binding.root.alpha = 1f
                    binding.ivMore.visibility = View.VISIBLE
                } else {
                    // Disabled rows are half transparent and lose the more icon, but both click
                    // listeners are still set and check isEnable themselves.
                    binding.root.alpha = 0.5f
                    binding.ivMore.visibility = View.GONE
                }

                binding.ctBluetooth.setOnClickListener { view ->
                    if (!data.isEnable) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    // Only the position is passed, not the data.
                    mOnClickListener?.onClick(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                binding.ivMore.setOnClickListener { view ->
                    if (!data.isEnable) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    mOnClickListener?.onMoreClick(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    /**
     * onClick is for a tap on the row body (ctBluetooth) and onMoreClick for the more icon; both
     * get the bound position.
     */
    interface OnClickListener {
        fun onClick(position: Int)

        fun onMoreClick(position: Int)
    }
}
