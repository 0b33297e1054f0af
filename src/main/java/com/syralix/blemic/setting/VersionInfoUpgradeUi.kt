/*
 * Redraws the device info view after an update check and shows a latest-version toast only when no
 * update is needed.
 */
package com.syralix.blemic.setting

import com.syralix.application.common.util.AcToastUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.shared_resource.R

/** @suppress */
internal fun VersionInfoActivity.refreshAfterUpgradeCheck() {
    updateDeviceInfoView(needUpdate = DeviceDataManager.mNeedUpdate)
    if (DeviceDataManager.mNeedUpdate) return
    AcToastUtils.showShortToast(resources.getString(R.string.version_is_latest))
}
