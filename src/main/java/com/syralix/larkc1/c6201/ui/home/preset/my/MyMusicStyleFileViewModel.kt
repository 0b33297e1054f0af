/*
 * View model for the personal music style screen. An add request first registers the asset in the
 * server's collections; on success it parses the asset file, saves the merged entity locally and
 * records the server's update time for the account. Connection events from onResume and from the
 * base class both go through handleRuntimeAwareDeviceConnectStatus, which clears the shared
 * PresetRuntimeCoordinator device cache only for the transport that the runtime data uses.
 * Protocol notifications become UI states. setProfessionMusicStyle parses a file into runtime and
 * backup data and then sends it to the device through the messenger.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.SourceType
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个人参数Activity的ViewModel
 */
class MyMusicStyleFileViewModel : BaseViewModel6201<MyMusicStyleFileIntent>() {
    companion object {
        const val TAG = "MyMusicStyleFileViewModel"
    }

    /**
     * Remote source for collection requests, reached only through addAssetsToCollections.
     */
    private val musicStyleManage = HttpMusicStyleRemoteDataSource()
    /**
     * Repository that saveMusicStyle writes the merged entity into.
     */
    private val presetRepository = RoomPresetRepository()

    /**
     * The response's isSuccess, code and msg choose among the three branches in
     * addToRemoteCommonUsedMusicStyle.
     */
    private suspend fun addAssetsToCollections(data: AssetsToCollectionsRequest): BaseResponse<AssetsToCollectionsResponse> {
        return musicStyleManage.addAssetsToCollections(data)
    }

    override suspend fun handleUserIntent(intent: MyMusicStyleFileIntent) {
        when (intent) {
            is MyMusicStyleFileIntent.AddToCommonMusicStyle -> {
                LogUtil.d(TAG) { "handleUserIntent: AddToCommonMusicStyle" }
                // A null channel makes addMusicStyleIfLogin fall back to its default code, and
                // PERSONAL replaces the OFFICIAL default source type.
                addMusicStyleIfLogin(null, intent.musicStyle, 8, SourceType.PERSONAL)
            }
        }
    }

    /**
     * Polls the service for the runtime's transport instead of waiting for an event, and sends no
     * state when runtime data is empty.
     */
    override suspend fun onResume() {
        val type = resolveRuntimeConnectType() ?: return
        val connectStatus = when (type) {
            DeviceDataType.BLE -> {
                if (ServiceManager.bleService().isConnected()) ConnectStatus.CONNECT_SUCCESS else ConnectStatus.DISCONNECT
            }

            DeviceDataType.USB -> {
                if (ServiceManager.usbService().isConnected()) ConnectStatus.CONNECT_SUCCESS else ConnectStatus.DISCONNECT
            }
        }
        // Example: runtime data exists, isBle is true and the BLE service is not connected, so
        // this gives DISCONNECT for BLE; that transport is the runtime's, so the cache is cleared.
        handleRuntimeAwareDeviceConnectStatus(connectStatus, type)
    }

    override suspend fun handleDeviceConnectStatus(connectStatus: ConnectStatus, type: DeviceDataType) {
        handleRuntimeAwareDeviceConnectStatus(connectStatus, type)
    }

    /**
     * Example: runtime data belongs to USB and a BLE disconnect arrives, so the cache stays, and
     * the UI still gets the state with affectsRuntime false.
     */
    private fun handleRuntimeAwareDeviceConnectStatus(connectStatus: ConnectStatus, type: DeviceDataType) {
        val shouldAffectRuntime = shouldAffectRuntime(type)
        LogUtil.i(TAG) {
            "handleRuntimeAwareDeviceConnectStatus: status=$connectStatus,type=$type,runtimeInitialized=${hasInitializedRuntimeData()},isBle=${ServiceManager.bleService().isBle()},affectsRuntime=$shouldAffectRuntime"
        }
        // Any status other than CONNECT_SUCCESS counts as a disconnect here.
        if (connectStatus != ConnectStatus.CONNECT_SUCCESS && shouldAffectRuntime) {
            PresetRuntimeCoordinator.clearDeviceRuntimeCache()
        }
        sendUiState { MyMusicStyleFileUiState.DeviceConnectState(connectStatus == ConnectStatus.CONNECT_SUCCESS, type, shouldAffectRuntime) }
    }

    /**
     * Runtime data counts as initialized if any of the id, name or picture URL is non-blank or
     * coreInfo is set; whitespace-only strings do not count.
     */
    private fun hasInitializedRuntimeData(): Boolean {
        val runtimeData = PresetRuntimeCoordinator.getRuntimeData_2()
        return !runtimeData.info.musicId.isNullOrBlank() ||
                !runtimeData.info.musicName.isNullOrBlank() ||
                !runtimeData.info.pictureUrl.isNullOrBlank() ||
                runtimeData.coreInfo != null
    }

