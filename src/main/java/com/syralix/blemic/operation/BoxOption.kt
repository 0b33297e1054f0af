/*
 * Prepares a BleBoxOption for the chosen link and registers it with DeviceHandleManager: a BLE
 * init first passes the device and 0x02 to init, and a USB init registers it as constructed.
 */
package com.syralix.blemic.operation

import com.syralix.comm.ble.core.handle.DeviceHandleManager

class BoxOption {
    fun init(initOption: CommOption) {
        when (initOption) {
            is CommOption.BleInit -> {
                val bleBoxOption = BleBoxOption()
                bleBoxOption.init(initOption.device, 0x02)
                DeviceHandleManager.init(bleBoxOption)
            }
            is CommOption.UsbInit -> {
                val bleBoxOption = BleBoxOption()
                DeviceHandleManager.init(bleBoxOption)
            }
        }
    }
}
