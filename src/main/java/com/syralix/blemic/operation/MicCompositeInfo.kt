/*
 * Groups twelve nullable MicDeviceInfo status values into one mutable holder. Each starts null and
 * is assigned on its own, so readers must treat null as not yet set.
 */
package com.syralix.blemic.operation

class MicCompositeInfo {
    var rxBatteryInfo: MicDeviceInfo.RxBatteryInfo? = null
    var boxBatteryInfo: MicDeviceInfo.BoxBatteryInfo? = null
    var noiseLevelStatus: MicDeviceInfo.NoiseLevelStatus? = null
    var rxSamplingStatus: MicDeviceInfo.RxSamplingStatus? = null
    var tcModeSwitchStatus: MicDeviceInfo.TcModeSwitchResponse? = null
    var tcMode: MicDeviceInfo.TcModeResponse? = null
    var rxOutSwitchStatus: MicDeviceInfo.RxOutSwitchStatus? = null
    var txInfo: MicDeviceInfo.TxInfo? = null
    var voiceGainStatus: MicDeviceInfo.VoiceGainStatus? = null
    var vocalTractStatus: MicDeviceInfo.VocalTractStatus? = null
    var txSingleStatus: MicDeviceInfo.TxSingleStatus? = null
    var micLockStatus: MicDeviceInfo.MicLockStatus? = null

}
