package com.syralix.protocol.core.sound.data

/**
 * wet // 混响时间
 * roomms // 房间时间
 * delayms // 延迟时间
 * damp // 阻尼
 */
class HLSoundRoomEntity(
  var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
  var delayms: Float = 0f,
  var feedback: Float = 0f,
  var bias: Float = 0f,
  var roomms: Int = 0,
  var damp: Float = 0f,
  var wet: Float = 0f,
)
