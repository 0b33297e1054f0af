package com.syralix.protocol.core.sound.data

//定义智能挖空的命令结构体数据对象
data class HLSoundSmartCarvingEntity(
  var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
  var thresholdDb: Float = -18.0f,            // Trigger threshold (dBFS)
  var ratio: Float = 4.0f,                    // Compression ratio
  var maxAttenuationDb: Float= 0.0f,          // Maximum attenuation depth (dB)
  var attackMs: Float = 0.0f,                 // Gain decrease time (ms)
  var releaseMs: Float = 0.0f,                // Gain recovery time (ms)
  var deadZoneDb: Float = 0.0f,               // Ignore silent segments (dB)
  var slewDbPerSecond: Float = 0.0f,           // Maximum gain change rate (dB/s)
){


}
