/*
 * Sends a save request for a received shared music style preset and, on request, applies the saved
 * preset to a connected device. Results reach the UI as states and as one-shot UI events. An
 * AddShareToMyOrCommonMusicStyle intent launches saveToMyMusicStylesFlow, which calls the remote
 * data source, caches the new preset locally and then chooses its outcome. In the apply outcome it
 * stores a PendingPresetApplyResult before dispatching the style, so the later
 * SetMusicStyleResponseData notification can close that result and emit the final event. The
 * connection flag, pending apply result and cover path are fields shared by the top-level flow and
 * the notification handler.
 */
package com.syralix.larkc1.c6201.ui.share.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareDetailResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeUpdater
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveIntent
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveUiState
import com.syralix.larkc1.c6201.ui.share.contract.MusicStyleShareReceiveUiState.MusicStyleShareAddState
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel.PendingPresetApplyResult
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel.UiEvent
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Runs on the coroutine launched by saveToMyMusicStyles. After a successful save, the outcomes are
 * checked in this order: save-only when isApply is false, need-connect when neither BLE nor USB is
 * linked, a failure event when no new preset id came back, and otherwise apply. A failed response
 * only emits PresetSaveFailed with the server message.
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
  val savedPresetName =
    addToMyMusicStyleResponse.data?.businessName?.trim()?.takeIf { it.isNotEmpty() } ?: fileName
  if (addToMyMusicStyleResponse.isSuccess()) {
    LogUtil.i("PresetShareFlow") {
      "save succeeded: savedPresetId=$savedPresetId, savedPresetName=$savedPresetName"
    }
    // Runs whether or not an id was found, so it may receive null.
    PresetSyncCoordinator.markRecentlySavedPreset(savedPresetId)
    // A local caching failure is logged and swallowed, so the server save still counts as a
    // success and the UI still gets its state and event.
    runCatching {
      cacheSavedSharePresetLocally(
        savedPresetId = savedPresetId,
        displayName = savedPresetName,
        fileUrl = fileUrl,
        response = addToMyMusicStyleResponse.data
      )
    }.onFailure { error ->
      LogUtil.w(TAG) { "cacheSavedSharePresetLocally failed after share save: ${error.message}" }
    }
    runOnIo {
      syncMyPresetStylesAfterShare(savedPresetId)
    }
    // The success state is sent before the apply branch, so the UI sees isSuccess true even if the
    // device apply later fails.
    sendUiState {
      MusicStyleShareAddState(
        isSuccess = true,
        errorMsg = null,
        savedPresetId = savedPresetId
      )
    }
    // Reads the live link state of both transports instead of relying on the field, which
    // otherwise changes only on connect-status callbacks. Either link counts as connected.
    isDeviceConnected = ServiceManager.bleService().isConnected()
        || ServiceManager.usbService().isConnected()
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
      // The selection is marked as a my-preset entry before the apply starts, so it stays set even
      // if the device later reports failure.
      PresetRuntimeCoordinator.setSelectedPresetId(savedPresetId)
      PresetRuntimeCoordinator.setSelectedPresetSource(PresetSelectionSource.MY_PRESET)
      // The intent's scenario wins. Only when it is null are the three per-scenario preset lists
      // searched.
      val applyWorkMode = scenario?.let { MusicStyleMapper.workModeOfScenario(it) }
        ?: resolveSavedPresetWorkMode(savedPresetId)
      if (applyWorkMode != null) {
        LogUtil.i(TAG) { "share apply: sync work mode first, workMode=$applyWorkMode" }
        // Sent ahead of the style dispatch below, and skipped when no work mode could be resolved.
        obtainMessenger().setWorkMode(applyWorkMode)
      }
      // Must be stored before applyMusicStyleToDevice, because handleNotification only emits
      // PresetSaveAndApplyFinished when it finds this value. Without it, the reply falls back to a
      // plain SetMusicStyleResponseState. A second apply started before the reply arrives
      // overwrites this value.
      pendingPresetApplyResult = PendingPresetApplyResult(
        savedPresetId = savedPresetId,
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

/**
 * Thin suspend wrapper that hands the style entity to the mapper's novice/professional conversion.
 */
internal suspend fun createProfessionPayload(entity: HLMusicStyleEntity): HLAudioNoviceAndProfessionalMusicStyleEntity =
  MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(entity)


/**
 * Holds the state shared by the share-save flow and device notifications. UI events go through a
 * SharedFlow with no replay, so each outcome is delivered once rather than re-sent like UI state.
 */
class MusicStyleShareReceiveViewModel : BaseViewModel6201<MusicStyleShareReceiveIntent>() {

    // One-shot outcomes for the share screen. PresetSaveAndApplyFinished carries the preset id
    // even when the apply failed.
    sealed class UiEvent {
        object PresetOnlySaveSucceeded : UiEvent()
        object PresetSaveSucceededNeedConnect : UiEvent()
        object DismissShareDisplay : UiEvent()
        class PresetSaveAndApplyFinished(
            val isSuccess: Boolean,
            val savedPresetId: String?,
            val message: String?
        ) : UiEvent()
        class PresetSaveFailed(val message: String?) : UiEvent()
        class ShowToast(val message: String) : UiEvent()
    }

    companion object {
        const val TAG = "MusicStyleShareReceiveViewModel"
    }
    // Set by bind. Because it is lateinit, reading it before bind runs throws.
    internal lateinit var appContext: Context
    // Refreshed both by connect-status callbacks and by the save flow's direct transport check.
    internal var isDeviceConnected: Boolean = false
    // Filled by bindPreloadedShareDetail and written into the locally cached preset. It stays null
    // if no detail was bound first.
    private var latestShareCoverPath: String? = null
    // Non-null only between an apply dispatch and either the device reply or
    // emitPendingPresetApplyFailed. Both of those clear it before emitting.
    internal var pendingPresetApplyResult: PendingPresetApplyResult? = null

    internal val musicStyleManage: HttpMusicStyleRemoteDataSource

    fun bind(context: Context) {
        // Keeps the application context, so the view model does not hold a reference to an
        // Activity.
        appContext = context.applicationContext
    }

    internal suspend fun addMusicStyleShareToMy(body: MusicStyleShareSaveMyRequest):
        BaseResponse<UploadFile6201Response> =
        musicStyleManage.addMusicStyleShareToMyCollection(body)

    private suspend fun getMusicCustomAssetsDetail(
        musicStyleId: String
    ): BaseResponse<MusicStyleAssetsDetailResponse> =
        musicStyleManage.getMusicCustomAssetsDetail(id = musicStyleId)

    private val presetRuntimeUpdater = PresetRuntimeUpdater(RoomPresetRepository())

    // No replay and eight buffered slots. Events emitted while no collector is subscribed are
    // dropped. With a slow subscriber, tryEmit returns false once the buffer is full.
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 8
    )
    val uiEvent = _uiEvent.asSharedFlow()

    init {
        musicStyleManage = HttpMusicStyleRemoteDataSource()
    }

    fun bindPreloadedShareDetail(detail: MusicStyleShareDetailResponse) {
        latestShareCoverPath = detail.coverPath
    }

    override suspend fun handleUserIntent(intent: MusicStyleShareReceiveIntent) {
        when (intent) {
            //是否连接设备
            is MusicStyleShareReceiveIntent.AddListener -> {

                addDeviceConnectListener()
                //设置set json的回调
                setupDeviceNotifyCallback()
            }

            is MusicStyleShareReceiveIntent.AddShareToMyOrCommonMusicStyle -> {
                LogUtil.i(TAG) {
                    "handleUserIntent: AddShareToCommonMusicStyle assetId=${intent.assetId},shareCode=${intent.shareCode}"
                }
                saveToMyMusicStyles(
                    intent.assetId,
                    intent.shareCode,
                    intent.fileName,
                    intent.fileUrl,
                    intent.isAddCommon,
                    intent.isApply,
                    intent.scenario
                )
            }
            is MusicStyleShareReceiveIntent.AddSharedRecordingToCloud -> {
                saveSharedRecordingToCloud(
                    assetId = intent.assetId,
                    shareCode = intent.shareCode,
                    fileName = intent.fileName
                )
            }

        }
    }


    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        LogUtil.i(TAG) { "handleDeviceConnectStatus: status=${status},type=${type}" }
        // Any status other than CONNECT_SUCCESS counts as disconnected, including intermediate
        // ones.
        isDeviceConnected = status == ConnectStatus.CONNECT_SUCCESS
        sendUiState { MusicStyleShareReceiveUiState.DeviceConnectState(isDeviceConnected) }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {


            is ProtocolData.SetMusicStyleResponseData -> {
                //设置音乐风格的通知回来了
                LogUtil.i(TAG) {
                    "handleNotification: SetMusicStyleResponseData isSuc=${data.isSuc}"
                }
                // Takes a snapshot and clears the field before emitting. A duplicate reply then
                // falls into the plain state branch instead of finishing the same apply twice.
                val pendingResult = pendingPresetApplyResult
                if (pendingResult != null) {
                    // 分享保存并应用：设备回包后结束待处理的应用结果
                    pendingPresetApplyResult = null
                    if (data.isSuc) {
                        val workMode = pendingResult.workMode
                        if (workMode != null) {
                            // The scene switch happens only when the device reports success and a
                            // work mode was resolved.
                            PresetRuntimeCoordinator.requestLibraryPresetSceneSwitch(workMode)
                        }
                        emitUiEvent(
                            UiEvent.PresetSaveAndApplyFinished(
                                isSuccess = true,
                                savedPresetId = pendingResult.savedPresetId,
                                message = null
                            )
                        )
                    } else {
                        emitUiEvent(
                            UiEvent.PresetSaveAndApplyFinished(
                                isSuccess = false,
                                savedPresetId = pendingResult.savedPresetId,
                                message = null
                            )
                        )
                    }
                } else {
                    // Replies that are not tied to a share apply are reported as UI state only.
                    sendUiState {
                        MusicStyleShareReceiveUiState.SetMusicStyleResponseState(data.isSuc)
                    }
                }
            }

            is ProtocolData.HlAudioNoviceAndProfessionalParamData -> {
                //获取到专业模式信息
                sendUiState {
                    // Forwards the professional-mode style id from the device reply as-is.
                    MusicStyleShareReceiveUiState.MusicStyleIdGetState(
                        data.value.professionalMode.musicStyleId
                    )
                }
            }
        }
    }

    // Wraps the suspend applyProfessionMusicStyle in viewModelScope so non-suspend callers can
    // start it. The launched job is not returned.
    private fun setProfessionMusicStyle(
        data: MusicStyleAssetsListRows,
        position: Int? = null,
        musicStyleData: HLMusicStyleEntity? = null,
        shouldOpenMusicStyle: Boolean = false,
    ) {
        viewModelScope.launch {
            applyProfessionMusicStyle(
                musicStyleData,
                data,
                position,
                shouldOpenMusicStyle
            )
        }
    }

    // Returns the launched Job. The work is cancelled together with the view model scope.
    private fun saveToMyMusicStyles(
        assetId: String, shareCode: String,
        fileName: String, fileUrl: String, isAddCommon: Boolean,
        isApply: Boolean,
        scenario: String? = null,
    ) = viewModelScope.launch {
        saveToMyMusicStylesFlow(
            assetId,
            shareCode,
            isAddCommon,
            scenario,
            fileName,
            isApply,
            fileUrl,
        )
    }

    // Launches in viewModelScope and delegates to the two-argument saveSharedRecordingToCloud,
    // passing only assetId and shareCode.
    private fun saveSharedRecordingToCloud(
        assetId: String,
        shareCode: String,
        fileName: String,
    ) = viewModelScope.launch {
        saveSharedRecordingToCloud(
            assetId = assetId,
            shareCode = shareCode,
        )
    }

    /**
     * 把分享保存得到的新预设写入本地预设快照。
     *
     * savedPresetId 或当前账号 id 为空时跳过。
     */
    internal suspend fun cacheSavedSharePresetLocally(
        savedPresetId: String?,
        displayName: String?,
        fileUrl: String?,
        response: UploadFile6201Response?
    ) {
        // Blank or whitespace-only ids such as "  " are treated like null and stop the caching.
        val presetId = savedPresetId?.trim()?.toString()?.takeIf { it.isNotEmpty() } ?: run {
            LogUtil.w(TAG) { "cacheSavedSharePresetLocally skipped: savedPresetId is blank" }
            return
        }
        val accountId = AccountManager.getAccountId().trim().toString()
        if (accountId.isEmpty()) {
            LogUtil.w(TAG) { "cacheSavedSharePresetLocally skipped: accountId is blank" }
            return
        }
        // Prefers the server's update time and falls back to the current epoch milliseconds.
        val updateTime = response?.updateTime ?: System.currentTimeMillis()
        val musicInfo = HLMusicInfo(
            updateTime,
            presetId,
            accountId,
            "",
            null,
            null,
            displayName,
            "",
            1,
            0,
            latestShareCoverPath,
            fileUrl,
            null,
            2,
            false,
            MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
            0
        )
        val entity = HLMusicStyleEntity(musicInfo, null)
        // The preset row is built entirely from local values, so it exists before the later remote
        // sync.
        presetRuntimeUpdater.savePreset(entity, true)
    }

    /**
     * 在各场景的预设列表中查找 savedPresetId 所属的场景，并换算成工作模式。
     */
    internal suspend fun resolveSavedPresetWorkMode(savedPresetId: String?): Int? {
        // All three lookups run concurrently, but results are awaited in list order, so the first
        // matching scenario wins. For example, a preset listed under both "chat" and
        // "instrumental" resolves to "chat". A lookup that returns null is skipped, and no match
        // gives a null work mode.
        val scenario = coroutineScope {
            listOf("singKey", "chat", "instrumental")
                .map { scenario -> async { resolveSavedPresetScenario(scenario) } }
                .mapNotNull { deferred ->
                    deferred.await()?.let { (resolvedScenario, rows) ->
                        resolvedScenario.takeIf { rows.any { it.assetId == savedPresetId } }
                    }
                }
                .firstOrNull()
        }
        val workMode = scenario?.let { MusicStyleMapper.workModeOfScenario(it) }
        LogUtil.i(TAG) { "share apply: resolve scenario=$scenario, workMode=$workMode, presetId=$savedPresetId" }
        return workMode
    }

    // Builds a minimal asset row that holds only the id, name and file URL, with zero or empty
    // values elsewhere. It then applies the row with position 8 and shouldOpenMusicStyle set.
    internal fun applyMusicStyleToDevice(assetId: String, fileName: String, fileUrl: String) {
        setProfessionMusicStyle(
            MusicStyleAssetsListRows(
                assetId,
                fileName,
                0,
                fileUrl,
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                0L,
                mutableListOf("")
            ),
            8,
            shouldOpenMusicStyle = true
        )
    }

    internal fun emitUiEvent(event: UiEvent) {
        // The boolean result of tryEmit is not checked, so an event that cannot be buffered is not
        // reported anywhere.
        _uiEvent.tryEmit(event)
    }

    // Does nothing when no apply is pending. Otherwise it clears the pending apply and reports
    // failure with the given message.
    internal fun emitPendingPresetApplyFailed(message: String?) {
        val pendingResult = pendingPresetApplyResult ?: return
        pendingPresetApplyResult = null
        emitUiEvent(
            UiEvent.PresetSaveAndApplyFinished(
                isSuccess = false,
                savedPresetId = pendingResult.savedPresetId,
                message = message
            )
        )
    }

    // A null workMode means no scene switch is requested after a successful device reply.
    internal data class PendingPresetApplyResult(
        val savedPresetId: String?,
        val workMode: Int? = null
    )

}
