/*
 * Makes the settings red dot visible, then hands the activity to DeviceDataManager to show the
 * new-version dialog.
 */
package com.syralix.blemic.device

import android.view.View

import com.syralix.blemic.manager.DeviceDataManager

private suspend fun HLBleDeviceActivity.showNewVersionDialog() {
    binding.redDotSetting.visibility = View.VISIBLE

    DeviceDataManager.showFindNewVersionDialog(this@showNewVersionDialog)
}
