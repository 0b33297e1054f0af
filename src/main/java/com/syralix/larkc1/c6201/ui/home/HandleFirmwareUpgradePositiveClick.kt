/*
 * Handles the positive button of a firmware upgrade prompt: it checks the network off the main
 * thread, records the update action, and then opens the device version screen.
 */
package com.syralix.larkc1.c6201.ui.home

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun HLDeviceVolTrack6201Activity.handleFirmwareUpgradePositiveClick(
    actionHandled: Ref.BooleanRef,
    prompt: C6201FirmwareUpgradePrompt,
    dialog: UpgradePromptDialog,
) {
    // The network check runs on IO; with no network a toast is shown, actionHandled stays false,
    // and nothing is dispatched.
    val hasNetwork = withContext(Dispatchers.IO) {
        DeviceDataManager.isNetworkAvailable(this@handleFirmwareUpgradePositiveClick)
    }
    if (!hasNetwork) {
        AcToastUtils.showShortToast(R.string.network_unconnected)
        return
    }

    LogUtil.i(TAG) { "firmware upgrade dialog positive click: force=${prompt.isForce}" }
    actionHandled.element = true
    dispatchFirmwareUpgradeAction(prompt, C6201UpgradePromptAction.UPDATE)
    // A forced prompt stays on screen; only an optional one is dismissed before navigating.
    if (!prompt.isForce) {
        dialog.dismiss()
    }
    // Navigation happens for forced and optional prompts alike.
    ARouter.getInstance().build("/c6201/setting/device-version").navigation()
}
