/*
 * Scan events; onScanning may pass null when joining a running scan.
 */
package com.syralix.comm.ble.core.scan

import unnamed.MomaDevice

interface IDeviceScanListener {
    fun onScanStarted(success: Boolean)
    fun onScanning(bleDevice: MomaDevice?)
    fun onScanFinished(scanResultList: MutableList<MomaDevice>)
}
