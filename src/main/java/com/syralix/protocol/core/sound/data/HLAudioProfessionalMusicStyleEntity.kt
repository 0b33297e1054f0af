package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

/**
 * @description: 专业音乐风格
 */
@JsonClass(generateAdapter = true)
data class HLAudioProfessionalMusicStyleEntity(
    /**
     * 音乐风格编号
     */
    var musicStyleId: String = "",

    /**
     * 音乐风格名称
     */
    var musicStyleName: String = "",

    /**
     * 用户id md5
     */
    var userIdMd5: String = "",

    /**
     * 语言
     */
    var language: Int = 0,

    /**
     * 音乐官方性质
     */
    var musicOfficial: DeviceControlConstant.MusicNatureType = DeviceControlConstant.MusicNatureType.OFFICIAL,

    /**
     * 音轨1
     */
    var track1Id: Long = 0L,
    /**
     * 音轨1名
     */
    var track1Name: String = "",
    /**
     * 类型
     */
    var track1Type: Int = 0,
    /**
     * 属性
     */
    var track1Official: Int = 0,

    /**
     * 人声1 eq
     */
    var vocal1Eq: List<HLSoundEQEntity> = List(2){HLSoundEQEntity()},

    /**
     * 多段压缩
     */
    var vocal1MtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),

    /**
     * 单段压缩 (2段)
     */
    var vocal1Compress: List<HLSoundCompressEntity> = List(2){HLSoundCompressEntity()},
    /**
     * 人声1 去齿音
     */
    var vocal1deesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),


    /**
     * 音轨2
     */
    var track2Id: Long = 0L,
    /**
     * 音轨2名
     */
    var track2Name: String = "",
    /**
     * 类型
     */
    var track2Type: Int = 0,
    /**
     * 属性
     */
    var track2Official: Int = 0,
    /**
     * 人声2 eq
     */
    var vocal2Eq: List<HLSoundEQEntity> = List(2){HLSoundEQEntity()},

    /**
     * 多段压缩
     */
    var vocal2MtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),

    /**
     * 单段压缩 (2段)
     */
    var vocal2Compress: List<HLSoundCompressEntity> = List(2){HLSoundCompressEntity()},
    /**
     * 人声2 去齿音
     */
    var vocal2deesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),

    /**
     * 音轨3
     */
    var track3Id: Long = 0,
    /**
     * 音轨3 名
     */
    var track3Name: String = "",
    /**
     * 音轨3 类型
     */
    var track3Type: Int = 0,
    /**
     * 音轨3 官方属性
     */
    var track3Official: Int = 0,

    /**
     * 乐器 EQ
     */
    var instEq:List<HLSoundEQEntity> = List(2){HLSoundEQEntity()},

    /**
     * 乐器多段压缩
     */
    var instMtbdCompress:HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(),

    /**
     * 乐器单段压缩
     */
    var instCompress:HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 乐器去齿音
     */
    var instSidedeesser:HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 音轨4
     */
    var track4Id:Long = 0,
    /**
     * 音轨4 名
     */
    var track4Name:String = "",

    /**
     * 音轨4 类型
     */
    var track4Type:Int = 0,
    /**
     * 音轨4 性质
     */
    var track4Official:Int = 0,
    /**
     *   伴奏去齿音
      */
    var accSidedeesser:HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 延迟
     */
    var delay: HLSoundDelayEntity = HLSoundDelayEntity(),

    /**
     * 混响
     */
    var room:HLSoundRoomEntity = HLSoundRoomEntity(),

    /**
     * 环境
     */
    var datverb:HLSoundDargonverbEntity = HLSoundDargonverbEntity(),

    /**
     * 总线 EQ
     */
    var preBusEq: HLSoundEQEntity = HLSoundEQEntity(),

    /**
     * 总线去齿音
     */
    var preBusDeesser:HLSoundDeEsserEntity = HLSoundDeEsserEntity(),

    /**
     * 总线 chain compress
     */
    var preBusCompress: HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 总线 sidechain compress
     */
    var preBusSideCompress: HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 效果器开关
     */
    var allSwitch:HLSwitchAllChainEntity = HLSwitchAllChainEntity(),

    /**
     * 空间效果信号源选择
     */
    var spaceSrcSel: HLSoundVoiceInsMixEntity = HLSoundVoiceInsMixEntity(),

    /**
     * 总线压缩
     */
    var busCompress:HLSoundCompressEntity = HLSoundCompressEntity(),

    /**
     * 总线EQ
     */
    var busEq:HLSoundEQEntity = HLSoundEQEntity(),

    /**
     * 总线 失真
     */
    var busDistortion:HLSoundDistortionEntity = HLSoundDistortionEntity(),

    /**
     * 总线MS EQ
     */
    var busMsEq: HLSoundMSEQEntity = HLSoundMSEQEntity(),

    /**
     * 音效等级
     */
    var pipelineLevel: HLSoundPipeLineEntity = HLSoundPipeLineEntity(),

    /**
     * 简易模式 EQ 值
     */
    var eqVal:HLSimpleModeEqValEntity? = null
)
