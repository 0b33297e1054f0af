package com.syralix.comm.ble.listener

import com.clj.fastble.callback.BleBaseCallback
import com.syralix.comm.ble.base.INotifyResult

/**
 * 设备数据的通知
 */
abstract class IDeviceNotifyListener : BleBaseCallback() {
    /**
     * 通知成功
     */
    abstract fun onNotifySuccess()

    /**
     * 通知失败
     */
    abstract fun onNotifyFailure(errorCode: Int, errorMsg: String)

    /**
     * 数据变化
     */
    abstract fun onCharacteristicChanged(result: INotifyResult)
}
