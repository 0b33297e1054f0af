package com.syralix.sound.ui_component.equalizer

import com.syralix.sound.ui_component.equalizer.compress.CompressorAlgorithm
import com.syralix.sound.ui_component.equalizer.compress.CompressorParams
import org.junit.Assert.assertEquals
import org.junit.Test

/** The static curve the compressor view draws (input dB -> output dB). */
class CompressorCurveTest {

    private val params = CompressorParams(thresholdDb = -24f, ratioNum = 4f, knee = 0f, range = -12f)

    private fun outputAt(curve: List<Pair<Float, Float>>, inputDb: Float) =
        curve.minByOrNull { kotlin.math.abs(it.first - inputDb) }!!.second

    @Test
    fun belowThresholdPassesAboveIsCompressedByRatio() {
        val curve = CompressorAlgorithm.calculateCompressorCurve(params, pointCount = 720, minVolumeDb = -72f)
        assertEquals(720, curve.size)
        assertEquals(-40f, outputAt(curve, -40f), 0.01f)
        // 8 dB over the threshold at 4:1 comes out 2 dB over it.
        assertEquals(-22f, outputAt(curve, -16f), 0.05f)
        assertEquals(-22f, CompressorAlgorithm.getCompressedLevel(-16f, params), 0.05f)
    }

    @Test
    fun gainReductionStopsAtRange() {
        // 20 dB over at 4:1 would take 15 dB off; the range allows 12.
        assertEquals(-16f, CompressorAlgorithm.getCompressedLevel(-4f, params), 0.05f)
    }

    @Test
    fun kneeBlendsAroundTheThreshold() {
        val soft = params.copy(knee = 0.2f)
        // At the threshold itself a soft knee already compresses a little; a hard knee does not.
        val atThreshold = CompressorAlgorithm.getCompressedLevel(-24f, soft)
        assertEquals(-24f, CompressorAlgorithm.getCompressedLevel(-24f, params), 0.01f)
        assert(atThreshold < -24f && atThreshold > -25f) { "soft knee output $atThreshold" }
        assertEquals(-30f, CompressorAlgorithm.getCompressedLevel(-30f, soft), 0.01f)
    }
}
