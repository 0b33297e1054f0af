package com.syralix.larkc1.c6118.ui.setting

// Product manual entry is only offered for product id 1042.
fun shouldShowProductManualItem(productId: Int): Boolean = productId == 1042

// Hint is shown when at least one of the two mics is offline.
internal fun shouldShowSingleMicUpgradeHint(mic1Online: Boolean, mic2Online: Boolean): Boolean =
    !mic1Online || !mic2Online

// Smart battery entry is only offered for product id 1041.
fun shouldShowSmartBatteryItem(productId: Int): Boolean = productId == 1041
