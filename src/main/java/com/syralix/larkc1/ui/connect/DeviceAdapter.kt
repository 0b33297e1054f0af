/*
 * Shows a list of DeviceInfoBean entries in a RecyclerView, each row with a display name and model
 * icon looked up from the entry's type through DeviceCompat. setData swaps in a whole list, which
 * may be null, and redraws every row. A tap on a row goes to the listener set through
 * setOnItemClickListener, with the bound item, its position and the row view, and is also passed
 * to the analytics click tracker.
 */
package com.syralix.larkc1.ui.connect

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.Product
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.ItemDeviceModelBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {
    companion object {
        private const val TAG = "DeviceModelActivity"
    }
    /**
     * This list is nullable: setData may store null, and getItemCount then reports zero rows, so
     * onBindViewHolder is not reached.
     */
    private var deviceModelDataList : MutableList<DeviceInfoBean>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding: ItemDeviceModelBinding = ItemDeviceModelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val itemData = deviceModelDataList?.get(position)
        if (itemData != null) {
            val name = holder.itemView.context.getString(DeviceCompat.getDeviceName(itemData.type))
            // Types 8 and 11 use the generic device card icon
            if (itemData.type==Product.PRODUCT_6301_CAMERA||itemData.type==Product.PRODUCT_6501_PRO){
                holder.imgDeviceIc?.setImageResource(R.drawable.ic_device_card_default)
            }else{
                holder.imgDeviceIc?.setImageResource(DeviceCompat.getDeviceModelIcon(itemData.type))
            }
            holder.name.text = name
        }
        // The click handler is attached again on each bind and uses the item captured at bind
        // time, which the `!!` requires to be non-null when the row is tapped. With no listener
        // set, the tap is only tracked.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(itemData!!,position,holder.itemView)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItemCount(): Int {
        Log.d("DeviceAdapter", "当前数据数量：")
        return deviceModelDataList?.size ?: 0
    }

    fun setData(deviceModelDataList: MutableList<DeviceInfoBean>?) {
        this.deviceModelDataList = deviceModelDataList
        // The new list is not compared with the old one, so the whole list is redrawn, and later
        // changes to the passed list show only after another refresh.
        notifyDataSetChanged()
    }

    class DeviceViewHolder(binding: ItemDeviceModelBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgDeviceIc: ImageView = binding.imgDeviceIcon
        val name: TextView = binding.tvDeviceName
    }

    private var onItemClickListener : OnItemClickListener? = null
    /**
     * Passing null removes the listener, and later taps reach only the analytics tracker.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
    interface OnItemClickListener {
        fun onItemClick(dataItem: DeviceInfoBean, position: Int, view: View)
    }
}
