/*
 * Converts frequencies to horizontal positions on a logarithmic axis and gains or volumes to
 * vertical positions on linear axes, plus the reverse conversions. Axis bounds and the grid and
 * label lists are fixed once in init and never change afterwards. The map variants offset the
 * plain conversions by a plot's left edge, and volumeToY calls gainToY to place its upper end.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

import kotlin.math.exp
import kotlin.math.ln

public object MtdbFrequencyMapper {
  private final val MIN_FREQ: Float

  private final val MAX_FREQ: Float

  private final val FFT_MAX_FREQ: Float

  private final val logMin: Float

  private final val logMax: Float

  private final val starterFrequencies: List<Float>

  public final val standardFrequencies: List<Float>
    get() {
      return starterFrequencies
    }

  public final val allGridFrequencies: List<Float>

  public final val gainLabelLines: List<Float>

  public final val volumeLabelLines: List<Float>

  public final fun frequencyToX(
    frequency: Float,
    width: Float,
    padding: Float = 0.0f,
  ): Float {
    // Clamping to 32..24000 before taking ln keeps zero or negative input from producing NaN or
    // infinity; 1000 on width 100 with no padding gives about 52.0.
    val clampedFreq: Float = ln(frequency.coerceIn(MtdbFrequencyMapper.MIN_FREQ, MtdbFrequencyMapper.MAX_FREQ))
    val usableWidth: Float = width - 2.0f * padding
    return padding + usableWidth * (clampedFreq - logMin) / (logMax - logMin)
  }

  public final fun xToFrequency(
    x: Float,
    width: Float,
    padding: Float = 0.0f,
  ): Float {
    // Normalized position is clamped to 0..1, so any x left or right of the padded area returns
    // about 32 or 24000.
    val effectiveX: Float = ((x - padding) / (width - 2.0f * padding)).coerceIn(0.0f, 1.0f)
    return exp(logMin + effectiveX * (logMax - logMin))
  }

  public fun getFrequencyLabel(frequency: Float): String {
    // Kilo values are truncated, not rounded: 1500 gives "1k", and 999.9 gives "999".
    if (frequency >= 1000) {
      val kValue: Int = (frequency / 1000.0f).toInt()
      return "${kValue}k"
    } else {
      return "${frequency.toInt()}"
    }
  }

  public final fun mapFrequencyToX(
    frequency: Float,
    plotLeft: Float,
    plotRight: Float,
    plotWidth: Float,
  ): Float {
    return plotLeft + MtdbFrequencyMapper.frequencyToX(frequency, plotWidth, 0.0f)
  }

  public final fun mapXToFrequency(
    x: Float,
    plotLeft: Float,
    plotWidth: Float,
  ): Float {
    val freq: Float = MtdbFrequencyMapper.xToFrequency(x - plotLeft, plotWidth, 0.0f)
    // The upper clamp of 20000 sits below the axis maximum of 24000, so positions near the right
    // edge all report 20000.
    return freq.coerceIn(20.0f, 20000.0f)
  }

  // Maps -90..0 dB onto the span from the view bottom up to the +18 dB gain line.
  public final fun volumeToY(
    volume: Float,
    viewHeight: Float,
    plotBottom: Float,
    plotHeight: Float,
  ): Float {
    val clampedVolume: Float = volume.coerceIn(-90.0f, 0.0f)
    // Example: -45 gives ratio 0.5, placing y halfway between viewHeight and the +18 gain line at
    // plotBottom - plotHeight.
    val ratio: Float = (clampedVolume + 90.0f) / 90.0f
    return viewHeight - ratio * (viewHeight - MtdbFrequencyMapper.gainToY(18.0f, plotBottom, plotHeight))
  }

  public final fun gainToY(
    gain: Float,
    plotBottom: Float,
    plotHeight: Float,
  ): Float {
    val gainRange: Float = 36.0f
    // Linear over -18..+18 with no clamping: -18 maps to plotBottom, 0 to the middle, and +18 to
    // plotBottom - plotHeight.
    return plotBottom - (gain + 18.0f) / gainRange * plotHeight
  }

  public final fun yToGain(
    y: Float,
    plotBottom: Float,
    plotHeight: Float,
  ): Float {
    val gainRange: Float = 36.0f
    // Exact inverse of gainToY; a y above the plot yields gain above 18.
    return (plotBottom - y) / plotHeight * gainRange - 18.0f
  }

  init {
    MIN_FREQ = 32.0f
    MAX_FREQ = 24000.0f
    FFT_MAX_FREQ = 20000.0f
    logMin = ln(32.0).toFloat()
    logMax = ln(24000.0).toFloat()
    starterFrequencies = listOf(50.0f, 100.0f, 200.0f, 500.0f, 1000.0f, 2000.0f, 5000.0f, 10000.0f, 20000.0f)
    // The extra values overlap none of the starter values, so the merged ascending list holds 26
    // distinct frequencies.
    allGridFrequencies = (starterFrequencies + listOf(40.0f, 60.0f, 70.0f, 80.0f, 90.0f, 300.0f, 400.0f, 600.0f, 700.0f, 800.0f, 900.0f, 3000.0f, 4000.0f, 6000.0f, 7000.0f, 8000.0f, 9000.0f)).sorted()
    gainLabelLines = listOf(-18.0f, -15.0f, -12.0f, -9.0f, -6.0f, -3.0f, 0.0f, 3.0f, 6.0f, 9.0f, 12.0f, 15.0f, 18.0f)
    volumeLabelLines = listOf(-90.0f, -80.0f, -70.0f, -60.0f, -50.0f, -40.0f, -30.0f, -20.0f, -10.0f, 0.0f)
  }
}
