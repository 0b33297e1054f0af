/*
 * Lists the user intents for the remote control screen. Objects carry no data, and classes carry
 * the device entity or device type the action needs, so a handler matches on the type and reads
 * its fields.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity

/**
 * Being sealed, every subtype is declared here, so a when over it can cover all cases.
 */
sealed interface RemoteControlSetIntent : IUiIntent {

    /**RemoteControl_Init**/
    class RemoteControlInitIntent : RemoteControlSetIntent

    /**获取音效状态**/
    object GetSoundEffectState : RemoteControlSetIntent

    /**设置流输入音量**/
    class SetStreamInVolumeIntent(val streamInVolume: HLAudioInVoiceEntity) : RemoteControlSetIntent


    /**
     * 开始心跳
     */
    object StartHeartIntent : RemoteControlSetIntent

    /**
     * 停止心跳
     */
    object StopHeartIntent : RemoteControlSetIntent

    /**
     * 获取音乐风格key信息
     */
    object GetGenreKeyIntent : RemoteControlSetIntent

    /**设置闪避（侧链压缩）**/
    class SetDodgeIntent(val sideChainVolume: HLSoundCompressEntity) : RemoteControlSetIntent

    /**获取音乐风格**/
    object GetAudioProfessionalMusicStyleIntent : RemoteControlSetIntent

    /**获取设备信息**/
    class GetDeviceInfoIntent(
        val deviceType: DeviceControlConstant.DeviceType,
    ) : RemoteControlSetIntent
}
