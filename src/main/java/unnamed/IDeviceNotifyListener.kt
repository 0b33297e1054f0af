/*
 * Declares the callbacks a BLE notification subscriber must implement: notify success, failure
 * with code and message, and changed characteristic results.
 */
package unnamed

import com.clj.fastble.callback.BleBaseCallback
import com.syralix.comm.ble.base.INotifyResult

abstract class IDeviceNotifyListener : BleBaseCallback() {
    abstract fun onNotifySuccess()
    abstract fun onNotifyFailure(errorCode: Int, errorMsg: String?)
    abstract fun onCharacteristicChanged(result: INotifyResult?)
}
