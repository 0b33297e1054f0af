/*
 * Passes the integer switch value unchanged to the view model's messenger in one suspending call.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

/** applyDispatcher 中向设备下发音乐风格开关。 */
internal class ApplyOpenCloseMusicStyleAction(private val model: HLDeviceVolTrack6201V2ViewModel) {
    suspend operator fun invoke(value: Int) {
        model.obtainMessenger().setOpenAndCloseMusicStyle(value)
    }
}
