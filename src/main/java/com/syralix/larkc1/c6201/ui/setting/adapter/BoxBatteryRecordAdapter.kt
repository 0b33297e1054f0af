/*
 * Binds each BoxBatteryRecord into a list row that shows a fault label and a compact timestamp.
 * onCreateViewHolder inflates the row, and bind fills both text views, with problemName supplying
 * the label.
 */
package com.syralix.larkc1.c6201.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6201.databinding.ItemBoxBatteryRecordBinding
import com.syralix.protocol.core.sound.entity.ProtocolData.BoxBatteryRecord

/**
 * Adapter for box battery record list.
 * Displays fault type and timestamp for each record.
 */
class BoxBatteryRecordAdapter : BaseListAdapter<BoxBatteryRecord>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*, BoxBatteryRecord> {
        return object : ViewHolder<ItemBoxBatteryRecordBinding, BoxBatteryRecord>(
            ItemBoxBatteryRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            override fun bind(position: Int, item: BoxBatteryRecord) {
                // The label text comes from problemName, so any unmapped code still produces a
                // readable row.
                binding.tvProblem.text = "问题：${problemName(item.type)}"
                // Each field is zero-padded and the fields are joined with no separators: four
                // digits for the year and two for the rest, so a month of 3 prints as 03. A value
                // wider than its width prints in full, which makes the string longer.
                binding.tvTime.text = "时间：%04d%02d%02d%02d%02d%02d".format(
                    item.year,
                    item.month,
                    item.day,
                    item.hour,
                    item.minute,
                    item.second,
                )
            }
        }
    }
    private fun problemName(type: Int): String {
        // Codes 1 to 4 map to fixed labels. Any other code, including 0 or a negative number,
        // falls through to a label that embeds the raw value, so 7 gives 未知问题(7).
        return when (type) {
            1 -> "过压"
            2 -> "欠压"
            3 -> "过温"
            4 -> "欠温"
            else -> "未知问题($type)"
        }
    }
}
