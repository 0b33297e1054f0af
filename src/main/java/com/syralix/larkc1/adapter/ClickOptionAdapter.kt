/*
 * Lists the click operations that can be chosen for one function and button pair, given by
 * functionName and btnName. Each row is checked against the two current assignments in
 * DeviceDataManager.optionSelectedList. It resolves each assignment to its function name, button
 * name and click operation through the BtnFunction and KeyOperation enums, then compares them with
 * this adapter's pair and the row's type. The row is checked when this pair already uses that
 * click, and dimmed and disabled when a different function holds the same click on the same
 * button. A tap reports the row to the listener and then refreshes the whole list.
 */
package com.syralix.larkc1.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.OnCustomFunctionListener
import com.syralix.larkc1.databinding.ItemClickOptionBinding
import com.syralix.usbmic.data.DeviceBtnCustom
import com.syralix.usbmic.data.DeviceBtnCustom.BtnCustomBean
import com.syralix.usbmic.data.DeviceBtnCustom.BtnFunction
import com.syralix.usbmic.data.DeviceBtnCustom.KeyOperation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ClickOptionAdapter(
    private val functionName: String,
    private val btnName: String,
    val listener: OnCustomFunctionListener
) : BaseListAdapter<DeviceBtnCustom.ClickOperation>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, DeviceBtnCustom.ClickOperation> {
        val binding = ItemClickOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ItemClickOptionBinding, DeviceBtnCustom.ClickOperation>(binding) {
            override fun bind(position: Int, item: DeviceBtnCustom.ClickOperation) {
                binding.clickOptionName.text = parent.context.getString(item.type)
                // Binding needs optionSelectedList to hold at least two entries, both
                // BtnCustomBean; otherwise the lookup or the cast throws.
                val bean1 = DeviceDataManager.optionSelectedList[0] as BtnCustomBean
                val bean2 = DeviceDataManager.optionSelectedList[1] as BtnCustomBean
                // first throws when no BtnFunction has a matching type, so every saved
                // customFunction must match an entry of that enum.
                val functionName1 = BtnFunction.values().first { it.type == bean1.customFunction }.functionName
                val functionName2 = BtnFunction.values().first { it.type == bean2.customFunction }.functionName
                
                // Names are compared as strings loaded through parent.context, so both sides of
                // each comparison use the same resources.
                val btnOperation1 = KeyOperation.values().first { it.type == bean1.btnOperation }.btnOperation
                val btnOperation2 = KeyOperation.values().first { it.type == bean2.btnOperation }.btnOperation
                
                // Same lookup as above, this time keeping the entry's clickOperation, which gives
                // the click type already saved for that button.
                val click1 = KeyOperation.values().first {
                    it.type == bean1.btnOperation
                }.clickOperation
                val click2 = KeyOperation.values().first {
                    it.type == bean2.btnOperation
                }.clickOperation

                // Selected when this function/button pair already uses this click operation
                val isFunction = (
                            (functionName == parent.context.getString(functionName1)
                                    && btnName == parent.context.getString(btnOperation1.btnName)
                                    && item.type == click1.type) 
                                || (functionName == parent.context.getString(functionName2)
                                    && btnName == parent.context.getString(btnOperation2.btnName)
                                    && item.type == click2.type)
                        )

                // Disabled when another function already uses this click operation on the same button
                val isDisSelect = (
                        ((functionName != parent.context.getString(functionName1)
                                && btnName == parent.context.getString(btnOperation1.btnName)
                                && item.type == click1.type) 
                            || (functionName != parent.context.getString(functionName2)
                                && btnName == parent.context.getString(btnOperation2.btnName)
                                && item.type == click2.type))
                )

                // Both flags can be true at once; for example, if entry 0 is this function on this
                // button with this row's click type, and entry 1 is another function on the same
                // button with the same type, the row is checked and also dimmed.
                binding.clickOptionIcon.isSelected = isFunction
                // A disabled root does not pass taps to its click listener, so a click held by
                // another function cannot be chosen here.
                binding.root.isEnabled = !isDisSelect
                binding.root.alpha = if (isDisSelect) 0.3f else 1f
                binding.clickOptionSelected.visibility = if (isDisSelect) View.VISIBLE else View.GONE
                // The listener is told before the icon changes, and notifyDataSetChanged then asks
                // for every row to be rebound, so each row reads its state again from
                // optionSelectedList.
                binding.root.setOnClickListener {
                    listener.onClickOptionClick(item)
                    binding.clickOptionIcon.isSelected = true
                    dataList.forEachIndexed { index, _ ->
                        if (index != position) binding.clickOptionIcon.isSelected = false
                    }
                    notifyDataSetChanged()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
