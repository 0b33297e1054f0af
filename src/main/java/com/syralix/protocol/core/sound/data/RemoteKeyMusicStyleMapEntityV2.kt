package com.syralix.protocol.core.sound.data

/**
 * Description:(app到固件数据 遥控器与音频效果绑定关系V2版本)
 */
class RemoteKeyMusicStyleMapEntityV2 (
    //遥控器ID
    var remoteKeyId:Int = 0,
    //音乐动态信息
    var musicStyleInfo: HLAudioMusicEntity = HLAudioMusicEntity(),
    //补充数据
    var musicStyleData: HLAudioNoviceAndProfessionalMusicStyleEntityV2 = HLAudioNoviceAndProfessionalMusicStyleEntityV2()
)
