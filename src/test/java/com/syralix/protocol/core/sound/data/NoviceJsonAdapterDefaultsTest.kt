package com.syralix.protocol.core.sound.data

import com.squareup.moshi.Moshi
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
}
