package com.syralix.protocol.core.sound.data

/**
 * - pre_bus_compress		struct HLDSP_PostBusCompressConfig	前总线压缩均衡处理 compress and leveling processing
 */
class HLSoundReverbEntity(
  var delay: HLSoundDelayEntity = HLSoundDelayEntity(), //延时 delay
  var room: HLSoundRoomEntity = HLSoundRoomEntity(), //房间 room
  var datverb: HLSoundDargonverbEntity = HLSoundDargonverbEntity(),//DargonVerb
  var preBusEq: HLSoundEQEntity = HLSoundEQEntity(), //前总线均衡 equalizaton processing
  var preBusDeesser: HLSoundDeEsserEntity = HLSoundDeEsserEntity(),//前总线去齿音 de-esser processing
  var preBusCompress: HLSoundCompressEntity = HLSoundCompressEntity(),//前总线压缩均衡处理 compress and leveling processing
  var preBusSideCompress: HLSoundCompressEntity = HLSoundCompressEntity()//前总线压缩均衡(SideChain) compress and leveling processing
) {

}
