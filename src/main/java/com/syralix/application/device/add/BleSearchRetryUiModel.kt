/*
 * Holds the string resource ids and the action for one retry screen.
 */
package com.syralix.application.device.add

internal data class BleSearchRetryUiModel(
    val titleRes: Int,
    val descriptionRes: Int,
    val tip1Res: Int,
    val tip2Res: Int,
    val actionTextRes: Int,
    val action: BleSearchRetryAction,
)
