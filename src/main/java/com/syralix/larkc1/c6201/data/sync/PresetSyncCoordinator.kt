/*
 * Keeps the 6201 "my presets" in the local Room store in step with the cloud, caches the channel
 * (scene) list in memory and SP, and binds or registers the sound card master device. sync()
 * starts two independent IO jobs: one refreshes the channel list, the other runs in order bind,
 * full preset sync, official style apply and custom style apply. Full syncs share fullSyncMutex
 * and lastFullSyncSuccess. Fresh saves are shielded from deletion through recentlySavedPresetIds.
 * Both apply methods share hasApplyOfficialMusicStyle, so the first one that parses a style file
 * writes the runtime backup. Results reach the UI through two SharedFlows via tryEmit.
 */
package com.syralix.larkc1.c6201.data.sync

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syralix.account.AccountManager
import com.syralix.account.utils.AcUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceRegisterRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6201.data.auth.AccountSessionGate
import com.syralix.larkc1.c6201.data.datasource.remote.HttpDeviceInfoRemoteDataSource
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetTrackMergePolicy
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 6201 预设同步协调器：频道列表缓存、“我的预设”同步、声卡主机注册与账号绑定。
 */
object PresetSyncCoordinator {
    private const val TAG = "PresetSyncCoordinator"

    /*
     * 将基础预设信息的更新事件通知给 UI。
     */
    sealed class PresetSyncEvent {
        /**
         * Emitted after a full sync that saved or deleted core preset info; it carries no data, so
         * collectors must re-read the repository.
         */
        object BasicUpdated : PresetSyncEvent()
    }

    /**
     * 同步结果事件（用于 UI loading 与提示）。
     */
    sealed class PresetSyncResult {
        object Success : PresetSyncResult()
        /**
         * errorCode is 401 when the login check fails or the account id is empty; otherwise it is
         * the code of the failed preset list response.
         */
        data class Failure(val errorCode: Int) : PresetSyncResult()
    }

    // 基础预设信息变更事件（无 replay，额外缓冲 1 个）。
    val presetSyncFlow = MutableSharedFlow<PresetSyncEvent>(extraBufferCapacity = 1)
    // 同步开始后结果由此反馈给页面层。
    val presetSyncResultFlow = MutableSharedFlow<PresetSyncResult>(extraBufferCapacity = 1)
    internal val musicStyleManage = HttpMusicStyleRemoteDataSource()
    private val deviceInfoManager = HttpDeviceInfoRemoteDataSource()
    private val presetRepository = RoomPresetRepository()

    /**
     * Set to true only after a successful, non-empty channel fetch; while it is false, every cache
     * hit in getChannelList also starts a background refresh.
     */
    internal var isChannelListUpdated = false
    /**
     * Shared by applyDeviceOfficialMusicStyle and applyDeviceCustomMusicStyle: the first to parse
     * a style file sets it and writes the runtime backup, and later calls return early until
     * resetApplyOfficialState clears it.
     */
    private var hasApplyOfficialMusicStyle = false
    /**
     * Backing store for the channelList property; it is read directly only to test for emptiness
     * in getChannelListLocal.
     */
    private val channelListCache = mutableListOf<MusicStyleChannelRows>() // 频道（场景）列表缓存：用于 UI 展示与分组
    /**
     * Held while syncMyPresetStylesFullInternal runs, so two full syncs never touch the DB at the
     * same time.
     */
    private val fullSyncMutex = Mutex()
    /**
     * Volatile because callers that lose tryLock read it without holding the mutex.
     */
    @Volatile
    private var lastFullSyncSuccess: Boolean = false
    /**
     * Maps a preset id to the millis when markRecentlySavedPreset ran; an entry goes away once the
     * id shows up on the server or its protection expires during a check.
     */
    private val recentlySavedPresetIds = ConcurrentHashMap<String, Long>() // 最近保存预设保护集合
    /**
     * 60,000 ms = 60 s of protection against deletion by a full sync.
     */
    private val RECENT_SAVE_PROTECT_MS = 60_000L                             // 1 分钟
    /**
     * Memory only: once an sn is added, later calls skip it even if its request failed, until
     * resetSoundCardMasterRegisterRequestState clears the set.
     */
    private val requestedSoundCardMasterRegisterSnSet = mutableSetOf<String>() // 本进程内说说机主机注册请求去重集合

