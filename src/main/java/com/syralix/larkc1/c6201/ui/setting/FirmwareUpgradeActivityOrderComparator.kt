package com.syralix.larkc1.c6201.ui.setting

import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradingBean

/**
 * A comparator for sorting [FirmwareUpgradingBean] objects by their otaOrder value.
 */
class FirmwareUpgradeActivityOrderComparator<T> : Comparator<FirmwareUpgradingBean> {
    /**
     * Orders by otaOrder's value ascending; the type parameter T is not used in the comparison.
     */
    override fun compare(o1: FirmwareUpgradingBean, o2: FirmwareUpgradingBean): Int {
        return compareValues(o1.otaOrder.value, o2.otaOrder.value)
    }
}
