package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

/**
 * @property eq1Switch 是否开启第一个EQ均衡器
 * @property mtbdCompressSwitch 是否开启多段动态范围压缩
 * @property compress1Switch 是否开启动态范围压缩DRC
 * @property compress2Switch 是否开启第二个动态范围压缩器
 * @property eq2Switch 是否开启第二个EQ均衡器
 * @property deEsserSwitch 是否开启消除齿音
 * @property limiterSwitch 是否开启限幅器
 */
@JsonClass(generateAdapter = true)
data class HLSwitchSoundVoiceEntity(
  var eq1Switch: Boolean = true,
  var mtbdCompressSwitch  : Boolean = true,
  var compress1Switch: Boolean = true,
  var compress2Switch: Boolean = true,
  var eq2Switch: Boolean = true,
  var deEsserSwitch: Boolean = true,
  var limiterSwitch: Boolean = true,
)
