/*
 * Handles the confirm button of the firmware upgrade prompt. It checks connectivity off the main
 * thread and stops with a toast when there is no network. Otherwise it marks the action handled,
 * forwards an UPDATE action for the prompt to the activity, closes the dialog unless the upgrade
 * is forced, and then routes to the device version screen.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.util.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 固件升级弹窗确认按钮点击逻辑（showFirmwareUpgradeDialog 中使用）。
 */
suspend fun handleFirmwareUpgradePositiveClick(
    activity: HLDeviceVolTrack6201V2Activity,
    actionHandled: Ref.BooleanRef,
    prompt: C6201FirmwareUpgradePrompt,
    dialog: UpgradePromptDialog
) {
    // The network check runs on the IO dispatcher, and the function then resumes on the caller's
    // context.
    val networkAvailable = withContext(Dispatchers.IO) {
        DeviceDataManager.isNetworkAvailable(activity)
    }
    // With no network, actionHandled stays unchanged and the dialog stays open.
    if (!networkAvailable) {
        AcToastUtils.showShortToast(com.syralix.larkc1.shared_resource.R.string.network_unconnected)
        return
    }
    LogUtil.i(activity.TAG) { "firmware upgrade dialog positive click: force=${prompt.isForce}" }
    // The flag is written through the shared Ref, so the caller that created it sees true.
    actionHandled.element = true
    activity.dispatchFirmwareUpgradeAction(
        prompt,
        C6201UpgradePromptAction.UPDATE
    )
    // A forced prompt leaves its dialog open.
    if (!prompt.isForce) {
        dialog.dismiss()
    }
    ARouter.getInstance().build("/c6201/setting/device-version").navigation()
}
