/*
 * Holds a music style's novice and professional settings, each defaulting to a fresh instance.
 * Moshi generates its JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioNoviceAndProfessionalMusicStyleEntityV2(
    var noviceMode: HLAudioSimpleMusicEntity = HLAudioSimpleMusicEntity(),
    var professionalMode: HLAudioProfessionalMusicStyleEntityV2 = HLAudioProfessionalMusicStyleEntityV2(),
)
