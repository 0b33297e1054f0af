/*
 * Background task that looks up the stored connection record for a device serial number and
 * deletes it from the local database when its MAC address is non-empty.
 */
package com.syralix.blemic.device

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.syralix.blemic.db.BleMicDb
import android.text.TextUtils

class BleDeviceControlViewModelUnPairTask(private val mDeviceSN: String) :
    ThreadUtils.SimpleTask<Boolean>() {
    override fun doInBackground(): Boolean {
        val entity =
            BleMicDb.getInstance(Utils.getApp()).deviceConnectDao()
                .queryById(mDeviceSN)
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.deviceMac)) {
                val bleDeviceControlViewModel =
                    BleMicDb.getInstance(Utils.getApp()).deviceConnectDao()
                bleDeviceControlViewModel.delete(entity)
            }
        }
        // True is returned whether or not a row was found or deleted.
        return true
    }

    /**
     * The result is discarded, so nothing runs after the task.
     */
    override fun onSuccess(result: Boolean) {}
}