    /**
     * Null means no runtime data. Otherwise the transport comes from isBle, not from which service
     * is connected.
     */
    private fun resolveRuntimeConnectType(): DeviceDataType? {
        if (!hasInitializedRuntimeData()) {
            return null
        }
        return if (ServiceManager.bleService().isBle()) DeviceDataType.BLE else DeviceDataType.USB
    }

    /**
     * Calls resolveRuntimeConnectType again, so the runtime data is read afresh on every call.
     */
    private fun shouldAffectRuntime(type: DeviceDataType): Boolean {
        return resolveRuntimeConnectType() == type
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        // Only these two notification types are handled; any other data is ignored.
        if (data is ProtocolData.SetMusicStyleResponseData) {
            LogUtil.i(TAG) { "handleNotification: SetMusicStyleResponseData isSuc=${data.isSuc}" }
            sendUiState { MyMusicStyleFileUiState.SetMusicStyleResponseState(data.isSuc) }
        } else if (data is ProtocolData.HlAudioNoviceAndProfessionalParamData) {
            // The notification has no picture URL, so it is taken from the current runtime data,
            // or an empty string when that is null.
            val pictureUrl = PresetRuntimeCoordinator.getRuntimeData_2().info.pictureUrl ?: ""
            sendUiState { MyMusicStyleFileUiState.MusicStyleIdGetState(data.value.professionalMode.musicStyleId, data.value.professionalMode.musicStyleName, pictureUrl) }
        }
    }

    /**
     * 解析[data]对应的曲风文件，设为运行时数据并下发到设备
     */
    private fun setProfessionMusicStyle(
        data: MusicStyleAssetsListRows,
        position: Int? = null,
        musicStyleData: HLMusicStyleEntity? = null, //非空时不做处理
    ) {
        viewModelScope.launch {
                // When an entity is passed in, the coroutine returns before parsing anything.
                if (musicStyleData != null) {
                    return@launch
                }
                // Parsing runs on the IO dispatcher and yields a pair of either the merged entity
                // or the error message.
                val (musicStyleEntity, errMsg) = withContext(Dispatchers.IO) {
                    when (val result = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(data.fileUrl)) {
                        is MusicStyleMapper.MusicStyleResult.Success -> {
                            LogUtil.d(TAG) { "setProfessionMusicStyle: audioMusicEntity=${result.data.vocal1Track.map { it.trackName }}" }
                            // The local row is built with no collection response and false as the
                            // last argument, then merged with the parsed audio data.
                            return@withContext HLMusicStyleEntity.mergeFrom(
                                    MusicStyleMapper.convertToHLMusicStyleLocalEntity(data, null, position, false),
                                    result.data
                            ) to null
                        }
                        is MusicStyleMapper.MusicStyleResult.Error -> {
                            LogUtil.e(TAG) { "Parse failed: code=${result.code}, msg=${result.message}" }
                            return@withContext null to result.message
                        }
                    }
                }
                //失败
                if (musicStyleEntity == null) {
                    // A parse error with a blank message sends no UI state at all.
                    if (!errMsg.isNullOrBlank()) {
                        sendUiState { MyMusicStyleFileUiState.ErrorStatus(errMsg) }
                    }
                    return@launch
                }
                //成功
                PresetRuntimeCoordinator.setRuntimeData(musicStyleEntity)
                // Runtime and backup are given the same entity before the UI and the device are
                // told.
                PresetRuntimeCoordinator.setRuntimeBackUpData(musicStyleEntity)
                // The non-null assertion throws if the merged info has no music name.
                sendUiState { MyMusicStyleFileUiState.TrialStatus(true, musicStyleEntity.info.musicName!!) }   //取info中的musicName即可
                // The device payload is built on IO from the entity already set as runtime data.
                val audioNoviceAndProfessionalMusicStyleEntity = withContext(Dispatchers.IO) { MusicStyleMapper.createAudioNoviceAndProfessionMusicStyle(musicStyleEntity) }
                obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(audioNoviceAndProfessionalMusicStyleEntity)
        }
    }

    /**
     * The save is launched, so callers return before it finishes; the result arrives only as
     * SaveStatus.
     */
    private fun saveMusicStyle(musicStyle: HLMusicStyleEntity) {
        LogUtil.i(TAG) { "saveMusicStyle: $musicStyle" }
        viewModelScope.launch {
            LogUtil.d(TAG) { "saveMusicStyle: 验证的曲风名=${musicStyle.info.musicName}" }
            val success = presetRepository.savePreset(musicStyle)
            if (success) {
                LogUtil.i(TAG) { "saveMusicStyle: 保存成功" }
                sendUiState { MyMusicStyleFileUiState.SaveStatus(true) }
            } else {
                sendUiState { MyMusicStyleFileUiState.SaveStatus(false) }
            }
        }
    }

