/*
 * Background task that turns each listed entry's MAC address into a device wrapper and asks the
 * view model to disconnect it. When it finishes, the task refreshes the fragment's device list and
 * resets its title bar.
 */
package com.syralix.larkc1.ui.connect

import com.blankj.utilcode.util.ThreadUtils
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.comm.ble.utils.BleUtils
import unnamed.BleSnDevice
import unnamed.MomaDevice

internal class DeleteDeviceTask(
    private val deleteList: List<DeviceHomeShowInfo>,
    private val fragment: MainFragment
) : ThreadUtils.SimpleTask<Boolean?>() {

    override fun doInBackground(): Boolean? {
        if (deleteList.isNotEmpty()) {
            deleteList.forEach { it ->
                val device = BleUtils.getBleDeviceFromMac(it.macAddress)
                val snDevice =
                    if (device != null) BleSnDevice(device, it.macAddress) else null
                val momaDevice =
                    if (snDevice == null) null else MomaDevice(
                        10001,
                        snDevice
                    )
                momaDevice?.let {
                    fragment.mViewModel.dispatch(
                        MainViewModel.MainIntent.DisconnectDeviceIntent(fragment.requireContext(), it))
                }
            }
            // Returns true for any non-empty list, even when no device was found, and onSuccess
            // ignores this result anyway.
            return true
        }
        return false
    }

    override fun onSuccess(result: Boolean?) {
        fragment.updateDeviceListUI(fragment.hlUsbDevice)
        fragment.updateTitleBarUI(false)
    }
}
