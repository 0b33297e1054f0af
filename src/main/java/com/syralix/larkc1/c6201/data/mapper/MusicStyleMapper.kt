package com.syralix.larkc1.c6201.data.mapper

import com.blankj.utilcode.util.StringUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.util.StrUtil
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.data.HLSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbSwitchEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HlMusicStyleHeadEntity
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 音乐风格请求管理器
 * 提供音乐风格相关的业务逻辑处理方法，包括数据转换、文件解析等功能
 */
object MusicStyleMapper {
    private const val TAG = "MusicStyleRequestManage"

    // 工作模式常量
    const val WORK_MODE_VOICE_CHAT = 0   // 语音对话
    const val WORK_MODE_SINGING = 1      // 唱歌
    const val WORK_MODE_INSTRUMENT = 2   // 乐器

    // 音乐风格频道代码与频道 key
    const val MUSIC_STYLE_CHANNEL_CODE = "p00026"
    const val RECOMMENDED_CHANNEL_CODE = "pfff9f"
    const val GUIDE_CHANNEL_CODE = "pfffa5"
    const val SCENE_PRESET_CHANNEL_CODE = "pfffaa"
    const val PRESET_LIBRARY_V2_CHANNEL_CODE = "pfffa9" // 预设库V2频道代码
    const val KARAOKE_CHANNEL_KEY = "entertainment"
    const val VOICE_CHAT_CHANNEL_KEY = "chat"
    const val INSTRUMENT_CREATION_CHANNEL_KEY = "instrument"

    // 请求参数常量
    const val MUSIC_STYLE_PAGE_SIZE = 100
    const val MUSIC_STYLE_PAGE_SIZE_12 = 12
    const val MUSIC_STYLE_PAGE_NUM = 1

    // 工作模式到场景值的映射
    const val VOICE_CHAT_SCENARIO = "chat"
    const val KARAOKE_SCENARIO = "singKey"
    const val INSTRUMENT_CREATION_SCENARIO = "instrumental"

    // 工作模式相关辅助方法
    fun workModeOfScenario(scenario: String?): Int? = when (scenario) {
        // Maps a scenario string to a work mode with an exact, case-sensitive match; null or any
        // other value gives null, e.g. "singKey" gives 1 but "singkey" gives null.
        VOICE_CHAT_SCENARIO -> WORK_MODE_VOICE_CHAT
        KARAOKE_SCENARIO -> WORK_MODE_SINGING
        INSTRUMENT_CREATION_SCENARIO -> WORK_MODE_INSTRUMENT
        else -> null
    }

    /**
     * Exact, case-sensitive lookup of a channel key; unknown keys give an empty string, unlike the
     * nullable result of scenarioOfPresetLibraryChannelKey.
     */
    fun scenarioOfChannelKey(channelKey: String): String = when (channelKey) {
        KARAOKE_CHANNEL_KEY -> KARAOKE_SCENARIO
        VOICE_CHAT_CHANNEL_KEY -> VOICE_CHAT_SCENARIO
        INSTRUMENT_CREATION_CHANNEL_KEY -> INSTRUMENT_CREATION_SCENARIO
        else -> ""
    }

    /**
     * 解析预设库 v2 的频道 key 到 scenario（singKey / instrumental / chat），忽略大小写
     */
    fun scenarioOfPresetLibraryChannelKey(channelKey: String?): String? {
        // Each branch accepts either the scenario name or the matching channel key, ignoring case,
        // so "ENTERTAINMENT" and "SingKey" both give "singKey". A null key fails every equals
        // check and falls to null, as does any unmatched text.
        return when {
            channelKey.equals("singKey", ignoreCase = true) ||
                channelKey.equals(KARAOKE_CHANNEL_KEY, ignoreCase = true) -> "singKey"
            channelKey.equals("chat", ignoreCase = true) ||
                channelKey.equals(VOICE_CHAT_CHANNEL_KEY, ignoreCase = true) -> "chat"
            channelKey.equals("instrumental", ignoreCase = true) ||
                channelKey.equals(INSTRUMENT_CREATION_CHANNEL_KEY, ignoreCase = true) -> "instrumental"

            else -> null
        }
    }

    /**
     * 将音乐风格信息转换为包含HLAudioSimpleMusicEntity和HLAudioProfessionalMusicStyleEntity的实体
     * @param musicStyleEntity 音乐风格实体
     * @return 包含初学者版本和专业版本数据的实体
     */
    suspend fun createAudioNoviceAndProfessionMusicStyle(musicStyleEntity: HLMusicStyleEntity): HLAudioNoviceAndProfessionalMusicStyleEntity {
        // 创建专业版本的音频实体
        val reversedMusicStyleEntity = createAudioMusicStyle(musicStyleEntity)
        // The novice part is always a fresh default HLAudioSimpleMusicEntity; only the
        // professional part carries data from the style.
        return HLAudioNoviceAndProfessionalMusicStyleEntity(
            HLAudioSimpleMusicEntity(), reversedMusicStyleEntity
        )
    }

    /**
     * V2：直接返回 V2 结构
     */
    suspend fun createAudioNoviceAndProfessionMusicStyleV2(
        musicStyleEntity: HLMusicStyleEntityV2,
    ): HLAudioNoviceAndProfessionalMusicStyleEntityV2 {
        // Reads coreInfo before converting, because the version and eqVal are restored from it
        // after the round trip through the legacy builder.
        val coreV2 = musicStyleEntity.coreInfo
        val legacyForProcess = musicStyleEntity.toLegacy()
        val deviceReversed = createAudioMusicStyle(legacyForProcess)
        // Example: if the source coreInfo is null, createAudioMusicStyle returns a default entity,
        // the version becomes an empty string and eqVal stays whatever toV2 produced; otherwise
        // both come from the source V2 core.
        val deviceReversedV2 = deviceReversed.toV2().apply {
            // 版本号与 eqVal 取自源 V2 数据，没有时保留转换结果
            musicStyleVersion = coreV2?.musicStyleVersion ?: ""
            eqVal = coreV2?.eqVal ?: eqVal
        }
        return HLAudioNoviceAndProfessionalMusicStyleEntityV2(
            HLAudioSimpleMusicEntity(),
            deviceReversedV2
        )
    }

    /**
     * 根据 HLMusicStyleEntity 创建 HLMusicStyleHeadEntity
     * @param musicStyleEntity 源音乐风格实体
     * @return 生成的音乐风格头信息实体
     */
    fun createMusicStyleHeadInfo(musicStyleEntity: HLMusicStyleEntity): HlMusicStyleHeadEntity {
        // Copies id and name with null turned into empty strings; userIdMd5 is taken as stored on
        // the info, not recomputed from the current account as createAudioMusicStyle does.
        return HlMusicStyleHeadEntity(
            musicStyleId = musicStyleEntity.info.musicId ?: "",
            musicStyleName = musicStyleEntity.info.musicName ?: "",
            userIdMd5 = musicStyleEntity.info.userMd5Id,
        )
    }

