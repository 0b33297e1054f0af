/*
 * Builds the list of scan services from the config and passes startScan and stopScan on to each of
 * them. init must come first: it sets the GetMomaDeviceImpl filter and clears the list. Only
 * connect type 2 adds DeviceScanManager, so before init, or without that type, the calls do
 * nothing.
 */
package com.syralix.comm.ble.core.scan

import com.syralix.comm.ble.data.BleConfigInfo

class DeviceScanServiceImpl() : IDeviceScanService {

    private var deviceScanServiceList = mutableListOf<IDeviceScanService>()


    override fun init(scanConfigInfo: BleConfigInfo.BleScanConfigInfo) {
        deviceScanServiceList.clear()
        GetMomaDeviceImpl.setScanUuidFilter(scanConfigInfo.scanUUID, scanConfigInfo.snCount)
        scanConfigInfo.connectTypeList.forEach { connectType ->
            if (connectType == 2) {
                DeviceScanManager.init(scanConfigInfo)
                deviceScanServiceList.add(DeviceScanManager)
            }
        }
    }

    override fun startScan(listener: IDeviceScanListener, reStartEvenRunning: Boolean) {
        deviceScanServiceList.forEach {
            it.startScan(listener, reStartEvenRunning)
        }
    }

    override fun stopScan() {
        deviceScanServiceList.forEach {
            it.stopScan()
        }
    }

}
