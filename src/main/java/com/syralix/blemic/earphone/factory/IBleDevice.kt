/*
 * Contract for a Bluetooth device controller. Callers register connection and discovery listeners,
 * start discovery, and connect or disconnect a device. They then reach it through
 * getConnectedDevice, through the A2DP map keyed by EarPhoneType, or through the byte stream from
 * getIO. OnDiscoveryListener reports discovery progress, each found device with its type, and
 * connection state changes as a raw Int. OnConnectionListener signals only connected and
 * disconnected.
 */
package com.syralix.blemic.earphone.factory

import android.bluetooth.BluetoothDevice

import com.syralix.blemic.device.DeviceConnectVariable.EarPhoneType

interface IBleDevice {
    fun setOnConnectionListener(listener: OnConnectionListener?)
    fun setOnDiscoveryListener(listener: OnDiscoveryListener?)

    /**
     * 绑定设备
     *
     * @param device
     */
    fun connect(device: BluetoothDevice?)

    /**
     * 解绑设备
     *
     * @param device
     */
    fun disconnect(device: BluetoothDevice?)
    /**
     * 释放
     */
    fun release()
    fun startDiscovery()
    fun getConnectedDevice(): BluetoothDevice?
    fun getConnectedA2DPDevice(): Map<EarPhoneType, BluetoothDevice>?
    fun getIO(): IBleIO?

    interface OnDiscoveryListener {
        fun onDiscoveryStarted()
        fun onFound(device: BluetoothDevice?, type: EarPhoneType?)
        fun onDiscoveryFinished()

        /**
         * deviceConnect 设备连接状态
         *
         * @param device
         * @param state
         */
        fun onConnectionStateChanged(device: BluetoothDevice?, state: Int)
    }

    interface OnConnectionListener {
        /**
         * 限制blemic，A2DP连接已连接
         *
         * @param device
         */
        fun onConnected(device: BluetoothDevice?)

        /**
         * 限制blemic，A2DP连接断开连接
         *
         * @param device
         */
        fun onDisconnected(device: BluetoothDevice?)
    }
}
