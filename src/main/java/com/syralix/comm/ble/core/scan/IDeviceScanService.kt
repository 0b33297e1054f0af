/*
 * Scan service contract; init must come before startScan, which by default does not restart a
 * running scan.
 */
package com.syralix.comm.ble.core.scan

import com.syralix.comm.ble.data.BleConfigInfo

interface IDeviceScanService {
    fun init(scanConfigInfo: BleConfigInfo.BleScanConfigInfo)
    fun startScan(listener: IDeviceScanListener, reStartEvenRunning: Boolean = false)
    fun stopScan()
}