    /**
     * 从音乐风格创建专业音频实体
     * @param musicEntity 音乐风格实体
     * @return 音频实体
     */
    private suspend fun createAudioMusicStyle(musicEntity: HLMusicStyleEntity): HLAudioProfessionalMusicStyleEntity {
        // Builds the flat device entity: the account is resolved first, then each channel's
        // applying track is chosen and prepared, then all parts are copied into one entity. If
        // coreInfo is null the result is a default HLAudioProfessionalMusicStyleEntity and the
        // chosen tracks are not used.
        LogUtil.d(TAG) { "createAudioMusicStyle: channelIds = ${musicEntity.info.channelIds}" }
        LogUtil.d(TAG) { "createAudioMusicStyle: musicType = ${musicEntity.info.musicType}" }
        // resolveAccountId may trigger a login check and returns an empty string when there is no
        // valid login; the hash below is computed either way.
        val userId = resolveAccountId()
        // Each of the four lists is reduced to one track; these calls mutate the chosen track
        // objects inside the source coreInfo (see getApplyingTrackVoice).
        val vocal1Track = getApplyingTrackVoice(
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,
            musicEntity.coreInfo?.vocal1Track
        )
        val vocal2Track = getApplyingTrackVoice(
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO.value,
            musicEntity.coreInfo?.vocal2Track
        )
        val instTrack = getApplyingTrackInst(
            musicEntity.coreInfo?.instTrack
        )
        val accTrack = getApplyingTrackAcc(
            musicEntity.coreInfo?.accTrack
        )
        val musicStyleAudioEntity: HLAudioProfessionalMusicStyleEntity = musicEntity.coreInfo?.let { coreInfo ->
            coreInfo.spaceSrcSel.apply {
                // Writes the tracks' mix switches into the source core's spaceSrcSel object
                // itself, and that same object is passed as spaceSrcSel below, so the device
                // entity and the source preset end up agreeing on mix switches.
                voice1MixSwitch = vocal1Track.mixSwitch
                voice2MixSwitch = vocal2Track.mixSwitch
                insMixSwitch = instTrack.mixSwitch
            }
            // musicOfficial is CUSTOM only when the info has no channelIds and its type is
            // MUSIC_STYLE_CUSTOMIZE; a customised style that has channelIds counts as OFFICIAL.
            // Track official flags invert the boolean: isOfficial true becomes 0, false becomes 1,
            // which convertToRuntimeData reads back with == 0. Vocal tracks send both EQ and both
            // compressor blocks as two-item lists, the instrument track sends two EQs but only
            // compressFirst, and the accompaniment sends only its side compressor.
            HLAudioProfessionalMusicStyleEntity(
                musicStyleId = musicEntity.info.musicId ?: "",
                musicStyleName = musicEntity.info.musicName ?: "",
                userIdMd5 = StrUtil.MD5(userId),
                language = musicEntity.info.language,
                musicOfficial = if (musicEntity.info.channelIds == null && musicEntity.info.musicType == MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType) DeviceControlConstant.MusicNatureType.CUSTOM else DeviceControlConstant.MusicNatureType.OFFICIAL,
                track1Id = vocal1Track.trackId,
                track1Name = vocal1Track.trackName,
                track1Type = vocal1Track.trackType,
                track1Official = if (vocal1Track.isOfficial) 0 else 1,
                vocal1Eq = mutableListOf(vocal1Track.eqFirst, vocal1Track.eqSecond),
                vocal1MtbdCompress = vocal1Track.mtbdCompress,
                vocal1Compress = mutableListOf(vocal1Track.compressFirst, vocal1Track.compressSecond),
                vocal1deesser = vocal1Track.vocalDeesser,

                track2Id = vocal2Track.trackId,
                track2Name = vocal2Track.trackName,
                track2Type = vocal2Track.trackType,
                track2Official = if (vocal2Track.isOfficial) 0 else 1,
                vocal2Eq = mutableListOf(vocal2Track.eqFirst, vocal2Track.eqSecond),
                vocal2MtbdCompress = vocal2Track.mtbdCompress,
                vocal2Compress = mutableListOf(vocal2Track.compressFirst, vocal2Track.compressSecond),
                vocal2deesser = vocal2Track.vocalDeesser,
                track3Id = instTrack.trackId,
                track3Name = instTrack.trackName,
                track3Type = instTrack.trackType,
                track3Official = if (instTrack.isOfficial) 0 else 1,
                instEq = mutableListOf(instTrack.eqFirst, instTrack.eqSecond),
                instMtbdCompress = instTrack.mtbdCompress,
                instCompress = instTrack.compressFirst,
                instSidedeesser = instTrack.sideCompress,

                track4Id = accTrack.trackId,
                track4Name = accTrack.trackName,
                track4Type = accTrack.trackType,
                track4Official = if (accTrack.isOfficial) 0 else 1,
                accSidedeesser = accTrack.sideCompress,
                delay = coreInfo.reverbEffector.delay, //混响
                room = coreInfo.reverbEffector.room, //混响
                datverb = coreInfo.reverbEffector.datverb, //混响
                preBusEq = coreInfo.reverbEffector.preBusEq, // 总线
                preBusDeesser = coreInfo.reverbEffector.preBusDeesser, // 总线
                preBusCompress = coreInfo.reverbEffector.preBusCompress, // 总线
                preBusSideCompress = coreInfo.reverbEffector.preBusSideCompress, // 总线
                allSwitch = HLSwitchAllChainEntity(
                    vocal1Switch = vocal1Track.switch,
                    vocal2Switch = vocal2Track.switch,
                    instSwitch = instTrack.switch,
                    accSwitch = accTrack.switch,
                    spaceSwitch = coreInfo.reverbSwitch.spaceSwitch, //混响
                    preBusSwitch = coreInfo.reverbSwitch.preBusSwitch, //总线
                    busSwitch = coreInfo.busSwitch //总线
                ),
                spaceSrcSel = coreInfo.spaceSrcSel,
                busCompress = coreInfo.busEntity.busCompress,
                busEq = coreInfo.busEntity.busEq,
                busDistortion = coreInfo.busEntity.busDistortion,
                busMsEq = coreInfo.busEntity.busMsEq,
                pipelineLevel = coreInfo.spacePipeLine,
                eqVal = coreInfo.eqVal
            )
        } ?: HLAudioProfessionalMusicStyleEntity()
        LogUtil.d(TAG) { "createAudioMusicStyle musicOfficial = ${musicStyleAudioEntity.musicOfficial}" }
        return musicStyleAudioEntity
    }

