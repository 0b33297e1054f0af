package com.syralix.protocol.core.sound.data

/**
 * Description:(app到固件数据 遥控器与音频效果绑定关系)
 */
class RemoteKeyMusicStyleMapEntity (
    //遥控器ID
    var remoteKeyId:Int = 0,
    //音乐动态信息
    var musicStyleInfo: HLAudioMusicEntity = HLAudioMusicEntity(),
    var musicStyleData: HLAudioNoviceAndProfessionalMusicStyleEntity = HLAudioNoviceAndProfessionalMusicStyleEntity()
)
