/*
 * Lets the user bind a saved sound preset to a device remote key for a singing or chat scenario.
 * An InitIntent stores the current preset id and key type, fetches that scenario's ordered preset
 * id list from the server (falling back to a cached copy), then collects stored preset cores and
 * emits checked list items in server order. Setting a key loads the full preset from the
 * repository, or rebuilds it from the cloud detail API when absent, maps it to novice and
 * professional form and sends it to the device. The device's reply returns through
 * handleNotification as a UI state.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.GenreItemWithState
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicStyleChangeIntent
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicStyleChangeViewModel : BaseViewModel6201<MusicStyleChangeIntent>() {

    // ==========================================================
    // 1. 状态定义
    // ==========================================================

    val presetRepository = RoomPresetRepository()
    /**
     * Remote source for the scenario preset list and for custom and official preset detail
     * requests.
     */
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()

    /**
     * Compared with each item's musicId to mark the checked row; changes only on InitIntent.
     */
    var usedMusicStyleId: String = "-1"

    /**
     * 0 selects the singing scenario and 1 the chat scenario; any other value yields an empty
     * list.
     */
    private var remoteKeyType: Int = 0
    /**
     * Ordered asset ids for the current scenario; kept unchanged when both the server fetch and
     * the cache lookup fail.
     */
    private var scenePresetIds: List<String> = emptyList()

    // ==========================================================
    // 2. Intent 处理
    // ==========================================================

    override suspend fun handleUserIntent(intent: MusicStyleChangeIntent) {
        when (intent) {
            is MusicStyleChangeIntent.InitIntent -> {
                // Both fields must be stored before loading, because loadAllMusicStyles reads
                // remoteKeyType and buildSceneItems reads usedMusicStyleId.
                usedMusicStyleId = intent.usedMusicStyleId
                remoteKeyType = intent.remoteKeyType
                LogUtil.d(TAG) { "usedMusicStyleId:${usedMusicStyleId}, remoteKeyType:$remoteKeyType" }
                loadAllMusicStyles(intent.userId)
            }

            is MusicStyleChangeIntent.SetRemoteKeyMusicStyleType ->setRemoteKey(intent.musicStyleEntity,intent.keyId)
            is MusicStyleChangeIntent.GetAlreadySetMusicStyleKeyTypeIntent -> Unit
        }
    }


    private fun setRemoteKey(selectedMusicStyle: HLMusicStyleEntity, keyId: Int) {
        // A preset without a musicId is ignored with no feedback.
        val musicId = selectedMusicStyle.info.musicId ?: return

        viewModelScope.launch {
            // If the login check fails, the empty id is used for both the local lookup and the
            // cloud rebuild.
            val userId = if (PresetSyncCoordinator.checkAndRefreshLogin()) AccountManager.getAccountId() else ""
            // The cloud request runs only when the repository returns null; both steps run on IO.
            val fullData = withContext(Dispatchers.IO) {
                presetRepository.getPresetCore(userId, musicId)
                    // 缓存缺失时从云端补拉
                    ?: fetchBackupFromCloud(selectedMusicStyle, userId)
            }
            // Reached only when neither the repository nor the cloud yields a preset.
            if (fullData == null) {
                AcToastUtils.showShortToast("no core data")
                return@launch
            }

            // musicId is non-null here after the early return; a missing name becomes an empty
            // string.
            val audioMusicEntity = HLAudioMusicEntity(
                selectedMusicStyle.info.musicId ?: "",
                selectedMusicStyle.info.musicName ?: ""
            )

            val audioNoviceAndProfessionMusicStyle = withContext(Dispatchers.IO) {
                MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(fullData)
            }

            // Bundles the key id with the preset identity and its mapped parameters as one device
            // command.
            val remoteKeyMusicStyleMapEntity = RemoteKeyMusicStyleMapEntity(
            keyId, audioMusicEntity, audioNoviceAndProfessionMusicStyle)

            LogUtil.d(TAG) {
                "remote set :${GsonUtils.toJson(audioMusicEntity)}  keyId:${keyId} "
            }

            LogUtil.d(TAG) {
                "musicStyleData  :${audioNoviceAndProfessionMusicStyle.professionalMode.musicStyleName}  musicId:${audioNoviceAndProfessionMusicStyle.professionalMode.musicStyleId} "
            }

            // The device answers with SetMusicStyleKeyResponseData, handled in handleNotification.
            sendMsgToDevice {
                obtainMessenger().setRemoteKeyMusicStyle(remoteKeyMusicStyleMapEntity)
            }
        }
    }

    /**
     * 缓存缺失时从云端 API 补拉完整参数，组装为 HLMusicStyleEntity
     */
    private suspend fun fetchBackupFromCloud(runtimeData: HLMusicStyleEntity, userId: String): HLMusicStyleEntity? {
        val assetId = runtimeData.info.musicId ?: return null
        // Selects the official or the custom detail API; the two branches fill HLMusicInfo
        // differently.
        val isOfficial = PresetRuntimeCoordinator.isOfficialMusicStyle(runtimeData)

        return if (!isOfficial) {
            // 我的预设
            val resp = musicStyleManager.getMusicCustomAssetsDetail(assetId)
            // An empty response or an unparsable preset file returns null, which the caller
            // reports as missing core data.
            val detail = resp.data ?: return null
            val entity = MusicStyleMapper.convertFileToHLMusicStyleEntity(detail.fileUrl) ?: return null
            val md5 = StrUtil.MD5(userId)
            // Custom presets record the user id and its MD5, the normalized file URL and the
            // customize type.
            val musicInfo = HLMusicInfo(
                detail.updateTime, assetId, userId, md5,
                null, null, detail.assetName, null, null, 0, null,
                PresetUrlNormalizer.normalizeForStorage(detail.fileUrl),
                null, 2, false, MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType, 0
            )
            HLMusicStyleEntity(musicInfo, entity)
        } else {
            // 官方预设
            val tabs = mutableListOf("p00026", "pfffa5", "pfff9f")
            // The fixed tab list is sent together with the asset id in the official detail
            // request.
            val req = MusicOfficialAssetsDetailRequest(tabs, assetId)
            val resp = musicStyleManager.getMusicOfficialAssetsDetail(req)
            val detail = resp.data ?: return null
            val entity = MusicStyleMapper.convertFileToHLMusicStyleEntity(detail.fileUrl) ?: return null
            // Official presets leave the owner fields empty, keep the preview image and colours,
            // and use the OTHER type.
            val musicInfo = HLMusicInfo(
                detail.updateTime, detail.assetId, "", "",
                null, null, detail.assetName, null, null, 0, detail.previewImgUrl,
                PresetUrlNormalizer.normalizeForStorage(detail.fileUrl),
                detail.previewDominantColor, detail.previewColorBrightness,
                false, MusicStyleType.MUSIC_STYLE_OTHER.musicType, 0
            )
            HLMusicStyleEntity(musicInfo, entity)
        }
    }

    // ==========================================================
    // 3. 设备通知处理
    // ==========================================================
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        // Only key-set responses are handled; all other notifications are ignored.
        when (data) {
            is ProtocolData.SetMusicStyleKeyResponseData -> {
                LogUtil.d(TAG) { "GetKeyMusicStyleData:${data.isSuc}" }
                sendUiState { GenreChangeUiState.GetMusicStyleKeyInfoState(data.isSuc) }
            }
        }
    }

    // ==========================================================
    // 4. 内部工具方法（数据加载 & UI 状态构建）
    // ==========================================================

    private fun loadAllMusicStyles(userId: String) {
        // The collect below keeps running in viewModelScope, so each repository emission rebuilds
        // and re-sends the list.
        viewModelScope.launch(Dispatchers.IO) {
            val scenario = scenarioOfRemoteKeyType(remoteKeyType)
            // A blank user or an unmapped key type emits an empty list and skips the network and
            // the repository.
            if (userId.isBlank() || scenario == null) {
                sendUiState { GenreChangeUiState.AllMusicStylesStatus(emptyList()) }
                return@launch
            }
            // Awaited before collecting, so buildSceneItems sees this scenario's ids from the
            // first emission.
            loadScenePresetIds(userId, scenario)
            presetRepository.getAllPresetCores(userId).collect { cores ->
                sendUiState { GenreChangeUiState.AllMusicStylesStatus(buildSceneItems(cores)) }
            }
        }
    }

    fun buildSceneItems(cores: List<HLMusicStyleEntity>): List<GenreItemWithState> {
        // With duplicate musicIds, the last core wins.
        val coreMap = cores.associateBy { it.info.musicId }
        // Order follows scenePresetIds, and ids with no stored core are dropped: ids [a, b, c]
        // with cores {c, a} give [a, c], with a checked when usedMusicStyleId is "a".
        return scenePresetIds
            .mapNotNull { coreMap[it] }
            .map { item ->
                GenreItemWithState(item).apply {
                    // TextUtils.equals treats a null musicId as unequal unless both sides are
                    // null.
                    checked = TextUtils.equals(item.info.musicId, usedMusicStyleId)
                }
            }
    }

    /**
     * Converts the key type into the scenario string used both in the server request and as the
     * cache key.
     */
    private fun scenarioOfRemoteKeyType(type: Int): String? = when (type) {
        REMOTE_KEY_TYPE_SING -> "singKey"
        REMOTE_KEY_TYPE_CHAT -> "chat"
        else -> null
    }

    private suspend fun loadScenePresetIds(userId: String, scenario: String) {
        try {
            val deviceIsNewStructure = Protocol6201SessionState.isNewStructure()
            // Requests only page 1 with 50 rows, so later presets in the scenario are never
            // listed.
            val page = musicStyleManager.getMyPresetStyles(
                C6201FileListRequest(1, SCENE_PRESET_PAGE_SIZE, 0, scenario, deviceIsNewStructure)
            )
            if (page.isSuccess && page.data != null) {
                val rows = page.data?.rows ?: emptyList()
                // Rows are cached before the ids are replaced, so a later failed fetch can fall
                // back to them.
                PresetSyncCoordinator.saveScenePresetRows(userId, scenario, rows)
                // Rows with null or blank asset ids are skipped.
                scenePresetIds = rows.mapNotNull { row -> row.assetId?.takeIf { it.isNotBlank() } }
            } else {
                fallbackToCachedScenePresetIds(userId, scenario)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.w(TAG) { "loadScenePresetIds failed: ${e.message}" }
            fallbackToCachedScenePresetIds(userId, scenario)
        }
    }

    private fun fallbackToCachedScenePresetIds(userId: String, scenario: String) {
        // With no cached rows, the previous ids stay in place.
        val cachedRows = PresetSyncCoordinator.getScenePresetRows(userId, scenario) ?: return
        scenePresetIds = cachedRows.mapNotNull { row ->
            row.assetId?.takeIf { it.isNotBlank() }
        }
    }

    companion object {
        /**
         * These values must match the remoteKeyType carried by InitIntent.
         */
        private const val REMOTE_KEY_TYPE_SING = 0
        private const val REMOTE_KEY_TYPE_CHAT = 1
        private const val SCENE_PRESET_PAGE_SIZE = 50
    }
}
