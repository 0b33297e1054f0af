package com.syralix.protocol.core.sound.data

import com.squareup.moshi.Moshi
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MusicStyleSetType
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A novice preset stored without some fields is read through the defaults constructor, which the
 * adapter looks up once and then reuses.
 */
class NoviceJsonAdapterDefaultsTest {

    @Test
    fun missingFields_takeTheirDefaults_alsoOnceTheConstructorIsCached() {
        val adapter = HLAudioNoviceMusicEntity_EQConfigNoviceJsonAdapter(Moshi.Builder().build())

        repeat(2) {
            assertEquals(
                HLAudioNoviceMusicEntity.EQConfigNovice(warmGain = 1.5f, lightGain = 0f),
                adapter.fromJson("""{"warmGain":1.5}""")
            )
        }
    }

    @Test
    fun noiseGateThreshold_isKept_whenOtherFieldsAreMissing() {
        val adapter = HlAudioNoiseGateParamSetEntityJsonAdapter(Moshi.Builder().build())

        assertEquals(-40f, adapter.fromJson("""{"threshold":-40.0}""")!!.threshold)
    }

    @Test
    fun musicStyleEffectType_isReadBack() {
        val adapter = HlAudioMusicStyleEffectTypeEntityJsonAdapter(Moshi.Builder().build())

        assertEquals(MusicStyleSetType.PROFESSION, adapter.fromJson("""{"type":"PROFESSION"}""")!!.type)
    }
}
