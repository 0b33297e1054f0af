/*
 * Holds one novice-mode sound setup: a four-node EQ/compressor/de-esser chain, plus reverb and
 * distortion settings with their min/max ranges, all as mutable data classes with Moshi-generated
 * JSON adapters. The byte deserializers in this package rebuild the nested types from
 * little-endian buffers, reading fields in the order declared here.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

/**
 * Defaults are evaluated per instance, so each new entity gets its own four chain nodes and range
 * objects rather than shared lists; enable flags are plain Ints that default to 1.
 */
@JsonClass(generateAdapter = true)
data class HLAudioNoviceMusicEntity(
    // 音轨
    var trackType: Int = DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,
    // EQ链 1-4
    var chainRange: MutableList<ChainNode> = MutableList(4) { ChainNode() },
    // 混响开关
    var reverbEnable: Int = 1,
    // 混响发送
    var reverbSendValue: Float = 0f,
    // 混响预设
    var reverbValue: Float = 0.5f,
    // 混响预设范围
    var hlNoviceReverbRange: HlNoviceReverbRange = HlNoviceReverbRange(),
    // 失真开关
    var distortionEnable: Int = 1,
    // 失真预设
    var distortionValue: Float = 0.5f,
    // 失真预设范围
    var hlNoviceDistortionRange: HlNoviceDistortionRange = HlNoviceDistortionRange()
) {

    // The default eight EQ entries and compressor range match the eight EQ blocks and the
    // compressor block that the chain node deserializer reads.
    @JsonClass(generateAdapter = true)
    data class ChainNode(
        // EQ预设
        var eqId: Int = 0,
        // EQ开关
        var eqEnable: Int = 1,
        // EQ预设值
        var eqValue: Float = 0.5f,
        // EQ曲线
        var noviceEqRange: List<EQConfigNovice> = List(8) { EQConfigNovice() },
        // 压缩预设id
        var compressId: Int = 1,
        // 压缩开关
        var compressEnable: Int = 1,
        // 压缩启停
        var compressValue1: Int = 2,
        // 压缩预设值
        var compressValue2: Float = -12f,
        // 压缩曲线
        var hlNoviceCompressRange: HlNoviceCompressRange = HlNoviceCompressRange(),
        // DeEsser开关
        var deesserEnable: Int = 1,
        // DeEsser启停
        var deesserValue: Float = 4f,
        // DeEsser增益
        var deesserGain: Float = -12f
    )

    // Its deserializer reads these as two consecutive little-endian floats, warm gain first.
    @JsonClass(generateAdapter = true)
    data class EQConfigNovice(
        var warmGain: Float = 0f,
        var lightGain: Float = 0f
    )

    // Ratio and attack default to five values each, and the deserializer fills them in that order:
    // ratio, then attack, then release.
    @JsonClass(generateAdapter = true)
    data class HlNoviceCompressRange(
        // ratio
        var ratio: MutableList<Float> = MutableList(5) { 4f },
        // attack
        var attack: MutableList<Float> = MutableList(5) { 0.1f },
        // release
        var release: Int = 0
    )

    // Four min/max pairs, all zero by default; the deserializer passes values positionally in this
    // declaration order.
    @JsonClass(generateAdapter = true)
    data class HlNoviceDistortionRange(
        // grunge2
        var gru2Min: Float = 0f,
        var gru2Max: Float = 0f,
        // grunge1
        var gru1Min: Float = 0f,
        var gru1Max: Float = 0f,
        // valve
        var valveMin: Float = 0f,
        var valveMax: Float = 0f,
        // exp
        var expMin: Float = 0f,
        var expMax: Float = 0f
    )

    // The deserializer reads every field as a 4-byte value in exactly this order, so reordering
    // fields changes how bytes are read.
    @JsonClass(generateAdapter = true)
    data class HlNoviceReverbRange(
        // roomSize
        var roommsMin: Int = 0,
        var roommsMax: Int = 0,
        // delaymsValue
        var delaymsMin: Int = 0,
        var delaymsMax: Int = 0,
        // feedbackValue
        var feedbackMin: Float = 0f,
        var feedbackMax: Float = 0f,
        // predelayValue
        var predelayMin: Int = 0,
        var predelayMax: Int = 0,
        // decayValue
        var decayMin: Float = 0f,
        var decayMax: Float = 0f,
        var diffusionMin: Float = 0f,
        var diffusionMax: Float = 0f
    )

}
