/*
 * Suspends for as long as the Bluetooth state stream is collected, logging each change and then
 * refreshing the fragment's device list.
 */
package com.syralix.larkc1.ui.connect

import android.content.Context
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.BleMicInit
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.util.BluetoothUtils
import com.syralix.util.LogUtil

internal suspend fun listenBluetoothState(context: Context, fragment: MainFragment) {
    BluetoothUtils.listenBluetoothStateChange(context.applicationContext).collect {
        LogUtil.w("MainFragment") { "BluetoothStateChange $it" }
        // When the emitted state is false, the BLE mic, the BLE service data and the device
        // handles are torn down before the refresh.
        if (!it) {
            BleMicInit.onDestroy()
            ServiceManager.bleService().clearData()
            DeviceHandleManager.onDestroy()
        }
        fragment.updateDeviceListUI(device = fragment.hlUsbDevice)
    }
}
