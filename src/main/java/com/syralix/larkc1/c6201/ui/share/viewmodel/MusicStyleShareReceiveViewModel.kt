package com.syralix.larkc1.c6201.ui.share.viewmodel

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveUiState.MusicStyleShareAddState
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel.PendingPresetApplyResult
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel.UiEvent
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo

/**
 * Saves a shared music style to the user's presets, then, if requested and possible, selects it
 * and applies it to the connected device.
 */
private suspend fun MusicStyleShareReceiveViewModel.saveToMyMusicStylesFlow(
  assetId: String,
  shareCode: String,
  isAddCommon: Boolean,
  scenario: String?,
  fileName: String,
  isApply: Boolean,
  fileUrl: String
) {
  LogUtil.i("PresetShareFlow") {
    "saveToMyMusicStyles start: assetId=$assetId, isAddCommon=$isAddCommon, isApply=$isApply, hasFileUrl=${fileUrl.isNotEmpty()}, scenario=$scenario"
  }
  val addToMyMusicStyleRequest = MusicStyleShareSaveMyRequest(
    assetId,
    shareCode,
    isAddCommon,
    scenario
  )
  val addToMyMusicStyleResponse = addMusicStyleShareToMy(addToMyMusicStyleRequest)
  LogUtil.i(TAG) { "handleUserIntent: SaveShareMusicStyleToMy response=${addToMyMusicStyleResponse.isSuccess()}" }
  // Prefer the new data id; fall back to a business id that differs from the shared asset id
  val savedPresetId = addToMyMusicStyleResponse.data?.dataId?.trim()?.takeIf { it.isNotEmpty() }
    ?: addToMyMusicStyleResponse.data?.businessId?.trim()?.takeIf { it.isNotEmpty() && it != assetId }
  // Falls back to the shared file name when the server returns no name or only whitespace.
  val savedPresetName =
    addToMyMusicStyleResponse.data?.businessName?.trim()?.takeIf { it.isNotEmpty() } ?: fileName
  if (addToMyMusicStyleResponse.isSuccess()) {
    LogUtil.i("PresetShareFlow") {
      "save succeeded: savedPresetId=$savedPresetId, savedPresetName=$savedPresetName"
    }
    PresetSyncCoordinator.markRecentlySavedPreset(savedPresetId)
    // A local cache failure is only logged, so the save still counts as successful and the UI
    // still receives the success state.
    runCatching {
      cacheSavedSharePresetLocally(
        presetId = savedPresetId,
        presetName = savedPresetName,
        shareUrl = fileUrl,
        response = addToMyMusicStyleResponse.data
      )
    }.onFailure { error ->
      LogUtil.w(TAG) { "cacheSavedSharePresetLocally failed after share save: ${error.message}" }
    }
    // The IO task is launched without waiting, so the success state and the events below can go
    // out before it finishes.
    runOnIo {
      saveSharedPresetIoTask(savedPresetId)
    }
    sendUiState {
      MusicStyleShareAddState(
        isSaveSuccess = true,
        data = null,
        musicStyleId = savedPresetId
      )
    }
    // Connection is read after the save completes, so either a BLE or a USB link at that point
    // allows the apply path.
    isDeviceConnected = ServiceManager.bleService().isConnected
        || ServiceManager.usbService().isConnected
    // Branch order matters: save-only requests never check the connection, and a missing preset id
    // only blocks the apply path.
    if (!isApply) {
      LogUtil.i("PresetShareFlow") { "save-only path: skip apply, dismiss" }
      emitUiEvent(UiEvent.PresetOnlySaveSucceeded)
    } else if (!isDeviceConnected) {
      LogUtil.i("PresetShareFlow") { "apply path: device not connected, dismiss" }
      emitUiEvent(UiEvent.PresetSaveSucceededNeedConnect)
    } else if (savedPresetId.isNullOrEmpty()) {
      LogUtil.w(TAG) { "save success but missing new preset id, skip apply. shareAssetId=$assetId" }
      emitUiEvent(UiEvent.PresetSaveAndApplyFinished(false, null, "保存成功但未获取到新预设ID"))
    } else {
      PresetRuntimeCoordinator.setSelectedPresetId(savedPresetId)
      PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.MY_PRESET)
      // The scenario's work mode wins; the saved preset's own work mode is looked up only when no
      // scenario was given or it maps to nothing.
      val applyWorkMode = scenario?.let { MusicStyleMapper.workModeOfScenario(it) }
        ?: resolveSavedPresetWorkMode(savedPresetId)
      if (applyWorkMode != null) {
        LogUtil.i(TAG) { "share apply: sync work mode first, workMode=$applyWorkMode" }
        obtainMessenger().setWorkMode(applyWorkMode)
      }
      // Recorded before the apply starts so the apply result can be matched to this preset and
      // work mode; the work-mode switch above is sent first so the device is in that mode when the
      // preset arrives.
      pendingPresetApplyResult = PendingPresetApplyResult(
        presetId = savedPresetId,
        workMode = applyWorkMode
      )
      LogUtil.i("PresetShareFlow") {
        "apply path: start download & dispatch, presetId=$savedPresetId, workMode=$applyWorkMode, hasFileUrl=${fileUrl.isNotEmpty()}"
      }
      applyMusicStyleToDevice(savedPresetId, savedPresetName, fileUrl)
    }
  } else {
    LogUtil.i("PresetShareFlow") {
      "save failed: code=${addToMyMusicStyleResponse.code}, msg=${addToMyMusicStyleResponse.msg}"
    }
    emitUiEvent(UiEvent.PresetSaveFailed(addToMyMusicStyleResponse.msg))
  }
}

private suspend fun createProfessionPayload(entity: HLMusicStyleEntity): HLAudioNoviceAndProfessionalMusicStyleEntity =
  MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(entity)
