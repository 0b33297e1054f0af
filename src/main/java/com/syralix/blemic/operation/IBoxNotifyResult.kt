/*
 * Wraps each kind of decoded notification from the box in its own typed holder. Code that receives
 * an INotifyResult can then branch by class with is checks and read the matching payload. Each
 * holder is a data class, so its equals, hashCode and toString come from its single wrapped value.
 * The nested classes implement INotifyResult directly rather than extending IBoxNotifyResult, so
 * the sealed class only gives their names a common scope.
 */
package com.syralix.blemic.operation

import com.syralix.comm.ble.base.INotifyResult

sealed class IBoxNotifyResult {

    data class WirelessMonitorResult(val wirelessMonitorResponse: MicDeviceInfo.WirelessMonitorResponse) :
        INotifyResult

    data class RecordNoiseStatusResult(val recordNoiseStatus: MicDeviceInfo.RecordNoiseStatusResponse) :
        INotifyResult

    /**
     * The holder shares its simple name with the wrapped MicDeviceInfo.SetResponse. Inside this
     * scope, an unqualified SetResponse means the holder, so the payload type must stay qualified.
     */
    data class SetResponse(val setResponse: MicDeviceInfo.SetResponse) : INotifyResult

    data class EarphoneMonitorResult(val earphoneMonitorResponse: MicDeviceInfo.EarphoneMonitorResponse) :
        INotifyResult

    data class EarphoneVolumeResult(val earphoneVolumeResponse: MicDeviceInfo.EarphoneVolumeResponse) :
        INotifyResult

    data class InputFpsResult(val inputFpsRes: MicDeviceInfo.InputFpsResponse) : INotifyResult

    data class TcModeResult(val tcModeRes: MicDeviceInfo.TcModeResponse) : INotifyResult

    data class TimingModeResult(val timingModeRes: MicDeviceInfo.TimingModeResponse) :
        INotifyResult

    data class ZeroTimingResult(val zeroTimingStart: MicDeviceInfo.ZeroTimingStartRes) :
        INotifyResult

    data class TcModeSwitchResult(val tcModeSwitchRes: MicDeviceInfo.TcModeSwitchResponse) :
        INotifyResult

    data class EarphonePairResult(val earphonePairResponse: MicDeviceInfo.EarphonePairResponse) : INotifyResult

    data class TxIdentifyResult(val txIdentifyResponse: MicDeviceInfo.TxIdentifyResponse) :
        INotifyResult

    /**
     * The payload is a var, so it can be replaced after construction. Data-class equality and
     * hashCode read it, so changing it while the holder sits in a hash-based collection makes it
     * unfindable there.
     */
    data class TxInfoResult(var txInfoResult: MicDeviceInfo.TxInfo) : INotifyResult

    /**
     * This is the only payload that is not a MicDeviceInfo type, so it is matched and read
     * separately from the per-feature responses.
     */
    data class CompositeInfoResult(var compositeInfo: MicCompositeInfo) : INotifyResult

    data class BoxBatteryInfoResult(var boxBatteryInfo: MicDeviceInfo.BoxBatteryInfo) :
        INotifyResult

    data class RxBatteryInfoResult(var rxBatteryInfo: MicDeviceInfo.RxBatteryInfo) :
        INotifyResult

    /**
     * This holder carries only an Int error value instead of a response object, the only such
     * holder here.
     */
    data class UnKnowResult(var error: Int) : INotifyResult

    data class MicLockStatusResult(var micLockStatus: MicDeviceInfo.MicLockStatus) :
        INotifyResult

    data class SwitchMicQuantityResult(val switchMicQuantityRes: MicDeviceInfo.SwitchMicQuantityRes) :
        INotifyResult

    data class RxSamplingStatusResult(var rxSamplingStatus: MicDeviceInfo.RxSamplingStatus) :
        INotifyResult

    data class RxOutSwitchStatusResult(var rxOutSwitchStatus: MicDeviceInfo.RxOutSwitchStatus) :
        INotifyResult

    data class VocalTractStatusResult(var vocalTractStatus: MicDeviceInfo.VocalTractStatus) :
        INotifyResult

    data class DeviceVersionInfo(var deviceInfoResponse: MicDeviceInfo.DeviceVersionResponse) :
        INotifyResult

    data class WholeOTAVersion(var otaVersionInfo: MicDeviceInfo.OTAVersion) : INotifyResult

    /**
     * This holder and the next four all wrap the same DeviceOtaResponse type. Which firmware step
     * a response belongs to is therefore known only from the holder class, not from the payload.
     */
    data class FirmwareDeviceTypeResult(var otaResponse: MicDeviceInfo.DeviceOtaResponse) :
        INotifyResult

    data class FirmwareRelocationResult(var otaResponse: MicDeviceInfo.DeviceOtaResponse) :
        INotifyResult

    data class FirmwareStartResult(var otaResponse: MicDeviceInfo.DeviceOtaResponse) :
        INotifyResult

    data class FirmwareSendResult(var otaResponse: MicDeviceInfo.DeviceOtaResponse) :
        INotifyResult

    data class FirmwareEndResult(var otaResponse: MicDeviceInfo.DeviceOtaResponse) :
        INotifyResult

    data class UacModeResult(var uacModeResponse: MicDeviceInfo.UacModeResponse) :
        INotifyResult

    data class VoiceGainStatusResult(var voiceGainStatus: MicDeviceInfo.VoiceGainStatus) :
        INotifyResult

    data class Bat3cProductionInfoResult(val productionInfo: MicDeviceInfo.Bat3cProductionInfo) :
        INotifyResult

    data class Bat3cBatteryHealthResult(val batteryHealth: MicDeviceInfo.Bat3cBatteryHealth) :
        INotifyResult

    data class Bat3cIssueRecordsResult(val issueRecords: MicDeviceInfo.Bat3cIssueRecords) :
        INotifyResult

    data class NoiseLevelStatusResult(var noiseLevelStatus: MicDeviceInfo.NoiseLevelStatus) :
        INotifyResult

    data class StartOTAUpgradeResult(var startOTAUpgradeResponse: MicDeviceInfo.StartOTAUpgradeResponse) :
        INotifyResult

    data class DeviceResetFactory(var resetResponse: MicDeviceInfo.ResetFactoryResponse) :
        INotifyResult


    /**
     * This is the only holder whose payload is nullable, so consumers must handle a null
     * heartInfoResponse.
     */
    data class HeartInfo(var heartInfoResponse: MicDeviceInfo.HeartInfoResponse?) : INotifyResult

    data class MobileRxPairResult(val mobileRxPairResponse: MicDeviceInfo.MobileRxPairResponse) : INotifyResult


}
