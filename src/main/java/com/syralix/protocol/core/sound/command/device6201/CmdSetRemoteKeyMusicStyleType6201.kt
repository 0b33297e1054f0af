/*
 * Builds the request that assigns a music style to a remote-control key, and turns the device's
 * reply into a success flag. encodePayload picks the byte layout from Protocol6201SessionState at
 * the moment it runs. With the new structure, it copies the key id and style info into a
 * RemoteKeyMusicStyleMapEntityV2, converts the style data with toV2, overlays fields from the
 * session's V2 shadow when there is one, and serializes the result. Otherwise it serializes the
 * incoming entity unchanged. decodePayload reads only the first reply byte.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.RemoteKeyMusicStyleMapEntityV2
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.mergeDeviceFieldsFrom
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 功能：6201 遥控按键对应伴奏类型(可以通过APP同步下发) 0x113C
 */
internal class CmdSetRemoteKeyMusicStyleType6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP.value

    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        // data must be a HLAudioRemoteMusicStyleTypeEntity; null or any other type fails this cast
        // with an exception before anything is logged.
        val musicStyleTypeEntity = (data as ProtocolData.HLAudioRemoteMusicStyleTypeEntity).musicStyleTypeEntity
        LogUtil.d(TAG) {
            "CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP encodePayload: " +
                "masterSwVersion=${Protocol6201SessionState.currentMasterSwVersion()}, " +
                "isNewStructure=${Protocol6201SessionState.isNewStructure()}"
        }
        // The same input yields different bytes depending on the session state, so that state must
        // match the connected device before this runs.
        return if (Protocol6201SessionState.isNewStructure()) {
            val entityV2 = RemoteKeyMusicStyleMapEntityV2(
                remoteKeyId = musicStyleTypeEntity.remoteKeyId,
                musicStyleInfo = musicStyleTypeEntity.musicStyleInfo,
                musicStyleData = musicStyleTypeEntity.musicStyleData.toV2()
            )
            // When there is no shadow, the merge is skipped and the payload carries only what toV2
            // produced from the app's data.
            val deviceData = Protocol6201SessionState.obtainMusicStyleV2Shadow()
            if (deviceData != null) {
                // 用设备当前的字段状态（含全局字段）回填 V1 转 V2 后的数据
                entityV2.musicStyleData.mergeDeviceFieldsFrom(
                    shadow = deviceData
                )
            }
            LogUtil.i(TAG) {
                "0x113c编码-V1转V2: keyId=${entityV2.remoteKeyId}, " +
                    "shadowVer='${deviceData?.professionalMode?.musicStyleVersion}', " +
                    "payloadVer='${entityV2.musicStyleData.professionalMode.musicStyleVersion}', " +
                    "presetId='${entityV2.musicStyleData.professionalMode.musicStyleId}'"
            }
            entityV2.cmdSerialize()
        } else {
            musicStyleTypeEntity.cmdSerialize()
        }
    }

    override fun <T> decodePayload(
        payload: ByteArray,
        context: ProtocolFrameContext<out IProtocolFrame>
    ): T {
        // Index 0 must exist, so an empty payload throws. Any value other than SUCCESS, including
        // unknown codes, counts as failure.
        val isSuccess = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        LogUtil.d("MusicStyleChangeActivity") {
            "CMD_HL_AUDIO_REMOTE_KEY_MUSIC_STYLE_TYPE_MAP parsePayload: isSuccess: $isSuccess"
        }
        @Suppress("UNCHECKED_CAST")
        return ProtocolData.SetMusicStyleKeyResponseData(isSuccess) as T
    }
}