    /**
     * Fills in the channel code and delegates; login is checked only later, when the favorites
     * timestamp is stored.
     */
    suspend fun addMusicStyleIfLogin(
        channelCode: String?,  //没有渠道时默认为p00026
        data: MusicStyleAssetsListRows,
        position: Int?,
        sourceType: SourceType = SourceType.OFFICIAL,
    ) {
        // Shadows the parameter, so the rest of the method sees a non-null code.
        val channelCode = channelCode ?: "p00026"
        addToRemoteCommonUsedMusicStyle(channelCode, data, position, sourceType)
    }

    /**
     * 将[data]添加为常用参数，并保存在本地
     */
    private suspend fun addToCommonUsedMusicStyle(data: MusicStyleAssetsListRows, assetsToCollectionData: AssetsToCollectionsResponse, position: Int) {
        LogUtil.d(TAG) { "addToCommonUsedMusicStyle: assetsId = ${data.assetId}" }
        // Parsing runs in the caller's context, with no IO switch here.
        val musicStyleEntity = when (val result = MusicStyleMapper.convertFileToHLMusicStyleAudioEntity(data.fileUrl)) {
            is MusicStyleMapper.MusicStyleResult.Success -> {
                result.data
            }
            is MusicStyleMapper.MusicStyleResult.Error -> {
                LogUtil.e(TAG) { "addToCommonUsedMusicStyle parse failed: code=${result.code}, msg=${result.message}" }
                null
            }
        }
        // A parse failure returns with no UI state, even though the server collection add has
        // already succeeded.
        if (musicStyleEntity == null) {
            return
        }
        // Unlike setProfessionMusicStyle, this passes the server response and true as the last
        // argument.
        val musicStyleLocalEntity = MusicStyleMapper.convertToHLMusicStyleLocalEntity(data, assetsToCollectionData, position, true)
        saveMusicStyle(HLMusicStyleEntity.mergeFrom(musicStyleLocalEntity, musicStyleEntity))
    }

    /**
     * 将[data]添加为常用参数，并上传到服务器
     */
    private suspend fun addToRemoteCommonUsedMusicStyle(channelCode: String?, data: MusicStyleAssetsListRows, position: Int?, sourceType: SourceType = SourceType.OFFICIAL) {
        // The request carries one channel code; an empty string stands in for null, although
        // addMusicStyleIfLogin never passes null.
        val assetsToCollectionRequestData = AssetsToCollectionsRequest(
            assetId = data.assetId,
            sourceType = sourceType.type,
            channelCodes = mutableListOf(channelCode ?: ""),
        )
        // Three outcomes: success, the duplicate code checked by isDuplicateFavorite, or any other
        // failure.
        val assetsToCollectionData = addAssetsToCollections(assetsToCollectionRequestData).let {
            if (it.isSuccess) {
                LogUtil.d(TAG) { "addToRemoteCommonUsedMusicStyle: 上传云端成功" }
                LogUtil.d(TAG) { "addToRemoteCommonUsedMusicStyle: userFavoritesId = ${it.data?.userFavoritesId}" }
                // Success with null data returns without any UI state.
                val assetsToCollectionsResponse = it.data ?: return
                // Copies the server's update time into the caller's row before that row is
                // converted and saved.
                data.updateTime = assetsToCollectionsResponse.updateTime
                // A null position becomes 0.
                addToCommonUsedMusicStyle(data, assetsToCollectionsResponse, position ?: 0)
                //更新下本地的时间戳
                val isLogin = PresetSyncCoordinator.checkAndRefreshLogin()
                val userUin = if (isLogin) AccountManager.getAccountId() else ""
                val isFavoriteUpdated = userUin.isNotEmpty()
                if (isFavoriteUpdated) {
                    // The key is per account id and holds the server's update time; it is skipped
                    // when logged out or when the id is empty.
                    SPUtils.getInstance("").put("user_fav_update_time_" + userUin, assetsToCollectionsResponse.updateTime)
                }
                return
            } else if (isDuplicateFavorite(it)) {
                // A duplicate is reported as a successful save, and a toast asks the user to
                // delete and retry.
                sendUiState { MyMusicStyleFileUiState.SaveStatus(true) }
                AcToastUtils.showShortToast(StringUtils.getString(R.string.please_delete_retry))
            } else {
                LogUtil.i(TAG) { "addToRemoteCommonUsedMusicStyle 上传云端失败: code = ${it.code},message = ${it.msg}" }
                // A null message becomes an empty string, and ErrorStatus is still sent, unlike
                // the blank check in setProfessionMusicStyle.
                val errorMsg = it.msg.orEmpty()
                sendUiState { MyMusicStyleFileUiState.ErrorStatus(errorMsg) }
            }
        }
    }

    /**
     * Only this server code counts as a duplicate favorite.
     */
    private fun isDuplicateFavorite(data: BaseResponse<*>): Boolean = data.code==5004016
}
