package com.syralix.larkc1.c6201.widget.view

import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import kotlin.collections.getOrNull

/**
 * HLAudioInVoiceEntity 扩展函数，用于获取特效音量，即轨道5（不存在时返回0）
 */
private fun HLAudioInVoiceEntity.getEffectVolume(): Int = trackVol.getOrNull(4) ?:0
