/*
 * Lists the UI states for the remote control screen: device replies such as heartbeat, device
 * info, volume, dodge and tone file data, plus success flags for set commands. Each state wraps
 * the protocol entity it was built from.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.soundeffect.bean.VolumeKey
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSetRemoteEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HlToneFileStateResponse

/**
 * The nested states implement IUiState directly, so the sealed class only groups them.
 * SetVolumeChannelIntent is a single object state carrying no data. Several names match states in
 * MusicEffectUiState but are separate types, so a consumer must match the ones from this class.
 */
sealed class RemoteControlSetUiState {
    object SetVolumeChannelIntent : IUiState
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState
    class GetMusicStyleKeyInfoState(val genreKeyList: List<VolumeKey.VolumeKeyItem>) : IUiState

    class RemoteControlState(val data: HLSetRemoteEntity) : IUiState
    class SideChainStateGet(val data: HLSoundCompressEntity) : IUiState

    class ProfessionMusicStyleState(val proData: HLAudioProfessionalMusicStyleEntity) : IUiState
    class DeviceInfoState(val deviceInfo: HLSoundDeviceInfoEntity) : IUiState
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState
    class SetResponseState(val isSuccess: Boolean) : IUiState
    class DodgeGetState(val data: HLSoundCompressEntity) : IUiState
    class ToneFileState(val data: HlToneFileStateResponse) : IUiState

    class SetAudioStreamState(val isSuccess: Boolean) : IUiState
    class SetMusicStyleKeyResponseData(val isSuccess: Boolean) : IUiState


}
