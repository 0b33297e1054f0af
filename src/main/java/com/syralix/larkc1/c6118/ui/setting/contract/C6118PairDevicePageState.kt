/*
 * Pairing status of the two mics; both default to unpaired.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

data class C6118PairDevicePageState(
    val isMic1Paired: Boolean = false,
    val isMic2Paired: Boolean = false,
)
