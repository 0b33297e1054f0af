/*
 * Encodes the music style set command and decodes its one-byte reply. The wire layout follows
 * Protocol6201SessionState.isNewStructure(). In the new layout, a V2 entity, given directly or
 * converted from V1, has device fields merged in from the session's V2 shadow while the app's
 * eqVal is kept. In the old layout, V2 input is downgraded to legacy and V1 input is sent as it
 * is. Only the V1-to-V2 path writes the final eqVal back into the shadow; the trace helpers just
 * build log text.
 */
package com.syralix.protocol.core.sound.command.device6201

import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.sound.command.BaseSoundCmd
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.mergeDeviceFieldsFrom
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.NumberUtil
import com.syralix.util.LogUtil

/**
 * 音乐风格设置指令（0x1138）
 * 
 * 根据会话状态动态选择编码格式：
 * - 新结构：使用 HLAudioNoviceAndProfessionalMusicStyleEntityV2
 * - 旧结构：使用 HLAudioNoviceAndProfessionalMusicStyleEntity
 */
class CmdSetAudioNoviceAndProfessionalMusicStyle6201 : BaseSoundCmd() {

    override fun commandName(): String = Command6201.CMD_HL_AUDIO_MUSIC_STYLE_SET.value

    /**
     * A V2 wrapper whose value is non-null takes the first branch; any other input must be the V1
     * wrapper.
     */
    override fun encodePayload(data: IProtocolData?, extraData: Any?, config: ICommandConfig?): ByteArray {
        LogUtil.d(TAG) {
            "CMD_HL_AUDIO_MUSIC_STYLE_SET execResolveInner:-----} " +
                "masterSwVersion=${Protocol6201SessionState.currentMasterSwVersion()}, " +
                "isNewStructure=${Protocol6201SessionState.isNewStructure()}"
        }
        
        val v2FromExternal = (data as? ProtocolData.HlAudioNoviceAndProfessionalParamDataV2)?.value
        if (v2FromExternal != null) {
            if (Protocol6201SessionState.isNewStructure()) {
                // When the session holds no shadow, the app's V2 values are sent unmerged.
                val shadow = Protocol6201SessionState.obtainMusicStyleV2Shadow()
                if (shadow != null) {
                    // The device fields of the session shadow are folded into the outgoing values,
                    // while the tail fields (eqVal) keep what the app sends.
                    v2FromExternal.mergeDeviceFieldsFrom(shadow = shadow, keepAppEqVal = true)
                }
                LogUtil.i("ReverbSwitchTrace") {
                    "0x1138编码-V2直发: shadowVer='${shadow?.professionalMode?.musicStyleVersion}', " +
                            v2FromExternal.professionalMode.traceSummary()
                }
                logEntityInChunks("v2Entity direct", v2FromExternal.toString())
                return v2FromExternal.cmdSerialize()
            }
            // In the old layout, the V2 entity is downgraded with toLegacy(), and the shadow is
            // neither read nor updated.
            return v2FromExternal.toLegacy().cmdSerialize()
        }

        // Unchecked cast: if data is null or of any other wrapper type, this throws instead of
        // encoding.
        val entity = (data as ProtocolData.HlAudioNoviceAndProfessionalParamData).value
        
        return if (Protocol6201SessionState.isNewStructure()) {
            val v2 = entity.toV2()
            // Taken from the V1 entity before merging, only so the trace can show whether the app
            // sent a preset and what it held.
            val rawPreset = entity.professionalMode.eqVal

            val shadow = Protocol6201SessionState.obtainMusicStyleV2Shadow()
            if (shadow != null) {
                v2.mergeDeviceFieldsFrom(
                    shadow = shadow,
                    keepAppEqVal = true,
                )
            }

            LogUtil.i("ReverbSwitchTrace") {
                "0x1138编码-V1转V2: shadowVer='${shadow?.professionalMode?.musicStyleVersion}', " +
                        "payloadVer='${v2.professionalMode.musicStyleVersion}', " +
                        v2.professionalMode.traceSummary()
            }
            // The shadow is read again here, before its eqVal is replaced below, so the log shows
            // the old shadow sliders beside the final ones.
            LogUtil.i(TAG) {
                "[TimbreTrace] 0x1138 encode: fromPreset=${rawPreset != null}, preset=${rawPreset.eqValSliders()}, " +
                        "shadow=${Protocol6201SessionState.obtainMusicStyleV2Shadow()?.professionalMode?.eqVal.eqValSliders()}, " +
                        "final=${v2.professionalMode.eqVal.eqValSliders()}"
            }
            // Stores the outgoing eqVal in the session shadow, so later merges start from what was
            // last sent; the direct V2 branch does not do this.
            Protocol6201SessionState.updateMusicStyleV2ShadowEqVal(v2.professionalMode.eqVal)
            logEntityInChunks("v2Entity", v2.toString())
            v2.cmdSerialize()
        } else {
            logEntityInChunks("v1Entity", entity.toString())
            entity.cmdSerialize()
        }
    }
    
    /**
     * Logs long text in pieces of LOG_CHUNK_SIZE characters, each tagged with its index; for
     * example, a 4500-character string gives [0] and [1] of 2000 and [2] of 500, while an empty
     * string logs nothing.
     */
    private fun logEntityInChunks(label: String, json: String) {
        json.chunked(LOG_CHUNK_SIZE).forEachIndexed { index, chunk ->
            LogUtil.d(TAG) { "$label[$index]=$chunk" }
        }
    }

    /**
     * The reply is one status byte: the result is true only when payload[0] equals the SUCCESS
     * value, and an empty payload throws.
     */
    override fun <T> decodePayload(payload: ByteArray, context: ProtocolFrameContext<out IProtocolFrame>): T {
        LogUtil.i(TAG) { "CMD_HL_AUDIO_MUSIC_STYLE_SET parsePayload:-----} masterSwVersion=${Protocol6201SessionState.currentMasterSwVersion()}" }
        val result = NumberUtil.byteToInt(payload[0]) == DeviceControlConstant.SetResult.SUCCESS.value
        return ProtocolData.SetMusicStyleResponseData(result) as T
    }

    // Slider positions of all tracks, formatted with two decimals
    private fun HLSimpleModeEqValEntity?.eqValSliders(): String =
        this?.trackVal?.joinToString(",", "[", "]") { String.format("%.2f", it.sliderPosition) } ?: "null"

    private fun HLAudioProfessionalMusicStyleEntityV2.traceSummary(): String {
        // Gives enable/gain of the parameter at index, or "null" when the EQ, its list or that
        // index is missing.
        fun eqPoint(eq: HLSoundEQEntity?, index: Int): String =
            eq?.eqParams?.getOrNull(index)?.let { "${it.enable}/${it.gain}" } ?: "null"

        // The second entry of vocal1Eq; the summary prints its points 4, 5 and 6.
        val mic1Eq = vocal1Eq.getOrNull(1)
        return "version='$musicStyleVersion', spaceSwitch=${allSwitch.spaceSwitch}, spaceSrcSel=$spaceSrcSel" +
                ", hall(en=${datverb.ctrlEntity.enable},decay=${datverb.decay},mix=${datverb.mix})" +
                ", delay(en=${delay.ctrlEntity.enable},fb=${delay.feedback},wet=${delay.wet})" +
                ", mic1(eq456=${eqPoint(mic1Eq, 4)},${eqPoint(mic1Eq, 5)},${eqPoint(mic1Eq, 6)}" +
                ", deesser=${vocal1deesser.ctrlEntity.enable}/${vocal1deesser.threshold})"
    }

    companion object {
        private const val LOG_CHUNK_SIZE = 2000
    }
}
