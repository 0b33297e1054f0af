/*
 * Orders firmware OTA entries by their target's order value, ascending, so sorting puts
 * lower-order targets first.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean
import kotlin.comparisons.compareValues

class C6118FirmwareUpgradeStartUpgradeComparator<T> :
    Comparator<C6118FirmwareOtaInfoBean> {
    override fun compare(
        o1: C6118FirmwareOtaInfoBean,
        o2: C6118FirmwareOtaInfoBean
    ): Int {
        return compareValues(o1.target.order, o2.target.order)
    }
}
