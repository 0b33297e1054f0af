package com.syralix.protocol.core.sound.data

//typedef struct {
//    HLSoundParamEntity_t ctrl;
//    uint8_t cutOffVocal;
//    uint8_t cutOffIns;
//}__attribute__((aligned(1)))(HLSoundHpfEntity_t);
data class HLSoundHpfEntity(
    var ctrlEntity: HLSoundParamEntity = HLSoundParamEntity(),
    var vocalCutoff: Int = 0,
    var insCutoff: Int = 0
)