    /**
     * 获取应用状态的人声轨道
     * @param trackType 轨道类型
     * @param tracks 人声轨道列表
     * @return HLSoundTrackVoiceEntity 应用的人声轨道对象
     */
    private fun getApplyingTrackVoice(
        trackType: Int, tracks: List<HLSoundTrackVoiceEntity>?,
    ): HLSoundTrackVoiceEntity {
        // Picks the first track flagged isApplying, else the first track, else a new default; a
        // null or empty list gives the default. Example: flags [false, true, true] pick index 1.
        val applyingTrack =
            tracks?.firstOrNull { it.isApplying } ?: tracks?.firstOrNull()
            ?: HLSoundTrackVoiceEntity()
        // apply mutates the selected object, so when it came from the list the caller's coreInfo
        // sees the new trackType and control values too.
        return applyingTrack.apply {
            this.trackType = trackType
            // Every effect block gets the channel's stream type; the second EQ and the second
            // compressor use algorithm index 1 and all other blocks index 0, so the two EQs and
            // the two compressors on one stream carry different indexes.
            eqFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            eqSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            mtbdCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            vocalDeesser.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            sideCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
        }
    }

    /**
     * 获取应用状态的乐器轨道
     * @param tracks 乐器轨道列表
     * @return HLSoundTrackInstEntity 应用的乐器轨道对象
     */
    private fun getApplyingTrackInst(
        tracks: List<HLSoundTrackInstEntity>?,
    ): HLSoundTrackInstEntity {
        // Unlike the vocal helper, the stream type is fixed here rather than passed in; selection
        // and stamping otherwise follow getApplyingTrackVoice.
        val trackType = DeviceControlConstant.AudioStreamType.TYPE_INS.value
        val applyingTrack =
            tracks?.firstOrNull { it.isApplying } ?: tracks?.firstOrNull()
            ?: HLSoundTrackInstEntity()
        return applyingTrack.apply {
            this.trackType = trackType
            eqFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            eqSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            mtbdCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            vocalDeesser.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            sideCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
        }
    }

