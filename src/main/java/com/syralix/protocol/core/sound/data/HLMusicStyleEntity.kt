/*
 * Pairs an HLMusicInfo with optional HLMusicCoreInfo in HLMusicStyleEntity, and converts style and
 * core configuration objects field by field between the legacy classes and their V2 counterparts.
 * Legacy-to-V2 conversions fill a null eqVal with a new HLSimpleModeEqValEntity, while
 * V2-to-legacy conversions pass eqVal through unchanged. As a result, a legacy object with a null
 * eqVal does not come back identical from a round trip. mergeDeviceFieldsFrom updates an existing
 * V2 professional style in place from a copy returned by the device.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use HLMusicStyleEntityJsonAdapter for this class; that
 * adapter requires info and falls back to the null default declared here for coreInfo.
 */
@JsonClass(generateAdapter = true)
data class HLMusicStyleEntity(
    var info: HLMusicInfo,
    var coreInfo: HLMusicCoreInfo? = null,
) {

    companion object {
        /**
         * Builds a new entity around the given references with no copying or checks; a null
         * audioEntity gives an entity without core configuration.
         */
        fun mergeFrom(
            localEntity: HLMusicInfo,
            audioEntity: HLMusicCoreInfo?
        ): HLMusicStyleEntity {
            return HLMusicStyleEntity(localEntity, audioEntity)
        }
    }
}


/**
 * 旧版核心配置转换为 V2 结构，eqVal 为空时使用默认值
 */
fun HLMusicCoreInfo.toV2(): HLMusicCoreInfoV2 = HLMusicCoreInfoV2(
    vocal1Track = vocal1Track,
    vocal2Track = vocal2Track,
    instTrack = instTrack,
    accTrack = accTrack,
    reverbEffector = reverbEffector,
    busEntity = busEntity,
    reverbSwitch = reverbSwitch,
    busSwitch = busSwitch,
    spaceSrcSel = spaceSrcSel,
    spacePipeLine = spacePipeLine,
    eqVal = eqVal ?: HLSimpleModeEqValEntity()
)

/**
 * 包含所有参数映射
 */
fun HLMusicCoreInfoV2.toLegacy(): HLMusicCoreInfo = HLMusicCoreInfo(
    vocal1Track = vocal1Track,
    vocal2Track = vocal2Track,
    instTrack = instTrack,
    accTrack = accTrack,
    reverbEffector = reverbEffector,
    busEntity = busEntity,
    reverbSwitch = reverbSwitch,
    busSwitch = busSwitch,
    spaceSrcSel = spaceSrcSel,
    spacePipeLine = spacePipeLine,
    eqVal = eqVal
)

/**
 * Converts only coreInfo; the same info instance is held by both the legacy and the V2 entity.
 */
fun HLMusicStyleEntity.toV2(): HLMusicStyleEntityV2 = HLMusicStyleEntityV2(
    info = info,
    coreInfo = coreInfo?.toV2()
)

/**
 * 包含所有参数的映射
 */
fun HLMusicStyleEntityV2.toLegacy(): HLMusicStyleEntity = HLMusicStyleEntity(
    info = info,
    coreInfo = coreInfo?.toLegacy()
)
/**
 * vocal1Compress, vocal2Compress and instEq are copied into new mutable lists, so editing those
 * lists on the V2 object leaves the legacy object untouched. Every other value is passed as is,
 * and the reverse toLegacy hands those three lists back without copying. allSwitch and
 * pipelineLevel go through their own conversions. musicStyleVersion is not passed, so the V2
 * object starts with whatever value its own class supplies.
 */
