package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * 新手/专业模式 音乐 实体
 *
 */
@JsonClass(generateAdapter = true)
public data class HLAudioNoviceAndProfessionalMusicStyleEntity(
  /**
   * 新手模式
   */
  public var noviceMode: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity(),
  /**
   * 专业模式
   */
  public var professionalMode: HLAudioProfessionalMusicStyleEntity =
      HLAudioProfessionalMusicStyleEntity(),
)
