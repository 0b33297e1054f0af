/*
 * Holds sound-device connection state as process-wide singletons: a LiveData map of per-device
 * info keyed by device type value, plus plain online, low-battery, earphone and microphone fields.
 * initDeviceInfoMap builds a fresh map, and release swaps in a new one and resets every field when
 * the device disconnects.
 */
package com.syralix.larkc1.c6201.state

import androidx.lifecycle.MutableLiveData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

object DeviceInfoRuntimeData {
    // The device information of the current device：<device code,information>
    var deviceInfoMap = MutableLiveData<MutableMap<Int, HLSoundDeviceInfoEntity>>(initDeviceInfoMap())


    var isRcOnline = false
    var isTx1Online = false
    var isTx2Online = false
    var isRcLowBat = false
    var isRxLowBat = false
    var isTX1LowBat = false
    var isTX2LowBat = false
    var isEP1LowBat = false
    var isEP2LowBat = false

    // Earphone wearing status
    var earStatus = 0

    // Microphone 1 / 2 type
    var mic1Type = 0
    var mic2Type = 0
    

    private fun initDeviceInfoMap(): MutableMap<Int, HLSoundDeviceInfoEntity> {
        // Position i picks a type, with 10 and above mapping to DEVICE_UNKNOWN; associate keeps
        // the last pair per key, so those extra positions collapse into one entry.
        val map = (0 until DeviceType.values().size).associate {
            val value = when (it) {
                0 -> DeviceType.SOUND_CARD_MASTER.value
                1 -> DeviceType.REMOTE_CONTROL.value
                2 -> DeviceType.SOUND_CARD_SLAVE.value
                3 -> DeviceType.EP1.value
                4 -> DeviceType.EP2.value
                5 -> DeviceType.TX1.value
                6 -> DeviceType.TX2.value
                7 -> DeviceType.BOX.value
                8 -> DeviceType.MIC1.value
                9 -> DeviceType.MIC2.value
                else -> DeviceType.DEVICE_UNKNOWN.value
            }
            value to HLSoundDeviceInfoEntity(value)
        }
        return map.toMutableMap()
    }


    /**
     * Disconnect device, clear data
     */
    fun release() {
        deviceInfoMap.value = initDeviceInfoMap()
        isTx1Online = false
        isTx2Online = false
        earStatus = 0
        isRcOnline = false
        isRxLowBat = false
        isTX1LowBat = false
        isTX2LowBat = false
        isEP1LowBat = false
        isEP2LowBat = false
        isRcLowBat = false
        mic1Type = 0
        mic2Type = 0
    }
}
