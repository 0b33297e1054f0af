/*
 * Shares one MomaDeviceScan among several listeners. allListenerProxy is the only listener handed
 * to the scan, and it forwards each event to every registered listener. Starting while a scan runs
 * either restarts the scan and replaces all listeners, or joins the running scan. stopScan removes
 * all listeners as well as stopping the scan.
 */
package com.syralix.comm.ble.core.scan

import com.syralix.comm.ble.data.BleConfigInfo
import unnamed.MomaDevice

object DeviceScanManager : IDeviceScanService {

    private val scanListener = mutableListOf<IDeviceScanListener>()

    private fun addScanListener(listener: IDeviceScanListener) {
        scanListener.add(listener)
    }

    private val momaScan = MomaDeviceScan()

    override fun init(scanConfigInfo: BleConfigInfo.BleScanConfigInfo) {
        momaScan.init(scanConfigInfo)
    }

    override fun startScan(listener: IDeviceScanListener, reStartEvenRunning: Boolean) {
        if (reStartEvenRunning) {
            momaScan.stopScan()
            scanListener.clear()
            addScanListener(listener)
            momaScan.startScan(allListenerProxy)
        } else {
            if (!momaScan.isScanning()) {
                scanListener.clear()
                addScanListener(listener)
                momaScan.startScan(allListenerProxy)
            } else {
                // A listener that joins a running scan gets onScanStarted at once. If devices were
                // already found, it also gets onScanning(null), so it must accept null and read
                // the devices from BleDeviceCollection.scanDeviceList.
                addScanListener(listener)
                listener.onScanStarted(true)
                listener.apply {
                    if (BleDeviceCollection.scanDeviceList.isNotEmpty()) {
                        onScanning(null)
                    }
                }
            }
        }
    }

    override fun stopScan() {
        if (momaScan.isScanning()) {
            momaScan.stopScan()
        }
        scanListener.clear()
    }

    private val allListenerProxy = object : IDeviceScanListener {
        override fun onScanStarted(success: Boolean) {
            // A snapshot copy lets a listener start or stop scanning from inside a callback
            // without changing the list being iterated.
            scanListener.toList().forEach {
                it.onScanStarted(success)
            }
        }

        override fun onScanning(bleDevice: MomaDevice?) {
            scanListener.toList().forEach {
                it.onScanning(bleDevice)
            }
        }

        override fun onScanFinished(scanResultList: MutableList<MomaDevice>) {
            scanListener.toList().forEach {
                it.onScanFinished(scanResultList)
            }
        }
    }

}
