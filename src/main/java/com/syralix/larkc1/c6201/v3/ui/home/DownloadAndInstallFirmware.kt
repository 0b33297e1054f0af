package com.syralix.larkc1.c6201.v3.ui.home

import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The firmware upgrade dialog's download button on the V3 home (written from its caller, as the V2
 * home's positive click does it): without network the dialog stays open and nothing is reported;
 * otherwise the action is marked handled, UPDATE reported, the dialog closed unless the upgrade is
 * forced, and the device version page opened.
 */
internal suspend fun downloadAndInstallFirmware(
    activity: HLDeviceVolTrack6201V3Activity,
    prompt: C6201FirmwareUpgradePrompt,
    dialog: UpgradePromptDialog,
    onActionHandled: () -> Unit
) {
    val networkAvailable = withContext(Dispatchers.IO) { DeviceDataManager.isNetworkAvailable(activity) }
    if (!networkAvailable) {
        AcToastUtils.showShortToast(com.syralix.larkc1.shared_resource.R.string.network_unconnected)
        return
    }
    onActionHandled()
    activity.dispatchFirmwareUpgradeAction(prompt, C6201UpgradePromptAction.UPDATE)
    if (!prompt.isForce) {
        dialog.dismiss()
    }
    ARouter.getInstance().build("/c6201/setting/device-version").navigation()
}
