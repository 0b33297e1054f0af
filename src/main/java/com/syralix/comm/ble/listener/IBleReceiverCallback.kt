/*
 * Callbacks fired when the Bluetooth adapter is switched off or on.
 */
package com.syralix.comm.ble.listener

interface IBleReceiverCallback {
    /**
     * 蓝牙关闭
     */
    fun bleStateOff()
    /**
     * 蓝牙打开
     */
    fun bleStateOn()
}
