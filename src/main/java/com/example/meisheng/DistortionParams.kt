/*
 * Holds distortion settings as mutable fields with defaults; it is Serializable, and as a data
 * class its copy and equality cover every field.
 */
package com.example.meisheng

import java.io.Serializable

data class DistortionParams(
    var enabled: Boolean = false,
    var inputGainDb: Float = 0f,        // 默认0.0dB
    var outputGainDb: Float = 0f,
    var type: Int = 2,
    var airfreshWet: Float = 0.5f,      // 效果强度 0.0( 100%原声) - 1.0( 100%特效)
    var gruWet: Float = 0.5f            // 效果强度 0.0( 100%原声) - 1.0( 100%特效)
) : Serializable
