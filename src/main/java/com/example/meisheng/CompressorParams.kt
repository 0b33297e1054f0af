/*
 * Holds compressor settings as mutable fields with defaults; since it is Serializable, the whole
 * object can be written and read with Java serialization.
 */
package com.example.meisheng

import java.io.Serializable

data class CompressorParams(
    var enabled: Boolean = false,
    var thresholdDb: Float = -30f,     // 默认-30.0dB
    var ratio: Float = 4f,             // 默认 4.00
    var attackMs: Int = 1,             // 默认1ms
    var releaseMs: Int = 1,            // 默认1ms
    var gainDb: Float = 0.0f,          // 默认0.0dB
    var knee: Float = 0f,
    var holdMs: Float = 0f,
    var rangeDb: Float = -60.0f        // 默认-60.0dB
) : Serializable
