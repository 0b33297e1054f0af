/*
 * Shows a list of button options for the custom-function screen. Each row gets its label from the
 * string resource in the item's btnOperation, mirrors the item's isSelected flag on its icon, and
 * shows a divider except under the last row. A tap is passed to the listener and then recorded by
 * the analytics auto-track helper.
 */
package com.syralix.larkc1.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.OnCustomFunctionListener
import com.syralix.larkc1.databinding.ItemBtnOptionBinding
import com.syralix.usbmic.data.CustomBtnBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BtnOptionAdapter(
    private val functionName: String,
    val listener: OnCustomFunctionListener
) : BaseListAdapter<CustomBtnBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, CustomBtnBean> {
        val binding = ItemBtnOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemBtnOptionBinding, CustomBtnBean>(binding) {
            override fun bind(position: Int, item: CustomBtnBean) {
                binding.btnOptionName.text = parent.context.getString(item.btnOperation.btnName)
                // The divider is hidden only for the final position; with three items, row 2 hides
                // it while rows 0 and 1 show it.
                binding.lineBtn.visibility = if (position == dataList.size - 1){
                    View.GONE
                } else {
                    View.VISIBLE
                }
                binding.btnOptionIcon.isSelected = item.isSelected
                // The handler does not change any selection itself; the icon follows
                // item.isSelected whenever the row is bound.
                binding.root.setOnClickListener {
                    listener.onBtnOptionClick(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
