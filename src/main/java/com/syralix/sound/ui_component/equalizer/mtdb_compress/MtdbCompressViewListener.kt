/*
 * Callback contract through which a compressor view reports changes; both callbacks carry the full
 * params plus low and high frequency ranges as pairs.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

public interface MtdbCompressViewListener {
  /**
   * Selection index and bounds are nullable here, unlike in onFrequencySegmentSelected, where all
   * three are required.
   */
  public abstract fun onParametersChanged(
    params: MtdbCompressParams,
    selectedSegmentIndex: Int?,
    minFrequency: Float?,
    maxFrequency: Float?,
    lowFreqRange: Pair<Float, Float>,
    highFreqRange: Pair<Float, Float>,
  ): Unit

  public abstract fun onFrequencySegmentSelected(
    selectedSegmentIndex: Int,
    minFrequency: Float,
    maxFrequency: Float,
    params: MtdbCompressParams,
    lowFreqRange: Pair<Float, Float>,
    highFreqRange: Pair<Float, Float>,
  ): Unit
}
