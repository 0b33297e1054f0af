/*
 * Redraws the device info view using DeviceDataManager's current update flag.
 */
package com.syralix.blemic.setting

import com.syralix.blemic.manager.DeviceDataManager

/** @suppress */
internal fun VersionInfoActivity.refreshDeviceInfo() {
    updateDeviceInfoView(needUpdate = DeviceDataManager.mNeedUpdate)
}
