/*
 * Mirrors DeviceDataManager.mNeedUpdate on the settings button by setting the red dot's visibility
 * and the icon, and opens the new-version dialog when an update is needed.
 */
package com.syralix.larkc1

import com.syralix.blemic.manager.DeviceDataManager

internal suspend fun HLDevice6302Activity.showUpdateState(){
    binding.redDotSetting.visibility = DeviceDataManager.getVisibilityByBoolean(DeviceDataManager.mNeedUpdate)
    binding.ivSetting.setImageResource(if(DeviceDataManager.mNeedUpdate) com.syralix.blemic.R.drawable.ic_need_upgrade else com.syralix.blemic.R.drawable.ic_setting)
    if (DeviceDataManager.mNeedUpdate) {
        DeviceDataManager.showFindNewVersionDialog(this)
    }
}
