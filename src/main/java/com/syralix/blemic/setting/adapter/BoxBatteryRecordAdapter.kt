/*
 * Shows each battery issue record as a list row: onCreateViewHolder inflates one
 * ItemBoxBatteryRecordBinding per holder, and the holder's bind fills in the problem label from
 * problemName and a compact timestamp.
 */
package com.syralix.blemic.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.blemic.databinding.ItemBoxBatteryRecordBinding
import com.syralix.blemic.operation.MicDeviceInfo

class BoxBatteryRecordAdapter : BaseListAdapter<MicDeviceInfo.Bat3cIssueRecord>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MicDeviceInfo.Bat3cIssueRecord> {
        val binding =
            ItemBoxBatteryRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemBoxBatteryRecordBinding, MicDeviceInfo.Bat3cIssueRecord>(
            binding
        ) {
            override fun bind(position: Int, item: MicDeviceInfo.Bat3cIssueRecord) {
                binding.tvProblem.text = "问题：${problemName(item!!.problemType)}"
                // Fields are zero-padded and run together with no separators, so month 3, day 5,
                // hour 9, minute 7 come out as 03050907 after the four-digit year.
                binding.tvTime.text = "时间：%04d%02d%02d%02d%02d".format(
                    item.year, item.month, item.day,
                    item.hour, item.minute
                )
            }
        }
    }

    // Maps a battery issue bit flag to its display name
    private fun problemName(type: Int): String = when (type) {
        // Only a single set bit matches here; a combined value such as 0x03 falls through to the
        // fallback label showing the raw number.
        0x01 -> "短路"
        0x02 -> "断路"
        0x04 -> "过流/过压"
        0x08 -> "欠压"
        0x10 -> "充电过温"
        0x20 -> "放电过温"
        0x40 -> "充电低温"
        0x80 -> "放电低温"
        else -> "未知问题($type)"
    }
}
