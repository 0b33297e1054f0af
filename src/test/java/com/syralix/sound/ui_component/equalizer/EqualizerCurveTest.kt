package com.syralix.sound.ui_component.equalizer

import com.syralix.sound.ui_component.equalizer.eq.EqualizerParams
import com.syralix.sound.ui_component.equalizer.eq.FilterCalculator
import com.syralix.sound.ui_component.equalizer.eq.FilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

/** The EQ curve the equalizer view draws, through FilterCalculator and the native response. */
class EqualizerCurveTest {

    private fun gainAt(curve: List<Pair<Float, Float>>, hz: Float): Float =
        curve.minByOrNull { abs(kotlin.math.ln(it.first / hz)) }!!.second

    @Test
    fun peakBandRaisesItsCentreAndLeavesFarBandsFlat() {
        val curve = FilterCalculator.calculateEqualizerCurve(
            listOf(EqualizerParams(frequency = 1000f, gain = 6f, qValue = 1f, filterType = FilterType.PEAK)),
            sampleCount = 400, minFreq = 20f, maxFreq = 20000f,
        )
        assertEquals(400, curve.size)
        assertEquals(20f, curve.first().first, 0.01f)
        assertEquals(20000f, curve.last().first, 1f)
        assertEquals(6f, gainAt(curve, 1000f), 0.1f)
        assertEquals(0f, gainAt(curve, 20f), 0.1f)
    }

    @Test
    fun bandsAddAndDisabledBandsDoNotCount() {
        val peak = EqualizerParams(frequency = 1000f, gain = 6f, qValue = 1f, filterType = FilterType.PEAK)
        val shelf = EqualizerParams(frequency = 100f, gain = -4f, qValue = 0.707f, filterType = FilterType.LOWSHELF)
        val both = FilterCalculator.calculateEqualizerCurve(listOf(peak, shelf), minFreq = 20f, maxFreq = 20000f)
        assertEquals(-4f, gainAt(both, 20f), 0.2f)
        val off = FilterCalculator.calculateEqualizerCurve(listOf(peak, shelf.copy(enabled = false)), minFreq = 20f, maxFreq = 20000f)
        assertEquals(0f, gainAt(off, 20f), 0.1f)
    }

    @Test
    fun cutFilterSlopeSetsTheRollOff() {
        // 24 dB/oct Butterworth high-pass at 400 Hz: -3 dB at the corner, about -48 dB two octaves below.
        val lowCut = EqualizerParams(frequency = 400f, filterType = FilterType.LOWCUT, slope = 24f)
        val curve = FilterCalculator.calculateEqualizerCurve(listOf(lowCut), sampleCount = 1000, minFreq = 20f, maxFreq = 20000f)
        assertEquals(-3f, gainAt(curve, 400f), 0.3f)
        assertEquals(-48f, gainAt(curve, 100f), 1f)
        assertTrue(abs(gainAt(curve, 10000f)) < 0.1f)
        // 12 dB/oct falls half as fast.
        val gentle = FilterCalculator.calculateEqualizerCurve(listOf(lowCut.copy(slope = 12f, qValue = 0.707f)), sampleCount = 1000, minFreq = 20f, maxFreq = 20000f)
        assertEquals(-24f, gainAt(gentle, 100f), 1f)
    }

    @Test
    fun highCutAndNotchShapes() {
        val highCut = EqualizerParams(frequency = 1000f, filterType = FilterType.HIGHCUT, slope = 12f, qValue = 0.707f)
        val notch = EqualizerParams(frequency = 500f, filterType = FilterType.NOTCH, qValue = 4f)
        val hc = FilterCalculator.calculateEqualizerCurve(listOf(highCut), sampleCount = 1000, minFreq = 20f, maxFreq = 20000f)
        assertEquals(-24f, gainAt(hc, 4000f), 1f)
        val n = FilterCalculator.calculateEqualizerCurve(listOf(notch), sampleCount = 2000, minFreq = 20f, maxFreq = 20000f)
        assertTrue(gainAt(n, 500f) < -20f)
        assertEquals(0f, gainAt(n, 5000f), 0.2f)
    }
}
