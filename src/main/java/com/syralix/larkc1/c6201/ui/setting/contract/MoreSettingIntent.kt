/*
 * Defines every request the more-settings screen can send as one sealed interface, so a handler
 * can match each case in an exhaustive when. Types that carry values are classes holding that
 * request's arguments, and requests with nothing to pass are singleton objects. Several settings
 * pair a Set type carrying the new value with a Get type, and most Get types are objects with no
 * payload.
 */
package com.syralix.larkc1.c6201.ui.setting.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLLEDStatusEntity
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity

/**
 * 更多设置的Intent
 */
sealed interface MoreSettingIntent : IUiIntent {

    /**
     * Carries only the wanted on or off state as isOpen, with no device reference.
     */
    class SetNotPlugAndPlayIntent(val isOpen: Boolean) : MoreSettingIntent

    /**
     * Wraps a whole HLAudioUACBitEntity rather than separate fields, so the sampling values travel
     * together.
     */
    class SetMicSamplingIntent(val sampleEntity: HLAudioUACBitEntity) : MoreSettingIntent


    /**
     * 设置情景音乐
     */
    class SetMusicStyleOpenAndClose(val openStatus: Int) : MoreSettingIntent

    /**
     * 更新音乐风格
     */
    class UpdateMusicStyleType(val value: DeviceControlConstant.MusicStyleSetType) : MoreSettingIntent

    /**
     * 获取是否有噪音门限
     */
    class UpdateMicNoiseStatus(val value: Boolean, val data: Int) : MoreSettingIntent

    /**
     * 设置独立增益的值
     */
    class SetIndependentTxGainIntent(val independentTxGain: HLIndependentTxGainEntity) :
        MoreSettingIntent

    /**
     * 设置灯光状态
     */
    class SetLedStatusIntent(val ledStatus: HLLEDStatusEntity) : MoreSettingIntent

    /**
     * 更新噪音门限
     */
    class SetAudioNoiseGateParam(val value: HlAudioNoiseGateParamSetEntity) : MoreSettingIntent

    /**
     *  获取噪音门限
     */
    class GetAudioNoiseGateParam(val value: HLSoundParamGetHandler) : MoreSettingIntent

    /**
     * 在线产品说明书
     */
    class GetProductManualInfo(val accessKey: String) : MoreSettingIntent

    /**
     * 设置新的m gain值
     */
    class SetMicGainSupIntent(
        val gainSupEntity: HLAudioUACMicGainSupEntity,
    ) : MoreSettingIntent

    /**
     * A plain flag, so true and false share this one type.
     */
    class SetUsbOutputAutoAdjustEnabled(val enabled: Boolean) : MoreSettingIntent

    /**
     * Same single-flag shape as the auto-adjust intent above.
     */
    class SetLoudnessDetectionEnabled(val enabled: Boolean) : MoreSettingIntent

    /**
     * volume is an unchecked Int, and no range is enforced here.
     */
    class SetUsbOutputInitialVolume(val volume: Int) : MoreSettingIntent

    /**
     * muted set to true asks for mute and false asks for unmute, within one type.
     */
    class SetUsbOutputMute(val muted: Boolean) : MoreSettingIntent

    /**
     * An object because the request needs no argument, so every send reuses the same instance.
     */
    object GetUsbOutputVolumeStatus : MoreSettingIntent

    /**
     * 检查升级信息
     */
    class CheckUpgradeInfo(var deviceVersionList: List<Pair<Int, HLSoundDeviceInfoEntity>>) :
        MoreSettingIntent

    /**
     * 清除耳机配对
     */
    class ClearEarphonePairIntent(val pairEventType: Int) : MoreSettingIntent

    /**
     * 清除精灵配对
     */
    object ClearRemoteCtlPairIntent : MoreSettingIntent

    /**
     * 清除麦克风配对
     */
    class ClearMicPairIntent(val micType: Int) : MoreSettingIntent


    /**
     * 获取独立增益的值
     */
    object GetIndependentTxGainIntent : MoreSettingIntent

    /**
     * 获取更多设置页面的设备信息
     */
    object GetMoreSettingsDeviceInfo : MoreSettingIntent

    /**
     * Takes no payload, unlike SetMicGainSupIntent, which carries an entity.
     */
    object GetMicGainSupIntent : MoreSettingIntent

    object Get35ConnDirectionIntent : MoreSettingIntent

    /**
     * direction is a raw Int with no range check in this type.
     */
    class Set35ConnDirectionIntent(val direction: Int) : MoreSettingIntent

    /**
     * Takes no payload, while SetLedStatusIntent carries the LED values.
     */
    object GetLedStatusIntent : MoreSettingIntent


    /**
     * Takes no payload, while UpdateMusicStyleType carries the style value.
     */
    object GetMusicStyleType : MoreSettingIntent

    object GetMusicStyleOpenAndClose : MoreSettingIntent

    /**
     * An object with no arguments, so the request carries no choice of what to reset.
     */
    object RestoreFactoryIntent : MoreSettingIntent

    /**
     * 开启一个心跳查询
     */
    object StartHeartIntent : MoreSettingIntent

    /**
     * 关闭心跳查询
     */
    object StopHeartIntent : MoreSettingIntent
}