    private const val DEVICE_REGISTER_TYPE_DEFAULT = 0
    private const val DEVICE_REGISTER_PRODUCT_MODEL_6201 = "6201"
    /**
     * SP key for the string set of sns whose registration succeeded; it survives restarts, unlike
     * the request set.
     */
    private const val KEY_SOUND_CARD_MASTER_REGISTER_SUCCESS_SN_SET = "c6201_sound_card_master_register_success_sn_set"

    /** 频道（场景）列表本地读取：优先内存缓存，否则读取 SP。 */
    fun getChannelListLocal(): List<MusicStyleChannelRows>? {
        // Any parse or read exception yields null instead of propagating.
        return try {
            // A non-empty memory cache wins and is returned as a copy through the channelList
            // getter.
            if (channelListCache.isNotEmpty()) {
                channelList
            } else {
                // The SP fallback does not fill the memory cache, so repeated calls parse the JSON
                // again.
                val json = SPUtils.getInstance("").getString(channelCacheKey())
                GsonUtils.fromJson(json, object : TypeToken<MutableList<MusicStyleChannelRows>>() {}.type)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The key embeds the current app language, so each language keeps its own cached channel list.
     */
    private fun channelCacheKey(): String =
        "6201_music_channel_${getAppLanguage()}"

    /** 频道列表内存视图：setter 全量替换；getter 返回拷贝。 */
    var channelList: MutableList<MusicStyleChannelRows>
        get() = channelListCache.toMutableList()
        set(value) {
            // The list is cleared before adding, so old rows and new rows never mix.
            channelListCache.clear()
            channelListCache.addAll(value)
        }

    /**
     * 重置“设备官方风格已应用”标记。
     */
    fun resetApplyOfficialState() {
        // After this, the next successful apply call writes the runtime backup again.
        hasApplyOfficialMusicStyle = false
    }

    /**
     * 登录态同步入口。
     * 1) 从云端刷新频道（场景）列表缓存；
     * 2) 绑定设备、全量同步“我的预设”，并应用设备当前风格。
     */
    @Synchronized
    fun sync() {
        // This refresh runs apart from the preset job below, so it may finish before or after it;
        // @Synchronized covers only the launching.
        runOnIo {
            updateMusicStyleChannelList()
        }
        // These steps run one after another; the full sync's Boolean result is ignored, and the
        // official style is tried before the custom one.
        runOnIo {
            bindDeviceToAccount()
            syncMyPresetStylesFull()
            applyDeviceOfficialMusicStyle()
            applyDeviceCustomMusicStyle()
        }
    }

    /**
     * 将 6201 设备与当前登录账号绑定（若尚未绑定则触发自动绑定）。
     *
     * 流程：
     * 1. 从 [deviceInfoRuntimeData] 找到 SOUND_CARD_MASTER 的 sn；
     * 2. 查询绑定状态；已绑定则跳过；
     * 3. 未绑定则完成绑定。
     */
    internal suspend fun bindDeviceToAccount() {
        // If the login check fails, binding is skipped with no error reported.
        if (!checkAndRefreshLogin()) return
        // Returns silently when there is no runtime device map, no SOUND_CARD_MASTER entry, or its
        // sn is null.
        val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value ?: return
        val deviceInfo =
            deviceInfoMap.values.find { it.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value }
        val sn = deviceInfo?.sn ?: return

        val response = deviceInfoManager.getDeviceBindDetailInfo(DeviceBindDetailRequest(sn))
        if (!response.isSuccess) {
            LogUtil.e(TAG) { "getDeviceBindDetailInfo Error" }
            return
        }
        val bindStatus = response.data
        // Missing bind data is treated the same as UNBOUND, so a bind is attempted.
        if (bindStatus == null || bindStatus.getStatusEnum() == DeviceControlConstant.DeviceBindStatus.UNBOUND) {
            // 未绑定：触发自动绑定
            val productModel = StringUtils.getString(DeviceCompat.getDeviceName(HlDevice.productId))
            val payloadMode = if (HlDevice.productId == Product.PRODUCT_6201_RX_MAIN) {
                ""
            } else {
                ""
            }
            // The bind result is only logged; no retry or event follows a failure.
            val bindResult = deviceInfoManager.bindDevice(
                DeviceBindRequest(sn, DEVICE_REGISTER_PRODUCT_MODEL_6201, productModel, payloadMode)
            )
            LogUtil.i(TAG) { "bindDevice state:: ${bindResult.isSuccess}" }
        } else {
            LogUtil.e(TAG) { "already bindDevice and no need" }
        }
    }

    /**
     * 重置本进程内说说机主机注册请求去重集合
     * （不会清除已持久化的“注册成功状态”）。
     */
    fun resetSoundCardMasterRegisterRequestState() {
        // The next registerSoundCardMasterIfNeeded for an sn that is not yet persisted as
        // successful will send a request again.
        requestedSoundCardMasterRegisterSnSet.clear()
    }

    /**
     * 国内环境下为说说机主机发起注册。
     * 注册成功状态持久化，已成功的 sn 不再重复注册。
     */
    suspend fun registerSoundCardMasterIfNeeded(deviceInfo: HLSoundDeviceInfoEntity) {
        // Registration happens only when Util.isChina() is true; otherwise nothing is stored or
        // requested.
        if (!Util.isChina()) return
        if (deviceInfo.deviceType != DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value) return
        // The sn is trimmed, and a null or blank sn stops here; for example " A1 " becomes "A1".
        val sn = normalizeSoundCardMasterSn(deviceInfo.sn) ?: return
        // The persisted success check comes before the in-process check, so sns that succeeded
        // earlier are skipped across restarts.
        if (isSoundCardMasterRegisterSuccess(sn)) return
        // set.add both checks and marks: a false return means this sn was already requested in
        // this process.
        if (!requestedSoundCardMasterRegisterSnSet.add(sn)) return

        // Exceptions from the request are logged, and the sn stays in the request set, so it is
        // not retried automatically.
        runCatching {
            deviceInfoManager.registerDevice(
                DeviceRegisterRequest(
                    registerType = DEVICE_REGISTER_TYPE_DEFAULT,
                    deviceSn = sn,
                    productModel = DEVICE_REGISTER_PRODUCT_MODEL_6201
                )
            )
        }.onSuccess { result ->
            LogUtil.i(TAG) { "register sound card master state:: ${result.isSuccess()} code=${result.code}" }
            // Only a successful response is persisted; a non-success code leaves the sn unsaved
            // but still marked as requested.
            if (result.isSuccess()) {
                saveSoundCardMasterRegisterSuccess(sn)
            }
        }.onFailure { throwable ->
            LogUtil.e(TAG) { "register sound card master failed: ${throwable.message}" }
        }
    }

    private fun isSoundCardMasterRegisterSuccess(deviceSn: String): Boolean {
        val sp = SPUtils.getInstance("")
        // A missing set counts as not registered.
        val successSnSet = sp.getStringSet(KEY_SOUND_CARD_MASTER_REGISTER_SUCCESS_SN_SET)
        return successSnSet?.contains(deviceSn) == true
    }

    private fun saveSoundCardMasterRegisterSuccess(deviceSn: String) {
        val sp = SPUtils.getInstance("")
        val existedSet = sp.getStringSet(KEY_SOUND_CARD_MASTER_REGISTER_SUCCESS_SN_SET)
        if (existedSet != null) {
            // Stored entries are normalized again (trimmed, blanks dropped) into a new mutable set
            // before the new sn is added and the set is written back.
            val trimmedExistedSet =
                existedSet.mapNotNull { normalizeSoundCardMasterSn(it) }.toMutableSet()
            trimmedExistedSet.add(deviceSn)
            sp.put(KEY_SOUND_CARD_MASTER_REGISTER_SUCCESS_SN_SET, trimmedExistedSet)
        } else {
            // The first success creates the stored set with just this sn.
            val newSet = linkedSetOf(deviceSn)
            sp.put(KEY_SOUND_CARD_MASTER_REGISTER_SUCCESS_SN_SET, newSet)
        }
    }

    private fun normalizeSoundCardMasterSn(deviceSn: String?): String? {
        val sn = deviceSn?.trim()
        // The trim is applied before the blank test, so whitespace-only input yields null.
        return if (sn.isNullOrBlank()) null else sn
    }

    /**
     * 供上层触发“我的预设”全量同步。
     * 若已有同步在进行，则等待其结束；之后若仍有其他同步占用则直接返回上次结果。
     * @return true 表示同步成功；false 表示登录失效或接口失败。
     */
    suspend fun syncMyPresetStylesFull(pageSize: Int = 50): Boolean {
        // Fast path: with no sync running, run one under the lock and record its result.
        if (!fullSyncMutex.isLocked) {
            return fullSyncMutex.withLock {
                val ok = syncMyPresetStylesFullInternal(pageSize)
                lastFullSyncSuccess = ok
                ok
            }
        }
        // Otherwise wait for the running sync by taking and releasing the lock at once.
        fullSyncMutex.withLock { }
        // If another waiter took the lock first, return the last recorded result instead of
        // queuing. Example: A runs while B and C wait; after A ends, one of B or C wins tryLock
        // and syncs, and the other returns lastFullSyncSuccess, which may still be A's result.
        if (!fullSyncMutex.tryLock()) return lastFullSyncSuccess
        try {
            val ok = syncMyPresetStylesFullInternal(pageSize)
            lastFullSyncSuccess = ok
            return ok
        } finally {
            fullSyncMutex.unlock()
        }
    }

    /**
     * 标记最近保存的预设 ID（进入 1 分钟保护，不会被全量同步删除）。
     */
    fun markRecentlySavedPreset(presetId: String?) {
        // A null or whitespace-only id is ignored; otherwise the trimmed id is used.
        val id = presetId?.trim().orEmpty()
        if (id.isNotEmpty()) {
            // Marking again restarts the 60 s window.
            recentlySavedPresetIds[id] = System.currentTimeMillis()
        }
    }

    private fun isRecentlySavedProtected(presetId: String): Boolean {
        val t = recentlySavedPresetIds[presetId] ?: return false
        val now = System.currentTimeMillis()
        // Expired entries are removed lazily here. Saved at t: a check at t+60,000 is still
        // protected; at t+60,001 the entry is removed and false is returned.
        if (now - t > RECENT_SAVE_PROTECT_MS) {
            recentlySavedPresetIds.remove(presetId)
            return false
        }
        return true
    }

    private suspend fun syncMyPresetStylesFullInternal(pageSize: Int): Boolean {
        // Checked without a dialog; a failure emits Failure(401) and leaves the DB untouched.
        if (!checkAndRefreshLogin(showDialog = false)) {
            presetSyncResultFlow.tryEmit(PresetSyncResult.Failure(401))
            return false
        }
        // 拉取云端“我的预设”，对比本地 DB 后：
        // - 变更/新增：保存 HLMusicStyleEntity（核心信息 + preview）
        // - 删除：从 DB 移除
        val accountId = AccountManager.getAccountId()
        if (accountId.isEmpty()) {
            presetSyncResultFlow.tryEmit(PresetSyncResult.Failure(401))
            return false
        }
        // Core info rows and rows that have preset data are separate sets: a preset can have core
        // info but no data yet.
        val localPresets = presetRepository.getAllPresetsCoreOnce(accountId)
        val localMap = localPresets.associateBy { it.info.musicId }
        val localPresetIds = presetRepository.getPresetDatas(accountId).map { it.musicId }.toSet()

        var hasChange = false
        val serverPresetIds = mutableSetOf<String>()
        val changedInfoList = mutableListOf<HLMusicInfo>()
        val changedPresetRows = mutableListOf<MusicStyleAssetsListRows>() // 需要补拉预设文件并回填 DB 的行
        var currentCloudInfo: HLMusicInfo? = null
        // Captured before the loop so the cloud info for the running preset can be picked out as
        // rows pass.
        val currentRuntimeMusicId = PresetRuntimeCoordinator.runtimeMusicStyle.info.musicId
        // Only page 1 with pageSize rows is requested, so serverPresetIds holds just these rows.
        val req = C6201FileListRequest(
            page = 1,
            size = pageSize,
            isNewStructure = Protocol6201SessionState.isNewStructure()
        )
        // One retry; if it fails again, Failure carries the second response's code, and nothing is
        // saved or deleted.
        var resp = musicStyleManage.getMyPresetStyles(req)
        if (!resp.isSuccess || resp.data == null) {
            // 失败时重试一次
            resp = musicStyleManage.getMyPresetStyles(req)
        }
        if (!resp.isSuccess || resp.data == null) {
            presetSyncResultFlow.tryEmit(PresetSyncResult.Failure(resp.code))
            return false
        }
        // Null rows become an empty list, which leaves serverPresetIds empty, so every local
        // preset outside its save protection is deleted below.
        val row = resp.data?.rows.orEmpty()

        row.forEach { item ->
            serverPresetIds.add(item.assetId)
            val local = localMap[item.assetId]
            // 从云端 item + fileUrl 组建 HLMusicInfo，与本地对比是否需更新 DB
            val info = buildPresetInfoFromRow(item, accountId, local)
            if (!currentRuntimeMusicId.isNullOrBlank() && item.assetId == currentRuntimeMusicId) {
                currentCloudInfo = info
            }
            val normalizedRemoteFileUrl = PresetUrlNormalizer.normalizeForStorage(item.fileUrl)
            val normalizedLocalFileUrl = PresetUrlNormalizer.normalizeForStorage(local?.info?.fileUrl)
            // True only when the remote URL is non-blank and differs after normalization; for
            // example a local null with remote "a/b" triggers a refetch, while a blank remote URL
            // never does.
            val shouldRefetchByFileUrl =
                !normalizedRemoteFileUrl.isNullOrBlank() && normalizedRemoteFileUrl != normalizedLocalFileUrl
            // A new preset (local == null) always counts as changed; otherwise core fields and the
            // normalized fileUrl are compared.
            val hasChangedInfo =
                local == null ||
                    local.info.serverTime != info.serverTime ||
                    local.info.musicName != info.musicName ||
                    local.info.musicDest != info.musicDest ||
                    local.info.pictureUrl != info.pictureUrl ||
                    local.info.previewDominantColor != info.previewDominantColor ||
                    local.info.previewColorBrightness != info.previewColorBrightness ||
                    local.info.sortIndex != info.sortIndex ||
                    PresetUrlNormalizer.normalizeForStorage(local.info.fileUrl) !=
                    PresetUrlNormalizer.normalizeForStorage(info.fileUrl)
            if (hasChangedInfo) {
                changedInfoList += info
                hasChange = true
            }
            // 本地缺少该预设或 fileUrl 发生变化时，补拉预设文件并回填 DB。
            if (local == null || shouldRefetchByFileUrl) {
                // A missing or changed preset is queued for a file refetch only if the remote URL
                // is usable.
                if (!normalizedRemoteFileUrl.isNullOrBlank()) {
                    changedPresetRows += item
                }
            } else if (item.assetId !in localPresetIds && !normalizedRemoteFileUrl.isNullOrBlank()) {
                // 本地只有基础 HLMusicInfo、尚无预设数据时，也补拉一次。
                changedPresetRows += item
            }
        }

        // 云端已有的预设不再需要“最近保存”保护
        serverPresetIds.forEach { recentlySavedPresetIds.remove(it) }

        // 计算本地多余预设：不在服务器列表中且不在保护期内则删除
        val deleteInfoList = mutableListOf<HLMusicInfo>()
        // Ids from the server were removed from the protection map above, so protection now
        // matters only for ids the server did not list.
        localPresets.forEach { local ->
            val id = local.info.musicId.orEmpty()
            val inServer = id in serverPresetIds
            // This check also evicts the entry when its window has passed.
            val protected = isRecentlySavedProtected(id)
            if (!inServer && !protected) {
                deleteInfoList += local.info
            }
        }

        if (changedInfoList.isNotEmpty() || deleteInfoList.isNotEmpty()) {
            hasChange = true
            // Saves and deletes go to the repository in a single call.
            presetRepository.savePresetsCoreAndDelete(changedInfoList, deleteInfoList)
        }

        if (hasChange) {
            // Emitted before preset files are refetched, so the UI can show basic info while the
            // preview data is still loading.
            presetSyncFlow.tryEmit(PresetSyncEvent.BasicUpdated)
        }
        // Read again here to put the running preset first in the refetch order.
        val currentRuntimePresetId = PresetRuntimeCoordinator.runtimeMusicStyle.info.musicId
        // 当前 runtime 预设优先回填。
        val orderedChangedPresetRows = if (currentRuntimePresetId.isNullOrEmpty()) {
            changedPresetRows
        } else {
            // partition keeps the relative order inside both groups; only the matching row moves
            // to the front.
            val (currentPageOrderList, others) = changedPresetRows.partition { presetRow ->
                presetRow.assetId == currentRuntimePresetId
            }
            currentPageOrderList + others
        }
        // 基础信息先落库，再按文件内容回填预设（preview）。
        orderedChangedPresetRows.forEach { presetRow ->
            val preset = MusicStyleMapper.convertFileToHLMusicStyleEntity(presetRow.fileUrl)
                ?: return@forEach
            // Preset data is saved first, then the stored fileUrl is updated to the normalized
            // remote URL.
            presetRepository.savePresetData(accountId, presetRow.assetId, preset)
            presetRepository.updatePresetFileUrl(
                accountId,
                presetRow.assetId,
                PresetUrlNormalizer.normalizeForStorage(presetRow.fileUrl).orEmpty()
            )
        }
        // Runs after the file refetch, so the runtime cover reflects the newest cloud info of the
        // running preset.
        refreshRuntimeTitleCoverIfNeeded(currentCloudInfo)
        presetSyncResultFlow.tryEmit(PresetSyncResult.Success)
        return true
    }

    private fun refreshRuntimeTitleCoverIfNeeded(currentCloudInfo: HLMusicInfo?) {
        val runtime = PresetRuntimeCoordinator.runtimeMusicStyle
        val runtimeMusicId = runtime.info.musicId
        // Returns unless cloud info was found and its musicId equals the current runtime musicId.
        if (currentCloudInfo == null || runtimeMusicId.isNullOrBlank() || runtimeMusicId != currentCloudInfo.musicId) {
            return
        }
        // Only info is replaced in the runtime copy; updateRuntimeCoverIfChanged decides whether
        // anything is updated.
        PresetRuntimeCoordinator.updateRuntimeCoverIfChanged(runtime.copy(info = currentCloudInfo))
    }

    private fun buildPresetInfoFromRow(
        row: MusicStyleAssetsListRows,
        accountId: String,
        local: HLMusicStyleEntity?
    ): HLMusicInfo {
        // fileUrl falls back to the local URL when the row's URL normalizes to null; brightness
        // defaults to 2; the type is always MUSIC_STYLE_CUSTOMIZE; userMd5Id is the MD5 of the
        // account id.
        return HLMusicInfo(
            musicId = row.assetId,
            musicName = row.assetName,
            musicDest = row.description ?: "",
            channelIds = local?.info?.channelIds,
            favoritesId = local?.info?.favoritesId,
            userId = accountId,
            userMd5Id = StrUtil.MD5(accountId),
            serverTime = row.updateTime,
            active = row.status,
            pictureUrl = row.previewImgUrl,
            fileUrl = PresetUrlNormalizer.normalizeForStorage(row.fileUrl)
                ?: local?.info?.fileUrl,
            previewDominantColor = row.previewDominantColor,
            previewColorBrightness = row.previewColorBrightness ?: 2,
            isFrequent = local?.info?.isFrequent ?: false,
            musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
            sortIndex = row.sort
        )
    }

    /**
     * 按 runtime（2）的 musicId 拉取官方风格详情，解析风格文件后写入 runtime 备份数据（仅首次生效）。
     */
    internal suspend fun applyDeviceOfficialMusicStyle() {
        // A null runtime musicId stops here.
        val runtime2MusicId = PresetRuntimeCoordinator.runtimeMusicStyle.info.musicId ?: return
        val chatId = "p00026";
        val singKeyId = "pfffa5";
        val instrumentalId = "pfff9f"
        // The three fixed ids are sent as a list together with the runtime musicId.
        val req = MusicOfficialAssetsDetailRequest(
            mutableListOf(chatId, singKeyId, instrumentalId),
            runtime2MusicId
        )
        val response = musicStyleManage.getMusicOfficialAssetsDetail(req)
        LogUtil.d(TAG) { "applyDeviceOfficialMusicStyle: ${response}" }
        // The request and file parsing happen before the flag check, so they run even when a style
        // was already applied.
        if (!response.isSuccess || response.data == null) return
        val data = response.data ?: return
        val preview = MusicStyleMapper.convertFileToHLMusicStyleEntity(data.fileUrl)
            ?: return
        // Checked only after a parsed file exists, so a failed request or parse leaves the flag
        // clear for the custom path.
        if (hasApplyOfficialMusicStyle) return
        hasApplyOfficialMusicStyle = true
        val hlInfo = HLMusicInfo(
            musicId = data.assetId,
            musicName = data.assetName,
            serverTime = data.updateTime,
            fileUrl = PresetUrlNormalizer.normalizeForStorage(data.fileUrl),
            musicType = MusicStyleType.MUSIC_STYLE_OTHER.musicType,
            pictureUrl = data.previewImgUrl,
            previewDominantColor = data.previewDominantColor,
            previewColorBrightness = data.previewColorBrightness
        )
        // Stored with type MUSIC_STYLE_OTHER and no user fields.
        PresetRuntimeCoordinator.setRuntimeBackUpData(HLMusicStyleEntity(hlInfo, preview))
    }

    internal suspend fun applyDeviceCustomMusicStyle() {
        val runtime2MusicState = PresetRuntimeCoordinator.runtimeMusicStyle.info
        // A null runtime musicId stops here, before the login check.
        val runtime2MusicId = runtime2MusicState.musicId ?: return
        var accountId = ""
        // If the login check fails, accountId keeps its initial value and is still used for userId
        // and its MD5.
        if (checkAndRefreshLogin()) {
            accountId = AccountManager.getAccountId()
        }
        val response = musicStyleManage.getMusicCustomAssetsDetail(runtime2MusicId)
        if (!response.isSuccess || response.data == null) return
        val data = response.data ?: return
        val preview = MusicStyleMapper.convertFileToHLMusicStyleEntity(data.fileUrl)
            ?: return
        // sync() calls this after the official apply, so it writes the backup only when the
        // official path returned early.
        if (hasApplyOfficialMusicStyle) return
        hasApplyOfficialMusicStyle = true
        // 配色优先使用当前 runtime 的结果。
        val localDominantColor = runtime2MusicState.previewDominantColor?.takeIf { it.isNotBlank() }
        val localBrightness = runtime2MusicState.previewColorBrightness
        val hlInfo = HLMusicInfo(
            musicId = runtime2MusicId,
            userId = accountId,
            userMd5Id = StrUtil.MD5(accountId),
            serverTime = data.updateTime,
            fileUrl = PresetUrlNormalizer.normalizeForStorage(data.fileUrl),
            musicName = data.assetName,
            musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
            pictureUrl = data.previewImgUrl ?: runtime2MusicState.pictureUrl,
            previewDominantColor = localDominantColor ?: data.previewDominantColor,
            previewColorBrightness = localBrightness ?: data.previewColorBrightness ?: 2
        )
        PresetRuntimeCoordinator.setRuntimeBackUpData(HLMusicStyleEntity(hlInfo, preview))
    }

    /**
     * 合并运行态与服务端音轨（规则见 [PresetTrackMergePolicy]）。
     */
    fun combineTrackVoice(
        runtimeTrack: MutableList<HLSoundTrackVoiceEntity>,
        serverTrack: MutableList<HLSoundTrackVoiceEntity>
    ): MutableList<HLSoundTrackVoiceEntity> =
        PresetTrackMergePolicy.mergeVoiceTracks(runtimeTrack, serverTrack).toMutableList()

    /**
     * Same pattern as combineTrackVoice: the policy merges the tracks and the result is turned
     * into a new mutable list.
     */
    fun combineTrackInst(
        runtimeTrack: MutableList<HLSoundTrackInstEntity>,
        serverTrack: MutableList<HLSoundTrackInstEntity>
    ): MutableList<HLSoundTrackInstEntity> =
        PresetTrackMergePolicy.mergeInstrumentTracks(runtimeTrack, serverTrack).toMutableList()

    /**
     * Accompaniment tracks are merged by PresetTrackMergePolicy, and the result is turned into a
     * new mutable list.
     */
    fun combineTrackAcc(
        runtimeTrack: MutableList<HLSoundTrackAccEntity>,
        serverTrack: MutableList<HLSoundTrackAccEntity>
    ): MutableList<HLSoundTrackAccEntity> =
        PresetTrackMergePolicy.mergeAccompanimentTracks(runtimeTrack, serverTrack).toMutableList()

    /**
     * 频道列表获取策略（优先本地缓存，必要时回退网络）：
     * 1) 先从 SP 读取缓存（若有，立即返回）；
     * 2) 若本次启动尚未刷新过（isChannelListUpdated=false）则异步刷新；
     * 3) 若无缓存，拉取网络并缓存后返回。
     */
    suspend fun getChannelList(): MutableList<MusicStyleChannelRows> {
        try {
            val sp = SPUtils.getInstance("")
            val channelJson = sp.getString(channelCacheKey())
            val channelList =
                GsonUtils.fromJson<MutableList<MusicStyleChannelRows>>(
                    channelJson,
                    object : TypeToken<MutableList<MusicStyleChannelRows>>() {}.type
                )
            // A non-empty SP cache is returned at once and copied into memory; a background
            // refresh is started while isChannelListUpdated is false.
            if (!channelList.isNullOrEmpty()) {
                if (!isChannelListUpdated) {
                    runOnIo {
                        updateMusicStyleChannelList()
                    }
                }
                this.channelList = channelList
                return channelList
            }
        } catch (e: Exception) {
            // ignore
        }
        // A missing, empty or unparsable cache falls through to the network, whose result may be
        // empty on failure.
        return updateMusicStyleChannelList()
    }

    /**
     * 调用频道（场景）列表接口并更新本地缓存，返回最新列表。
     */
    internal suspend fun updateMusicStyleChannelList(): MutableList<MusicStyleChannelRows> =
        withContext(Dispatchers.IO) {
            // Fixed request values plus the page number and size constants from MusicStyleMapper.
            val req = MusicStyleChannelListRequest("p00026", "", false, MusicStyleMapper.MUSIC_STYLE_PAGE_NUM, MusicStyleMapper.MUSIC_STYLE_PAGE_SIZE)
            val response = musicStyleManage.getMusicStyleChannelList(req)
            val rows = response.data?.rows.orEmpty().toMutableList()
            // Only a successful, non-empty result replaces the caches and sets the flag; otherwise
            // rows are returned without being cached.
            if (response.isSuccess && rows.isNotEmpty()) {
                saveChannelList(rows)
                isChannelListUpdated = true
            }
            rows
        }


    /**
     * 持久化频道列表到 SP（Gson 序列化），同时更新内存缓存。
     */
    fun saveChannelList(channelList: MutableList<MusicStyleChannelRows>) {
        try {
            // Memory is updated before the SP write, and exceptions are swallowed, so memory can
            // hold rows that SP does not.
            this.channelList = channelList
            val sp = SPUtils.getInstance("")
            sp.put(channelCacheKey(), Gson().toJson(channelList))
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 持久化某个场景下的我的预设原始列表。
     */
    fun saveScenePresetRows(
        accountId: String,
        scenario: String,
        rows: List<MusicStyleAssetsListRows>
    ) {
        // A blank account id or scenario makes this a no-op.
        if (accountId.isBlank() || scenario.isBlank()) return
        try {
            val sp = SPUtils.getInstance("")
            // The key is per account and per scenario.
            sp.put(scenePresetCacheKey(accountId, scenario), Gson().toJson(rows))
        } catch (_: Exception) {
            // ignore cache persist errors
        }
    }

    /**
     * 读取缓存的某个场景原始预设列表；无缓存或为空时返回 null。
     */
    fun getScenePresetRows(
        accountId: String,
        scenario: String
    ): List<MusicStyleAssetsListRows>? {
        if (accountId.isBlank() || scenario.isBlank()) return null
        try {
            val raw = SPUtils.getInstance("").getString(scenePresetCacheKey(accountId, scenario))
            val list: List<MusicStyleAssetsListRows>? =
                GsonUtils.fromJson(raw, object : TypeToken<MutableList<MusicStyleAssetsListRows>>() {}.type)
            // An empty list is reported as null, so callers fetch from the network again.
            if (!list.isNullOrEmpty()) {
                return list
            }
        } catch (_: Exception) {
            // ignore cache read errors
        }
        return null
    }

    private fun scenePresetCacheKey(accountId: String, scenario: String): String =
        "6201_scene_preset_rows_${accountId}_${scenario}"

    /**
     * 由 [musicId] 反查它所属的模式：
     * 依次检查三个场景的预设列表（优先本地缓存，缺失时拉取云端）。
     * 均未命中返回 null。
     */
    suspend fun resolveWorkModeOfPreset(musicId: String): Int? {
        // Blank ids, a failed login check or an empty account id all yield null without any
        // request.
        if (musicId.isBlank()) return null
        if (!checkAndRefreshLogin(false)) return null
        val accountId = AccountManager.getAccountId()
        if (accountId.isEmpty()) return null
        // Scenarios are checked in this order, and the first one whose rows contain the id decides
        // the mode.
        for (scenario in listOf(
            "chat",
            "singKey",
            "instrumental"
        )) {
            // The cache is used first; a fetch failure gives an empty list, and the loop moves on
            // to the next scenario.
            val rows = getScenePresetRows(accountId, scenario) ?: fetchSceneRows(accountId, scenario)
            if (rows.any { it.assetId == musicId }) {
                return MusicStyleMapper.workModeOfScenario(scenario)
            }
        }
        return null
    }

    private suspend fun fetchSceneRows(
        accountId: String,
        scenario: String
    ): List<MusicStyleAssetsListRows> {
        return try {
            // Only the first 50 rows of the scenario are fetched.
            val resp = musicStyleManage.getMyPresetStyles(
                C6201FileListRequest(
                    page = 1,
                    size = 50,
                    scenario = scenario,
                    isNewStructure = Protocol6201SessionState.isNewStructure()
                )
            )
            val rows = resp.data?.rows ?: emptyList()
            // Rows are cached only on success with non-null data; an empty list is cached but read
            // back as null.
            if (resp.isSuccess && resp.data != null) {
                saveScenePresetRows(accountId, scenario, rows)
            }
            rows
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops; other exceptions are
            // logged and give an empty list.
            throw e
        } catch (e: Exception) {
            LogUtil.w(TAG) { "fetchSceneRows failed: ${e.message}" }
            emptyList()
        }
    }

    /**
     * 登录态检查，委托给 [AccountSessionGate]。
     */
    suspend fun checkAndRefreshLogin(showDialog: Boolean? = null): Boolean =
        AccountSessionGate.checkAndRefreshLogin(showDialog)
}