    /**
     * 获取应用状态的伴奏轨道
     * @param tracks 伴奏轨道列表
     * @return HLSoundTrackAccEntity 应用的伴奏轨道对象
     */
    private fun getApplyingTrackAcc(
        tracks: List<HLSoundTrackAccEntity>?,
    ): HLSoundTrackAccEntity {
        // Same as the instrument helper but stamped with the accompaniment stream type.
        val trackType = DeviceControlConstant.AudioStreamType.TYPE_ACC.value
        val applyingTrack =
            tracks?.firstOrNull { it.isApplying } ?: tracks?.firstOrNull()
            ?: HLSoundTrackAccEntity()
        return applyingTrack.apply {
            this.trackType = trackType
            eqFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            eqSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            mtbdCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressFirst.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            compressSecond.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=1} }
            vocalDeesser.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
            sideCompress.apply { ctrlEntity.apply{ streamType=trackType
                algoIndex=0} }
        }
    }

    /**
     * 从设备数据转换音乐风格实体
     * @param deviceData 设备数据
     * @param novice 初学者版本数据（保留参数，不使用）
     * @return HLMusicStyleEntity 转换后的音乐风格实体
     */
    fun convertToRuntimeData(
        deviceData: HLAudioProfessionalMusicStyleEntity,
        novice: HLAudioSimpleMusicEntity,
    ): HLMusicStyleEntity {
        // HLMusicInfo
        val info = HLMusicInfo(
            serverTime = System.currentTimeMillis(),
            musicId = deviceData.musicStyleId,
            userId = "",
            userMd5Id = deviceData.userIdMd5,
            musicName = deviceData.musicStyleName,
            language = deviceData.language,
            isFrequent = true,
            musicType = if (deviceData.musicOfficial == DeviceControlConstant.MusicNatureType.OFFICIAL) MusicStyleType.MUSIC_STYLE_OTHER.musicType else MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType,
            sortIndex = 11
        )
        // HLMusicCoreInfo
        val vocal1Track = buildVocal1Track(deviceData)

        // The info built above stamps serverTime with the current clock, clears userId, marks the
        // style frequent with sortIndex 11, and maps OFFICIAL to MUSIC_STYLE_OTHER and anything
        // else to MUSIC_STYLE_CUSTOMIZE. The original type is therefore not kept: a
        // MUSIC_STYLE_SING style sent as OFFICIAL comes back as MUSIC_STYLE_OTHER.
        val vocal2Track = buildVocal2Track(deviceData)

        val instTrack = buildInstTrack(deviceData)

        val accTrack = buildAccTrack(deviceData)

        // The reverb and bus builders are plain field copies; the pre-bus blocks live inside the
        // reverb entity on the runtime side.
        val reverbEffector = buildReverbEffector(deviceData)

        val busEntity = buildBusEntity(deviceData)

        // Only the space and pre-bus switches go here; the per-track switches were placed on each
        // track and busSwitch is set on the core below.
        val reverbSwitch = HLSoundReverbSwitchEntity(
            spaceSwitch = deviceData.allSwitch.spaceSwitch,
            preBusSwitch = deviceData.allSwitch.preBusSwitch
        )

        // Each track list in the result holds exactly one entry flagged isApplying, so the
        // getApplying helpers pick it directly on a later conversion back to device data.
        val coreInfo = HLMusicCoreInfo(
            vocal1Track = vocal1Track,
            vocal2Track = vocal2Track,
            instTrack = instTrack,
            accTrack = accTrack,
            reverbEffector = reverbEffector,
            busEntity = busEntity,
            reverbSwitch = reverbSwitch,
            busSwitch = deviceData.allSwitch.busSwitch,
            spaceSrcSel = deviceData.spaceSrcSel,

            spacePipeLine = deviceData.pipelineLevel,
            eqVal = deviceData.eqVal
        )

        return HLMusicStyleEntity(
            info = info,
            coreInfo = coreInfo
        )
    }

    /**
     * V2：从设备数据转换音乐风格实体
     */
    fun convertToRuntimeDataV2(
        deviceData: HLAudioProfessionalMusicStyleEntityV2,
        novice: HLAudioSimpleMusicEntity,
    ): HLMusicStyleEntityV2 {
        // Runs the legacy conversion, then converts the core to V2 and overwrites its version and
        // eqVal with the device V2 values, which the legacy path does not carry.
        val legacy = convertToRuntimeData(deviceData.toLegacy(), novice)
        val coreV2 = legacy.coreInfo?.toV2()?.apply {
            musicStyleVersion = deviceData.musicStyleVersion
            eqVal = deviceData.eqVal
        }
        return HLMusicStyleEntityV2(legacy.info, coreV2)
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 构建第一人声轨道
     */
    private fun buildVocal1Track(deviceData: HLAudioProfessionalMusicStyleEntity): List<HLSoundTrackVoiceEntity> {
        // Debug log of one EQ band's gain; getOrNull keeps it from throwing when the second EQ or
        // the fifth band is missing.
        LogUtil.d(TAG) { deviceData.vocal1Eq.getOrNull(1)?.eqParams?.getOrNull(4)?.gain.toString() }
        // Empty names fall back to a localised default label; a missing first or second EQ or
        // compressor in the device lists becomes a default entity, so short lists never throw.
        return listOf(
            HLSoundTrackVoiceEntity(
                trackId = deviceData.track1Id,
                trackName = deviceData.track1Name.ifEmpty { StringUtils.getString(R.string.human_voice_track_1) },
                trackType = deviceData.track1Type,
                isApplying = true,
                isOfficial = deviceData.track1Official == 0,
                switch = deviceData.allSwitch.vocal1Switch,
                mixSwitch = deviceData.spaceSrcSel.voice1MixSwitch,
                eqFirst = deviceData.vocal1Eq.getOrNull(0) ?: HLSoundEQEntity(),
                eqSecond = deviceData.vocal1Eq.getOrNull(1) ?: HLSoundEQEntity(),
                mtbdCompress = deviceData.vocal1MtbdCompress,
                compressFirst = deviceData.vocal1Compress.getOrNull(0) ?: HLSoundCompressEntity(),
                compressSecond = deviceData.vocal1Compress.getOrNull(1) ?: HLSoundCompressEntity(),
                vocalDeesser = deviceData.vocal1deesser
            )
        )
    }

    /**
     * 构建第二人声轨道
     */
    private fun buildVocal2Track(deviceData: HLAudioProfessionalMusicStyleEntity): List<HLSoundTrackVoiceEntity> {
        // Mirrors buildVocal1Track for track 2, with its own switch, mix switch and default label.
        return listOf(
            HLSoundTrackVoiceEntity(
                trackId = deviceData.track2Id,
                trackName = deviceData.track2Name.ifEmpty { StringUtils.getString(R.string.human_voice_track_2) },
                trackType = deviceData.track2Type,
                isApplying = true,
                isOfficial = deviceData.track2Official == 0,
                switch = deviceData.allSwitch.vocal2Switch,
                mixSwitch = deviceData.spaceSrcSel.voice2MixSwitch,
                eqFirst = deviceData.vocal2Eq.getOrNull(0) ?: HLSoundEQEntity(),
                eqSecond = deviceData.vocal2Eq.getOrNull(1) ?: HLSoundEQEntity(),
                mtbdCompress = deviceData.vocal2MtbdCompress,
                compressFirst = deviceData.vocal2Compress.getOrNull(0) ?: HLSoundCompressEntity(),
                compressSecond = deviceData.vocal2Compress.getOrNull(1) ?: HLSoundCompressEntity(),
                vocalDeesser = deviceData.vocal2deesser
            )
        )
    }

    /**
     * 构建乐器轨道
     */
    private fun buildInstTrack(deviceData: HLAudioProfessionalMusicStyleEntity): List<HLSoundTrackInstEntity> {
        // The instrument track maps only one compressor (instCompress to compressFirst) and maps
        // instSidedeesser to sideCompress; its other blocks keep the entity's defaults.
        return listOf(
            HLSoundTrackInstEntity(
                trackId = deviceData.track3Id,
                trackName = deviceData.track3Name.ifEmpty { StringUtils.getString(R.string.musical_instrument_track) },
                trackType = deviceData.track3Type,
                isApplying = true,
                isOfficial = deviceData.track3Official == 0,
                switch = deviceData.allSwitch.instSwitch,
                mixSwitch = deviceData.spaceSrcSel.insMixSwitch,
                eqFirst = deviceData.instEq.getOrNull(0) ?: HLSoundEQEntity(),
                eqSecond = deviceData.instEq.getOrNull(1) ?: HLSoundEQEntity(),
                mtbdCompress = deviceData.instMtbdCompress,
                compressFirst = deviceData.instCompress,
                sideCompress = deviceData.instSidedeesser
            )
        )
    }

    /**
     * 构建伴奏轨道
     */
    private fun buildAccTrack(deviceData: HLAudioProfessionalMusicStyleEntity): List<HLSoundTrackAccEntity> {
        // The accompaniment track carries no EQ or compressor from the device beyond its side
        // compressor, and no mix switch.
        return listOf(
            HLSoundTrackAccEntity(
                trackId = deviceData.track4Id,
                trackName = deviceData.track4Name.ifEmpty { StringUtils.getString(R.string.accompaniment_track) },
                trackType = deviceData.track4Type,
                isApplying = true,
                isOfficial = deviceData.track4Official == 0,
                switch = deviceData.allSwitch.accSwitch,
                sideCompress = deviceData.accSidedeesser
            )
        )
    }

    /**
     * 构建混响效果器
     */
    private fun buildReverbEffector(deviceData: HLAudioProfessionalMusicStyleEntity): HLSoundReverbEntity {

        return HLSoundReverbEntity(
            delay = deviceData.delay,
            room = deviceData.room,
            datverb = deviceData.datverb,
            preBusEq = deviceData.preBusEq,
            preBusDeesser = deviceData.preBusDeesser,
            preBusSideCompress = deviceData.preBusSideCompress,
            preBusCompress = deviceData.preBusCompress
        )
    }

    /**
     * 构建总线效果器
     */
    private fun buildBusEntity(deviceData: HLAudioProfessionalMusicStyleEntity): HLSoundBusEntity {
        return HLSoundBusEntity(
            busCompress = deviceData.busCompress,
            busMsEq = deviceData.busMsEq,
            busDistortion = deviceData.busDistortion,
            busEq = deviceData.busEq
        )
    }

    /**
     * 从URL下载文件并解析为HLMusicCoreInfo
     *
     * @param fileUrl 音频文件的URL地址
     * @return 解析后的HLMusicCoreInfo对象，地址不是 http/https 或解析失败时返回 null
     */
    suspend fun convertFileToHLMusicStyleEntity(
        fileUrl: String?,
    ): HLMusicCoreInfo? {
        try {
            val url = fileUrl?.trim() ?: ""
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return downloadAndParseJsonFile(url)
            } else {
                return null
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Error parsing file: ${e.message}" }, { e })
            return null
        }
    }

    /**
     * 从URL下载JSON文件并解析为HLMusicCoreInfo
     *
     * @param url JSON文件的URL地址
     * @return 解析后的HLMusicCoreInfo对象
     */
    private suspend fun downloadAndParseJsonFile(
        url: String,

    ): HLMusicCoreInfo? {
        // Download and parsing run on the IO dispatcher; the address is passed through
        // PresetUrlNormalizer.normalizeForDownload first, and the inner val shadows the parameter.
        return withContext(Dispatchers.IO) {
            val url = PresetUrlNormalizer.normalizeForDownload(url)
            fetchMusicCoreInfo(url)
        }
    }

    /**
     * 从URL或本地文件解析为HLMusicCoreInfo
     *
     * @param fileUrl 音频文件的地址（http/https、file:// 或本地路径）
     * @return 解析结果，地址为空或解析失败时返回 Error
     */
    suspend fun convertFileToHLMusicStyleAudioEntity(
        fileUrl: String?,

    ): MusicStyleResult<HLMusicCoreInfo> {
        // Unlike convertFileToHLMusicStyleEntity, this accepts local files too and reports
        // failures as MusicStyleResult.Error instead of null.
        try {
            val url = fileUrl?.trim() ?: ""
            // After trimming, a null or whitespace-only argument is an Error with no code.
            if (url.isEmpty()) {
                return MusicStyleResult.Error(
                    null,
                    "File url is empty"
                )
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                return downloadAndParseJsonFileAudioEntity(url)
            }

            if (url.startsWith("file://")) {
                val localPath = url.substring("file://".length)
                return withContext(Dispatchers.IO) { readLocalAudioFile(localPath) }
            }

            // Anything without a known prefix is read as a local path exactly as given.
            return withContext(Dispatchers.IO) { readLocalAudioFile(url) }
        } catch (e: Exception) {
            // Exceptions become an Error with a null code and the exception message, or "Unknown
            // error" when it has none.
            LogUtil.e(TAG, { "Error parsing file: ${e.message}" }, { e })
            return MusicStyleResult.Error(
                code = null,
                message = e.message ?: "Unknown error"
            )
        }
    }

    /**
     * 从URL下载JSON文件并解析为HLMusicCoreInfo
     *
     * @param url JSON文件的URL地址
     * @return 解析结果
     */
    private suspend fun downloadAndParseJsonFileAudioEntity(
        url: String,
    ): MusicStyleResult<HLMusicCoreInfo> {
        // Same normalisation and IO switch as downloadAndParseJsonFile, but the fetch returns a
        // MusicStyleResult.
        return withContext(Dispatchers.IO) {
            val url = PresetUrlNormalizer.normalizeForDownload(url)
            fetchAudioEntity(url)
        }
    }

    internal suspend fun parseLocalFileAudioEntity(
        filePath: String,
    ): MusicStyleResult<HLMusicCoreInfo> {
        return withContext(Dispatchers.IO) {
            readLocalAudioFile(filePath)
        }
    }

    /**
     * Replaces each of the four track lists on the given object with only the tracks whose name is
     * not empty, mutating it in place. If every name is empty a list becomes empty, and the
     * getApplying helpers would then fall back to a default track.
     */
    internal fun filterTrackListIfNameIsEmpty(audioEntity: HLMusicCoreInfo) {
        LogUtil.d(TAG) { "expandTrackListIfNeeded vocal1Track.size = ${audioEntity.vocal1Track.size}" }
        // vocal1Track is rebuilt as a mutable list; the other three get the read-only list
        // returned by filter.
        audioEntity.vocal1Track = audioEntity.vocal1Track.filter {
            it.trackName.isNotEmpty()
        }.toMutableList()
        audioEntity.vocal2Track = audioEntity.vocal2Track.filter {
            it.trackName.isNotEmpty()
        }
        audioEntity.instTrack = audioEntity.instTrack.filter {
            it.trackName.isNotEmpty()
        }
        audioEntity.accTrack = audioEntity.accTrack.filter {
            it.trackName.isNotEmpty()
        }
    }

    private fun expandTrackListIfNeeded(audioEntity: HLMusicCoreInfo) {
        LogUtil.d(TAG) { "expandTrackListIfNeeded vocal1Track.size = ${audioEntity.vocal1Track.size}" }
        if (audioEntity.vocal1Track.size < 30) {
            val expanded = audioEntity.vocal1Track.toMutableList()
            val needExpand = 30 - audioEntity.vocal1Track.size
            repeat(needExpand) {
                expanded.add(
                    HLSoundTrackVoiceEntity(trackType = 0)
                )
            }
            audioEntity.vocal1Track = expanded
        }
        if (audioEntity.vocal2Track.size < 30) {
            val expanded = audioEntity.vocal2Track.toMutableList()
            val needExpand = 30 - audioEntity.vocal2Track.size
            repeat(needExpand) {
                expanded.add(
                    HLSoundTrackVoiceEntity(trackType = 1)
                )
            }
            audioEntity.vocal2Track = expanded
        }
        if (audioEntity.instTrack.size < 30) {
            val expanded = audioEntity.instTrack.toMutableList()
            val needExpand = 30 - audioEntity.instTrack.size
            repeat(needExpand) {
                expanded.add(
                    HLSoundTrackInstEntity(trackType = 2)
                )
            }
            audioEntity.instTrack = expanded
        }
        if (audioEntity.accTrack.size < 30) {
            val expanded = audioEntity.accTrack.toMutableList()
            val needExpand = 30 - audioEntity.accTrack.size
            repeat(needExpand) {
                expanded.add(
                    HLSoundTrackAccEntity(trackType = 3)
                )
            }
            audioEntity.accTrack = expanded
        }
    }

    /**
     * 将MusicStyleAssetsListRows数据类转换为HLMusicInfo
     *
     * @return 转换后的HLMusicInfo对象
     */
    suspend fun convertToHLMusicStyleLocalEntity(
        entity: MusicStyleAssetsListRows,
        assetsToCollectionData: AssetsToCollectionsResponse? = null,
        position: Int?,

        isAddToFrequent: Boolean
    ): HLMusicInfo {
        // The account is resolved first because it may refresh login; when there is no valid login
        // userId stays empty.
        LogUtil.d(TAG) { "convertToHLMusicStyleLocalEntity channelIds = ${assetsToCollectionData?.channelIds?.joinToString(",")}" }
        val userId = resolveAccountId()


        // Builds the local record from the asset row plus optional collection data; without
        // collection data serverTime is 0 and favoritesId and channelIds stay null.
        return HLMusicInfo().apply {

            this.serverTime = assetsToCollectionData?.updateTime ?: 0
            this.musicId = entity.assetId

            this.userId = userId
            this.userMd5Id = ""
            this.favoritesId = assetsToCollectionData?.userFavoritesId
            // Channel ids are joined with commas, e.g. [3, 7] gives "3,7".
            this.channelIds = assetsToCollectionData?.channelIds?.joinToString(",")
            this.musicName = entity.assetName
            this.musicDest = entity.description ?: ""
            this.active = 1 // 默认为激活状态
            this.pictureUrl = entity.previewImgUrl ?: ""
            // The file address is stored through normalizeForStorage, while downloads pass it
            // through normalizeForDownload.
            this.fileUrl = PresetUrlNormalizer.normalizeForStorage(entity.fileUrl)

            // Position picks the type: 0 sing, 1 chat, 8 customise, anything else including null
            // other.
            this.musicType = when (position) {
                0 -> MusicStyleType.MUSIC_STYLE_SING.musicType // 唱歌模式
                1 -> MusicStyleType.MUSIC_STYLE_CHAT.musicType // 聊天模式
                8 -> MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType // 自定义模式
                else -> MusicStyleType.MUSIC_STYLE_OTHER.musicType // 其它风格
            }
            // This must follow the channelIds and musicType assignments because it reads both from
            // this object; a customise style without channel ids gets a fixed colour literal,
            // every other style keeps the asset's colour.
            this.previewDominantColor = if (this.channelIds == null && this.musicType == MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType) "#050B23" else entity.previewDominantColor // 不带有频道id的自定义模式，预览图主色使用自定义模式的主题背景色码
            // Brightness defaults to 2 when the asset has none; sortIndex is always 0 here, unlike
            // the 11 used by convertToRuntimeData.
            this.previewColorBrightness =
                entity.previewColorBrightness ?: 2 // 默认为2
            this.isFrequent = isAddToFrequent // 是否设为常用风格
            this.sortIndex = 0 // 默认排序索引为0
        }
    }

    /**
     * 重置曲风的指定通道，其余部分保留当前数据
     *
     * @param isMicOneReset  是否重置麦克风1通道
     * @param isMicTwoReset  是否重置麦克风2通道
     * @param isInstrumentReset 是否重置乐器通道
     * @return 重置后的初学者与专业版本实体
     */
    suspend fun createResetAudioNoviceAndProfessionMusicStyle(
        isMicOneReset: Boolean,
        isMicTwoReset: Boolean,
        isInstrumentReset: Boolean,
    ): HLAudioNoviceAndProfessionalMusicStyleEntity {
        // The novice part is a fresh default; the professional part merges current runtime and
        // backup data according to the three flags.
        return HLAudioNoviceAndProfessionalMusicStyleEntity(
            HLAudioSimpleMusicEntity(), resetNoviceTrackData(
                isMicOneReset, isMicTwoReset,
                isInstrumentReset
            )
        )
    }


    /**
     * 用备份数据重置音乐风格的指定通道，其余部分保留当前数据
     * @param isMicOneReset  是否重置麦克风1通道
     * @param isMicTwoReset  是否重置麦克风2通道
     * @param isInstrumentReset 是否重置乐器通道
     */
    private suspend fun resetNoviceTrackData(
        isMicOneReset: Boolean,
        isMicTwoReset: Boolean,
        isInstrumentReset: Boolean,
    ): HLAudioProfessionalMusicStyleEntity {

        // Both values come from the shared PresetRuntimeCoordinator state, so the result depends
        // on what is loaded there when this runs.
        val runtiemData = PresetRuntimeCoordinator.runtimeMusicStyle
        val backupData = PresetRuntimeCoordinator.runtimeBackupData.musicStyle
        val userId = resolveAccountId()
        // Applying tracks are chosen from the runtime core, with the same in-place stamping as in
        // createAudioMusicStyle.
        val vocal1Track = getApplyingTrackVoice(
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value,
            runtiemData.coreInfo?.vocal1Track
        )
        val vocal2Track = getApplyingTrackVoice(
            DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO.value,
            runtiemData.coreInfo?.vocal2Track
        )
        val instTrack = getApplyingTrackInst(
            runtiemData.coreInfo?.instTrack
        )
        val accTrack = getApplyingTrackAcc(
            runtiemData.coreInfo?.accTrack
        )
        // A null runtime core gives a default entity. Otherwise backupData.coreInfo must be
        // non-null with a non-empty instTrack whatever the flags, since the log below and the
        // reverb and pipeline fields read it unconditionally; each reset flag also needs index 0
        // of that channel's backup list.
        val musicStyleAudioEntity: HLAudioProfessionalMusicStyleEntity = runtiemData.coreInfo?.let { coreInfo ->
            coreInfo.spaceSrcSel.apply {
                // These writes go into the runtime core's own spaceSrcSel object before the entity
                // is built, so the non-reset parts of the spaceSrcSel argument below, which read
                // coreInfo.spaceSrcSel, already see backup mix switches for every reset channel.
                voice1MixSwitch =
                    if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].mixSwitch else vocal1Track.mixSwitch
                voice2MixSwitch =
                    if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].mixSwitch else vocal2Track.mixSwitch
                insMixSwitch =
                    if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].mixSwitch else instTrack.mixSwitch
            }.also {
                LogUtil.d(TAG) { "resetNoviceTrackData 乐器的备份insMixSwitch = ${backupData.coreInfo!!.instTrack[0].mixSwitch}" }
            }
            // For each reset channel the id, name, type, EQs, compressors, deesser and switch come
            // from index 0 of the backup list; otherwise from the runtime applying track. Track 1
            // to 3 official flags are fixed at 1, which convertToRuntimeData reads as not
            // official. The accompaniment track, pre-bus and bus blocks and the master switches
            // stay runtime; delay, room, datverb and pipelineLevel come from the backup whatever
            // the flags.
            HLAudioProfessionalMusicStyleEntity(
                musicStyleId = runtiemData.info.musicId ?: "",
                musicStyleName = runtiemData.info.musicName ?: "",
                userIdMd5 = StrUtil.MD5(userId),
                language = runtiemData.info.language,
                musicOfficial = if (runtiemData.info.channelIds == null && runtiemData.info.musicType == MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType) DeviceControlConstant.MusicNatureType.CUSTOM else DeviceControlConstant.MusicNatureType.OFFICIAL,
                track1Id = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].trackId else vocal1Track.trackId,
                track1Name = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].trackName else vocal1Track.trackName,
                track1Type = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].trackType else vocal1Track.trackType,
                track1Official =1,
                vocal1Eq = if (isMicOneReset) mutableListOf(backupData.coreInfo!!.vocal1Track[0].eqFirst, backupData.coreInfo!!.vocal1Track[0].eqSecond) else mutableListOf(vocal1Track.eqFirst, vocal1Track.eqSecond),
                vocal1MtbdCompress = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].mtbdCompress else vocal1Track.mtbdCompress,
                vocal1Compress = if (isMicOneReset) mutableListOf(backupData.coreInfo!!.vocal1Track[0].compressFirst, backupData.coreInfo!!.vocal1Track[0].compressSecond) else mutableListOf(vocal1Track.compressFirst, vocal1Track.compressSecond),
                vocal1deesser = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].vocalDeesser else vocal1Track.vocalDeesser,

                track2Id = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].trackId else vocal2Track.trackId,
                track2Name = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].trackName else vocal2Track.trackName,
                track2Type = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].trackType else vocal2Track.trackType,
                track2Official = 1,
                vocal2Eq = if (isMicTwoReset) mutableListOf(backupData.coreInfo!!.vocal2Track[0].eqFirst, backupData.coreInfo!!.vocal2Track[0].eqSecond) else mutableListOf(vocal2Track.eqFirst, vocal2Track.eqSecond),
                vocal2MtbdCompress = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].mtbdCompress else vocal2Track.mtbdCompress,
                vocal2Compress = if (isMicTwoReset) mutableListOf(backupData.coreInfo!!.vocal2Track[0].compressFirst, backupData.coreInfo!!.vocal2Track[0].compressSecond) else mutableListOf(vocal2Track.compressFirst, vocal2Track.compressSecond),
                vocal2deesser = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].vocalDeesser else vocal2Track.vocalDeesser,

                track3Id = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].trackId else instTrack.trackId,
                track3Name = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].trackName else instTrack.trackName,
                track3Type = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].trackType else instTrack.trackType,
                track3Official = 1,
                instEq = if (isInstrumentReset) mutableListOf(backupData.coreInfo!!.instTrack[0].eqFirst, backupData.coreInfo!!.instTrack[0].eqSecond) else mutableListOf(instTrack.eqFirst, instTrack.eqSecond),
                instMtbdCompress = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].mtbdCompress else instTrack.mtbdCompress,
                instCompress = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].compressFirst else instTrack.compressFirst,
                instSidedeesser = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].sideCompress else instTrack.sideCompress,

                track4Id = accTrack.trackId,
                track4Name = accTrack.trackName,
                track4Type = accTrack.trackType,
                track4Official = if (accTrack.isOfficial) 0 else 1,
                accSidedeesser = accTrack.sideCompress,
                delay = backupData.coreInfo!!.reverbEffector.delay, //混响
                room = backupData.coreInfo!!.reverbEffector.room, //混响
                datverb = backupData.coreInfo!!.reverbEffector.datverb, //混响
                preBusEq = coreInfo.reverbEffector.preBusEq, // 总线
                preBusDeesser = coreInfo.reverbEffector.preBusDeesser, // 总线
                preBusCompress = coreInfo.reverbEffector.preBusCompress, // 总线
                preBusSideCompress = coreInfo.reverbEffector.preBusSideCompress, // 总线
                allSwitch = HLSwitchAllChainEntity(
                    vocal1Switch = if (isMicOneReset) backupData.coreInfo!!.vocal1Track[0].switch else vocal1Track.switch,
                    vocal2Switch = if (isMicTwoReset) backupData.coreInfo!!.vocal2Track[0].switch else vocal2Track.switch,
                    instSwitch = if (isInstrumentReset) backupData.coreInfo!!.instTrack[0].switch else instTrack.switch,
                    accSwitch = accTrack.switch,
                    spaceSwitch = coreInfo.reverbSwitch.spaceSwitch, //混响
                    preBusSwitch = coreInfo.reverbSwitch.preBusSwitch,
                    busSwitch = coreInfo.busSwitch //总线
                ),
                spaceSrcSel = if (isMicOneReset) backupData.coreInfo!!.spaceSrcSel.copy(
                    voice1MixSwitch = backupData.coreInfo!!.spaceSrcSel.voice1MixSwitch,
                    voice2MixSwitch = coreInfo.spaceSrcSel.voice2MixSwitch,
                    insMixSwitch = coreInfo.spaceSrcSel.insMixSwitch
                )
                else if (isMicTwoReset) backupData.coreInfo!!.spaceSrcSel.copy(
                    voice1MixSwitch = coreInfo.spaceSrcSel.voice1MixSwitch,
                    voice2MixSwitch = backupData.coreInfo!!.spaceSrcSel.voice2MixSwitch,
                    insMixSwitch = coreInfo.spaceSrcSel.insMixSwitch
                )
                else if (isInstrumentReset) backupData.coreInfo!!.spaceSrcSel.copy(
                    voice1MixSwitch = coreInfo.spaceSrcSel.voice1MixSwitch,
                    voice2MixSwitch = coreInfo.spaceSrcSel.voice2MixSwitch,
                    insMixSwitch = backupData.coreInfo!!.spaceSrcSel.insMixSwitch
                )
                else coreInfo.spaceSrcSel,
                busCompress = coreInfo.busEntity.busCompress,
                busEq = coreInfo.busEntity.busEq,
                busDistortion = coreInfo.busEntity.busDistortion,
                busMsEq = coreInfo.busEntity.busMsEq,
                pipelineLevel = backupData.coreInfo!!.spacePipeLine
            )
        } ?: HLAudioProfessionalMusicStyleEntity()
        // The spaceSrcSel argument above follows only the first true flag in the order mic 1, mic
        // 2, instrument: its other fields come from the backup, that channel's mix switch from the
        // backup, the rest from the already updated runtime object. Example: with mic 1 and
        // instrument both true the first branch runs, and the instrument mix switch still holds
        // the backup instrument track's value through the earlier writes. With no flag set the
        // runtime object is used as is.
        LogUtil.d(TAG) { "createAudioMusicStyle musicOfficial = ${musicStyleAudioEntity.musicOfficial}" }
        LogUtil.d(TAG) { "spaceSrcSel = ${musicStyleAudioEntity.spaceSrcSel}" }
        return musicStyleAudioEntity
    }

    /**
     * V2：用备份数据重置指定通道、混响与延迟后直接返回 V2 输出
     */
    suspend fun createResetAudioNoviceAndProfessionMusicStyleV2(
        isMicOneReset: Boolean,
        isMicTwoReset: Boolean,
        isInstrumentReset: Boolean,
        resetHall: Boolean,
        resetDelay: Boolean = false,
    ): HLAudioNoviceAndProfessionalMusicStyleEntityV2 {
        // With no V2 runtime style loaded, an empty style with a blank info is used; with no V2
        // backup, the runtime style is its own baseline, so every reset copies current values
        // back.
        val runtimeV2 = PresetRuntimeCoordinator.runtimeMusicStyleV2
            ?: HLMusicStyleEntityV2(HLMusicInfo())
        val backupV2 = PresetRuntimeCoordinator.runtimeBackupDataV2 ?: runtimeV2

        val core = runtimeV2.coreInfo
        val backupCore = backupV2.coreInfo

        // If either core is missing, nothing is merged and the runtime core, possibly null, passes
        // through unchanged.
        val filteredCore = if (core != null && backupCore != null) {
            // The track EQ list is copied item by item, so replacing or changing entries in newEq
            // never touches the runtime or backup objects' lists.
            val newEq = core.eqVal.copy(
                trackVal = core.eqVal.trackVal.map { it.copy() }.toMutableList()
            ).also { eq ->
                while (eq.trackVal.size < 3) {
                    // Pads to three entries so indexes 0, 1 and 2 (mic 1, mic 2, instrument)
                    // exist; e.g. a list of one gets two default TrackEqVal appended.
                    eq.trackVal.add(HLSimpleModeEqValEntity.TrackEqVal())
                }
            }
            val backupEq = backupCore.eqVal.copy(
                trackVal = backupCore.eqVal.trackVal.map { it.copy() }.toMutableList()
            ).also { eq ->
                while (eq.trackVal.size < 3) {
                    eq.trackVal.add(HLSimpleModeEqValEntity.TrackEqVal())
                }
            }

            // Each flag replaces only its own EQ slot; unlike the legacy reset, all three flags
            // apply independently.
            if (isMicOneReset) newEq.trackVal[0] = backupEq.trackVal[0]
            if (isMicTwoReset) newEq.trackVal[1] = backupEq.trackVal[1]
            if (isInstrumentReset) newEq.trackVal[2] = backupEq.trackVal[2]

            // Mix switches are also taken per flag; every other spaceSrcSel field stays from the
            // runtime core.
            val filteredSpaceSrcSel = core.spaceSrcSel.copy(
                voice1MixSwitch = if (isMicOneReset) backupCore.spaceSrcSel.voice1MixSwitch else core.spaceSrcSel.voice1MixSwitch,
                voice2MixSwitch = if (isMicTwoReset) backupCore.spaceSrcSel.voice2MixSwitch else core.spaceSrcSel.voice2MixSwitch,
                insMixSwitch = if (isInstrumentReset) backupCore.spaceSrcSel.insMixSwitch else core.spaceSrcSel.insMixSwitch,
            )

            // 重置混响或延迟时，重新组合混响效果器
            val filteredReverbEffector = if (!resetHall && !resetDelay) {
                core.reverbEffector
            } else {
                // Only the named parts come from the backup: delay on resetDelay, datverb on
                // resetHall; room and the pre-bus blocks always stay current.
                HLSoundReverbEntity(
                    delay = if (resetDelay) backupCore.reverbEffector.delay else core.reverbEffector.delay,
                    room = core.reverbEffector.room,
                    datverb = if (resetHall) backupCore.reverbEffector.datverb else core.reverbEffector.datverb,
                    preBusEq = core.reverbEffector.preBusEq,
                    preBusDeesser = core.reverbEffector.preBusDeesser,
                    preBusCompress = core.reverbEffector.preBusCompress,
                    preBusSideCompress = core.reverbEffector.preBusSideCompress,
                )
            }

            // When either flag is set the master reverb switch is always taken from the backup,
            // while the datverb and delay switches follow their own flags; preBusSwitch stays
            // current.
            val filteredReverbSwitch = if (!resetHall && !resetDelay) {
                core.reverbSwitch
            } else {
                val filteredReverbChildSwitch = core.reverbSwitch.spaceSwitch.copy(
                    reverbSwitch = backupCore.reverbSwitch.spaceSwitch.reverbSwitch,
                    datverbSwitch = if (resetHall) backupCore.reverbSwitch.spaceSwitch.datverbSwitch else core.reverbSwitch.spaceSwitch.datverbSwitch,
                    delaySwitch = if (resetDelay) backupCore.reverbSwitch.spaceSwitch.delaySwitch else core.reverbSwitch.spaceSwitch.delaySwitch,
                )
                HLSoundReverbSwitchEntity(
                    spaceSwitch = filteredReverbChildSwitch,
                    preBusSwitch = core.reverbSwitch.preBusSwitch
                )
            }

            // Data class copy is shallow, so reset track lists are the backup's own list objects,
            // not clones. The accompaniment track, bus settings and busSwitch are untouched, and
            // spacePipeLine is reset only together with the hall.
            core.copy(
                vocal1Track = if (isMicOneReset) backupCore.vocal1Track else core.vocal1Track,
                vocal2Track = if (isMicTwoReset) backupCore.vocal2Track else core.vocal2Track,
                instTrack = if (isInstrumentReset) backupCore.instTrack else core.instTrack,
                reverbEffector = filteredReverbEffector,
                reverbSwitch = filteredReverbSwitch,
                spaceSrcSel = filteredSpaceSrcSel,
                spacePipeLine = if (resetHall) backupCore.spacePipeLine else core.spacePipeLine,
                eqVal = newEq
            )
        } else {
            core
        }

        // Only the core is replaced; info (id, name, type, channelIds) stays from the runtime
        // style, and it later decides musicOfficial.
        val filteredRuntimeV2 = runtimeV2.copy(coreInfo = filteredCore)

        // Logs current, baseline and merged switches and mix selectors side by side; the message
        // is built inside the lambda.
        LogUtil.i("ReverbSwitchTrace") {
            "重置payload: mic1=$isMicOneReset, mic2=$isMicTwoReset, ins=$isInstrumentReset, resetHall=$resetHall, resetDelay=$resetDelay, " +
                "当前[spaceSwitch=${core?.reverbSwitch?.spaceSwitch}, spaceSrcSel=${core?.spaceSrcSel}], " +
                "基准[spaceSwitch=${backupCore?.reverbSwitch?.spaceSwitch}, spaceSrcSel=${backupCore?.spaceSrcSel}], " +
                "合并[spaceSwitch=${filteredCore?.reverbSwitch?.spaceSwitch}, spaceSrcSel=${filteredCore?.spaceSrcSel}]"
        }

        // The merged V2 style goes through the same legacy builder as
        // createAudioNoviceAndProfessionMusicStyleV2, then version and eqVal are restored from the
        // merged core; a null merged core gives an empty version and the converted eqVal.
        val legacy = filteredRuntimeV2.toLegacy()
        val deviceReversed = createAudioMusicStyle(legacy)
        val deviceReversedV2 = deviceReversed.toV2().apply {
            musicStyleVersion = filteredCore?.musicStyleVersion ?: ""
            eqVal = filteredCore?.eqVal ?: eqVal
        }
        return HLAudioNoviceAndProfessionalMusicStyleEntityV2(
            HLAudioSimpleMusicEntity(),
            deviceReversedV2
        )
    }

    /**
     * Used by every builder that needs the account: returns an empty string when
     * checkAndRefreshLogin reports no valid login, else the account id from AccountManager.
     */
    private suspend fun resolveAccountId(): String {
        if (!PresetSyncCoordinator.checkAndRefreshLogin()) return ""
        return AccountManager.getAccountId()
    }

    /**
     * 音乐风格操作结果封装类
     */
    sealed class MusicStyleResult<out T> {
        /**
         * 操作成功
         * @param data 返回的数据
         */
        data class Success<T>(val data: T) : MusicStyleResult<T>()

        /**
         * 操作失败
         * @param code 错误码
         * @param message 错误信息
         */
        data class Error(val code: Int?, val message: String) : MusicStyleResult<Nothing>()
    }
}
