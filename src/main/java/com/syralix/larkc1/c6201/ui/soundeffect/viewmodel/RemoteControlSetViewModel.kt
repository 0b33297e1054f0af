/*
 * Turns remote-control screen intents into device requests, and device replies into UI states for
 * that screen. RemoteControlInitIntent builds genreKeyList from the repository with placeholder
 * content and emits it. It then queries the device for remote-control parameters, tone state and
 * key music styles, and fetches the music-style category list over the network. genreKeyList is
 * the shared state: init fills it, key-music-style replies rename keys 6 and 7 in place, and
 * tone-state replies re-emit it, so a key-music-style reply that arrives before init is dropped.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.remote.RemoteControlRepository
import com.syralix.larkc1.c6201.ui.soundeffect.bean.VolumeKey
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRemoteManager
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRequestManager
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class RemoteControlSetViewModel : BaseViewModel6201<RemoteControlSetIntent>() {

    private val musicStyleManage = MusicEffectRemoteManager()

    /**
     * Keys shown on the screen, built on init; only the items at indices 6 and 7 are later edited,
     * from GetKeyMusicStyleData replies.
     */
    private var genreKeyList = mutableListOf<VolumeKey.VolumeKeyItem>()

    private var repository = RemoteControlRepository()

    /**
     * Dispatches each intent; the device calls return nothing that is used here, so results show
     * up only when a matching notification reaches handleNotification.
     */
    override suspend fun handleUserIntent(intent: RemoteControlSetIntent) {
        when (intent) {
            is RemoteControlSetIntent.StartHeartIntent -> {
                startHeartLoop()
            }

            is RemoteControlSetIntent.StopHeartIntent -> {
                stopHeartLoop()
            }

            is RemoteControlSetIntent.SetDodgeIntent -> {
                obtainMessenger().setDodgeVolume(intent.sideChainVolume)
            }

            is RemoteControlSetIntent.SetStreamInVolumeIntent -> {

                obtainMessenger().setStreamInVolume(intent.streamInVolume)
            }

            is RemoteControlSetIntent.GetDeviceInfoIntent -> {
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }

            is RemoteControlSetIntent.GetSoundEffectState -> {
                getSoundEffectState()
            }

            is RemoteControlSetIntent.GetAudioProfessionalMusicStyleIntent -> {
                obtainMessenger().getAudioProfessionalMusicStyle()
            }

            is RemoteControlSetIntent.RemoteControlInitIntent -> {

                // Every key starts with the shared "none" content text; the repository supplies
                // only its position and name.
                val remoteKeyList = repository.getRemoteKeyData()
                // The list is cleared first, so a second RemoteControlInitIntent on the same view
                // model replaces the keys instead of appending them.
                genreKeyList.clear()
                genreKeyList.addAll(remoteKeyList.map { keyData ->
                    VolumeKey.VolumeKeyItem(
                        keyData.pos,
                        StringUtils.getString(R.string.remote_key_list_content_none),
                        keyData.name
                    )
                })
                // Emitted before any device request, so the placeholder keys appear even if the
                // device never answers.
                sendUiState { RemoteControlSetUiState.GetMusicStyleKeyInfoState(genreKeyList) }

                // Device queries come first; the network category list runs in its own coroutine
                // and does not hold up this handler.
                getRemoteControlParameter()
                getSoundEffectState()
                // 加载所有Label的音乐流派
                loadAllMusicStyles()
                getCategoryList()
            }

            is RemoteControlSetIntent.GetGenreKeyIntent -> {
                // Only re-requests the key music styles; it does not rebuild genreKeyList, so the
                // reply changes nothing if init has not run.
                loadAllMusicStyles()
            }

        }
    }

    private fun loadAllMusicStyles() {

        sendMsgToDevice {
            obtainMessenger().getAppKeyMusicStyle()
        }
    }

    /**
     * Maps each device reply type to a UI state, with side effects for device info, tone state and
     * key music styles; unlisted types are ignored.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.SetResponseData -> {
                sendUiState { RemoteControlSetUiState.SetResponseState(result.isSuc) }
            }

            is ProtocolData.SetMusicStyleKeyResponseData -> {
                sendUiState { RemoteControlSetUiState.SetMusicStyleKeyResponseData(result.isSuc) }
            }

            is ProtocolData.RemoteControlData -> {
                sendUiState {
                    RemoteControlSetUiState.RemoteControlState(
                        result.remoteControlParam
                    )
                }
            }

            is ProtocolData.HlDspCompressSet -> {
                sendUiState { RemoteControlSetUiState.SideChainStateGet(result.compressData) }
            }

            is ProtocolData.GetDodgeResponseData -> {
                sendUiState { RemoteControlSetUiState.DodgeGetState(result.dodgeEntity) }

            }

            is ProtocolData.HeartBeatData -> {
                sendUiState { RemoteControlSetUiState.HeartInfoState(result.heartBeatData) }
            }

            is ProtocolData.DeviceInfoData -> {
                sendUiState {
                    // The shared device info list is updated inside the same block that builds the
                    // state.
                    DeviceRuntimeCoordinator.updateDeviceInfoList(result.deviceInfoData)
                    RemoteControlSetUiState.DeviceInfoState(result.deviceInfoData)
                }
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState { RemoteControlSetUiState.StreamInVolumeState(result.value) }
            }

            is ProtocolData.SetAudioStreamData -> {
                sendUiState { RemoteControlSetUiState.SetAudioStreamState(result.isSuc) }
            }

            is ProtocolData.HlAudioProfessionalMusicStyleData -> {
                sendUiState { RemoteControlSetUiState.ProfessionMusicStyleState(result.value) }
            }

            is ProtocolData.ToneStateResponseData -> {
                // Caches the tone file infos so a later getSoundEffectState can emit them at once,
                // then re-emits the current key list unchanged.
                SoundHelper.setToneFileInfos(result.data.toneFileInfos)
                sendUiState { RemoteControlSetUiState.GetMusicStyleKeyInfoState(genreKeyList) }

            }

            is ProtocolData.GetKeyMusicStyleData -> {
                val value = result.value
                LogUtil.d(TAG){"GetKeyMusicStyleData:$value"}
                val remoteKeyMusicStyleInfo = value.remoteKeyMusicStyleInfo
                val json = GsonUtils.toJson(remoteKeyMusicStyleInfo)

                LogUtil.d(TAG){"remoteKeyMusicStyleInfo:$json"}
                LogUtil.d(TAG){"genreKeyList:$genreKeyList"}

                // A null or empty reply returns without emitting any state, leaving the keys as
                // they were.
                if (remoteKeyMusicStyleInfo.isNullOrEmpty()) {
                    return
                }

                // Keys come only from init, so a reply that arrives before RemoteControlInitIntent
                // is dropped here.
                if (genreKeyList.isNullOrEmpty()) {
                    return
                }

                // Reply entry 0 fills key index 6 and entry 1 fills index 7; further entries are
                // ignored. With three entries and eight keys, entries 0 and 1 apply and entry 2 is
                // dropped; with seven keys only key 6 changes.
                val remoteKeyMusicStyleInfoItem1 = remoteKeyMusicStyleInfo.getOrNull(0)
                val volumeKeyItem1 = genreKeyList.getOrNull(6)
                if (remoteKeyMusicStyleInfoItem1 != null && volumeKeyItem1 != null) {
                    // The normalized music name replaces the key name; a null name, or one that
                    // normalizes to blank, keeps the current name.
                    volumeKeyItem1.name =
                        remoteKeyMusicStyleInfoItem1.musicName?.let {
                            PresetNameFormatter.normalizeBuiltInDevicePresetName(
                                it,
                            )
                        }
                            ?.takeIf { name -> name.isNotBlank() }
                            ?: volumeKeyItem1.name
                    // A null musicId clears any earlier channel id to an empty string.
                    volumeKeyItem1.channelId = remoteKeyMusicStyleInfoItem1.musicId ?: ""
                }

                val remoteKeyMusicStyleInfoItem2 = remoteKeyMusicStyleInfo.getOrNull(1)
                val volumeKeyItem2 = genreKeyList.getOrNull(7)
                if (remoteKeyMusicStyleInfoItem2 != null && volumeKeyItem2 != null) {
                    volumeKeyItem2.name =
                        remoteKeyMusicStyleInfoItem2.musicName?.let {
                            PresetNameFormatter.normalizeBuiltInDevicePresetName(it)
                        }
                            ?.takeIf { name -> name.isNotBlank() }
                            ?: volumeKeyItem2.name
                    volumeKeyItem2.channelId = remoteKeyMusicStyleInfoItem2.musicId ?: ""
                }

                // Emitted whenever both the reply and the key list are non-empty, even if neither
                // key 6 nor key 7 exists to update.
                sendUiState { RemoteControlSetUiState.GetMusicStyleKeyInfoState(genreKeyList) }
            }

            else -> {}
        }
    }

    /**
     * Shows the cached tone file infos first, then asks the device for the current tone state; the
     * cache is refreshed only when a ToneStateResponseData notification arrives.
     */
    private fun getSoundEffectState() {
        val toneFileInfos = SoundHelper.getToneFileInfos()
        sendUiState { RemoteControlSetUiState.ToneFileState(HlToneFileStateResponse(toneFileInfos)) }
        obtainMessenger().getHlAgreeToneState()
    }

    /**
     * Starts the heartbeat loop, then queries remote-control replay data, dodge volume for the
     * TYPE_ACC stream, stream-in volume and professional music style.
     */
    private fun getRemoteControlParameter() {
        startHeartLoop()
        obtainMessenger().getRemoteControlReplay()
        obtainMessenger().getDodgeVolume(
            HLSoundParamGetHandler(
                DeviceControlConstant.AudioStreamType.TYPE_ACC,
                0
            )
        )
        obtainMessenger().getStreamInVolume()
        obtainMessenger().getAudioProfessionalMusicStyle() // 获取专业音流派
    }

    /**
     * Fetches the music-style category list once, using the channel code and paging values held in
     * MusicEffectRequestManager.
     */
    private fun getCategoryList() {
        viewModelScope.launch {
            try {
                val request = MusicStyleChannelListRequest(
                    MusicEffectRequestManager.musicStyleChannelCode,
                    "",
                    false,
                    MusicEffectRequestManager.musicStylePageNum,
                    MusicEffectRequestManager.musicStylePageSize
                )
                val response = getMusicEffectCategoryList(request)
                // On an unsuccessful response nothing is cached or emitted.
                if (response.isSuccess) {
                    // Rows are cached in SoundHelper before the SetVolumeChannelIntent state is
                    // emitted.
                    SoundHelper.setCategoryList(response.data!!.rows)
                    sendUiState { RemoteControlSetUiState.SetVolumeChannelIntent }
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                // Any other failure, including the exception from a null data body, is only
                // logged.
                LogUtil.e(TAG) { "get category list failed: ${e.message}" }
            }
        }
    }

    suspend fun getMusicEffectCategoryList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> {

        return musicStyleManage.getMusicEffectChannelList(body)
    }
}
