package com.syralix.application.service.ble

import com.syralix.application.service.model.SyraLixBleDeviceInfo

/**
 * 监听蓝牙设备扫描过程的回调接口
 *
 * 该接口定义了在扫描蓝牙设备过程中所触发的几类回调方法，
 * 包括扫描正在进行时的回调、扫描启动结果的回调、扫描停止的回调以及扫描结束的回调。
 */
interface BleDeviceScanListener {

    /**
     * 扫描过程中持续上报的设备信息回调
     *
     * @param bleDevice 当前扫描到的蓝牙设备信息
     */
    fun onScanning(bleDevice: SyraLixBleDeviceInfo)

    /**
     * 扫描启动状态回调
     *
     * @param success 表示扫描是否成功启动。true 表示成功，false 表示失败
     */
    fun onScanStarted(success:Boolean)

    /**
     * 扫描停止通知
     */
    fun onScanStopped()

    /**
     * 扫描过程结束，返回最终扫描到的设备列表
     *
     * @param scanResultList 扫描过程中发现的所有蓝牙设备信息列表
     */
    fun onScanFinished(scanResultList: List<SyraLixBleDeviceInfo>)
}
