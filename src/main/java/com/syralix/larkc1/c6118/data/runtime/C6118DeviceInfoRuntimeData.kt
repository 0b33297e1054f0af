/*
 * Keeps one process-wide map of runtime info per device type. The map is guarded by a lock and
 * each new map is also published to LiveData observers. Readers get a copy from
 * currentDeviceInfoMap. Writers swap in a whole new map through replaceDeviceInfoMap. The battery,
 * charging and online fields are plain vars outside the lock. release restores the three default
 * entries and zeroes every flag and level.
 */
package com.syralix.larkc1.c6118.data.runtime

import androidx.lifecycle.MutableLiveData

object C6118DeviceInfoRuntimeData {
    private val deviceInfoLock = Any()
    /**
     * Starts with one empty entry each for RX, TX1 and TX2, in that order.
     */
    private var deviceInfoSnapshot: Map<Int, C6118RuntimeDeviceInfo> = initDeviceInfoMap()
    /**
     * Seeded with a copy of the initial snapshot, so observers see a value before the first post.
     */
    val deviceInfoMap: MutableLiveData<Map<Int, C6118RuntimeDeviceInfo>> =
        MutableLiveData(LinkedHashMap(deviceInfoSnapshot))

    var isTx1Online: Boolean = false
    var isTx2Online: Boolean = false
    var isTx1LowBat: Boolean = false
    var isTx2LowBat: Boolean = false
    var tx1Battery: Int = 0
    var tx2Battery: Int = 0
    var isTx1Charging: Boolean = false
    var isTx2Charging: Boolean = false
    var rxCamBattery: Int = 0
    var isRxCamCharging: Boolean = false
    var isRxCamLowBat: Boolean = false

    fun currentDeviceInfoMap(): Map<Int, C6118RuntimeDeviceInfo> {
        return synchronized(deviceInfoLock) {
            // Returns a fresh LinkedHashMap so callers cannot change the shared map itself; the
            // info objects inside are not copied.
            LinkedHashMap(deviceInfoSnapshot)
        }
    }

    fun replaceDeviceInfoMap(newMap: Map<Int, C6118RuntimeDeviceInfo>) {
        // Copied before locking, so later edits to the caller's map do not reach the snapshot.
        val snapshot = LinkedHashMap(newMap)
        synchronized(deviceInfoLock) {
            deviceInfoSnapshot = snapshot
        }
        // postValue runs outside the lock and delivers on the main thread; posts made in quick
        // succession can collapse into only the latest one.
        deviceInfoMap.postValue(LinkedHashMap(snapshot))
    }

    private fun initDeviceInfoMap(): Map<Int, C6118RuntimeDeviceInfo> {
        return linkedMapOf(
            C6118RuntimeDevice.RX.deviceType to C6118RuntimeDeviceInfo(C6118RuntimeDevice.RX.deviceType),
            C6118RuntimeDevice.TX1.deviceType to C6118RuntimeDeviceInfo(C6118RuntimeDevice.TX1.deviceType),
            C6118RuntimeDevice.TX2.deviceType to C6118RuntimeDeviceInfo(C6118RuntimeDevice.TX2.deviceType),
        )
    }

    fun release() {
        replaceDeviceInfoMap(initDeviceInfoMap())
        isTx1Online = false
        isTx2Online = false
        isTx1LowBat = false
        isTx2LowBat = false
        tx1Battery = 0
        tx2Battery = 0
        isTx1Charging = false
        isTx2Charging = false
        rxCamBattery = 0
        isRxCamCharging = false
        isRxCamLowBat = false
    }
}
