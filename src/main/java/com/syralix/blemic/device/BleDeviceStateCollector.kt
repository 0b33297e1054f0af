/*
 * Applies each UI state from a flow to the owning HLBleDeviceActivity: connection results, the
 * combined device info, per-device version and battery reports, periodic heartbeat snapshots and
 * replies to single settings. Every state type has its own if block, and all changes go through
 * the owner's views, fields, view model and DeviceDataManager, so the collector keeps no state of
 * its own. Most settings states carry a cmdType: 2 sends a pass/fail value to a result display,
 * and any other value redraws the matching control. Version reports also track per-transmitter
 * online flags on the view model and may start an update check.
 */
package com.syralix.blemic.device

import androidx.lifecycle.lifecycleScope
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes straight into the activity's bindings and public members, so any rename or change of type
 * there must be made here too.
 */
class BleDeviceStateCollector(
    private val owner: HLBleDeviceActivity
) : FlowCollector<IUiState> {
    
    /**
     * Runs once per emitted state. The blocks are separate ifs rather than a when, so a state goes
     * through every block whose type it is an instance of, and never stops early.
     */
    override suspend fun emit(state: IUiState) {
        // Logged for every state, whatever its type, before any matching.
        LogUtil.i(TAG) { "initObserver----isBle: ${ServiceManager.bleService().isBle()}" }

        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.ConnectDeviceStatus) {
            LogUtil.i(TAG) { "device is connected：${state.status}" }
            // Any status other than CONNECT_SUCCESS, including ones the when below ignores, draws
            // the view as disconnected.
            owner.updateBleDeviceView(state.status == DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS)
            when (state.status) {
                DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS -> {
                    AcToastUtils.showShortToast(owner.getString(R.string.toast_connect_success))
                    owner.showLoadingDialog(false)
                    // The four-mic support query runs only after a successful connect, once the
                    // loading dialog is gone.
                    owner.getIsSupportFourMic()
                }

                DeviceConnectVariable.ConnectStatus.CONNECT_FAIL -> {
                    AcToastUtils.showShortToast(owner.getString(R.string.toast_connect_fail))
                    owner.showLoadingDialog(false)
                    // The recorder is optional on the owner and is stopped only if one exists.
                    owner.audioRecordUtils?.stop()
                }

                else -> {}
            }
        }

        // 设备全部信息
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.DeviceAllInfoState) {
            LogUtil.i(TAG) { "initObserver: DeviceAllInfoState: ${state.compositeInfo}" }
            // Every part of compositeInfo is nullable. Only the parts that are present are
            // applied, and a missing part leaves its control as it was.
            state.compositeInfo.rxOutSwitchStatus?.let {
                owner.binding.voiceOutgoingSwitch.isChecked = it.isOpen
            }
            state.compositeInfo.rxSamplingStatus?.let {
                owner.updateRxSamplingState(it.sampleType)
            }
            state.compositeInfo.noiseLevelStatus?.let {
                owner.updateNoiseLevelState(it.isOpen, it.noiseType)
            }
            state.compositeInfo.voiceGainStatus?.let {
                owner.updateVoiceGainState(
                    it.gainType, it.gainLevel, it.gainMic1, it.gainMic2, it.gainMic3, it.gainMic4
                )
            }
            state.compositeInfo.vocalTractStatus?.let {
                owner.updateVocalTractState(it.tractType)
            }
            state.compositeInfo.micLockStatus?.let {
                owner.binding.lockMicSwitch.isChecked = it.isOpen
            }
            state.compositeInfo.tcModeSwitchStatus?.let {
                // Only data 1 counts as on. Values such as 0 or 2 both turn the time switch off.
                owner.isTimeSwitchOpen = it.data == 1
            }
            state.compositeInfo.tcMode?.let {
                owner.timeMode = it.data
            }
        }

        // 设备版本信息
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.DeviceVersionInfoState) {
            LogUtil.i(TAG) { "initObserver: DeviceVersionInfoState: ${state.deviceVersionInfo}" }
            // Declared without a value and assigned in every branch of the when, so it is always
            // set by the time it is used after the when.
            val hlDeviceType: Protocol.HLDeviceType
            when (state.deviceVersionInfo.deviceType) {
                DeviceConnectVariable.DeviceType.BOX.type -> {
                    owner.updateBoxState(
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus,
                        state.deviceVersionInfo.isOnline
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX
                }
                DeviceConnectVariable.DeviceType.RX.type -> {
                    owner.updateRxState(
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus,
                        state.deviceVersionInfo.isOnline
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
                }
                DeviceConnectVariable.DeviceType.TX1.type -> {
                    // The view model keeps the last known online flag. For example, with tx1Status
                    // false and a report with isOnline true, the flag becomes true and noise level
                    // is requested once. Later true reports change nothing, and an offline report
                    // only stores false.
                    if (state.deviceVersionInfo.isOnline != owner.mViewModel.tx1Status) {
                        owner.mViewModel.tx1Status = state.deviceVersionInfo.isOnline
                        if (state.deviceVersionInfo.isOnline) {
                            owner.mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetNoiseLevelIntent)
                        }
                    }
                    owner.updateTxState(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1,
                        state.deviceVersionInfo.isOnline,
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
                }
                DeviceConnectVariable.DeviceType.TX2.type -> {
                    if (state.deviceVersionInfo.isOnline != owner.mViewModel.tx2Status) {
                        owner.mViewModel.tx2Status = state.deviceVersionInfo.isOnline
                        if (state.deviceVersionInfo.isOnline) {
                            owner.mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetNoiseLevelIntent)
                        }
                    }
                    owner.updateTxState(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2,
                        state.deviceVersionInfo.isOnline,
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2
                }
                DeviceConnectVariable.DeviceType.TX3.type -> {
                    if (state.deviceVersionInfo.isOnline != owner.mViewModel.tx3Status) {
                        owner.mViewModel.tx3Status = state.deviceVersionInfo.isOnline
                        if (state.deviceVersionInfo.isOnline) {
                            owner.mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetNoiseLevelIntent)
                        }
                    }
                    owner.updateTxState(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3,
                        state.deviceVersionInfo.isOnline,
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3
                }
                else -> {
                    // Any deviceType that is not BOX, RX, TX1, TX2 or TX3, an unknown one
                    // included, is handled as TX4.
                    if (state.deviceVersionInfo.isOnline != owner.mViewModel.tx4Status) {
                        owner.mViewModel.tx4Status = state.deviceVersionInfo.isOnline
                        if (state.deviceVersionInfo.isOnline) {
                            owner.mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetNoiseLevelIntent)
                        }
                    }
                    owner.updateTxState(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4,
                        state.deviceVersionInfo.isOnline,
                        state.deviceVersionInfo.battery,
                        state.deviceVersionInfo.chargeStatus
                    )
                    hlDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4
                }
            }
            // The version list is updated before the update check so the check sees this report.
            DeviceDataManager.updateVersionInfoList(owner, hlDeviceType, state.deviceVersionInfo)
            // With no updater on the owner, no update check runs.
            owner.mUpdater?.let {u->
                u.checkUpdate({
                    // The callback can come after the activity has begun finishing, and then
                    // nothing is checked or shown.
                    if (!owner.isFinishing) {
                        // This sets DeviceDataManager.mNeedUpdate from the updater and the owner's
                        // last device info, and the flag is read on the next line.
                        DeviceDataManager.checkDeviceUpgradeStatus(owner.mUpdater, owner.mLastsDeviceInfo)
                        if (DeviceDataManager.mNeedUpdate) {
                            // The update flow is launched on mainScope because the callback is not
                            // assumed to run on the main thread.
                            owner.mainScope.launch {
                                DeviceDataManager.showFindNewVersionDialog(owner)
                            }
                        }
                    }
                })
            }
        }

        // 心跳信息
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.HeartInfoState) {
            LogUtil.i(TAG) { "initObserver: HeartInfoState: ${state.heartInfoResponse}" }
            // A null response leaves the whole view unchanged.
            state.heartInfoResponse?.let {
                owner.timeMode = it.tcMode
                owner.isTimeSwitchOpen = it.tcModeSettingStatus
                // The four-mic state is redrawn only when the heartbeat value differs from what
                // DeviceDataManager reports.
                it.micFourRxOneMode?.let { rxOne ->
                    if (DeviceDataManager.is6701FourMicMode() != rxOne) {
                        owner.updateFourMicOneRxState(rxOne)
                    }
                }
                // The heartbeat has no box charge field, so a fixed 1 is passed as the charge
                // status.
                owner.updateBoxState(
                    it.boxBattery,
                    1
                )
                // The receiver is always drawn online, with a fixed charge status of 1.
                owner.updateRxState(
                    it.rxBattery,
                    1, true
                )
                // Only noiseSwitchStatus 1 means open.
                owner.updateNoiseLevelState(it.noiseSwitchStatus == 1, it.noiseMode)
                owner.updateVoiceGainState(
                    it.gainSwitchStatus,
                    it.gainMode,
                    it.mic1Gain,
                    it.mic2Gain,
                    it.mic3Gain,
                    it.mic4Gain
                )
                owner.updateVocalTractState(it.voiceMode)
                owner.updateRxSamplingState(it.sampleDepth)

                // update Tx
                owner.updateTxState(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1,
                    it.mic1IsOnline,
                    it.mic1Battery,
                    if (it.mic1IsCharge) 2 else 1
                )
                owner.updateTxState(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2,
                    it.mic2IsOnline,
                    it.mic2Battery,
                    if (it.mic2IsCharge) 2 else 1
                )
                // Charge flags become 2 when true and 1 otherwise. Mic 3 and 4 fields are
                // nullable: a null flag shows offline, a null battery shows 0 and a null charge
                // flag gives 1.
                owner.updateTxState(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3,
                    it.mic3IsOnline ?: false,
                    it.mic3Battery ?: 0,
                    if (it.mic3IsCharge == true) 2 else 1
                )
                owner.updateTxState(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4,
                    it.mic4IsOnline ?: false,
                    it.mic4Battery ?: 0,
                    if (it.mic4IsCharge == true) 2 else 1
                )
                owner.binding.voiceOutgoingSwitch.isChecked = it.outSwitchStatus == 1
                owner.binding.lockMicSwitch.isChecked = it.micLockStatus == 1
                owner.updateEarState(
                    connectState = it.earConnectStatus,
                    leftPower = it.leftEarBattery,
                    leftCharge = it.leftEarIsCharge,
                    rightPower = it.rightEarBattery,
                    rightCharge = it.rightEarIsCharge,
                )
                owner.updateTxIdentifyState(it.txIdentifyIsOpen)
                // Null record times for mic 3 and 4 are passed as 0.
                owner.remainTxRecordTime(
                    it.mic1RemainRecordTime,
                    it.mic2RemainRecordTime,
                    it.mic3RemainRecordTime ?: 0,
                    it.mic4RemainRecordTime ?: 0
                )
                // The flag is written only when its value changes.
                if (it.recordIsOpen != owner.recordingIsOpen) {
                    owner.recordingIsOpen = it.recordIsOpen
                }
                // Pairing is shown as off only when the owner allows settings.
                if (owner.isAllowSet()) {
                    owner.updateRxPairState(false)
                }
            }
        }

        // 输出开关
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.RxOutSwitchState) {
            LogUtil.i(TAG) { "initObserver: RxOutSwitchState: ${state.cmdType}, ${state.isOpen}" }
            // For a set reply a closed switch counts as success. For example, isOpen false gives
            // showSetResult(true) and opens the countdown dialog, while isOpen true gives
            // showSetResult(false) and shows no dialog.
            if (state.cmdType == 2) {
                owner.showSetResult(!state.isOpen)
                if (!state.isOpen) owner.countDownDialog.show(
                    owner.supportFragmentManager,
                    "CountDownDialog"
                )
            } else {
                // Any other cmdType just mirrors the device's switch state.
                owner.binding.voiceOutgoingSwitch.isChecked = state.isOpen
            }
        }

        // 采样
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.RxSamplingState) {
            LogUtil.i(TAG) { "initObserver: RxSamplingState: ${state.cmdType}, ${state.sampleType}" }
            if (state.cmdType == 2) {
                // In a set reply sampleType is read as a result code, and only 0 passes true.
                owner.showSetResult(state.sampleType == 0)
            } else {
                owner.updateRxSamplingState(state.sampleType)
            }
        }

        // 降噪设置
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.NoiseLevelState) {
            LogUtil.i(TAG) { "initObserver: NoiseLevelState: ${state.cmdType}, ${state.isOpen}, ${state.noiseType}" }
            if (state.cmdType == 2) {
                // As with the output switch, isOpen false is reported as success, but no countdown
                // dialog follows.
                owner.showSetResult(!state.isOpen)
            } else {
                owner.updateNoiseLevelState(state.isOpen, state.noiseType)
            }
        }

        // 增益设置
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.VoiceGainState) {
            LogUtil.i(TAG) { "initObserver: VoiceGainState: ${state.cmdType}, ${state.gainType}, ${state.gainLevel}, ${state.gainMic1}, ${state.gainMic2}, ${state.gainMic3}, ${state.gainMic4}" }
            if (state.cmdType == 2) {
                // Only gainType 0 counts as success. The levels and per-mic gains in a set reply
                // are not used.
                owner.showSetResult(state.gainType == 0)
            } else {
                owner.updateVoiceGainState(
                    state.gainType, state.gainLevel,
                    state.gainMic1, state.gainMic2,
                    state.gainMic3, state.gainMic4
                )
            }
        }

        // 声道设置
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.VocalTractState) {
            LogUtil.i(TAG) { "initObserver: VocalTractState: ${state.cmdType}, ${state.tractType}" }
            if (state.cmdType == 2) {
                // Only tractType 0 counts as success.
                owner.showSetResult(state.tractType == 0)
            } else {
                owner.updateVocalTractState(state.tractType)
            }
        }

        // 麦克锁定
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.MicLockState) {
            LogUtil.i(TAG) { "initObserver: MicLockState: ${state.cmdType}, ${state.isOpen}" }
            if (state.cmdType == 2) {
                // isOpen false is reported as success. Any other cmdType mirrors the lock switch.
                owner.showSetResult(!state.isOpen)
            } else {
                owner.binding.lockMicSwitch.isChecked = state.isOpen
            }
        }

        // Uac模式
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.GetUacModeState) {
            LogUtil.i(TAG) { "initObserver: GetUacModeState: ${state.uacMode}" }
            // Has no cmdType, so every GetUacModeState redraws the mode.
            owner.updateUacModeState(state.uacMode)
        }

        // 麦克查找
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.TxIdentifyState) {
            LogUtil.i(TAG) { "initObserver: TxIdentifyState: ${state.cmdType}, ${state.data}" }
            if (state.cmdType == 2) {
                // In a set reply only data 0 counts as success. In any other reply only data 1
                // turns identify on.
                owner.showSetResult(state.data == 0)
            } else {
                owner.updateTxIdentifyState(state.data == 1)
            }
        }

        // 是否允许对频
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.MobileRxPairState) {
            // Only set replies are handled, and any other cmdType is ignored without a log.
            if (state.cmdType == 2) {
                owner.showSetResult(state.data == 0)
            }
        }

        // 麦克数量
        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.MicQuantityState) {
            LogUtil.i(TAG) { "initObserver: MicQuantityState: ${state.cmdType}, ${state.data}" }
            if (state.cmdType == 2) {
                // Results for mic quantity go to showSwitchResult instead of showSetResult, again
                // with data 0 as success.
                owner.showSwitchResult(state.data == 0)
            } else {
                // Only data 1 turns on the four-mic, one-receiver mode.
                owner.updateFourMicOneRxState(state.data == 1)
            }
        }

        if (state is BleDeviceControlViewModel.BleDeviceControlUiState.SetResponseState) {
            // A generic reply passes its success flag on as it is.
            owner.showSetResult(state.isSuccess)
        }
    }

    companion object {
        /**
         * The tag carries the activity's name, so this collector's logs are grouped with the
         * activity's logs.
         */
        private const val TAG = "HLBleDeviceActivity_TAG"
    }

}
