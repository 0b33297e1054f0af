/*
 * Turns each BLE notification from the device into a DeviceControlCbState and offers it to the
 * producer scope of a callbackFlow, so whoever collects that flow sees device replies as a stream
 * of states. onCharacteristicChanged is the only method that emits: it matches the result's
 * IBoxNotifyResult subtype and copies selected response fields into the matching state.
 * Subscription success and failure are only logged, so the flow carries replies but never reports
 * whether notifications were enabled. States are offered in the order the callbacks arrive.
 */
package com.syralix.blemic.device

import com.syralix.blemic.device.DeviceControlCbState.*
import com.syralix.blemic.operation.IBoxNotifyResult
import com.syralix.comm.ble.base.INotifyResult
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.ProducerScope

/**
 * Must be built inside the callbackFlow block whose ProducerScope it receives; once that scope's
 * channel is closed, later notifications no longer reach any collector.
 */
class NotifyResultCallBackListener(
    callbackFlow: ProducerScope<DeviceControlCbState>,
) : IDeviceNotifyListener() {
    /**
     * Kept so every branch below can call trySend, which does not suspend and so works from this
     * plain, non-suspending callback.
     */
    private val callbackFlow: ProducerScope<DeviceControlCbState> = callbackFlow
    override fun onNotifySuccess() {
        LogUtil.i(TAG) { "onNotifySuccess" }
    }

    /**
     * Only a fixed message is logged here; nothing is sent to the flow, so collectors receive no
     * state for a failed subscription.
     */
    override fun onNotifyFailure(errorCode: Int, errorMsg: String) {
        LogUtil.i(TAG) { "onNotifyFailure" }
    }

    override fun onCharacteristicChanged(result: INotifyResult) {
        LogUtil.i(TAG) { "onCharacteristicChanged" }
        // The when is a statement, so a result of a subtype not listed produces only the log line
        // above and no state. The result of each trySend is not checked: if the channel is closed
        // or cannot take the value, that state is lost and processing continues.
        when (result) {
            is IBoxNotifyResult.FirmwareStartResult -> {
                // The OTA branches (start, send, relocation, end, device type) each forward the
                // response's isSuc flag; only the send branch also passes sep.
                callbackFlow.trySend(
                    DeviceOtaStartState(
                        result.otaResponse.isSuc
                    )
                )
            }

            is IBoxNotifyResult.FirmwareSendResult -> {
                callbackFlow.trySend(
                    DeviceOtaSendState(
                        result.otaResponse.isSuc, result.otaResponse.sep
                    )
                )
            }

            is IBoxNotifyResult.FirmwareRelocationResult -> {
                callbackFlow.trySend(
                    DeviceOtaRelocationState(
                        result.otaResponse.isSuc
                    )
                )
            }

            is IBoxNotifyResult.FirmwareEndResult -> {
                callbackFlow.trySend(
                    DeviceOtaEndState(
                        result.otaResponse.isSuc
                    )
                )
            }

            is IBoxNotifyResult.FirmwareDeviceTypeResult -> {
                callbackFlow.trySend(
                    DeviceOtaTypeState(
                        result.otaResponse.isSuc
                    )
                )
            }

            is IBoxNotifyResult.BoxBatteryInfoResult -> {
                // The battery branches forward only batteryLevel for the box and for the receiver;
                // the transmitter branch below passes the whole txList instead.
                callbackFlow.trySend(
                    DeviceBoxBattery(
                        result.boxBatteryInfo.batteryLevel
                    )
                )
            }

            is IBoxNotifyResult.RxBatteryInfoResult -> {
                callbackFlow.trySend(
                    DeviceRxBattery(
                        result.rxBatteryInfo.batteryLevel
                    )
                )
            }

            is IBoxNotifyResult.TxInfoResult -> {
                callbackFlow.trySend(
                    DeviceTxBattery(
                        result.txInfoResult.txList
                    )
                )
            }

            is IBoxNotifyResult.RxOutSwitchStatusResult -> {
                // From here on, most settings replies forward the response's cmdType with one or
                // more values. Interpreting cmdType is left to the flow's collector.
                callbackFlow.trySend(
                    DeviceRxOutSwitch(
                        result.rxOutSwitchStatus.cmdType, result.rxOutSwitchStatus.isOpen
                    )
                )
            }

            is IBoxNotifyResult.RxSamplingStatusResult -> {
                callbackFlow.trySend(
                    DeviceRxSampling(
                        result.rxSamplingStatus.cmdType, result.rxSamplingStatus.sampleType
                    )
                )
            }

            is IBoxNotifyResult.NoiseLevelStatusResult -> {
                callbackFlow.trySend(
                    DeviceNoiseLevel(
                        result.noiseLevelStatus.cmdType,
                        result.noiseLevelStatus.isOpen,
                        result.noiseLevelStatus.noiseType
                    )
                )
            }

            is IBoxNotifyResult.VoiceGainStatusResult -> {
                // Arguments are positional, so their order must match the DeviceVoiceGain
                // constructor: type, level, then mic1 to mic4. If these share a type, a swap would
                // still compile.
                callbackFlow.trySend(
                    DeviceVoiceGain(
                        result.voiceGainStatus.cmdType,
                        result.voiceGainStatus.gainType,
                        result.voiceGainStatus.gainLevel,
                        result.voiceGainStatus.gainMic1,
                        result.voiceGainStatus.gainMic2,
                        result.voiceGainStatus.gainMic3,
                        result.voiceGainStatus.gainMic4
                    )
                )
            }

            is IBoxNotifyResult.VocalTractStatusResult -> {
                callbackFlow.trySend(
                    DeviceVocalTract(
                        result.vocalTractStatus.cmdType, result.vocalTractStatus.tractType
                    )
                )
            }

            is IBoxNotifyResult.MicLockStatusResult -> {
                callbackFlow.trySend(
                    DeviceMicLock(
                        result.micLockStatus.cmdType, result.micLockStatus.isOpen
                    )
                )
            }

            is IBoxNotifyResult.HeartInfo -> {
                // heartInfoResponse may be null. In that case the ?.let skips the send, so a
                // heartbeat with no payload yields no state.
                val heartInfoResponse = result.heartInfoResponse
                heartInfoResponse?.let {
                    callbackFlow.trySend(
                        DeviceHeartInfo(
                            it
                        )
                    )
                }
            }

            is IBoxNotifyResult.CompositeInfoResult -> {
                // Passes the whole compositeInfo object rather than picking fields. The state
                // therefore exposes whatever that object holds.
                callbackFlow.trySend(
                    DeviceCompositeInfo(
                        result.compositeInfo
                    )
                )
            }

            is IBoxNotifyResult.DeviceResetFactory -> {
                // The is check names IBoxNotifyResult.DeviceResetFactory explicitly, while the
                // unqualified DeviceResetFactory below resolves through the DeviceControlCbState.*
                // import to the state class; DeviceVersionInfo has the same split. Removing the
                // qualifier from the is check would make it test the state class instead.
                callbackFlow.trySend(
                    DeviceResetFactory(
                        result.resetResponse.isSuccess
                    )
                )
            }

            is IBoxNotifyResult.DeviceVersionInfo -> {
                callbackFlow.trySend(
                    DeviceVersionInfo(
                        result.deviceInfoResponse
                    )
                )
            }

            is IBoxNotifyResult.WholeOTAVersion -> {
                // Only the version field of otaVersionInfo is forwarded.
                callbackFlow.trySend(
                    DeviceOTAVersion(
                        result.otaVersionInfo.version
                    )
                )
            }

            is IBoxNotifyResult.StartOTAUpgradeResult -> {
                callbackFlow.trySend(
                    DeviceStartOTAUpgrade(
                        result.startOTAUpgradeResponse.isSuc
                    )
                )
            }

            is IBoxNotifyResult.UacModeResult -> {
                callbackFlow.trySend(
                    DeviceUacMode(
                        result.uacModeResponse.uacMode
                    )
                )
            }

            is IBoxNotifyResult.TcModeSwitchResult -> {
                // The TcModeSwitch, TcMode, InputFps and TimingMode replies each forward the raw
                // cmdType and data pair from their response unchanged.
                callbackFlow.trySend(
                    DeviceTcModeSwitch(
                        result.tcModeSwitchRes.cmdType, result.tcModeSwitchRes.data
                    )
                )
            }

            is IBoxNotifyResult.TcModeResult -> {
                callbackFlow.trySend(
                    DeviceTcMode(
                        result.tcModeRes.cmdType, result.tcModeRes.data
                    )
                )
            }

            is IBoxNotifyResult.InputFpsResult -> {
                callbackFlow.trySend(
                    DeviceInputFps(
                        result.inputFpsRes.cmdType, result.inputFpsRes.data
                    )
                )
            }

            is IBoxNotifyResult.TimingModeResult -> {
                callbackFlow.trySend(
                    DeviceTimingMode(
                        result.timingModeRes.cmdType, result.timingModeRes.data
                    )
                )
            }

            is IBoxNotifyResult.ZeroTimingResult -> {
                // The start time is split into hour, minute, second and frame, and passed to
                // DeviceZeroTiming in that order.
                val zeroTimingStart = result.zeroTimingStart
                callbackFlow.trySend(
                    DeviceZeroTiming(
                        zeroTimingStart.hour,
                        zeroTimingStart.minute,
                        zeroTimingStart.second,
                        zeroTimingStart.frame
                    )
                )
            }

            is IBoxNotifyResult.TxIdentifyResult -> {
                callbackFlow.trySend(
                    DeviceTxIdentify(
                        result.txIdentifyResponse.cmdType, result.txIdentifyResponse.data
                    )
                )
            }

            is IBoxNotifyResult.SwitchMicQuantityResult -> {
                // From here on, each branch reads its response into a local first; the state sent
                // still carries only cmdType and data.
                val switchMicQuantityRes = result.switchMicQuantityRes
                callbackFlow.trySend(
                    DeviceMicQuantity(
                        switchMicQuantityRes.cmdType, switchMicQuantityRes.data
                    )
                )
            }

            is IBoxNotifyResult.MobileRxPairResult -> {
                val mobileRxPairResponse = result.mobileRxPairResponse
                callbackFlow.trySend(
                    DeviceMobileRxPair(
                        mobileRxPairResponse.cmdType, mobileRxPairResponse.data
                    )
                )
            }

            is IBoxNotifyResult.EarphonePairResult -> {
                val earphonePairResponse = result.earphonePairResponse
                callbackFlow.trySend(
                    DeviceEarphonePair(
                        earphonePairResponse.cmdType, earphonePairResponse.data
                    )
                )
            }

            is IBoxNotifyResult.EarphoneMonitorResult -> {
                val earphoneMonitorResponse = result.earphoneMonitorResponse
                callbackFlow.trySend(
                    DeviceEarphoneMonitor(
                        earphoneMonitorResponse.cmdType, earphoneMonitorResponse.data
                    )
                )
            }

            is IBoxNotifyResult.EarphoneVolumeResult -> {
                val earphoneVolumeResponse = result.earphoneVolumeResponse
                callbackFlow.trySend(
                    DeviceEarphoneVolume(
                        earphoneVolumeResponse.cmdType, earphoneVolumeResponse.data
                    )
                )
            }

            is IBoxNotifyResult.WirelessMonitorResult -> {
                val wirelessMonitorResponse = result.wirelessMonitorResponse
                callbackFlow.trySend(
                    DeviceWirelessMonitor(
                        wirelessMonitorResponse.cmdType, wirelessMonitorResponse.data
                    )
                )
            }

            is IBoxNotifyResult.RecordNoiseStatusResult -> {
                val recordNoiseStatus = result.recordNoiseStatus
                callbackFlow.trySend(
                    DeviceRecordNoise(
                        recordNoiseStatus.cmdType, recordNoiseStatus.data
                    )
                )
            }

            is IBoxNotifyResult.SetResponse -> {
                // Only isSuc is forwarded, so from this state alone a collector cannot tell which
                // setting the reply answers.
                callbackFlow.trySend(
                    DeviceSetResponse(
                        result.setResponse.isSuc
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Matches the tag used by the write listeners in this package, so one tag filter shows
         * notify and write logs together.
         */
        private const val TAG = "BleDeviceControlViewModel"
    }

}