fun HLAudioProfessionalMusicStyleEntity.toV2(): HLAudioProfessionalMusicStyleEntityV2 =
    HLAudioProfessionalMusicStyleEntityV2(
        musicStyleId = musicStyleId,
        musicStyleName = musicStyleName,
        userIdMd5 = userIdMd5,
        language = language,
        musicOfficial = musicOfficial,
        track1Id = track1Id,
        track1Name = track1Name,
        track1Type = track1Type,
        track1Official = track1Official,
        vocal1Eq = vocal1Eq,
        vocal1MtbdCompress = vocal1MtbdCompress,
        vocal1Compress = vocal1Compress.toMutableList(),
        vocal1deesser = vocal1deesser,
        track2Id = track2Id,
        track2Name = track2Name,
        track2Type = track2Type,
        track2Official = track2Official,
        vocal2Eq = vocal2Eq,
        vocal2MtbdCompress = vocal2MtbdCompress,
        vocal2Compress = vocal2Compress.toMutableList(),
        vocal2deesser = vocal2deesser,
        track3Id = track3Id,
        track3Name = track3Name,
        track3Type = track3Type,
        track3Official = track3Official,
        instEq = instEq.toMutableList(),
        instMtbdCompress = instMtbdCompress,
        instCompress = instCompress,
        instSidedeesser = instSidedeesser,
        track4Id = track4Id,
        track4Name = track4Name,
        track4Type = track4Type,
        track4Official = track4Official,
        accSidedeesser = accSidedeesser,
        delay = delay,
        room = room,
        datverb = datverb,
        preBusEq = preBusEq,
        preBusDeesser = preBusDeesser,
        preBusCompress = preBusCompress,
        preBusSideCompress = preBusSideCompress,
        allSwitch = allSwitch.toV2(),
        spaceSrcSel = spaceSrcSel,
        busCompress = busCompress,
        busEq = busEq,
        busDistortion = busDistortion,
        busMsEq = busMsEq,
        pipelineLevel = pipelineLevel.toV2(),
        eqVal = eqVal ?: HLSimpleModeEqValEntity()
    )

/**
 * 包含所有参数的映射
 */
fun HLAudioProfessionalMusicStyleEntityV2.toLegacy(): HLAudioProfessionalMusicStyleEntity =
    HLAudioProfessionalMusicStyleEntity(
        musicStyleId = musicStyleId,
        musicStyleName = musicStyleName,
        userIdMd5 = userIdMd5,
        language = language,
        musicOfficial = musicOfficial,
        track1Id = track1Id,
        track1Name = track1Name,
        track1Type = track1Type,
        track1Official = track1Official,
        vocal1Eq = vocal1Eq,
        vocal1MtbdCompress = vocal1MtbdCompress,
        vocal1Compress = vocal1Compress,
        vocal1deesser = vocal1deesser,
        track2Id = track2Id,
        track2Name = track2Name,
        track2Type = track2Type,
        track2Official = track2Official,
        vocal2Eq = vocal2Eq,
        vocal2MtbdCompress = vocal2MtbdCompress,
        vocal2Compress = vocal2Compress,
        vocal2deesser = vocal2deesser,
        track3Id = track3Id,
        track3Name = track3Name,
        track3Type = track3Type,
        track3Official = track3Official,
        instEq = instEq,
        instMtbdCompress = instMtbdCompress,
        instCompress = instCompress,
        instSidedeesser = instSidedeesser,
        track4Id = track4Id,
        track4Name = track4Name,
        track4Type = track4Type,
        track4Official = track4Official,
        accSidedeesser = accSidedeesser,
        delay = delay,
        room = room,
        datverb = datverb,
        preBusEq = preBusEq,
        preBusDeesser = preBusDeesser,
        preBusCompress = preBusCompress,
        preBusSideCompress = preBusSideCompress,
        allSwitch = allSwitch.toLegacy(),
        spaceSrcSel = spaceSrcSel,
        busCompress = busCompress,
        busEq = busEq,
        busDistortion = busDistortion,
        busMsEq = busMsEq,
        pipelineLevel = pipelineLevel.toLegacy(),
        eqVal = eqVal
    )

/**
 * 从设备回传的数据中合并版本号和 eqVal
 */
fun HLAudioProfessionalMusicStyleEntityV2.mergeDeviceFieldsFrom(
    shadow: HLAudioProfessionalMusicStyleEntityV2,
    keepAppEqVal: Boolean = false
) {
    // Mutates the receiver: the device copy's version always replaces the version the app holds.
    musicStyleVersion = shadow.musicStyleVersion

    // 允许调用方要求保持 App 持有的 eqVal。
    if (!keepAppEqVal) {
        // With the default keepAppEqVal = false, the device's eqVal reference replaces the app's,
        // discarding any local eqVal changes.
        eqVal = shadow.eqVal
    }
}
