/*
 * Immutable settings for one segment, defaulting to threshold -18, ratio 4, range -6 and output
 * gain 0.
 */
package com.syralix.sound.ui_component.equalizer.mtdb_compress

public data class MtdbSegmentParams(
  public final val threshold: Float = -18.0f,
  public final val ratio: Float = 4.0f,
  public final val range: Float = -6.0f,
  public final val outputGain: Float = 0.0f,
)
