/*
 * Groups a sound bus's compressor, EQ, distortion and mid/side EQ settings, each defaulting to a
 * new instance. simpleValue is marked transient, so field-based serializers skip it.
 */
package com.syralix.protocol.core.sound.data

class HLSoundBusEntity constructor (
    @Transient
    var simpleValue: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity(),
    var busCompress: HLSoundCompressEntity = HLSoundCompressEntity(),
    var busEq: HLSoundEQEntity = HLSoundEQEntity(),
    var busDistortion: HLSoundDistortionEntity = HLSoundDistortionEntity(),
    var busMsEq: HLSoundMSEQEntity = HLSoundMSEQEntity()) {

}
