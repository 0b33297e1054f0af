/*
 * Shows a list of custom functions, each with an on/off switch, a setting label and a foldable
 * nested list of button options fed by BtnOptionAdapter. Binding a row builds that option list
 * from the first two entries of DeviceDataManager.optionSelectedList and marks the buttons already
 * assigned to this function. The switch and the setting row both change the row's bean and then
 * call toggleBtnView, which folds every other row and rebinds the whole list. User actions are
 * reported through the listener before the local state changes.
 */
package com.syralix.larkc1.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.OnCustomFunctionListener
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.ItemCustomFunctionBinding
import com.syralix.usbmic.data.CustomBtnBean
import com.syralix.usbmic.data.CustomFunctionBean
import com.syralix.usbmic.data.DeviceBtnCustom
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CustomFunctionAdapter(
    private val listener: OnCustomFunctionListener
) : BaseListAdapter<CustomFunctionBean>() {
    /**
     * Holds the option adapter made by the most recent bind. Each bind replaces it, so it points
     * at the nested list of the last bound row.
     */
    private var btnOptionAdapter: BtnOptionAdapter? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, CustomFunctionBean> {
        return object : ViewHolder<ItemCustomFunctionBinding, CustomFunctionBean>(
            ItemCustomFunctionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {
            override fun bind(position: Int, data: CustomFunctionBean) {
                binding.run {
                    customFunctionTitle.text = data.functionName
                    setCustomFunction.text = data.functionSet
                    // The listener is cleared first so that setting isChecked on a recycled view
                    // does not run the previous row's handler.
                    customFunctionSwitch.setOnCheckedChangeListener(null)
                    customFunctionSwitch.isChecked = data.switchStatus
                    ivFold.setImageResource(
                        if (data.isShowBtnOption) R.drawable.ic_unfold
                        else R.drawable.ic_fold
                    )
                    clBtnView.visibility = if (data.isShowBtnOption) View.VISIBLE else View.GONE
                    btnOptionAdapter = BtnOptionAdapter(data.functionName,listener)
                    rvFunctionBtn.itemAnimator=null
                    rvFunctionBtn.adapter = this@CustomFunctionAdapter.btnOptionAdapter
                    rvFunctionBtn.layoutManager = LinearLayoutManager(parent.context)
                    btnOptionAdapter?.updateDataList(initBtnOptionList(data, parent))
                    customFunctionSwitch.setOnCheckedChangeListener { button, isChecked ->
                        // At most two functions may be switched on at once
                        if (!data.switchStatus) {
                            // Only an attempt to switch on is limited. For example, with two
                            // functions already on, tapping a third gives count 2, so the switch
                            // is turned back off and the listener never hears of it.
                            val count = dataList.count { it.switchStatus }
                            if (count >= 2) {
                                button.isChecked = false
                                AcToastUtils.showShortToast(parent.context.getString(com.syralix.larkc1.shared_resource.R.string.toast_up_to_two))
                                SensorsDataAutoTrackHelper.trackViewOnClick(button)
                                return@setOnCheckedChangeListener
                            }
                        }
                        listener.onCustomFunctionSwitch(data, isChecked)
                        // Any switch change resets the setting label to the not-set text.
                        data.functionSet =
                            parent.context.getString(DeviceBtnCustom.BtnOperation.NOT_SET.btnName)
                        // switchStatus has to be updated before toggleBtnView, which keeps a row
                        // open only when it is switched on. Turning a folded row on unfolds it,
                        // and turning a row off always folds it.
                        data.switchStatus = isChecked
                        toggleBtnView(position)
                        SensorsDataAutoTrackHelper.trackViewOnClick(button)
                    }
                    clFunctionSetView.setOnClickListener {
                        // The setting row opens the options only for a function that is switched
                        // on; otherwise it just shows a hint toast.
                        if (!data.switchStatus) {
                            AcToastUtils.showShortToast(parent.context.getString(com.syralix.larkc1.shared_resource.R.string.toast_open_switch))
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }
                        listener.onCustomFunctionClick(data)
                        toggleBtnView(position)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }
        }
    }

    /**
     * Folds every other row, then flips this row's fold state, but a row that is switched off
     * stays folded. For example, with row 1 open, tapping row 3 leaves only row 3 open. Several
     * rows can change, so the whole list is refreshed.
     */
    private fun toggleBtnView(index: Int) {
        dataList.forEachIndexed(action = { i: Int, _: CustomFunctionBean ->
            if (i != index) {
                dataList[i].isShowBtnOption = false
            }
        })
        dataList[index].isShowBtnOption = !(dataList[index].isShowBtnOption) && dataList[index].switchStatus
        notifyDataSetChanged()
    }

    private fun initBtnOptionList(
        data: CustomFunctionBean,
        parent: ViewGroup,
    ): MutableList<CustomBtnBean> {
        val result = mutableListOf<CustomBtnBean>()
        // The first two entries are read as the left and right button slots. Indexing fails if the
        // list holds fewer than two, and each first call throws if no enum entry matches the
        // stored type.
        val leftID = DeviceDataManager.optionSelectedList[0]
        val rightID = DeviceDataManager.optionSelectedList[1]
        val leftFunctionName =
            DeviceBtnCustom.BtnFunction.values().first { it.type == leftID.customFunction }.functionName
        val rightFunctionName =
            DeviceBtnCustom.BtnFunction.values().first { it.type == rightID.customFunction }.functionName

        val leftBtn =
            DeviceBtnCustom.KeyOperation.values().first { it.type == leftID.btnOperation }.btnOperation
        val rightBtn =
            DeviceBtnCustom.KeyOperation.values().first { it.type == rightID.btnOperation }.btnOperation
        // Camera products take their button list from CameraBtnFunction and all others from
        // MobileBtnFunction, matched by comparing the resolved name string with functionName.
        val btnList = if (HlDevice.productId == Product.PRODUCT_6302_CAMERA) {
            DeviceBtnCustom.CameraBtnFunction.values()
                .first { parent.context.getString(it.functionName) == data.functionName }.btnList
        } else {
            DeviceBtnCustom.MobileBtnFunction.values()
                .first { parent.context.getString(it.functionName) == data.functionName }.btnList
        }
        // A button is marked selected when a slot's function resolves to this function and that
        // slot's operation equals the button, so a function assigned to both slots can show two
        // selected buttons.
        btnList.forEach {
            val isSelected =
                (parent.context.getString(leftFunctionName) == data.functionName && leftBtn == it)
                        || (parent.context.getString(rightFunctionName) == data.functionName && rightBtn == it)
            result.add(CustomBtnBean(data.functionName, it, isSelected))
        }
        return result
    }
}
