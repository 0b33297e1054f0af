/*
 * Compares beans by otaOrder ascending; for orders 3 and 5 the result is negative, placing 3
 * earlier.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean

/**
 * 按 otaOrder 升序比较两个固件 OTA 信息。
 */
class OtaOrderComparatorB : Comparator<FirmwareOtaInfoBean> {
	override fun compare(o1: FirmwareOtaInfoBean, o2: FirmwareOtaInfoBean): Int {
		return compareValues(o1.otaOrder, o2.otaOrder)
	}
}
