package com.syralix.larkc1

import com.syralix.usbmic.data.CustomBtnBean
import com.syralix.usbmic.data.CustomFunctionBean
import com.syralix.usbmic.data.DeviceBtnCustom

/**
 * Clicks of the custom-button page's lists: a function row, its switch, a button option and a
 * click operation, handled by CustomFunctionActivity.
 */
interface OnCustomFunctionListener {
    fun onCustomFunctionClick(data: CustomFunctionBean)

    fun onCustomFunctionSwitch(data: CustomFunctionBean, isChecked: Boolean)

    fun onBtnOptionClick(data: CustomBtnBean)

    fun onClickOptionClick(data: DeviceBtnCustom.ClickOperation)
}
