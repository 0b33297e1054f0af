/*
 * Looks up a scanned BLE device's MAC in the local connection database on a background thread,
 * then acts on the result in onSuccess. When a saved record exists and the fragment is still
 * attached, every branch stops the automatic scan with its own reason string, and only the last
 * branch goes on to connect.
 */
package com.syralix.larkc1.ui.connect

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.device.DeviceConnectVariable

/**
 * BLE 自动扫描候选设备检查任务。
 *
 * 后台判断本地是否保存过同 MAC 的连接记录，有记录时按当前状态停止扫描并决定是否连接。
 */
internal class BleConnectCandidateTask(
    private val bleDevice: SyraLixBleDeviceInfo?,
    private val fragment: MainFragment
) : ThreadUtils.SimpleTask<Boolean>() {

    override fun doInBackground(): Boolean {
        val deviceConnectEntity = bleDevice?.let { device ->
            BleMicDb.getInstance(Utils.getApp())
                .deviceConnectDao()
                .queryById(device.deviceMac)
        }
        // A null device, a missing row, or a stored MAC that is null or empty all yield false.
        return deviceConnectEntity != null && !deviceConnectEntity.deviceMac.isNullOrEmpty()
    }

    override fun onSuccess(result: Boolean?) {
        // Guards against acting on a fragment that was removed while the query ran.
        if (result == true && bleDevice != null && fragment.isAdded && !fragment.isDetached) {
            val isBleNeedReconnect = DeviceConnectVariable.isBleNeedReconnect
            if (!isBleNeedReconnect) {
                fragment.stopAutoBleScan("auto_ble_candidate_ignored_reconnect_disabled")
                return
            }
            if (fragment.suppressAutoBleNavigationAfterUsbRoute) {
                fragment.stopAutoBleScan("auto_ble_candidate_ignored_usb_route_terminal")
                return
            }
            fragment.stopAutoBleScan("auto_ble_candidate_found")
            fragment.connectBleDevice(bleDevice, true)
        }
    }
}
