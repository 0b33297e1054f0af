package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

/**
 * 音效-专业音效V2 完整的音效模式.
 *
 * @property musicStyleVersion 音效模式的版本号
 * @property musicStyleId 音效模式的id
 * @property musicStyleName 音效模式的名字
 * @property userIdMd5 用户id的MD5
 * @property language 当前语言
 * @property musicOfficial 音效模式的类型（官方/自定义/编辑）
 * @property track1Id 轨道1的id
 * @property track1Name 轨道1的名字
 * @property track1Type 轨道1的类型
 * @property track1Official 是否是官方推荐的音乐风格，
 * @property vocal1Eq 轨道1上的EQ
 * @property vocal1MtbdCompress 轨道1上的多频带压缩
 * @property vocal1Compress 轨道1上的压缩
 * @property vocal1deesser 轨道1上的齿齿音
 * @property track2Id 轨道2的id
 * @property track2Name 轨道2的名字
 * @property track2Type 轨道2的类型
 * @property track2Official 是否是官方推荐的音乐风格，
 * @property vocal2Eq 轨道2上的EQ
 * @property vocal2MtbdCompress 轨道2上的多频带压缩
 * @property vocal2Compress 轨道2上的压缩
 * @property vocal2deesser 轨道2上的齿齿音
 * @property track3Id 轨道3的id
 * @property track3Name 轨道3的名字
 * @property track3Type 轨道3的类型
 * @property track3Official 轨道3是否是官方推荐的音乐风格，
 * @property instEq 轨道3上的EQ
 * @property instMtbdCompress 轨道3上的多频带压缩
 * @property instCompress 轨道3上的压缩
 * @property instSidedeesser 轨道3上的侧链齿齿音
 * @property track4Id 轨道4的id
 * @property track4Name 轨道4的名字
 * @property track4Type 轨道4的类型
 * @property track4Official 轨道4是否是官方的音乐风格 是官方
 * @property accSidedeesser 轨道4上的侧链齿齿音
 * @property delay 延迟
 * @property room 混响
 * @property datverb 陶响
 * @property preBusEq 人声预压缩的EQ
 * @property preBusDeesser 人声预压缩的齿齿音
 * @property preBusCompress 人声预压缩
 * @property preBusSideCompress 人声预压缩的侧链压缩
 * @property allSwitch 全局链路
 * @property spaceSrcSel 空间音频的链路（人声，乐器） 输入信号源的选择 0 人声 1 乐器
 * @property busCompress 混合后压缩
 * @property busEq 混合后的eq
 * @property busDistortion 混合后的失真
 * @property busMsEq 超级eq
 * @property pipelineLevel 链路延时
 * @property eqVal 简单模式eq的5段的值
 */
@JsonClass(generateAdapter = true)
data class HLAudioProfessionalMusicStyleEntityV2(
  var musicStyleVersion: String = "", // 音效模式的版本号
  var musicStyleId: String = "", // 音效模式的id
  var musicStyleName: String = "", // 音效模式的名字
  var userIdMd5: String = "", // 用户id的MD5
  var language: Int = 0, // 当前语言
  var musicOfficial: DeviceControlConstant.MusicNatureType = DeviceControlConstant.MusicNatureType.OFFICIAL, // 音效模式的类型（官方/自定义/编辑）
  var track1Id: Long = 0, // 轨道1的id
  var track1Name: String = "", // 轨道1的名字
  var track1Type: Int = 0, // 轨道1的类型
  var track1Official: Int = 0, // 是否是官方推荐的音乐风格，是官方
  var vocal1Eq: List<HLSoundEQEntity> = MutableList(2) { HLSoundEQEntity() }, // 轨道1上的EQ
  var vocal1MtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(), // 轨道1上的多频带压缩
  var vocal1Compress: MutableList<HLSoundCompressEntity> = MutableList(2) { HLSoundCompressEntity() }, // 轨道1上的压缩
  var vocal1deesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(), // 轨道1上的齿齿音
  var track2Id: Long = 0, // 轨道2的id
  var track2Name: String = "", // 轨道2的名字
  var track2Type: Int = 0, // 轨道2的类型
  var track2Official: Int = 0, // 是否是官方推荐的音乐风格，是官方
  var vocal2Eq: List<HLSoundEQEntity> = MutableList(2) { HLSoundEQEntity() }, // 轨道2上的EQ
  var vocal2MtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(), // 轨道2上的多频带压缩
  var vocal2Compress: MutableList<HLSoundCompressEntity> = MutableList(2) { HLSoundCompressEntity() }, // 轨道2上的压缩
  var vocal2deesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(), // 轨道2上的齿齿音
  var track3Id: Long = 0, // 轨道3的id
  var track3Name: String = "", // 轨道3的名字
  var track3Type: Int = 0, // 轨道3的类型
  var track3Official: Int = 0, // 轨道3是否是官方推荐的音乐风格，是官方
  var instEq: MutableList<HLSoundEQEntity> = MutableList(2) { HLSoundEQEntity() }, // 轨道3上的EQ
  var instMtbdCompress: HLSoundMtbdCompressEntity = HLSoundMtbdCompressEntity(), // 轨道3上的多频带压缩
  var instCompress: HLSoundCompressEntity = HLSoundCompressEntity(), // 轨道3上的压缩
  var instSidedeesser: HLSoundCompressEntity = HLSoundCompressEntity(), // 轨道3上的侧链齿齿音
  var track4Id: Long = 0, // 轨道4的id
  var track4Name: String = "", // 轨道4的名字
  var track4Type: Int = 0, // 轨道4的类型
  var track4Official: Int = 0, // 轨道4是否是官方的音乐风格 是官方
  var accSidedeesser: HLSoundCompressEntity = HLSoundCompressEntity(), // 轨道4上的侧链齿齿音
  var delay: HLSoundDelayEntity = HLSoundDelayEntity(), // 延迟
  var room: HLSoundRoomEntity = HLSoundRoomEntity(), // 混响
  var datverb: HLSoundDargonverbEntity = HLSoundDargonverbEntity(), // 陶响
  var preBusEq: HLSoundEQEntity = HLSoundEQEntity(), // 预压缩的EQ
  var preBusDeesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(), // 预压缩的齿齿音
  var preBusCompress: HLSoundCompressEntity = HLSoundCompressEntity(), // 预压缩
  var preBusSideCompress: HLSoundCompressEntity = HLSoundCompressEntity(), // 预压缩的侧链压缩
  var allSwitch: HLSwitchAllChainV2Entity = HLSwitchAllChainV2Entity(), // 全局链路
  var spaceSrcSel: HLSoundVoiceInsMixEntity = HLSoundVoiceInsMixEntity(), // 空间音频的链路（人声，乐器） 输入信号源的选择 0 人声 1 乐器
  var busCompress: HLSoundCompressEntity = HLSoundCompressEntity(), // 混合后压缩
  var busEq: HLSoundEQEntity = HLSoundEQEntity(), // 混合后的eq
  var busDistortion: HLSoundDistortionEntity = HLSoundDistortionEntity(), // 混合后的失真
  var busMsEq: HLSoundMSEQEntity = HLSoundMSEQEntity(), // 超级eq
  var pipelineLevel: HLSoundPipeLineV2Entity = HLSoundPipeLineV2Entity(), // 链路延时
  var eqVal: HLSimpleModeEqValEntity = HLSimpleModeEqValEntity() // 简单模式eq的5段的值
)
