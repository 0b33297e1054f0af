/*
 * Reacts to UI states from the settings screen's state flow by updating views, cached fields and
 * flags on the MoreSettingActivity it was built with. Each state type has its own separate
 * if-check, and every matching branch runs in order within one emit call. Most branches call the
 * activity's update and sync methods, and one branch sends a new intent back to the activity's
 * viewModel. The collector writes values such as sample depths, gain objects and noise gate
 * settings onto the activity, and the activity's other code reads them later.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundCardEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.util.LogUtil

import kotlinx.coroutines.flow.FlowCollector

/**
 * Implements FlowCollector so the activity can pass it straight to a collect call on its state
 * flow; it holds no state of its own beyond the activity reference.
 */
internal class MoreSettingStateCollector(
    private val settingActivity: MoreSettingActivity
) : FlowCollector<IUiState> {
  override suspend fun emit(state: IUiState) {
    // Only these three operation types show the generic set-result feedback; a SetResponseState
    // with any other operationType shows nothing in this collector.
    if (state is MoreSettingUiState.SetResponseState &&
        (state.operationType == "not_plug_and_play" ||
            state.operationType == "set_sampling" ||
            state.operationType == "set_mic_gain_sup")
    ) {
      DeviceOperationFeedback.showSetResult(
          settingActivity,
          state.isSuccess
      )
    }
    if (state is MoreSettingUiState.SetResetResponseState) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver:  SetResetResponseState: ${state.isSuccess}" }
      // The analytics label is one of two fixed strings chosen by isSuccess, and it is reported
      // before the reset feedback is shown.
      C6201AnalyticsReporter.report(
          "factory_reset_result",
          if (state.isSuccess) "成功" else "失败"
      )
      DeviceOperationFeedback.showResetFactoryResult(
          settingActivity,
          state.isSuccess
      )
    }
    if (state is MoreSettingUiState.SetNoiseGateResponseState) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: SetMicSamplingState: ${state.isSuccess}" }
      // The updating flag is cleared whether the set succeeded or failed. Then the gate parameters
      // are read back from the device, and the HlAudioNoiseGateInfo branch below refreshes the
      // switch and threshold from the returned values.
      settingActivity.isNoiseGateUpdating = false
      settingActivity.viewModel.dispatch(
          MoreSettingIntent.GetAudioNoiseGateParam(
              HLSoundParamGetHandler(
                  DeviceControlConstant.AudioStreamType.TYPE_INS,
                  0
              )
          )
      )
    }
    if (state is MoreSettingUiState.Port35ConnDirectionState) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: Port35ConnDirectionState: ${state.data}" }
      // Uses the online flag from the latest heartbeat if there is one, otherwise the activity's
      // cached is35mmPortOnline. The port counts as output only when the reported direction equals
      // the OUTPUT constant's value.
      settingActivity.update35mmPortRuntimeState(
          DeviceRuntimeCoordinator.getHeartBeatData()?.conn35Online
              ?: settingActivity.is35mmPortOnline,
          state.data == DeviceControlConstant.Audio35PortDirection.OUTPUT.value
      )
      HLSoundCardEntity(state.data)
      settingActivity.update35PortDirectionView(state.data)
      // Runs after the direction views are updated, so the noise gate state is synced against the
      // new 3.5 mm direction.
      settingActivity.syncNoiseGateStateFor35mmOutput()
    }
    if (state is MoreSettingUiState.NotPlugAndPlayState) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: NotPlugAndPlayState: ${state.isOpen}" }
      settingActivity.updateExternalSwitchView(state.isOpen)
    }
    if (state is MoreSettingUiState.HeartInfoState) {
      settingActivity.updateMicGainView(state.heartInfo.mic1SamDepth)
      settingActivity.updateRXSampleView(state.heartInfo.rxSamDepth)
      // Stores the heartbeat's sample depths on sampleEntity: tx1 and tx2 take the mic1 and mic2
      // depths and rxM takes the rx depth, so later sample-depth edits start from the device's
      // current values.
      settingActivity.sampleEntity.tx1UacBit = state.heartInfo.mic1SamDepth
      settingActivity.sampleEntity.tx2UacBit = state.heartInfo.mic2SamDepth
      settingActivity.sampleEntity.rxMUacBit = state.heartInfo.rxSamDepth
      settingActivity.update35mmPortRuntimeState(
          state.heartInfo.conn35Online,
          state.heartInfo.conn35DirOut
      )
      settingActivity.syncNoiseGateStateFor35mmOutput()
      settingActivity.updateMicOnlineVisibility(state.heartInfo)
      settingActivity.setSampleDepthEvent(state.heartInfo)
      // On new firmware the old shared mic gain handler is not set up; per-mic gain is shown by
      // the IndependentTxGainState branch instead.
      if (!settingActivity.isNewFwVersion) {
        settingActivity.setMicGainEvent(state.heartInfo)
      }
      settingActivity.set35mmPortEvent(state.heartInfo)
      settingActivity.setNoiseGateEvent(state.heartInfo)
      settingActivity.setMicNoiseReduction(state.heartInfo)
    }
    if (state is MoreSettingUiState.UsbOutputAutoAdjustState) {
      settingActivity.updateUsbOutputAutoAdjustState(state)
    }
    if (state is MoreSettingUiState.StreamOutVolumeState) {
      settingActivity.updateUsbOutputVolumeView(state.data)
    }
    if (state is MoreSettingUiState.DeviceInfoState) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: DeviceInfoState: ${state.deviceInfo}" }
    }
    if (state is MoreSettingUiState.MicGainSupState) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: MicGainSupState: ${state.micGainSup.txGain}" }
      settingActivity.micGainSup = state.micGainSup
      settingActivity.updateMicGainSupView(state.micGainSup.txGain)
    }
    if (state is MoreSettingUiState.IndependentTxGainState) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: IndependentTxGainState: tx1=${state.independentTxGain.tx1Gain}, tx2=${state.independentTxGain.tx2Gain}" }
      // The gain object is stored on every call, but the seekbars, indicators and labels are only
      // moved when isNewFwVersion is true.
      settingActivity.independentTxGain = state.independentTxGain
      if (settingActivity.isNewFwVersion) {
        // Seekbar and gear positions are the raw tx gain shifted down by 19
        settingActivity.binding.seekbarMic1Gainup.setProgress(
            (state.independentTxGain.tx1Gain - 19).toFloat(),
            false
        )
        settingActivity.binding.seekbarMic2Gainup.setProgress(
            (state.independentTxGain.tx2Gain - 19).toFloat(),
            false
        )
        // Example: tx1Gain 25 gives seekbar progress 6.0 and gear 6, and the same gear goes to the
        // indicator and the version-302 label. The false argument is passed to setProgress on both
        // seekbars.
        val mic1Gear = state.independentTxGain.tx1Gain - 19
        val mic2Gear = state.independentTxGain.tx2Gain - 19
        settingActivity.mic1Indicator?.setCurrentValueRaw(mic1Gear)
        settingActivity.mic2Indicator?.setCurrentValueRaw(mic2Gear)
        settingActivity.updateGearLabel(
            settingActivity.binding.tvMic1GainsupItemMessageVersion302,
            mic1Gear
        )
        settingActivity.updateGearLabel(
            settingActivity.binding.tvMic2GainsupItemMessageVersion302,
            mic2Gear
        )
      }
    }
    if (state is MoreSettingUiState.OpenAndCloseMusicStyleStatus) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: OpenAndCloseMusicStyleStatus = ${state.musicStatus}" }
      settingActivity.isMusicStyleIsOpen = state.musicStatus
    }
    if (state is MoreSettingUiState.SetMusicStyleOpenOrCloseState) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: SetMusicStyleOpenOrCloseState success = ${state.isSuccess}" }
    }
    if (state is MoreSettingUiState.Get35PortTrackSettingAndMode) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: Get35PortTrackSetting: ${state.type}, ${state.mode}" }
      settingActivity.update35PortTrackView(state.type)
      settingActivity.updateBeginnerProfessionView(state.mode)
    }
    if (state is MoreSettingUiState.DeviceCheckUpgradeInfo) {
      LogUtil.i(
          settingActivity.TAG
      ) { "initObserver: DeviceCheckUpgradeInfo: ${state.serverVersionMap}" }
      // Compares the server version map with a snapshot of the current device info map taken at
      // this moment; the log below prints each upgradeable device as type:current->server.
      val upgradeableOtaList = FirmwareUpgradeCoordinator.buildUpgradeableOtaList(
          state.serverVersionMap,
          DeviceInfoRuntimeData.deviceInfoMap.value,
          settingActivity.TAG
      )
      LogUtil.i(
          settingActivity.TAG
      ) {
        "firmwareUpgradeEntryDecision: upgradeableSize=${upgradeableOtaList.size}, upgradeableDevices=${
          upgradeableOtaList.joinToString { bean ->
            "${bean.deviceType.name}:${bean.swVersion}->${bean.versionValue}"
          }
        }"
      }
      // The update icon on the firmware item is shown only when at least one device has an
      // upgrade, and hidden otherwise.
      settingActivity.binding.firmwareUpgradeItem.setUpdateIconVisible(
          upgradeableOtaList.isNotEmpty()
      )
    }
    if (state is MoreSettingUiState.ServerVersionFetchFailed) {
      // The toast appears at most once while hasShownServerVersionFetchFailedToast stays true;
      // later failures are only logged as warnings.
      if (!settingActivity.hasShownServerVersionFetchFailedToast) {
        settingActivity.hasShownServerVersionFetchFailedToast = true
        AcToastUtils.showShortToast(settingActivity.getString(R.string.server_version_fetch_failed))
      } else {
        LogUtil.w(
            settingActivity.TAG
        ) { "skip duplicate ServerVersionFetchFailed toast" }
      }
    }
    if (state is MoreSettingUiState.ProductManualInfoReady) {
      // The link is turned into a preview URL first, and the help page opens only if the
      // activity's network check passes.
      val previewUrl = settingActivity.buildProductManualPreviewUrl(state.linkUrl)
      settingActivity.openHelpPageIfNetworkAvailable(previewUrl)
    }
    if (state is MoreSettingUiState.ProductManualInfoFetchFailed) {
      // A null or blank message falls back to the preset_core_fetch_failed string, so the toast is
      // never empty.
      AcToastUtils.showShortToast(
          state.message?.takeIf { it.isNotBlank() }
              ?: settingActivity.getString(R.string.preset_core_fetch_failed)
      )
    }
    if (state is MoreSettingUiState.MusicStyleEffectTypeDataState) {
      val data = state.musicStyleEffectTypeEntity
      // Shares the beginner/profession view with the track-setting branch above, passing the
      // effect type's raw value.
      settingActivity.updateBeginnerProfessionView(data.type.value)
    }
    if (state is MoreSettingUiState.HlAudioNoiseGateInfo) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: HlAudioNoiseGateInfo: ${state.value}, 开关--${state.value.ctrl.enable}" }
      // The raw enable value is stored and the switch is shown as on only when it equals the OPEN
      // constant. The threshold is kept as a float, but its label is cut toward zero by toInt, so
      // -40.7 shows as "-40dB".
      settingActivity.noiseGateSwitchState = state.value.ctrl.enable
      settingActivity.isNoiseGateUpdating = false
      settingActivity.updateNoiseGateSwitchView(
          settingActivity.noiseGateSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value
      )
      settingActivity.noiseGateParam = state.value.threshold
      settingActivity.binding.viewThreshold.setValue("${state.value.threshold.toInt()}dB")
      settingActivity.syncNoiseGateStateFor35mmOutput()
    }
    if (state is MoreSettingUiState.HlMicNoiseReduction) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: HlMicNoiseReduction: ${state.enable}, ${state.data}" }
      // The boolean is stored as the OPEN or CLOSE constant value so it can be compared the same
      // way as noiseGateSwitchState. The label shows state.data as-is, and the param keeps it as a
      // float.
      settingActivity.micNoiseReductionSwitchState =
          if (state.enable) DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value else DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
      settingActivity.updateMicNoiseReductionSwitchView(
          settingActivity.micNoiseReductionSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value
      )
      settingActivity.binding.micNoiseReductionSet.setValue("${state.data}dB")
      settingActivity.micNoiseReductionParam = state.data.toFloat()
    }
    if (state is MoreSettingUiState.LoudnessDetectionState) {
      LogUtil.d(
          settingActivity.TAG
      ) { "initObserver: LoudnessDetectionState: ${state.enabled}" }
      // Only the switch view changes here; no activity field is updated for loudness detection.
      settingActivity.updateLoudnessDetectionSwitchView(state.enabled)
    }
  }
}
